/*
 * One parsed line: its marker, an optional number and its text, which appendText can extend.
 */
package org.renvaren.app.bible.model;

import org.renvaren.app.lib.common.util.StringUtils;

public class Line {
	private String marker;
	private String number;
	private String text;

	public Line(String marker, String number, String text) {
		this.marker = marker;
		this.number = number;
		this.text = text;
	}

	public String getMarker() {
		return marker;
	}

	/**
	 * Joins with a single space, or replaces an empty text. "In the" plus "beginning" gives "In
	 * the beginning".
	 */
	public void appendText(String value) {
		if (StringUtils.isNotEmpty(text))
			text = text + " " + value;
		else
			text = value;
	}

	public String getNumber() {
		return number;
	}

	public String getText() {
		return text;
	}
}
