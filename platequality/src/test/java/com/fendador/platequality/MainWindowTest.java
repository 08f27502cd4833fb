/*
 * Checks the main window as Gui.app returns it: its content pane, its menus and its image panel,
 * and that the device panel's chooser popup opens again after it was hidden.
 */
package com.fendador.platequality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fendador.pqs.datastore.Settings;

import javax.swing.JPopupMenu;

import org.junit.Test;

/**
 * The main window as the program starts it.
 */
public class MainWindowTest
{
	@Test
	public void opensWithTheMainPanelAndHidesTheImageWhenAsked() throws Exception
	{
		PlateQuality pq = Gui.app();
		assertTrue(pq.isShowing());
		assertTrue(pq.getContentPane() instanceof MainPanel);
		assertEquals(2, pq.getJMenuBar().getMenuCount());
		ImagePanel image = Gui.find(pq.getContentPane(), ImagePanel.class);
		assertTrue(image.isVisible());

		// Turning images off must both hide the panel and store the choice in the current
		// settings; the finally block turns them back on, so the stored setting is left as the
		// other tests expect.
		Gui.run(() -> pq.setShowImagesInMain(false));
		Gui.sync();
		try
		{
			assertFalse(image.isVisible());
			assertFalse(Settings.getCurrentSettings(PlateQuality.getPersistanceManager()).getShowImages());
		}
		finally
		{
			Gui.run(() -> pq.setShowImagesInMain(true));
		}
	}

	@Test
	public void deviceChooserOpensAgainAfterItsPopupWasDismissed() throws Exception
	{
		PlateQuality pq = Gui.app();
		Gui.connected();
		ChooserButton posNeg = Gui.field(Gui.find(pq.getContentPane(), DevicePanel.class), "cbPosNeg");
		Gui.until(posNeg::isShowing);
		JPopupMenu popup = Gui.field(posNeg, "m_popupMenu");
		Gui.run(posNeg::doClick);
		assertTrue(popup.isVisible());
		// as a click elsewhere or Escape closes it
		Gui.run(() -> popup.setVisible(false));
		// The second click is the case under test: after the popup was hidden from outside the
		// button, a click must show it again.
		Gui.run(posNeg::doClick);
		assertTrue(popup.isVisible());
		Gui.run(() -> popup.setVisible(false));
	}
}
