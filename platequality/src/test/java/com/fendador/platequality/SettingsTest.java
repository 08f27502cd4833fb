/*
 * Each test opens the settings dialog through openSettings, changes one or two of its controls,
 * and checks what reaches the stored settings, the main window or the working directory. The
 * settings are persistent and shared, so every test that changes them restores them in a finally
 * block by saving a clone of the current settings through the main window. This keeps later tests
 * from starting in German, in the other unit, or with the iCPlate.
 */
package com.fendador.platequality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fendador.device.IPlateReader;
import com.fendador.devicefactory.DeviceFactory;
import com.fendador.platequality.PlateQuality.MainPanelEvent;
import com.fendador.pqs.datastore.Port;
import com.fendador.pqs.datastore.Settings;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.Test;

/**
 * The settings dialog: what it saves, whom it tells, and the settings file it edits.
 */
public class SettingsTest
{
	@Test
	public void savesUnitsAndLanguageAndTellsTheWindows() throws Exception
	{
		PlateQuality pq = Gui.app();
		List<MainPanelEvent> events = new ArrayList<MainPanelEvent>();
		pq.addMainEventListener(events::add);
		SettingsPanel2 panel = openSettings(pq);
		JComboBox units = Gui.field(panel, "jcbUnits");
		JComboBox language = Gui.field(panel, "jcbLanguage");
		Gui.run(() -> {
			// Index 1 of the units combo is the entry that stores usingCentimeters as false, as
			// the check below shows.
			units.setSelectedIndex(1);
			// Picks German by its enum ordinal, which relies on the combo listing languages in
			// Language order.
			language.setSelectedIndex(Language.German.ordinal());
			panel.doOk();
		});
		Gui.sync();
		try
		{
			assertFalse(panel.isShowing());
			Settings stored = Settings.getCurrentSettings(PlateQuality.getPersistanceManager());
			assertFalse(stored.getUsingCentimeters());
			assertEquals("de", stored.getLocalizationLanguage());
			assertEquals(Language.German, Language.getCurrentLanguage());
			assertTrue(events.contains(MainPanelEvent.LanguageChangedEvent));
			assertTrue(events.contains(MainPanelEvent.SettingsChangedEvent));
		}
		finally
		{
			// A clone is changed rather than the current settings object itself, and saveSettings
			// then applies it.
			Settings english = (Settings)PlateQuality.getCurrentSettings().clone();
			english.setUsingCentimeters(true);
			english.setLocalizationLanguage("en");
			pq.saveSettings(english);
			Gui.sync();
		}
		// Checked after the restore: saving English settings also sets the JVM's default locale
		// back to English.
		assertEquals(Locale.ENGLISH.getLanguage(), Locale.getDefault().getLanguage());
	}

	@Test
	public void gridHeaderShowsTheUnitOfTheValues() throws Exception
	{
		PlateQuality pq = Gui.app();
		JTableHeader header = Gui.find(pq.getContentPane(), GridPanel.class).getMeasurementTable().getTableHeader();
		// getHeaderRect gives header coordinates; adding the header's screen location turns them
		// into the screen rectangle that createScreenCapture takes.
		Rectangle linesColumn = Gui.call(() -> {
			Rectangle r = header.getHeaderRect(1);
			r.translate(header.getLocationOnScreen().x, header.getLocationOnScreen().y);
			return r;
		});
		Robot screen = new Robot();
		// The column header's pixels as first painted, compared below with fresh captures of the
		// same rectangle.
		int[] shown = pixels(screen.createScreenCapture(linesColumn));
		SettingsPanel2 panel = openSettings(pq);
		JComboBox units = Gui.field(panel, "jcbUnits");
		Gui.run(() -> {
			units.setSelectedIndex(1);
			panel.doOk();
		});
		try
		{
			// The header on screen shows the new unit, not only its model.
			Gui.until(() -> !Arrays.equals(shown, pixels(screen.createScreenCapture(linesColumn))));
		}
		finally
		{
			Settings centimeters = (Settings)PlateQuality.getCurrentSettings().clone();
			centimeters.setUsingCentimeters(true);
			pq.saveSettings(centimeters);
			Gui.sync();
		}
	}

	/**
	 * Returns every pixel as a packed ARGB int, row by row, with the width as scan size; a 60x20
	 * capture gives 1200 values.
	 */
	private static int[] pixels(BufferedImage image)
	{
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}

