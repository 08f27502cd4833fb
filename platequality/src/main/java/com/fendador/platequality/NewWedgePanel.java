/*
 * Swing panel that collects what a new wedge needs: a name, plus and minus tolerances in percent,
 * and a step width. On OK it fills the caller's Wedge with one dot patch for each step from 0% to
 * 100%. The checks run in field order and stop at the first failure, with a message and focus on
 * that field. Name and reference mark are written once every check passes. Only when the datastore
 * accepts the patches is the caller's flag set true and the dialog closed; Cancel closes without
 * touching flag or wedge.
 */
package com.fendador.platequality;

import com.fendador.pqs.common.BooleanMutable;
import com.fendador.pqs.datastore.DatastoreException;
import com.fendador.pqs.datastore.IPersistenceManager;
import com.fendador.pqs.datastore.PQSDotPatch;
import com.fendador.pqs.datastore.Wedge;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * <code>NewWedgePanel</code> provides a panel with which the user can enter
 * information to create a new wedge.
 */
public class NewWedgePanel extends JPanel
{
   /**
    * Owning dialog: used as message parent, for the duplicate-name check, and hidden and disposed
    * on close.
    */
   private NewWedgeDialog parent;
   /**
    * The wedge comes from the caller and is filled in place; this panel never creates one.
    */
   private Wedge wedge;
   private BooleanMutable flag;
   /**
    * Passed to Wedge.setPoints when the patches are stored.
    */
   private IPersistenceManager manager;

   /** Creates a new instance of NewWedgePanel */
   public NewWedgePanel(NewWedgeDialog dialog, Wedge newWedge, BooleanMutable flag)
   {
      parent = dialog;
      wedge = newWedge;
      this.flag = flag;
      // Cleared here so that any close other than a successful OK reports false.
      this.flag.setValue(false);
      // The instance is requested, and the result dropped, before the static persistence manager
      // is read.
      PlateQuality.getInstance();
      manager = PlateQuality.getPersistanceManager();

      // Must run before doCustomSetup, which adds listeners to and relabels the widgets created
      // here.
      initComponents();
      
      doCustomSetup();
   }
   
   void closeWindow()
   {
      parent.setVisible(false);
      parent.dispose();
   }
   
   void doCancel()
   {
      // The flag keeps the false set in the constructor, and the wedge is left as it was.
      closeWindow();
   }
   
   /**
    * Unparsable input and out-of-range input both end here, so the user sees the same localized
    * message with the field's label as its argument. Focus then moves to the field at fault.
    */
   void displayToleranceError(JTextField field, String label)
   {
      Object messageArgs[] = { label };
      MessageFormat formatter = new MessageFormat("");
      formatter.setLocale(Locale.getDefault());
      formatter.applyPattern(PlateQuality.getResourceBundle().getString("ErrorToleranceOutOfRange"));
      MessageDialog.displayMessageDialog(parent, formatter.format(messageArgs));
      field.requestFocusInWindow();
   }
   
