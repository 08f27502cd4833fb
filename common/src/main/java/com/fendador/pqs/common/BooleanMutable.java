package com.fendador.pqs.common;

/**
 * A boolean that a called method can change, used as an out-parameter for dialog answers.
 */
public class BooleanMutable {

    private boolean m_value;

    public BooleanMutable(boolean value) {
        m_value = value;
    }

    public boolean getValue() {
        return m_value;
    }

    public void setValue(boolean value) {
        m_value = value;
    }
}
