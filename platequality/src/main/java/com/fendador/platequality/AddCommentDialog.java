/*
 * Modal text prompt whose only output is text appended to a StringBuffer that the caller supplies.
 * A public static displayDialog builds the dialog for either a frame or a dialog owner, and the
 * shared private overload sizes it, centers it and shows it. Both constructors go through init,
 * which creates the widgets, localizes the title and wires OK and Cancel to actionPerformed.
 * Because the dialog is modal, showing it blocks until a button or the window close hides it, so
 * the buffer can be read as soon as displayDialog returns.
 */
package com.fendador.platequality;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class AddCommentDialog extends JDialog implements ActionListener {
    //============== buttons ================================================
    private JButton jbCancel;
    private JButton jbOk;
    //============== labels =================================================
    private JLabel jlPrompt;
    //============== separators ============================================
    private JSeparator jSeparator1;
    //============== text fields ===========================================
    private JTextField jtfComment;
    /**
     * Buffer owned by the caller; the dialog only appends to it and never clears it.
     */
    private StringBuffer comment;

    /**
     * This static method takes care of showing a modal dialog for 
     * entering an image comment.
     * @param parent this is the parent JDialog
     * @param comment 
     */
    public static void displayDialog(JDialog parent, StringBuffer comment) {
        // Always built modal, so the setVisible call in the shared overload waits for the user.
        AddCommentDialog addCommentDialog
                = new AddCommentDialog(parent, true, comment);
        AddCommentDialog.displayDialog(addCommentDialog, comment);
    }

    /**
     * Same as the JDialog overload, but for a frame owner.
     */
    public static void displayDialog(JFrame parent, StringBuffer comment) {
        AddCommentDialog addCommentDialog
                = new AddCommentDialog(parent, true, comment);
        AddCommentDialog.displayDialog(addCommentDialog, comment);
    }

    /**
     * Centers a 300 by 150 dialog on the screen size; on a 1920 by 1080 screen, x = 960 - 150 =
     * 810 and y = 540 - 75 = 465.
     */
    private static void displayDialog(AddCommentDialog addCommentDialog, StringBuffer comment) {
        Dimension dim;
        int x, y;
        int w = 300;
        int h = 150;

        dim = Toolkit.getDefaultToolkit().getScreenSize();

        x = dim.width / 2 - w / 2;
        y = dim.height / 2 - h / 2;

        addCommentDialog.setSize(w, h);
        addCommentDialog.setLocation(x, y);
        addCommentDialog.setVisible(true);
        addCommentDialog.pack();
    }

    /**
     * Constructs an interface instance
     * @param comment the comment buffer into which the comment will be added.
     */
    public AddCommentDialog(JDialog parent, boolean modal, StringBuffer comment) {
        super(parent);
        init(modal, comment);
    }

    public AddCommentDialog(JFrame parent, boolean modal, StringBuffer comment) {
        super(parent);
        init(modal, comment);
    }

    /**
     * Initializes the dialog
     */
    private void init(boolean modal, StringBuffer comment) {
        // Stored before the buttons are wired, since actionPerformed appends to it.
        this.comment = comment;

        setModal(modal);
        // Must run before the icon and listener calls below, which use the buttons this creates.
        initComponents();

        setTitle(PlateQuality.getResourceBundle().getString("TitlePleaseInsert"));

        // Tell button helper to add icons
        // which will take care of rollover icons etc
        PlateQualityButtonHelper.setIcons(jbOk, "ok.jpg", false);
        // The dialog itself handles both buttons and tells them apart by event source.
        jbOk.addActionListener(this);

        PlateQualityButtonHelper.setIcons(jbCancel, "cancel.jpg", false);
        jbCancel.addActionListener(this);

    }

    public void actionPerformed(ActionEvent e) {
        // Only OK appends the field text, which may be empty, after whatever the buffer already
        // holds; Cancel appends nothing, and both paths hide and dispose the dialog.
        if (e.getSource() == jbOk) {
            comment.append(jtfComment.getText());
        }
        setVisible(false);
        dispose();
    }

    private void initComponents() {
        jlPrompt = new JLabel();
        jtfComment = new JTextField();
        jSeparator1 = new JSeparator();
        jbOk = new JButton();
        jbCancel = new JButton();

        // Closing the window disposes it without going through actionPerformed, so nothing is
        // appended.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE
        );
        setResizable(false);
        jlPrompt.setText(PlateQuality.getResourceBundle().getString("Comment"));

        jbOk.setText(PlateQuality.getResourceBundle().getString("OK"));

        jbCancel.setText(PlateQuality.getResourceBundle().getString("Cancel"));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The text field and separator stretch with the dialog width from a preferred 263 pixels;
        // the OK button may grow while Cancel stays at 139 pixels.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jtfComment, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 263, Short.MAX_VALUE)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 263, Short.MAX_VALUE)
                .add(layout.createSequentialGroup()
                .add(jlPrompt)
                .addPreferredGap(LayoutStyle.RELATED, 218, GroupLayout.PREFERRED_SIZE))
                .add(layout.createSequentialGroup()
                .add(jbOk, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jbCancel, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)))
                .add(18, 18, 18))
                );
        // Top to bottom: prompt, field, a 14 pixel gap, separator, then the two buttons side by
        // side.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jlPrompt, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jtfComment, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .add(14, 14, 14)
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                .add(jbCancel)
                .add(jbOk))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
    }
}
