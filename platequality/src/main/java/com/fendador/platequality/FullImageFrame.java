/*
 * Shows the parent's full image in a dialog that hosts a FullImageDialog panel, titled from the
 * resource bundle. Closing it cancels any measurement in progress, then has the parent complete
 * and reconnect before disposing. Ctrl+C copies to the clipboard.
 */
package com.fendador.platequality;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;

class FullImageFrame extends JDialog implements KeyListener
{
	private FullImageDialog panel;
	private PlateQuality m_parent;

	public FullImageFrame(PlateQuality parent)
	{
		super(parent);
		panel = new FullImageDialog(this, parent);
		m_parent = parent;
		try
		{
			jbInit();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		add(panel);
		setTitle(PlateQuality.getResourceBundle().getString("FullImageTitle"));
		setAlwaysOnTop(false);
	}

	void closeWindow()
	{
		if (panel.isMeasuring())
		{
			panel.cancelMeasurement();
			m_parent.completedMeasurement();
			m_parent.reconnect();
		}
		setVisible(false);
		dispose();
	}

	public void keyPressed(KeyEvent e)
	{
		handleKeyEvent(e);
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
		handleKeyEvent(e);
	}

	public void handleKeyEvent(KeyEvent e)
	{
		// Pressed and typed events both land here. Only Ctrl+C acts, and every other key is
		// ignored.
		if (e.getKeyCode() == KeyEvent.VK_C && e.isControlDown())
		{
			panel.setClipboard();
		}
	}
}
