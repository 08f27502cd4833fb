/*
 * Defines the one connection setting key, SerialNumber; stringValue returns the constant's name.
 */
package com.fendador.platescope;

import com.fendador.device.IConnectionSetting;

public enum PlateScopeConnectionSetting implements IConnectionSetting {
  SerialNumber;
  
  public String stringValue() {
    return toString();
  }
}
