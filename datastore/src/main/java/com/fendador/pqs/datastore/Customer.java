/*
 * Customer record with contact details, an embedded Address, and phone, fax, email and comment
 * fields, stored under the type id "CUSTOMER". Static methods read customers from an
 * IPersistenceManager: all of them, one by id, or those matching a template customer. Instance
 * methods persist, restore and delete through the manager. Every manager call, static or not,
 * throws a DatastoreException with a localized message when the manager is null. The
 * TableInsertable side exposes thirteen read-only columns whose keys, classes and editability come
 * from three parallel static arrays.
 */
package com.fendador.pqs.datastore;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

public class Customer implements IPersistable, TableInsertable
{
	/**
	 * Column keys, also used as resource bundle keys for the column headers.
	 */
	public static final String CUSTOMER_NUMBER = "CustomerNumber";
	public static final String CUSTOMER_NAME   = "CustomerName";
	public static final String CONTACT         = "Contact";
	public static final String ADDRESS         = "Address";
	public static final String POSTAL_CODE     = "PostalCode";
	public static final String CITY            = "City";
	public static final String STATE           = "State";
	public static final String COUNTRY         = "Country";
	public static final String PHONE           = "Phone";
	public static final String MOBILE_PHONE    = "MobilePhone";
	public static final String FAX             = "FAX";
	public static final String EMAIL           = "Email";
	public static final String COMMENT         = "Comment";
	
	/**
	 * Type id passed to the manager for every customer lookup and restore.
	 */
	private static final String PERSISTANCE_TYPE_ID = "CUSTOMER";
	/**
	 * The order here fixes the column order. getValues must add values in the same order, and
	 * s_colClasses and s_colEditable must match index for index.
	 */
	private static String[] s_colKeys = { CUSTOMER_NUMBER,
										  CUSTOMER_NAME,
										  CONTACT,
										  ADDRESS,
										  POSTAL_CODE,
										  CITY,
										  STATE,
										  COUNTRY,
										  PHONE,
										  MOBILE_PHONE,
										  FAX,
										  EMAIL,
										  COMMENT };
	private static Class[]   s_colClasses	= { NumberFormat.class,
											String.class,
											String.class,
											Address.class,
											String.class,
											String.class,
											String.class,
											String.class,
											String.class,
											String.class,
											String.class,
											String.class,
											String.class };
	/**
	 * Every column is read-only, which matches setValue rejecting all columns.
	 */
	private static boolean[] s_colEditable	= {  false,
													false,
													false,
													false,
													false,
													false,
													false,
													false,
													false,
													false,
													false,
													false,
													false };

	/**
	 * Copies the manager's results into a new list that belongs to the caller.
	 */
	public static List<Customer> getCustomers(IPersistenceManager persistenceManager)
		throws DatastoreException
	{
		if (persistenceManager != null){
			List<Customer> result = new ArrayList<Customer>();
			
			// Each element is cast to Customer, so any other object from the manager throws
			// ClassCastException.
			Iterator iter = persistenceManager.getAllOfType(PERSISTANCE_TYPE_ID, Customer.class).iterator();
			while (iter.hasNext()){
				result.add((Customer)iter.next());
			}
			
			return result;
		}
		else{
			ResourceBundle rsc =
				PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");

			String action = rsc.getString("PersistanceActionGet");
			String obj = rsc.getString("PersistanceObjectCustomer");
			throw new DatastoreException(APersistenceManager.getErrorString(action, obj));
		}
	}
	
	public static Customer getCustomer(String id, IPersistenceManager persistenceManager)
		throws DatastoreException
	{
		if (persistenceManager != null){
			// Returns whatever the manager finds, cast to Customer, with the type id fixed to
			// "CUSTOMER".
			return (Customer)persistenceManager.getById(id, PERSISTANCE_TYPE_ID, Customer.class);
		}
		else{
			ResourceBundle rsc =
				PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");

			String action = rsc.getString("PersistanceActionGet");
			String obj = rsc.getString("PersistanceObjectCustomer");
			throw new DatastoreException(APersistenceManager.getErrorString(action, obj));
		}
	}

