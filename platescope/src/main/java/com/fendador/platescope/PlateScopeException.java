/*
 * Plate reader exception for this device; each constructor passes its message, nested cause, or
 * both to the matching PlateReaderException constructor.
 */
package com.fendador.platescope;

import com.fendador.device.PlateReaderException;

public class PlateScopeException extends PlateReaderException {

  public PlateScopeException() {
    super();
  }
  
  public PlateScopeException(String msg) {
    super(msg);
  }
  
  public PlateScopeException(Exception nested) {
    super(nested);
  }
  
  public PlateScopeException(String msg, Exception nested) {
    super(msg, nested);
  }
  
}
