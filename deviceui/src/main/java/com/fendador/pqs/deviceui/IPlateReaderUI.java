package com.fendador.pqs.deviceui;

import com.fendador.device.IPlateReader;

import java.awt.Dimension;
import java.awt.Image;

import javax.swing.AbstractButton;
import javax.swing.Icon;

/**
 * Interface that allows users to control plate reader device GUI elements.
 * 
 *
 */
public interface IPlateReaderUI extends IPlateReader {
	/**
	 * Helper method that sets the icons of this button 
	 * 
	 * @param button The button to set the icons of.
	 */
	public void setButtonIcons(AbstractButton button, String buttonName);
	
	/**
	 * Allows the user to get an icon for some component of the device.
	 * 
	 * @param name The name of the component the icon is for.
	 * @return An icon for the specified component. Returns null if an icon doesn't exist for the specified {@code name}.
	 */
	public Icon getIcon(String name);
	
	/**
	 * Allows the user to get an image for some component of the device.
	 * 
	 * @param name The name of the component the image is for.
	 * @return An image for the specified component. Returns null if an icon doesn't exist for the specified {@code name}.
	 */
	public Image getImage(String name);

	/**
	 * Returns the default size for binary images.
	 * 
	 * @return The default display size for binary images.
	 */
	public Dimension getBinaryImageSize();

	/**
	 * Returns the default size for full color images.
	 * 
	 * @return The default display size for full color images.
	 */
	public Dimension getFullImageSize();

}