	/**
	 * Filters in memory over all stored customers; the manager itself is not asked to filter.
	 */
	public static List<Customer> findCustomers(IPersistenceManager persistenceManager, Customer target)
		throws DatastoreException{
		if (persistenceManager != null){
			//default to get customers
			List<Customer> result = new ArrayList<Customer>();
			// A null template means no filter, so every customer is returned.
			if (target == null){
				result = getCustomers(persistenceManager);
			}
			else{
				Iterator iter = persistenceManager.getAllOfType(PERSISTANCE_TYPE_ID, Customer.class).iterator();
				while (iter.hasNext()){
					Customer nextCustomer = (Customer)iter.next();
					// Query by example: a null field in the template is ignored, and a non-null
					// one must equal the candidate's field, ignoring case. A candidate whose field
					// is null fails, because equalsIgnoreCase(null) is false. For example, a
					// template with only the name "acme" set matches a customer named "ACME" and
					// skips one with no name. The id is compared in the same way.
					if ((target.m_name      != null && !target.m_name.equalsIgnoreCase(nextCustomer.m_name)) ||
						(target.m_id        != null && !target.m_id.equalsIgnoreCase(nextCustomer.m_id))     ||
						(target.m_number    != null && !target.m_number.equalsIgnoreCase(nextCustomer.m_number)) ||
						(target.m_contact   != null && !target.m_contact.equalsIgnoreCase(nextCustomer.m_contact))){
						continue;
					}

					// A template from the no-argument constructor has an empty but non-null
					// Address, so it only excludes candidates with no Address at all. Any set
					// field of the template address must match, ignoring case.
					if (target.m_address != null){
						Address tAddr = target.m_address;
						Address nAddr = nextCustomer.m_address;

						if (nAddr == null  ||
							(tAddr.getAddress() != null    && !tAddr.getAddress().equalsIgnoreCase(nAddr.getAddress())) ||
							(tAddr.getCity() != null       && !tAddr.getCity().equalsIgnoreCase(nAddr.getCity())) ||
							(tAddr.getCountry() != null    && !tAddr.getCountry().equalsIgnoreCase(nAddr.getCountry())) ||
							(tAddr.getPostalCode() != null && !tAddr.getPostalCode().equalsIgnoreCase(nAddr.getPostalCode())) ||
							(tAddr.getState() != null      && !tAddr.getState().equalsIgnoreCase(nAddr.getState())) ){
							continue;
						}
					}
					
					// The same rule applies to comment, phones, fax and email, and any mismatch
					// skips the candidate.
					if ((target.m_comment != null && !target.m_comment.equalsIgnoreCase(nextCustomer.m_comment)) ||
						(target.m_primaryPhone != null && !target.m_primaryPhone.equalsIgnoreCase(nextCustomer.m_primaryPhone)) ||
						(target.m_mobilePhone != null && !target.m_mobilePhone.equalsIgnoreCase(nextCustomer.m_mobilePhone)) ||
						(target.m_fax != null && !target.m_fax.equalsIgnoreCase(nextCustomer.m_fax)) ||
						(target.m_email != null && !target.m_email.equalsIgnoreCase(nextCustomer.m_email))){
						continue;
						}
					
					// Reached only when every set field of the template matched.
					result.add(nextCustomer);
				}
			}
			
			return result;
		}
		else{
			ResourceBundle rsc =
				PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");

			String action = rsc.getString("PersistanceActionFind");
			String obj = rsc.getString("PersistanceObjectCustomer");
			throw new DatastoreException(APersistenceManager.getErrorString(action, obj));
		}
	}

	/**
	 * Within this class m_id is assigned only in setId.
	 */
	private String m_id;
	private String m_number;
	private String m_name;
	private String m_contact;
	private Address m_address;
	private String m_comment;
	private String m_primaryPhone;
	private String m_mobilePhone;
	private String m_fax;
	private String m_email;

	/**
	 * Creates an empty Address so the address getters and setters below have an object to work on.
	 */
	public Customer(){
		m_address = new Address();
	}

 	public Customer(String name, String number, String contact, Address addr, String comment,
 					String primaryPhone, String mobile, String fax, String email){
		// Copies the Address fields into a new Address, so the passed object is not kept and its
		// id is not carried over. addr must not be null.
		this(name, number, contact, addr.getAddress(), addr.getCity(),
			 addr.getState(), addr.getPostalCode(), addr.getCountry(),
			 comment, primaryPhone, mobile, fax, email);
	}

