package com.fendador.driver;

/**
 * The measurement status the instrument reports
 * 
 *
 */
class PollMeasurementStatus implements IPollMeasurementStatus {

	// Status value of a completed spot measurement.
	private static final int SPOT_MEASUREMENT_COMPLETE = 1;

	private int status;

	public PollMeasurementStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public boolean isSpotMeasurementComplete() {
		return status == SPOT_MEASUREMENT_COMPLETE;
	}

}
