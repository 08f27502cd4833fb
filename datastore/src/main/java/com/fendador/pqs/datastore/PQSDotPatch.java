/*
 * Holds one dot-patch reading (index, measured and reference values, visual coverage, tolerances,
 * device and user details, and the id of a stored image) that is saved through an
 * IPersistenceManager and shown as a table row. Static lookups fetch patches by id, fetch all of
 * them, fetch the last saved one, or fetch spot measurements filtered by date range and serial
 * number. The MeasuredDotPatch constructor copies a reading and writes its image through
 * ImageFilePersistence, and delete removes that image before the record. The table methods use
 * five columns by position, so s_colKeys, s_colClasses, s_colEditable, getValues and the setValue
 * switch must keep the same order. Negative measured and reference values act as codes that the
 * getCoded methods turn into display values.
 */
package com.fendador.pqs.datastore;

import com.fendador.dot.MeasuredDotPatch;
import com.fendador.dot.MetaData;
import com.fendador.dot.ReferenceDotPatch;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

public class PQSDotPatch implements IPersistable, TableInsertable {
	/**
	 * Column keys double as lookup keys in the DatastoreResource bundle for getColumnNames and as
	 * the search strings for getColumnByKey.
	 */
	public static final String INDEX_NUMBER = "IndexNumber";
	public static final String CURVE_POSITION = "CurvePosition";
	public static final String REFERENCE = "Reference";
	public static final String POSITIVE_TOLERANCE = "PositiveTolerance";
	public static final String NEGATIVE_TOLERANCE = "NegativeTolerance";

	/**
	 * IMAGE_TYPE_ID is the category handed to ImageFilePersistence for persist, getFilename and
	 * delete. PERSISTANCE_TYPE_ID is the type key for every manager query and is what getTypeId
	 * reports.
	 */
	public static final String IMAGE_TYPE_ID = "PQS_DOT_PATCH_IMAGE";
	public static final String PERSISTANCE_TYPE_ID = "PQS_DOT_PATCH";
	
	/**
	 * The position in this array is the column index, which getColumnClass and isCellEditable use
	 * to read the two arrays below.
	 */
	private static String[] s_colKeys = {
		INDEX_NUMBER,
		CURVE_POSITION,
		REFERENCE,
		POSITIVE_TOLERANCE,
		NEGATIVE_TOLERANCE};
	private static Class[] s_colClasses = {
		String.class,
		String.class,
		String.class,
		String.class,
		String.class};
	/**
	 * Column 0 (the index) is the only read-only column.
	 */
	private static boolean[] s_colEditable = {
		false,
		true,
		true,
		true,
		true};
	
	
	/**
	 * Fails fast with a DatastoreException, built from the "PersistanceActionGet" and
	 * "PersistanceObjectDotPatch" resource strings, when no manager is given. Otherwise the
	 * manager's result is cast to PQSDotPatch.
	 */
	public static PQSDotPatch getDotPatch(String id, IPersistenceManager manager) throws DatastoreException {
		if (manager == null) {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
			String action = rsc.getString("PersistanceActionGet");
			String object = rsc.getString("PersistanceObjectDotPatch");
			throw new DatastoreException(APersistenceManager.getErrorString(action, object));
		}

		return (PQSDotPatch) manager.getById(id, PERSISTANCE_TYPE_ID, PQSDotPatch.class);
	}
	
	/**
	 * Casts each object the manager returns for PERSISTANCE_TYPE_ID and copies it into a new list,
	 * so callers can change the list without touching the manager's collection.
	 */
	public static List<PQSDotPatch> getDotPatches(IPersistenceManager manager) throws DatastoreException {
		if (manager == null) {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
			String action = rsc.getString("PersistanceActionGet");
			String object = rsc.getString("PersistanceObjectDotPatch");
			throw new DatastoreException(APersistenceManager.getErrorString(action, object));
		}
		
		List<PQSDotPatch> result = new ArrayList<PQSDotPatch>();
		Iterator iter = manager.getAllOfType(PERSISTANCE_TYPE_ID, PQSDotPatch.class).iterator();
		
		while (iter.hasNext()) {
			result.add((PQSDotPatch) iter.next());
		}
		
		return result;
	}
	
	/**
	 * Returns null when the manager reports no last id for this type, instead of calling getById
	 * with a null id.
	 */
	public static PQSDotPatch getLastSavedDotPatch(IPersistenceManager manager) throws DatastoreException {
		PQSDotPatch result = null;
		
		if (manager == null) {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
			String action = rsc.getString("PersistanceActionGet");
			String object = rsc.getString("PersistanceObjectDotPatch");
			throw new DatastoreException(APersistenceManager.getErrorString(action, object));
		}

		String id = manager.getLastId(PERSISTANCE_TYPE_ID);
		
		if (id != null) {
			result = (PQSDotPatch) manager.getById(id, PERSISTANCE_TYPE_ID, PQSDotPatch.class);
		}
		
		return result;
	}
	
