package com.fendador.platequality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fendador.pqs.datastore.PQSDotPatch;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The curve dialog with the simulated iCPlate2, chosen in the settings file the program starts
 * with: a control wedge measured on the measure tab, its curve sent to the device and loaded back
 * from it into the wedge's measurements.
 */
public class CurveDeviceTest
{
	@Test
	public void measuresSendsAndLoadsTheCurve() throws Exception
	{
		PlateQuality pq = Gui.appWithICPlate();
		Gui.connected();

		Gui.run(pq::showCurveDialog);
		CurvePanel curves = Gui.window(CurveDialog.class).getCurvePanel();
		// On a first run the dialog's load and send buttons wait for the device's connection, so
		// the connection is refreshed as the main window's button does.
		JButton send = Gui.field(curves, "jbSendCurve");
		JButton load = Gui.field(curves, "jbLoadCurve");
		Gui.run(pq::reconnect);
		Gui.until(() -> send.isEnabled() && load.isEnabled());
		// A wedge with a point every 10 %, the default step.
		Gui.later(curves::doNewWedge);
		NewWedgePanel wedge = Gui.find(Gui.window(NewWedgeDialog.class), NewWedgePanel.class);
		JTextField wedgeName = Gui.field(wedge, "jtWedgeName");
		Gui.run(() -> {
			wedgeName.setText("Wedge D");
			wedge.doOk();
		});

		// The measure tab asks for the curve to measure: a new series of that wedge.
		JTabbedPane tabs = Gui.field(curves, "jtpCurveTypes");
		Gui.later(() -> tabs.setSelectedIndex(1));
		JButton ok = Gui.field(Gui.find(Gui.window(CurveSelectDialog.class), CurveSelectPanel.class), "jbOk");
		Gui.run(ok::doClick);
		Gui.until(() -> pq.getMeasureMode() == PlateQuality.MeasureMode.CurveMeasurement);

		// A press of the device's button measures the wedge's first row after 0 %.
		PQSTable graph = Gui.field(curves, "jtGraphPoints");
		JCheckBox loadImages = Gui.field(curves, "jckAutoLoadImage");
		Gui.run(loadImages::doClick);
		Gui.sample(new File("samples/icplate"));
		Gui.until(() -> !"".equals(graph.getValueAt(1, 3)));
		PQSDotPatch first = measured(curves).get(1);
		assertEquals(28.0, first.getMeasured(), 2.0);

		// Positions 10 to 90 go to the device; 0 and 100 are the wedge's ends. A whole number, as
		// a dragged point's round value is shown, goes as well.
		Gui.run(() -> graph.setValueAt("50", 5, 2));
		Gui.run(send::doClick);
		MessageDialog sent = Gui.window(MessageDialog.class);
		JTextArea message = Gui.field(sent, "jlMessage");
		assertEquals(PlateQuality.getResourceBundle().getString("MessageCurveSent"), message.getText());
		Gui.run(sent::dispose);

		// Loaded back, the device's nine points fill rows 1 to 9 in place of the measurement. The
		// curve it held before (13 to 93) would put 13 in row 1.
		Gui.run(load::doClick);
		List<PQSDotPatch> points = measured(curves);
		assertEquals(11, points.size());
		for (int i = 1; i < 10; i++)
		{
			assertEquals(10.0 * i, points.get(i).getMeasured(), 0.0);
			assertEquals(10.0 * i, points.get(i).getReference(), 0.0);
		}
		for (Window w : Window.getWindows())
			assertTrue(!(w instanceof MessageDialog) || !w.isShowing());

		// The loaded rows have no device or serial number: printed as a table, those cells are empty.
		Gui.later(curves::doPrint);
		PrintPanel print = Gui.find(Gui.window(PrintDialog.class), PrintPanel.class);
		JList data = Gui.field(print, "jlData");
		Gui.run(() -> data.setSelectedValue(PlateQuality.getResourceBundle().getString("Table"), false));
		Gui.later(print::doPrintPreview);
		PrintPreviewDialog preview = Gui.window(PrintPreviewDialog.class);
		Gui.run(() -> {
			Gui.find(preview, PrintPreviewPanel.class).writePreviewGraphics(new BufferedImage(700, 900,
					BufferedImage.TYPE_INT_RGB).createGraphics(), 0);
			preview.dispose();
			print.doClose();
		});

		// Closing the dialog also closes the image dialog it opened.
		Gui.run(() -> curves.showImage(first));
		ShowImageDialog image = Gui.field(curves, "imageDialog");
		assertTrue(Gui.call(image::isShowing));
		CurveDialog dialog = Gui.window(CurveDialog.class);
		Gui.run(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		assertFalse(Gui.call(image::isDisplayable));
	}

	/**
	 * The measured wedge of the selected wedge in the current series.
	 */
	private static List<PQSDotPatch> measured(CurvePanel curves) throws Exception
	{
		return curves.getCurrentSeries().getMeasuredWedge(curves.getCurrentWedge(), PlateQuality.getPersistanceManager())
				.getPoints(PlateQuality.getPersistanceManager());
	}
}
