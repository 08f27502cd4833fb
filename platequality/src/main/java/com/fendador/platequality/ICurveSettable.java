package com.fendador.platequality;

import com.fendador.pqs.datastore.Job;
import com.fendador.pqs.datastore.Wedge;

/**
 * Implemented by views that assign a named curve to a wedge of a job and enter or leave that mode.
 */
public interface ICurveSettable
{
	/**
	 * Sets the curve that a particular wedge will use.
	 * 
	 * @param job
	 * @param curve the wedge curve name.
	 * @param wedge the wedge to set the curve for.
	 */
	void setCurve(Job job, String curve, Wedge wedge);
	
	/**
	 * Called to tell the object that a particular wedge is selected.
	 */
	void setMeasureMode();
	
	/**
	 * Called to tell the object that a particular wedge is not selected.
	 */
	void cancelSetMeasureMode();
}
