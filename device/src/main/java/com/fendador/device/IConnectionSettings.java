/*
 * Holds connection setting values, read and written by setting key or by string id;
 * hasConnectionSetting tests whether an id exists.
 */
package com.fendador.device;

import java.util.Collection;

public interface IConnectionSettings {
	Collection<IConnectionSetting> getConnectionSettings();
	Object getConnectionSettingValue(IConnectionSetting setting);
	void setConnectionSettingValue(IConnectionSetting setting, Object value);
	boolean hasConnectionSetting(String id);
	void setConnectionSettingValue(String id, Object value);
}
