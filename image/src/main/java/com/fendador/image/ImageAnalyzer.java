/*
 * Loads the native ImageAnalyzer library when the class is initialised and exposes its analysis
 * through calculate, which forwards the image and settings to the native method and wraps the
 * three values it writes back in an ImageMetaData. main reads a byte file, from the first argument
 * or a default path, and runs one analysis with fixed 384 by 384 size, 23.32 percent and 1.5
 * illumination.
 */
package com.fendador.image;

import java.io.FileInputStream;
import java.io.IOException;

/** Implements an Java Interface to the ImageAnalyzer C/C++ implementation. */
public class ImageAnalyzer implements IImageAnalyzer
{
	static
	{
		// A load failure is only printed, so the class still initialises and the error surfaces as
		// an UnsatisfiedLinkError at the first native call.
		try{
			System.loadLibrary("ImageAnalyzer");
		}
		catch (Throwable e){
			e.printStackTrace();
		}
	}

	/** {@inheritDoc} */
	public IImageMetaData calculate(byte[] pArrImageBuffer, int width, int height, float dotPercentage, int screenModulation, int plusMinusDotPolarity, float illuminance)
	{
		// Each one-element array is an out-parameter the native method writes into; an element it
		// leaves unwritten stays 0.0.
		float dotSize[] = new float[1];
		  float dotAngle[] = new float[1];
		  float dotPitch[] = new float[1];
		
		MetaData_Calculate(pArrImageBuffer, width, height, dotPercentage, screenModulation, plusMinusDotPolarity, illuminance, dotSize, dotAngle, dotPitch);         
		return new ImageMetaData(dotSize[0], dotAngle[0], dotPitch[0]);
	}

	/** Native method delegating to the C/C++ ImageAnalyzer shared object. */
	private native void MetaData_Calculate(byte pArrImageBuffer[], int nImageWidth, int nImageBytesPerLine, float fAimDensity, int nScreenID, int nDotPolarity, float fIlluminationFactor, float pfDotSize[], float pfDotAngle[], float pfDotPitch[]);


	public static void main(String args[]) throws IOException
	{
		String path;
		if (args.length != 0)
			path = args[0];
		else
			path="../../TestData/PlusMinusEnum[PLUS=0]_ScreeningEnum[AM=0]_23.32.bin";

		FileInputStream fis = new FileInputStream(path);
		byte[] bytes;

		try
		{
			int nBytes = fis.available();
			bytes = new byte[nBytes];
			System.out.println("Read ["+fis.read(bytes)+"] bytes.");
		}
		finally
		{
			fis.close();
		}

		IImageAnalyzer imageAnalyzer = new ImageAnalyzer();
		
		final int width = 384;
		final int height = 384;
		
		float dotPercentage = 23.32f;
		float illumination = 1.5f;
		
		IImageMetaData imageMetaData = imageAnalyzer.calculate(bytes, width, height, dotPercentage, PLUS, AM, illumination);
		
		System.out.println("Dot Size: "+imageMetaData.getDotSize());
		System.out.println("Dot Angle: "+imageMetaData.getDotAngle());
		System.out.println("Dot Pitch: "+imageMetaData.getDotPitch());
	}
}
