package com.fendador.pqs.datastore;

import com.thoughtworks.xstream.XStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Persistence manager based on XStream and the file system.
 *
 */
public class XStreamPersistenceManager extends APersistenceManager implements
		IPersistenceManager {
	private static final String DATASTORE_DIR = "datastore_2.0.0.0";
	private static final String FILE_EXTENTION = ".xml";
	private XStream m_xstream = new XStream();
	private List m_aliases = new ArrayList();
	private static final String charSet = "UTF-8";

	/**
	 * Return the name of the directory in which the persistence files are
	 * stored.
	 *
	 * @return Name of the directory in which the persistence files are stored.
	 */
	static String getDatastoreDirectory() {
		return DATASTORE_DIR;
	}

	/**
	 * Get the file name used to store the object uniquely identified by the
	 * specified ID and type.
	 *
	 * @param typeId <code>String</code> type identifier
	 * @param id <code>String</code> object identifier
	 *
	 * @return The name of the file used to save the object information.
	 */
	static String getFileName(String typeId, String id) {
		String sep = System.getProperty("file.separator");
		return getDatastoreDirectory() + sep + typeId + sep + id +
			FILE_EXTENTION;
	}

	/**
	 * Constructor.
	 */
	XStreamPersistenceManager() {
		// Make sure the datastore directory exists.
		File parentDir = new File(DATASTORE_DIR);
		if (!parentDir.exists()) {
			// Only the top-level directory is created here. Each type's subdirectory is created by
			// persist on first write.
			parentDir.mkdir();
		}
		// XStream reads only allow-listed types: allow the stored types and the colours they hold.
		m_xstream.allowTypesByWildcard(new String[] { "com.fendador.**" });
		m_xstream.allowTypes(new Class[] { java.awt.Color.class });
	}

	//*************************************************************************
	// Implementation of IPersistenceManager interface
	//*************************************************************************

	/**
	 * Persist the specified object.
	 *
	 * @param obj        The <code>IPersistable</code> object that shall be
	 *                   persisted.
	 *
	 * @return <code>String</code>ID assigned for this persistable
	 *
	 * @throw DatastoreException
	 */
	public synchronized String persist(IPersistable obj)
		throws DatastoreException {
		// See if the object has already been persisted. If it has an ID, then
		// it has been.
		String id = obj.getId();

		// If this is the first time the object has been persisted, then it is
		// assigned an ID. The ID assigned is simply the next number in the
		// sequence of IDs for that persistable object type.
		if (id == null) {
			// The new number is one above the highest numeric ID among existing files of this
			// type. For example, if JOB7.xml is the highest, the object becomes "JOB8"; with no
			// directory or no numeric files it becomes "JOB0". Because persist is synchronized,
			// two persist calls on this instance cannot take the same number.
			int num = getNextIdNum(obj.getTypeId());
			id = obj.getTypeId() + Integer.toString(num);
			obj.setId(id);
		}

		// Add an alias for the object in the XStream manager (if one doesn't
		// exist).
		addAlias(obj);

		// Generate the XML string.
		String xml = m_xstream.toXML(obj);

		try {
			// Make sure the directory for this persistable object type exist.
			File typeDir = new File(DATASTORE_DIR +
				System.getProperty("file.separator") + obj.getTypeId());
			// The first object of a type creates that type's subdirectory. Its file name comes
			// from getFileName, so the two paths must stay in step.
			if (!typeDir.exists()) {
				typeDir.mkdir();
			}

			// Get the file name used to persist this object.
			String fileName = getFileName(obj.getTypeId(), id);

			// We use an OutputStreamWriter to specify the character encoding
			// for the file
			OutputStreamWriter out = new OutputStreamWriter(
				new BufferedOutputStream(new FileOutputStream(fileName)),
				charSet);
			// An object that already has an ID overwrites its existing file.
			try {
				out.write(xml);
			} finally {
				out.close();
			}

	        return id;
		} catch (IOException ioe) {
			ResourceBundle rsc =
				PropertyResourceBundle.getBundle(
				"com.fendador.pqs.datastore.rsc.DatastoreResource");
			throw new DatastoreException(rsc.getString("ErrorXStreamIO"), ioe);
		}
	}

	/**
	 * Restore a persistable object from it's corresponding file for the given
	 * type and ID.
	 *
	 * @param type Object type.
	 * @param id   Object ID.
	 * @param objClass Class object for the object being restored.
	 *
	 * @return <code>IPersistable</code>.
	 */
	public IPersistable restore(String type, String id, Class objClass)
		throws DatastoreException {
		IPersistable result = null;
		// Make sure that an alias for the object type exists.
		addAlias(type, objClass);

		File persistanceFile = new File(getFileName(type, id));

		// Returns null when no file exists for this type and ID. Encoding and missing-file errors
		// are printed, and null is returned.
		if (persistanceFile.exists()) {
			try {
				InputStreamReader in = new InputStreamReader(
					new BufferedInputStream(new FileInputStream(
					persistanceFile)), charSet);
				try {
					result = (IPersistable) m_xstream.fromXML(in);
				} finally {
					in.close();
				}
			} catch (UnsupportedEncodingException uee) {
				uee.printStackTrace();
			} catch (FileNotFoundException fnfe) {
				fnfe.printStackTrace();
			} catch (IOException ioe) {
				ResourceBundle rsc =
					PropertyResourceBundle.getBundle(
					"com.fendador.pqs.datastore.rsc.DatastoreResource");
				throw new DatastoreException(rsc.getString(
						"ErrorXStreamCloseFile"), ioe);
			}
		}

		return result;
	}

	/**
	 * Delete the persistable object.
	 *
	 * @param obj <code>IPersistable</code> object to be deleted.
	 */
	public void delete(IPersistable obj) {
		File persistanceFile = new File(getFileName(obj.getTypeId(),
			obj.getId()));

		// Deleting an object with no file does nothing.
		if (persistanceFile.exists()) {
			persistanceFile.delete();
		}
	}

	/**
	 * Return a list of all the persistable objects of the specified type.
	 *
	 * @param type Object type.
	 * @param objClass Class object for the object being restored.
	 *
	 * @return List of persistable objects of the given type. An empty list
	 *         is returned if no such objects exist.
	 *
	 * @throw DatastoreException
	 */
	public List<IPersistable> getAllOfType(String type, Class objClass)
		throws DatastoreException {
		List<IPersistable> result = new ArrayList<IPersistable>();

		// Make sure that an alias for the object type exists.
		addAlias(type, objClass);

		// Get all of the persisted objects for the specified type.
		File[] persistanceFiles = getPersistedFiles(type);
		// A missing type directory yields an empty list, not null.
		if (persistanceFiles != null) {
			for (int fileCount = 0; fileCount < persistanceFiles.length;
				fileCount++) {
				File persistanceFile = persistanceFiles[fileCount];

				try {
					InputStreamReader in = new InputStreamReader(
						new BufferedInputStream(new FileInputStream(
						persistanceFile)), charSet);
					// The alias added above lets XStream map the type's element name back to
					// objClass.
					IPersistable obj;
					try {
						obj = (IPersistable) m_xstream.fromXML(in);
					} finally {
						// The reader is closed whether or not fromXML succeeds.
						in.close();
					}

					result.add(obj);
				} catch (UnsupportedEncodingException uee) {
					uee.printStackTrace();
				} catch (IOException ioe) {
					ResourceBundle rsc =
						PropertyResourceBundle.getBundle(
						"com.fendador.pqs.datastore.rsc.DatastoreResource");
					throw new DatastoreException(rsc.getString(
							   "ErrorXStreamCloseFile"), ioe);
				}
			}
		}

		return result;
	}

	/**
	 * Restore the persistable object corresponding to the specified ID.
	 *
	 * @param id       ID of the persisted object.
	 * @param type     Object type.
	 * @param objClass Class object for the object being restored.
	 *
	 * @return <code>null</code> if an object with the specified ID does not
	 *         exist. Otherwise, the object with the specified ID wrapped
	 *         as an IPersistable is returned.
	 *
	 * @throw DatastoreException
	 */
	public IPersistable getById(String id, String type, Class objClass)
		throws DatastoreException {
		IPersistable result = null;

		// Make sure that an alias for the object type exists.
		addAlias(type, objClass);

		// Get the actual file where the object with the specified ID may be
		// saved.
		File persistanceFile = new File(getFileName(type, id));

		if (persistanceFile.exists()) {
			try {
				IPersistable obj = null;

				InputStreamReader in = new InputStreamReader(
					new BufferedInputStream(new FileInputStream(
					persistanceFile)), charSet);
				try {
					obj = (IPersistable) m_xstream.fromXML(in);
				} finally {
					in.close();
				}

				// The object is returned only if the ID stored inside the file matches the
				// requested ID, ignoring case. Otherwise the result stays null.
				if (obj.getId().equalsIgnoreCase(id)) {
					result = obj;
				}
			} catch (UnsupportedEncodingException uee) {
				uee.printStackTrace();
			} catch (IOException ioe) {
				ResourceBundle rsc =
					PropertyResourceBundle.getBundle(
							"com.fendador.pqs.datastore.rsc.DatastoreResource");
				throw new DatastoreException(rsc.getString(
						"ErrorXStreamCloseFile"), ioe);
			}
		}

		return result;
	}

	/**
	 * Get the last ID value used by the Persistence Manager.
	 *
	 * @param type Object type.
	 *
	 * @return The last ID value used by the Persistence Manager, if one
	 *         exists. Otherwise, <code>null</code> is returned.
	 */
	public String getLastId(String type) {
		String result = null;

		int idNum = getLastIdNum(type);
		// For example, type "JOB" with highest file JOB7.xml returns "JOB7". No numeric file gives
		// null.
		if (idNum != -1) {
			result = type + idNum;
		}

		return result;
	}

	//*************************************************************************
	// Utility methods
	//*************************************************************************

	/**
	 * Get the persisted files for the specified type, sorted by ID number
	 * when possible.
	 *
	 * @param type Object type.
	 *
	 * @return <code>null</code> if there is no directory for the
	 *         specified type
	 */
	private File[] getPersistedFiles(String type) {
		File[] out = null;
		// Get all of the persisted objects for the specified type.
		File dir = new File(DATASTORE_DIR + 
			System.getProperty("file.separator") +
			type);

		if (dir.exists() && dir.isDirectory()) {
			// Returns null when the type directory does not exist. Otherwise every ".xml" file in
			// it is listed, whether or not its name carries this type's prefix.
			out = dir.listFiles(new XStreamPersistanceFilenameFilter());

			final int typeLength = type.length();

			try {
				Arrays.sort(out, new Comparator() {
					public int compare(Object o1, Object o2) {
						// Orders files by the number between the type prefix and the ".xml"
						// extension, so "JOB10.xml" follows "JOB9.xml" instead of sorting as text.
						// Any name whose middle part is not a number makes the comparator throw,
						// which ends the sort.
						return Integer.signum(Integer.parseInt(
								((File) o1).getName().substring(typeLength,
									((File) o1).getName().length() -
									 FILE_EXTENTION.length())) -
							Integer.parseInt(((File) o2).getName().substring(
									 typeLength, ((File) o2).getName().length() -
									 FILE_EXTENTION.length())));
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				// A failed sort leaves the array in whatever order it reached, so the directory is
				// listed again and returned in listing order.
				out = dir.listFiles(new XStreamPersistanceFilenameFilter());
			}

		}

		return out;
	}

	/**
	 * Get the last ID num used by the Persistence Manager for the specified
	 * type.
	 *
	 * @param type Object type.
	 * 
	 * @return The last ID num used by the Persistence Manager. -1 is returned
	 *         if an ID for the specified type has not been generated.
	 */
	private int getLastIdNum(String type) {
		int result = -1;

		// Get all of the persisted objects for the specified type.
		File[] persistanceFiles = getPersistedFiles(type);

		if (persistanceFiles != null) {
			int highest = -1;
			for (int fileCount = 0; fileCount < persistanceFiles.length;
				fileCount++) {
				File persistanceFile = persistanceFiles[fileCount];

				String filename = persistanceFile.getName();
				// The prefix and extension checks make sure the substring bounds below are valid.
				// Other files are skipped, as are files whose ID part is not a number.
				if (filename.startsWith(type) && filename.endsWith(
						FILE_EXTENTION)) {
					int start = type.length();
					int end = filename.length() - FILE_EXTENTION.length();
					String idStr = filename.substring(start, end);

					try {
						int id = Integer.parseInt(idStr);
						if (id > highest) {
							highest = id;
						}
					} catch (NumberFormatException nfe) {
						// Files whose ID part is not a number are ignored.
					}
				}
			}
			// Stays -1 when the directory holds no file with a numeric ID, just as when the
			// directory is missing.
			result = highest;
		}

		return result;
	}

	/**
	 * Get the next available ID number for the specified type.
	 *
	 * @param type Object type.
	 *
	 * @return The next ID number available for objects of the specified type.
	 */
	private int getNextIdNum(String type) {
		// For example, a last number of -1 (no files) gives 0, and a last number of 7 gives 8.
		return (getLastIdNum(type) + 1);
	}

	/**
	 * Add an alias for an IPersistable object to XStream if one for that
	 * object has not already been added.
	 *
	 * @param obj The persistable object which an alias is to be added to the
	 *            XStream persistence manager.
	 */
	private void addAlias(IPersistable obj) {
		addAlias(obj.getTypeId(), obj.getClass());
	}

	/**
	 * Add an alias for a class to XStream if one for that class has not already
	 * been added.
	 *
	 * @param alias Alias name.
	 */
	private void addAlias(String alias, Class objClass) {
		// Each alias name is registered with XStream only once. A later call with the same name
		// but a different class is ignored, so the first class given for a name stays bound to it.
		if (!m_aliases.contains(alias)) {
			m_xstream.alias(alias, objClass);
			m_aliases.add(alias);
		}
	}

	//*************************************************************************
	// Nested Classes
	//*************************************************************************

	/**
	 * Inner class used to filter persisted objects files.
	 */
	private class XStreamPersistanceFilenameFilter implements FilenameFilter {
		private String m_persistanceType;
		private String m_id;

		/**
		 * Constructor.
		 */
		public XStreamPersistanceFilenameFilter() {
		}

		/**
		 * Constructor.
		 *
		 * @param id Persistance ID.
		 */
		public XStreamPersistanceFilenameFilter(String id) {
			m_id = id;
		}

		/**
		 * Return whether or not a filename within a given directory is
		 * acceptable.
		 *
		 * @param directory File denoting the directory.
		 * @param filename  The file name to be tested.
		 *
		 * @return If filename is acceptable, return true, otherwise false.
		 */
		public boolean accept(File directory, String filename) {
			boolean result = false;

			// If a particular id was specified, then return true only if the
			// file name ends with that id and the XML extension.
			if (m_id != null) {
				// Accepts names that end with the given ID followed by ".xml", so any prefix
				// before the ID is allowed.
				if (filename.endsWith(m_id + FILE_EXTENTION)) {
					result = true;
				}

			// If no particular id was specified, then return true only for
			// XML files.
			} else {
				// With no ID set, every ".xml" file is accepted. The no-argument constructor is
				// the one getPersistedFiles uses.
				if (filename.endsWith(FILE_EXTENTION)) {
					result = true;
				}
			}

			return result;
		}
	}


	/**
	 * Re-save all persisted objects of the known types, reading them with the
	 * platform default encoding and writing them in UTF-8.
	 */
	public void updateDatastore() {
		try {
			// Each type is read completely into a list before any of its objects is written back.
			// Every object read already has an ID, so persist overwrites its own file in UTF-8
			// rather than allocating a new one.
			Iterator typeIter = getAllOfTypeDefaultEncoding("CUSTOMER", Customer.class).iterator();
			while(typeIter.hasNext()) {
				persist((Customer)typeIter.next());
			}
			typeIter = getAllOfTypeDefaultEncoding("JOB", Job.class).iterator();
			while(typeIter.hasNext()) {
				persist((Job)typeIter.next());
			}
			typeIter = getAllOfTypeDefaultEncoding("USER", User.class).iterator();
			while(typeIter.hasNext()) {
				persist((User)typeIter.next());
			}
			typeIter = getAllOfTypeDefaultEncoding("WEDGE", Wedge.class).iterator();
			while(typeIter.hasNext()) {
				persist((Wedge)typeIter.next());
			}
			typeIter = getAllOfTypeDefaultEncoding("PQS_DOT_PATCH", PQSDotPatch.class).iterator();
			while(typeIter.hasNext()) {
				persist((PQSDotPatch)typeIter.next());
			}
			typeIter = getAllOfTypeDefaultEncoding("COATING", Coating.class).iterator();
			while(typeIter.hasNext()) {
				persist((Coating)typeIter.next());
			}
			typeIter = getAllOfTypeDefaultEncoding("CONDUCTANCE", Conductance.class).iterator();
			while(typeIter.hasNext()) {
				persist((Conductance)typeIter.next());
			}
			typeIter = getAllOfTypeDefaultEncoding("DEVELOPER", Developer.class).iterator();
			while(typeIter.hasNext()) {
				persist((Developer)typeIter.next());
			}
			typeIter = getAllOfTypeDefaultEncoding("EMULSION", Emulsion.class).iterator();
			while(typeIter.hasNext()) {
				persist((Emulsion)typeIter.next());
			}
			typeIter = getAllOfTypeDefaultEncoding("IMAGER", Imager.class).iterator();
			while(typeIter.hasNext()) {
				persist((Imager)typeIter.next());
			}
			typeIter = getAllOfTypeDefaultEncoding("INK", Ink.class).iterator();
			while(typeIter.hasNext()) {
				persist((Ink)typeIter.next());
			}
			typeIter = getAllOfTypeDefaultEncoding("LASER_POWER", LaserPower.class).iterator();
			while(typeIter.hasNext()) {
				persist((LaserPower)typeIter.next());
			}
			typeIter = getAllOfTypeDefaultEncoding("PH_VALUE", PHValue.class).iterator();
			while(typeIter.hasNext()) {
				persist((PHValue)typeIter.next());
			}
			typeIter = getAllOfTypeDefaultEncoding("PAPER_CLASS", PaperClass.class).iterator();
			while(typeIter.hasNext()) {
				persist((PaperClass)typeIter.next());
			}
			typeIter = getAllOfTypeDefaultEncoding("PLATE_TYPE", PlateType.class).iterator();
			while(typeIter.hasNext()) {
				persist((PlateType)typeIter.next());
			}
			typeIter = getAllOfTypeDefaultEncoding("PRINTING_PRESS", PrintingPress.class).iterator();
			while(typeIter.hasNext()) {
				persist((PrintingPress)typeIter.next());
			}
			typeIter = getAllOfTypeDefaultEncoding("REPLENTISHER", Replenisher.class).iterator();
			while(typeIter.hasNext()) {
				persist((Replenisher)typeIter.next());
			}
			typeIter = getAllOfTypeDefaultEncoding("RESOLUTION", Resolution.class).iterator();
			while(typeIter.hasNext()) {
				persist((Resolution)typeIter.next());
			}
			typeIter = getAllOfTypeDefaultEncoding("TEMPERATURE", Temperature.class).iterator();
			while(typeIter.hasNext()) {
				persist((Temperature)typeIter.next());
			}
			typeIter = getAllOfTypeDefaultEncoding("TESTCHART", TestChart.class).iterator();
			while(typeIter.hasNext()) {
				persist((TestChart)typeIter.next());
			}
			typeIter = getAllOfTypeDefaultEncoding("SCREEN_RULING", ScreenRuling.class).iterator();
			while(typeIter.hasNext()) {
				persist((ScreenRuling)typeIter.next());
			}
			typeIter = getAllOfTypeDefaultEncoding("SETTINGS", Settings.class).iterator();
			while(typeIter.hasNext()) {
				persist((Settings)typeIter.next());
			}
			typeIter = getAllOfTypeDefaultEncoding("MEASUREMENT_SERIES", MeasurementSeries.class).iterator();
			while(typeIter.hasNext()) {
				persist((MeasurementSeries)typeIter.next());
			}
			
		} catch (DatastoreException de) {
			// A DatastoreException from any type stops the remaining types from being converted.
			de.printStackTrace();
		}
		

	}
	
	/**
	 * Same as getAllOfType, but reads the files with the platform default
	 * encoding.
	 */
	private List<IPersistable> getAllOfTypeDefaultEncoding(String type, Class objClass)
	throws DatastoreException {
		List<IPersistable> result = new ArrayList<IPersistable>();

		// Make sure that an alias for the object type exists.
		addAlias(type, objClass);

		// Get all of the persisted objects for the specified type.
		File[] persistanceFiles = getPersistedFiles(type);
		if (persistanceFiles != null) {
			for (int fileCount = 0; fileCount < persistanceFiles.length;
			fileCount++) {
				File persistanceFile = persistanceFiles[fileCount];

				try {
					// FileReader uses the platform default encoding, so files written before UTF-8
					// was used can still be read.
					BufferedReader in = new BufferedReader(new FileReader(
						persistanceFile));
					IPersistable obj;
					try {
						obj = (IPersistable) m_xstream.fromXML(in);
					} finally {
						in.close();
					}

					result.add(obj);
				} catch (UnsupportedEncodingException uee) {
					uee.printStackTrace();
				} catch (IOException ioe) {
					ResourceBundle rsc =
						PropertyResourceBundle.getBundle(
						"com.fendador.pqs.datastore.rsc.DatastoreResource");
					throw new DatastoreException(rsc.getString(
							   "ErrorXStreamCloseFile"), ioe);
				}
			}
		}

		return result;
	}
}
