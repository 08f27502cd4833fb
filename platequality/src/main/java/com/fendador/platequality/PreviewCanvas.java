/*
 * Paints one print-preview page by scaling its Graphics by the current zoom and passing the
 * drawing to PrintPreviewPanel. The page index is zero-based inside the canvas, shown one-based by
 * getPageNum, and capped using the page count read when the canvas is built. Zoom moves in steps
 * of zoomFactor; above 1.0 the canvas grows with the zoom, and at or below 1.0 it matches the
 * parent's size.
 */
package com.fendador.platequality;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Graphics2D;

class PreviewCanvas extends Canvas
{
   private PrintPreviewPanel parent;
   private double currentZoom = 1.0;
   private double zoomFactor;
   int pageNum = 0;
   int numPages;

   public PreviewCanvas (PrintPreviewPanel parent)
   {
      this.parent = parent;
      numPages = parent.getNumPages ();
      zoomFactor = 1.0;
   }

   public void paint (Graphics g)
   {
      Graphics2D g2D=(Graphics2D)g;
      g2D.scale (currentZoom, currentZoom);
      parent.writePreviewGraphics (g2D, pageNum);
   }

   /**
    * Stays on the last page, numPages - 1, instead of going past it.
    */
   public void incrementPage ()
   {
      if(pageNum < numPages - 1)
         ++pageNum;
   }

   public void decrementPage ()
   {
      if(pageNum > 0)
         --pageNum;
   }

   public int getPageNum ()
   {
      return pageNum + 1;
   }

   /**
    * Sets only the step used by later zoomIn and zoomOut calls, not the current zoom; 50 gives a
    * step of 0.5.
    */
   public void setZoomPercentage (int zoomPercentage)
   {
      zoomFactor = zoomPercentage / 100.0;
   }

   public void originalSize ()
   {
      currentZoom = 1.0;
   }

   public void zoomIn ()
   {
      double oldZoom = currentZoom;
      currentZoom += zoomFactor;
      // Once already at or above 1.0, the size scales by the ratio of new to old zoom: from 1.0
      // with a step of 0.25 the zoom becomes 1.25, and an 800-pixel width becomes 1000.
      if(oldZoom >= 1.0)
      {
         double delta = currentZoom / oldZoom;
         this.setSize ((int)(this.getWidth () * delta), (int)(this.getHeight () * delta));
      }
      else if(currentZoom > 1.0)
      {
         this.setSize ((int)(parent.getWidth () * currentZoom), (int)(parent.getHeight () * currentZoom));
      }
      else
      {
         this.setSize (parent.getWidth (), parent.getHeight ());
      }
   }

   public void zoomOut ()
   {
      // A step that would bring the zoom to zero or below is refused, leaving the zoom unchanged.
      if(currentZoom <= zoomFactor)
      {
         return;
      }
      
      double oldZoom = currentZoom;
      currentZoom -= zoomFactor;
      if(currentZoom >= 1.0)
      {
         double delta = currentZoom / oldZoom;
         this.setSize ((int)(this.getWidth () * delta), (int)(this.getHeight () * delta));
      }
      else
      {
         this.setSize (parent.getWidth (), parent.getHeight ());
      }
   }

   public double getZoomedTo ()
   {
      return currentZoom * 100.0;
   }

}
