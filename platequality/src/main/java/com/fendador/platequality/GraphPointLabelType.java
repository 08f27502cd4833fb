/*
 * How GraphPoint draws a label: plain text, or over a box in the point's color.
 */
package com.fendador.platequality;

enum GraphPointLabelType
{
	PLAIN,
	COLORED_BOX
}
