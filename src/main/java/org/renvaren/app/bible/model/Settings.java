package org.renvaren.app.bible.model;

import java.util.ArrayList;
import java.util.List;

public class Settings {
	private List entries = new ArrayList();

	/**
	 * Case-insensitive match that returns the first index, or -1. Name must not be null.
	 */
	public int indexOfName(String name) {
		int result = -1;

		for (int i = 0; i < entries.size(); i++) {
			GlossaryEntry entry = (GlossaryEntry)entries.get(i);

			if (name.equalsIgnoreCase(entry.getName())) {
				result = i;
				break;
			}
		}

		return result;
	}

	/**
	 * Duplicate names are allowed; indexOfName finds the first one.
	 */
	public void addEntry(String name, String value) {
		GlossaryEntry entry = new GlossaryEntry(name, value);

		entries.add(entry);
	}

	public GlossaryEntry getEntry(int index) {
		return (index < entries.size() ? (GlossaryEntry)entries.get(index) : null);
	}

	public void clear() {
		entries.clear();
	}
}
