package com.fendador.platequality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Image;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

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

		// A line dragged on the image shows its position, distance and angle, each in full.
		ImagePanel image = Gui.find(pq.getContentPane(), ImagePanel.class);
		Component picture = Gui.find(image, JScrollPane.class).getViewport().getView();
		Gui.run(() -> {
			picture.dispatchEvent(new MouseEvent(picture, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 40, 1, false));
			picture.dispatchEvent(new MouseEvent(picture, MouseEvent.MOUSE_DRAGGED, 0, 0, 130, 90, 0, false));
			picture.dispatchEvent(new MouseEvent(picture, MouseEvent.MOUSE_RELEASED, 0, 0, 130, 90, 1, false));
		});
		ImageMetaDataPanel values = Gui.find(image, ImageMetaDataPanel.class);
		assertEquals("130:90", ((JLabel)Gui.field(values, "jlPositionValue")).getText());
		for (String name : new String[] { "jlPositionValue", "jlDistanceValue", "jlAngleValue" })
		{
			JLabel value = Gui.field(values, name);
			assertFalse(name, value.getText().isEmpty());
			assertTrue(name, values.getVisibleRect().contains(value.getBounds()));
			assertTrue(name, value.getWidth() >= value.getPreferredSize().width);
		}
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
		BufferedImage read = ImageIO.read(saved);
		assertEquals(1280, read.getWidth());
		assertEquals(1024, read.getHeight());

		// Ctrl+C while the window has the focus copies the full image.
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipboard.setContents(new StringSelection(""), null);
		Gui.until(frame::isFocused);
		Robot keyboard = new Robot();
		keyboard.keyPress(KeyEvent.VK_CONTROL);
		keyboard.keyPress(KeyEvent.VK_C);
		keyboard.keyRelease(KeyEvent.VK_C);
		keyboard.keyRelease(KeyEvent.VK_CONTROL);
		Gui.until(() -> clipboard.isDataFlavorAvailable(DataFlavor.imageFlavor));
		assertEquals(1280, ((Image)clipboard.getData(DataFlavor.imageFlavor)).getWidth(null));
		Gui.run(frame::closeWindow);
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
