/*
 * Opens the user dialog from the device panel and enters two names in the user chooser. It then
 * picks one as the current user and checks that the dialog's list, the main window's user name,
 * the device panel's label and both user events follow.
 */
package com.fendador.platequality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fendador.platequality.PlateQuality.MainPanelEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.Test;

/**
 * The user dialog of the main window's device panel.
 */
public class UsersTest
{
	@Test
	public void addsUsersAndMakesOneTheCurrentUser() throws Exception
	{
		PlateQuality pq = Gui.app();
		List<MainPanelEvent> events = new ArrayList<MainPanelEvent>();
		pq.addMainEventListener(events::add);
		DevicePanel devicePanel = Gui.find(pq.getContentPane(), DevicePanel.class);
		Gui.later(devicePanel::displayUserDialog);
		UserDialog dialog = Gui.window(UserDialog.class);
		Gui.later(dialog::editUsers);
		UserChooser chooser = Gui.window(UserChooser.class);
		Gui.run(() -> {
			// One name per line; the list checked below must hold both names in the order typed.
			Gui.find(chooser, JTextArea.class).setText("Anna\nBen\n");
			chooser.doOk();
		});
		Gui.sync();
		PQSEditMenu users = Gui.field(dialog, "jcbUser");
		assertEquals(Arrays.asList("Anna", "Ben"), users.getAllNames());
		assertTrue(events.contains(MainPanelEvent.UserEditedEvent));

		Gui.run(() -> {
			// Choosing a name and pressing OK makes it the main window's current user.
			users.setSelectedItem("Ben");
			dialog.doOk();
		});
		Gui.sync();
		assertEquals("Ben", pq.getUserName());
		assertTrue(events.contains(MainPanelEvent.UserChangedEvent));
		assertEquals("Ben", ((JLabel)Gui.field(devicePanel, "jlUserName")).getText());
	}
}
