/*
 * Shows a characteristics graph whose interior reference points the user can drag vertically. The
 * panel registers itself as its own mouse listener: a press picks a point and disables the
 * parent's table listener, a drag moves the point and pushes the new value into the parent's
 * table, and a release ends the drag and re-enables the listener. The movePoint, addPoint and
 * removePoint methods change points from data values by translating them into pixel coordinates.
 * Every edit path sets a changed flag, which stays set until setChanged clears it.
 */
package com.fendador.platequality;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;

public class ReferenceCharacteristicsGraphPanel extends CharacteristicsGraphPanel implements MouseListener, MouseMotionListener
{
    /**
     * The first interior point hit by the last press, or null if the press missed every point.
     */
    GraphPoint clickedPoint = null;
    /**
     * Non-null only between a press that hit a point and the next release; the drag and release
     * handlers return early while it is null.
     */
    GraphPoint draggedPoint = null;
    /**
     * The last mouse y seen, so each drag moves by the difference: a press at y=200 followed by a
     * drag to 195 calls move(-5) and stores 195.
     */
    int prevDragY;
    /**
     * Set by every move, add, remove and drag; only setChanged clears it.
     */
    private boolean changed = false;
    
    ReferenceCharacteristicsGraphPanel()
    {
        super(false);
        // The panel listens to itself, so it receives its own press, release and drag events.
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
    }
    
    public void setChanged(boolean c)
    {
        changed = c;
    }
    
    public String getWedgeName()
    {
        return (parent).getCurrentWedgeName();
    }
    
    public void initialize()
    {
        super.initialize();
        // The bounds are set on the GraphPoint class rather than on one point, so they apply to
        // every GraphPoint. They are taken from the axis fields after super.initialize has run.
        GraphPoint.setUpperBound(yAxisEndY);
        GraphPoint.setLowerBound(originY);
        GraphPoint.setRightBound(xAxisEndX);
        GraphPoint.setLeftBound(originX);
        // Wedge 0 is selected only once the point bounds are in place.
        this.parent.onWedgeSelected(0);
    }
    
    public void movePoint(int idx, double newCMY, double newRec)
    {
        // Converts a (CMY, Rec) data pair into panel coordinates; the int casts below truncate any
        // fraction.
        Point2D.Double coords = this.translateToCoordinates(new Point2D.Double(newCMY, newRec), false, null);
        GraphPoint pt = this.points.get(idx);
        pt.moveTo((int) coords.x, (int) coords.y);
        this.repaint();
        changed = true;
    }
    
    public void addPoint(int idx, double newCMY, double newRec)
    {
        Point2D.Double coords = this.translateToCoordinates(new Point2D.Double(newCMY, newRec), false, null);
        // The new point is a REFERENCE point with an empty label. Inserting it at idx shifts later
        // points up by one.
        GraphPoint pt = new GraphPoint((int) coords.x, (int) coords.y, this.getPointDiameter(), GraphPointType.REFERENCE, "");
        this.points.add(idx, pt);
        this.repaint();
        changed = true;
    }
    
    public void removePoint(int idx)
    {
        this.points.remove(idx);
        this.repaint();
        changed = true;
    }
    
    public boolean isChanged()
    {
        return changed;
    }
    
    /**
     * mousePressed callback.
     */
    public void mousePressed(MouseEvent e)
    {
        super.mousePressed(e);
        if (draggedPoint != null)
        {
            return; // a drag is already in progress
        }
        
        int x = e.getX();
        int y = e.getY();
        
        GraphPoint pt;
        // Cleared first, so a press that misses every point leaves it null.
        clickedPoint = null;
        
        int sz = points.size();
        // With fewer than three points the loop body never runs. When points overlap, the first
        // one in list order wins.
        for (int i = 1; i < sz-1; i++) // the first and last points are not editable
        {
            pt = points.get(i);
            if (pt.covers(x, y))
            {
                clickedPoint = pt;
                break;
            }
        }
        
        if (clickedPoint == null)
        {
            return;
        }
        
        // Disable the listener. It will be re-enabled in mouseReleased()
        parent.disableGraphTableListener();
        
        // Recording the starting y makes the first drag move relative to where the press happened.
        draggedPoint = clickedPoint;
        prevDragY = y;
    }
    
    /**
     * mouseDragged callback.
     */
    public void mouseDragged(MouseEvent e)
    {
        if (draggedPoint == null)
        {
            return;
        }
        
        int y = e.getY();
        // Only the vertical delta is applied, so a dragged point never changes its x position.
        draggedPoint.move((y - prevDragY));
        prevDragY = y;
        
        repaint();
        
        // updateCurvePoint adds the one back, so dragging point i updates table row i.
        parent.updateCurvePoint(points.indexOf(draggedPoint) - 1, translateFromCoordinate(draggedPoint.getCenter().getY()));
        
        // Set on every drag step, not only at release.
        changed = true;
    }
    
    /**
     * mouseReleased callback.
     */
    public void mouseReleased(MouseEvent e)
    {
        // A release without a successful press does nothing, so the table listener is only
        // re-enabled after it was disabled.
        if (draggedPoint == null)
        {
            return;
        }
        
        // make sure the point stays within bounds
        draggedPoint.move((e.getY() - prevDragY));
        repaint();
        
        // Clearing the point ends the drag, so stray drag events return early and the next press
        // can pick a point again.
        draggedPoint = null;
        
        // Enable the listener
        parent.enableGraphTableListener();
    }
    
    /**
     * mouseClicked callback.
     */
    public void mouseClicked(MouseEvent e)
    {
        super.mouseClicked(e);
    }
    
    /**
     * mouseEntered callback.
     */
    public void mouseEntered(MouseEvent e){}
    
    /**
     * mouseExited callback.
     */
    public void mouseExited(MouseEvent e){}
    
    /**
     * mouseMoved callback.
     */
    public void mouseMoved(MouseEvent e){}
}
