package com.fendador.pqs.common;

/**
 * An int that a called method can change, used as a running counter between methods.
 */
public class IntegerMutable {

    private int m_value;

    public IntegerMutable(int value) {
        m_value = value;
    }

    public int getValue() {
        return m_value;
    }

    public void setValue(int value) {
        m_value = value;
    }

    public void increment() {
        m_value++;
    }
}
