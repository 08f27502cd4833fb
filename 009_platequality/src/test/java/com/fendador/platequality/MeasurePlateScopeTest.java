package com.fendador.platequality;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

/**
 * Measuring with the simulated PlateScope, the device of the default settings: a spot measurement
 * into the main window, and a full image saved from the full image window.
 */
public class MeasurePlateScopeTest
{
	private static final File SAMPLES = new File("samples/platescope");

	@Test
	public void measuresIntoTheGridTheSidePanelAndTheImage() throws Exception
	{
		PlateQuality pq = Gui.app();
		Gui.connected();
		assertMeasuresIntoTheMainWindow(pq, SAMPLES);
	}

	@Test
	public void savesTheFullImage() throws Exception
	{
		PlateQuality pq = Gui.app();
		Gui.connected();
		Gui.run(pq::displayFullImageDialog);
		FullImageFrame frame = Gui.window(FullImageFrame.class);
		FullImageDialog full = Gui.find(frame, FullImageDialog.class);
		JPanel image = Gui.field(full, "jImage");
		// The window takes the measurements while it has the focus.
		Gui.run(() -> pq.setMeasureMode(PlateQuality.MeasureMode.FullImage));
		Gui.sample(SAMPLES);
		Gui.until(() -> image.getPreferredSize().width == 1280);

		File saved = new File("full.jpeg");
		saved.delete();
		Gui.later(full::saveImage);
		JFileChooser chooser = Gui.find(Gui.windowWith(JFileChooser.class), JFileChooser.class);
		Gui.run(() -> {
			chooser.setSelectedFile(new File("full"));
			chooser.approveSelection();
		});
		Gui.until(saved::exists);
		Gui.run(frame::closeWindow);
		BufferedImage read = ImageIO.read(saved);
		assertEquals(1280, read.getWidth());
		assertEquals(1024, read.getHeight());
	}

	/**
	 * A sample measured in the main window's measure mode shows in a new row of the grid, in the
	 * side panel's values and in the image.
	 */
	static void assertMeasuresIntoTheMainWindow(PlateQuality pq, File samples) throws Exception
	{
		GridPanel grid = Gui.find(pq.getContentPane(), GridPanel.class);
		MeasurementPanel side = Gui.find(pq.getContentPane(), MeasurementPanel.class);
		ImagePanel image = Gui.find(pq.getContentPane(), ImagePanel.class);
		JLabel dotArea = Gui.field(side, "jlDotAreaVal");
		// As when the main window gains the focus.
		Gui.run(() -> pq.setMeasureMode(PlateQuality.MeasureMode.Default));
		int row = grid.getMeasurementTable().getRowCount();
		Gui.sample(samples);
		Gui.until(() -> grid.getMeasurementTable().getRowCount() == row + 1 && image.getCurrentPatch() != null
				&& image.getCurrentPatch().getId().equals(grid.getMeasurementFromTable(row).getId()));
		assertEquals(grid.getMeasurementTable().getValueAt(row, 0).toString(), dotArea.getText());
		assertEquals(PlateQuality.getPlateReader().getBinaryImageSize().width,
				ImageIO.read(new File(image.getCurrentPatch().getImagePath())).getWidth());
	}
}