	/**
	 * Walks every stored patch and keeps only those whose type is spot.
	 */
	public static List<PQSDotPatch> getSpotMeasuredPatches(IPersistenceManager manager) throws DatastoreException {
		if (manager == null) {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
			String action = rsc.getString("PersistanceActionGet");
			String object = rsc.getString("PersistanceObjectDotPatch");
			throw new DatastoreException(APersistenceManager.getErrorString(action, object));
		}

		List<PQSDotPatch> result = new ArrayList<PQSDotPatch>();
		PQSDotPatch template = new PQSDotPatch();
		template.setIsSpotMeasurement();
		Iterator iter = manager.getAllOfType(PERSISTANCE_TYPE_ID, PQSDotPatch.class).iterator();
		
		while (iter.hasNext()) {
			PQSDotPatch patch = (PQSDotPatch) iter.next();
			
			if (patch.isSpotMeasurement()) {
				result.add((PQSDotPatch) patch);
			}
		}
		
		return result;
	}
	
	/**
	 * Same spot filter, plus date and serial-number filters. A null from or to leaves that side
	 * open, and a null serialNums turns off the device filter.
	 */
	public static List<PQSDotPatch> getSpotMeasuredPatches(IPersistenceManager manager, Date from, Date to, Object[] serialNums) throws DatastoreException {
		if (manager == null) {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
			String action = rsc.getString("PersistanceActionGet");
			String object = rsc.getString("PersistanceObjectDotPatch");
			throw new DatastoreException(APersistenceManager.getErrorString(action, object));
		}

		List<PQSDotPatch> result = new ArrayList<PQSDotPatch>();
		Iterator iter = manager.getAllOfType(PERSISTANCE_TYPE_ID, PQSDotPatch.class).iterator();
		
		while (iter.hasNext()) {
			PQSDotPatch patch = (PQSDotPatch) iter.next();
			
			if (!patch.isSpotMeasurement()) {
				continue;
			}
			
			// Make sure the patch was measured between 'from' and 'to' timestamps
			Date theDate = null;
			
			if (patch.getMetaData() != null) {
				theDate = patch.getMetaData().getTimestamp();
			}
		
			// A patch with no timestamp is dropped if either bound is given. The bounds are
			// inclusive, because only strictly before from or strictly after to is rejected. For
			// example, with from equal to to equal to T, a patch stamped exactly T is kept.
			if ((theDate == null && (from != null || to != null)) ||
			   (theDate != null && (from != null && theDate.before(from))) ||
			   (theDate != null && (to != null && theDate.after(to)))) {
				continue;
			}
			
			// Make sure the patch was measured by any one of the passed-in serial numbers
			if (serialNums != null) {
				String serialNum = patch.getDeviceSerialNumber();
				
				if (serialNum == null) {
					continue;
				}
				
				boolean match = false;
				
				for (int i = 0; i < serialNums.length; i++) {
					// The comparison is serialNum.equals(element), so an element matches only if
					// it is a String with the same text.
					if (serialNum.equals(serialNums[i])) {
						match = true;
						break;
					}
				}
				
				if (!match) {
					continue;
				}
			}
			
			result.add((PQSDotPatch) patch);
		}
		
		return result;
	}

	
	private String m_id;
	private int m_index;
	/**
	 * m_measured and m_reference hold percentages in which -0.5, -99.0 and other negatives are
	 * codes that the getCoded methods decode.
	 */
	private double m_measured;
	private double m_reference;
	/**
	 * A value of -1.0 marks "no coverage", which getVisualCoverageString shows as an empty string.
	 */
	private double m_visualCoverage;
	private String m_imageId;
	private MetaData m_metaData;
	/**
	 * Null until one of the setIs methods runs. The is-methods treat null as a reference patch.
	 */
	private Type m_type;
	private double m_tolPlus;
	private double m_tolMinus;
	private String m_user;
	private String m_deviceName;
	private String m_deviceSerialNumber;
	private String m_deviceFirmwareVersion;
	private String m_comment;
	private int m_pointsOfPrecision;

	/**
	 * The fraction digits used by the number formatting in getValues and the coded-string methods
	 * default to 2.
	 */
	public PQSDotPatch() { 
		m_pointsOfPrecision = 2;
	}
	
