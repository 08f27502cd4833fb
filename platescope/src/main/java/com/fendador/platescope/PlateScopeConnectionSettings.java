/*
 * Stores connection setting values in a map keyed by setting constants. The constructor puts
 * SerialNumber with a null value so the key is listed before any value is set. Values can be set
 * by enum key or by constant name.
 */
package com.fendador.platescope;

import com.fendador.device.IConnectionSetting;
import com.fendador.device.IConnectionSettings;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class PlateScopeConnectionSettings implements IConnectionSettings {
  
  private Map m_settings = new HashMap();
  
  public PlateScopeConnectionSettings() {
    m_settings.put(PlateScopeConnectionSetting.SerialNumber, null);
  }
  
  public Collection<IConnectionSetting> getConnectionSettings() {
    return (Collection<IConnectionSetting>)m_settings.keySet();
  }

  public Object getConnectionSettingValue(IConnectionSetting setting) {
    return m_settings.get(setting);
  }

  public void setConnectionSettingValue(IConnectionSetting setting, Object value) {
    // Keys of any other setting type are rejected, so the map holds only this enum's constants.
    if(setting instanceof PlateScopeConnectionSetting)
      m_settings.put(setting, value);
    else
      throw new IllegalArgumentException();
  }

  public boolean hasConnectionSetting(String settingName) {
    boolean result = true;
    try {
      // valueOf throws for an unknown or null name, and any throwable makes the result false.
      PlateScopeConnectionSetting.valueOf(settingName);
    } catch(Throwable t) {
      result = false;
    }
    return result;
  }
  
  public void setConnectionSettingValue(String settingName, Object value) {
    // An unknown name makes valueOf throw before the put, leaving the map unchanged.
    PlateScopeConnectionSetting setting = PlateScopeConnectionSetting.valueOf(settingName);
    m_settings.put(setting, value);
  }

}
