/*
 * Draws reference and measured points on a characteristics graph and takes in new measurements as
 * they are persisted. Reference points live in the inherited points list and measured ones in
 * mPoints, matched by index, with null marking a reference that has no measurement. While showing
 * images, the panel registers with a DotPatchPersister, whose callbacks are moved onto the Swing
 * event thread. Each new patch is either added as a spot measurement or, while a curve is being
 * measured, attached to the next reference point and validated by the parent.
 */
package com.fendador.platequality;

import com.fendador.pqs.datastore.DatastoreException;
import com.fendador.pqs.datastore.DotPatchPersister;
import com.fendador.pqs.datastore.IDotPatchPersistenceListener;
import com.fendador.pqs.datastore.IPersistenceManager;
import com.fendador.pqs.datastore.PQSDotPatch;
import com.fendador.pqs.datastore.Settings;

import java.awt.Graphics;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

public class MeasureCharacteristicsGraphPanel 
    extends CharacteristicsGraphPanel
    implements IDotPatchPersistenceListener, WindowFocusListener
{
    /**
     * Index i holds the measurement for reference point i, or null. The list may be shorter than
     * points while a curve is still being measured.
     */
    private ArrayList<GraphPoint> mPoints = new ArrayList<GraphPoint>();
    private IPersistenceManager manager;
    private DotPatchPersister m_dotPatchPersist;
    /**
     * Set once in the constructor from the os.name property.
     */
    private boolean isWindows;
    private boolean deviceInitialized = false;
    /**
     * True while this panel is registered as a persister listener; it keeps startShowingImages
     * from adding the listener twice.
     */
    private boolean m_showingImages;

    /**
     * The body runs at most once, and only on Windows. The flag is set before the focus listener
     * is added, so even if adding it throws, the block is not entered again.
     */
    public void initializeDevice()
    {
        /*
          windows mode requires a bit of extra initialization when beginning
          device measurement.
        */
        if(isWindows && !deviceInitialized)
        {
            try
            {
                //Now we're initialized and can continue...
                deviceInitialized = true;

                parent.getCurveDialog().addWindowFocusListener(this);
            }
            catch (Throwable t)
            {
                MessageDialog.displayMessageDialog(parent.getCurveDialog(),t.getMessage());
            }
            return;

            
        }
        return;
    }

    MeasureCharacteristicsGraphPanel()
    {
        PlateQuality.getInstance();
        manager = PlateQuality.getPersistanceManager();
        String os = System.getProperty("os.name");
        // A case-insensitive substring test, so any os.name containing "windows" counts.
        isWindows = os.toLowerCase().indexOf("windows") != -1;
    }
    
    /**
     * Initializes the panel.
     */
    @Override
    public void initialize()
    {
        // The superclass initialize must come first, because loadGraphPoints returns at once while
        // the initialized flag is false.
        super.initialize();
        loadGraphPoints(parent.getReferencePoints(),parent.getMeasurePoints());
    }

    /**
     * For the measure mode, may have both reference and measure points.  Draws
     * all points.
     */
    @Override
    protected void drawPoints(Graphics g)
    {
        Settings
            settings = PlateQuality.getCurrentSettings();

        /*
         * Draw the reference points.
         */
        drawPoints(g,points,false,false);

        /*
         * Draw the measure points.
         */
        boolean
            drawLast = false;
        
        // With the hundred-percent setting the last measure point is always marked. Otherwise it
        // is marked only while the curve is incomplete: 5 measured against 8 reference points
        // gives true, and 8 against 8 gives false.
        if (settings.getMeasureHundredPercent())
            drawLast = true;
        else
        // If there are fewer measure points than reference points...
            drawLast = mPoints.size() < points.size();
        
        drawPoints(g,mPoints,settings.getMeasureZeroPercent(),drawLast);
    }
    
    /**
     * Used when preview option is enabled.  Just create a set of key points,
     * then call drawPoints().
     */
    @Override
    public void drawPreviewPoints(Graphics g,int myXAxisLength,int myYAxisLength,
        int myOriginX,int myOriginY,int myZeroX,int myZeroY,int width)
{
        // Reference and measure points are converted to preview coordinates separately, so each
        // keeps its own point type.
        ArrayList<GraphPoint>
            tempPoints = createPreviewPoints(points,myXAxisLength,myYAxisLength,
                myOriginX,myOriginY,GraphPointType.REFERENCE);
        
        drawPoints(g,tempPoints,false,false,myZeroX,myZeroY);
               
        tempPoints = createPreviewPoints(mPoints,myXAxisLength,myYAxisLength,
            myOriginX,myOriginY,GraphPointType.MEASURE);
        
        drawPoints(g,tempPoints,false,false,myZeroX,myZeroY);
}
    
    /**
     * Initializes both the reference and measure points.
     */
    public void loadGraphPoints(List<PQSDotPatch> referencePoints,List<PQSDotPatch> measurePoints)
    {
        // Returns before touching either list if the panel has not been initialized, leaving the
        // old points in place.
        if (!initialized)
            return;

        int
            i = 0,
            numReferencePoints = 0,
            numMeasurePoints = 0,
            numCurrentGridPoints = points.size();

        PlateQuality.getCurrentSettings();
        
        /*
         * Clear out the existing points.
         */
        for (i=numCurrentGridPoints-1;i>=0;i--)
            points.remove(i);

        numCurrentGridPoints = mPoints != null ? mPoints.size() : 0;
        for (i=numCurrentGridPoints-1;i>=0;i--)
            mPoints.remove(i);

        /*
         * Now load in the persisted points.
         */
        GraphPoint
            referenceGraphPoint = null;

        numReferencePoints = referencePoints != null ? 
            referencePoints.size() : 0;
        numMeasurePoints = measurePoints != null ? measurePoints.size() : 0;

        // Iterates over reference points only, so measure entries past the last reference are not
        // loaded. A null measure entry is kept as null so that later indices still line up.
        for (i=0;i<numReferencePoints;i++)
        {
            PQSDotPatch
                currentReferencePoint = referencePoints.get(i);

            // Add the reference point:
            referenceGraphPoint = getGraphPoint(currentReferencePoint,
                GraphPointType.REFERENCE,false);
            points.add(referenceGraphPoint);

            if (i < numMeasurePoints)
            {
                PQSDotPatch currentMeasurePoint = measurePoints.get(i);
                if (currentMeasurePoint != null)
                {
                    GraphPoint mPoint = getGraphPoint(currentMeasurePoint,
                    GraphPointType.MEASURE,false);
                    /* 
                     * The tolerance color set here replaces whatever
                     * color getGraphPoint() gave the measure point.
                    */
                    mPoint.setToleranceColor(currentReferencePoint,currentMeasurePoint);
                    mPoints.add(mPoint);
                }
                else mPoints.add(null);
            }
        }
        repaint();
    }

    /**
     * Removes all reference and measure points.
     */
    @Override
    public void removeAllPoints()
    {
        /*
         * Clear out the reference points.
         */
        while (points.size() > 0)
            points.remove(0);
        /* 
         * Clear out the measure points.
        */
        while (mPoints.size() > 0)
            mPoints.remove(0);
        
        repaint();
    }

    /**
     * Starts showing images in the measure window.
     */
    public synchronized void startShowingImages()
    {
        // The persister is fetched on the first call and reused afterwards.
        if(m_dotPatchPersist == null)
        {
            m_dotPatchPersist = 
                DotPatchPersister.getInstance(manager,PlateQuality.getPlateReader());
        }
        if(m_dotPatchPersist != null)
        {
            m_dotPatchPersist.setCaptureImages(parent.autoLoadImage());
            // The capture setting is updated on every call, but the listener is added only on the
            // first call after a stop.
            if(!m_showingImages)
            {
                m_dotPatchPersist.addListener(this);
                m_showingImages = true;
            }
        }
    }

    /**
     * Stops showing images in the measure window.
     */
    public synchronized void stopShowingImages()
    {
        if(m_dotPatchPersist != null)
        {
            // Image capture reverts to the saved autoload setting rather than the parent's current
            // choice.
            m_dotPatchPersist.setCaptureImages(PlateQuality.getCurrentSettings().getAutoloadImages());
            m_dotPatchPersist.removeListener(this);
        }
        m_showingImages = false;
    }
    
    
    /**
     * A notification from the persistence manager that a new patch is ready.
     */
    public void receiveNewPersistedPatchId(final String id)
    {
        // The lookup and all Swing work are deferred to the event thread through invokeLater,
        // whatever thread delivers the id; the id is final so the Runnable can use it.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (initialized)
                {
                    if (parent.inMeasureMode()) // Only care if in measure mode
                    {
                        try
                        {
                            PQSDotPatch dotPatch = 
                                PQSDotPatch.getDotPatch(id,manager);
                            dotPatch.setUser(PlateQuality.getInstance().getUserName());
                            
                            // Negative readings are reported as a device read error, except
                            // exactly -0.5 and -99, which pass on. The early return leaves the
                            // patch out of both the spot table and the curve.
                            if ((dotPatch.getMeasured() < 0) 
                                && (dotPatch.getMeasured() !=-0.5 )
                                && (dotPatch.getMeasured() != -99)) 
                            {                             
                                String
                                    message = PlateQuality.getResourceBundle().getString("ErrorDeviceRead"); 
                                MessageDialog.displayMessageDialog(parent.getCurveDialog(),message,false);
                                return;
                            }

                            // Outside a curve the patch becomes a spot measurement; inside one it
                            // is tied to the reference point at the parent's next index.
                            if (!parent.inCurveContext())
                            {
                                // Not measuring a curve: add to the
                                // spot table.
                                dotPatch.setIsSpotMeasurement();
                                if (parent.autoLoadImage())
                                    parent.showImage(dotPatch);
                                parent.addSpotMeasurement(dotPatch);
                            }
                            else
                            {
                                int nextPointIndex = 
                                    parent.getNextPointIndex();
                                PQSDotPatch referencePoint 
                                    = parent.getReferencePoint(nextPointIndex);
                                // Copies the reference value and index, which is how the measured
                                // patch is matched to its reference point.
                                dotPatch.setReference(referencePoint.getReference());
                                dotPatch.setIndex(referencePoint.getIndex());
                                
                                // Persist the patch before validating it
                                dotPatch.persist(manager);
                                
                                // setMeasurePoint fills this with the reason when it returns
                                // false, and the reason is then shown to the user.
                                StringBuffer error = new StringBuffer();
                                if (parent.setMeasurePoint(dotPatch, error))
                                {
                                    // When auto-loading images, a reference that has an image is
                                    // compared with the measurement; otherwise only the new image
                                    // is shown.
                                    if (parent.autoLoadImage())
                                    {
                                        // Compare images if the reference point has an image.
                                        if(referencePoint.getImagePath() != null)
                                        {
                                            parent.compareImages(referencePoint,dotPatch);
                                        }
                                        else
                                        {
                                            parent.showImage(dotPatch);                                        
                                        }
                                    }
                                }
                                else // There was an error validating the dot patch.
                                {
                                    MessageDialog.displayMessageDialog(parent.getCurveDialog(),error.toString(),false);
                                }
                            }
                        }
                        catch (DatastoreException dse)
                        {
                            dse.printStackTrace();
                            MessageDialog.displayMessageDialog(parent.getCurveDialog(),dse.getMessage(),false);
                        }
                    }
                }
            }
        });
    }
    
    /**
     * Stores the point at the parent's next index. If the index equals the list size the point is
     * appended, below it the point replaces the entry, and above it the list is padded with nulls.
     * For example, size 3 and index 5 add nulls at 3 and 4, then the point at 5.
     */
    public void addPoint(PQSDotPatch referencePatch,PQSDotPatch dotPatch)
    {
        int nextPointIndex = parent.getNextPointIndex();
        GraphPoint newPoint = getGraphPoint(dotPatch,GraphPointType.MEASURE,false);
        newPoint.setToleranceColor(referencePatch,dotPatch);
        int npi = nextPointIndex;
        if (npi == mPoints.size())
            mPoints.add(newPoint);
        else if (npi < mPoints.size())
            mPoints.set(npi,newPoint);
        else
        {
            while (npi > mPoints.size())
                mPoints.add(null);
            mPoints.add(newPoint);
        }
        
        repaint();
    }

    public void receivePersistingError(final Throwable e)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // Errors are shown only while this panel is visible; otherwise they are dropped.
                if (isVisible())
                {
                    MessageDialog.displayMessageDialog(parent.getCurveDialog(),e.getMessage(),false);
                }
            }
        });
    }

    public void windowGainedFocus(WindowEvent windowEvent)
    {
        // Focus on the curve dialog, where initializeDevice attaches this listener, puts the
        // application into curve measurement mode.
        PlateQuality.getInstance().setMeasureMode(PlateQuality.MeasureMode.CurveMeasurement);
    }
    
    public void windowLostFocus(WindowEvent windowEvent)
    {
    }
}
