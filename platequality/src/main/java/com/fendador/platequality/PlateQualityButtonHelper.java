/*
 * Gives a button its normal, rollover, pressed and disabled icons, found by image name through
 * ImageFinder, and skips any state whose URL is null. When the normal image exists and the button
 * look is to be removed, the button is sized to that icon and stops painting its border, fill and
 * focus ring, so only the image shows.
 */
package com.fendador.platequality;

import com.fendador.platequality.images.ImageFinder;

import java.awt.Dimension;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

public class PlateQualityButtonHelper
{
    /**
     * Same as the three-argument form with the button look removed.
     */
    public static void setIcons(AbstractButton button, String imageName)
    {
        setIcons(button, imageName, true);
    }

    public static void setIcons(AbstractButton button, String imageName, boolean removeButtonLook)
    {
        URL normalURL = ImageFinder.getImageURL (imageName);

        if ( normalURL != null )
        {
            ImageIcon normalImage = new ImageIcon (normalURL);
            button.setIcon (normalImage);

            // Only applied when the normal icon loaded, because the preferred size comes from its
            // width and height.
            if ( removeButtonLook )
            {
                // Fix the button size
                button.setPreferredSize (new Dimension (normalImage.getIconWidth (), normalImage.getIconHeight ()));

                // Remove the button's borders
                button.setBorderPainted (false);
                button.setContentAreaFilled (false);
                button.setFocusPainted (false);
            }
        }

        URL hoverURL = ImageFinder.getHoverImageURL (imageName);
        if ( hoverURL != null )
        {
            button.setRolloverIcon (new ImageIcon (hoverURL));
        }

        URL pressedURL = ImageFinder.getPressedImageURL (imageName);
        if ( pressedURL != null )
        {
            button.setPressedIcon (new ImageIcon (pressedURL));
        }

        URL diabledURL = ImageFinder.getDisabledImageURL (imageName);
        if ( diabledURL != null )
        {
            button.setDisabledIcon (new ImageIcon (diabledURL));
        }
    }
}
