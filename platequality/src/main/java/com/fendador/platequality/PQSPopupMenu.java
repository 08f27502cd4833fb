/*
 * Popup menu whose only working add is add(String, String), which records the uid and appends a
 * plain menu item; the other add overloads throw UnsupportedOperationException.
 */
package com.fendador.platequality;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class PQSPopupMenu extends JPopupMenu {
    /**
     * Holds only the uid from the most recent add call, not one per item.
     */
    private String m_uid = null;

    public JMenuItem add(String str, String uid) {
        m_uid = uid;
        // super.add(String) would dispatch to the blocked add(JMenuItem) below
        return super.add(new JMenuItem(str));
    }

    public String getUID() {
        return m_uid;
    }

    public JMenuItem add(String str) {
        throw new UnsupportedOperationException();
    }

    public JMenuItem add(JMenuItem menuItem) {
        throw new UnsupportedOperationException();
    }

    public JMenuItem add(Action action) {
        throw new UnsupportedOperationException();
    }
}
