/*
 * Lays out a proxy settings form with two titled groups. The basic group holds a use-proxy
 * checkbox with address and port fields. The advanced group holds an authentication checkbox with
 * user name and password fields. A row of Cancel, Revert and Apply buttons sits below the groups.
 * Each checkbox has a listener that enables or disables the fields paired with it, and Cancel
 * disposes the owning dialog. All visible text comes from the PlateQuality resource bundle, so
 * labels change with the locale.
 */
package com.fendador.platequality;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

class ProxyServerPanel extends JPanel
{
    /**
     * The dialog hosting this panel; Close disposes it.
     */
    ProxyServerDialog m_parent;
    private JCheckBox m_cbxAuthenticationRequired;
    private JCheckBox m_cbxUseProxyServer;
    private JLabel m_lblPassword;
    private JLabel m_lblPort;
    private JLabel m_lblProxyAddress;
    private JLabel m_lblUserName;
    /**
     * A password field, so typed characters are masked on screen.
     */
    private JPasswordField m_tbxPassword;
    private JTextField m_tbxPort;
    private JTextField m_tbxProxyAddress;
    private JTextField m_tbxUserName;
    /**
     * Labelled Cancel in initComponents and wired to Close.
     */
    private JButton jButton1;
    /**
     * Labelled Apply in initComponents.
     */
    private JButton jButton2;
    /**
     * Labelled Revert in initComponents.
     */
    private JButton jButton3;
    /**
     * Titled border group for the basic settings: use-proxy checkbox, address and port.
     */
    private JPanel jPanel1;
    /**
     * Titled border group for the advanced settings: authentication checkbox, user name and
     * password.
     */
    private JPanel jPanel2;
    