	@Test
	public void measuresWithTheDeviceChosenWithoutARestart() throws Exception
	{
		PlateQuality pq = Gui.app();
		Gui.connected();
		// Kept from before the switch, so the icon checks below still ask about the PlateScope
		// reader after the iCPlate has replaced it.
		IPlateReader plateScopeReader = PlateQuality.getPlateReader();
		SettingsPanel2 panel = openSettings(pq);
		JComboBox device = Gui.field(panel, "jcbDevice");
		JComboBox port = Gui.field(panel, "jcbPort");
		Gui.run(() -> {
			device.setSelectedItem(DeviceFactory.ICPLATE_NAME);
			// Chooses COM3 by its Port ordinal, which relies on the port combo listing ports in
			// Port order.
			port.setSelectedIndex(Port.COM3.ordinal());
			panel.doOk();
		});
		try
		{
			// Waits until the reader in use reports the iCPlate name, which shows the switch
			// happened without restarting the program.
			Gui.until(() -> DeviceFactory.ICPLATE_NAME.equals(PlateQuality.getPlateReader().getName()));
			Gui.connected();
			MeasurePlateScopeTest.assertMeasuresIntoTheMainWindow(pq, new File("samples/icplate"));
			// the choosers offer the new device's choices, one button for each description
			DevicePanel devices = Gui.find(pq.getContentPane(), DevicePanel.class);
			// Reads each chooser's choice buttons, which must number one per valid setting of the
			// new reader.
			ChooserButton.ChoiceButton[] screening = Gui.field(Gui.field(devices, "cbScreening"), "m_choiceButtons");
			ChooserButton.ChoiceButton[] media = Gui.field(Gui.field(devices, "cbMedia"), "m_choiceButtons");
			assertEquals(PlateQuality.getPlateReader().getValidScreeningSettings().length, screening.length);
			assertEquals(PlateQuality.getPlateReader().getValidMediaTypeSettings().length, media.length);
			// asked for the icons of a reader first, or with no reader, the descriptions still match them
			Gui.run(() -> {
				assertEquals(DeviceMediaTypeSetting.getIconNames(plateScopeReader).length, DeviceMediaTypeSetting.getDescriptions(plateScopeReader).length);
				assertEquals(DeviceScreeningSetting.getIconNames(plateScopeReader).length, DeviceScreeningSetting.getDescriptions(plateScopeReader).length);
				assertEquals(DeviceIlluminationSetting.getIconNames(plateScopeReader).length, DeviceIlluminationSetting.getDescriptions(plateScopeReader).length);
				assertEquals(DeviceMediaTypeSetting.getIconNames(null).length, DeviceMediaTypeSetting.getDescriptions(null).length);
				assertEquals(DeviceScreeningSetting.getIconNames(null).length, DeviceScreeningSetting.getDescriptions(null).length);
			});
		}
		finally
		{
			Settings plateScope = (Settings)PlateQuality.getCurrentSettings().clone();
			plateScope.setDevice(DeviceFactory.PLATE_SCOPE_NAME);
			pq.saveSettings(plateScope);
			Gui.sync();
		}
	}

	@Test
	public void editsTheSettingsFileOfTheWorkingDirectory() throws Exception
	{
		// The settings file is created fresh with a single line, so the editor's text can be
		// compared exactly.
		File file = new File(PlateQuality.PROPERTIES_FILE);
		Files.write(file.toPath(), "port=Auto\n".getBytes());
		SettingsPanel2 panel = openSettings(Gui.app());
		try
		{
			Gui.later(panel::editPropertiesFile);
			EditControlDlg editor = Gui.window(EditControlDlg.class);
			assertEquals("port=Auto\n", editor.epEditArea.getText());
			Gui.run(() -> {
				editor.epEditArea.setText("port=COM3\n");
				// Pressing OK in the editor writes its text back to the same file, as the
				// read-back below checks.
				editor.buttonPanel.onOK(null);
			});
			assertEquals("port=COM3\n", new String(Files.readAllBytes(file.toPath())));
		}
		finally
		{
			// Deleting the file and closing the dialog run even when a check fails, so no later
			// test finds this file in the working directory.
			file.delete();
			Gui.run(() -> SwingUtilities.getWindowAncestor(panel).dispose());
		}
	}

	private static SettingsPanel2 openSettings(PlateQuality pq) throws Exception
	{
		// Opens the dialog and returns its panel, the entry point every test here uses to reach
		// the settings controls.
		Gui.later(pq::displaySettingsDialog);
		return Gui.find(Gui.window(SettingsDialog2.class), SettingsPanel2.class);
	}
}
