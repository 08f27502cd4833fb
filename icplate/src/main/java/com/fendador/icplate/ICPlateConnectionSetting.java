/*
 * Lists the seven ICPlate connection options as enum keys; stringValue returns each constant's
 * name.
 */
package com.fendador.icplate;

import com.fendador.device.IConnectionSetting;

public enum  ICPlateConnectionSetting implements IConnectionSetting
{
    COMPort, BAUDRate, Parity, InstrumentBits, StopBits, UseCTS, Protocol;
    
    public String stringValue ()
    {
        return this.toString();
    }
}
