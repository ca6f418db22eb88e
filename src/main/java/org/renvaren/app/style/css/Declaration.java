/*
 * Holds a name/value pair of strings, both null until set, with a lenient int reading of the
 * value.
 */
package org.renvaren.app.style.css;

import org.renvaren.app.lib.common.util.StringUtils;

public class Declaration {
	private String name;
	private String value;
	public Declaration() {
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	/**
	 * Never throws on bad text: null, empty or non-numeric values give 0. For example, "12" gives
	 * 12 and "12px" gives 0.
	 */
	public int getIntValue() {
		int result = 0;
		String text = StringUtils.nullToEmpty(value);
		if (text.length() > 0)
			try {
				result = Integer.parseInt(text);
			} catch (NumberFormatException localNumberFormatException) {
			}
		return result;
	}
}
