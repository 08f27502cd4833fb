/*
 * Keeps one curve of graph points per reference wedge in m_curveMap and one menu item per wedge in
 * m_curveMenuItems, and a wedge counts as selected exactly when its menu item carries an icon.
 * setAvailableWedges rebuilds both maps and the menu, then selects the reference ids of the
 * current series; selecting a wedge whose curve is missing or empty loads its points from the
 * datastore through addGraphPoints, while addNewPoint places single incoming points by their patch
 * index. drawPoints paints each curve and then a legend box laid out in rows of BLOCK_SIZE
 * entries. Curve colours come from the settings palette by the wedge's position in the current
 * job's wedge list, and a settings-change event recolours every stored point.
 */
package com.fendador.platequality;

import com.fendador.platequality.images.ImageFinder;
import com.fendador.pqs.datastore.DatastoreException;
import com.fendador.pqs.datastore.IPersistenceManager;
import com.fendador.pqs.datastore.Job;
import com.fendador.pqs.datastore.MeasurementSeries;
import com.fendador.pqs.datastore.PQSDotPatch;
import com.fendador.pqs.datastore.Settings;
import com.fendador.pqs.datastore.Wedge;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Plots the curves of several wedges on one graph to allow the user to make a comparison.
 */
public class CompareGraphPanel extends CharacteristicsGraphPanel implements PlateQuality.IMainPanelEventListener {
    
    /**
     * Maps a wedge id to an arraylist of draw points
     */
    private LinkedHashMap<String, ArrayList<GraphPoint>> m_curveMap;
    
    /**
     * Keyed by wedge id; an item whose icon is non-null marks that wedge as selected, which
     * isSelected, getSelectedWedgeIDs and getSelectedOrderedWedges all rely on.
     */
    private Map<String, PQSMenuItem> m_curveMenuItems;
    
    /**
     * Number of legend entries per row; getNumRows and drawLegend both divide by it.
     */
    private final int BLOCK_SIZE = 4;
    
    CompareGraphPanel() {

        /*
         * Tell the super class that this is a compare graph.
         */
        super(true);

        // Separates the entries the super class put in the menu from the wedge items that
        // addAvailableWedge appends.
        m_menu.addSeparator();
        
        // Insertion-ordered, so getWedgeNames and the recolouring in HandleEvent walk the curves
        // in the order they were put into the map.
        m_curveMap = new LinkedHashMap<String, ArrayList<GraphPoint>>();
        // A HashMap, so getSelectedWedgeIDs and drawPoints see ids in hash order; the legend uses
        // getSelectedOrderedWedges to follow the job's wedge order instead.
        m_curveMenuItems = new HashMap<String, PQSMenuItem>();
        
        // Registers for main panel events so HandleEvent can recolour the curves when the settings
        // change.
        PlateQuality.getInstance( ).addMainEventListener( this );
    }

    /**
     * Toggles the selection state of the given curve (see
     * setWedgeSelected) and repaints the graph.
     * 
     * @param wedgeId
     *            the id of the curve to (un)toggle
     */
    public void toggleCurve(String wedgeId) {
        // Selecting loads the points if the stored curve is missing or empty; deselecting drops
        // the stored points, so the next selection reads them again.
        setWedgeSelected( wedgeId, !isSelected( wedgeId ) );
        this.repaint( );
    }

    public String getWedgeName() {
        // The compare graph shows many wedges, so it reports an empty name instead of a single
        // wedge name.
        return "";
    }

    public void initialize() {
        super.initialize( );

    }
    
    private void resetCurveMap() {
    
        // Nothing was added yet, so the menu is left exactly as the constructor built it.
        if ( m_curveMap.size() == 0 && m_curveMenuItems.size() == 0 )
            return;
        
        m_curveMenuItems.clear();
        m_curveMap.clear();
        
        // removeAll also drops the super class entries, so the copy item and separator are added
        // back to restore the layout the constructor made.
        m_menu.removeAll();
        
        /*
         * Add the 'copy contents of table' menu items
         */
        addCopyMenuItem();
        m_menu.addSeparator();
       
    }

