/*
 * Runs the application's main window as a single instance. Settings, the language bundle and the
 * plate reader are held in static fields and created on first use. Panels and dialogs register as
 * listeners. fireEvent delivers each MainPanelEvent to them on the event dispatch thread, whether
 * it comes from a menu action, a settings change or a plate reader notification that arrives on
 * another thread. Connecting to the reader runs on a background thread. Disconnecting happens
 * before a device change, on reconnect and on exit. saveSettings compares the new settings with
 * the old ones to decide whether to reload the language, switch the reader or reconnect.
 */
package com.fendador.platequality;

import com.fendador.device.DeviceException;
import com.fendador.device.IConnectionSettings;
import com.fendador.device.IPlateReader;
import com.fendador.device.IPlateReaderListener;
import com.fendador.devicefactory.DeviceFactory;
import com.fendador.dot.MeasuredDotPatch;
import com.fendador.pqs.datastore.DatastoreException;
import com.fendador.pqs.datastore.DotPatchPersister;
import com.fendador.pqs.datastore.IPersistenceManager;
import com.fendador.pqs.datastore.Job;
import com.fendador.pqs.datastore.PQSDotPatch;
import com.fendador.pqs.datastore.PersistenceManagerFactory;
import com.fendador.pqs.datastore.Settings;
import com.fendador.pqs.datastore.User;
import com.fendador.pqs.deviceui.DeviceUIFactory;
import com.fendador.pqs.deviceui.IPlateReaderUI;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import com.fendador.platequality.images.ImageFinder;

/**
 * The main window. It holds the current settings, the language bundle and the selected plate
 * reader, and broadcasts MainPanelEvents to the panels and dialogs that registered for them.
 */
public class PlateQuality extends JFrame implements IPlateReaderListener
{
	/**
	 * Receives the broadcasts of the main window, always on the event dispatch thread.
	 */
	public interface IMainPanelEventListener
	{
		/**
		 * Called by fireEvent once per event, in the order the listeners registered.
		 */
		void HandleEvent(MainPanelEvent evt);
	}

	/**
	 * Each of these events is fired by a method of this window. DeviceDisconnectedEvent comes both
	 * from a lost connection and from an explicit disconnect.
	 */
	public enum MainPanelEvent
	{
		LanguageChangedEvent,
		SettingsChangedEvent,
		MeasureModeChangedEvent,
		DeviceConnectedEvent,
		DeviceDisconnectedEvent,
		WakeupDeviceEvent,
		DeviceIsAwakeEvent,
		UserChangedEvent,
		UserEditedEvent,
		CustomerChangedEvent,
		ShowImageEvent,
		StartedMeasuringEvent,
		CompletedMeasurementEvent
	}

	/**
	 * Which window takes the device's measurements: the main window's grid, the curve dialog or
	 * the full image dialog.
	 */
	public enum MeasureMode
	{
		Default,
		CurveMeasurement,
		FullImage
	}

	private static final String RESOURCE_BUNDLE = "com/fendador/platequality/rsc/PlateQualityResources";
	/**
	 * The one text file the program reads its settings from, in the working directory.
	 */
	static final String PROPERTIES_FILE = "pqs.properties";

	/**
	 * Set by the constructor itself, not by getInstance.
	 */
	private static PlateQuality s_instance;
	/**
	 * Reset to null by saveSettings when the language changes, so the next getResourceBundle loads
	 * it again.
	 */
	private static ResourceBundle s_rsc;
	private static Settings s_settings;
	/**
	 * Reset to null by selectReader so that getPlateReader looks up the device named in the
	 * current settings.
	 */
	private static IPlateReaderUI s_plateReader;
	// True when no settings were stored yet when the program started.
	private static boolean s_firstTime;

