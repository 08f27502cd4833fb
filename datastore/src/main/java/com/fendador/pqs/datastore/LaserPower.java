package com.fendador.pqs.datastore;

/**
 * This class models the Laser Power object within the PQS datastore.
 */

public class LaserPower extends PQSMassEditableObject {

	/**
	 * Persistance type id for all LaserPower objects.
	 */
	public static final String PERSISTANCE_TYPE_ID = "LASER_POWER";

	/**
	 * Creates a laser power with the given name.
	 */
	public LaserPower (String name) {
		// Passes the fixed type id, so every LaserPower persists under the same type.
		super(name, PERSISTANCE_TYPE_ID);
	}
}
