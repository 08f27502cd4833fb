/*
 * Modal dialog that loads a whole text file into an editor pane and, on OK, writes the edited text
 * back over the same file. If loading fails, m_bError is set and an error message replaces the
 * text; OK then only closes the dialog, so the message never lands in the file. A write failure
 * also sets m_bError and shows the error in the title, so a second OK closes without retrying.
 * Both buttons end by disposing the dialog through onCancel.
 */
package com.fendador.platequality;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

public class EditControlDlg extends JDialog
{
	JEditorPane epEditArea;	
	ButtonPanel buttonPanel;
	String m_strFileName;
	/**
	 * Set by a failed read or write; once true, OK no longer writes.
	 */
	boolean m_bError;
	
	public EditControlDlg(JDialog parent, String strFileName )
	{
		super(parent);
		try
		{
			// A null file name throws here and is caught below, leaving the dialog without content
			// or buttons.
			m_strFileName = new String( strFileName );
			m_bError = false;
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	
	}

	private void jbInit() throws Exception
	{
		setModal(true);
		MessageFormat formatter = new MessageFormat("");
		formatter.setLocale( Locale.getDefault() );
		Object[] messageArgs = { (Object)m_strFileName };
				
		//Create an editor area and add it to the dialog
		epEditArea = new JEditorPane();
		try
		{
			//Load the file
			BufferedInputStream in = new BufferedInputStream( new FileInputStream( new File( m_strFileName ) ) );
			// The buffer is sized from available(), and the bytes are decoded with the platform
			// default charset; onOK encodes with that same default.
			byte[] b = new byte[ in.available() ];
			in.read( b, 0, b.length );
			
			epEditArea.setText( new String( b, 0, b.length ) );
			in.close();
			
			formatter.applyPattern(PlateQuality.getResourceBundle().getString("Editing" ));
			setTitle( formatter.format( messageArgs ) );
		}
		//Can't load file, show an error instead
		catch( IOException ioe )
		{
			m_bError = true;
			formatter.applyPattern(PlateQuality.getResourceBundle().getString("ErrorOpening" ));
			epEditArea.setText( formatter.format( messageArgs ) );
			setTitle(PlateQuality.getResourceBundle().getString("ReadError"));
		}
		finally
		{
			// Runs on success and on failure, so the dialog always gets the editor and the
			// buttons.
			buttonPanel = new ButtonPanel();
			getContentPane().add( epEditArea, BorderLayout.CENTER );
			getContentPane().add( buttonPanel, BorderLayout.SOUTH );
		}
	}
	
	class ButtonPanel extends JPanel
	{
		private JButton btOK;
		private JButton btCancel;
		public ButtonPanel()
		{
			setLayout( new GridLayout( 1, 2 ) );	

			btOK = new JButton(PlateQuality.getResourceBundle().getString("OK"));
			add( btOK );
			btOK.addActionListener(
			    new ActionListener()
			    {
					public void actionPerformed( ActionEvent e ){onOK( e );}	
				});
						
			btCancel = new JButton(PlateQuality.getResourceBundle().getString("Cancel"));
			add( btCancel );
			btCancel.addActionListener(
			    new ActionListener()
			    {
					public void actionPerformed( ActionEvent e ){onCancel( e );}	
				});				
		}
		
		public void onOK( ActionEvent e )
		{
			//If there was an error, then revert to canceling.
			if( m_bError )
			{
				onCancel( e );
				return;
			}
			try
			{
				//Attempt to open the file for writing.
				BufferedOutputStream out = new BufferedOutputStream( new FileOutputStream( new File( m_strFileName ) ) );
				try
				{
					byte[] b = epEditArea.getText().getBytes();
					out.write( b, 0, b.length );
				}
				finally
				{
					// Closes the stream even when write throws; the IOException still reaches the
					// handler below and the dialog stays open.
					out.close();
				}
				onCancel( e );
			}
			//If we have trouble writing the file, spit up an error message
			catch( IOException ioe )
			{
				m_bError = true;
				MessageFormat formatter = new MessageFormat("");
				formatter.setLocale( Locale.getDefault() );
				Object[] messageArgs = { (Object)m_strFileName };
				
				formatter.applyPattern(PlateQuality.getResourceBundle().getString("WriteError"));
				setTitle( formatter.format(messageArgs) );				
			}	
		}
		
		public void onCancel( ActionEvent e )
		{
			try
			{
				// Climbs from this panel through the content pane, layered pane and root pane to
				// the dialog; any other nesting fails the cast and exits the program.
				EditControlDlg parent = (EditControlDlg)getParent().getParent().getParent().getParent();
				parent.dispose();
			}
			catch( ClassCastException cce )
			{
				System.out.println( "Caught ClassCastException: " + cce.toString() );
				System.exit( 0 );
			}
		}	
	}
}