	/**
	 * Guarded by synchronizing on the list, because listeners may register from any thread while
	 * fireEvent copies the list.
	 */
	private List<IMainPanelEventListener> m_listeners = new ArrayList<IMainPanelEventListener>();
	private MainPanel m_mainPanel;
	private JMenuBar m_menuBar = new JMenuBar();
	private MeasureMode m_measureMode = MeasureMode.Default;
	private boolean m_showImages;
	private PageFormat m_pageFormat;
	/**
	 * The settings of the last connect attempt, used by disconnect and exit; null until connect
	 * has run.
	 */
	private IConnectionSettings m_connectionSettings;
	private CompareImagesDialog m_compareDialog;
	/**
	 * Kept so updateComparedMeasurement can show a newly selected measurement against the same
	 * reference.
	 */
	private PQSDotPatch m_compareReference;

	public static void main(String[] args)
	{
		// The window is created and shown on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				getInstance().setVisible(true);
			}
		});
	}

	public static PlateQuality getInstance()
	{
		if (s_instance == null)
		{
			// The constructor stores itself in s_instance, so nothing needs to be assigned here.
			new PlateQuality();
		}
		return s_instance;
	}

	/**
	 * The bundle for the language of the current settings. It is loaded again when the language
	 * changes.
	 */
	public static ResourceBundle getResourceBundle()
	{
		if (s_rsc == null)
		{
			Settings settings = getCurrentSettings();
			// The settings' language becomes the default locale, so Language and the help pages
			// follow it too.
			if (settings.getLocalizationLanguage() != null)
			{
				// A missing country or variant becomes "", which the Locale constructor accepts.
				Locale.setDefault(new Locale(settings.getLocalizationLanguage(),
						nonNull(settings.getLocalizationCountry()), nonNull(settings.getLocalizationVariant())));
			}
			// The bundle is taken for the locale that Language reports, which follows the default
			// locale set just above.
			s_rsc = ResourceBundle.getBundle(RESOURCE_BUNDLE, Language.getCurrentLanguage().getLocale());
		}
		return s_rsc;
	}

	public static Settings getCurrentSettings()
	{
		if (s_settings == null)
		{
			try
			{
				// First time means no settings were stored under the current id before this
				// lookup.
				s_firstTime = Settings.getSettings(Settings.CURRENT_SETTINGS_ID, getPersistanceManager()) == null;
				s_settings = Settings.getCurrentSettings(getPersistanceManager());
			}
			catch (DatastoreException de)
			{
				// If the datastore fails, default settings are used under the current id and the
				// start counts as a first time. A later persist then writes them under that id.
				de.printStackTrace();
				s_firstTime = true;
				s_settings = Settings.getDefaultSettings();
				s_settings.setId(Settings.CURRENT_SETTINGS_ID);
			}
		}
		return s_settings;
	}

	public static IPersistenceManager getPersistanceManager()
	{
		return PersistenceManagerFactory.getDefaultPersistanceManager();
	}

	/**
	 * The reader of the device named in the settings; the plate scope when the name is unknown.
	 */
	public static IPlateReaderUI getPlateReader()
	{
		if (s_plateReader == null)
		{
			DeviceUIFactory factory = DeviceUIFactory.getDeviceUIFactory();
			s_plateReader = (IPlateReaderUI)factory.getDevice(getCurrentSettings().getDevice());
			if (s_plateReader == null)
			{
				// Falls back to the plate scope when the settings name no known device or none at
				// all.
				s_plateReader = (IPlateReaderUI)factory.getDevice(DeviceFactory.PLATE_SCOPE_NAME);
			}
		}
		return s_plateReader;
	}

	public static boolean isFirstTime()
	{
		// Makes sure s_firstTime has been worked out before it is read.
		getCurrentSettings();
		return s_firstTime;
	}

	/**
	 * Cuts the text at its end until it fits into maxWidth pixels. null gives "".
	 */
	public static String fitString(String s, FontMetrics fm, int maxWidth)
	{
		if (s == null)
			return "";
		int len = s.length();
		// Drops one character at a time from the end until the rest fits. If "Measurement" fits
		// only four characters, the result is "Meas"; if not even one character fits, the result
		// is "".
		while (len > 0 && fm.stringWidth(s.substring(0, len)) > maxWidth)
		{
			len--;
		}
		return s.substring(0, len);
	}

	private static String nonNull(String s)
	{
		return s == null ? "" : s;
	}

	private PlateQuality()
	{
		// Set first: the panels built below ask for the instance.
		s_instance = this;
		// Date formats are built from user.language and user.country, which a system without a
		// country in its locale leaves unset.
		if (System.getProperty("user.country") == null)
		{
			System.setProperty("user.country", Locale.getDefault().getCountry());
		}
		// Registers this window as the reader's listener before the panels are built, so no reader
		// notification is missed.
		selectReader();
		m_showImages = getCurrentSettings().getShowImages();

		setIconImage(Toolkit.getDefaultToolkit().getImage(ImageFinder.getImageURL("PlateQuality 2.0_icon_0.3.png")));
		// Closing the window goes through exit, which disconnects the reader before the program
		// ends.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				exit();
			}
		});

		m_mainPanel = new MainPanel(this);
		setContentPane(m_mainPanel);
		setupMenu();
		setTitle(getResourceBundle().getString("MainTitle"));
		setSize(1000, 760);
		setLocationRelativeTo(null);

		// The grid collects measurements only after the measure mode is set.
		setMeasureMode(MeasureMode.Default);
		// Fired once so that panels built above see the initial show-images state.
		fireEvent(MainPanelEvent.ShowImageEvent);

		if (getCurrentSettings().getConnectAtStartup())
		{
			// Connecting runs on its own thread, so building the window does not wait for the
			// device.
			connectInBackground();
		}
	}

	private void setupMenu()
	{
		ResourceBundle rsc = getResourceBundle();
		// Clearing first lets a language change rebuild the menus with new texts instead of adding
		// a second set.
		m_menuBar.removeAll();

		JMenu fileMenu = new JMenu(rsc.getString("MainMenuFile"), true);
		fileMenu.add(menuItem(rsc.getString("MainMenuSettings"), new ActionListener() {
			public void actionPerformed(ActionEvent e) { displaySettingsDialog(); }
		}));
		fileMenu.add(menuItem(rsc.getString("MainMenuRegistration"), new ActionListener() {
			public void actionPerformed(ActionEvent e) { displayRegistrationDialog(); }
		}));
		fileMenu.add(menuItem(rsc.getString("MainMenuPageSetup"), new ActionListener() {
			public void actionPerformed(ActionEvent e) { displayPageSetup(); }
		}));
		fileMenu.add(new JSeparator());
		fileMenu.add(menuItem(rsc.getString("MainMenuSaveImage"), new ActionListener() {
			public void actionPerformed(ActionEvent e) { m_mainPanel.saveImage(); }
		}));
		fileMenu.add(menuItem(rsc.getString("MenuCopyTable"), new ActionListener() {
			public void actionPerformed(ActionEvent e) { m_mainPanel.doCopyTable(); }
		}));
		fileMenu.add(menuItem(rsc.getString("MenuClearGrid"), new ActionListener() {
			public void actionPerformed(ActionEvent e) { m_mainPanel.clearData(); }
		}));
		fileMenu.add(new JSeparator());
		fileMenu.add(menuItem(rsc.getString("MainMenuExit"), new ActionListener() {
			public void actionPerformed(ActionEvent e) { exit(); }
		}));
		m_menuBar.add(fileMenu);

		JMenu helpMenu = new JMenu(rsc.getString("MainMenuHelp"), true);
		helpMenu.add(menuItem(rsc.getString("MainMenuHelp"), new ActionListener() {
			public void actionPerformed(ActionEvent e) { displayHelpDialog(); }
		}));
		helpMenu.add(menuItem(rsc.getString("ButtonContents"), new ActionListener() {
			public void actionPerformed(ActionEvent e) { displayHelpDialog("index.htm"); }
		}));
		helpMenu.add(menuItem(rsc.getString("MainMenuAbout"), new ActionListener() {
			public void actionPerformed(ActionEvent e) { displayAboutDialog(); }
		}));
		m_menuBar.add(helpMenu);

		setJMenuBar(m_menuBar);
		m_menuBar.revalidate();
	}

	private static JMenuItem menuItem(String text, ActionListener action)
	{
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(action);
		return item;
	}

	// ----------------------------------------------------------------------------------------
	// Events

	public void addMainEventListener(IMainPanelEventListener listener)
	{
		synchronized (m_listeners)
		{
			m_listeners.add(listener);
		}
	}

	/**
	 * Delivers the event to every listener on the event dispatch thread, in the order they
	 * registered.
	 */
	void fireEvent(final MainPanelEvent evt)
	{
		// Called off the event dispatch thread, fireEvent posts itself to that thread and returns
		// at once, so delivery there happens later.
		if (!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(new Runnable() {
				public void run()
				{
					fireEvent(evt);
				}
			});
			return;
		}
		// A copy, because handlers may open windows that register themselves.
		List<IMainPanelEventListener> listeners;
		synchronized (m_listeners)
		{
			listeners = new ArrayList<IMainPanelEventListener>(m_listeners);
		}
		for (IMainPanelEventListener listener : listeners)
		{
			// A listener registered during this loop is not in the copy and receives only later
			// events.
			listener.HandleEvent(evt);
		}
	}

	// IPlateReaderListener: the device's notifications become main panel events.

	public boolean captureImages()
	{
		// Returns false for every reader that listens to this window.
		return false;
	}

	public void startedNewMeasurement()
	{
		fireEvent(MainPanelEvent.StartedMeasuringEvent);
	}

	public void receiveNewPatchRead(MeasuredDotPatch value)
	{
		// The read patch is not passed on; listeners get only a completed-measurement event.
		completedMeasurement();
	}

	public void lostConnection()
	{
		fireEvent(MainPanelEvent.DeviceDisconnectedEvent);
	}

	public void updateDevice(IPlateReader p_plate)
	{
	}

	public void wakeUpDevice()
	{
		fireEvent(MainPanelEvent.WakeupDeviceEvent);
	}

	public void deviceIsAwake()
	{
		fireEvent(MainPanelEvent.DeviceIsAwakeEvent);
	}

	public void completedMeasurement()
	{
		fireEvent(MainPanelEvent.CompletedMeasurementEvent);
	}

	// ----------------------------------------------------------------------------------------
	// Device connection

	/**
	 * Disconnects the current reader and connects it again with the port of the settings.
	 */
	public void reconnect()
	{
		// disconnect fires a disconnected event at once, while the new connection is made later on
		// a background thread.
		disconnect();
		connectInBackground();
	}

	/**
	 * Takes the reader of the device in the settings and listens to it.
	 */
	private void selectReader()
	{
		// The caller must remove this window as a listener of the previous reader; saveSettings
		// does so before calling here.
		s_plateReader = null;
		getPlateReader().addListener(this);
	}

	private void connectInBackground()
	{
		new Thread(new Runnable() {
			public void run()
			{
				connect();
			}
		}, "Connect " + getPlateReader().getName()).start();
	}

	/**
	 * Synchronized on the window, so connect and disconnect do not overlap. Because it runs off
	 * the event dispatch thread, its event is posted to that thread.
	 */
	synchronized void connect()
	{
		IPlateReaderUI reader = getPlateReader();
		IConnectionSettings connectionSettings = reader.getDefaultSettings();
		// Only readers whose default settings have a COM port get the port from the program
		// settings.
		if (connectionSettings.hasConnectionSetting(DeviceFactory.COM_PORT))
		{
			connectionSettings.setConnectionSettingValue(DeviceFactory.COM_PORT, getCurrentSettings().getPort());
		}
		// Stored before the attempt, so disconnect and exit use these settings even when the
		// connection failed.
		m_connectionSettings = connectionSettings;
		try
		{
			// A false result or an exception fires no event; the exception is only printed.
			if (reader.connect(connectionSettings))
			{
				reader.setLoadImages(getCurrentSettings().getAutoloadImages());
				fireEvent(MainPanelEvent.DeviceConnectedEvent);
			}
		}
		catch (DeviceException de)
		{
			de.printStackTrace();
		}
	}

	private synchronized void disconnect()
	{
		try
		{
			getPlateReader().disconnect(m_connectionSettings);
		}
		catch (DeviceException de)
		{
			de.printStackTrace();
		}
		// The disconnected event fires even when the reader's disconnect threw.
		fireEvent(MainPanelEvent.DeviceDisconnectedEvent);
	}

	// ----------------------------------------------------------------------------------------
	// Settings, language, users and customers

	/**
	 * Stores the edited settings and makes them current. A new language reloads the bundle, and
	 * a new device or port connects again.
	 */
	void saveSettings(Settings settings) throws DatastoreException
	{
		// The previous settings are kept only to compare the device and the port.
		Settings old = s_settings;
		// Stored first; if storing throws, nothing below runs and the caller gets the exception.
		settings.persist(getPersistanceManager());
		// The language in effect is that of the default locale, which the bundle loading set.
		boolean languageChanged = settings.getLocalizationLanguage() != null
				&& !settings.getLocalizationLanguage().equals(Language.getCurrentLanguage().getAlpha2Code());
		// nonNull makes null and "" compare equal, so going from no device to "" counts as no
		// change.
		boolean deviceChanged = !nonNull(settings.getDevice()).equals(nonNull(old.getDevice()));
		boolean portChanged = !nonNull(settings.getPort()).equals(nonNull(old.getPort()));

		if (deviceChanged)
		{
			// The old reader is disconnected and stops notifying this window while it is still the
			// cached reader.
			disconnect();
			getPlateReader().removeListener(this);
		}
		// Must come before selectReader, which looks up the reader named in the current settings.
		s_settings = settings;
		if (deviceChanged)
		{
			selectReader();
			// The patch persister is given the new reader as well.
			DotPatchPersister.getInstance(getPersistanceManager(), getPlateReader()).setPlateReader(getPlateReader());
		}
		if (languageChanged)
		{
			// Clearing the bundle makes getResourceBundle set the default locale from the new
			// settings and load that language. setupMenu and the title then use the new texts.
			s_rsc = null;
			setupMenu();
			setTitle(getResourceBundle().getString("MainTitle"));
			fireEvent(MainPanelEvent.LanguageChangedEvent);
		}
		// Fired on every save, after any language event.
		fireEvent(MainPanelEvent.SettingsChangedEvent);
		if (deviceChanged)
		{
			// A device change connects the new reader with the current port. A port change alone
			// goes through reconnect, which disconnects first.
			connectInBackground();
		}
		else if (portChanged)
		{
			reconnect();
		}
	}

	private void persistSettings()
	{
		try
		{
			getCurrentSettings().persist(getPersistanceManager());
		}
		catch (DatastoreException de)
		{
			de.printStackTrace();
		}
	}

	public User getCurrentUser()
	{
		try
		{
			return User.getCurrentUser(getPersistanceManager());
		}
		catch (DatastoreException de)
		{
			de.printStackTrace();
			// On a datastore failure there is no user; getUserName turns that into "".
			return null;
		}
	}

	public String getUserName()
	{
		User user = getCurrentUser();
		return user == null ? "" : user.getName();
	}

	/**
	 * Makes the user of that name the current one.
	 */
	void setCurrentUser(String name) throws DatastoreException
	{
		// If setting the user throws, no event fires and the exception reaches the caller.
		User.setCurrentUser(name, getPersistanceManager());
		fireEvent(MainPanelEvent.UserChangedEvent);
	}

	void usersEdited()
	{
		fireEvent(MainPanelEvent.UserEditedEvent);
	}

	public void updateCustomers()
	{
		fireEvent(MainPanelEvent.CustomerChangedEvent);
	}

	// ----------------------------------------------------------------------------------------
	// Measuring and images

	public MeasureMode getMeasureMode()
	{
		return m_measureMode;
	}

	public void setMeasureMode(MeasureMode mode)
	{
		m_measureMode = mode;
		fireEvent(MainPanelEvent.MeasureModeChangedEvent);
	}

	public boolean showImagesInMain()
	{
		return m_showImages;
	}

	public void setShowImagesInMain(boolean show)
	{
		m_showImages = show;
		getCurrentSettings().setShowImages(show);
		// A failure to store is only printed; the new value stays in effect for this run.
		persistSettings();
		fireEvent(MainPanelEvent.ShowImageEvent);
	}

	public void setAutoLoadImages(boolean load)
	{
		getCurrentSettings().setAutoloadImages(load);
		persistSettings();
		// The reader is told only after the setting is stored.
		getPlateReader().setLoadImages(load);
	}

	/**
	 * Asks the reader to calculate metadata or not, and returns what the reader holds after.
	 */
	public boolean setCalcMetaData(boolean calc)
	{
		try
		{
			getPlateReader().setCalculateMetaData(calc);
			return getPlateReader().isCalculatingMetaData();
		}
		catch (DeviceException de)
		{
			de.printStackTrace();
			// On failure it returns the opposite of the request, so a caller showing the result
			// sees the request as not applied.
			return !calc;
		}
	}

	public void displayCompareImagesDialog(PQSDotPatch reference, PQSDotPatch measured)
	{
		m_compareReference = reference;
		// Each call opens a new dialog. The reference is kept for later updates to the measured
		// side.
		m_compareDialog = new CompareImagesDialog(this);
		m_compareDialog.loadMeasurements(reference, measured);
		m_compareDialog.setVisible(true);
	}

	/**
	 * Shows a newly selected measurement against the reference while the compare dialog is open.
	 */
	public void updateComparedMeasurement(PQSDotPatch measured)
	{
		// Nothing happens if the dialog was never opened or is closed, or if no measurement is
		// given.
		if (m_compareDialog != null && m_compareDialog.isVisible() && measured != null)
		{
			m_compareDialog.loadMeasurements(m_compareReference, measured);
		}
	}

	public void setSelectedRowAsReference()
	{
		m_mainPanel.getMeasurementTable().setSelectedRowAsReference();
	}

	public void clearRowReference()
	{
		m_mainPanel.getMeasurementTable().clearRowReference();
	}

	// ----------------------------------------------------------------------------------------
	// Windows

	public void displayFullImageDialog()
	{
		FullImageFrame frame = new FullImageFrame(this);
		Dimension image = getPlateReader().getFullImageSize();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Room for the side column next to the image.
		frame.setSize(Math.min(image.width + 240, screen.width), Math.min(image.height + 60, screen.height));
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	public void displayHelpDialog()
	{
		displayHelpDialog(HelpDialog.DEFAULT_START_PAGE);
	}

	public void displayHelpDialog(String page)
	{
		HelpDialog help = new HelpDialog(page);
		help.setSize(HelpDialog.PREFERRED_WIDTH, HelpDialog.PREFERRED_HEIGHT);
		help.setLocationRelativeTo(this);
		help.setPage(page);
	}

	/**
	 * Prints the table of today's measurements or the selected measurement.
	 */
	public void displayPrintDialog()
	{
		LinkedHashMap<String, Renderable> printMap = new LinkedHashMap<String, Renderable>();
		// A LinkedHashMap keeps the order in which entries are put, so the table comes before the
		// selected measurement.
		printMap.put(getResourceBundle().getString("Table"), new MeasurementList(m_mainPanel.getMeasurementTable()));
		PQSDotPatch selected = m_mainPanel.getMeasurementFromTable();
		if (selected != null)
		{
			printMap.put(getResourceBundle().getString("SelectedMeasurement"), new RenderedSpotMeasurement(selected, true, this));
		}
		PrintDialog.displayPrintDialog(this, printMap);
	}

	public PageFormat getPageFormat()
	{
		if (m_pageFormat == null)
		{
			// The printer's default page is used until the user runs page setup.
			m_pageFormat = PrinterJob.getPrinterJob().defaultPage();
		}
		return m_pageFormat;
	}

	private void displayPageSetup()
	{
		// PrinterJob.pageDialog returns the page it was given when the user cancels, so cancelling
		// keeps the current format.
		m_pageFormat = PrinterJob.getPrinterJob().pageDialog(getPageFormat());
	}

	public void showCurveDialog()
	{
		CurveDialog.displayDialog(this);
	}

	public void showCurveDialog(String jobId)
	{
		CurveDialog dlg = CurveDialog.displayDialog(this);
		try
		{
			// The job is loaded after the dialog is shown; if loading fails, the dialog stays open
			// without a job.
			dlg.getCurvePanel().setJob(Job.getJob(jobId, getPersistanceManager()));
		}
		catch (DatastoreException de)
		{
			de.printStackTrace();
		}
	}

	public void showCustomerDialog()
	{
		CustomerDialog.displayDialog(this);
	}

	public void showCustomerDialog(ISimpleListener listener)
	{
		CustomerDialog.displayDialog(this, listener);
	}

	public void showCustomerDialog(String customerId, ISimpleListener listener)
	{
		CustomerDialog.displayDialog(this, listener).setCurrentCustomer(customerId);
	}

	public void showJobDialog()
	{
		JobDialog dlg = new JobDialog(this);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Limited to the screen size, as the full image frame is.
		dlg.setSize(Math.min(900, screen.width), Math.min(640, screen.height));
		dlg.setLocationRelativeTo(null);
		dlg.setVisible(true);
	}

	void displaySettingsDialog()
	{
		SettingsDialog2 dlg = new SettingsDialog2(this, true);
		dlg.pack();
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
	}

	void displayRegistrationDialog()
	{
		SoftwareRegistartionDialog dlg = new SoftwareRegistartionDialog(this);
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
	}

	/**
	 * Shows the splash image with the version in a window of its size.
	 */
	void displayAboutDialog()
	{
		ImageIcon splash = new ImageIcon(ImageFinder.getImageURL("PlateQuality_Splash 2.32.png"));
		AboutFrame about = new AboutFrame();
		// The about frame fills a desktop pane the size of the splash image, and packing fits the
		// modal dialog to that pane. setVisible blocks until the dialog closes.
		about.setBounds(0, 0, splash.getIconWidth(), splash.getIconHeight());
		JDesktopPane desktop = new JDesktopPane();
		desktop.setPreferredSize(new Dimension(splash.getIconWidth(), splash.getIconHeight()));
		desktop.add(about);
		about.setVisible(true);

		JDialog dlg = new JDialog(this, getResourceBundle().getString("MainMenuAbout"), true);
		dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dlg.setResizable(false);
		dlg.add(desktop);
		dlg.pack();
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
	}

	public boolean isWindowsOS()
	{
		return System.getProperty("os.name").startsWith("Windows");
	}

	private void exit()
	{
		try
		{
			// Uses the settings of the last connect attempt. A failure is printed, and the window
			// is disposed and the program ended in any case.
			getPlateReader().disconnect(m_connectionSettings);
		}
		catch (DeviceException de)
		{
			de.printStackTrace();
		}
		dispose();
		System.exit(0);
	}
}
