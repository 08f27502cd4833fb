/*
 * Callback interface that receives only the starting point of a line, as one Point.
 */
package com.fendador.platequality;

import java.awt.Point;

public interface IStartLineListener
{
	void startLine(Point start);
}
