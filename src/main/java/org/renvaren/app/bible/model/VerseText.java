/*
 * Pairs a verse reference with its text; it is the item type of Project's search results.
 */
package org.renvaren.app.bible.model;

public class VerseText {
	private VerseSpan reference;
	private String text;

	public VerseText(VerseSpan reference, String text) {
		this.reference = reference;
		this.text = text;
	}

	public VerseSpan getReference() {
		return reference;
	}

	public String getText() {
		return text;
	}
}
