/*
 * Creates an XStreamPersistenceManager on first call and returns that same instance on every later
 * call.
 */
package com.fendador.pqs.datastore;

public class PersistenceManagerFactory {
	private static IPersistenceManager m_manager;
	
	
	public static IPersistenceManager getDefaultPersistanceManager() {
		if (m_manager == null) {
			m_manager = new XStreamPersistenceManager();
		}
		return m_manager;
	}
}
