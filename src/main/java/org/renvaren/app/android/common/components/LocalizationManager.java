/*
 * A singleton lookup whose translation table setTranslations replaces. getString tries the
 * device's language code, falls back to the default setting when that result is empty, and turns
 * null into an empty string.
 */
package org.renvaren.app.android.common.components;

import java.util.Locale;

import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.style.css.Languages;

/**
 * Interface strings from the project's translations: the device language's, else the default
 * language's, else "".
 */
public enum LocalizationManager
{
	INSTANCE;

	/**
	 * Starts as an empty table, so getString already answers before any translations are set.
	 */
	private Languages translations = new Languages();

	public void setTranslations(Languages translations)
	{
		this.translations = translations;
	}

	public String getString(String key)
	{
		String value = translations.getSetting(key, Locale.getDefault().getLanguage());
		if (StringUtils.isEmpty(value))
			value = translations.getDefaultSetting(key);
		return StringUtils.nullToEmpty(value);
	}
}
