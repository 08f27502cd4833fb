package com.fendador.platequality;

import com.fendador.platequality.images.ImageFinder;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/*
 * Displays help pages. On Windows they are opened with the system's default
 * handler; elsewhere, or if that fails, they are shown in an embedded editor pane.
 */

public class HelpDialog extends JFrame
{
	public static final int PREFERRED_WIDTH = 655;
	public static final int PREFERRED_HEIGHT = 830;
	/**
	 * This is a relative path, so help files are looked up under the working directory.
	 */
	private static final String HELP_ROOT_DIR = "PQSHelp";
	public static final String DEFAULT_START_PAGE = "hs20.htm";
	private static final String sep = System.getProperty("file.separator");

	private JEditorPane m_editorpane;
	private String m_startPage;

	public HelpDialog(String startpage)
	{
		init(startpage);
	}

	public HelpDialog()
	{
		init(HelpDialog.DEFAULT_START_PAGE);
	}

	private void init(String startpage)
	{
		this.m_startPage = startpage;

		this.setIconImage(Toolkit.getDefaultToolkit().getImage(ImageFinder.getImageURL("PlateQuality 2.0_icon_0.3.png")));

		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		this.setTitle(PlateQuality.getResourceBundle().getString("HelpTitle"));

		m_editorpane = new JEditorPane();
		m_editorpane.setEditable(false);// don't allow text to be manipulated
		m_editorpane.addHyperlinkListener(new HyperlinkListener()
		{
			public void hyperlinkUpdate(HyperlinkEvent ev)
			{
				if (ev.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
				{
					URL url = ev.getURL();
					// Local links are cut to their last path segment, leading slash included, and
					// reopened through setPage so the locale fallback applies. For example,
					// .../en/hs20.htm becomes /hs20.htm.
					if ("file".equals(url.getProtocol()))
					{
						String filePath = url.getFile();
						setPage(filePath.substring(filePath.lastIndexOf("/")));
					}
					else
					{
						try
						{
							// Links with other protocols load straight into the pane.
							m_editorpane.setPage(url);
						}
						catch (IOException ex)
						{
							ex.printStackTrace();
						}
					}
				}
			}
		});
		getContentPane().add(new JScrollPane(m_editorpane));

		addButtons();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}

	private void close()
	{
		// Sends WINDOW_CLOSING so the frame is disposed as if its own close box were clicked,
		// given DISPOSE_ON_CLOSE.
		this.processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}

	private void addButtons()
	{
		JButton btncontents = new JButton(PlateQuality.getResourceBundle().getString("ButtonContents"));
		btncontents.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				HelpDialog.this.setPage("index.htm");
			}
		});

		JButton btnclose = new JButton(PlateQuality.getResourceBundle().getString("ButtonClose"));
		btnclose.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				HelpDialog.this.close();
			}
		});

		JPanel panebuttons = new JPanel();
		panebuttons.add(btncontents);
		panebuttons.add(btnclose);

		this.getContentPane().add(panebuttons, BorderLayout.SOUTH);
	}

	// this method is used to load help as a child dialog in PQS
	public void setPage(String page)
	{
		this.setPage(page, false);
	}

	/**
	 * With externalLink true the page is used as given. On Windows it is handed to the system
	 * unchanged; elsewhere nothing happens.
	 */
	public void setPage(String page, boolean externalLink)
	{
		Locale locale = Locale.getDefault();
		String lang = locale.getLanguage();
		String country = locale.getCountry();
		String variant = locale.getVariant();
		if (PlateQuality.getInstance().isWindowsOS())
		{ // if running Windows

			// Uses the most specific locale folder that exists, falling back in turn. For en_US
			// that is PQSHelp/en/US/variant, then PQSHelp/en/US, PQSHelp/en, and PQSHelp. The last
			// path is used even if missing.
			if (!externalLink)
			{
				page = getExistingFile(lang, country, variant, page).getAbsolutePath();
			}

			try
			{
				// exec throws only if the process can't be started, so a page the handler fails to
				// open never reaches the fallback.
				Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + page);
			}
			catch (IOException ex)
			{
				// If the page can't be opened externally,
				// show it in the built-in editor instead.
				this.setPageInBackupEditor(page, lang, country, variant);
				// The frame is shown only on the fallback path; a successful external open leaves
				// it hidden.
				this.setVisible(true);
				this.requestFocus();
			}
		}
		else
		{ // if running OSX, linux, etc.

			if (!externalLink)
			{
				this.setPageInBackupEditor(page, lang, country, variant);
				this.setVisible(true);
				this.requestFocus();
			}
		}
	}

	/**
	 * Same fallback order as setPage, driven by existence checks: once the pane holds an HTML
	 * document it loads in the background, and a missing page no longer throws here. If the page
	 * can't be loaded, only a stack trace is printed.
	 */
	private void setPageInBackupEditor(String page, String lang, String country, String variant) {

		try
		{
			m_editorpane.setPage(getURL(getExistingFile(lang, country, variant, page)));
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
	}

	/**
	 * The page in the most specific locale folder that holds it: PQSHelp/lang/country/variant,
	 * then PQSHelp/lang/country, PQSHelp/lang and PQSHelp. The last path is used even if missing.
	 */
	private File getExistingFile(String lang, String country, String variant, String page)
	{
		File file = getFile(lang, country, variant, page);
		if (!file.exists())
			file = getFile(lang, country, null, page);
		if (!file.exists())
			file = getFile(lang, null, null, page);
		if (!file.exists())
			file = getFile(null, null, null, page);
		return file;
	}

	private URL getURL(File file)
	{

		// Returns null if the path can't form a URL.
		URL url = null;
		try
		{
			url = file.toURI().toURL();
		}
		catch (MalformedURLException ex)
		{
			ex.printStackTrace();
		}
		return url;
	}

	/**
	 * Null parts end the nesting at that level; this never checks that the file exists.
	 */
	private File getFile(String lang, String country, String variant, String page)
	{

		File file = null;

		String urlString = HelpDialog.HELP_ROOT_DIR + sep + page;

		if (lang != null && country != null && variant != null)
		{

			urlString = HelpDialog.HELP_ROOT_DIR + sep + lang + sep + country + sep + variant + sep + page;

		}
		else if (lang != null && country != null)
		{

			urlString = HelpDialog.HELP_ROOT_DIR + sep + lang + sep + country + sep + page;

		}
		else if (lang != null)
		{

			urlString = HelpDialog.HELP_ROOT_DIR + sep + lang + sep + page;

		}

		file = new File(urlString);

		return file;
	}
}
