/*
 * Builds a read-only table of one row per reference dot patch, pairing each with the measured
 * patch at the same list index. The constructor loads both point lists once through the default
 * persistence manager and caches their sizes. Every other method bounds its index against those
 * sizes. Each row from getValues has five strings: index, position, reference value, measured
 * value and delta. getHighlightedColumns flags column 4, the delta, when the pair is out of
 * tolerance. When measure100 is false, the last row mirrors the reference value with a zero delta
 * instead of reading a measurement.
 */
package com.fendador.pqs.datastore;

import java.text.NumberFormat;
import java.util.List;
import java.util.Vector;

public class MeasuredWedge implements TablePopulatable
{
  private IPersistenceManager manager;
  private List<PQSDotPatch> referencePoints;
  private List<PQSDotPatch> measuredPoints;
  private int numPoints;
  private int numMeasurements;
  private NumberFormat numberFormatter = NumberFormat.getInstance();
  private boolean m_measure0;
  private boolean m_measure100;


  public MeasuredWedge (Wedge reference, Wedge measure, boolean measure0, boolean measure100) throws DatastoreException
  {
    numberFormatter.setMaximumFractionDigits(2);
    numberFormatter.setMinimumFractionDigits(2);
    
    manager = PersistenceManagerFactory.getDefaultPersistanceManager();
    referencePoints = reference.getPoints(manager);
    measuredPoints = measure.getPoints(manager);
    // A null list counts as zero points, so getNumObjects returns 0 and getValues returns empty
    // vectors instead of failing.
    numPoints = referencePoints != null ? referencePoints.size() : 0;
    numMeasurements = measuredPoints != null ? measuredPoints.size() : 0;
    m_measure0 = measure0;
    m_measure100 = measure100;
  }


  public int getNumObjects ()
  {
    return numPoints;
  }
  
  
  public Vector<String> getValues (int objNum)
  {
    Vector<String> values = new Vector<String>();
    
    // An index outside the reference list yields an empty vector rather than an exception.
    if (objNum >= 0 && objNum < numPoints)
    {
      PQSDotPatch reference = (PQSDotPatch)referencePoints.get(objNum);
      values.add(Integer.toString(reference.getIndex()));
      values.add(Integer.toString((int)reference.getReference()));
      values.add(numberFormatter.format(reference.getMeasured()));
      // Without the 100% measurement, the final row repeats the reference value and shows "0.00"
      // as its delta, whatever the measured list holds at that index.
      if ((objNum == numPoints - 1) && !m_measure100) {
        values.add(numberFormatter.format(reference.getMeasured()));
        values.add(numberFormatter.format(0.0));
      }
      else if (objNum < numMeasurements)
      {
        PQSDotPatch measured = (PQSDotPatch)measuredPoints.get(objNum);
        if (measured != null)
        {          
          values.add(measured.getCodedMeasuredString());
          // The delta uses coded values with exactly two decimals, so coded 52.3 against 50.0
          // gives "2.30", with a locale-dependent separator.
          values.add(numberFormatter.format(measured.getCodedMeasured() - reference.getCodedMeasured()));
        }
        else
        {
          values.add("");
          values.add("");
        }
      }
      else
      {
        values.add("");
        values.add("");
      }
    }
    
    return values;
  }

  
  public String getUID (int objNum)
  {
    String result = null;
    
    if (objNum >= 0 && objNum < numPoints)
    {
      PQSDotPatch reference = (PQSDotPatch)referencePoints.get(objNum);
      // A null measured slot leaves the result null, while a reference with no measured slot at
      // all gets only its own UID.
      if (objNum >= 0 && objNum < numMeasurements)
      {
        PQSDotPatch meas = (PQSDotPatch)measuredPoints.get(objNum);
        if (meas != null) {
          result = reference.getUID() + ":" + meas.getUID();
        }
      }
      else {
        result = reference.getUID();
      }
    }
    
    return result;
  }

  
  public Vector<Integer> getHighlightedColumns (int objNum)
  {
    Vector<Integer> columnList = new Vector<Integer>();
    
    // Here the delta uses raw getMeasured values, not the coded values shown in getValues. Delta
    // -4 against a lower tolerance of 3 highlights column 4.
    if (objNum < numMeasurements)
    {
      PQSDotPatch reference = (PQSDotPatch)referencePoints.get(objNum);
      PQSDotPatch measured = (PQSDotPatch)measuredPoints.get(objNum);
      if (measured != null)
      {
        double delta = measured.getMeasured() - reference.getMeasured();
        if (delta > reference.getUpperTolerance() || -delta > reference.getLowerTolerance()) {
          columnList.add(Integer.valueOf(4));
        }
      }
    }
    
    return columnList;
  }

}
