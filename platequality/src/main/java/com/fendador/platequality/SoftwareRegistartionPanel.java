/*
 * Collects an activation key from the user and registers it with the connected plate reader's
 * serial number through the registration web service. At construction the panel builds its
 * widgets, then asks the device for its serial number, which is stored in serialNumber and later
 * sent with the key when Register is clicked. The service reply is handed to RegistrationWrapper,
 * and the outcome code it leaves in a one-element array selects the message shown. The parent
 * dialog, m_parent, owns every message box and is disposed on success and on any device,
 * connection or decoding failure.
 */
package com.fendador.platequality;

import com.fendador.RegistrationWebService.RegistrationWebServiceClient;
import com.fendador.device.DeviceException;
import com.fendador.pqs.common.PQSFolders;
import com.fendador.pqs.deviceui.IPlateReaderUI;
import com.fendador.rs.RegistrationWrapper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;

/**
 * Takes an activation key and registers it, together with the connected device's serial number,
 * through the registration web service.
 */
class SoftwareRegistartionPanel extends javax.swing.JPanel
{
  /**
   * Serves both as the owner of every message dialog and as the window that gets disposed. The
   * panel never closes itself any other way.
   */
  private SoftwareRegistartionDialog m_parent;
  private IPlateReaderUI m_device;
  /**
   * Package-private. A new client replaces this one on each Register click, so it holds only the
   * latest attempt's client.
   */
  RegistrationWebServiceClient client;
  private PlateQuality m_PlateQuality;
  /**
   * Sent unchanged as the second argument of registerProduct.
   */
  private String serialNumber = "unknown serial number";
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JSeparator jSeparator1;
  private javax.swing.JButton m_btnCancel;
  private javax.swing.JButton m_btnRegister;
  private javax.swing.JButton m_btnUseProxy;
  private javax.swing.JTextArea m_lblActivationInstructions;
  private javax.swing.JLabel m_lblActivationKey;
  private javax.swing.JTextField m_tbxActivationKey;

  /** Creates new form SoftwareRegistartionPanel */
  public SoftwareRegistartionPanel(SoftwareRegistartionDialog parent, PlateQuality pq)
  {
    m_parent = parent;
    m_PlateQuality = pq;
    // initComponents must come first, because doCustomSetup hides m_btnUseProxy and would hit a
    // null field if the widgets did not exist yet.
    initComponents();
    doCustomSetup();
  }
  
  /**
   * The proxy button stays hidden. If the device is not connected, or querying it throws, an error
   * is shown and the dialog is disposed. serialNumber then keeps its default text.
   */
  private void doCustomSetup()
  {
    // Only visibility changes. The button's listener stays attached, so making it visible again
    // would make the proxy dialog reachable.
    m_btnUseProxy.setVisible(false);
    
    ResourceBundle rsc = PlateQuality.getResourceBundle();
    // The device is consulted only here. Registration later relies on the serial number captured
    // at this point, not on a fresh query.
    m_device = PlateQuality.getPlateReader();
    try
    {
      if (m_device.isConnected())
      {
        serialNumber = m_device.getSerialNumber();
      }
      else
      {
				// The message is shown with the parent as owner before that parent is disposed.
				MessageDialog.displayMessageDialog(m_parent,
						rsc.getString("ErrorCannotConnectToDevice"),
						true, rsc.getString("SoftwareRegistrationTitle"));
        // Disposing here happens while the constructor is still running. The constructor still
        // returns normally, so the caller receives a panel whose dialog is already gone.
        m_parent.dispose();
        return;
      }
    }
    catch (DeviceException de)
    {
      // Reached when either isConnected or getSerialNumber throws. The user sees the same message
      // as for a disconnected device.
      MessageDialog.displayMessageDialog(m_parent,
          rsc.getString("ErrorCannotConnectToDevice"),
          true, rsc.getString("SoftwareRegistrationTitle"));
      m_parent.dispose();
      return;
    }
  }
   
