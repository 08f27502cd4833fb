/*
 * Adapts each BaseRuntimeTest into an anonymous JUnit TestCase added to this suite, which forwards
 * setUp, runTest and tearDown to the wrapped test.
 */
package com.fendador.utility.test;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import lombok.SneakyThrows;

public class RuntimeTestSuite extends TestSuite {
  @SneakyThrows
public void addRuntimeTest(final BaseRuntimeTest test) {
    // getTestName supplies the JUnit case name.
    addTest(new TestCase(test.getTestName()) {
      @Override
public void runTest() throws Throwable {
        test.runTest();
      }
      @Override
protected void setUp() throws Exception {
        test.setUp();
      }
      @Override
protected void tearDown() throws Exception {
        test.tearDown();
      }
    });
  }
}
