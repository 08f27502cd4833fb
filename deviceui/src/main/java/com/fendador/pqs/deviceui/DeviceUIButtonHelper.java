package com.fendador.pqs.deviceui;

import java.awt.Dimension;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

/**
 * This helper class provides the method {@link #setIcons(AbstractButton, String, String)} to set the
 * icons of buttons on the user interface depending on the device.
 * 
 * 
 */
public class DeviceUIButtonHelper {
    /**
     * Helper method that sets the the icons on the button
     * 
     * @param button
     *            The button to set
     * @param deviceName
     *            The name of the device the image is for.
     * @param imageName
     *            The name of the file for the image.
     */
    public static void setIcons(AbstractButton button, String deviceName, String imageName) {
        /* Set the default/normal icon */
        URL url = ImageFinder.getImageURL(deviceName, imageName);
        // If no default image is found, the button keeps its current icon, size, border and fill;
        // the hover, pressed and disabled lookups below still run on their own.
        if (url != null) {
            ImageIcon icon = new ImageIcon(url);
            button.setIcon(icon);
            // Makes the buttons the correctly size for the image
            button.setPreferredSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));

            // Make the images appear transparent
            button.setBorderPainted(false);
            // Without this the look-and-feel background is painted behind the icon, so transparent
            // pixels would not show through.
            button.setContentAreaFilled(false);
            button.setFocusPainted(false); // Removes outline when clicked
        }

        /* Set the hover icon */
        url = ImageFinder.getHoverImageURL(deviceName, imageName);
        // Each state image is optional; a missing file leaves that state's icon as it was.
        if (url != null) {
            button.setRolloverIcon(new ImageIcon(url));
        }

        /* Set the pressed icon */
        url = ImageFinder.getPressedImageURL(deviceName, imageName);
        if (url != null) {
            button.setPressedIcon(new ImageIcon(url));
        }

        /* Set the disabled icon */
        url = ImageFinder.getDisabledImageURL(deviceName, imageName);
        if (url != null) {
            button.setDisabledIcon(new ImageIcon(url));
        }
    }
}
