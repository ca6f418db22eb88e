/*
 * Holds a book code, a chapter and a verse range parsed from "5" or "5-9", where a zero start
 * means no verse.
 */
package org.renvaren.app.bible.model;

import org.renvaren.app.lib.common.util.StringUtils;

public class VerseSpan {
	private int startVerse;
	private int endVerse;
	private int chapter;
	private String bookCode;

	public VerseSpan(String bookCode, int chapter, String verseRange) {
		this.bookCode = bookCode;
		this.chapter = chapter;
		// Example: "5-9" gives 5 and 9, "7" gives 7 and 0, and an empty range gives 0 and 0.
		// Non-numeric parts throw NumberFormatException.
		if (StringUtils.isNotEmpty(verseRange)) {
			int index = verseRange.indexOf("-");

			if (index > 0) {
				startVerse = Integer.parseInt(verseRange.substring(0, index));
				endVerse = Integer.parseInt(verseRange.substring(index + 1));
			}
			else {
				startVerse = Integer.parseInt(verseRange);
				endVerse = 0;
			}
		}
		else {
			startVerse = 0;
			endVerse = 0;
		}
	}

	public int getChapter() {
		return chapter;
	}

	public String getBookCode() {
		return bookCode;
	}

	/**
	 * Rebuilds the text form: "5-9" and "7" come back unchanged, and a start of 0 gives an empty
	 * string.
	 */
	public String getVerseRange() {
		String result = "";

		if (startVerse > 0) {
			result = Integer.toString(startVerse);
			if (endVerse > 0) {
				result += "-" + Integer.toString(endVerse);
			}
		}

		return result;
	}
}
