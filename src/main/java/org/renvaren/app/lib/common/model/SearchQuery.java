/*
 * Holds one search request: the entered text, a pattern, integer flags and the whole-words choice.
 * All are plain fields that callers set and read back, with no checking and no derived values.
 */
package org.renvaren.app.lib.common.model;

/**
 * Fields start as null, 0 and false until their setters are called.
 */
public class SearchQuery {
	private String text;
	private String pattern;
	private int flags;
	private boolean wholeWords;
	public String getText() {
		return text;
	}
	public void setFlags(int flags) {
		this.flags = flags;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setWholeWords(boolean wholeWords) {
		this.wholeWords = wholeWords;
	}
	public String getPattern() {
		return this.pattern;
	}
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
	public boolean isWholeWords() {
		return wholeWords;
	}
	public int getFlags() {
		return flags;
	}
}
