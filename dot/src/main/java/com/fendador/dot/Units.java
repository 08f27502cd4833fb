/*
 * Length units for resolution and ruling; ScreeningXM converts between them by 2.54.
 */
package com.fendador.dot;

public enum Units {
	Centimeters, Inches;
}
