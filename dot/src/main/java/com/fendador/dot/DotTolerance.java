package com.fendador.dot;

import com.fendador.coordinatespace.ACoordinate;
import com.fendador.coordinatespace.ATolerance;
import com.fendador.coordinatespace.NoCoordinateSpaceTransformationAvailableException;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * The <code>class DotTolerance</code> defines the expected tolerance for a DotValue
 * coordinate value and implements the error generation logic.
 */

public class DotTolerance extends ATolerance {

	/**
	 * DotTolerance
	 * @param delta - The symmetric tolerance of the value.
	 */
	public DotTolerance(double delta) {
	    super(delta);
	    // The sign of delta is ignored. Both -0.5 and 0.5 give a range of -0.5 to +0.5.
	    m_minusDelta = -Math.abs(delta);
	    m_plusDelta = Math.abs(delta);
	}

	/**
	 * DotTolerance
	 * @param plusDelta The positive part of the tolerance range.
	 * @param minusDelta The negative part of the tolerance range.
	 */
	public DotTolerance(double plusDelta, double minusDelta) {
	    // Determine the greater of the plus and minus delta values and use for the symmetric delta.
	    super((Math.abs(minusDelta) > Math.abs(plusDelta)) ? Math.abs(minusDelta) : Math.abs(plusDelta));
	    // The input signs are ignored and the base class gets the larger magnitude. For example,
	    // plus 2 and minus -3 give a symmetric delta of 3, a negative tolerance of -3 and a
	    // positive tolerance of 2.
	    m_minusDelta = -Math.abs(minusDelta);
	    m_plusDelta = Math.abs(plusDelta);
	}
	
	/**
	 * getDelta
	 * @param referenceValue - A reference object containing the ideal tolerance range value.
	 * @param compareValue - The object compared against the reference.
	 * @return Returns the absolute difference between the reference and the target.
	 * 
	 * If either of the objects are not the correct implementation type an exception is thrown.
	 */
	public double getDelta(ACoordinate referenceValue, ACoordinate compareValue) throws NoCoordinateSpaceTransformationAvailableException {
	    // Set the default return value
	    double result = 0;

	    // Verify that both reference objects are of the correct type and perform the out-of-tolerance calculation.
	    if (referenceValue instanceof DotValue && compareValue instanceof DotValue) {
            // Extract the DotValue values for the reference and compare objects.
            double refDotValue = ((DotValue)referenceValue).getValue();
            // Both arguments have passed the DotValue check, so these casts cannot fail.
            double compDotValue = ((DotValue)compareValue).getValue();
            // Only the unsigned distance is returned, and the tolerance range is not applied here.
            // For example, reference 50 and compare 53.5 give 3.5.
            result = Math.abs(refDotValue-compDotValue);
	    } else {
            // Create a message argument array which will be formatted and inserted into the error message.
            Object[] messageArguments = {referenceValue.getClass().getName(), compareValue.getClass().getName()};

            // Create MessageFormat which we'll use to format the error message.
            MessageFormat formatter = new MessageFormat("");

            // Set the Locale to the appropriate one for the information to be displayed.
            formatter.setLocale(Locale.getDefault());
            
            // The bundle is looked up on each failing call. A missing bundle or key throws
            // MissingResourceException instead of the checked exception.
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.dot.rsc.DotResource");
            
            // Set the pattern for how the message will appear formatted to include position place holders.
            formatter.applyPattern(rsc.getString("ErrorNoTransform"));

            // Argument {0} is the reference class name and {1} is the compare class name. A null
            // argument fails the instanceof test and then throws NullPointerException on
            // getClass() before this point.
            throw new NoCoordinateSpaceTransformationAvailableException(formatter.format(messageArguments));
	    }
	    
	    return result;
	}

    /**
     * getNegativeTolerance - Returns the negative part of the tolerance range.
     * @return The negative tolerance value.
     */
    public double getNegativeTolerance() {
        return m_minusDelta;
    }

    /**
     * getPositiveTolerance - Returns the positive part of the tolerance range.
     * @return The positive tolerance value.
     */
    public double getPositiveTolerance() {
        return m_plusDelta;
    }

    private double m_minusDelta;
    private double m_plusDelta;

}
