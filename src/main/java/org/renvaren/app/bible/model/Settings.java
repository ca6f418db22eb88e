/*
 * Keeps name/value Attribute entries in add order; addEntry never replaces an entry with an
 * existing name.
 */
package org.renvaren.app.bible.model;

import java.util.ArrayList;
import java.util.List;

import org.renvaren.app.style.css.Attribute;

public class Settings {
	private List entries = new ArrayList();

	/**
	 * Case-insensitive; returns the first match or -1.
	 */
	public int indexOfName(String name) {
		int result = -1;

		for (int i = 0; i < entries.size(); i++) {
			Attribute entry = (Attribute)entries.get(i);

			if (name.equalsIgnoreCase(entry.getName())) {
				result = i;
				break;
			}
		}

		return result;
	}

	public void addEntry(String name, String value) {
		Attribute entry = new Attribute(name, value);

		entries.add(entry);
	}

	/**
	 * Null past the end; a negative index throws.
	 */
	public Attribute getEntry(int index) {
		return (index < entries.size() ? (Attribute)entries.get(index) : null);
	}

	public void clear() {
		entries.clear();
	}
}
