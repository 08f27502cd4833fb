package com.fendador.platequality;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Dialog with a read-only, possibly multi-line message and a single OK button.
 */
public class MessageDialog extends JDialog	implements ActionListener
{
	private JTextArea jlMessage;
	private JPanel jpButtonPanel;
	private JButton jbOk;
	
	/** Convenience method to allow caller to call without creating MessageDialog instance.
	 * This will show the dialog as non-modal.
	 */
	public static void displayMessageDialog(Dialog parent, String message)
	{
		// Overloads taking a Dialog parent default to non-modal; those taking a Frame parent
		// default to modal.
		displayMessageDialog(parent, message, false);
	}
	
	/** Convenience method to allow caller to call without creating MessageDialog instance.
	 * This will show the dialog as non-modal.
	 *
	 *@param parent
	 *@param message
	 *@param title
	 */
	public static void displayMessageDialog(Dialog parent, String message, String title)
	{
		displayMessageDialog(parent, message, false, title);
	}
	
	/** Convenience method to allow caller to call without creating MessageDialog instance.
	 *
	 *@param parent
	 *@param message
	 *@param modal specifies whether the dialog should be modal or not
	 */
	public static void displayMessageDialog(Dialog parent, String message, boolean modal)
	{
		// With no title given, an empty title is used.
		displayMessageDialog(parent, message, modal, "");
	}
	
	/** Convenience method to allow caller to call without creating MessageDialog instance.
	 *
	 *@param parent
	 *@param message
	 *@param modal specifies whether the dialog should be modal or not
	 *@param title
	 */
	public static void displayMessageDialog(Dialog parent, String message, boolean modal, String title)
	{
		MessageDialog dialog = new MessageDialog(parent, message);
		displayMessageDialog(parent, dialog, modal, title);
	}

	/** Convenience method to allow caller to call without creating MessageDialog instance.
	 * This will show the dialog as modal.
	 *
	 *@param parent
	 *@param message
	 */
	public static void displayMessageDialog(Frame parent, String message)
	{
		displayMessageDialog(parent, message, true, "");
	}
	
	/** Convenience method to allow caller to call without creating MessageDialog instance.
	 * This will show the dialog as modal.
	 *
	 *@param parent
	 *@param message
	 *@param title
	 */
	public static void displayMessageDialog(Frame parent, String message, String title)
	{
		displayMessageDialog(parent, message, true, title);
	}
	
	/** Convenience method to allow caller to call without creating MessageDialog instance.
	 *
	 *@param parent
	 *@param message
	 *@param modal specifies whether the dialog should be modal or not
	 */
	public static void displayMessageDialog(Frame parent, String message, boolean modal)
	{
		displayMessageDialog(parent, message, modal, "");
	}
	
	/** Convenience method to allow caller to call without creating MessageDialog instance.
	 *
	 *@param parent
	 *@param message
	 *@param modal specifies whether the dialog should be modal or not
	 *@param title
	 */
	public static void displayMessageDialog(Frame parent, String message, boolean modal, String title)
	{
		MessageDialog dialog = new MessageDialog(parent, message);
		displayMessageDialog(parent, dialog, modal, title);
	}

	/** Shows the given dialog relative to the parent.
	 * This will show the dialog as modal.
	 *
	 * @param parent
	 * @param dialog
	 */
	private static void displayMessageDialog(Component parent, MessageDialog dialog)
	{
		displayMessageDialog(parent, dialog, true, "");
	}
	
	/** Shows the given dialog relative to the parent.
	 * This will show the dialog as modal.
	 *
	 *@param parent
	 *@param dialog
	 *@param title
	 */
	private static void displayMessageDialog(Component parent, MessageDialog dialog, String title)
	{
		displayMessageDialog(parent, dialog, true, title);
	}
	
	/** Shows the given dialog relative to the parent.
	 *
	 *@param parent
	 *@param dialog
	 *@param modal specifies whether the dialog should be modal or not
	 *@param title
	 */
	private static void displayMessageDialog(Component parent, MessageDialog dialog, boolean modal, String title)
	{
		// Title and modality have to be set before setVisible; for a modal dialog that call does
		// not return until it is closed.
		dialog.setTitle(title);
		dialog.setModal(modal);
		dialog.setLocationRelativeTo(parent);

		// Sizes the dialog to fit the message and the OK button.
		dialog.pack();
		dialog.setVisible(true);
	}
	
	/** Create and initialize MessageDialog
	 *
	 *@param parent the parent Dialog
	 *@param message the message to display
	 */
	public MessageDialog(Dialog parent, String message)
	{
		super(parent);
		init(message);
	}
	
	/** Create and initialize MessageDialog
	 *
	 *@param parent the parent Frame
	 *@param message the message to display
	 */
	public MessageDialog(Frame parent, String message)
	{
		super(parent);
		init(message);
	}
	
	/** Initialize the dialog */
	private void init(String message)
	{
		setLayout(new BorderLayout());

		// add gap in EAST and WEST so message isn't right on border of dialog
		JLabel jlWest = new JLabel("          ");
		JLabel jlEast = new JLabel("          ");
		// A text area rather than a label, so line breaks in the message are shown as separate
		// lines.
		jlMessage = new JTextArea(message);
		jlMessage.setEditable(false);
		// match message font to label font
		jlMessage.setFont(jlWest.getFont());
		// don't show background of textArea
		jlMessage.setOpaque(false);
		add(jlMessage, BorderLayout.CENTER);
		add(jlWest, BorderLayout.WEST);
		add(jlEast, BorderLayout.EAST);
		jlMessage.setVisible(true);
		
		jpButtonPanel = new JPanel();
		jpButtonPanel.setLayout(new FlowLayout());
		jbOk = new JButton("OK");
		jbOk.addActionListener(this);
		jpButtonPanel.add(jbOk);
		// put button panel on bottom of dialog
		add(jpButtonPanel, BorderLayout.SOUTH);
		jbOk.setVisible(true);
	}
	
	/** Action performed when Ok button is clicked */
	public void actionPerformed(ActionEvent e)
	{
		// Hides the dialog and releases its window resources; a modal display call returns after
		// this.
		setVisible(false);
		dispose();
	}
}
