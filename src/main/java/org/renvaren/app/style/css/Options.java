/*
 * Holds a label, a value and an enabled flag: the label starts as "", the value as null, and the
 * flag as true.
 */
package org.renvaren.app.style.css;

public class Options {
	private String label;
	private String value;
	private boolean enabled;
	public Options()
	{
		label = "";
		setEnabled(true);
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
}
