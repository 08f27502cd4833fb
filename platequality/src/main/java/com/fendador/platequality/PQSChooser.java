/*
 * Modal dialog that shows object names, one per line, in an editable text area, and on OK hands
 * the edited list back to the PQSEditButton that opened it. Names come either from the caller or
 * from the datastore, looked up by the button's type id. On OK the text is split into lines, and
 * each line is trimmed. Blank lines are dropped, and the rest goes to the button, which forwards
 * it to its edit menu. The first entry is selected when there is one; Cancel and the window's
 * close box discard the edits.
 */
package com.fendador.platequality;

import com.fendador.pqs.datastore.DatastoreException;
import com.fendador.pqs.datastore.IPersistenceManager;
import com.fendador.pqs.datastore.PQSMassEditableObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class PQSChooser extends JDialog
{

   /**
    * The button that receives the final name list and the first-item selection.
    */
   protected PQSEditButton parent;
   /**
    * Kept until jbInit applies it as the window title.
    */
   private String title;
   
   /** Creates new form PQSChooser */
   public PQSChooser(PQSEditButton editButton, String windowTitle)
   {
      // Names are loaded for the button's type id. If the datastore fails, the trace is printed,
      // the list stays empty and OK is disabled.
      this(editButton, windowTitle, getNamesFromPersistance(editButton));
   }

   
   /** Creates new form PQSChooser */
   public PQSChooser(PQSEditButton editButton, String windowTitle, List<String> objectNameList)
   {
      // The owner is whatever the button's top frame is at this moment; a later setMyTopFrame does
      // not change it.
      super(editButton.getMyTopFrame());
      parent = editButton;
      title = windowTitle;
      initComponents();
      // Runs after initComponents because it fills, or disables, widgets created there.
      doCustomSetup(objectNameList);
      try
      {
         // jbInit makes the dialog modal and sets the title; an exception is only printed and
         // construction still completes.
         jbInit();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }
   
   public void setObjects (String[] objects)
   {
      // The one-argument form always passes true for persist.
      parent.setObjects(objects, true);
   }
   
   public void setObjects (String[] objects, boolean persist)
   {
      parent.setObjects(objects, persist);
   }
   
   /**
    * Returns null, not an empty list, when the datastore fails. doCustomSetup treats null as
    * failure and disables OK, while an empty list leaves OK enabled.
    */
   private static List<String> getNamesFromPersistance(PQSEditButton editButton)
   {
      PlateQuality.getInstance();
      IPersistenceManager manager = PlateQuality.getPersistanceManager();
      List<String> objectNameList = new ArrayList<>();
      try
      {
         Iterator iter = PQSMassEditableObject.getObjects(manager, editButton.getTypeId()).iterator();
         while(iter.hasNext())
         {
            // Only each object's name is kept.
            objectNameList.add(((PQSMassEditableObject)iter.next()).getName());
         }
      }
      catch (DatastoreException dse)
      {
         dse.printStackTrace();
         return null;
      }
      return objectNameList;
   }
   
   private void jbInit() throws Exception
   {
      setModal(true);
      setTitle(title);
   }

   public String getFirstName()
   {
      String text = jtaObjectNameList.getText();
      String[] objectNames = text.split("\n");
      // Returns the first line untrimmed. An empty area splits to [""], and text starting with a
      // newline also gives "", so neither throws.
      return objectNames[0];
   }
   
   void doOk()
   {
      String text = jtaObjectNameList.getText();
      // Split on "\n" only; a trailing "\r" on a line is removed by the trim below.
      String[] tempNames = text.split("\n");
      ArrayList<String> tempNamesList = new ArrayList<>();
      for(int i = 0; i < tempNames.length; i++)
      {
         // Blank lines are skipped and duplicates are kept, so "A\n\n  B \nA" yields [A, B, A].
         if(tempNames[i].trim().length() != 0)
         {
            tempNamesList.add(tempNames[i].trim());
         }
      }
      String[] objectNames = new String[tempNamesList.size()];
      // The array is sized exactly, so toArray fills it. An empty array is still passed, so
      // clearing every line empties the button's list.
      setObjects(tempNamesList.toArray(objectNames));
      if(objectNames.length != 0)
      {
         // Only done when at least one name exists, since selecting index 0 needs an item.
         parent.selectFirstItem();
      }
      setVisible(false);
      dispose();
   }
   
   private void doCustomSetup(List<String> objects)
   {
      // Null marks a failed datastore lookup.
      if(objects == null)
      {
         jbOk.setEnabled(false);
         return;
      }
      int numObjects = objects.size();
      for(int i = 0; i < numObjects; i++)
      {
         // Names are separated by newlines with none at the end, so the text splits back into the
         // same lines in doOk.
         if(i > 0) jtaObjectNameList.append("\n");
         jtaObjectNameList.append(objects.get(i));
      }
   }


   /** This method is called from within the constructor to
    * initialize the form.
    */
   @SuppressWarnings("unchecked")
   private void initComponents()
   {

      jScrollPane1 = new JScrollPane();
      jtaObjectNameList = new JTextArea();
      jbCancel = new JButton();
      jbOk = new JButton();

      // Closing the window disposes it without calling doOk, so it acts like Cancel.
      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

      jtaObjectNameList.setColumns(20);
      jtaObjectNameList.setRows(5);
      jScrollPane1.setViewportView(jtaObjectNameList);

      jbCancel.setText(PlateQuality.getResourceBundle().getString("Cancel"));
      jbCancel.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent evt)
         {
            jbCancelActionPerformed(evt);
         }
      });

      jbOk.setText(PlateQuality.getResourceBundle().getString("OK"));
      jbOk.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent evt)
         {
            jbOkActionPerformed(evt);
         }
      });

      GroupLayout layout = new GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(GroupLayout.LEADING)
         .add(GroupLayout.TRAILING, layout.createSequentialGroup()
            .addContainerGap()
            .add(layout.createParallelGroup(GroupLayout.TRAILING)
               .add(GroupLayout.LEADING, jScrollPane1, GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
               .add(layout.createSequentialGroup()
                  .add(jbOk)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(jbCancel)))
            .addContainerGap())
      );
      layout.setVerticalGroup(
         layout.createParallelGroup(GroupLayout.LEADING)
         .add(GroupLayout.TRAILING, layout.createSequentialGroup()
            .addContainerGap()
            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 232, Short.MAX_VALUE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(layout.createParallelGroup(GroupLayout.BASELINE)
               .add(jbCancel)
               .add(jbOk))
            .addContainerGap())
      );

      pack();
   }

   private void jbOkActionPerformed(ActionEvent evt)
   {
      doOk();
   }

   private void jbCancelActionPerformed(ActionEvent evt)
   {
      // Edits are discarded and the button is not called.
      setVisible(false);
      dispose();
   }

   // Variables declaration
   private JScrollPane jScrollPane1;
   private JButton jbCancel;
   private JButton jbOk;
   private JTextArea jtaObjectNameList;
   // End of variables declaration
}
