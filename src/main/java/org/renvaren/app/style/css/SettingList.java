/*
 * Keeps Attribute settings in a raw ArrayList and reads their values by exact name.
 */
package org.renvaren.app.style.css;

import java.util.ArrayList;
import java.util.Iterator;

public class SettingList extends ArrayList {
	/**
	 * Null when no setting has the name.
	 */
	public String getValue(String name) {
		Attribute setting = findSetting(name);
		String val = null;
		if (setting != null)
			val = setting.getValue();
		return val;
	}
	// the last setting with the given name wins
	public Attribute findSetting(String name) {
		// Example: settings [x=1, x=2] make getValue("x") give "2".
		Attribute foundSetting = null;
		Iterator localIterator = iterator();
		while (localIterator.hasNext()) {
			Attribute setting = (Attribute)localIterator.next();
			if (setting.getName().equals(name))
				foundSetting = setting;
		}
		return foundSetting;
	}
}