   void doOk()
   {
      // Leading and trailing blanks are dropped, so a name of only spaces counts as missing.
      String wedgeName = jtWedgeName.getText().trim();
      if(wedgeName.length() == 0)
      {
         MessageDialog.displayMessageDialog(parent, PlateQuality.getResourceBundle().getString("ErrorNoWedgeName"));
         jtWedgeName.requestFocusInWindow();
         return;
      }
      // The trimmed name is checked against the owning dialog's existing wedges.
      if(parent.wedgeExistsByName(wedgeName))
      {
         Object messageArgs[] = { wedgeName };
         MessageFormat formatter = new MessageFormat("");
         formatter.setLocale(Locale.getDefault());
         formatter.applyPattern(PlateQuality.getResourceBundle().getString("ErrorWedgeExists"));
         MessageDialog.displayMessageDialog(parent, formatter.format(messageArgs));
         jtWedgeName.requestFocusInWindow();
         return;
      }
      // This text is not trimmed. Only spaces passes this empty check, then fails to parse, so it
      // gets the out-of-range message instead of the missing-value one.
      String strTolPlus = jtTolPlus.getText();
      if(strTolPlus.length() == 0)
      {
         MessageDialog.displayMessageDialog(parent, PlateQuality.getResourceBundle().getString("ErrorNoPosTol"));
         jtTolPlus.requestFocusInWindow();
         return;
      }
      double tolPlus;
      try
      {
         // Double.parseDouble accepts forms such as "5", "5.0" or "1e1".
         tolPlus = Double.parseDouble(strTolPlus);
      }
      catch(NumberFormatException nfe)
      {
         displayToleranceError(jtTolPlus, PlateQuality.getResourceBundle().getString("ErrorPositiveTolerance"));
         return;
      }
      // Both bounds are inclusive: 1 and 100 pass, while 0.5 and 100.1 are refused.
      if(tolPlus < 1.0 || tolPlus > 100.0)
      {
         displayToleranceError(jtTolPlus, PlateQuality.getResourceBundle().getString("ErrorPositiveTolerance"));
         return;
      }
      // The minus tolerance goes through the same three checks as the plus tolerance, with its own
      // messages.
      String strTolMinus = jtTolMinus.getText();
      if(strTolMinus.length() == 0)
      {
         MessageDialog.displayMessageDialog(parent, PlateQuality.getResourceBundle().getString("ErrorNoNegTol"));
         jtTolMinus.requestFocusInWindow();
         return;
      }
      double tolMinus;
      try
      {
         tolMinus = Double.parseDouble(strTolMinus);
      }
      catch(NumberFormatException nfe)
      {
         displayToleranceError(jtTolMinus, PlateQuality.getResourceBundle().getString("ErrorNegativeTolerance"));
         return;
      }
      if(tolMinus < 1.0 || tolMinus > 100.0)
      {
         displayToleranceError(jtTolMinus, PlateQuality.getResourceBundle().getString("ErrorNegativeTolerance"));
         return;
      }
      
      // The combo holds only the integer strings set in initComponents and is not made editable,
      // so this parse has fixed input; the default is 10.
      int stepWidth = Integer.parseInt((String)jcbStepWidth.getSelectedItem());
      
      // Name and reference mark are set before the patches are built. They stay on the wedge even
      // if the datastore refuses the patches below.
      wedge.setName(wedgeName);
      wedge.setReference(true);
      // One patch for each step, counting both ends. Step 10 gives 100/10+1 = 11 patches; step 3
      // gives 100/3+1 = 34 by integer division.
      int numElements = 100/stepWidth + 1;
      List<PQSDotPatch> points = new ArrayList<>();
      for(int i = 0; i < numElements; i++)
      {
         // Patch numbers start at 1, so list index i holds patch i+1.
         PQSDotPatch newPoint = new PQSDotPatch(i+1);
         points.add(newPoint);
      }
      try
      {
         // Fill the patches from both ends (0% and 100%) towards the middle
         int startPos = 0, endPos = 100;
         int startIndex = 0, endIndex = numElements - 1;
         // startPos + endPos is always 100, so the loop runs while startPos is at most 50. Step 10
         // pairs (0,100) … (40,60) on indices 0/10 … 4/6, then fills 50 alone on index 5. Step 3
         // fills indices 0–16 with 0…48 and indices 33–17 with 100…52, so the halves meet 4 apart
         // instead of 3.
         while((startPos <= 50 && endPos > 50) || (startPos == endPos))
         {
            PQSDotPatch startPoint = points.get(startIndex);
            // Measured and reference values both get the nominal percentage, and every patch gets
            // the same two tolerances.
            startPoint.setMeasured(startPos);
            startPoint.setReference(startPos);
            startPoint.setUpperTolerance(tolPlus);
            startPoint.setLowerTolerance(tolMinus);

            // Skipped when both ends meet at 50, so the middle patch is written only once, as a
            // start patch.
            if(startPos != endPos)
            {
               PQSDotPatch endPoint = points.get(endIndex);
               endPoint.setMeasured(endPos);
               endPoint.setReference(endPos);
               endPoint.setUpperTolerance(tolPlus);
               endPoint.setLowerTolerance(tolMinus);
            }
            
            startPos += stepWidth;
            endPos -= stepWidth;
            startIndex++;
            endIndex--;
         }
         // The finished list goes to the wedge together with the persistence manager. A
         // DatastoreException anywhere in this block shows its message and keeps the dialog open
         // with the flag false.
         wedge.setPoints(points, manager);
      }
      catch (DatastoreException dse)
      {
         dse.printStackTrace();
         MessageDialog.displayMessageDialog(parent, dse.getMessage());
         return;
      }
      
      
      // Reached only after validation and storage both succeed.
      flag.setValue(true);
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

      // These bundle texts replace the literal labels set in initComponents.
      jlWedgeName.setText(PlateQuality.getResourceBundle().getString("LabelControlWedge"));
      jlTolPlus.setText(PlateQuality.getResourceBundle().getString("LabelTolerancePlus"));
      jlTolMinus.setText(PlateQuality.getResourceBundle().getString("LabelToleranceMinus"));
      jlStepWidth.setText(PlateQuality.getResourceBundle().getString("LabelStepWidth"));
      jbOk.setText(PlateQuality.getResourceBundle().getString("OK"));
      jbCancel.setText(PlateQuality.getResourceBundle().getString("Cancel"));
   }

   
   /**
    * This method is called from within the constructor to initialize the form.
    */
   @SuppressWarnings("unchecked")
   private void initComponents()
   {

      jlWedgeName = new JLabel();
      jlTolPlus = new JLabel();
      jlTolMinus = new JLabel();
      jlStepWidth = new JLabel();
      jtWedgeName = new JTextField();
      jtTolPlus = new JTextField();
      jtTolMinus = new JTextField();
      jcbStepWidth = new JComboBox<>();
      jSeparator1 = new JSeparator();
      jbOk = new JButton();
      jbCancel = new JButton();

      jlWedgeName.setText("Control Wedge");

      jlTolPlus.setText("Tolerance (%) +");

      jlTolMinus.setText("Tolerance (%) -");

      jlStepWidth.setText("Step Width");

      // Both tolerances start at 1, the lowest value the checks accept.
      jtTolPlus.setText("1");

      jtTolMinus.setText("1");

      jcbStepWidth.setModel(new DefaultComboBoxModel<>(new String[] {
         "1", "2", "3", "4", "5", "10", "20", "25"
      }));
      // Index 5 selects "10" in the list above.
      jcbStepWidth.setSelectedIndex(5);

      jbOk.setText("OK");

      jbCancel.setText("Cancel");
      jbCancel.setMaximumSize(new Dimension(125, 23));
      jbCancel.setMinimumSize(new Dimension(125, 23));
      jbCancel.setPreferredSize(new Dimension(125, 23));

      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(GroupLayout.LEADING)
         .add(layout.createSequentialGroup()
            .add(26, 26, 26)
            .add(layout.createParallelGroup(GroupLayout.LEADING)
               .add(jlWedgeName)
               .add(jlTolPlus)
               .add(jlTolMinus)
               .add(jlStepWidth))
            .add(19, 19, 19)
            .add(layout.createParallelGroup(GroupLayout.LEADING)
               .add(jtWedgeName, GroupLayout.PREFERRED_SIZE, 223, GroupLayout.PREFERRED_SIZE)
               .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                  .add(GroupLayout.LEADING, jcbStepWidth, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .add(GroupLayout.LEADING, jtTolMinus)
                  .add(GroupLayout.LEADING, jtTolPlus, GroupLayout.DEFAULT_SIZE, 85, Short.MAX_VALUE)))
            .addContainerGap(46, Short.MAX_VALUE))
         .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 394, Short.MAX_VALUE)
         .add(GroupLayout.TRAILING, layout.createSequentialGroup()
            .addContainerGap(161, Short.MAX_VALUE)
            .add(jbOk, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED)
            .add(jbCancel, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
      );
      layout.setVerticalGroup(
         layout.createParallelGroup(GroupLayout.LEADING)
         .add(layout.createSequentialGroup()
            .add(45, 45, 45)
            .add(layout.createParallelGroup(GroupLayout.BASELINE)
               .add(jlWedgeName)
               .add(jtWedgeName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .add(24, 24, 24)
            .add(layout.createParallelGroup(GroupLayout.BASELINE)
               .add(jlTolPlus)
               .add(jtTolPlus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .add(26, 26, 26)
            .add(layout.createParallelGroup(GroupLayout.BASELINE)
               .add(jlTolMinus)
               .add(jtTolMinus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .add(31, 31, 31)
            .add(layout.createParallelGroup(GroupLayout.BASELINE)
               .add(jlStepWidth)
               .add(jcbStepWidth, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .add(20, 20, 20)
            .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createParallelGroup(GroupLayout.BASELINE)
               .add(jbCancel, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
               .add(jbOk, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))
            .addContainerGap())
      );
   }

   // Variables declaration
   private JSeparator jSeparator1;
   private JButton jbCancel;
   private JButton jbOk;
   private JComboBox<String> jcbStepWidth;
   private JLabel jlStepWidth;
   private JLabel jlTolMinus;
   private JLabel jlTolPlus;
   private JLabel jlWedgeName;
   private JTextField jtTolMinus;
   private JTextField jtTolPlus;
   private JTextField jtWedgeName;
   // End of variables declaration

}
