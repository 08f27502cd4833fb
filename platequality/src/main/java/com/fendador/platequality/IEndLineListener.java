/*
 * Callback interface that receives a line's start point, end point and an angle value.
 */
package com.fendador.platequality;

import java.awt.Point;

public interface IEndLineListener
{
	void endLine(Point start, Point end, double ddAngel);
}
