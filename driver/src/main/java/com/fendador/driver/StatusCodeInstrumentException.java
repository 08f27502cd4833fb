/*
 * Exception that carries a numeric instrument status code and builds its message from that code on
 * every getMessage call instead of storing it. Codes 1 to 7 map to fixed texts, and any other code
 * gives "Unknown exception error code [n]". toString returns only that message, without the class
 * name. isValidStatusCode is true for any positive code, including one such as 9 that has no text
 * of its own.
 */
package com.fendador.driver;

public class StatusCodeInstrumentException extends InstrumentException {
    public static final int UNRECOGNIZED_COMMAND = 1;
    public static final int IMPROPER_PARAM = 2;
    public static final int DATE_FORMAT_ERROR = 3;
    public static final int TIMEOUT = 4;
    public static final int BUSY = 5;
    public static final int FUNCTIONAL_ERROR = 6;
    public static final int TIME_CONSUMING = 7;

    private int statusCode;

    public StatusCodeInstrumentException(int statusCode) {
        this.statusCode = statusCode;
    }

    public String toString() {
        return getMessage();
    }

    public String getMessage() {
        switch (getStatusCode()) {
            case UNRECOGNIZED_COMMAND:
                return "Unrecognized command";
            case IMPROPER_PARAM:
                return "Improper command parameter";
            case DATE_FORMAT_ERROR:
                return "Data format error (data received not in expected format)";
            case TIMEOUT:
                return "Timeout";
            case BUSY:
                return "Busy";
            case FUNCTIONAL_ERROR:
                return "A functional error occurred";
            case TIME_CONSUMING:
                return "The command has been received and started, but will take some time to complete.";
            default:
                return "Unknown exception error code [" + getStatusCode() + "]";
        }
    }

    public boolean isValidStatusCode() {
        return getStatusCode() > 0;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