	/**
	 * Always builds a fresh Address from the five address parts, leaving that Address's id null.
	 */
	public Customer(String name, String number, String contact, String address,
					String city, String state, String postalCode, String country,
					String comment, String primaryPhone, String mobile, String fax, String email){
		m_name = name;
		m_number = number;
		m_contact = contact;
		m_address = new Address();
		m_address.setAddress(address);
		m_address.setCity(city);
		m_address.setState(state);
		m_address.setPostalCode(postalCode);
		m_address.setCountry(country);
		m_comment = comment;
		m_primaryPhone = primaryPhone;
		m_mobilePhone = mobile;
		m_fax = fax;
		m_email = email;
	}
	
	/**
	 * A null source leaves every field null, m_address included.
	 */
	public Customer(Customer copy){
		copy(copy);
	}
	
	/**
	 * Builds the duplicate through the copy constructor, which does not carry the id.
	 */
	public Object clone(){
		return new Customer(this);
	}

	public String getName(){ return m_name; }
	public void setName(String name){ m_name = name; }

	public String getNumber(){ return m_number; }
	public void setNumber(String number){ m_number = number; }

	public String getContact(){ return m_contact; }
	public void setContact(String contact){ m_contact = contact; }

	public Address getAddress(){ return m_address; }
	public void setAddress(Address address){ m_address = address; }

	/**
	 * These delegate to m_address, so they throw NullPointerException if it has been set to null.
	 */
	public String getCity(){ return m_address.getCity(); }
	public void setCity(String city){ m_address.setCity(city); }

	public String getState(){ return m_address.getState(); }
	public void setState(String state){ m_address.setState(state); }

	public String getCountry(){ return m_address.getCountry(); }
	public void setCountry(String country){ m_address.setCountry(country); }

	public String getPostalCode(){ return m_address.getPostalCode(); }
	public void setPostalCode(String code){ m_address.setPostalCode(code); }

	public String getComment() { return m_comment; }
	public void setComment(String comment) { m_comment = comment; }

	public String getPhoneNumber() { return m_primaryPhone; }
	public void setPhoneNumber(String primaryPhone) { m_primaryPhone = primaryPhone; }

	public String getMobilePhone() { return m_mobilePhone; }
	public void setMobilePhone(String mobilePhone) { m_mobilePhone = mobilePhone; }

	public String getFax() { return m_fax; }
	public void setFax(String fax) { m_fax = fax; }
	
	public String getEmail() { return m_email; }
	public void setEmail(String email) { m_email = email; }

	public void persist(IPersistenceManager persistenceManager) throws DatastoreException
	{
		if (persistenceManager != null){
			persistenceManager.persist(this);
		}
		else{
			ResourceBundle rsc =
				PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");

			String action = rsc.getString("PersistanceActionPersist");
			String obj = rsc.getString("PersistanceObjectCustomer");
			throw new DatastoreException(APersistenceManager.getErrorString(action, obj));
		}
	}

	public void restore(IPersistenceManager persistenceManager) throws DatastoreException
	{
		if (persistenceManager != null)
		{
			// Looks the record up by the current id. copy leaves m_id as it is, and a null result
			// leaves the object unchanged.
			Customer customer = (Customer)persistenceManager.restore(PERSISTANCE_TYPE_ID,
																	getId(),
																	Customer.class);
			copy(customer);
		}
		else
		{
			ResourceBundle rsc =
				PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");

			String action = rsc.getString("PersistanceActionRestore");
			String obj = rsc.getString("PersistanceObjectCustomer");
			throw new DatastoreException(APersistenceManager.getErrorString(action, obj));
		}
	}

	public void delete(IPersistenceManager persistenceManager) throws DatastoreException
	{
		if (persistenceManager != null)
		{
			persistenceManager.delete(this);
		}
		else
		{
			ResourceBundle rsc =
				PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");

			String action = rsc.getString("PersistanceActionDelete");
			String obj = rsc.getString("PersistanceObjectCustomer");
			throw new DatastoreException(APersistenceManager.getErrorString(action, obj));
		}
	}

	public String getTypeId()
	{
		return PERSISTANCE_TYPE_ID;
	}

	public String getId()
	{
		return m_id;
	}

	public void setId(String id)
	{
		m_id = id;
	}
	
