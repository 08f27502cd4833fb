/*
 * Drives the main window's customer, job and curve dialogs through their own methods, then reads
 * the results back through the persistence manager, so each check covers both the dialog and what
 * it stored. The first test depends on the order of its steps: the job's customer combo needs the
 * customer saved just before it, and the curve dialog is opened from the job panel only after the
 * job is saved. A listener added before any dialog opens collects main-panel events in a list, so
 * the test can check which notifications were sent.
 */
package com.fendador.platequality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fendador.platequality.PlateQuality.MainPanelEvent;
import com.fendador.pqs.datastore.Address;
import com.fendador.pqs.datastore.Customer;
import com.fendador.pqs.datastore.IPersistenceManager;
import com.fendador.pqs.datastore.Job;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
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
		// Every event fired from here on lands in this list; it is only checked with contains, so
		// duplicate or extra events do not fail the test.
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
		// Reads the stored customers rather than the dialog, so this proves saveCustomer persisted
		// the name.
		assertEquals("Acme", Customer.getCustomers(manager).get(0).getName());
		assertTrue(events.contains(MainPanelEvent.CustomerChangedEvent));

		Gui.run(pq::showJobDialog);
		JobDialog jobs = Gui.window(JobDialog.class);
		JobPanel jobPanel = Gui.find(jobs, JobPanel.class);
		JTextField jobName = Gui.field(jobPanel, "jtfJob");
		PQSComboBox jobCustomer = Gui.field(jobPanel, "jcbCustomer");
		PQSTable jobTable = Gui.field(jobPanel, "jtJobs");
		Gui.run(() -> {
			jobPanel.newJob();
			jobName.setText("Plate test");
			// Selecting by name only works because the customer saved above is already among the
			// combo's choices.
			jobCustomer.setSelectedItem("Acme");
			jobPanel.saveJob();
		});
		// a change of customers rebuilds the job table and keeps the saved job selected
		int selected = Gui.call(jobTable::getSelectedRow);
		// The row index recorded just before is compared with the one after the rebuild; a
		// selection that is lost or moved to another row fails the check.
		Gui.run(pq::updateCustomers);
		assertEquals(selected, (int)Gui.call(jobTable::getSelectedRow));
		// a search with only the end date ticked finds the job saved before the search was opened
		Gui.later(jobPanel::displayJobSearchDialog);
		JobSearchDialog search = Gui.window(JobSearchDialog.class);
		JCheckBox endDate = Gui.field(search, "jckEndDate");
		Gui.run(() -> {
			endDate.setSelected(true);
			search.doSearch();
			search.closeWindow();
		});
		// Exactly one row means the search kept the saved job and no other.
		assertEquals(1, (int)Gui.call(jobTable::getRowCount));
		Gui.run(jobPanel::displayCurveDialog);
		List<Job> saved = Job.getJobs(manager);
		// Drops the default job from the stored list, so element 0 is the job saved through the
		// dialog.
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
		// Looks the wedge up through the saved job's id, which shows doOk stored it under that
		// job.
		assertEquals("Wedge A", Job.getJob(saved.get(0).getId(), manager).getWedges(manager).get(0).getName());

		// the 0 % point stays where it is when dragged
		ReferenceCharacteristicsGraphPanel graph = Gui.field(curves, "jpCharacteristics");
		PQSTable graphPoints = Gui.field(curves, "jtGraphPoints");
		List<GraphPoint> points = Gui.field(graph, "points");
		Point zero = Gui.call(() -> points.get(0).getCenter());
		Object before = Gui.call(() -> graphPoints.getValueAt(0, 2));
		Gui.run(() -> {
			// Presses on the first point's centre, drags 30 pixels up and releases there;
			// afterwards column 2 of row 0 in the points table must read the same value.
			graph.mousePressed(new MouseEvent(graph, MouseEvent.MOUSE_PRESSED, 0, 0, zero.x, zero.y, 1, false));
			graph.mouseDragged(new MouseEvent(graph, MouseEvent.MOUSE_DRAGGED, 0, 0, zero.x, zero.y - 30, 1, false));
			graph.mouseReleased(new MouseEvent(graph, MouseEvent.MOUSE_RELEASED, 0, 0, zero.x, zero.y - 30, 1, false));
		});
		assertEquals(before, Gui.call(() -> graphPoints.getValueAt(0, 2)));
	}

	@Test
	public void editingACustomerKeepsTheNumberThatTheSettingsHide() throws Exception
	{
		PlateQuality pq = Gui.app();
		IPersistenceManager manager = PlateQuality.getPersistanceManager();
		// Stored straight through the persistence manager, not through the dialog, so the number
		// is already set whatever fields the dialog shows.
		Customer stored = new Customer("Druckhaus Nord", "C-7", "Ada", new Address("Hafenweg 1", "Kiel", "SH",
				"24103", "DE"), "", "", "", "", "");
		stored.persist(manager);
		Gui.run(pq::showCustomerDialog);
		CustomerDialog customers = Gui.window(CustomerDialog.class);
		PQSTable table = Gui.field(customers, "customerTable");
		JTextField contact = Gui.field(customers, "jtfContact");
		Gui.run(() -> {
			// The row is found by the stored customer's id, so the edit lands on that customer,
			// which the checks below read back by the same id.
			int row = table.rowIndexOf(stored.getId());
			table.setRowSelectionInterval(row, row);
			contact.setText("Bea");
			customers.saveCustomer();
			customers.dispose();
		});
		Gui.sync();
		Customer saved = Customer.getCustomer(stored.getId(), manager);
		assertEquals("Bea", saved.getContact());
		// The number survives a save from the dialog even though only the contact was edited.
		assertEquals("C-7", saved.getNumber());
	}
}
