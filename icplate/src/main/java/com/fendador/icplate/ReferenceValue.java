package com.fendador.icplate;

import com.fendador.dot.DotValue;
import com.fendador.dot.MeasuredDotPatch;
import com.fendador.dot.MetaData;

/**
 * Converts a reference paper value to a DotPatch.
 * 
 */
public class ReferenceValue 
{
    //region private member
    
    /**
     * Reference paper dot area
     */
    private double m_dotArea;
    
    /**
     * Reference paper stock value
     */
    private double m_refValue;
    
    //endregion
    
    /**
     * Reference Value data holder
     * 
     * @param dotArea
     * 
     *            the reference paper dot area
     * @param refValue
     *            the reference paper value
     */
    public ReferenceValue(final double dotArea, 
            final double refValue) {
        
        m_dotArea = dotArea;
        m_refValue = refValue;        
    }
       
    /**
     * Builds a "dot patch" containing the reference paper value and the 
     * reference paper dot area
     * 
     * @param metadata
     *            measurement metadata
     */
    public MeasuredDotPatch getAsDotPatch( MetaData metadata)
    {
        // Each call creates new DotValue objects from the stored numbers.
        DotValue measured = new DotValue(m_dotArea);
        DotValue reference = new DotValue(m_refValue);
        // The dot area is passed as the measured value and the paper value as the reference. The
        // third argument is always null.
        return new MeasuredDotPatch(measured, reference, null, metadata);
    }
}