    public ProxyServerPanel(ProxyServerDialog parent) 
    {
        // Stored before the components are built so that every listener created in initComponents
        // refers to a parent that is already set.
        m_parent = parent;
        initComponents();
    }
    // GEN-BEGIN:initComponents
    private void initComponents()
    {
        jPanel1 = new JPanel();
        m_cbxUseProxyServer = new JCheckBox();
        m_lblProxyAddress = new JLabel();
        m_lblPort = new JLabel();
        m_tbxProxyAddress = new JTextField();
        m_tbxPort = new JTextField();
        jPanel2 = new JPanel();
        m_cbxAuthenticationRequired = new JCheckBox();
        m_lblUserName = new JLabel();
        m_lblPassword = new JLabel();
        m_tbxUserName = new JTextField();
        m_tbxPassword = new JPasswordField();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();
        jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),PlateQuality.getResourceBundle().getString("BasicSettings"))); // NOI18N
        // The checkbox starts selected while the address and port fields keep their default
        // enabled state, which matches what UserProxyServerSelected would set.
        m_cbxUseProxyServer.setSelected(true);
        m_cbxUseProxyServer.setText(PlateQuality.getResourceBundle().getString("CheckboxLabelUseProxyServer")); // NOI18N
        // Removing the default border and margin lets the checkbox's box start at the same leading
        // edge as the labels below it.
        m_cbxUseProxyServer.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        m_cbxUseProxyServer.setMargin(new Insets(0, 0, 0, 0));
        // Fires on each user toggle and hands off to UserProxyServerSelected, which reads the new
        // state.
        m_cbxUseProxyServer.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                UserProxyServerSelected(evt);
            }
        });
        m_lblProxyAddress.setText(PlateQuality.getResourceBundle().getString("LabelProxyAddress"));
        m_lblPort.setText(PlateQuality.getResourceBundle().getString("LabelPort"));
        // The fields start with fixed default text, which the user can edit.
        m_tbxProxyAddress.setText("127.0.0.1");
        m_tbxPort.setText("8080");
        // Horizontally, the checkbox has its own row, followed by a label column, a gap and a
        // field column. The gap has a preferred width of 71 and can grow without limit, so extra
        // width goes there. The port field is fixed at 81 and the address field at 207, because
        // their minimum and maximum equal their preferred size. The address field is aligned to
        // the trailing edge.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(m_cbxUseProxyServer)
                .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(m_lblProxyAddress)
                .add(m_lblPort))
                .addPreferredGap(LayoutStyle.RELATED, 71, Short.MAX_VALUE)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(m_tbxPort, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                .add(GroupLayout.TRAILING, m_tbxProxyAddress, GroupLayout.PREFERRED_SIZE, 207, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        // Vertically, the checkbox comes first, then an address row and a port row. Each row is
        // baseline-aligned, so the label text lines up with the field text. The final container
        // gap can grow, so extra height ends up below the port row.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .add(m_cbxUseProxyServer)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(m_lblProxyAddress)
                .add(m_tbxProxyAddress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(m_lblPort)
                .add(m_tbxPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The advanced group follows the same pattern as the basic group, using the authentication
        // checkbox and the credential fields.
        jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), PlateQuality.getResourceBundle().getString("AdvancedSettings"))); // NOI18N
        m_cbxAuthenticationRequired.setText(PlateQuality.getResourceBundle().getString("CheckboxLabelAuthenticationRequired")); // NOI18N
        m_cbxAuthenticationRequired.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        m_cbxAuthenticationRequired.setMargin(new Insets(0, 0, 0, 0));
        m_cbxAuthenticationRequired.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                AuthenticationRequiredSelected(evt);
            }
        });
        m_lblUserName.setText(PlateQuality.getResourceBundle().getString("LabelUserName")); // NOI18N
        m_lblPassword.setText(PlateQuality.getResourceBundle().getString("LabelPassword")); // NOI18N
        // The credential fields start disabled because the authentication checkbox starts
        // unselected; AuthenticationRequiredSelected keeps the two in step afterwards.
        m_tbxUserName.setEnabled(false);
        m_tbxPassword.setEnabled(false);
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Like the basic group, except that the field column is a non-resizable parallel group.
        // The column stays at its preferred width, set by the user name field's 207, and any extra
        // width goes into the gap, whose preferred width is 89.
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(m_cbxAuthenticationRequired)
                .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(m_lblUserName)
                .add(m_lblPassword))
                .addPreferredGap(LayoutStyle.RELATED, 89, Short.MAX_VALUE)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING, false)
                .add(m_tbxPassword)
                .add(m_tbxUserName, GroupLayout.DEFAULT_SIZE, 207, Short.MAX_VALUE))))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel2Layout.createSequentialGroup()
                .add(m_cbxAuthenticationRequired)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(m_lblUserName)
                .add(m_tbxUserName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(m_lblPassword)
                .add(m_tbxPassword, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Only this button is given a listener in this method.
        jButton1.setText(PlateQuality.getResourceBundle().getString("Cancel"));
        jButton1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                Close(evt);
            }
        });
        jButton2.setText(PlateQuality.getResourceBundle().getString("ButtonApply"));
        jButton3.setText(PlateQuality.getResourceBundle().getString("ButtonRevert"));
        // The panel's own layout stacks the basic group, the advanced group and the button row.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Both groups stretch to the full panel width. In the button row, Cancel sits at the left,
        // and a stretchable gap with a preferred width of 179 pushes Revert and Apply to the
        // right.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel2, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                .add(jPanel1, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                .add(layout.createSequentialGroup()
                .add(jButton1)
                .addPreferredGap(LayoutStyle.RELATED, 179, Short.MAX_VALUE)
                .add(jButton3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButton2)))
                .addContainerGap())
        );
        // Linking the buttons horizontally gives all three the width of the widest, so labels of
        // different lengths in a translation still produce equal buttons.
        layout.linkSize(new Component[] {jButton1, jButton2, jButton3}, GroupLayout.HORIZONTAL);
        // The groups keep their preferred heights, the buttons are baseline-aligned, and the last
        // gap absorbs any extra height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jButton1)
                .add(jButton2)
                .add(jButton3))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    } //GEN-END:initComponents
    
    /**
     * Disposes the whole dialog rather than hiding this panel; no field values are read here.
     */
    private void Close(ActionEvent evt)//GEN-FIRST:event_Close
    {//GEN-HEADEREND:event_Close
        m_parent.dispose();
    }//GEN-LAST:event_Close
    
    /**
     * Reads the checkbox state when the event fires and applies it to both credential fields
     * together. Disabling a field does not clear its text.
     */
    private void AuthenticationRequiredSelected(ActionEvent evt)//GEN-FIRST:event_AuthenticationRequiredSelected
    {//GEN-HEADEREND:event_AuthenticationRequiredSelected
        m_tbxUserName.setEnabled(m_cbxAuthenticationRequired.isSelected());
        m_tbxPassword.setEnabled(m_cbxAuthenticationRequired.isSelected());
    }//GEN-LAST:event_AuthenticationRequiredSelected
    
    /**
     * Same pattern as the authentication handler, applied to the address and port fields.
     */
    private void UserProxyServerSelected(ActionEvent evt)//GEN-FIRST:event_UserProxyServerSelected
    {//GEN-HEADEREND:event_UserProxyServerSelected
        m_tbxProxyAddress.setEnabled(m_cbxUseProxyServer.isSelected());
        m_tbxPort.setEnabled(m_cbxUseProxyServer.isSelected());
    }//GEN-LAST:event_UserProxyServerSelected
    
}
