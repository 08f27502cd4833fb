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
		final PlateQuality pq = Gui.app();
		final List<MainPanelEvent> events = new ArrayList<MainPanelEvent>();
		pq.addMainEventListener(new PlateQuality.IMainPanelEventListener() {
			public void HandleEvent(MainPanelEvent evt)
			{
				events.add(evt);
			}
		});
		final DevicePanel devicePanel = Gui.find(pq.getContentPane(), DevicePanel.class);
		Gui.later(new Runnable() {
			public void run()
			{
				devicePanel.displayUserDialog();
			}
		});
		final UserDialog dialog = Gui.window(UserDialog.class);
		Gui.later(new Runnable() {
			public void run()
			{
				dialog.editUsers();
			}
		});
		final UserChooser chooser = Gui.window(UserChooser.class);
		Gui.run(new Runnable() {
			public void run()
			{
				Gui.find(chooser, JTextArea.class).setText("Anna\nBen\n");
				chooser.doOk();
			}
		});
		Gui.sync();
		final PQSEditMenu users = Gui.field(dialog, "jcbUser");
		assertEquals(Arrays.asList("Anna", "Ben"), users.getAllNames());
		assertTrue(events.contains(MainPanelEvent.UserEditedEvent));

		Gui.run(new Runnable() {
			public void run()
			{
				users.setSelectedItem("Ben");
				dialog.doOk();
			}
		});
		Gui.sync();
		assertEquals("Ben", pq.getUserName());
		assertTrue(events.contains(MainPanelEvent.UserChangedEvent));
		assertEquals("Ben", ((JLabel)Gui.field(devicePanel, "jlUserName")).getText());
	}
}
