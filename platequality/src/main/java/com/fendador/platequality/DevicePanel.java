/*
 * Shows the connected plate reader in a Swing panel: the current user, a device picture, name,
 * serial number and firmware version, and a row of five chooser buttons for media,
 * positive/negative, units, screening and illumination. The owning PlateQuality window sends
 * global events to HandleEvent. The connected and awake events call getDeviceSettings, which pulls
 * values from the plate reader, fills the choosers and decides which are shown for the reported
 * device type. User picks come back through chooserSelectionChanged, which writes them to the
 * device; the shared m_updateDevice flag stops it writing while a media change is rebuilding the
 * illumination chooser. The choosers start hidden and stay so until a connected device has been
 * read.
 */
package com.fendador.platequality;

import com.fendador.device.DeviceException;
import com.fendador.device.DeviceType;
import com.fendador.dot.IlluminationSetting;
import com.fendador.dot.MediaType;
import com.fendador.dot.PositiveNegative;
import com.fendador.dot.Screening;
import com.fendador.dot.Units;
import com.fendador.platequality.PlateQuality.IMainPanelEventListener;
import com.fendador.platequality.PlateQuality.MainPanelEvent;
import com.fendador.platequality.images.ImageFinder;
import com.fendador.pqs.datastore.DatastoreException;
import com.fendador.pqs.datastore.IPersistenceManager;
import com.fendador.pqs.datastore.User;
import com.fendador.pqs.deviceui.IPlateReaderUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DevicePanel extends JPanel implements IMainPanelEventListener, IChooserButtonSelectionListener
{
    /**
     * Background picture, loaded and scaled on the first paint and then reused on every later
     * paint.
     */
    private Image backgroundImage;
    /**
     * Owner window, used to reach the plate reader and the current user when events arrive; parent
     * holds the same object and is used only as the owner of the error dialog.
     */
    private PlateQuality m_owner;
	private IPersistenceManager manager;
	private PlateQuality parent;
	/**
	 * When false, chooserSelectionChanged reads selections but does not write them to the device.
	 * It is cleared only while a media change updates the illumination chooser, and is set back in
	 * a finally block.
	 */
	private boolean m_updateDevice;
	
	// Variables declaration - do not modify
	private com.fendador.platequality.ChooserButton chooserButton3;
	private com.fendador.platequality.ChooserButton cbUnits;
	private com.fendador.platequality.ChooserButton cbLED;
	private javax.swing.JButton btUsers;
	private javax.swing.JLabel jlDevice;
	private javax.swing.JLabel jlDeviceImage;
	private javax.swing.JLabel jlDeviceValue;
	private javax.swing.JLabel jlSerialNo;
	private javax.swing.JLabel jlSerialNoValue;
	private javax.swing.JLabel jlUserName;
	private javax.swing.JLabel jlVersion;
	private javax.swing.JLabel jlVersionValue;
	private com.fendador.platequality.ChooserButton cbMedia;
	private com.fendador.platequality.ChooserButton cbPosNeg;
	private com.fendador.platequality.ChooserButton cbScreening;
	// End of variables declaration

	public DevicePanel(PlateQuality owner)
	{
		// parent and manager must be set before initComponents, because it looks up the current
		// user through manager and reports datastore errors against parent.
		parent = owner;
		manager = PlateQuality.getPersistanceManager();
		m_owner = owner;
		initComponents();
		customInit();
		
		// Set only after the components exist, so selection callbacks from this point on write
		// through to the device.
		m_updateDevice = true;
		manager = PlateQuality.getPersistanceManager();
		
		// Change the user
		btUsers.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				displayUserDialog();
			}
		});
        
        // The device picture stays visible in every state; events change only its icon.
        jlDeviceImage.setVisible(true);
        
		// Listen for global events
		owner.addMainEventListener(this);
	}
    
    /**
     * Custom initialization
     */
    public void customInit()
    {
        // Each chooser starts hidden and reports its selections back to this panel.
        // getDeviceSettings decides later which ones appear for the connected device type.
        cbMedia.setVisible(false);
        cbMedia.addSelectionListener(this);
        
        cbPosNeg.setVisible(false);
        cbPosNeg.addSelectionListener(this);
        
        cbUnits.setVisible(false);
        cbUnits.addSelectionListener(this);

        cbScreening.setVisible(false);
        cbScreening.addSelectionListener(this);
  
        cbLED.setVisible(false);
        cbLED.addSelectionListener(this);
    }
	
    /**
     * Display the User dialog
     */
    public void displayUserDialog()
    {
        // The dialog is centred on the screen. For example, on a 1920x1080 screen x = 960 - 250 =
        // 710 and y = 540 - 65 = 475.
        final int width = 500;
        final int height = 130;
        
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int x = dim.width / 2 - (width / 2);
        int y = dim.height / 2 - (height / 2);

        // Create it
		UserDialog userDlg = new UserDialog(this);
        userDlg.setSize(width, height);
        userDlg.setLocation(x, y);
        userDlg.setVisible(true);
    }
    
	/**
	 * Set user
	 */
	public void setUser(User user)
	{
		// A null user clears the label rather than leaving the previous name on show.
		if(user != null)
			jlUserName.setText(user.getName());
		else
			jlUserName.setText("");
	}

	/**
	 * Set device name
	 */
	public void setDeviceName(String deviceName)
	{
		jlDeviceValue.setText(deviceName);

	}

	/**
	 * Set serial number
	 */
	public void setSerialNumber(String serialNum)
	{
		jlSerialNoValue.setText(serialNum);
	}

	/**
	 * Set firmware version
	 */
	public void setFirmwareVersion(String version)
	{
		jlVersionValue.setText(version);
	}

	/**
	 * Paint the components
	 */
	@Override
    public void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		if (backgroundImage == null) 
		{
	        // Because the scaled image is cached, it keeps the width and height the panel had at
	        // its first paint; later resizes draw that same image at the top-left corner.
	        backgroundImage = Toolkit.getDefaultToolkit().getImage(ImageFinder.getImageURL("PanelMainEdit.png"));	
	        backgroundImage = backgroundImage.getScaledInstance(getWidth(), getHeight(),Image.SCALE_DEFAULT);
	    }        
	    
	    g.drawImage(backgroundImage,  0,  0, this);
	}
	
	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	//GEN-BEGIN:initComponents
	private void initComponents() {
		chooserButton3 = new ChooserButton();
		btUsers = new JButton();
		jlDevice = new JLabel();
		jlSerialNo = new JLabel();
		jlVersion = new JLabel();
		jlUserName = new JLabel();
		jlDeviceImage = new JLabel();
		jlDeviceValue = new JLabel();
		jlSerialNoValue = new JLabel();
		jlVersionValue = new JLabel();
		cbPosNeg = new ChooserButton();
        // Positive/negative and units keep these descriptions and icons for every device; only a
        // language change reloads their descriptions.
        cbPosNeg.setDescriptions(DevicePositiveNegativeSetting.getDescriptions());
        cbPosNeg.setIcons(DevicePositiveNegativeSetting.ICON_NAMES);
		cbUnits = new ChooserButton();
        cbUnits.setDescriptions(DeviceUnitsSetting.getDescriptions());
        cbUnits.setIcons(DeviceUnitsSetting.ICON_NAMES);
		cbScreening = new ChooserButton();
        cbScreening.setDescriptions(DeviceScreeningSetting.getDescriptions());
        cbScreening.setIcons(DeviceScreeningSetting.getIconNames());
		cbLED = new ChooserButton();
        cbLED.setDescriptions(DeviceIlluminationSetting.getDescriptions());
        cbLED.setIcons(DeviceIlluminationSetting.getIconNames());
		cbMedia = new ChooserButton();
        cbMedia.setDescriptions(DeviceMediaTypeSetting.getDescriptions());
        cbMedia.setIcons(DeviceMediaTypeSetting.getIconNames());

		// chooserButton3 is created and labelled but never placed in the layout below, so it never
		// appears.
		chooserButton3.setText("chooserButton3");

		setBackground(new Color(201, 201, 201));
        PlateQualityButtonHelper.setIcons(btUsers, "users.png");
		btUsers.setToolTipText(PlateQuality.getResourceBundle().getString("ButtonTTChangeUser"));

		jlDevice.setText(PlateQuality.getResourceBundle().getString("DeviceDevice"));

		jlSerialNo.setText(PlateQuality.getResourceBundle().getString("DeviceSerialNo"));

		jlVersion.setText(PlateQuality.getResourceBundle().getString("DeviceVersion"));

        // Use the current user
		try
		{
            // A null current user shows an empty name. A datastore failure is reported in a
            // message dialog, and construction of the panel goes on.
            final User currentUser = User.getCurrentUser(manager);
            String userName = (currentUser != null) ? currentUser.getName() : "";
            jlUserName.setText(userName);
        }
        catch(DatastoreException dse)
        {
            MessageDialog.displayMessageDialog(parent, dse.getMessage(), true);
        }
		jlUserName.setMinimumSize(new Dimension(0, 25));
		jlUserName.setPreferredSize(new Dimension(0, 25));

		// The starting picture comes from whichever plate reader is selected; connect, wake-up and
		// first-time settings events replace it later.
		jlDeviceImage.setIcon(PlateQuality.getPlateReader().getIcon("device.png"));
        
		jlDeviceValue.setFont(new java.awt.Font("SansSerif", 0, 10));

		jlSerialNoValue.setFont(new java.awt.Font("SansSerif", 0, 10));

		jlVersionValue.setFont(new java.awt.Font("SansSerif", 0, 10));

		// All five choosers are fixed at 29x29 pixels and are non-opaque, so the background image
		// shows around their icons.
		cbPosNeg.setMaximumSize(new Dimension(29, 29));
		cbPosNeg.setMinimumSize(new Dimension(29, 29));
		cbPosNeg.setOpaque(false);
		cbPosNeg.setPreferredSize(new Dimension(29, 29));

		cbUnits.setMaximumSize(new Dimension(29, 29));
		cbUnits.setMinimumSize(new Dimension(29, 29));
		cbUnits.setOpaque(false);
		cbUnits.setPreferredSize(new Dimension(29, 29));

		cbScreening.setMaximumSize(new Dimension(29, 29));
		cbScreening.setMinimumSize(new Dimension(29, 29));
		cbScreening.setOpaque(false);
		cbScreening.setPreferredSize(new Dimension(29, 29));

		cbLED.setMaximumSize(new Dimension(29, 29));
		cbLED.setMinimumSize(new Dimension(29, 29));
		cbLED.setOpaque(false);
		cbLED.setPreferredSize(new Dimension(29, 29));

		cbMedia.setText("chooserButton1");
		cbMedia.setMaximumSize(new Dimension(29, 29));
		cbMedia.setMinimumSize(new Dimension(29, 29));
		cbMedia.setOpaque(false);
		cbMedia.setPreferredSize(new Dimension(29, 29));

		// Top to bottom: the users button and user name on one row, the 199-pixel-high device
		// picture, three label/value rows for device, serial number and version, and finally the
		// five choosers in one row with 6-pixel gaps. The stretchable gap above the chooser row
		// keeps it at the bottom edge.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
						.addContainerGap()
						.add(layout.createParallelGroup(GroupLayout.LEADING)
								.add(layout.createSequentialGroup()
										.add(btUsers, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.RELATED)
										.add(jlUserName, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
										.add(66, 66, 66))
										.add(layout.createSequentialGroup()
												.add(cbMedia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.add(6, 6, 6)
												.add(cbPosNeg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.add(6, 6, 6)
												.add(cbUnits, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.add(6, 6, 6)
												.add(cbScreening, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.add(6, 6, 6)
												.add(cbLED, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.addContainerGap(55, Short.MAX_VALUE))
												.add(layout.createSequentialGroup()
														.add(jlVersion)
														.addPreferredGap(LayoutStyle.RELATED, 30, Short.MAX_VALUE)
														.add(jlVersionValue, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
														.add(76, 76, 76))
														.add(layout.createSequentialGroup()
																.add(jlSerialNo)
																.addPreferredGap(LayoutStyle.RELATED)
																.add(jlSerialNoValue, GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE)
																.addContainerGap(10, Short.MAX_VALUE))
																.add(layout.createSequentialGroup()
																		.add(jlDevice)
																		.addPreferredGap(LayoutStyle.RELATED)
																		.add(jlDeviceValue, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
																		.add(93, 93, 93))))
																		.add(layout.createSequentialGroup()
																				.add(10, 10, 10)
																				.add(jlDeviceImage, GroupLayout.DEFAULT_SIZE, 214, Short.MAX_VALUE)
																				.addContainerGap(10, Short.MAX_VALUE))
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
						.addContainerGap()
						.add(layout.createParallelGroup(GroupLayout.BASELINE)
								.add(btUsers, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
								.add(jlUserName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.add(14, 14, 14)
								.add(jlDeviceImage, GroupLayout.PREFERRED_SIZE, 199, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(layout.createParallelGroup(GroupLayout.BASELINE)
										.add(jlDevice)
										.add(jlDeviceValue, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(LayoutStyle.RELATED)
										.add(layout.createParallelGroup(GroupLayout.BASELINE)
												.add(jlSerialNo)
												.add(jlSerialNoValue, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
												.addPreferredGap(LayoutStyle.RELATED)
												.add(layout.createParallelGroup(GroupLayout.BASELINE)
														.add(jlVersion)
														.add(jlVersionValue, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
														.addPreferredGap(LayoutStyle.RELATED, 31, Short.MAX_VALUE)
														.add(layout.createParallelGroup(GroupLayout.BASELINE)
																.add(cbLED, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																.add(cbScreening, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																.add(cbUnits, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																.add(cbPosNeg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
																.add(cbMedia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
																.addContainerGap())
				);
	}//GEN-END:initComponents


	/**
	 * Handle any events from the main panel
	 */
	public void HandleEvent(MainPanelEvent evt)
	{
		// Events are compared by identity; any event not matched by one of the branches below is
		// ignored.
		if (MainPanelEvent.DeviceConnectedEvent == evt)
		{
            // Display the image specific to the plate reader
            IPlateReaderUI device = m_owner.getPlateReader();
            // The picture is replaced before the settings are read, so it changes even if reading
            // the settings throws.
            jlDeviceImage.setIcon(device.getIcon("device.png"));
            
            // Get the device settings
            try
            {
	            // A DeviceException here is printed and the choosers keep whatever state they had;
	            // it does not reach the event sender.
	            getDeviceSettings();
            }
            catch(DeviceException de)
            {
            	de.printStackTrace();
            }
        }
		else if (MainPanelEvent.DeviceDisconnectedEvent == evt)
		{
			// On disconnect the text is cleared and all choosers are hidden; their selections and
			// descriptions stay in place until the next device is read.
			setDeviceName("");
			setSerialNumber("");
			setFirmwareVersion("");
			
			cbMedia.setVisible(false);
	        cbPosNeg.setVisible(false);
	        cbUnits.setVisible(false);
	        cbScreening.setVisible(false);
	        cbLED.setVisible(false);			
		} 
		else if (MainPanelEvent.UserChangedEvent == evt)
		{
			setUser(m_owner.getCurrentUser());
		}
		else if (MainPanelEvent.LanguageChangedEvent == evt)
		{
			// Only the static texts and the chooser descriptions are reloaded; the device value
			// labels keep the text the device reported.
			ResourceBundle rsc = PlateQuality.getResourceBundle();
			
			btUsers.setToolTipText(rsc.getString("ButtonTTChangeUser"));
			jlDevice.setText(rsc.getString("DeviceDevice"));
			jlSerialNo.setText(rsc.getString("DeviceSerialNo"));
			jlVersion.setText(rsc.getString("DeviceVersion"));
			
			cbLED.setDescriptions(DeviceIlluminationSetting.getDescriptions());
	        cbMedia.setDescriptions(DeviceMediaTypeSetting.getDescriptions());
	        cbPosNeg.setDescriptions(DevicePositiveNegativeSetting.getDescriptions());
	        cbScreening.setDescriptions(DeviceScreeningSetting.getDescriptions());
	        cbUnits.setDescriptions(DeviceUnitsSetting.getDescriptions());
		}
        else if (MainPanelEvent.StartedMeasuringEvent == evt)
        {
        	// Disable the settings!
			cbLED.setEnabled(false);
	        // Choosers are disabled but stay visible while a measurement runs, so settings cannot
	        // change mid-measurement.
	        cbMedia.setEnabled(false);
	        cbPosNeg.setEnabled(false);
	        cbScreening.setEnabled(false);
	        cbUnits.setEnabled(false);        	
        }
        else if (MainPanelEvent.CompletedMeasurementEvent == evt)
        {
        	// Enable the settings!
			cbLED.setEnabled(cbLED.isVisible());
	        // Only visible choosers are re-enabled. Hidden ones, such as those with no choices or
	        // not used by this device type, stay disabled. For an ICPlateBasic device only media
	        // and positive/negative come back.
	        cbMedia.setEnabled(cbMedia.isVisible());
	        cbPosNeg.setEnabled(cbPosNeg.isVisible());
	        cbScreening.setEnabled(cbScreening.isVisible());
	        cbUnits.setEnabled(cbUnits.isVisible());        	
        }
        else if (MainPanelEvent.SettingsChangedEvent == evt)
        {
        	// The picture is refreshed only on the first-time run; later settings changes leave
        	// the icon alone.
        	if (PlateQuality.getInstance().isFirstTime())
        	{
        		jlDeviceImage.setIcon(PlateQuality.getPlateReader().getIcon("device.png"));
        	}
        }
        else if (MainPanelEvent.WakeupDeviceEvent == evt)
        {
			// While the device wakes up, the panel looks the same as after a disconnect, except
			// that the wake-up picture is shown in place of an empty one.
			setDeviceName("");
			setSerialNumber("");
			setFirmwareVersion("");
            jlDeviceImage.setIcon(m_owner.getPlateReader().getIcon("wakeup.png"));

        	cbMedia.setVisible(false);
	        cbPosNeg.setVisible(false);
	        cbUnits.setVisible(false);
	        cbScreening.setVisible(false);
	        cbLED.setVisible(false);
        }
        else if (MainPanelEvent.DeviceIsAwakeEvent == evt)
        {
        	// Change the icon now that the device is completely awake
            jlDeviceImage.setIcon(m_owner.getPlateReader().getIcon("device.png"));
            
            try
            {
    	        // DeviceIsAwakeEvent refreshes the panel the same way DeviceConnectedEvent does.
    	        getDeviceSettings();
            }
            catch(DeviceException de)
            {
            	de.printStackTrace();
            }
        }
	}
	
	/**
	 * Get the device settings from the selected plate reader
	 */
	private void getDeviceSettings() throws DeviceException
	{
        // Nothing happens unless the reader reports a connection, so a disconnected reader leaves
        // the choosers in their current state.
        IPlateReaderUI device = m_owner.getPlateReader();
        if(device.isConnected())
        {
        	setDeviceName(device.getName());
	        String versionStr = device.getFirmwareVersion();
	        setFirmwareVersion(versionStr);
	        setSerialNumber(device.getSerialNumber());
	        
	        // Media
	        cbMedia.setDescriptions(DeviceMediaTypeSetting.getDescriptions(device));
	        cbMedia.setIcons(DeviceMediaTypeSetting.getIconNames(device));
	        
	        // Each setting follows one pattern: read it from the device, map it to its
	        // Device*Setting entry, then select the matching index. A null value or an unmapped
	        // one leaves that chooser's selection unchanged.
	        MediaType media = device.getMediaTypeSetting();
	        if(media != null)
	        {
	            DeviceMediaTypeSetting mediaSetting = DeviceMediaTypeSetting.getSetting(media);
	            if(mediaSetting != null)
	                cbMedia.setSelectionIndex(mediaSetting.getSelectionIndex(media), false);
	        }
	        
	        // Screening
	        cbScreening.setDescriptions(DeviceScreeningSetting.getDescriptions(device));
	        cbScreening.setIcons(DeviceScreeningSetting.getIconNames(device));

	        PositiveNegative posNeg = device.getPositiveNegativeSetting();
	        if(posNeg != null)
	        {
	            DevicePositiveNegativeSetting posNegSetting = DevicePositiveNegativeSetting.getSetting(posNeg);
	            if(posNegSetting != null)
	                cbPosNeg.setSelectionIndex(posNegSetting.ordinal(), false);
	        }

	        Units units = device.getUnitsSetting();
	        if(units != null)
	        {
		        DeviceUnitsSetting unitsSetting = DeviceUnitsSetting.getSetting(units);
		        if(unitsSetting != null)
		            cbUnits.setSelectionIndex(unitsSetting.ordinal(), false);
	        }


			Screening screening = device.getScreeningSetting();
			if (screening != null) 
			{
				DeviceScreeningSetting screeningSetting = DeviceScreeningSetting.getSetting(screening);
				if (screeningSetting != null)
					cbScreening.setSelectionIndex(screeningSetting.getSelectionIndex(screening), false);
			}

			// The illumination choices depend on the media read above, which may be null if the
			// device did not report one.
			cbLED.setDescriptions(DeviceIlluminationSetting.getDescriptions(media));
			cbLED.setIcons(DeviceIlluminationSetting.getIconNames(media));
			
			IlluminationSetting illuminant = device.getIlluminationSetting();
			if(illuminant != null)
			{
				DeviceIlluminationSetting illuminantSetting = DeviceIlluminationSetting.getSetting(illuminant);
				if(illuminantSetting != null)
					cbLED.setSelectionIndex(illuminantSetting.getSelectionIndex(illuminant), false);
			}

			// Turn on and off all the settings
			try {
				// Visibility and enabled state both follow hasChoices, so a chooser with nothing
				// to offer stays hidden and disabled.
				if (device.getDeviceType() != null) {

					// ICPlateBasic shows only media and positive/negative; ICPlateX adds
					// screening; ICPlateXT, ICPlateAdvanced and PlateScope can show all five. Any
					// other type leaves visibility as it was.
					switch (device.getDeviceType()) {
					case ICPlateBasic:
						// Check if any of the Chooser Buttons have filters that will modify
						// the set of choices to be displayed. If there is no filters, then 
						// the modifiedDescriptions *should* be auto-initialised to a copy of 
						// the factory descriptions
						cbMedia.setVisible(cbMedia.hasChoices());
						cbPosNeg.setVisible(cbPosNeg.hasChoices());

						// These three are hidden but not disabled here, so a later
						// CompletedMeasurementEvent ties them to visibility and leaves them
						// disabled.
						cbUnits.setVisible(false);
						cbScreening.setVisible(false);
						cbLED.setVisible(false);

						cbMedia.setEnabled(cbMedia.hasChoices());
						cbPosNeg.setEnabled(cbPosNeg.hasChoices());

						break;

					case ICPlateX:
						// Check if any of the Chooser Buttons have filters that will modify
						// the set of choices to be displayed. If there is no filters, then 
						// the modifiedDescriptions *should* be auto-initialised to a copy of 
						// the factory descriptions
						cbMedia.setVisible(cbMedia.hasChoices());
						cbPosNeg.setVisible(cbPosNeg.hasChoices());
						cbScreening.setVisible(cbScreening.hasChoices());

						cbMedia.setEnabled(cbMedia.hasChoices());
						cbPosNeg.setEnabled(cbPosNeg.hasChoices());
						cbScreening.setEnabled(cbScreening.hasChoices());

						cbUnits.setVisible(false);
						cbLED.setVisible(false);
						break;

					case ICPlateXT:
					case ICPlateAdvanced:
					case PlateScope:
						// Check if any of the Chooser Buttons have filters that will modify
						// the set of choices to be displayed. If there is no filters, then 
						// the modifiedDescriptions *should* be auto-initialised to a copy of 
						// the factory descriptions
						cbMedia.setVisible(cbMedia.hasChoices());
						cbPosNeg.setVisible(cbPosNeg.hasChoices());
						cbUnits.setVisible(cbUnits.hasChoices());
						cbScreening.setVisible(cbScreening.hasChoices());
						cbLED.setVisible(cbLED.hasChoices());

						cbMedia.setEnabled(cbMedia.hasChoices());
						cbPosNeg.setEnabled(cbPosNeg.hasChoices());
						cbUnits.setEnabled(cbUnits.hasChoices());
						cbScreening.setEnabled(cbScreening.hasChoices());
						cbLED.setEnabled(cbLED.hasChoices());

						break;
					// An unlisted device type changes neither visibility nor enabled state, so the
					// choosers keep their earlier state, hidden if this is the first read.
					default:
						break;
					}

				} else {
					// Turn on and off all the settings
					// Check if any of the Chooser Buttons have filters that will modify
					// the set of choices to be displayed. If there is no filters, then 
					// the modifiedDescriptions *should* be auto-initialised to a copy 
					// of the factory descriptions
					cbMedia.setVisible(cbMedia.hasChoices());
					cbPosNeg.setVisible(cbPosNeg.hasChoices());
					cbUnits.setVisible(cbUnits.hasChoices());
					cbScreening.setVisible(cbScreening.hasChoices());
					cbLED.setVisible(cbLED.hasChoices());

					cbMedia.setEnabled(cbMedia.hasChoices());
					cbPosNeg.setEnabled(cbPosNeg.hasChoices());
					cbUnits.setEnabled(cbUnits.hasChoices());
					cbScreening.setEnabled(cbScreening.hasChoices());
					cbLED.setEnabled(cbLED.hasChoices());
				}
			} catch (DeviceException de) {
				// A failure while reading the device type is printed and skipped; the labels and
				// selections set above stay in place.
				de.printStackTrace();
			}
        }
	}

	/**
	 * Chooser selection has changed
	 *
	 * @see com.fendador.platequality.IChooserButtonSelectionListener#
	 * chooserSelectionChanged(com.fendador.platequality.ChooserButton, int)
	 */
	public void chooserSelectionChanged(ChooserButton src, int selected)
	{
		// The reader is fetched once per callback, and each branch does nothing when it is null.
		IPlateReaderUI device = m_owner.getPlateReader();
		if (src == cbMedia)
		{
			if (device != null)
			{
				try
				{
	                // A negative index means nothing is selected, so nothing is written to the
	                // device.
	                int mediaSelected = cbMedia.getSelectionIndex();
	                if(mediaSelected >= 0)
	                {
	                	// Media and screening map the chooser index through getSettingAt, whereas
	                	// positive/negative and units use the enum ordinal.
	                	MediaType media = DeviceMediaTypeSetting.getSettingAt(mediaSelected);
	                	if (m_updateDevice)
	                	{
	                		device.setMediaTypeSetting(media);
	                		// Cleared before cbLED is rebuilt, so if those updates raise a
	                		// selection callback for cbLED, it does not push an illumination value
	                		// to the device. The finally block restores the flag even when a
	                		// DeviceException is thrown.
	                		m_updateDevice = false;
	                		try {
	                		
	        				// Changing the media changes which illuminations are offered, so the
	        				// LED chooser is rebuilt for the new media and then synced to the
	        				// device's current illumination.
	        				cbLED.setDescriptions(DeviceIlluminationSetting.getDescriptions(media));
	        				cbLED.setIcons(DeviceIlluminationSetting.getIconNames(media));

	        				if (cbLED.hasChoices())
	        				{
		        				IlluminationSetting illuminant = device.getIlluminationSetting();
		        				if (illuminant != null)
		        				{
		        					DeviceIlluminationSetting illuminantSetting = DeviceIlluminationSetting.getSetting(illuminant);
		        					if (illuminantSetting != null)
		        					{
		        						// This overload takes the media as well, so the index is
		        						// looked up within the media-specific list just loaded.
		        						cbLED.setSelectionIndex(illuminantSetting.getSelectionIndex(illuminant, media), false);
		        					}
		        				}
		        				
		        				if (device.getDeviceType() != null) {
		        					
		        					// On ICPlateX and ICPlateBasic the LED chooser's visibility
		        					// and enabled state are left untouched, so it stays hidden
		        					// there. Other types, or an unknown type, show and enable it.
		        					if (!device.getDeviceType().equals(DeviceType.ICPlateX) && !device.getDeviceType().equals(DeviceType.ICPlateBasic))
		        					{
				        				
		        						// Both ICPlateAdvanced, ICPlateXT, and other devices the
		        						// LED buttons need to be enabled
		        						cbLED.setEnabled(true);
			        					cbLED.setVisible(true);
		        					}
		        				} else {
		        					cbLED.setEnabled(true);
		        					cbLED.setVisible(true);
		        				}
	        				}
	        				
	                		} finally {
	                		m_updateDevice = true;
	                		}
	                	}
	                }
	            }
	            catch(DeviceException de)
	            {
	            	de.printStackTrace();
	            }
			}
		}
		else if (src == cbPosNeg)
		{
			if (device != null)
			{
				try
				{
	                int posNegSelected = cbPosNeg.getSelectionIndex();
	                if(posNegSelected >= 0)
	                {
	                    // The index is used directly as an array position in the constant order,
	                    // so a chooser offering more entries than there are constants would throw
	                    // an out-of-bounds error.
	                    PositiveNegative posNeg = DevicePositiveNegativeSetting.values()[posNegSelected].getValue();
	                    if (m_updateDevice)
	                    	device.setPositiveNegativeSetting(posNeg);
	                }
	
	            }
	            catch(DeviceException de)
	            {
	            	de.printStackTrace();
	            }
			}
		}
		else if (src == cbUnits)
		{
			if (device != null)
			{
				try
				{
	                int unitsSelected = cbUnits.getSelectionIndex();
	                if(unitsSelected >= 0)
	                {
	                	// Units map the index by ordinal in the same way as positive/negative.
	                	Units units = DeviceUnitsSetting.values()[unitsSelected].getValue();
	                	if (m_updateDevice)
	                		device.setUnitsSetting(units);
	                }
	            }
	            catch(DeviceException de)
	            {
	            	de.printStackTrace();
	            }
			}
		}
		else if (src == cbScreening)
		{
			if (device != null)
			{
				try
				{
	                int screeningSelected = cbScreening.getSelectionIndex();
	                if(screeningSelected >= 0)
	                {
	                	// Screening uses getSettingAt, the same mapping getDeviceSettings reverses
	                	// with getSelectionIndex.
	                	Screening screening = DeviceScreeningSetting.getSettingAt(screeningSelected);
	                	if (m_updateDevice)
	                		device.setScreeningSetting(screening);
	                }
	            }
	            catch(DeviceException de)
	            {
	            	de.printStackTrace();
	            }
			}

		}
		else if (src == cbLED)
		{
			if (device != null)
			{
				try
				{
	                int illuminatSelected = cbLED.getSelectionIndex();
	                if(illuminatSelected >= 0)
	                {
	                	// The index is mapped without the current media, while the media-aware
	                	// lookup is used only when media changes.
	                	IlluminationSetting illuminant = DeviceIlluminationSetting.getSettingAt(illuminatSelected);
	                	
	                	// A user pick is written only while the flag is set; during a media change
	                	// it is skipped.
	                	if (m_updateDevice)
	                		device.setIlluminationSetting(illuminant);
	                }
	            }
	            catch(DeviceException de)
	            {
	            	// Device errors are printed and not shown to the user, so the chooser can show
	            	// a value the device rejected.
	            	de.printStackTrace();
	            }
			}
		}
	}
}