	public PQSDotPatch(int index) {
		this();
		m_index = index;
	}
	
	public PQSDotPatch(String id) {
		this();
		m_id = id;
	}
	
	/**
	 * Fields whose source value is null keep their defaults (0.0 for measured and reference). A
	 * null patch yields a default object with a null type. A present image is written to storage
	 * right away and only its id is kept.
	 */
	public PQSDotPatch(MeasuredDotPatch patch) throws DatastoreException {
		this();
		
		if (patch != null) {
			if (patch.getMeasured() != null) {
				setMeasured(patch.getMeasured().getValue());
			}
			if (patch.getReference() != null) {
				setReference(patch.getReference().getValue());
			}
			m_visualCoverage = patch.getVisualCoverage();
			if (patch.getImage() != null) {
				m_imageId = ImageFilePersistence.persist(IMAGE_TYPE_ID, patch.getImage());
			}
			if (patch.getMetadata() != null) {
				setMetaData(new MetaData(patch.getMetadata()));
			}
			// The type is first set to measured, and the block below overwrites it with reference
			// when the patch is also a ReferenceDotPatch.
			setIsMeasured();
			// Casting to Object first stops the compiler from rejecting the instanceof test and
			// the downcast when it sees the two types as unrelated.
			if ((Object) patch instanceof ReferenceDotPatch) {  
				// only set the configuration if this DotPatch is also a ReferenceDotPatch
				setIsReference();
				ReferenceDotPatch refPatch = (ReferenceDotPatch) (Object) patch;
				if (refPatch.getTolerance() != null) {
					setUpperTolerance(refPatch.getTolerance().getPositiveTolerance());
					setLowerTolerance(refPatch.getTolerance().getNegativeTolerance());
				}
			}
		}		
	}
	
	/**
	 * Skips this(), so a null source leaves m_pointsOfPrecision at 0 rather than 2.
	 */
	public PQSDotPatch(PQSDotPatch copy) {
		copy(copy);
	}
	
	/**
	 * Builds the copy through the copy constructor, which gives the clone its own MetaData
	 * instance.
	 */
	public Object clone() {
		return new PQSDotPatch(this);
	}
	
	public int getIndex() {
		return m_index;
	}
	
	public void setIndex(int index) {
		m_index = index;
	}

	public double getMeasured() {
		return m_measured;
	}
	
	public void setMeasured(double measured) {
		m_measured = measured;
	}
	
	public double getReference() {
		return m_reference;
	}
	
	public void setReference(double reference) {
		m_reference = reference;
	}
	public double getVisualCoverage() {
		return m_visualCoverage;		
	}
	
	public void setVisualCoverage(double coverage) {
		m_visualCoverage = coverage;
	}
	
	/**
	 * Resolves the file name from the current image id, which may be null for patches built
	 * without an image.
	 */
	public String getImagePath() {
		return ImageFilePersistence.getFilename(IMAGE_TYPE_ID, m_imageId);
	}
	
	public void setImageId(String imageId) {
		m_imageId = imageId;
	}
	
	public String getImageId() {
		return m_imageId;
	}
	
	public MetaData getMetaData() {
		return m_metaData;
	}
	
	public void setMetaData(MetaData metaData) {
		m_metaData = metaData;
	}
	
	/**
	 * True when the type is null or reference, so an untyped patch counts as a reference while
	 * isMeasured and isSpotMeasurement both return false.
	 */
	public boolean isReference() {
		boolean result = true;
		
		if (m_type != null && m_type != Type.reference) {
			result = false;
		}
		
		return result;
	}
	
	public void setIsReference() {
		m_type = Type.reference;
	}
	
	public boolean isMeasured() {
		boolean result = false;
		
		if (m_type != null && m_type == Type.measured) {
			result = true;
		}
		
		return result;
	}
	
	public void setIsMeasured() {
		m_type = Type.measured;
	}
	
	public boolean isSpotMeasurement() {
		boolean result = false;
		
		if (m_type == Type.spot) {
			result = true;
		}
		
		return result;
	}
	
	public void setIsSpotMeasurement() {
		m_type = Type.spot;
	}
	
	public double getUpperTolerance() {
		return m_tolPlus;
	}
	
	public void setUpperTolerance(double tolPlus) {
		m_tolPlus = tolPlus;
	}
	
	public double getLowerTolerance() {
		return m_tolMinus;
	}
	
	public void setLowerTolerance(double tolMinus) {
		m_tolMinus = tolMinus;
	}
	
	public String getUser() {
		return m_user;
	}
	
	public void setUser(String user) {
		m_user = user;
	}
	
	public String getDeviceName() {
		return m_deviceName;
	}
	
