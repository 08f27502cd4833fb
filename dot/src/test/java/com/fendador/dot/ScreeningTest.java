/*
 * Checks unit conversions of AM, FM and XM screening, and how DotTolerance computes a delta and
 * decides pass or fail.
 */
package com.fendador.dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.fendador.coordinatespace.ACoordinate;
import com.fendador.coordinatespace.CoordinateSpaceFactory;
import com.fendador.coordinatespace.NoCoordinateSpaceTransformationAvailableException;

public class ScreeningTest {

	@Test
	public void amRulingAndAngleConvertBetweenUnits() {
		ScreeningAM am = new ScreeningAM();
		am.setLinesPerInch(150);
		am.setAngleDegrees(45);
		// 150 lines per inch divided by 2.54 gives about 59.06 lines per cm. 45 degrees is π/4
		// radians.
		assertEquals(150 / 2.54, am.getLinesPerCM(), 1e-9);
		assertEquals(150, am.getLinesPerInch(), 1e-9);
		assertEquals(Math.PI / 4, am.getAngleRadians(), 1e-9);
		am.setLinesPerCM(60);
		// 60 lines per cm times 2.54 gives 152.4 lines per inch.
		assertEquals(152.4, am.getLinesPerInch(), 1e-9);
		// A ScreeningAM whose ruling was never set reports −1 lines per cm.
		assertEquals(-1, new ScreeningAM().getLinesPerCM(), 0);
	}

	@Test
	public void resolutionConvertsBetweenDotsPerCmAndPerInch() {
		ScreeningFM fm = new ScreeningFM();
		fm.setResolutionDPCM(100);
		// 100 dots per cm times 2.54 gives 254 dpi. XM also converts back from 254 dpi to 100 dots
		// per cm.
		assertEquals(254, fm.getResolutionDPI(), 1e-9);
		ScreeningXM xm = new ScreeningXM();
		xm.setResolutionDPCM(100);
		assertEquals(254, xm.getResolutionDPI(), 1e-9);
		xm.setResolutionDPI(254);
		assertEquals(100, xm.getResolutionDPCM(), 1e-9);
	}

	@Test
	public void toleranceDeltaIsTheDistanceOfTwoDotValues() throws Exception {
		DotTolerance tolerance = new DotTolerance(2);
		// The delta is the absolute distance: 50 against 46.5 gives 3.5, past the tolerance of 2,
		// so it fails. 52 lies exactly 2 away and passes, so a delta equal to the tolerance
		// passes.
		assertEquals(3.5, tolerance.getDelta(new DotValue(50), new DotValue(46.5)), 1e-9);
		assertTrue(tolerance.pass(new DotValue(50), new DotValue(52)));
		assertFalse(tolerance.pass(new DotValue(50), new DotValue(46.5)));
		try {
			// A plain percent-space coordinate cannot be converted for comparison with a DotValue,
			// so getDelta must throw.
			tolerance.getDelta(new DotValue(50), new ACoordinate(CoordinateSpaceFactory.getPercentDotSpace()) {
			});
			fail("a value outside the dot space has no transformation");
		} catch (NoCoordinateSpaceTransformationAvailableException expected) {
		}
	}
}
