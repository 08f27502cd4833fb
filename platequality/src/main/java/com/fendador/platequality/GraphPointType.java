/*
 * Point kinds. GraphPoint scales the diameter for any type other than REFERENCE.
 */
package com.fendador.platequality;

enum GraphPointType
{
	REFERENCE,
	MEASURE
}
