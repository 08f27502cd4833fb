/*
 * Opens the print dialog from the main window, asks its panel for a preview and checks that the
 * preview has at least one page, then closes the preview and the print dialog.
 */
package com.fendador.platequality;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Printing the main window's table, as far as the print preview.
 */
public class PrintTest
{
	@Test
	public void showsTheTableInThePrintPreview() throws Exception
	{
		PlateQuality pq = Gui.app();
		Gui.later(pq::displayPrintDialog);
		PrintPanel panel = Gui.find(Gui.window(PrintDialog.class), PrintPanel.class);
		Gui.later(panel::doPrintPreview);
		PrintPreviewDialog preview = Gui.window(PrintPreviewDialog.class);
		assertTrue(Gui.find(preview, PrintPreviewPanel.class).getNumPages() >= 1);
		Gui.run(() -> {
			preview.dispose();
			panel.doClose();
		});
	}
}
