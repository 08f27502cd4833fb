/*
 * Tests that a configured RegistrationWrapper reports the device as not registered, and that
 * decoding the response "REFUSED" fails with an unknown-activation-code result.
 */
package com.fendador.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;

/** The licence check through the native library (the stand-in in stubs/): it never registers. */
public class RegistrationWrapperTest {

    private RegistrationWrapper regWrap;

    @Before
    public void setUp() {
        // A new wrapper is made and configured before each test, so the two tests share no state.
        regWrap = new RegistrationWrapper();
        regWrap.configure();
    }

    @Test
    public void deviceIsNotRegistered() {
        assertEquals(RegistrationWrapper.IS_REG_NOT_REGISTERED,
                regWrap.isRegistered("PS123456", "Registration Result"));
    }

    @Test
    public void decodingAServerResponseIsRefused() {
        // The test reads only index 0, where decodeResponse is expected to leave its result code.
        int[] resultArray = new int[1];
        assertFalse(regWrap.decodeResponse(RegistrationWrapper.REGISTRATION_PRODUCT_NAME, "ABCD-1234",
                "REFUSED", "Registration Result", resultArray));
        assertEquals(RegistrationWrapper.DECODE_RESULT_UNKNOWN_ACTIVATION_CODE, resultArray[0]);
    }
}
