package com.fendador.utility;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

/**
 * Convenience methods for working with the file system.
 */
public class FileUtility implements IFileUtility {

	private static final Logger logger = Logger.getRootLogger();

	/**
	 * Return the directory that the program is currently running within.
	 * 
	 * @return the directory that the program is currently running within.
	 */
	public String getCurrentDirectoryName() {
		return System.getProperty("user.dir");
	}

	/**
	 * Return a temp directory with a suffix, e.g.
	 * c:\temp\pdf_to_ps795-0target. The directory is created next to a
	 * temporary file whose path is used as the base name; that temporary file
	 * is removed again afterwards.
	 * 
	 * @param suffix
	 *            The suffix for the directory.
	 * @return The created (or already existing) directory.
	 * @throws IOException
	 *             when the temporary file or the directory cannot be created.
	 */
	public File createTempDirectory(String suffix) throws IOException {
		// create a temp file to derive a unique name from
		File temp = File.createTempFile("prefix", "suffix");
		// The finally removes the temporary file whether the directory is created, already exists
		// or creation throws. Only its name is kept.
		try {
			// get abs path and append the suffix
			String absPath = temp.getAbsolutePath() + suffix;
			// attempt to create the new dir and return the created directory
			File result = new File(absPath);
			// An existing directory is returned as it is. Example: temp file /tmp/prefix123suffix
			// with suffix "target" gives /tmp/prefix123suffixtarget, created beside the temp file.
			if (!result.exists() && !result.mkdir()) {
				throw new IOException("Could not create directory " + result.getPath());
			}
			return result;
		} finally {
			// erase temp
			temp.delete();
		}
	}

	/**
	 * Delete this file or directory.
	 * 
	 * @param file
	 *            The file or directory to delete.
	 * @param recursive
	 *            If file is a directory and recursive is false then the
	 *            directory will only be deleted if it is empty. If file is a
	 *            directory and recursive is true then the directory will be
	 *            deleted, and all files and sub-directories within it, down to
	 *            any number of levels.
	 * @throws IOException
	 *             When file or directory cannot be deleted.
	 */
	public void delete(File file, boolean recursive) throws IOException {
		// Children are deleted first because File.delete fails on a non-empty directory. Without
		// recursion a non-empty directory throws.
		if (file.isDirectory() && recursive) {
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				delete(files[i], recursive);
			}
		}
		// The first failed deletion throws at once, so a recursive delete can stop with part of
		// the tree already removed.
		if (!file.delete()) {
			throw new IOException("Could not delete file " + file.getPath());
		}
	}

	/**
	 * Get the names of all the files in a directory.
	 * 
	 * @param dirName
	 *            The name of the directory whose file names we wish to return.
	 * @param ff
	 *            The FilenameFilter to filter file names by.
	 * @return The names of all the files in the given directory that pass the
	 *         given FilenameFilter.
	 */
	public String[] getFileNamesFromDirectory(String dirName, FilenameFilter ff) {
		File f = new File(dirName);
		// File.list returns null when dirName is not a readable directory.
		return f.list(ff);
	}

	/**
	 * Get all files in a directory.
	 * 
	 * @param dirName
	 *            The name of the directory whose file names we wish to return.
	 * @param ff
	 *            The FileNameFilter to filter file names by.
	 * @return The files in the given directory.
	 */
	public File[] getFilesFromDirectory(String dirName, FilenameFilter ff) {
		File f = new File(dirName);
		// File.listFiles returns null when dirName is not a readable directory.
		return f.listFiles(ff);
	}

	/**
	 * Get an anonymous FilenameFilter that accepts files ending with a certain
	 * pattern.
	 * 
	 * @param endsWithPattern
	 *            The pattern to match the ends of files with. E.g. ".txt" will
	 *            accept all files that end with the characters ".txt"
	 * @return a FilenameFilter that accepts files ending with endsWithPattern
	 */
	public FilenameFilter getEndsWithFilenameFilter(final String endsWithPattern) {
		FilenameFilter ff = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// Matching is case-sensitive, so a name ending in ".TXT" does not match ".txt".
				return name.endsWith(endsWithPattern);
			}
		};
		return ff;
	}

	/**
	 * Get an anonymous FileFilter that accepts files ending with a certain
	 * pattern AND all directories.
	 * 
	 * @param endsWithPattern
	 *            The pattern to match the ends of files with. E.g. ".txt" will
	 *            accept all files that end with the characters ".txt"
	 * @param description
	 *            The text to describe this FileFilter. E.g. "Text files"
	 * @return a FileFilter that accepts files ending with endsWithPattern and
	 *         all directories
	 */
	public FileFilter getEndsWithFileFilter(final String endsWithPattern, final String description) {
		FileFilter ff = new FileFilter() {
			public boolean accept(File f) {
				// Directories always pass so a file chooser can still navigate into them.
				if (f.isDirectory()) {
					return true;
				}
				return f.getName().endsWith(endsWithPattern);
			}

			public String getDescription() {
				return description;
			}
		};
		return ff;
	}

	/**
	 * Searches for a subDir in a directory relative to (ie a parent of) the
	 * directory from which the passed class was loaded.
	 * 
	 * @param relativeClass
	 *            The class whose resource location is the starting point of
	 *            the search.
	 * @param subDir_wanted
	 *            The relative name of the subDir to locate relative to the
	 *            directory that relativeClass was loaded from.
	 * @return The absolute name of subDir, or null if it was not found.
	 */
	public String getSubDirPathRelativeToClass(Class relativeClass, String subDir_wanted) {
		return getSubDirPathRelativeToClass(relativeClass, subDir_wanted, null);
	}

	/**
	 * Searches for a subDir in a directory relative to (ie a parent of) the
	 * directory from which the passed class came. Also looks for the passed
	 * file.
	 * 
	 * @param relativeClass
	 *            The class whose resource location is the starting point of
	 *            the search.
	 * @param subDir_wanted
	 *            The relative name of the subDir to locate relative to the
	 *            directory that relativeClass was loaded from.
	 * @param fileName_wanted
	 *            A file that must exist within the subDir, or null if any
	 *            matching subDir will do.
	 * @return The absolute name of subDir, or null if it was not found.
	 */
	public String getSubDirPathRelativeToClass(Class relativeClass, String subDir_wanted, String fileName_wanted) {
		// getResource("") gives the URL of the class's package directory, where the upward search
		// starts.
		URL resURL = relativeClass.getResource(""); // we keep moving back in
													// the tree until we find
													// the sub-directory
		File potDirectory;
		try {
			potDirectory = new File(URLDecoder.decode(resURL.getFile().replace("+", "%2B"), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			potDirectory = new File(resURL.getFile());
		}
		while (potDirectory != null) {
			logger.debug("Trying to find subdir in directory " + potDirectory.getAbsolutePath());
			// strip trailing colons from the path
			while (potDirectory.getAbsolutePath().endsWith(":")) {
				potDirectory = new File(potDirectory.getAbsolutePath().substring(0,
						potDirectory.getAbsolutePath().length() - 1));
			}

			// Moving up happens before the check, so the starting package directory itself is
			// never searched. The loop ends once getParentFile returns null above the root.
			potDirectory = potDirectory.getParentFile(); // move up a level
			File subDir = new File(potDirectory, subDir_wanted);
			if (subDir.exists()) { // found it
				// A null fileName_wanted accepts the first existing subDir. Otherwise a subDir
				// without the file is passed over and the search continues upward.
				if (fileName_wanted == null || new File(subDir, fileName_wanted).exists()) {
					return subDir.getAbsolutePath();
				}
			}
		}
		return null;
	}
}
