/*
 * Declares Java entry points into a native registration library: two native methods for checking
 * registration and decoding an activation response, plus status constants. configure loads the
 * library at most once per JVM, and it has to have succeeded before either native method is
 * called.
 */
package com.fendador.rs;

public class RegistrationWrapper
{
  public static final int IS_REG_REGISTERED         = 0;
  public static final int IS_REG_NOT_REGISTERED     = 1;  
  public static final int IS_REG_INVALID_SERIAL_NUM = 2;  
  public static final int IS_REG_INVALID_KEY_FILE   = 3;  

  public static final int DECODE_RESULT_SUCCESS                = 0;
  public static final int DECODE_RESULT_UNKNOWN_ACTIVATION_CODE = 1;
  public static final int DECODE_RESULT_INVALID_SERIAL_NUMBER  = 2;
  public static final int DECODE_RESULT_ERROR                  = 3;
  public static final int DECODE_RESULT_INVALID_PRODUCT_NAME   = 4;
  
  public static final String REGISTRATION_PRODUCT_NAME = "PQS 1.0";
  public static final String REGISTRATION_FILE_NAME    = "Registration Result";

  /**
   * Static, so one successful load covers every instance.
   */
  private static boolean s_configured = false;
  
  public native int isRegistered(String serialNumber, String key_file_path);
  public native boolean decodeResponse(String productName, String activationCode, String response, 
                                       String outputPath, int[] resultCode);
  
  public void configure() {
    if (s_configured)
      return;
    
    try {
      System.out.println("loading JNIWrapper");
      System.loadLibrary("JNIRegistrationWrapper");
      s_configured = true;
    } catch (Error e) {
      System.out.println("load lib failed -- JNIWrapper");
    }    
  }
}
