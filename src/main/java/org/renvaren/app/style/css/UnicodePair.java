package org.renvaren.app.style.css;

public class UnicodePair {
	private String key;
	private String value;
	public UnicodePair(String key, String value) {
		// a value written as \\uXXXX is replaced by the character with that hex code point
		this.key = key;
		if (key.startsWith("\\u")) {
			// Everything after the prefix must be hex, or NumberFormatException is thrown. A code
			// point above U+FFFF becomes a two-char surrogate pair.
			int codePoint = Integer.parseInt(key.substring(2), 16);
			this.key = (new String(Character.toChars(codePoint)));
		}
		this.value = value;
		if (value.startsWith("\\u")) {
			int codePoint = Integer.parseInt(value.substring(2), 16);
			this.value = (new String(Character.toChars(codePoint)));
		}
	}
	public String getKey() {
		return key;
	}
	public String getValue() {
		return value;
	}
}
