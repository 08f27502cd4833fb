package com.fendador.dot;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The <code>class DotStrip</code> represents a standard set of related measurements based on a common row of patches in a test chart. 
 */
public class DotStrip {

	/**
	 * DotStrip
	 */
	public DotStrip() {
		// Starts with an empty, growable list and the current time as its timestamp.
		this(new ArrayList<MeasuredDotPatch>(), new Date());
	}
	
	/**
	 * @param patches - A list of the patches to be processed.
	 * @param timestamp - The timestamp of the dot strip.
	 */
	public DotStrip(List<MeasuredDotPatch> patches, Date timestamp) {
		// The list is kept by reference, not copied. Changes made by the caller show up here and
		// the reverse, and adding to a fixed-size list throws.
		m_patches = patches;
		m_timestamp = timestamp;
	}
	
	/**
	 * Return the timestamp of the object which is the date of the last modification to its contents.
	 * @return The Date of the last modification.
	 */
	public Date getTimestamp() {
		return m_timestamp;
	}

	/**
	 * Return the reference list of measured patches that are in this dot strip.
	 * @return The reference list of patches that are part of this dot strip.
	 */
	public List<MeasuredDotPatch> getDotPatches() {
		return m_patches;
	}
	
	/**
	 * addDotPatch - Append the given patch to the patches for the DotStrip.
	 * @param patch The Patch object to be added to the DotStrip.
	 */
	public void addDotPatch(MeasuredDotPatch patch) {
		m_patches.add(patch);
		// Only this method refreshes the timestamp. Edits made through getDotPatches() leave it
		// unchanged.
		m_timestamp = new Date();  // Update the timestamp to reflect the addition.
	}
	
    private List<MeasuredDotPatch> m_patches;     // The reference list of patches that are part of this dot strip.
    private Date m_timestamp;                     // The timestamp of the dot strip.
    
}
