/*
 * Keeps Language entries in a raw ArrayList, found by name ignoring case, along with a default
 * language name. findOrAddLanguage appends a new entry only when no existing name matches.
 */
package org.renvaren.app.style.css;

import java.util.ArrayList;
import java.util.Iterator;

public class Languages extends ArrayList {
	private String defaultLanguage;
	/**
	 * The default language starts as "en".
	 */
	public Languages() {
		defaultLanguage = "en";
	}
	public String getDefaultLanguage() {
		return defaultLanguage;
	}
	/**
	 * Null when no language matches or the language has no such setting.
	 */
	public String getSetting(String language, String setting) {
		SettingList settings = findSettings(language);
		String val = null;
		if (settings != null)
			val = settings.getValue(setting);
		return val;
	}
	public Language addLanguage(String name) {
		Language language = new Language(name);
		add(language);
		return language;
	}
	/**
	 * The first case-insensitive match wins; returns null when none exists.
	 */
	public SettingList findSettings(String language) {
		SettingList result = null;
		Iterator localIterator = iterator();
		while (localIterator.hasNext()) {
			Language entry = (Language)localIterator.next();
			if (entry.getName().equalsIgnoreCase(language)) {
				result = entry.getSettings();
				break;
			}
		}
		return result;
	}
	public String getDefaultSetting(String setting) {
		return getSetting(setting, getDefaultLanguage());
	}
	/**
	 * The do/while exits only through a break: at the first case-insensitive match or when the
	 * list runs out.
	 */
	public Language findOrAddLanguage(String name) {
		Iterator localIterator = iterator();
		Language language = null;
		do {
			if (!localIterator.hasNext()) {
				break;
			}
			Language entry = (Language)localIterator.next();
			if (!entry.getName().equalsIgnoreCase(name)) {
				continue;
			}
			language = entry;
			break;
		} while (language == null);
		if (language == null) {
			language = addLanguage(name);
		}
		return language;
	}
	public void setDefaultLanguage(String language) {
		defaultLanguage = language;
	}
}
