package com.fendador.platequality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fendador.platequality.PlateQuality.MainPanelEvent;
import com.fendador.pqs.datastore.Customer;
import com.fendador.pqs.datastore.IPersistenceManager;
import com.fendador.pqs.datastore.Job;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * A customer, a job for it and a control wedge for the job's curve, each saved from its dialog as
 * the main window's buttons open them.
 */
public class JobsCustomersCurvesTest
{
	@Test
	public void savesCustomerJobAndWedge() throws Exception
	{
		PlateQuality pq = Gui.app();
		IPersistenceManager manager = PlateQuality.getPersistanceManager();
		List<MainPanelEvent> events = new ArrayList<MainPanelEvent>();
		pq.addMainEventListener(events::add);

		Gui.run(pq::showCustomerDialog);
		CustomerDialog customers = Gui.window(CustomerDialog.class);
		JTextField customerName = Gui.field(customers, "jtfCustomer");
		Gui.run(() -> {
			customers.newCustomer();
			customerName.setText("Acme");
			customers.saveCustomer();
			customers.dispose();
		});
		Gui.sync();
		assertEquals("Acme", Customer.getCustomers(manager).get(0).getName());
		assertTrue(events.contains(MainPanelEvent.CustomerChangedEvent));

		Gui.run(pq::showJobDialog);
		JobDialog jobs = Gui.window(JobDialog.class);
		JobPanel jobPanel = Gui.find(jobs, JobPanel.class);
		JTextField jobName = Gui.field(jobPanel, "jtfJob");
		PQSComboBox jobCustomer = Gui.field(jobPanel, "jcbCustomer");
		Gui.run(() -> {
			jobPanel.newJob();
			jobName.setText("Plate test");
			jobCustomer.setSelectedItem("Acme");
			jobPanel.saveJob();
			jobPanel.displayCurveDialog();
		});
		List<Job> saved = Job.getJobs(manager);
		JobPanel.removeDefaultJob(saved);
		assertEquals("Plate test", saved.get(0).getName());

		CurvePanel curves = Gui.window(CurveDialog.class).getCurvePanel();
		Gui.later(curves::doNewWedge);
		NewWedgePanel wedge = Gui.find(Gui.window(NewWedgeDialog.class), NewWedgePanel.class);
		JTextField wedgeName = Gui.field(wedge, "jtWedgeName");
		JTextField tolerancePlus = Gui.field(wedge, "jtTolPlus");
		JTextField toleranceMinus = Gui.field(wedge, "jtTolMinus");
		Gui.run(() -> {
			wedgeName.setText("Wedge A");
			tolerancePlus.setText("5");
			toleranceMinus.setText("5");
			wedge.doOk();
		});
		Gui.sync();
		assertEquals("Wedge A", Job.getJob(saved.get(0).getId(), manager).getWedges(manager).get(0).getName());
	}
}
