/*
 * Swing panel that asks for one wedge name and reports the result through two objects the caller
 * owns: a BooleanMutable flag and a StringBuffer. The constructor clears the flag, builds the
 * widgets, then wires the buttons and replaces the English default labels with localized ones. OK
 * rejects an empty name or one the owning dialog already knows, and keeps the dialog open in that
 * case. A valid name sets the flag true, is appended to the buffer and closes the dialog; Cancel
 * sets the flag false and closes it.
 */
package com.fendador.platequality;

import com.fendador.pqs.common.BooleanMutable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class NewWedgeNamePanel extends JPanel
{
   /**
    * Owning dialog: used as the parent of error messages, asked whether a name is taken, and
    * hidden and disposed on close.
    */
   private NewWedgeNameDialog parent;
   private BooleanMutable flag;
   private StringBuffer newName;

   /** Creates new form NewWedgeNamePanel */
   public NewWedgeNamePanel(NewWedgeNameDialog dialog, BooleanMutable flag, StringBuffer newName)
   {
      parent = dialog;
      this.flag = flag;
      // Only doOk sets the flag true, so closing the window any other way leaves false here.
      this.flag.setValue(false);
      // The caller's buffer is kept as given, and doOk appends to it; text already in it stays in
      // front of the new name.
      this.newName = newName;
      
      // initComponents must come first, because doCustomSetup adds listeners to and relabels the
      // buttons it creates.
      initComponents();
      
      doCustomSetup();
   }

   void closeWindow()
   {
      // The dialog is hidden and then disposed; the panel never shows it again.
      parent.setVisible(false);
      parent.dispose();
   }

   void doCancel()
   {
      // Cancel always reports false to the caller, whatever the flag held before.
      flag.setValue(false);
      closeWindow();
   }

   void doOk()
   {
      // Leading and trailing blanks are dropped, so input of only spaces becomes empty and is
      // refused below.
      String wedgeName = jtfNewName.getText().trim();
      if(wedgeName.trim().length() == 0)
      {
         MessageDialog.displayMessageDialog(parent, PlateQuality.getResourceBundle().getString("ErrorNoWedgeName"));
         // Focus goes back to the field and the dialog stays open so the name can be corrected.
         jtfNewName.requestFocusInWindow();
         return;
      }
      if(parent.wedgeExistsByName(wedgeName))
      {
         // The trimmed name is the single argument, filled into the localized pattern with the
         // default locale.
         Object messageArgs[] = { wedgeName };
         MessageFormat formatter = new MessageFormat("");
         formatter.setLocale(Locale.getDefault());
         formatter.applyPattern(PlateQuality.getResourceBundle().getString("ErrorWedgeExists"));
         MessageDialog.displayMessageDialog(parent, formatter.format(messageArgs));
         jtfNewName.requestFocusInWindow();
         return;
      }
      
      // The flag and the buffer are set only on this path, after both checks have passed.
      flag.setValue(true);
      newName.append(wedgeName);
      closeWindow();
   }
   
   
   private void doCustomSetup()
   {
      jbCancel.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            doCancel();
         }
      });
      jbOk.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            doOk();
         }
      });

      // These bundle texts replace the literal defaults that initComponents set.
      jlPrompt.setText(PlateQuality.getResourceBundle().getString("QueryNewName"));
      jbOk.setText(PlateQuality.getResourceBundle().getString("OK"));
      jbCancel.setText(PlateQuality.getResourceBundle().getString("Cancel"));
   }


   /**
    * This method is called from within the constructor to initialize the form.
    */
   @SuppressWarnings("unchecked")
   private void initComponents()
   {

      jlPrompt = new JLabel();
      jtfNewName = new JTextField();
      jSeparator1 = new JSeparator();
      jbOk = new JButton();
      jbCancel = new JButton();

      jlPrompt.setText("Please insert a new name");

      jbOk.setText("OK");

      jbCancel.setText("Cancel");

      // The prompt, text field and separator are stacked and stretch with the width. OK and Cancel
      // are fixed at 130 pixels, side by side under them.
      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(GroupLayout.LEADING)
         .add(GroupLayout.TRAILING, layout.createSequentialGroup()
            .addContainerGap()
            .add(layout.createParallelGroup(GroupLayout.TRAILING)
               .add(GroupLayout.LEADING, jSeparator1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
               .add(layout.createSequentialGroup()
                  .add(jbOk, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(jbCancel, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.RELATED))
               .add(GroupLayout.LEADING, jtfNewName, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
               .add(GroupLayout.LEADING, jlPrompt, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
            .addContainerGap())
      );
      layout.setVerticalGroup(
         layout.createParallelGroup(GroupLayout.LEADING)
         .add(layout.createSequentialGroup()
            .addContainerGap()
            .add(jlPrompt)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(jtfNewName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(layout.createParallelGroup(GroupLayout.LEADING, false)
               .add(jbOk, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .add(jbCancel, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
   }

   // Variables declaration
   private JSeparator jSeparator1;
   private JButton jbCancel;
   private JButton jbOk;
   private JLabel jlPrompt;
   private JTextField jtfNewName;
   // End of variables declaration


}
