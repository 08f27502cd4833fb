/*
 * A modal dialog that wraps a PrintPanel built from a map of named Renderable items, with its
 * title read from the resource bundle. The static helpers build it for a Frame or a Dialog owner,
 * size it to 400 by 400 and centre it on the screen. Because the dialog is modal, setVisible
 * blocks until it is closed.
 */
package com.fendador.platequality;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.JDialog;

class PrintDialog extends JDialog
{
   private PrintPanel panel;
	
   public static void displayPrintDialog (Frame parent, LinkedHashMap<String, ? extends Renderable> hashMap)
   {
			
		int width  = 400;
		int height = 400;
			
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		PrintDialog printDlg = new PrintDialog (parent, hashMap);
		printDlg.setSize (width, height);
		printDlg.setModal (true);
			
		// Centres the dialog on the screen: on a 1920 by 1080 screen it is placed at 760, 340.
		int screenX = (screenSize.width / 2) - (width / 2);
		int screenY = (screenSize.height / 2) - (height / 2);
			
		printDlg.setLocation (screenX, screenY);
		printDlg.setVisible (true);
	}

   public static void displayPrintDialog (Dialog parent, LinkedHashMap<String, ? extends Renderable> hashMap)
   {
			
		int width  = 400;
		int height = 400;
			
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		PrintDialog printDlg = new PrintDialog (parent, hashMap);
      printDlg.setSize (width, height);
		printDlg.setModal (true);
			
		int screenX = (screenSize.width / 2) - (width / 2);
		int screenY = (screenSize.height / 2) - (height / 2);
			
		printDlg.setLocation (screenX, screenY);
		printDlg.setVisible (true);
	}
	
   public PrintDialog (Frame parent, HashMap<String, ? extends Renderable> hashMap)
   {
		super (parent);
      panel = new PrintPanel (this, hashMap);
      // Any exception from the setup is printed, and the dialog is still created, though it may
      // lack its title or panel.
      try
      {
         jbInit();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   public PrintDialog (Dialog parent, HashMap<String, ? extends Renderable> hashMap)
   {
		super (parent);
      panel = new PrintPanel (this, hashMap);
      try
      {
         jbInit();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   private void jbInit () throws Exception
   {
		// The title key PrintSelectionTitle must exist in the application's resource bundle.
		setModal (true);
		setTitle (PlateQuality.getResourceBundle ().getString ("PrintSelectionTitle"));
      this.add (panel);
   }
}
