/*
 * Postal address record that is saved, reloaded and deleted through an IPersistenceManager under
 * the type id "ADDRESS". persist records the id the manager returns. restore looks the record up
 * by that type id and id and copies the stored fields over this object. delete hands the object
 * back to the manager. Each of the three throws a DatastoreException with a localized message when
 * the manager is null.
 */
package com.fendador.pqs.datastore;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class Address implements IPersistable
{
	private static final String PERSISTANCE_TYPE_ID = "ADDRESS";
	/**
	 * Set by persist or setId, and restore needs it to find the stored record.
	 */
	private String m_id;
    private String m_address;
    private String m_postalCode;
    private String m_city;
    private String m_state;
    private String m_country;

    public Address(){}

    /**
     * Leaves m_id null until the object is persisted or given an id.
     */
    public Address(String address, String city, String state, String postal, String country){
        m_address = address;
        m_city = city;
        m_state = state;
        m_postalCode = postal;
        m_country = country;
    }

    public Address(Address copy){
        copy(copy);
    }
    
    /**
     * Duplicates through the copy constructor, so the id is carried over too.
     */
    public Object clone(){
    	return new Address(this);
    }

    public String getAddress(){return m_address;}
    public void setAddress(String address){m_address = address;}

    public String getPostalCode(){return m_postalCode;}
    public void setPostalCode(String postalCode){m_postalCode = postalCode;}

    public String getCity(){return m_city;}
    public void setCity(String city){m_city = city;}
    
    public String getState(){return m_state;}
    public void setState(String state){m_state = state;}

    public String getCountry(){return m_country;}
    public void setCountry(String country){m_country = country;}

	public void persist(IPersistenceManager persistenceManager) throws DatastoreException
	{
		if (persistenceManager != null){
			// The manager's return value becomes this object's id and replaces any earlier one.
			m_id = persistenceManager.persist(this);
		}
		else{
			ResourceBundle rsc =
				PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");

			String action = rsc.getString("PersistanceActionPersist");
			String obj = rsc.getString("PersistanceObjectAddress");
			throw new DatastoreException(APersistenceManager.getErrorString(action, obj));
		}
	}

	public void restore(IPersistenceManager persistenceManager) throws DatastoreException
	{
		if (persistenceManager != null)
		{
			// The result is cast to Address. A null result makes copy do nothing, so this object
			// stays as it was.
			Address addr = (Address)persistenceManager.restore(getTypeId(),
																getId(),
																Address.class);
			copy(addr);
		}
		else
		{
			ResourceBundle rsc =
				PropertyResourceBundle.getBundle("com.fendador.pqs.datastore.rsc.DatastoreResource");

			String action = rsc.getString("PersistanceActionRestore");
			String obj = rsc.getString("PersistanceObjectAddress");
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
			String obj = rsc.getString("PersistanceObjectAddress");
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
	 * Overwrites all six fields, id included, with fresh String copies. A null source is ignored
	 * rather than clearing the object.
	 */
	private void copy(Address addr)
	{
		if (addr != null){
			m_id = (addr.m_id           == null ? null : new String(addr.m_id));
			m_address = (addr.m_address == null ? null : new String(addr.m_address));
			m_postalCode = (addr.m_postalCode == null ? null : new String(addr.m_postalCode));
			m_city = (addr.m_city == null ? null : new String(addr.m_city));
			m_state = (addr.m_state == null ? null : new String(addr.m_state));
			m_country = (addr.m_country == null ? null : new String(addr.m_country));
		}
	}
}
