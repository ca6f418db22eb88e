/*
 * Holds a named list of Attribute settings that setProperty updates in place or extends.
 */
package org.renvaren.app.style.css;

public class Language {
	private String name;
	private SettingList settings;
	public Language(String name) {
		this.name = name;
		this.settings = new SettingList();
	}
	public String getName() {
		return name;
	}
	/**
	 * findSetting returns the last match, so with duplicate names only the last one is updated.
	 */
	public Attribute setProperty(String name, String value) {
		Attribute setting = settings.findSetting(name);
		if (setting == null) {
			setting = new Attribute(name, value);
			settings.add(setting);
		} else {
			setting.setValue(value);
		}
		return setting;
	}
	public SettingList getSettings() {
		return settings;
	}
}
