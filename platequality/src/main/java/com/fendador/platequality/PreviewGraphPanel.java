/*
 * A graph panel for ImportWedgePanel's preview that takes its wedge name from that panel. After
 * the base class paints, it labels every point but the last with its value, rounded to a whole
 * number and centred just above the point.
 */
package com.fendador.platequality;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

public class PreviewGraphPanel extends GraphPanel
{
   private ImportWedgePanel parent;

   public PreviewGraphPanel (ImportWedgePanel parent)
   {
      super (0, 0, 100, 100, 10, 10);
      this.parent = parent;
   }

   public String getWedgeName ()
   {
      return parent.getCurrentWedgeName ();
   }

   public int getWedgeNameFontSize ()
   {
      int wedgeNameFontSize = 12;
      return wedgeNameFontSize;
   }

   public void paintComponent (Graphics g)
   {
      super.paintComponent (g);

      // Nothing is labelled until the base panel reports itself initialized or while it holds no
      // points.
      if(initialized)
      {
         int numPoints = points.size ();
         if (numPoints == 0)
            return;
            
         Font font = g.getFont ();
         FontMetrics fm = g.getFontMetrics (font);
         
         g.setColor (Color.BLACK);
         for (int i=0; i<numPoints-1; i++)
         {
            GraphPoint graphPoint = points.get (i);
            Point point = (Point)graphPoint.getCenter ();
            // translateFromCoordinate turns the point's y position back into a value, which is
            // rounded, so 49.6 is shown as 50.
            String label = Integer.toString ((int)Math.round (translateFromCoordinate(point.getY ())));
            // Centring subtracts half the label's width from x, and subtracting the font ascent
            // lifts the text above the point.
            g.drawString (label, (int)(point.getX () - (fm.stringWidth (label)/2)), (int)(point.getY () - fm.getAscent ()));
         }
      }      
   }
}
