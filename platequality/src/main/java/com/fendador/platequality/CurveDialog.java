/*
 * Hosts a CurvePanel in its own window, sized independently of the parent window. displayDialog
 * sizes the dialog to 900x775, shrunk to the screen when the screen is smaller, centres it and
 * shows it. Ctrl+C is handled by a key listener that is added when the window is activated or
 * gains focus and removed when it loses focus, and it asks the panel to copy to the clipboard.
 * Closing the window hides it, closes the panel's image dialog and returns focus to the main
 * window.
 */
package com.fendador.platequality;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

/**
 * @description This class does not depend on a parent for its size
 */
public class CurveDialog extends JDialog implements WindowListener,
		KeyListener, WindowFocusListener {

	private PlateQuality parent;
	private CurvePanel panel;
	/**
	 * Set true by the constructor and reset to false by displayDialog after the dialog is shown;
	 * while it is true, gaining focus also requests focus.
	 */
	private static boolean PQS308 = false;

	public static CurveDialog displayDialog(PlateQuality mainWindow) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		int width = 900;
		int height = 775;

		// On an 800-pixel-wide screen the width becomes 800, so screenX = 400-400 = 0.
		if (screenSize.width < 900)
			width = screenSize.width;
		if (screenSize.height < 725)
			height = screenSize.height;

		int screenX = screenSize.width / 2 - width / 2;
		int screenY = screenSize.height / 2 - height / 2;

		CurveDialog curveDlg = new CurveDialog(mainWindow);
		curveDlg.setSize(width, height);
		curveDlg.setLocation(screenX, screenY);

		curveDlg.setVisible(true);
		curveDlg.requestFocus();

		PQS308 = false;

		return curveDlg;
	}

	public CurveDialog(PlateQuality parent) {
		super(parent);
		this.parent = parent;

		panel = new CurvePanel(this);
		addWindowFocusListener(this);
		addWindowListener(this);

		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		PQS308 = true;
	}

	public static boolean getDebug308() {
		return PQS308;
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
		addKeyListener(this);
		if (PQS308) {
		}
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	/**
	 * The dialog is hidden, not disposed, so the same instance and its panel remain available
	 * afterwards.
	 */
	public void windowClosing(WindowEvent e) {
		setVisible(false);
		panel.closeImageDialog();
		parent.requestFocus();
	}

	public void windowOpened(WindowEvent e) {
	}

	CurvePanel getCurvePanel() {
		return panel;
	}

	private void jbInit() throws Exception {
		add(panel);

		setTitle(PlateQuality.getResourceBundle().getString("CurveTitle"));
		
		getContentPane().setBackground(new Color(0xc9,0xc9,0xc9));
		setAlwaysOnTop(false);
	}

	public void keyPressed(KeyEvent e) {

		handleKeyEvent(e);

	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
		handleKeyEvent(e);
	}

	/**
	 * Acts only when C is pressed with Control held; all other keys are ignored.
	 */
	public void handleKeyEvent(KeyEvent e) {

		if (e.getKeyCode() == KeyEvent.VK_C
				&& (e.isControlDown() == true)) {
			panel.setClipboard();
		}
	}

	public void windowGainedFocus(WindowEvent e) {
		addKeyListener(this);
		if (PQS308) {
			requestFocus();
		}
	}

	/**
	 * Removing the listener here pairs with the additions on activation and focus gain.
	 */
	public void windowLostFocus(WindowEvent e) {
		removeKeyListener(this);
	}

}
