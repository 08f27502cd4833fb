package com.fendador.platequality;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for one image type. The type ("jpeg", "bmp", "png") is both the file
 * extension and the ImageIO format name the image is written with.
 */
public class ImageFileFilter extends FileFilter
{
	private String m_type;

	public ImageFileFilter(String type)
	{
		m_type = type;
	}

	public String getSelectedType()
	{
		return m_type;
	}

	@Override
	public boolean accept(File f)
	{
		// Folders stay visible so the user can move through them.
		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + m_type);
	}

	@Override
	public String getDescription()
	{
		return m_type.toUpperCase() + " (*." + m_type + ")";
	}
}