  private void openProxyServerSettingsDialog()
  {
    // Centres a 500x320 dialog on the screen. On a 1920x1080 screen it lands at (710, 380).
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    int width = 500;
    int height = 320;
    int screenX = (screenSize.width / 2) - (width / 2);
    int screenY = (screenSize.height / 2) - (height / 2);
    // The location is computed from the width and height constants, not from the dialog itself.
    // Changing setSize without changing those constants would leave the dialog off centre.
    JDialog proxyServer = new ProxyServerDialog(m_parent);
    proxyServer.setSize(width, height);
    proxyServer.setLocation(screenX, screenY);
    proxyServer.setVisible(true);
    proxyServer.requestFocus();
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents()
  {//GEN-BEGIN:initComponents
    jSeparator1 = new javax.swing.JSeparator();
    m_lblActivationKey = new javax.swing.JLabel();
    m_tbxActivationKey = new javax.swing.JTextField();
    m_btnCancel = new javax.swing.JButton();
    m_btnUseProxy = new javax.swing.JButton();
    m_btnRegister = new javax.swing.JButton();
    jScrollPane1 = new javax.swing.JScrollPane();
    m_lblActivationInstructions = new javax.swing.JTextArea();

    // Labels and button texts are read from the resource bundle once, at construction, and are not
    // refreshed afterwards.
    m_lblActivationKey.setText(PlateQuality.getResourceBundle().getString("LabelActivationKey"));

    m_btnCancel.setText(PlateQuality.getResourceBundle().getString("Cancel"));
    // Each button forwards its event to a private handler below. Cancel goes to close, Register to
    // registerActivationKey and the proxy button to openProxyServerSettings.
    m_btnCancel.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          close(evt);
        }
        });

        m_btnUseProxy.setText(PlateQuality.getResourceBundle().getString("ButtonUseProxy"));
        m_btnUseProxy.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          openProxyServerSettings(evt);
        }
        });

        m_btnRegister.setText(PlateQuality.getResourceBundle().getString("ButtonRegister"));
        m_btnRegister.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          registerActivationKey(evt);
        }
        });

        jScrollPane1.setBorder(null);
        // The text area is read-only, transparent and inside a borderless scroll pane, so the
        // instructions look like a wrapped label.
        m_lblActivationInstructions.setColumns(20);
        m_lblActivationInstructions.setEditable(false);
        // Style 1 is Font.BOLD.
        m_lblActivationInstructions.setFont(new java.awt.Font("SansSerif", 1, 13));
        m_lblActivationInstructions.setRows(2);
        m_lblActivationInstructions.setText(PlateQuality.getResourceBundle().getString("ActivationKeyInstructions"));
        m_lblActivationInstructions.setAutoscrolls(false);
        m_lblActivationInstructions.setOpaque(false);
        jScrollPane1.setViewportView(m_lblActivationInstructions);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
          layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
            .addContainerGap()
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
              .add(org.jdesktop.layout.GroupLayout.LEADING, jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 909, Short.MAX_VALUE)
              .add(org.jdesktop.layout.GroupLayout.LEADING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 909, Short.MAX_VALUE)
              .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(m_lblActivationKey)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(m_tbxActivationKey, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 826, Short.MAX_VALUE))
              .add(org.jdesktop.layout.GroupLayout.LEADING, layout.createSequentialGroup()
                .add(m_btnCancel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 594, Short.MAX_VALUE)
                .add(m_btnRegister)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(m_btnUseProxy)))
            .addContainerGap())
        );
        
        // Gives the three buttons one common width, taken from the widest of them.
        layout.linkSize(new java.awt.Component[] {m_btnCancel, m_btnRegister, m_btnUseProxy}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        // The instructions area is fixed at 73 pixels high. Longer translated text has to scroll
        // inside it rather than enlarge the panel.
        layout.setVerticalGroup(
          layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(layout.createSequentialGroup()
            .addContainerGap()
            .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 73, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
              .add(m_lblActivationKey)
              .add(m_tbxActivationKey, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
              .add(m_btnCancel)
              .add(m_btnUseProxy)
              .add(m_btnRegister))
            .addContainerGap(31, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents

  /**
   * Only reachable through m_btnUseProxy, which doCustomSetup hides.
   */
  private void openProxyServerSettings(java.awt.event.ActionEvent evt)
  {//GEN-FIRST:event_openProxyServerSettings
    openProxyServerSettingsDialog();
  }//GEN-LAST:event_openProxyServerSettings

  /**
   * The steps run in order: load the native library, send the key, configure the wrapper, decode
   * the reply, then show a message chosen by the outcome code. Each failure before the switch ends
   * the method early.
   */
  private void registerActivationKey(java.awt.event.ActionEvent evt)
  {// loads the Registration Processor Library
    try
    {
      System.out.println("about to load lib -- main");
      // A load failure is only logged; registration continues.
      System.loadLibrary("RegistrationProcessor");
    }
    catch (Error e)
    {
      System.out.println("load lib failed -- Main");
    }

// regWrap parameters
    int[] resultArray = new int[1];
    // Element 0 starts at 0 and is read after decodeResponse as the outcome code.
    ResourceBundle rsc = PlateQuality.getResourceBundle();
    // The same product string is passed to registerProduct and to decodeResponse, so both calls
    // see one value.
    String productName = "PQS 1.0";
    // The registration folder string is concatenated directly with the file name and passed to
    // decodeResponse.
    String fileName = PQSFolders.getRegistrationFolder() + "Registration Result";
    RegistrationWrapper regWrap = new RegistrationWrapper();
    try
      {
      // The text is taken as typed, without trimming. A key made only of spaces is therefore sent
      // as it is rather than as "blank code".
      String activationCode = m_tbxActivationKey.getText();
      // An empty key is sent as the text "blank code".
      if (activationCode.equalsIgnoreCase(""))
      {
        activationCode = "blank code";
      }

      String myResponse;
        // Any Exception or Error while creating the client or calling the service shows a
        // cannot-connect message and closes the dialog. Decoding is never reached in that case.
        try
        {
            client = new RegistrationWebServiceClient();
            // myResponse is definitely assigned past this block, because both catch branches
            // return.
            myResponse = client.registerProduct(activationCode, serialNumber, productName);
            System.out.println("myResponse was " + myResponse);
        } catch (Exception e)
        {
            e.printStackTrace();
            MessageDialog.displayMessageDialog(m_parent,
                    rsc.getString("ErrorCannotConnectToServer"),
                    true, rsc.getString("SoftwareRegistrationTitle"));
            m_parent.dispose();
            return;
        } catch (Error e)
        {
            e.printStackTrace();
            MessageDialog.displayMessageDialog(m_parent,
                    rsc.getString("ErrorCannotConnectToServer"),
                    true, rsc.getString("SoftwareRegistrationTitle"));
            m_parent.dispose();
            return;
        }
        // configure runs on the wrapper before decodeResponse.
        regWrap.configure();
        // The one-element array is passed so the call can report its outcome in element 0, which
        // the switch below reads.
        regWrap.decodeResponse(productName, activationCode, myResponse, fileName, resultArray);
      
      System.out.println("resultArray is " + resultArray[0]);
      } catch (Exception e)
      {
        // An exception from decoding also closes the dialog, with the same cannot-connect message.
        e.printStackTrace();
        MessageDialog.displayMessageDialog(m_parent,
            rsc.getString("ErrorCannotConnectToServer"),
            true, rsc.getString("SoftwareRegistrationTitle"));
        m_parent.dispose();
        return;
      }
    // Code 0 shows success and closes the dialog. Codes 1 to 4 show an activation-code error and
    // leave the dialog open for another try. Any other code shows nothing.
    switch (resultArray[0])
    {
        case 0:
            MessageDialog.displayMessageDialog(m_parent,
                    rsc.getString("RegistrationSuccess")
                    , true
                    , rsc.getString("SoftwareRegistrationTitle"));
            m_parent.dispose();
            break;
        // The key text field keeps its contents, so the user can correct the key and click
        // Register again.
        case 1:
            MessageDialog.displayMessageDialog(m_parent,
                    rsc.getString("ErrorActivationCode")
                    , true
                    , rsc.getString("SoftwareRegistrationTitle"));
            break;
        // Codes 2, 3 and 4 share one branch. It shows the same message as code 1.
        case 2:
        case 3:
        case 4:
            MessageDialog.displayMessageDialog(m_parent,
                    rsc.getString("ErrorActivationCode")
                    , true
                    , rsc.getString("SoftwareRegistrationTitle"));
            break;
        // Any other code leaves the dialog open with no feedback to the user.
        default:
            break;

    }    
  }//GEN-LAST:event_registerActivationKey

  /**
   * Cancel only disposes the dialog.
   */
  private void close(java.awt.event.ActionEvent evt)
  {//GEN-FIRST:event_close
    m_parent.dispose();
  }//GEN-LAST:event_close
}
