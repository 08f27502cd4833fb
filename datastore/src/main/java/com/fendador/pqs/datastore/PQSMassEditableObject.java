/*
 * Base for named records stored under a type string, with an 18-entry map that ties each type
 * string to its subclass. The map tells the manager which class to load in getObjects, getObject
 * and restore, and lets Factory build an instance for a type through a public single-String
 * constructor. Each instance carries its own type id, set by the constructor, and persist, restore
 * and delete forward to the manager after throwing DatastoreException when it is null.
 */
package com.fendador.pqs.datastore;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public abstract class PQSMassEditableObject implements IPersistable {
	/**
	 * The keys are persistence type ids. A type that is missing yields a null class, which is then
	 * passed to the manager as is.
	 */
	private static Map<String, Class> s_massObjMap = new HashMap<String, Class>(18);
	
	static {
		s_massObjMap.put("COATING", Coating.class);
		s_massObjMap.put("CONDUCTANCE", Conductance.class);
		s_massObjMap.put("DEVELOPER", Developer.class);
		s_massObjMap.put("DIP_TO_DIP", DipToDip.class);
		s_massObjMap.put("EMULSION", Emulsion.class);
		s_massObjMap.put("IMAGER", Imager.class);
		s_massObjMap.put("INK", Ink.class);
		s_massObjMap.put("LASER_POWER", LaserPower.class);
		s_massObjMap.put("PH_VALUE", PHValue.class);
		// PaperClass supplies its own constant ("PAPER_CLASS"), which is the same type string its
		// constructor passes to super.
		s_massObjMap.put(PaperClass.PERSISTANCE_TYPE_ID, PaperClass.class);
		s_massObjMap.put("PLATE_TYPE", PlateType.class);
		s_massObjMap.put("PRINTING_PRESS", PrintingPress.class);
		s_massObjMap.put("REPLENTISHER", Replenisher.class);
		s_massObjMap.put("RESOLUTION", Resolution.class);
		s_massObjMap.put("SCREEN_RULING", ScreenRuling.class);
		s_massObjMap.put("TEMPERATURE", Temperature.class);
		s_massObjMap.put("TESTCHART", TestChart.class);
		s_massObjMap.put("USER", User.class);
	}

	/**
	 * The error message names the requested type string as the object.
	 */
	public static List<? extends PQSMassEditableObject> getObjects(IPersistenceManager manager, String type) throws DatastoreException {
		if (manager == null) {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
			String action = rsc.getString("PersistanceActionGet");
			throw new DatastoreException(APersistenceManager.getErrorString(action, type));
		}
		
		List<PQSMassEditableObject> result = new ArrayList<PQSMassEditableObject>();
		Iterator iter = manager.getAllOfType(type, s_massObjMap.get(type)).iterator();
		
		while (iter.hasNext()) {
			result.add((PQSMassEditableObject) iter.next());
		}
		
		return result;
	}
	
	public static PQSMassEditableObject getObject(String id, IPersistenceManager manager, String type) throws DatastoreException {
		if (manager == null) {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
			String action = rsc.getString("PersistanceActionGet");
			throw new DatastoreException(APersistenceManager.getErrorString(action, ""));
		}

		return (PQSMassEditableObject) manager.getById(id, type, s_massObjMap.get(type));
	}
	
	
	private String m_id;
	private String m_name;
	/**
	 * Starts as "" and is replaced by the name-and-type constructor. The copy constructor leaves
	 * it "" and the id null, because copy transfers only the name.
	 */
	private String m_persistanceType = "";

	public PQSMassEditableObject(String name, String type) {
		setName(name);
		m_persistanceType = type;
	}
	
	public PQSMassEditableObject(PQSMassEditableObject copy) {
		copy(copy);
	}
	
	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	public void persist(IPersistenceManager manager) throws DatastoreException {
		if (manager == null) {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
			String action = rsc.getString("PersistanceActionPersist");
			throw new DatastoreException(APersistenceManager.getErrorString(action, ""));
		}

		// The value manager.persist returns is not assigned here, so m_id is unchanged by this
		// call.
		manager.persist(this);
	}

	public void restore(IPersistenceManager manager) throws DatastoreException {
		if (manager == null) {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
			String action = rsc.getString("PersistanceActionRestore");
			throw new DatastoreException(APersistenceManager.getErrorString(action, ""));
		}

		// Looks up the class through this object's own type id, then copy takes only the name from
		// the restored object.
		PQSMassEditableObject restored = (PQSMassEditableObject) manager.restore(getTypeId(), getId(), s_massObjMap.get(getTypeId()));
		copy(restored);
	}

	public void delete(IPersistenceManager manager) throws DatastoreException {
		if (manager == null) {
            ResourceBundle rsc = PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");
			String action = rsc.getString("PersistanceActionDelete");
			throw new DatastoreException(APersistenceManager.getErrorString(action, ""));
		}

		manager.delete(this);
	}

	public String getTypeId() {
		return m_persistanceType;
	}

	/**
	 * Returns the value just assigned.
	 */
	public String setTypeId(String type) {
		return m_persistanceType = type;
	}

	public String getId() {
		return m_id;
	}

	public void setId(String id) {
		m_id = id;
	}

	private void copy(PQSMassEditableObject copy) {
		if (copy != null) {
			setName(copy.getName() == null ? null : new String(copy.getName()));			
		}
	}
	
	/**
	 * Returns null for an unknown type or when any reflective step fails, with the exception
	 * printed. For example, Factory("PAPER_CLASS", "Coated") invokes new PaperClass("Coated").
	 */
	public static PQSMassEditableObject Factory(String typeID, String name) {
		PQSMassEditableObject result = null;
		Class massEditable = s_massObjMap.get(typeID);
		
		if (massEditable != null) {
			try {
				Constructor ctor = massEditable.getConstructor(new Class[] { String.class } );
				result = (PQSMassEditableObject) ctor.newInstance(name);
			} catch (SecurityException ex) {
				ex.printStackTrace();
			} catch (NoSuchMethodException ex) {
				ex.printStackTrace();
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			} catch (InstantiationException ex) {
				ex.printStackTrace();
			} catch (InvocationTargetException ex) {
				ex.printStackTrace();
			} catch (IllegalAccessException ex) {
				ex.printStackTrace();
			}
		}
		
		return result;
	}
}
