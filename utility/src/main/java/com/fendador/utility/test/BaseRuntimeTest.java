package com.fendador.utility.test;

/**
 * A self-test that runs inside the application at run time; RuntimeTestSuite wraps it in a
 * JUnit test case of the same name.
 */
public abstract class BaseRuntimeTest {

	private final String testName;

	protected BaseRuntimeTest(String testName) {
		this.testName = testName;
	}

	public String getTestName() {
		return testName;
	}

	public void setUp() throws Exception {
	}

	public abstract void runTest() throws Throwable;

	public void tearDown() throws Exception {
	}
}
