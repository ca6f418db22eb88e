/*
 * Holds a name that starts enabled and unlocked; enabled can only be read and locked only written.
 */
package org.renvaren.app.style.css;

public class NamedOption {
	private String name;
	private boolean enabled;
	private boolean locked;
	public NamedOption(String name) {
		this.enabled = true;
		this.locked = false;
		setName(name);
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
}
