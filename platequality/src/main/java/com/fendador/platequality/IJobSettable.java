package com.fendador.platequality;

import com.fendador.pqs.datastore.Job;

/**
 * Implemented by components that must follow whichever Job is current.
 */
public interface IJobSettable
{
	/**
	 * Sets the current Job.
	 * 
	 * @param job
	 */
	public void setJob(Job job);
}
