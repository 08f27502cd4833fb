/*
 * Declares file-system helpers behind one interface: the working directory's name, a new temporary
 * directory, deletion that can be recursive, directory listings filtered by name, filters matching
 * a name ending for java.io and for Swing choosers, and subdirectory paths found relative to a
 * class.
 */
package com.fendador.utility;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import javax.swing.filechooser.FileFilter;

/**
 * Convenience methods for working with the file system.
 * 
 * @see FileUtility
 */
public interface IFileUtility {

	String getCurrentDirectoryName();

	File createTempDirectory(String suffix) throws IOException;

	void delete(File file, boolean recursive) throws IOException;

	String[] getFileNamesFromDirectory(String dirName, FilenameFilter ff);

	File[] getFilesFromDirectory(String dirName, FilenameFilter ff);

	FilenameFilter getEndsWithFilenameFilter(String endsWithPattern);

	FileFilter getEndsWithFileFilter(String endsWithPattern, String description);

	String getSubDirPathRelativeToClass(Class relativeClass, String subDir_wanted);

	String getSubDirPathRelativeToClass(Class relativeClass, String subDir_wanted, String fileName_wanted);
}
