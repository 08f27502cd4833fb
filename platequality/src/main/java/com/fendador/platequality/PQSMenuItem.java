/*
 * A Swing menu item that also carries a uid string, returned by getUID.
 */
package com.fendador.platequality;

import javax.swing.JMenuItem;

public class PQSMenuItem extends JMenuItem {
    private String m_uid;

    public PQSMenuItem(String uid, String text) {
        super(text);
        m_uid = uid;
    }

    public String getUID() {
        return m_uid;
    }
}
