package com.fendador.platequality;

import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JEditorPane;

import org.junit.Test;

/**
 * The help pages and the about window, as the main window opens them.
 */
public class HelpAboutTest
{
	@Test
	public void showsTheHelpPageAndTheAboutWindow() throws Exception
	{
		// The program finds its help in PQSHelp/ of the working directory.
		File help = new File("PQSHelp");
		help.mkdirs();
		for (File page : new File("../../PQSHelp").listFiles())
		{
			Files.copy(page.toPath(), new File(help, page.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		PlateQuality pq = Gui.app();
		Gui.run(() -> pq.displayHelpDialog("hs165.htm"));
		HelpDialog helpDialog = Gui.window(HelpDialog.class);
		JEditorPane page = Gui.field(helpDialog, "m_editorpane");
		Gui.until(() -> page.getPage() != null);
		assertTrue(page.getPage().toString().endsWith("PQSHelp/hs165.htm"));
		Gui.run(helpDialog::dispose);

		Gui.later(pq::displayAboutDialog);
		Window about = Gui.windowWith(AboutFrame.class);
		assertTrue(Gui.find(about, AboutFrame.class).isShowing());
		Gui.run(about::dispose);
	}
}
