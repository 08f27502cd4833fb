/*
 * Holds the ICPlate serial connection options in a map keyed by ICPlateConnectionSetting. The
 * constructor fills every key with its default, so each key is present before any read. Values are
 * stored untyped, so callers cast what getConnectionSettingValue returns. Updates by enum pass an
 * instanceof check, and updates by name pass through valueOf. hasConnectionSetting lets a caller
 * test a name before setting it.
 */
package com.fendador.icplate;

import com.fendador.device.IConnectionSetting;
import com.fendador.device.IConnectionSettings;
import com.fendador.xdsiii.Parity;
import com.fendador.xdsiii.Protocol;
import com.fendador.xdsiii.StopBits;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * This class specifies and manages settings used to connect with ICPlate.
 */
public class ICPlateConnectionSettings implements IConnectionSettings
{
    public  static final String DEFAULT_COM_PORT = "Auto";
    public  static final int DEFAULT_BAUD_RATE = 115200;
    public  static final Parity DEFAULT_PARITY = Parity.NO;
    public  static final int DEFAULT_INSTRUMENT_BITS = 8;
    public  static final StopBits DEFAULT_STOP_BITS = StopBits.ONE;
    public  static final boolean DEFAULT_USE_CTS = false;
    public  static final Protocol DEFAULT_PROTOCOL = Protocol.NONE;

    /**
     * Keys are only ICPlateConnectionSetting constants, because both setters reject other keys.
     * Values keep the type the caller gave, e.g. an autoboxed Integer 115200 for BAUDRate.
     */
    private Map m_settings = new HashMap();

    public ICPlateConnectionSettings ()
    {
        m_settings.put( ICPlateConnectionSetting.COMPort, DEFAULT_COM_PORT );
        m_settings.put( ICPlateConnectionSetting.BAUDRate, DEFAULT_BAUD_RATE );
        m_settings.put( ICPlateConnectionSetting.Parity, DEFAULT_PARITY );
        m_settings.put( ICPlateConnectionSetting.InstrumentBits, DEFAULT_INSTRUMENT_BITS );
        m_settings.put( ICPlateConnectionSetting.StopBits, DEFAULT_STOP_BITS );
        m_settings.put( ICPlateConnectionSetting.UseCTS, DEFAULT_USE_CTS );
        m_settings.put( ICPlateConnectionSetting.Protocol, DEFAULT_PROTOCOL );
    }

    ////////////////////////////////////////
    // Implementation methods for interface IConnectionSettings
    ////////////////////////////////////////

    public Collection<IConnectionSetting> getConnectionSettings() {
        // Returns the map's live key view, not a copy; it holds all seven keys put by the
        // constructor.
        return m_settings.keySet();
    }

    public Object getConnectionSettingValue( IConnectionSetting setting ) {
        return m_settings.get( setting );
    }

    public void setConnectionSettingValue( IConnectionSetting setting, Object value ) {
        // Any other IConnectionSetting, or null, fails the instanceof test and gets
        // IllegalArgumentException.
        if ( setting instanceof ICPlateConnectionSetting ) {
            m_settings.put( setting, value );
        }
        else {
            throw new IllegalArgumentException();
        }
    }

    public boolean hasConnectionSetting( String settingName ) {
        boolean result = true;
        try {
            // valueOf needs the exact, case-sensitive constant name, so "COMPort" gives true while
            // "comport" or null gives false.
            ICPlateConnectionSetting.valueOf(settingName);
        }
        catch (Throwable th) {
            result = false;
        }

        return result;
    }

    public void setConnectionSettingValue( String settingName, Object value ) {
        // If settingName is not a valid ICPlateConnectionSetting enum value,
        // the method ICPlateConnectionSetting.valueOf() will
        // throw IllegalArgumentException. That is the correct behavior.
        ICPlateConnectionSetting setting = ICPlateConnectionSetting.valueOf(settingName);
        // The value's type is not checked against the default's type.
        m_settings.put( setting, value );
    }
}
