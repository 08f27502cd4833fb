package com.fendador.pqs.common;

/**
 * This is a general exception class for the PQS engine.
 * The Exception parameter, if present, is used to embed a thrown Exception, so one
 * can build up hierarchies of exceptions while preserving the stack trace. If it is
 * possible that the original exception was already a PQSException, an app calling
 * this API should check for an instance of PQSException before embedding.
 */
public class PQSException extends Exception {

    /**
     * Held apart from Throwable's cause, so getCause() stays null and printStackTrace() omits it;
     * callers must read it through getNested().
     */
    Exception m_nested;

    public PQSException() {
        super();
    }

    public PQSException(String msg) {
        super(msg);
    }

    public PQSException(Exception ex) {
        super();
        m_nested = ex;
    }

    public PQSException(String msg, Exception ex) {
        super(msg);
        m_nested = ex;
    }
    
    public Exception getNested() {
        return m_nested;
    }
}
