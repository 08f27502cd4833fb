/*
 * Modal dialog holding the registration panel at a fixed 700 x 180 size, titled from the resource
 * bundle.
 */
package com.fendador.platequality;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

public class SoftwareRegistartionDialog extends javax.swing.JDialog
{
    public static final int PREFERRED_HEIGHT = 180;
    public static final int PREFERRED_WIDTH = 700;
 
    private SoftwareRegistartionPanel m_panel;
    private PlateQuality m_PlateQuality;
	
    public SoftwareRegistartionDialog(java.awt.Frame parent)
    {
      super(parent);
      // The frame must be the PlateQuality window, or the cast throws before init runs.
      m_PlateQuality = (PlateQuality)parent;
      try
      {
        init();
      }
      catch(Throwable th)
      {
        // Failures in init are only printed, so the dialog can still be shown half-built.
        th.printStackTrace(System.err);
      }	
    }

    public SoftwareRegistartionDialog(java.awt.Dialog parent)
    {
      // This path leaves m_PlateQuality null, so the panel receives null.
      super(parent);
      try
      {
        init();
      }
      catch(Throwable th)
      {
        th.printStackTrace(System.err);
      }	
    }

    private void init()
    {
      m_panel = new SoftwareRegistartionPanel(this, m_PlateQuality);
      add(m_panel);

        setModal(true);
        setTitle(PlateQuality.getResourceBundle().getString("SoftwareRegistrationTitle"));
        setSize(PREFERRED_WIDTH, PREFERRED_HEIGHT);
      requestFocus();
    }
}
