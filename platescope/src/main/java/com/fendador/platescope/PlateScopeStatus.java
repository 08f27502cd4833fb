/*
 * Lists the calibration and measurement states this device can report; stringValue returns each
 * constant's name, such as SPOT_MEASUREMENT_COMPLETE.
 */
package com.fendador.platescope;

import com.fendador.device.IDeviceStatus;

public enum PlateScopeStatus implements IDeviceStatus {
  UNKNOWN_STATUS,
  CALIBRATION_REFERENCE_MEASURMENT_COMPLETE,
  NO_NEW_MEASUREMENT,
  SINGLE_PATCH_STRIP_MEASUREMENT_COMPLETE,
  SPOT_MEASUREMENT_COMPLETE,
  WHITE_CALIBRATION_COMPLETE;
  
  public String stringValue() {
    return toString();
  }
}
