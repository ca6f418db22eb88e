package org.renvaren.app.style.css;

/**
 * Fields start as null, 0 and false until their setters are called.
 */
public class FontResource {
	private String name;
	private String url;
	private int weight;
	private boolean enabled;
	public String getName() {
		return name;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public String getUrl() {
		return this.url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public int getWeight() {
		return weight;
	}
}
