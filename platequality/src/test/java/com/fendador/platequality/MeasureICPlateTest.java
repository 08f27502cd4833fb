package com.fendador.platequality;

import java.io.File;

import org.junit.Test;

/**
 * Measuring with the simulated iCPlate2, chosen in the settings file the program starts with.
 */
public class MeasureICPlateTest
{
	@Test
	public void measuresIntoTheGridTheSidePanelAndTheImage() throws Exception
	{
		PlateQuality pq = Gui.appWithICPlate();
		Gui.connected();
		MeasurePlateScopeTest.assertMeasuresIntoTheMainWindow(pq, new File("samples/icplate"));
	}
}
