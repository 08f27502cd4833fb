package com.fendador.platequality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fendador.pqs.datastore.Settings;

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
}
