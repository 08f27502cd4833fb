/*
 * Holds the dot size, angle and pitch that ImageAnalyzer.calculate collects from the native call;
 * no setters exist, so each getter returns its constructor argument.
 */
package com.fendador.image;

public class ImageMetaData implements IImageMetaData
{
	public ImageMetaData(float dotSize, float dotAngle, float dotPitch)
	{
		this.dotSize = dotSize;
		this.dotAngle = dotAngle;
		this.dotPitch = dotPitch;
	}

	/** {@inheritDoc} */
	public float getDotSize()
	{
		return dotSize;
	}

	/** {@inheritDoc} */
	public float getDotAngle()
	{
		return dotAngle;
	}

	/** {@inheritDoc} */
	public float getDotPitch()
	{
		return dotPitch;
	}

	private float dotSize;
	private float dotAngle;
	private float dotPitch;
}
