/*
 * Paints an about screen from scratch on every paint call: it creates the splash image, blocks on
 * a MediaTracker until the image has loaded, fills a black rectangle 5 pixels taller than the
 * image, draws the image at the origin, then writes a fixed version string in white.
 */
package com.fendador.platequality;

import com.fendador.platequality.images.ImageFinder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import javax.swing.JInternalFrame;

class AboutFrame extends JInternalFrame {

    @Override
    public void paint(Graphics g) {
        //load image
        Image backgroundImage = Toolkit.getDefaultToolkit().
                createImage(ImageFinder.getImageURL("PlateQuality_Splash 2.32.png"));
        MediaTracker mt = new MediaTracker(this);

        mt.addImage(backgroundImage, 0);
        try {
            mt.waitForID(0);
        } catch (InterruptedException ie) {
            // paint with whatever has been loaded so far
        }

        // fill background with black
        g.setColor(Color.BLACK);
        int imgWidth = backgroundImage.getWidth(this);
        int imgHeight = backgroundImage.getHeight(this);

        g.fillRect(0, 0, imgWidth, imgHeight + 5);

        // draw image
        g.drawImage(backgroundImage, 0, 0, this);

        // print version
        int x = imgWidth - (int) (imgWidth * 0.26);
        // The text position scales with the image; for a 400 by 300 image, x = 400 - 104 = 296 and
        // y = 84.
        int y = (int) (imgHeight * 0.28);

        g.setColor(Color.WHITE);
        g.drawString("2.0.2.0", x, y);
        g.drawString("", x, y + 20);
    }
}