	/**
	 * Returns thirteen values in s_colKeys order, with the address split into its five parts.
	 * getAddress() must not be null.
	 */
	public Vector<String> getValues() {
		Vector<String> values = new Vector<String>();
		
		values.add(getNumber());
		values.add(getName());
		values.add(getContact());
		Address addressInfo = getAddress();
		values.add(addressInfo.getAddress());
		values.add(addressInfo.getPostalCode());
		values.add(addressInfo.getCity());
		values.add(addressInfo.getState());
		values.add(addressInfo.getCountry());
		values.add(getPhoneNumber());
		values.add(getMobilePhone());
		values.add(getFax());
		values.add(getEmail());
		values.add(getComment());
		
		return values;
	}

	/* (non-Javadoc)
	 * @see com.fendador.pqs.datastore.TableInsertable#getNumValues()
	 */
	public int getNumValues() {
		// Always thirteen, the length of s_colKeys, which getValues must match.
		return s_colKeys.length;
	}

	/* (non-Javadoc)
	 * @see com.fendador.pqs.datastore.TableInsertable#getColumnNames()
	 */
	public String[] getColumnNames() {
		ResourceBundle rsc =
			PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");

        String[] colNames = new String[s_colKeys.length];
		for (int i=0; i<colNames.length; ++i){
			// Each column key is looked up in the bundle, and a missing key makes getString throw
			// MissingResourceException.
			colNames[i] = rsc.getString(s_colKeys[i]);
        }

        return colNames;
	}

	/* (non-Javadoc)
	 * @see com.fendador.pqs.datastore.TableInsertable#getColumnByKey(java.lang.String)
	 */
	public int getColumnByKey(String key) {
		// Case-sensitive linear search that returns -1 when the key is not a column.
		int column = -1;
        for (int i=0; i<s_colKeys.length; ++i){
            if (s_colKeys[i].equals(key)){
                column = i;
                break;
            }
        }

        return column;
	}

	/* (non-Javadoc)
	 * @see com.fendador.pqs.datastore.TableInsertable#getColumnClass(int)
	 */
	public Class getColumnClass(int columnIndex) {
		// columnIndex must be 0 to 12, or the array lookup throws.
		return s_colClasses[columnIndex];
	}

	/* (non-Javadoc)
	 * @see com.fendador.pqs.datastore.TableInsertable#isCellEditable(int)
	 */
	public boolean isCellEditable(int columnIndex) {
		return s_colEditable[columnIndex];
	}
	
	public void setValue(int column, Object value) {
		switch (column) {
		// No column can be set, so every call throws UnsupportedOperationException.
		default: throw new UnsupportedOperationException();
		}
	}
	
	public String getUID(){
		// The persistence id doubles as the table row id.
		return getId();
	}
	
	/**
	 * The argument is ignored, so the id changes only through setId.
	 */
	public void setUID(String uid){
	}
	
	/* (non-Javadoc)
	 * @see com.fendador.pqs.datastore.TableInsertable#getHighlightedColumns
	 * returns an empty vector. Subclasses override if needed
	 */
	public Vector<Integer> getHighlightedColumns(){
		return new Vector<Integer>();
	}
	
	/**
	 * The default implementation does nothing, and returns an empty
	 * array. Must be overridden if any column units are to be returned
	 *
	 * @return an empty array
	 */
	public int[] getColumnsWithUnits()
	{
		return new int[0];
	}

	
	/**
	 * Copies every field except m_id into fresh objects. The address goes through Address's copy
	 * constructor, which gives an empty Address when the source address is null.
	 */
	private void copy(Customer customer)
	{
		if (customer != null){
			m_address = new Address(customer.m_address);
			m_comment = (customer.m_comment       == null ? null : new String(customer.m_comment));
			m_contact = (customer.m_contact       == null ? null : new String(customer.m_contact));
			m_email = (customer.m_email          == null ? null : new String(customer.m_email));
			m_fax = (customer.m_fax             == null ? null : new String(customer.m_fax));
			m_mobilePhone = (customer.m_mobilePhone  == null ? null : new String(customer.m_mobilePhone));
			m_primaryPhone = (customer.m_primaryPhone == null ? null : new String(customer.m_primaryPhone));
			m_name = (customer.m_name            == null ? null : new String(customer.m_name));
			m_number = (customer.m_number          == null ? null : new String(customer.m_number));
		}
	}
}
