package com.fendador.platequality;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Measuring with the simulated iCPlate2, chosen in the settings file the program starts with.
 */
public class MeasureICPlateTest
{
	@Test
	public void measuresIntoTheGridTheSidePanelAndTheImage() throws Exception
	{
		File properties = new File(PlateQuality.PROPERTIES_FILE);
		Files.write(properties.toPath(), "device=iCPlate2\n".getBytes());
		PlateQuality pq;
		try
		{
			pq = Gui.app();
		}
		finally
		{
			properties.delete();
		}
		Gui.connected();
		MeasurePlateScopeTest.assertMeasuresIntoTheMainWindow(pq, new File("samples/icplate"));
	}
}