    public void addAvailableWedge(Wedge wedge) {
        
        String wedgeId = wedge.getId();
        
        // An empty list marks the curve as not loaded; setWedgeSelected loads points only into a
        // missing or empty curve. An id given twice replaces the map entry but gets a second menu
        // item.
        m_curveMap.put( wedgeId, new ArrayList<GraphPoint>() );
        
            // The menu item carries the wedge id as its UID so the listener below can toggle by
            // id.
            final PQSMenuItem wedgeItem = new PQSMenuItem( wedgeId, wedge.getName() );
            m_curveMenuItems.put( wedgeId, wedgeItem );
            wedgeItem.addActionListener( new ActionListener( ) {
                public void actionPerformed(ActionEvent e) {
                    // The id is read back from the item, which is captured as a final local, so
                    // the listener needs no other state.
                    toggleCurve( wedgeItem.getUID() );
                }
            } );
            m_menu.add( wedgeItem );   
        
    }

    public void setAvailableWedges( List<Wedge> wedges ) {
        
        // Clears first so the maps and menu hold only the wedges given here.
        resetCurveMap( );
        
        int wedgeSize = wedges.size( );
        
        Iterator iter = wedges.iterator( );
        while ( iter.hasNext( ) ) {
            
            Wedge wedge = (Wedge)iter.next( );
            addAvailableWedge( wedge );
            
        }
        
        // Runs after all menu items exist, because setWedgeSelected sets the selection icon on the
        // item for each reference id of the series.
        MeasurementSeries series = parent.getCurrentSeries( );
        
        if ( null != series ) {
           
            Iterator wedgeIds = series.getReferenceIds( ).iterator( );
            
            while ( wedgeIds.hasNext( ) ) {
                
                String wedgeId = (String)wedgeIds.next( );
            
                setWedgeSelected( wedgeId, true );
            }
        }
       
    }
    
