/*
 * Holds a text and two ints, start and end, that can only be set here; they default to null, 0 and
 * 0.
 */
package org.renvaren.app.style.css;

public class Span {
	private String text;
	private int start;
	private int end;
	public Span() {
	}
	public void setStart(int start) {
		this.start = start;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setEnd(int end) {
		this.end = end;
	}
}
