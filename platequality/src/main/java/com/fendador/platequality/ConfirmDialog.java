/*
 * Asks a yes/no question in a modal dialog and returns the answer to the caller. The static
 * helpers centre a 300x100 dialog and show it modally, so setVisible blocks until the dialog is
 * dismissed. The answer comes back through a BooleanMutable shared with the button handler.
 */
package com.fendador.platequality;

import com.fendador.pqs.common.BooleanMutable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConfirmDialog extends JDialog implements ActionListener {
	private JLabel jlMessage;
	private JPanel jpButtonPanel;
	private JButton jbYes;
	private JButton jbNo;
	/**
	 * Shared with the static helper that created it; actionPerformed writes the answer into it
	 * before the dialog closes.
	 */
	private BooleanMutable flag;

	/**
	 * The flag starts false, so closing the window without pressing a button returns false. The
	 * result is read only after the modal setVisible call returns.
	 */
	public static boolean displayConfirmDialog(JDialog parent, String message) {

        int width = 300,
                height = 100;
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		BooleanMutable flag = new BooleanMutable(false);
        ConfirmDialog dialog = new ConfirmDialog(parent, flag, message);

        // Centres the fixed size; e.g. a 1280x1024 screen gives x = 640-150 = 490 and y = 512-50 =
        // 462.
        int screenX = screenSize.width/2-width/2;
        int screenY = screenSize.height/2-height/2;

        dialog.setSize(width, height);
        dialog.setLocation(screenX, screenY);
        dialog.setModal(true);

        dialog.setVisible(true);

		return flag.getValue();
	}

	public static boolean displayConfirmDialog(Frame parent, String message) {

        int width = 300,
                height = 100;
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		BooleanMutable flag = new BooleanMutable(false);
        ConfirmDialog dialog = new ConfirmDialog(parent, flag, message);

        int screenX = screenSize.width/2-width/2;
        int screenY = screenSize.height/2-height/2;

        dialog.setSize(width, height);
        dialog.setLocation(screenX, screenY);
        dialog.setModal(true);

        dialog.setVisible(true);

		return flag.getValue();
	}

	private void init(String message)
	{
		setLayout(new BorderLayout());

		jlMessage		= new JLabel(message);
		add(jlMessage, "Center");

		// The blank labels pad the message away from the left and right edges.
		JLabel jlWest	= new JLabel("          ");
		JLabel jlEast	= new JLabel("          ");
		add(jlWest, "West");
		add(jlEast, "East");

		jlMessage.setVisible(true);

		jpButtonPanel	= new JPanel();
		jpButtonPanel.setLayout(new FlowLayout());
		jbYes			= new JButton(PlateQuality.getResourceBundle().getString("Yes"));
		jbYes.addActionListener(this);
		jbNo			= new JButton(PlateQuality.getResourceBundle().getString("No"));
		jbNo.addActionListener(this);
		jpButtonPanel.add(jbYes);
		jpButtonPanel.add(jbNo);

		add(jpButtonPanel, "South");

		jbYes.setVisible(true);
		jbNo.setVisible(true);
	}

	public ConfirmDialog(JDialog parent, BooleanMutable flag, String message)
	{
		super(parent);		
		this.flag = flag;
		init(message);
	}

	public ConfirmDialog(Frame parent, BooleanMutable flag, String message)
	{
		super(parent);		
		this.flag = flag;
		init(message);
	}

	/**
	 * Any source other than the Yes button, including No, records false; hiding and disposing then
	 * ends the caller's modal wait.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == jbYes) {
			flag.setValue(true);
		} else {
			flag.setValue(false);
		}

		setVisible(false);
		dispose();
	}

}