    public void setWedgeSelected( String wedgeId, boolean selected ) {

        // Null when the wedge was deselected (its entry is removed) or never added; either case
        // triggers a load below.
        ArrayList<GraphPoint> curve = (ArrayList<GraphPoint>)m_curveMap.get( wedgeId );
   
        PQSMenuItem wedgeItem = m_curveMenuItems.get( wedgeId );

        if ( selected ) {
            
            // The icon is the selection flag itself, set before loading, so the wedge stays
            // selected even when the load fails.
            wedgeItem.setIcon( new ImageIcon( ImageFinder.getImageURL( "ok.jpg" ) ) );
            
            // A curve that already holds points is kept as is and not reloaded.
            if ( null == curve || curve.size( ) == 0 ) {
                
                try {

                    // Shows a wait cursor on the curve dialog during the datastore read; the
                    // finally block restores the default cursor even when the lookup throws.
                    parent.getCurveDialog( ).setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );
                    
                    Wedge wedge = Wedge.getWedge( wedgeId, PlateQuality.getPersistanceManager( ) );
                    
                    // Measure points are looked up by the wedge name while the curve is stored
                    // under its id; the number of point ids is passed as numReferencePoints.
                    addGraphPoints( wedgeId, wedge.getPointIds( ).size( ), parent.getMeasurePoints( wedge.getName( ) ) );
                    
                } catch ( DatastoreException dse ) {
                    
                    dse.printStackTrace( );
                    
                } finally {
                    
                    parent.getCurveDialog( ).setCursor( Cursor.getDefaultCursor( ));
                    
                }

            }
            
        } else if ( wedgeItem != null ) {

            // Clearing the icon is what makes isSelected return false for this wedge.
            wedgeItem.setIcon( null );
            
            //not sure that I want to be throwing away values just to be reloading them again
            m_curveMap.remove( wedgeId );
            
        }
        
    }

    private boolean isSelected( String wedgeId ) {

        // A wedge without a menu item counts as unselected.
        boolean result = false;
        
        PQSMenuItem jmi = m_curveMenuItems.get( wedgeId );

        if ( null != jmi ) {
            
            if ( jmi.getIcon( ) != null ) {
                
                result = true;
                
            }
            
        }
        
        return result;
        
    }

    public void addNewPoint(Wedge refWedge, PQSDotPatch curvePoint) {
        
        // While the graph is uninitialized incoming points are dropped; paintComponent reloads
        // every selected curve on the first paint after that.
        if (!initialized)
            return;
        
        // Points for deselected wedges are ignored, so their curves stay absent until selected
        // again.
        if (!isSelected( refWedge.getId( ) ))
        	return;
        
        Settings settings = PlateQuality.getInstance( ).getCurrentSettings();
        
        ArrayList<GraphPoint> pointsToPlot = m_curveMap.get( refWedge.getId() );

        // The list is created when missing, so a point arriving for a curve that was never loaded
        // is still kept.
        if ( null == pointsToPlot ) {
            
            pointsToPlot = new ArrayList<GraphPoint>();
            m_curveMap.put(refWedge.getId(), pointsToPlot);
            
        }
        
        GraphPoint newPoint = getGraphPoint(curvePoint, GraphPointType.REFERENCE, true);
        
        Color curveColor = getCurveColor( refWedge.getId( ) );
        
        newPoint.setLabelType(GraphPointLabelType.COLORED_BOX);
        newPoint.setColor(curveColor);
        
        // The patch index decides the slot. With 3 stored points, index 3 appends, index 1
        // replaces the second point, and index 5 pads indices 3 and 4 with null before appending
        // at 5.
        int npi = curvePoint.getIndex( );

        if ( npi == pointsToPlot.size( ) )
        	pointsToPlot.add( newPoint );
        else if ( npi < pointsToPlot.size( ) )
        	pointsToPlot.set( npi, newPoint );
        else {
        	// Null entries are gaps in the curve, the same form addGraphPoints uses for null
        	// patches.
        	while ( npi > pointsToPlot.size( ) )
    			pointsToPlot.add(null);
        	pointsToPlot.add( newPoint );
        }

        this.repaint();
        
        
    }

    /**
     * Paints the graph. If the graph was not yet initialized before this
     * paint, the points of all selected curves are reloaded afterwards.
     * 
     * @param g
     *            The Graphics object to draw onto.
     */
    public void paintComponent(Graphics g) {
        

        // Read before the super class paints so the state from before this paint decides the
        // reload; points offered while uninitialized were dropped and would otherwise never
        // appear.
        boolean reload = !isInitialized( );
        super.paintComponent(g);
     
        if (reload)
        {
            Iterator selectedWedgeIds = getSelectedWedgeIDs( ).iterator( );
            while ( selectedWedgeIds.hasNext( ) )
            {
                String selectedWedgeId = (String)selectedWedgeIds.next( );
                // setWedgeSelected loads only curves that are missing or empty, so curves that
                // already hold points are left untouched.
                setWedgeSelected( selectedWedgeId, true );
            }
            // Schedules another paint so the reloaded points are drawn.
            this.repaint( );
        }
    }

    /**
     * Replaces the points of the given curve with graph points built from
     * the given patches.
     * 
     * @param curvePoints
     *            List of PQSDotPatch objects; null entries leave gaps.
     */
    public void addGraphPoints(String wedgeId, int numReferencePoints, List<PQSDotPatch> curvePoints) {
        
        // While uninitialized the stored curve is left unchanged.
        if (!initialized)
            return;
        
        ArrayList<GraphPoint> pointsToPlot = m_curveMap.get( wedgeId );

        // An existing list is cleared rather than replaced, so the same list object stays in the
        // map.
        if ( pointsToPlot == null ) {
            
            pointsToPlot = new ArrayList<GraphPoint>();
            m_curveMap.put(wedgeId, pointsToPlot);
            
        } else if ( pointsToPlot.size() > 0 ) {
            
            // Make clear at reset 
            pointsToPlot.clear();
            
        }
        
        // A null patch list gives zero points, leaving the curve empty after the clear above.
        int numPoints = curvePoints != null ? curvePoints.size( ) : 0;
        
        // The colour is looked up once per curve; each getCurveColor call reads the wedge list
        // from the datastore.
        Color curveColor = getCurveColor( wedgeId );
        
        for ( int i = 0; i < numPoints; i++ ) {
            
            PQSDotPatch currentCurvePoint = (PQSDotPatch) curvePoints.get( i );
            if (currentCurvePoint != null) {
                
                GraphPoint newPoint = getGraphPoint(currentCurvePoint, GraphPointType.REFERENCE, true);
                newPoint.setLabelType(GraphPointLabelType.COLORED_BOX);
                newPoint.setColor(curveColor);
                
                pointsToPlot.add(newPoint);
                
            } else {
                
                // Null keeps list positions equal to patch positions, so later addNewPoint calls
                // by index land in the right slot.
                pointsToPlot.add(null);
                
            }
            
        }

        this.repaint();
        
    }
    
    public int getLegendFudgeOffset() {
        return 32;
    }
    
    public int getBaseGraphOffset() {
        
        int result = 0;
        
        // With 6 selected wedges, getNumRows gives 2 and the offset is 5 + 20 = 25; with 0 to 4
        // wedges it stays 5.
        int numRows = getNumRows( getSelectedWedgeIDs( ) );
        
        // The base offset is 5 plus 20 per extra legend row.
        if ( numRows > 1 )
            result = 5 + 20 * ( numRows - 1 );
        else
            result = 5;

        return result;
        
    }
    
    public int getNumRows( Collection<String> wedgeIds ) {
        // Ceiling division: 5 ids give 5 / 4.0 = 1.25, rounded up to 2 rows; an empty collection
        // gives 0.
        return (int) Math.ceil( wedgeIds.size( ) / (double)BLOCK_SIZE );
    }
    
    private void drawLegend(Graphics g, Collection<String> wedgeIds, int w, int offsetX, int offsetY, int pointDiameter, int myYAxisEndY, boolean isPreview) {
                
        int numRows = getNumRows( wedgeIds );
        
        /* Draw Legend */
        int fontSize = 10;
        
        // Preview legends use an 8-point font instead of 10.
        if (isPreview)
            fontSize-=2;
        
        Font font = new Font( "SansSerif", Font.PLAIN, fontSize );
        g.setFont(font);

        FontMetrics metrics = g.getFontMetrics(font);
        int ascent = metrics.getAscent();
        
        List<Wedge> selectedWedges = getSelectedOrderedWedges( );
        int numSelectedWedges = selectedWedges.size( );
             
        // With nothing selected no legend box is drawn at all.
        if ( numSelectedWedges == 0 )
            return;
        
        int nameWidth = 0;
        int maxNameWidth = 0;
        // Names of 11 or more characters are measured as their first 11 characters, so one long
        // name does not widen every column.
        int maxNameLen = 11;
        
        Iterator selectedWedgeIter = selectedWedges.iterator( );
        
        while ( selectedWedgeIter.hasNext( ) ) {
            
            Wedge currentWedge = (Wedge)selectedWedgeIter.next( );
            String currentWedgeName = currentWedge.getName( );
            if (currentWedgeName.length() >= maxNameLen)
                currentWedgeName = (String)currentWedgeName.subSequence(0, maxNameLen);
            
            
            nameWidth = metrics.stringWidth( currentWedgeName );
            if (nameWidth > maxNameWidth)
                maxNameWidth = nameWidth;

        }
        
        // The width of "W" serves as the gap between entries and at the box edges.
        int spacerWidth = metrics.stringWidth( "W" );
        
        // The box has as many columns as entries fit in one row, at most BLOCK_SIZE.
        int blockSize = numSelectedWedges >= BLOCK_SIZE ? BLOCK_SIZE : numSelectedWedges;
        
        // Each column holds a spacer, two point diameters and the widest name, plus one trailing
        // spacer. With spacer 8, diameter 6, widest name 50 and 4 columns: (8 + 12 + 50) * 4 + 8 =
        // 288.
        int boxWidth = (spacerWidth + ( 2 * pointDiameter ) + maxNameWidth) * blockSize + spacerWidth;

        Graphics2D g2d = ((Graphics2D)g);
        g2d.setColor(Color.BLACK);
        
        // Centres the box in width w, then shifts it by offsetX.
        int startX      = w / 2 - boxWidth / 2 + offsetX;
        // One ascent per row plus one more as padding; 2 rows with ascent 10 give a height of 30.
        int height = (numRows + 1) * ascent;
        // Centres the box vertically between offsetY and myYAxisEndY.
        int startY      = (myYAxisEndY - offsetY) / 2 - height / 2 + offsetY;

        int currentBlockWidth = 0;
        int currentBlockIndex = 1;
        int currentRowIndex = 0;
        
        g2d.draw3DRect( startX, startY, boxWidth, height, true );
        
        int boxStartX = startX;
        int boxStartY = startY;
        
        selectedWedgeIter = selectedWedges.iterator( );
        
        int j = 0;
        while ( selectedWedgeIter.hasNext( ) )
        {
        
            Wedge currentWedge = (Wedge)selectedWedgeIter.next( );
            
            
            // Column and row of the j-th entry; j = 5 gives column 1 in row 1.
            currentBlockIndex = j % BLOCK_SIZE;
            currentRowIndex = (int)Math.floor( j / (double)BLOCK_SIZE );
            
            String currentWedgeName = currentWedge.getName( );
            
            // A new row restarts the horizontal offset from the box's left edge.
            if ( currentBlockIndex == 0 )
                currentBlockWidth = 0;
            
            /*
             * Draw the point
             */
            startX = boxStartX + currentBlockWidth + spacerWidth;
            // Rows are one ascent apart, with the first point 1.25 ascents below the box top.
            startY = boxStartY + (int)((currentRowIndex + 1.25) * ascent);
            
            GraphPoint legendPoint = new GraphPoint(startX, startY, pointDiameter, GraphPointType.REFERENCE, "");
            legendPoint.setColor(getCurveColor( currentWedge.getId( ) ));
            legendPoint.draw(g);
            // The two increments add spacer + 2 diameters + widest name per entry, matching the
            // column width used for boxWidth, so columns line up across rows.
            currentBlockWidth += spacerWidth + pointDiameter;
            startX += pointDiameter;
            
           /*
             * Draw the name of the curve to the right of the point.
             */
            startY += (int)(0.5 * ascent);
            if (currentWedgeName.length() >= maxNameLen) {
            		currentWedgeName = (String)currentWedgeName.subSequence(0, maxNameLen);
                currentWedgeName = currentWedgeName + PlateQuality.getResourceBundle().getString("Ellipsis");
            }
            // The text colour is derived from the background so names stay readable on it.
            g.setColor(computeForegroundColor(getBackground()));
            g.drawString( currentWedgeName, startX, startY );
            currentBlockWidth += pointDiameter + maxNameWidth;
            
            j++;
            
        }
 
    }
    
	/**
	 * This method draws the points on in the Graphics area.
     * <b>This is where individual points customizations will be needed.</b>.
     * Overridden in derived classes to provide adjustments.
	 * @param g
	 *            The Graphics object to paint onto.
	 */
    protected void drawPoints(Graphics g) {
        
        Settings settings   = PlateQuality.getInstance( ).getCurrentSettings();
        boolean drawLabels = settings.getShowMarks();
        
        MeasurementSeries series = parent.getCurrentSeries( );
        
        // curve map is keyed by reference id
        Iterator wedgeIds = m_curveMenuItems.keySet( ).iterator( );

        // Walks every wedge with a menu item; a deselected wedge has no map entry, so its curve
        // comes back null.
        while ( wedgeIds.hasNext( ) ) {
            
            String wedgeId = (String)wedgeIds.next( );
            
            ArrayList<GraphPoint> graphPoints = (ArrayList<GraphPoint>)m_curveMap.get( wedgeId ); 

            // drawLast decides whether the final point of the curve is painted.
            drawPoints(g, graphPoints, false, drawLast( wedgeId ) );
            
        }
        
        // The legend is drawn after the curves so it lies on top of them, centred with zero
        // offsets above yAxisEndY.
        drawLegend(g, getSelectedWedgeIDs( ), this.getWidth(), 0, 0, getPointDiameter(), yAxisEndY, false);

        
    }
    
    
    /*
     * The last point of a curve is not drawn when it is a reference
     * point at 100.
     */
    public boolean drawLast( String wedgeId ) {
        
        MeasurementSeries series = parent.getCurrentSeries( );
        
        boolean drawLast = true;
        
        // A null id keeps the default of drawing the last point.
        if ( wedgeId != null ) {
        	try {
        		IPersistenceManager manager = PlateQuality.getPersistanceManager( );
        	
        		Wedge measuredWedge = series.getMeasuredWedge( wedgeId, manager );
        		
        		// Without a measured wedge in the series, the whole curve is drawn.
        		if ( null == measuredWedge )
        			return true;
   
        		List<String> pointIds = measuredWedge.getPointIds( );
                // An empty point list or a null last id leaves drawLast true.
                if ( pointIds.size( ) > 0 && pointIds.get( pointIds.size( ) - 1 ) != null ) {

                    String lastPointId = (String) pointIds.get( pointIds.size( ) - 1 );
                    
                    if ( lastPointId != null ) {
                        
                        PQSDotPatch lastPatch = PQSDotPatch.getDotPatch( lastPointId, manager );
                        
                        // Only a reference patch whose reference value is 100 hides the last
                        // point.
                        if ( null != lastPatch && lastPatch.isReference( ) && lastPatch.getReference( ) == 100 )
                            drawLast = false;
                        
                    }
                }
                
        	} catch ( Throwable th ) {
        		
        		// Any error, including datastore failures, is printed and the last point stays
        		// drawn.
        		th.printStackTrace( );
        		
        	}
            
        }
        
        return drawLast;
        
    }
    
    public void drawPreviewPoints(Graphics g, int myXAxisLength, int myYAxisLength, int myOriginX, int myOriginY, int myZeroX, int myZeroY, int width ) {
        
        Settings settings = PlateQuality.getInstance( ).getCurrentSettings();
        boolean drawLabels = settings.getShowMarks();
        
        // curve map is keyed by reference id
        Iterator wedgeIds = m_curveMenuItems.keySet( ).iterator( );

        while ( wedgeIds.hasNext( ) ) {
        
            String wedgeId = (String)wedgeIds.next( );
            
        	// Preview points are rebuilt on each call from the stored curve, scaled to the preview
        	// axes, so the stored points are not changed.
        	ArrayList<GraphPoint> tempPoints = createPreviewPoints(m_curveMap.get( wedgeId ), myXAxisLength, myYAxisLength, myOriginX, myOriginY, GraphPointType.REFERENCE);
        
        	drawPoints(g, tempPoints, true, drawLast( wedgeId ), myZeroX, myZeroY, drawLabels);
        
        }
    }
    
        
    public void drawPreviewLegend(Graphics g, int w, int offsetX, int offsetY, int myYAxisEndY) {
        
    	boolean previewMode = true;
    	
        // The preview legend uses the smaller preview point diameter and the reduced font.
        drawLegend(g, getSelectedWedgeIDs( ), w, offsetX, offsetY, getPreviewPointDiameter(), myYAxisEndY, previewMode);
    }
    
    public List<String> getWedgeNames( ) {

        // Names follow the map's insertion order; a wedge whose lookup fails is skipped, so the
        // result can be shorter than the map.
        List<String> result = new ArrayList<String>( m_curveMap.size( ) );
        
        Iterator wedgeIds = m_curveMap.keySet( ).iterator( );
        
        while ( wedgeIds.hasNext( ) ) {
            
            String wedgeId = (String)wedgeIds.next( );
            
            try {
                
                Wedge wedge = Wedge.getWedge( wedgeId, PlateQuality.getPersistanceManager( ) );
            
                result.add( wedge.getName( ) );
                
            } catch ( DatastoreException dse ) {
                
                dse.printStackTrace( );
                
            }
            
        }
        
        return result;
        
    }
    
    public List<String> getSelectedWedgeIDs( ) {
        
        // Ids come out in the menu map's hash order, not in job order.
        List selectedWedgeIds = new ArrayList( m_curveMenuItems.size( ) );

        Iterator wedgeIds = m_curveMenuItems.keySet( ).iterator( );
        
        while ( wedgeIds.hasNext( ) ) {
            
            String wedgeId = (String)wedgeIds.next( );
            
            if ( isSelected( wedgeId ) )
                selectedWedgeIds.add( wedgeId );
            
        }
        
        return selectedWedgeIds;
        
    }
    
    public List<Wedge> getSelectedOrderedWedges( ) {
        
        List<Wedge> wedges = new ArrayList<Wedge>( );
        
        // Follows the job's wedge order from getAvailableWedges, the same order getCurveColor
        // uses, so legend order and colours agree.
        Iterator availableWedges = getAvailableWedges( ).iterator( );
        
        while ( availableWedges.hasNext( ) ) {
            
            Wedge wedge = (Wedge)availableWedges.next( );
            
            if ( isSelected( wedge.getId( ) ) )
                wedges.add( wedge );
            
        }
        
        return wedges;
        
    }

    public Vector<String> getMeasurements(String wedgeId) {

        Vector<String> measurements = new Vector<String>();

        ArrayList<GraphPoint> curve = m_curveMap.get( wedgeId );
        // The wedge must have a curve in the map; a deselected wedge has none.
        int numPoints = curve.size( );

        for (int j = 0; j < numPoints; j++) {
            
            GraphPoint point = (GraphPoint) curve.get( j );

            if (point != null) {
                
                // TODO: tricky one - a valid point may not have measurement
                String measurement = point.getLabel();
                // Points with an empty label are left out, so the result can hold fewer entries
                // than the curve.
                if (measurement.length() > 0)
                    measurements.add(measurement);
            }
        }
        return measurements;
    }

    // TODO: could bring a list of colors with wedges and when a setting changes, just translate
    // to this set
    public void HandleEvent(PlateQuality.MainPanelEvent evt) {
        
        // Only settings changes are handled; other events are ignored.
        if ( PlateQuality.MainPanelEvent.SettingsChangedEvent == evt ) {
            
            Iterator wedgeIter = m_curveMap.keySet( ).iterator( );
            
            while ( wedgeIter.hasNext( ) ) {
                
                String wedgeId = (String)wedgeIter.next( );
                
                // Recomputed per curve because the palette in the new settings may differ.
                Color curveColor = getCurveColor( wedgeId );
                
                Iterator pointIter = ((ArrayList<GraphPoint>)m_curveMap.get( wedgeId )).iterator( );
                
                while ( pointIter.hasNext( ) ) {
                    
                    GraphPoint point = (GraphPoint)pointIter.next( );
                    if ( null != point ) {
                        point.setColor( curveColor );
                    }
                    
                }
                
            }
            
            this.repaint( );
            
        }
        
    }

    private List<Wedge> getAvailableWedges( )
    {
        IPersistenceManager manager = PlateQuality.getPersistanceManager( );
        Job myJob               = parent.getCurrentJob( );
        
        List<Wedge> availableWedges = new ArrayList<Wedge>( );
        
        try {
            // The default job shows reference wedges not tied to any job; other jobs show their
            // own wedges. On a datastore error an empty list is returned.
            if ( myJob.getId( ).equals( Job.getDefaultJobID( ) ) ) {
                
                availableWedges = Wedge.findReferenceWedgesWithoutJobs( manager );
                
            } else
                
                availableWedges = myJob.getWedges( manager );
            
            
        } catch ( DatastoreException dse ) {
            dse.printStackTrace( );
        }
        
        return availableWedges;
        
    }
    
    private Color getCurveColor( String wedgeId )
    {
        // Fallback colour when the wedge is not in the available list or the lookup fails.
        Color result = Color.LIGHT_GRAY;
        
        try{
            Settings settings = PlateQuality.getCurrentSettings();
            
            Iterator wedgeIter = getAvailableWedges( ).iterator( );
            
            int i = 0;
            while ( wedgeIter.hasNext( ) )
            {
                Wedge nextWedge = (Wedge)wedgeIter.next( );
                
                if ( wedgeId.equals( nextWedge.getId( ) ) )
                {
                    // The colour is chosen by the wedge's position in the available list, wrapping
                    // every 10: position 12 gives palette entry 2. Any exception here, such as a
                    // shorter palette, leaves the light gray fallback.
                    result = settings.getCurveColors()[ i % 10 ];
                    break;
                }
                i++;
            }
        
        } catch ( Exception e ) {
            e.printStackTrace( );
        }
        
        return result;
        
    }

}
