/*
 * Toolbar strip for the main window: seven fixed-size icon buttons, a blank spacer and two logos
 * on a grey background. Each button's listener forwards to a method on the PlateQuality parent,
 * which does the real work. The panel also registers as the parent's main-panel event listener so
 * that it can reload its localized tooltips on a language change and the refresh icon on a
 * settings change. Getters hand five of the buttons to other code.
 */
package com.fendador.platequality;

import com.fendador.platequality.images.ImageFinder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ButtonPanel extends javax.swing.JPanel implements PlateQuality.IMainPanelEventListener {

    /**
     * Target of every button action and the source of the main-panel events handled below.
     */
    private PlateQuality m_parent;

    public ButtonPanel(PlateQuality parent) {
        m_parent = parent;
        // The widgets must exist before registering, since HandleEvent writes to them as soon as
        // an event arrives.
        initComponents();

        m_parent.addMainEventListener(this);
    }

    private void initComponents() {
        // Components are created first, then configured, then placed by the GroupLayout at the
        // end, which refers to every one of them.
        btRefresh = new JButton();
        btJob = new JButton();
        btCustomer = new JButton();
        btCurve = new JButton();
        btPrint = new JButton();
        btHelp = new JButton();
        btFullImage = new JButton();
        jPanel1 = new JPanel();
        jlPlateQualityLogo = new JLabel();
        jlFendaDorLogo = new JLabel();

        // The grey 201, 201, 201 is shared by the panel, the spacer and the second logo label so
        // that they blend together.
        setBackground(new Color(201, 201, 201));
        // The refresh icon comes from the plate reader rather than the button helper, and it is
        // the only icon HandleEvent reloads, on a settings change.
        PlateQuality.getPlateReader().setButtonIcons(btRefresh, "refresh.png");
        // These tooltip keys are the same ones reread in HandleEvent; a button whose key is not
        // also listed there keeps its old language.
        btRefresh.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTRefresh"));
        // Setting the minimum, maximum and preferred size to the same 52 by 45 pins the button at
        // that size under the group layout; the other buttons and the spacer repeat this.
        btRefresh.setMaximumSize(new Dimension(52, 45));
        btRefresh.setMinimumSize(new Dimension(52, 45));
        btRefresh.setOpaque(false);
        btRefresh.setPreferredSize(new Dimension(52, 45));
        // Like every button below, the listener only forwards to a private method that makes one
        // call on the parent.
        btRefresh.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                refreshDeviceConnection(evt);
            }
        });

        // The other buttons get their icons by file name from PlateQualityButtonHelper.
        PlateQualityButtonHelper.setIcons(btJob, "job.png");
        btJob.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTJob"));
        btJob.setMaximumSize(new Dimension(52, 45));
        btJob.setMinimumSize(new Dimension(52, 45));
        btJob.setPreferredSize(new Dimension(52, 45));
        btJob.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                showJobDialog(evt);
            }
        });

        PlateQualityButtonHelper.setIcons(btCustomer, "customer.png");
        btCustomer.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTCustomer"));
        btCustomer.setMaximumSize(new Dimension(52, 45));
        btCustomer.setMinimumSize(new Dimension(52, 45));
        btCustomer.setPreferredSize(new Dimension(52, 45));
        btCustomer.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                showCustomerDialog(evt);
            }
        });

        PlateQualityButtonHelper.setIcons(btCurve, "curve.png");
        btCurve.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTCurve"));
        btCurve.setMaximumSize(new Dimension(52, 45));
        btCurve.setMinimumSize(new Dimension(52, 45));
        btCurve.setPreferredSize(new Dimension(52, 45));
        btCurve.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                showCurveDialog(evt);
            }
        });

        PlateQualityButtonHelper.setIcons(btPrint, "print.png");
        btPrint.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTPrint"));
        btPrint.setMaximumSize(new Dimension(52, 45));
        btPrint.setMinimumSize(new Dimension(52, 45));
        btPrint.setPreferredSize(new Dimension(52, 45));
        btPrint.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                showPrintDialog(evt);
            }
        });

        PlateQualityButtonHelper.setIcons(btHelp, "help.png");
        btHelp.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTHelp"));
        btHelp.setMaximumSize(new Dimension(52, 45));
        btHelp.setMinimumSize(new Dimension(52, 45));
        btHelp.setPreferredSize(new Dimension(52, 45));
        btHelp.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                showHelpDialog(evt);
            }
        });

        PlateQualityButtonHelper.setIcons(btFullImage, "fullimage.png");
        btFullImage.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTFullImage"));
        btFullImage.setMaximumSize(new Dimension(52, 45));
        btFullImage.setMinimumSize(new Dimension(52, 45));
        btFullImage.setPreferredSize(new Dimension(52, 45));
        btFullImage.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btFullImageshowDialog(evt);
            }
        });

        // Fixed English accessible name; HandleEvent does not update it on a language change.
        btFullImage.getAccessibleContext().setAccessibleName("Full Image");

        // Blank spacer in the button row, in the panel's grey so that it shows as a gap between
        // Print and Help.
        jPanel1.setBackground(new Color(201, 201, 201));
        jPanel1.setMaximumSize(new Dimension(52, 45));
        jPanel1.setMinimumSize(new Dimension(52, 45));
        jPanel1.setPreferredSize(new Dimension(52, 45));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The spacer's own layout gives it a minimum of 0, a preferred 52 wide and 27 tall, and
        // lets it grow without limit.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 52, Short.MAX_VALUE)
                );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 27, Short.MAX_VALUE)
                );

        // Logo images are looked up by file name through ImageFinder.
        jlPlateQualityLogo.setIcon(new ImageIcon(ImageFinder.getImageURL("bmp_PlateQuality.png")));
        jlPlateQualityLogo.setFocusable(false);
        jlPlateQualityLogo.setMaximumSize(new Dimension(155, 46));
        // Preferred width is 94 but the maximum is 155, so the layout may widen this logo.
        jlPlateQualityLogo.setMinimumSize(new Dimension(94, 46));
        jlPlateQualityLogo.setPreferredSize(new Dimension(94, 46));
        jlPlateQualityLogo.setRequestFocusEnabled(false);

        jlFendaDorLogo.setBackground(new Color(201, 201, 201));
        jlFendaDorLogo.setIcon(new ImageIcon(ImageFinder.getImageURL("xr_gl_c_rgb2.png")));
        jlFendaDorLogo.setFocusable(false);
        jlFendaDorLogo.setMaximumSize(new Dimension(78, 23));
        jlFendaDorLogo.setMinimumSize(new Dimension(78, 23));
        // Opaque with the grey background, so the label area around the icon is painted grey.
        jlFendaDorLogo.setOpaque(true);
        jlFendaDorLogo.setPreferredSize(new Dimension(78, 23));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Left to right: Refresh, Job, Customer, Curve, Full Image, Print, spacer, Help; then a
        // gap with a preferred 143 pixels that takes all extra width, pushing the two logos, 26
        // pixels apart, to the right edge.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(btRefresh, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btJob, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btCustomer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btCurve, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btFullImage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btPrint, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btHelp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 143, Short.MAX_VALUE)
                .add(jlPlateQualityLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(26, 26, 26)
                .add(jlFendaDorLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
                );
        // Buttons and logos share one baseline-aligned row, while the spacer sits in a separate
        // group below a container gap at a fixed 27 pixels.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(btRefresh, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(btJob, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(btCustomer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(btCurve, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(btFullImage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(btPrint, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(btHelp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jlFendaDorLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jlPlateQualityLogo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                );
    }

    /**
     * Each handler below ignores its event argument and makes one call on the parent.
     */
    private void btFullImageshowDialog(ActionEvent evt) {
        m_parent.displayFullImageDialog();
    }

    private void showHelpDialog(ActionEvent evt) {
        m_parent.displayHelpDialog();
    }

    private void showPrintDialog(ActionEvent evt) {
        m_parent.displayPrintDialog();
    }

    private void showCurveDialog(ActionEvent evt) {
        m_parent.showCurveDialog();
    }

    private void showCustomerDialog(ActionEvent evt) {
        m_parent.showCustomerDialog();
    }

    private void showJobDialog(ActionEvent evt) {
        m_parent.showJobDialog();
    }

    /**
     * Refresh asks the parent to reconnect to the device rather than just repainting.
     */
    private void refreshDeviceConnection(ActionEvent evt) {
        m_parent.reconnect();
    }

    // <editor-fold defaultstate="collapsed" desc="IMainPanelEventListener">
    public void HandleEvent(PlateQuality.MainPanelEvent evt) {
        // Events are compared by identity; any event other than these two is ignored.
        if (PlateQuality.MainPanelEvent.LanguageChangedEvent == evt) {
            // The bundle is read again here, so the tooltips follow whatever language is current
            // when the event arrives.
            ResourceBundle rsc = PlateQuality.getResourceBundle();
            btRefresh.setToolTipText(rsc.getString("ButtonTTRefresh"));
            btJob.setToolTipText(rsc.getString("ButtonTTJob"));
            btCustomer.setToolTipText(rsc.getString("ButtonTTCustomer"));
            btCurve.setToolTipText(rsc.getString("ButtonTTCurve"));
            // The Full Image tooltip is refreshed too, so all seven buttons are covered.
            btFullImage.setToolTipText(rsc.getString("ButtonTTFullImage"));
            btPrint.setToolTipText(rsc.getString("ButtonTTPrint"));
            btHelp.setToolTipText(rsc.getString("ButtonTTHelp"));
        } else if (PlateQuality.MainPanelEvent.SettingsChangedEvent == evt) {
            // Only the refresh icon depends on settings; the other icons stay as set in
            // initComponents.
            PlateQuality.getPlateReader().setButtonIcons(btRefresh, "refresh.png");
        }
    }
    // </editor-fold>

    public JButton getCurveButton() {
        // Getters return the live buttons held in the fields, so callers change the toolbar
        // itself.
        return btCurve;
    }

    public JButton getCustomerButton() {
        return btCustomer;
    }

    public JButton getFullImageButton() {
        return btFullImage;
    }

    public JButton getPrintButton() {
        return btPrint;
    }

    public JButton getJobButton() {
        return btJob;
    }
    // Variables declaration
    private JButton btCurve;
    private JButton btCustomer;
    private JButton btFullImage;
    private JButton btHelp;
    private JButton btJob;
    private JButton btPrint;
    private JButton btRefresh;
    private JPanel jPanel1;
    private JLabel jlPlateQualityLogo;
    private JLabel jlFendaDorLogo;
    // End of variables declaration
}