	public void setDeviceName(String deviceName) {
		m_deviceName = deviceName;
	}
	
	public String getDeviceSerialNumber() {
		return m_deviceSerialNumber;
	}
	
	public void setDeviceSerialNumber(String deviceSerialNumber) {
		m_deviceSerialNumber = deviceSerialNumber;
	}
	
	public String getDeviceFirmwareVersion() {
		return m_deviceFirmwareVersion;
	}
	
	public void setDeviceFirmwareVersion(String deviceFirmwareVersion) {
		m_deviceFirmwareVersion = deviceFirmwareVersion;
	}
	
	public String getComment() {
		return m_comment;
	}
	
	public void setComment(String comment) {
		m_comment = comment;
	}
	
	public int getPointsOfPrecision() {
		return m_pointsOfPrecision;
	}
	
	public void setPointsOfPrecision(int digits) {
		m_pointsOfPrecision = digits;
	}
	
	/**
	 * Produces the five row strings in column order: index, reference truncated by an int cast
	 * (49.7 becomes "49"), measured through getCodedMeasuredString, then both tolerances with
	 * exactly m_pointsOfPrecision fraction digits in the default locale.
	 */
	public Vector<String> getValues() {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(m_pointsOfPrecision);
		nf.setMinimumFractionDigits(m_pointsOfPrecision);
		Vector<String> values = new Vector<String>();
		values.add(Integer.toString(m_index));
		values.add(Integer.toString((int) getCodedReference()));
		values.add(getCodedMeasuredString());
		values.add(nf.format(m_tolPlus));
		values.add(nf.format(m_tolMinus));
		
		return values;
	}
	
	public int[] getColumnsWithUnits() {
		return new int[0];
	}
	
	/**
	 * -99.0 maps to 100.0, any other negative maps to 0.0 (for example -0.5 gives 0.0), and
	 * non-negative values pass through unchanged.
	 */
	public double getCodedMeasured() {
		if (m_measured == -99.0) {
			return 100.0;
		} else if (m_measured < 0.0) {
			return 0.0;
		}
		
		return m_measured;
	}
	
	public String getCodedMeasuredString() {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(m_pointsOfPrecision);
		nf.setMinimumFractionDigits(m_pointsOfPrecision);
		String meas = nf.format(m_measured);
		
		// The specific codes must be tested before the general negative case because both are
		// negative. At precision 2, -0.5 gives "<1.00", -99.0 gives ">99.00", and -3 gives "N/A".
		if (m_measured == -0.5) {
			meas = "<" + nf.format(1.0);
		} else if (m_measured == -99.0) {
			meas = ">" + nf.format(99.0);
		} else if (m_measured < 0.0) {
			meas = "N/A";
		}
		
		return meas;
	}
	
	/**
	 * Uses the same decoding as getCodedMeasured. getValues relies on it for column 1.
	 */
	public double getCodedReference() {
		if (m_reference == -99.0) {
			return 100.0;
		} else if (m_reference < 0.0) {
			return 0.0;
		}
		
		return m_reference;
	}
	
	public String getCodedReferenceString() {
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(m_pointsOfPrecision);
		nf.setMinimumFractionDigits(m_pointsOfPrecision);
		String ref = nf.format(m_reference);
		
		if (m_reference == -0.5) {
			ref = "<" + nf.format(1.0);
		} else if (m_reference == -99.0) {
			ref = ">" + nf.format(99.0);
		} else if (m_reference < 0.0) {
			ref = "N/A";
		}
		
		return ref;
	}
	
	/**
	 * Always uses two fraction digits regardless of m_pointsOfPrecision. For example, 0.5 becomes
	 * "0.50" in an English locale.
	 */
	public String getVisualCoverageString() {
		String result = "";
		
		if (m_visualCoverage != -1.0) {
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMaximumFractionDigits(2);
			nf.setMinimumFractionDigits(2);
			result = nf.format(m_visualCoverage);
		}
		
		return result;
	}

	public int getNumValues() {
		return s_colKeys.length;
	}

	/**
	 * Resolves each column key through the bundle. ResourceBundle.getString throws
	 * MissingResourceException if a key is absent.
	 */
	public String[] getColumnNames() {
        ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
		String[] colNames = new String[s_colKeys.length];

		for (int i = 0; i < s_colKeys.length; i++) {
			colNames[i] = rsc.getString(s_colKeys[i]);
		}

		return colNames;
	}
	
	/**
	 * Returns -1 when the key is not one of s_colKeys.
	 */
	public int getColumnByKey(String key) {
		int column = -1;
		
		for (int i = 0; i < s_colKeys.length; i++) {
			if (s_colKeys[i].equals(key)) {
				column = i;
				break;
			}
		}
		
		return column;
	}

