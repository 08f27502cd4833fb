/*
 * Default reference wedge percentages and the micro and degree symbols.
 */
package com.fendador.platequality;

public interface PlateQualityConstants
{
   final double[] DEFAULT_REF_WEDGE_VALUES = {0, 2, 10, 25, 50, 75, 90, 98, 100};
   
   final String MU = "\u03BC";
   final String DEGREE = "\u00B0";
}
