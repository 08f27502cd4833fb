/*
 * JComboBox that keeps a list of string ids parallel to its items, with each id at its item's
 * index. The add, insert and remove overrides change both the items and m_ids, so getIdAt and
 * getSelectedId match the displayed items. An item added without an id uses its toString as the
 * id.
 */
package com.fendador.platequality;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

/**
 * Adds ID field to a standard combo box.
 */
public class PQSComboBox extends JComboBox
{
   // Uses a list to store the IDs so that when items are removed at an index,
   // the ID will also be removed.
   List<String> m_ids = new ArrayList<String>();

   
   @Override
   public void addItem(Object anObject)
   {
      addItem(anObject.toString(), anObject);
   }
   
   public void addItem(String id, Object anObject)
   {
      super.addItem(anObject);
      m_ids.add(id);
   }

   public String getIdAt(int index)
   {
      return m_ids.get(index);
   }
   
   public String getSelectedId()
   {
      String result = null;
      int index = getSelectedIndex();
      
      // Index -1 means nothing is selected, and null is returned then.
      if (index > -1)
      {
         result = m_ids.get(index);
      }
      
      return result;
   }
   
   @Override
   public void insertItemAt(Object anObject, int index)
   {
      insertItemAt(anObject.toString(), anObject, index);
   }
   
   public void insertItemAt(String id, Object anObject, int index)
   {
      super.insertItemAt(anObject, index);
      // The id goes in at the same index as the item, shifting later ids just as the items shift.
      m_ids.add(index, id);
   }
   
   @Override
   public void removeAllItems()
   {
      super.removeAllItems();
      // The whole list is replaced after the items are cleared, so no stale id survives.
      m_ids = new ArrayList<String>();
   }
   
   public void removeObject(Object anObject)
   {
      for (int i = 0; i < getItemCount(); i++)
      {
         Object theObject = getItemAt(i);
         if (theObject.equals(anObject))
         {
            removeItemAt(i);
            // The next item has moved into index i, so it is checked again; removing A from [A, A,
            // B] removes both.
            i--;
         }
      }
   }
   
   @Override
   public void removeItemAt(int index)
   {
      super.removeItemAt(index);
      m_ids.remove(index);
   }

   @Override
   public void removeItem(Object anObject)
   {
      for (int i = 0; i < getItemCount(); i++)
      {
         // Only the first equal item is removed, through removeItemAt so that its id goes too.
         if (getItemAt(i).equals(anObject))
         {
            removeItemAt(i);
            break;
         }
      }
   }
}
