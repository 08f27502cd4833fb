package com.fendador.image;

/** Wraps the result of the ImageAnalyzer C/C++ server. */
public interface IImageMetaData {

	/** Returns the dot size. */
	float getDotSize();

	/** Return the dot angle. */
	float getDotAngle();

	/** Return the dot pitch. */
	float getDotPitch();

}
