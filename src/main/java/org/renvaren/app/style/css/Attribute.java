/*
 * Mutable name/value string pair that can read its value as a boolean or an int.
 */
package org.renvaren.app.style.css;

public class Attribute {
	private String name;
	private String value;
	public Attribute(String name, String value)
	{
		this.name = name;
		this.value = value;
	}
	public String getName() {
		return name;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getValue() {
		return value;
	}
	/**
	 * Only the text "true" in any letter case gives true; a null value throws a
	 * NullPointerException.
	 */
	public boolean isTrue() {
		return value.equalsIgnoreCase("true");
	}
	/**
	 * Parses a decimal int and throws NumberFormatException for text such as "12px".
	 */
	public int getIntValue() {
		return Integer.parseInt(value);
	}
}
