/*
 * Shows a modal dialog with a user menu and an edit button that are linked to each other and to
 * the stored list of users. It preselects the application's current user when that name is in the
 * list. editUsers opens a UserChooser on the menu's names and tells the application if those names
 * changed. doOk makes the selected name current and closes the dialog; if the store fails, it
 * shows the message and stays open.
 */
package com.fendador.platequality;

import com.fendador.pqs.datastore.DatastoreException;
import com.fendador.pqs.datastore.User;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog to choose the current user. Its edit button opens a UserChooser, in which users are
 * added, renamed and removed.
 */
public class UserDialog extends JDialog
{
	private PQSEditMenu jcbUser;
	private PQSEditButton jbEditUsers;
	private JButton jbOk;
	private JButton jbCancel;

	public UserDialog(DevicePanel parent)
	{
		// The dialog's owner is the application's main window.
		super(PlateQuality.getInstance());
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		ResourceBundle rsc = PlateQuality.getResourceBundle();
		setModal(true);
		setTitle(rsc.getString("ButtonTTChangeUser"));

		jcbUser = new PQSEditMenu();
		jcbUser.setPreferredSize(new Dimension(311, 22));
		jbEditUsers = new PQSEditButton();
		jbEditUsers.setText(rsc.getString("Ellipsis"));
		jbEditUsers.setToolTipText(rsc.getString("EditUsers"));
		// The button gets the stored type it edits, the menu it refreshes and its frame, and the
		// menu gets the button. Both links are made before the menu loads the stored users.
		jbEditUsers.setTypeId(User.PERSISTANCE_TYPE_ID);
		jbEditUsers.setMyEditMenu(jcbUser);
		jbEditUsers.setMyTopFrame(this);
		jcbUser.setMyEditButton(jbEditUsers);
		jcbUser.initFromPersistance();
		String current = PlateQuality.getInstance().getUserName();
		// If the current user is not listed, the menu keeps its default selection.
		if (jcbUser.objectInList(current))
			jcbUser.selectNamedItem(current);

		jbEditUsers.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				editUsers();
			}
		});

		jbOk = new JButton(rsc.getString("OK"));
		jbOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				doOk();
			}
		});

		jbCancel = new JButton(rsc.getString("Cancel"));
		jbCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});

		JPanel userPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		userPanel.add(new JLabel(rsc.getString("LabelUser")));
		userPanel.add(jcbUser);
		userPanel.add(jbEditUsers);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(jbOk);
		buttonPanel.add(jbCancel);
		add(userPanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * The chooser stores the edited list itself; the other windows are told when it changed.
	 */
	void editUsers()
	{
		// The names are taken before the chooser opens and compared with the menu's names once
		// setVisible returns. List equality depends on order, so an added, removed, renamed or
		// moved name each counts as a change.
		List<String> before = jcbUser.getAllNames();
		UserChooser chooser = new UserChooser(jbEditUsers, jbEditUsers.getToolTipText(), before);
		chooser.setSize(500, 500);
		chooser.setLocationRelativeTo(this);
		chooser.setVisible(true);
		if (!before.equals(jcbUser.getAllNames()))
		{
			PlateQuality.getInstance().usersEdited();
		}
	}

	/**
	 * Makes the chosen user the current one.
	 */
	void doOk()
	{
		Object name = jcbUser.getSelectedItem();
		// A null or empty selection closes the dialog without changing the current user.
		if (name != null && name.toString().length() > 0)
		{
			try
			{
				PlateQuality.getInstance().setCurrentUser(name.toString());
			}
			catch (DatastoreException dse)
			{
				MessageDialog.displayMessageDialog(this, dse.getMessage());
				return;
			}
		}
		dispose();
	}
}
