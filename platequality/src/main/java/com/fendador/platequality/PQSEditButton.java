/*
 * JButton that carries a persistence type id, a top-level dialog and a PQSEditMenu. PQSChooser
 * reads the type id and dialog, and its name-list calls pass through this button to the menu.
 * setMyEditMenu must be called before any forwarding method, because the menu field starts null.
 */
package com.fendador.platequality;

import com.fendador.pqs.datastore.PQSMassEditableObject;

import javax.swing.JButton;
import javax.swing.JDialog;

public class PQSEditButton extends JButton
{
   private PQSMassEditableObject myMassEditableObject;
   private PQSChooser myPQSChooser;
   private PQSEditMenu myPQSEditMenu;
   /**
    * Empty until setTypeId is called; PQSChooser uses it to look up names.
    */
   private String m_persistanceType = "";
   private String m_ChooserWindowTitle = "";
   private JDialog m_topFrame;
   

   public String getTypeId ()
   {
      return m_persistanceType;
   }
   
   /**
    * Returns the value it was given.
    */
   public String setTypeId (String t)
   {
      m_persistanceType = t;
      return t;
   }
   
   
   public JDialog getMyTopFrame ()
   {
      return m_topFrame;
   }
   
   public void setMyTopFrame (JDialog f)
   {
      m_topFrame = f;
   }
   
   public void setMyEditMenu (PQSEditMenu editMenu)
   {
      myPQSEditMenu = editMenu;
   }
   
   public void setObjects (String[] objects, boolean persist)
   {
      myPQSEditMenu.setObjects(objects, persist);
   }
   
   public void selectFirstItem ()
   {
      // Selects index 0 in the menu; PQSChooser calls this only after passing a non-empty list.
      myPQSEditMenu.setSelectedIndex(0);
   }
   
   public void selectNamedItem (String s)
   {
      myPQSEditMenu.selectNamedItem(s);
   }
   
   public boolean objectInList (String s)
   {
      return myPQSEditMenu.objectInList(s);
   }
   
   
}
