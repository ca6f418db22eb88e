/*
 * Holds a named, ordered list of Span objects.
 */
package org.renvaren.app.style.css;

import java.util.ArrayList;

public class Section extends ArrayList {
	private String name;
	public Section(String name)
	{
		this.name = name;
	}
	public String getName() {
		return name;
	}
	/**
	 * Appends a blank Span and returns it, so the caller fills in its text and range afterwards.
	 */
	public Span addSpan()
	{
		Span span = new Span();
		add(span);
		return span;
	}
}
