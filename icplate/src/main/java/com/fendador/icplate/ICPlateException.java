/*
 * Reports ICPlate failures as a PlateReaderException; each constructor passes its optional message
 * and nested cause straight to the superclass.
 */
package com.fendador.icplate;

import com.fendador.device.PlateReaderException;

/**
 * Exception class for iCPlate.
 */
public class ICPlateException extends PlateReaderException
{
    public ICPlateException ()
    {
        super();
    }

    public ICPlateException (String msg)
    {
        super(msg);
    }

    public ICPlateException (Exception nested)
    {
        super(nested);
    }

    public ICPlateException (String msg, Exception nested)
    {
        super(msg, nested);
    }
}
