package org.renvaren.app.style;

import org.renvaren.app.style.css.Options;
import org.renvaren.app.style.css.Palette;

public abstract class StyleConfig {
	private String title;
	private String version;
	private String author;
	private String description;
	private Options options;
	private Palette palette;
	private boolean enabled;
	private int level;
	private int depth;
	/**
	 * Starts disabled at level 9 and depth 1, with version "1.0". Title, author and description
	 * start empty rather than null, and options and palette are always created.
	 */
	public StyleConfig()
	{
		options = new Options();
		palette = new Palette();
		title = "";
		author = "";
		description = "";
		enabled = false;
		depth = 1;
		setVersion("1.0");
		setLevel(9);
	}
	public Options getOptions() {
		return options;
	}
	public void setDepth(int depth) {
		this.depth = depth;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public Palette getPalette() {
		return palette;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
