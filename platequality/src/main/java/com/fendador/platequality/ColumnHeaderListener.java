/*
 * Mouse listener for a PQSTable header that sorts all rows by the clicked column, doing nothing
 * when the table is not sortable or the click falls past the last column.
 */
package com.fendador.platequality;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

class ColumnHeaderListener extends MouseAdapter {

    @Override
    public void mouseClicked(MouseEvent e) {
        PQSTable table = (PQSTable) ((JTableHeader) e.getSource()).getTable();

        if (!table.isSortable()) {
            return;
        }

        TableColumnModel colModel = table.getColumnModel();

        // The index of the column whose header was clicked
        int vColIndex = colModel.getColumnIndexAtX(e.getX());
        // getColumnIndexAtX gives -1 beyond the last column; the index passed on is the view
        // index.
        if (vColIndex == -1) {
            return;
        }
        table.sortAllRowsBy(vColIndex);
    }
}
