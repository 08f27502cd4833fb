/*
 * Shows objects that supply rows as a Swing table whose model must be a DefaultTableModel, and
 * keeps every row tied to a UID string. Three maps track the rows: UID to the row's data vector,
 * row index to UID, and UID to the column indexes drawn in red. add, set and populate write the
 * model first and then these maps. removeRow and sortAllRowsBy rebuild the index-to-UID map by
 * looking up each stored vector. The same rows also render on screen, draw onto a Graphics for
 * printing, and export as tab-separated text for the clipboard. getRow and sortAllRowsBy need
 * setInsertableType to have been called.
 */
package com.fendador.platequality;

import com.fendador.pqs.datastore.TableInsertable;
import com.fendador.pqs.datastore.TablePopulatable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class PQSTable extends JTable implements ClipboardOwner
{
   /**
    * Maps a row's UID to the model column indexes whose text is painted red; read through
    * highlight.
    */
   private HashMap<String, Vector<Integer>> m_columnsToHighlight;
   /**
    * Maps a UID to the exact Vector object the model holds for that row, so rows can be found by
    * identity.
    */
   private HashMap<String, Vector> m_rowDataMap;
   /**
    * Maps a model row index to its UID; it must be rebuilt whenever rows move or are removed.
    */
   private HashMap<Integer, String> m_uidMap;
   private Class m_insertableType;
   private boolean m_sortable = false;
   /**
    * Direction for the next sortAllRowsBy call; it flips after every sort.
    */
   private boolean m_sortedAscending = true;
   private boolean[] m_editableColumns;
   private int c;
   /**
    * Index of the row painted as the reference row, or -1 when none is set.
    */
   private int m_referenceRow;


   public PQSTable ()
   {
      this (true);
   }

   
   public PQSTable (boolean moveWithArrowKeys)
   {
      int fontSize = 18;
      Font f = new Font("SansSerif", Font.PLAIN, fontSize);

      this.showVerticalLines = false;
      this.setRowHeight(20);

      m_referenceRow = -1;

      getColumnModel ().setColumnMargin(0);

      m_columnsToHighlight = new HashMap<String, Vector<Integer>> ();
      m_rowDataMap = new HashMap<String, Vector> ();
      m_uidMap = new HashMap<Integer, String> ();

      /* Add column header listener to support sorting operations */
      getTableHeader().addMouseListener(new ColumnHeaderListener());

      ((DefaultTableCellRenderer)getTableHeader().getDefaultRenderer()).setHorizontalAlignment(DefaultTableCellRenderer.LEFT);

      // The bindings use WHEN_IN_FOCUSED_WINDOW, so the arrow keys move the selection whenever the
      // window has focus, even when the table itself does not.
      if (moveWithArrowKeys)
      {
         getInputMap (WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "moveUp");
         getActionMap ().put("moveUp", new AbstractAction ()
         {
            public void actionPerformed (ActionEvent e)
            {
               // Nothing moves when row 0 is selected or no row is selected, since getSelectedRow
               // then returns -1.
               if(getModel().getRowCount () > 0 && getSelectedRow () > 0)
                  setRowSelectionInterval(getSelectedRow () - 1, getSelectedRow () - 1);
            }
         });

         getInputMap (WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "moveDown");
         getActionMap ().put("moveDown", new AbstractAction ()
         {
            public void actionPerformed (ActionEvent e)
            {
               // At the last row the selection stays put, and with no selection the key does
               // nothing.
               if(getModel().getRowCount () > 0 && getSelectedRow () != -1 && getSelectedRow () < getModel().getRowCount () - 1)
                  setRowSelectionInterval(getSelectedRow () + 1, getSelectedRow () + 1);
            }
         });
      }
   }

   public Class getInsertableType()
   {
      return m_insertableType;
   }

   public void setInsertableType (Class the_Type)
   {
      // Only subclasses of TableInsertable are accepted, because getRow and sortAllRowsBy cast new
      // instances of this class to TableInsertable.
      if (!(TableInsertable.class.isAssignableFrom (the_Type)))
      {
         throw new IllegalArgumentException("Insertable type must extend TableInsertable");
      }
      m_insertableType = the_Type;
   }

   public void setSortable (boolean sortable)
   {
      m_sortable = sortable;
   }

   public boolean isSortable ()
   {
      return m_sortable;
   }

   /* Cells are not editable unless their column has been made editable */
   public boolean isCellEditable (int nRow, int nCol)
   {
      boolean result = false;
      // Until setEditable or setColumnEditable runs, the array is null and no cell can be edited.
      if (m_editableColumns != null)
      {
         result = m_editableColumns[nCol];
      }
      
      return result;
   }

   public void setColumnEditable (int column, boolean editable)
   {
      // The array is sized from getColumnCount on first use, so the columns must exist before this
      // is called, and a later column count change does not resize it.
      if (m_editableColumns == null)
      {
         int columns = getColumnCount ();
         m_editableColumns = new boolean[columns];

         for(int i = 0; i < columns; ++i)
         {
            m_editableColumns[i] = false;
         }
      }
      m_editableColumns[column] = editable;
   }

   public void setEditable (boolean editable)
   {
      int columns = getColumnCount ();

      if (m_editableColumns == null)
      {
         m_editableColumns = new boolean[columns];
      }

      // An existing array is reused, not rebuilt, so only its first getColumnCount entries are
      // set.
      for(int i = 0; i < columns; ++i)
      {
         m_editableColumns[i] = editable;
      }
   }

   public void removeAllRows ()
   {
      DefaultTableModel data = (DefaultTableModel)this.getModel();
      int numRows = data.getRowCount();
      
      // Removing from the last row down means no remaining row shifts before it is removed.
      for (int i = numRows - 1; i >= 0; i--)
      {
         data.removeRow(i);
      }
      // Both maps are replaced so no UID points at a removed row or a stale index.
      m_rowDataMap = new HashMap<String, Vector> ();
      m_uidMap = new HashMap<Integer, String> ();

   }

   public int rowIndexOf (TableInsertable obj_to_insert)
   {
      String uid = obj_to_insert.getUID ();
      return rowIndexOf (uid);
   }

   /**
    * Compares with == rather than equals, so two rows with equal contents are told apart by which
    * vector the UID was stored with; the search is linear in the row count.
    */
   public int rowIndexOf (String uid)
   {
      // An unknown UID gives null, which is no row, so the result is -1.
      Vector dataVector = m_rowDataMap.get (uid);
      Vector<Vector> rows = (Vector<Vector>)((DefaultTableModel)getModel ()).getDataVector ();
      for (int i = 0; i < rows.size (); ++i)
      {
         if (rows.get (i) == dataVector)
            return i;
      }
      return -1;
   }

   /**
    * Unlike the UID lookup, this matches on contents with equals and returns the first equal row.
    */
   public int rowIndexOf (Vector otherDataVector)
   {
      DefaultTableModel model = (DefaultTableModel)getModel ();
      Vector<Vector> dataVector = (Vector<Vector>)model.getDataVector ();
      int numRows = dataVector.size ();
      for(int i = 0; i < numRows; ++i)
      {
         Vector thisRow = (Vector)dataVector.get (i);

         if (thisRow.equals (otherDataVector))
         {
            return i;
         }
      }

      return -1;
   }

   /**
    * Looks up the row's UID and then its highlight list; an unmapped row gives a null UID, which
    * yields no list and so no highlight.
    */
   private boolean highlight (int row, int col)
   {
      Vector<Integer> columnIndexes = m_columnsToHighlight.get (m_uidMap.get (row));
      return (columnIndexes != null) ? columnIndexes.contains (col) : false;
   }

   public boolean isRowReference (int row)
   {
      return (row == m_referenceRow);
   }

   public void setSelectedRowAsReference ()
   {
      m_referenceRow = getSelectedRow ();
   }

   public void clearRowReference ()
   {
      m_referenceRow = -1;
   }

   /**
    * Even rows are light grey and odd rows use the table background, so row 0 is grey and row 1
    * plain.
    */
   protected Color colorForRow (int Row)
   {
      return (Row % 2) == 0 ? new Color (233, 233, 233) : getBackground ();
   }

   /**
    * Sets the background of the cell based on the user's selection
    *
    * @param r The cell Renderer
    * @param Row The row index
    * @param Col The Column index
    * @return Component The component that was rendered, after the background has been set properly,
    * and with or without the text
    */
   public Component prepareRenderer(TableCellRenderer r, int Row, int Col)
   {
      // The renderer component is shared by every cell, so each property set below has to be set
      // again for every cell.
      Component c = super.prepareRenderer(r, Row, Col);

      // highlighting the cells whose columns are marked for highlighting
      if (highlight (Row, Col))
      {
         c.setForeground (Color.RED);
      }
      else
      {
         c.setForeground (Color.BLACK);
      }

      // The reference row takes precedence over both selection and highlighting: white text on
      // green in every column.
      if(isRowReference(Row))
      {
         c.setForeground (Color.WHITE);
         c.setBackground (new Color(13,201,114));
      }
      else if(!isCellSelected(Row, Col))
      {
         c.setBackground (colorForRow (Row));
      }
      else
      {
         c.setForeground (Color.WHITE);
         c.setBackground (new Color (64, 64, 255));
      }

      Object value=getValueAt(Row, Col);
      // The cast relies on the renderer's component being a JLabel, as DefaultTableCellRenderer's
      // is.
      JLabel label = (JLabel)c;
      
      // An Image value is drawn as an icon with no text; the icon is cleared for all other values
      // because the label is reused.
      if(value instanceof Image)
      {
         Image image=(Image)value;
         label.setText("");
         label.setIcon(new ImageIcon(image));
      }
      else 
      {
         label.setIcon(null);
      }
      return c;
   }

   public void add (TableInsertable obj_to_insert)
   {
      if (obj_to_insert != null)
      {
         Vector<? extends Object> rowData = obj_to_insert.getValues ();
         DefaultTableModel data = (DefaultTableModel)this.getModel();
         // An object whose UID already has a row updates that row in place; otherwise it is
         // appended.
         int row = rowIndexOf (obj_to_insert);
         int numColumns = data.getColumnCount ();
         String uid = obj_to_insert.getUID ();
         if (row == -1)
         {
            int oldRowCount = getRowCount();
            data.addRow (rowData);
            m_rowDataMap.put (uid, rowData);
            // The new row's index is the row count before the append, for example 3 when the table
            // held rows 0 to 2.
            m_uidMap.put (oldRowCount, uid);
            row = data.getRowCount () - 1;
         }
         else
         {
            String oldUID = getUID (row);
            // Columns past the end of the object's values are filled with "", so a 2-value object
            // in a 4-column table leaves columns 2 and 3 blank.
            for (int i = 0; i < numColumns; i++)
            {
               if (i < rowData.size ())
                  data.setValueAt(rowData.get (i), row, i);
               else
                  data.setValueAt("", row, i);
            }
            // The row may have changed UID, so the old key is dropped and the model's own row
            // vector is stored under the new UID to keep identity lookups working.
            m_rowDataMap.remove (oldUID);
            m_rowDataMap.put (uid, (Vector)data.getDataVector ().get (row));
            m_uidMap.put (row, uid);
         }
         m_columnsToHighlight.put (uid, obj_to_insert.getHighlightedColumns ());
         this.resizeAndRepaint ();
      }
   }

   /**
    * Overwrites the given row whatever UID it had before and selects it; row must already exist in
    * the model.
    */
   public void set (int row, TableInsertable obj_to_insert)
   {
      Vector<? extends Object> rowData = obj_to_insert.getValues ();
      DefaultTableModel data = (DefaultTableModel)this.getModel();
      int numColumns = data.getColumnCount ();
      String uid = obj_to_insert.getUID ();

      for (int i = 0; i < numColumns; i++)
      {
         if (i < rowData.size ())
            data.setValueAt (rowData.get (i), row, i);
         else
            data.setValueAt ("", row, i);
      }

      m_rowDataMap.put (uid, (Vector)data.getDataVector ().get (row));
      m_uidMap.put (row, uid);
      m_columnsToHighlight.put (uid, obj_to_insert.getHighlightedColumns ());
      this.setRowSelectionInterval (row, row);
      this.resizeAndRepaint ();
   }

   /**
    * Starts from an empty table, so row i of the source becomes model row i and UID index i.
    */
   public void populate (TablePopulatable obj_to_populate_with)
   {
      removeAllRows ();
      int numRows = obj_to_populate_with.getNumObjects ();
      DefaultTableModel data = (DefaultTableModel)this.getModel();
      int numColumns = data.getColumnCount ();

      for (int i = 0; i < numRows; ++i)
      {
         Vector<String> rowData = obj_to_populate_with.getValues (i);
         data.addRow (rowData);
         String uid = obj_to_populate_with.getUID (i);
         m_rowDataMap.put (uid, rowData);
         m_uidMap.put (i, uid);
         m_columnsToHighlight.put (uid, obj_to_populate_with.getHighlightedColumns (i));
      }

      this.resizeAndRepaint ();
   }

   /**
    * Bounds are checked against the number of UIDs tracked, which equals the row count when the
    * maps are kept in step.
    */
   public void removeRow (int row_index)
   {
      if (row_index > -1 && row_index < m_rowDataMap.size ())
      {
         DefaultTableModel data = (DefaultTableModel)this.getModel();
         data.removeRow (row_index);

         String uid = m_uidMap.get (row_index);
         m_rowDataMap.remove (uid);
         m_uidMap.remove (row_index);
         // Rows below the removed one have moved up by one, so the whole index map is rebuilt;
         // after removing row 1 of 3, the former row 2 maps as row 1.
         resetUIDMap ();
      }
   }

   public void remove (TableInsertable obj_to_remove)
   {
      // An object not in the table gives -1, which removeRow ignores.
      int row = rowIndexOf (obj_to_remove);
      removeRow (row);
   }

   /**
    * Does nothing unless the list has exactly one object per row; objects are matched to rows by
    * position and get that row's UID and values.
    */
   public void copyTo (List<? extends TableInsertable> list)
   {
      int numValues = list.size ();
      if (numValues != getRowCount ())
         return;

      for (int row = 0; row < numValues; ++row)
      {
         TableInsertable obj = list.get (row);
         obj.setUID (getUID (row));

         for (int column = 0; column < obj.getNumValues (); ++column)
         {
            obj.setValue (column, getValueAt (row, column));
         }
      }
   }

   /**
    * Returns null for an out-of-range row, or after printing the stack trace when the insertable
    * type cannot be instantiated.
    */
   public TableInsertable getRow (int row)
   {
      TableInsertable result = null;
      if (row >= 0 && row < getRowCount ())
      {
         try
         {
            result = (TableInsertable)m_insertableType.newInstance ();
            result.setUID (getUID (row));
            // Only the first getNumValues columns are copied, in column order.
            for (int column = 0; column < result.getNumValues (); ++column)
            {
               result.setValue (column, getValueAt (row, column));
            }

            return result;
         }
         catch (InstantiationException ex)
         {
            ex.printStackTrace();
         }
         catch (IllegalAccessException ex)
         {
            ex.printStackTrace();
         }
         return result;
      }
      return null;
   }

   public String getUID (TableInsertable obj)
   {
      String result = null;
      int row = rowIndexOf (obj);
      if (row > -1)
         result = getUID (row);
      return result;
   }

   public String getUID (int index)
   {
      String result = null;
      // An index outside the map's size gives null instead of reading the map.
      if (index >= 0 && index < m_uidMap.size ())
         result = m_uidMap.get (index);
      return result;
   }

   /**
    * Returns the map's live values view in HashMap order, which need not match row order.
    */
   public Collection<String> getUIDs ()
   {
      return m_uidMap.values ();
   }

   /**
    * Builds a header line and then one line per row, all tab-separated; Strings are written as is,
    * Images as "I", Integers in decimal and anything else as empty. Headers A and B with a row
    * holding "x" and 5 give "A\tB\nx\t5\n".
    */
   public String toString ()
   {
      String delimiter = "\t";
      StringBuffer output = new StringBuffer ();
      String newline = "\n";

      int numColumns = getColumnCount ();

      TableColumnModel columnModel = getColumnModel ();

      for(int i = 0; i < numColumns; ++i)
      {
         if (i > 0)
            output.append ("\t");
         output.append (columnModel.getColumn (i).getHeaderValue ());
      }
      output.append (newline);

      int numRows = getRowCount ();
      for(int i = 0; i < numRows; ++i)
      {
         for(int j = 0; j < numColumns; ++j)
         {
            if (j > 0)
               output.append ("\t");
            Object value = getValueAt(i, j);
            if (value instanceof String)
               output.append((String)value);
            else if (value instanceof Image)
               output.append ("I");
            else if (value instanceof Integer)
               output.append (value + "");
            else
               output.append("");
         }
         output.append (newline);
      }
      return output.toString ();
   }

   /**
    * Nothing is held that needs releasing when another owner takes the clipboard.
    */
   public void lostOwnership(Clipboard clipboard, Transferable contents)
   {
   }

   public void copyToClipboard ()
   {
      String stringToCopy = this.toString ();
      StringSelection stringSelection = new StringSelection (stringToCopy);
      Clipboard clipboard = Toolkit.getDefaultToolkit ().getSystemClipboard ();
      // The table registers itself as owner, which is why it implements ClipboardOwner.
      clipboard.setContents (stringSelection, this);
   }

   /**
    * Removes the selected row and selects the row now at the same index, or the new last row; with
    * 3 rows and row 2 deleted, row 1 is selected. Returns the new selection, or -1 when nothing
    * was selected or the table is now empty.
    */
   public int deleteRow ()
   {
      int selectedRow = getSelectedRow ();
      if (selectedRow != -1)
      {
         removeRow (selectedRow);
         int rowCount = getRowCount ();
         if (rowCount <= selectedRow)
            selectedRow = rowCount - 1;
         if (selectedRow != -1)
            setRowSelectionInterval (selectedRow, selectedRow);
      }
      return selectedRow;
   }

   private void resetUIDMap ()
   {
      // Cleared first so no entry survives for an index that no longer exists, then each UID is
      // placed at the row where its vector now sits.
      m_uidMap.clear ();
      String[] uidList = m_rowDataMap.keySet ().toArray (new String[0]);
      for (int i = 0; i < uidList.length; ++i)
      {
         String uid = uidList[i];
         int rowIndex = rowIndexOf (uid);
         m_uidMap.put (rowIndex, uid);
      }
   }

    public void sortAllRowsBy (int colIndex)
    {
       // The selected row is remembered by UID, because the sort moves rows and the same index
       // would point at a different object.
       int selectedRow = getSelectedRow ();
       String selectedUID = "";
       
       if(selectedRow != -1)
          selectedUID = getUID (selectedRow);

       DefaultTableModel model = (DefaultTableModel) this.getModel();
       TableColumnModel columnModel = this.getColumnModel();

       // Turns a view column index into a model index, on the basis that the hidden model columns
       // come first: with 5 model columns and 4 shown, view column 0 becomes model column 1.
       int offset = model.getColumnCount () - columnModel.getColumnCount();
       colIndex += offset;
       Vector<Vector> data = (Vector<Vector>)model.getDataVector();
       Class dataType = String.class;
       try
       {
          // A fresh insertable reports the column's class so ColumnSorter can compare it by type;
          // if instantiation fails, String is used.
          dataType = ((TableInsertable)m_insertableType.newInstance ()).getColumnClass (colIndex);
       }
       catch (InstantiationException ex)
       {
          ex.printStackTrace();
       }
       catch (IllegalAccessException ex)
       {
          ex.printStackTrace();
       }
       // Sorts the model's data vector itself, so the row vectors keep their identity and UID
       // lookups still find them afterwards.
       Collections.sort (data, new ColumnSorter(colIndex, dataType, m_sortedAscending));
       m_sortedAscending = !m_sortedAscending;

       String[] uidList = m_rowDataMap.keySet ().toArray (new String[0]);
       // Each UID's entry is overwritten with its post-sort index, and the entry matching the
       // remembered UID gives the row to select again.
       for (int i = 0; i < uidList.length; ++i)
       {
          String uid = uidList[i];
          int rowIndex = rowIndexOf (uid);
          m_uidMap.put (rowIndex, uid);

          if(uid.equals (selectedUID))
             selectedRow = rowIndex;
       }

       if(selectedRow != -1)
          setRowSelectionInterval (selectedRow, selectedRow);
    }

   /**
    * Draws the table as a bordered grid into the w by h area at the offset, for print output. Row
    * 0 is the bold header and the table's rows follow. Cell width is w divided by the column
    * count, rounded down.
    */
   public void render (Graphics g, int w, int h, int offsetX, int offsetY)
   {      
		Color oldColor = g.getColor ();
		Font oldFont = g.getFont ();
      
      g.setColor (Color.BLACK);
      
      int plainFontSize = 9;
      int boldFontSize = 10;
      Font valueFont = new Font ("SansSerif", Font.PLAIN, plainFontSize); 
      FontMetrics valueMetrics = g.getFontMetrics(valueFont);
      Font headerFont = new Font ("SansSerif", Font.BOLD, boldFontSize); 
      FontMetrics headerMetrics = g.getFontMetrics(headerFont);
      int rowCount = getRowCount () + 1;
      int colCount = getColumnCount();
      int cellWidth = w / colCount;
      // Row height is the plain font's ascent plus 2 pixels, so every row, the header included,
      // uses the smaller font's height.
      int cellHeight = valueMetrics.getAscent () + 2;
      int stringX = 0;
      int stringY = 0;
      TableColumnModel colModel = getColumnModel();
      TableColumn column = null;
      String valueString;
      Object value;
      int headerAscent = headerMetrics.getAscent ();
      int valueAscent = valueMetrics.getAscent ();

      stringY = offsetY;
      
      for(int row = 0; row < rowCount; ++row)
      {
         int cellY = offsetY + row * cellHeight;
			g.setFont (row == 0 ? headerFont : valueFont);
			
         // Cells are drawn only while their bottom edge stays above the area's bottom minus the
         // header ascent; later rows still loop but draw nothing.
         for(int col = 0; col < colCount && (cellY + cellHeight < offsetY + h - headerAscent); ++col)
         {
            int cellX = offsetX + col * cellWidth;
            g.drawRect (cellX, cellY, cellWidth, cellHeight);
            column = colModel.getColumn(col);
            
            if(row == 0)
            {
               // Header values must be Strings for this cast.
               valueString = (String)column.getHeaderValue ();
               // The text is centred across the cell: with a 100-pixel cell and text 30 pixels
               // wide, it starts 35 pixels in.
               stringX = cellX + (cellWidth / 2) - (headerMetrics.stringWidth(valueString) / 2);
               stringY = cellY + headerAscent;
            }
            else
            {
            	value = getValueAt(row - 1, col);
					// Only String cells print; Images, numbers and null print as empty text.
					if (value instanceof String)
						valueString = (String)value;
					else
						valueString = "";

               stringX = cellX + (cellWidth / 2) - (valueMetrics.stringWidth(valueString) / 2);
               stringY = cellY + valueAscent;
            }
				
				// The header row passes index -1 here.
				g.setColor (highlight (row - 1, col) ? Color.RED : Color.BLACK);
            g.drawString (valueString, stringX, stringY);
				g.setColor (Color.BLACK);
         }
      }

		// The caller's font and colour are restored so later drawing on g is unaffected.
		g.setFont (oldFont);
		g.setColor (oldColor);
   }
}
