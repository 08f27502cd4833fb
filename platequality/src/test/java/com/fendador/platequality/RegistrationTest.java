package com.fendador.platequality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fendador.pqs.common.PQSFolders;
import com.fendador.rs.RegistrationWrapper;

import java.io.File;
import java.net.ServerSocket;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

import registrationserver.RegistrationServer;

/**
 * Registering an activation key from the registration dialog of the main window, with the
 * simulated PlateScope connected, through the JVM's HTTP proxy settings as a user points the
 * program at a registration server.
 */
public class RegistrationTest
{
	private static final ResourceBundle RSC = PlateQuality.getResourceBundle();

	@Test
	public void theRefusingServerLeavesTheSoftwareUnregistered() throws Exception
	{
		RegistrationServer server = new RegistrationServer(0);
		server.start();
		try
		{
			assertEquals(RSC.getString("ErrorActivationCode"), register(server.getPort()));
		}
		finally
		{
			server.stop();
		}
		String keyFile = PQSFolders.getRegistrationFolder() + "Registration Result";
		assertFalse(new File(keyFile).exists());
		RegistrationWrapper wrapper = new RegistrationWrapper();
		wrapper.configure();
		assertEquals(RegistrationWrapper.IS_REG_NOT_REGISTERED,
				wrapper.isRegistered(PlateQuality.getPlateReader().getSerialNumber(), keyFile));
	}

	@Test
	public void noServerShowsTheCannotConnectMessage() throws Exception
	{
		int closed;
		try (ServerSocket socket = new ServerSocket(0))
		{
			closed = socket.getLocalPort();
		}
		assertEquals(RSC.getString("ErrorCannotConnectToServer"), register(closed));
	}

	/**
	 * Types a key into the dialog the menu opens and presses Register with the proxy on that
	 * loopback port; answers the message shown, after closing it and the dialog.
	 */
	private static String register(int proxyPort) throws Exception
	{
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(proxyPort));
		PlateQuality pq = Gui.app();
		Gui.connected();
		Gui.later(pq::displayRegistrationDialog);
		SoftwareRegistartionDialog dialog = Gui.window(SoftwareRegistartionDialog.class);
		SoftwareRegistartionPanel panel = Gui.find(dialog, SoftwareRegistartionPanel.class);
		JTextField key = Gui.field(panel, "m_tbxActivationKey");
		JButton registerButton = Gui.field(panel, "m_btnRegister");
		Gui.run(() -> key.setText("ABCD-1234-EFGH-5678"));
		Gui.later(registerButton::doClick);
		MessageDialog message = Gui.window(MessageDialog.class);
		String text = Gui.<JTextArea>field(message, "jlMessage").getText();
		Gui.run(Gui.<JButton>field(message, "jbOk")::doClick);
		Gui.run(dialog::dispose);
		return text;
	}
}
