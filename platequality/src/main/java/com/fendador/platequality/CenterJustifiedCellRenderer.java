/*
 * Table cell renderer that centers cell content horizontally and otherwise behaves as the default
 * renderer.
 */
package com.fendador.platequality;

import javax.swing.JLabel;
import javax.swing.table.DefaultTableCellRenderer;

public class CenterJustifiedCellRenderer extends DefaultTableCellRenderer {

    public CenterJustifiedCellRenderer() {
        setHorizontalAlignment(JLabel.CENTER);
    }
}
