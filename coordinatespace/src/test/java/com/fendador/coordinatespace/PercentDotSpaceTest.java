/*
 * Checks the percent dot coordinate space from CoordinateSpaceFactory. It should have a single
 * axis ranging from 0 to 100, store and return values through a coordinate, and refuse axis names
 * it does not have.
 */
package com.fendador.coordinatespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class PercentDotSpaceTest {

	@Test
	public void percentDotSpaceHasOneAxisFromZeroToHundred() throws Exception {
		CoordinateSpace space = CoordinateSpaceFactory.getPercentDotSpace();
		assertEquals(1, space.dimensions());
		CoordinateAxis axis = space.getAxisByIndex(0);
		assertEquals(new Range(0, 100), axis.getRange());

		// An empty anonymous subclass is enough to get a coordinate bound to the space.
		ACoordinate coordinate = new ACoordinate(space) {
		};
		coordinate.setValueByAxis(axis, 42.5);
		// The value is read back by the upper-cased axis name, so the test expects name lookup to
		// ignore case. The delta of 0 demands exactly the stored value.
		assertEquals(42.5, coordinate.getValueByAxisName(axis.getName().toUpperCase()), 0);
	}

	@Test
	public void unknownAxisIsRefused() throws Exception {
		ACoordinate coordinate = new ACoordinate(CoordinateSpaceFactory.getPercentDotSpace()) {
		};
		try {
			// Setting an axis the space lacks must throw InvalidAxisForSpaceException, and its
			// message must name that axis.
			coordinate.setValueByAxisName("Density", 1);
			fail("the percent dot space has no such axis");
		} catch (InvalidAxisForSpaceException expected) {
			assertEquals(true, expected.getMessage().contains("Density"));
		}
		try {
			// A null name must be refused with the same exception type as an unknown name.
			coordinate.getValueByAxisName(null);
			fail("the percent dot space has no such axis");
		} catch (InvalidAxisForSpaceException expected) {
		}
	}
}
