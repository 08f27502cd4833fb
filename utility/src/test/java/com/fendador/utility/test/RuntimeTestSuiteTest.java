/*
 * Checks that RuntimeTestSuite turns one runtime self-test into one JUnit run, keeps its name,
 * records its failed assertion as a failure, and still calls setUp, runTest and tearDown in that
 * order when runTest fails.
 */
package com.fendador.utility.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestResult;

import org.junit.Test;

public class RuntimeTestSuiteTest {

	@Test
	public void runsTheRuntimeTestAndReportsItsFailure() {
		final List<String> calls = new ArrayList<String>();
		RuntimeTestSuite suite = new RuntimeTestSuite();
		suite.addRuntimeTest(new BaseRuntimeTest("device answers") {
			public void setUp() {
				calls.add("setUp");
			}

			public void runTest() {
				calls.add("runTest");
				junit.framework.Assert.fail("no answer");
			}

			public void tearDown() {
				calls.add("tearDown");
			}
		});

		TestResult result = new TestResult();
		suite.run(result);

		assertEquals(1, result.runCount());
		assertEquals(1, result.failureCount());
		// Everything from the first parenthesis is dropped, so only the test's name is compared.
		assertEquals("device answers", suite.testAt(0).toString().replaceAll("\\(.*", ""));
		assertTrue(result.failures().nextElement().exceptionMessage().contains("no answer"));
		assertEquals("[setUp, runTest, tearDown]", calls.toString());
	}
}