	/**
	 * An index outside 0 to 4 throws ArrayIndexOutOfBoundsException from the array access.
	 */
	public Class getColumnClass(int columnIndex) {
		return s_colClasses[columnIndex];
	}

	public boolean isCellEditable(int columnIndex) {
		return s_colEditable[columnIndex];
	}

	/**
	 * Expects String values and parses them with the default-locale NumberFormat. On a
	 * ParseException the trace is printed and the field keeps its old value. A
	 * NumberFormatException from Integer.parseInt is not caught and propagates. An index outside 0
	 * to 4 changes nothing.
	 */
	public void setValue(int valueIndex, Object value) {
		NumberFormat nf = NumberFormat.getInstance();
		
		try {
			switch (valueIndex) {
				case 0:
					m_index = Integer.parseInt((String) value);
					break;
				case 1:
					m_reference = nf.parse((String) value).doubleValue();
					break;
				case 2:
					m_measured = nf.parse((String) value).doubleValue();
					break;
				case 3:
					m_tolPlus = nf.parse((String) value).doubleValue();
					break;
				case 4:
					m_tolMinus = nf.parse((String) value).doubleValue();
					break;
			}
		} catch (ParseException pe) {
			pe.printStackTrace();
		}
	}

	/**
	 * The UID used by the table layer is the persistence id.
	 */
	public String getUID() {
		return getId();
	}

	public void setUID(String uid) {
		setId(uid);
	}

	public Vector<Integer> getHighlightedColumns() {
		return new Vector<Integer>();
	}

	public void persist(IPersistenceManager manager) throws DatastoreException {
		if (manager == null) {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
			String action = rsc.getString("PersistanceActionPersist");
			String object = rsc.getString("PersistanceObjectDotPatch");
			throw new DatastoreException(APersistenceManager.getErrorString(action, object));
		}

		// The manager returns the id it stored the patch under, and keeping it lets later restore
		// and delete calls find the record.
		m_id = manager.persist(this);
	}

	public void restore(IPersistenceManager manager) throws DatastoreException {
		if (manager == null) {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
			String action = rsc.getString("PersistanceActionRestore");
			String object = rsc.getString("PersistanceObjectDotPatch");
			throw new DatastoreException(APersistenceManager.getErrorString(action, object));
		}

		// The id is saved first because copy overwrites m_id with the restored object's id, and it
		// is put back afterward so this object keeps its own identity.
		String id = getId();
		PQSDotPatch restored = (PQSDotPatch) manager.restore(getTypeId(), getId(), PQSDotPatch.class);
		copy(restored);
		m_id = id;
	}

	public void delete(IPersistenceManager manager) throws DatastoreException {
		if (manager == null) {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
			String action = rsc.getString("PersistanceActionDelete");
			String object = rsc.getString("PersistanceObjectDotPatch");
			throw new DatastoreException(APersistenceManager.getErrorString(action, object));
		}

		// Removes the image file before the record, so the stored id is still available for the
		// lookup.
		if (m_imageId != null) {
			ImageFilePersistence.delete(IMAGE_TYPE_ID, m_imageId);
		}

		manager.delete(this);
	}

	public String getTypeId() {
		return PERSISTANCE_TYPE_ID;
	}

	public String getId() {
		return m_id;
	}

	public void setId(String id) {
		m_id = id;
	}

	/**
	 * A null source leaves every field unchanged. MetaData is duplicated through its copy
	 * constructor so the two patches never share it, while the other fields are assigned directly.
	 */
	private void copy(PQSDotPatch copy) {
		if (copy != null) {
			m_index = copy.m_index;
			m_id = copy.m_id;
			m_measured = copy.m_measured;
			m_reference = copy.m_reference;
			m_visualCoverage = copy.m_visualCoverage;
			m_imageId = (copy.m_imageId == null ? null : new String(copy.m_imageId)); 

			if (copy.getMetaData() != null) {
				m_metaData = new MetaData(copy.m_metaData);
			} else {
				m_metaData = null;
			}
			
			m_type = copy.m_type;		
			m_tolPlus = copy.m_tolPlus;
			m_tolMinus = copy.m_tolMinus;
			m_user = copy.m_user;
			m_deviceName = copy.m_deviceName;
			m_deviceSerialNumber = copy.m_deviceSerialNumber;
			m_deviceFirmwareVersion = copy.m_deviceFirmwareVersion;
			m_pointsOfPrecision = copy.m_pointsOfPrecision;
			m_comment = copy.m_comment;
		}		
	}
}
