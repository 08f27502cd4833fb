/*
 * Builds a modal dialog, owned by either a frame or another dialog, that shows a ProxyServerPanel
 * for proxy settings. Both constructors hand the owner to the superclass and then run the same
 * setup.
 */
package com.fendador.platequality;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

public class ProxyServerDialog extends JDialog 
{
    public static final int PREFERRED_WIDTH = 500; 
    public static final int PREFERRED_HEIGHT = 320;
    /**
     * Created in init with this dialog as its parent, so the panel's Cancel button can dispose the
     * dialog.
     */
    private ProxyServerPanel m_panel;        
    
    public ProxyServerDialog(Frame md) 
    {
        super(md);
        try 
        {
            init();
        }
        catch(Throwable e) 
        {
            e.printStackTrace(System.err);
            throw new IllegalStateException("Could not create the proxy server dialog", e);
        }
     }
    
    public ProxyServerDialog(Dialog md) 
    {
        super(md);
        try 
        {
            init();
        }
        catch(Throwable e) 
        {
            e.printStackTrace(System.err);
            throw new IllegalStateException("Could not create the proxy server dialog", e);
        }       
    }
    
    /**
     * Both constructors call this. Anything it throws is printed to standard error, and the constructor
     * then fails with an IllegalStateException.
     */
    private void init() 
    {
       // The panel is built before it is added, and it keeps this dialog so its Cancel handler can
       // close it.
       m_panel = new ProxyServerPanel(this);
       add(m_panel);
       // Because the dialog is modal, making it visible blocks the caller until the dialog is
       // disposed.
       this.setModal(true);
       this.setTitle(PlateQuality.getResourceBundle().getString("ProxyServerSettingsTitle"));
       this.requestFocus();
    }
}
