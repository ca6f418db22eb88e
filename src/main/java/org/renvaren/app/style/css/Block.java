/*
 * Holds a named, ordered list of Attribute entries with a boolean flag, and resolves values by
 * walking the entries in order. setValue updates the first entry with a matching key or appends a
 * new one. getValue carries the last usable value forward until the requested name is reached.
 */
package org.renvaren.app.style.css;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.renvaren.app.lib.common.util.StringUtils;

public class Block {
	private String name;
	private List entries;
	/**
	 * Only written by setFlag; no shown method reads it.
	 */
	private boolean flag;
	public Block(String name) {
		this.name = name;
		this.entries = new ArrayList();
		this.flag = false;
	}
	public String getName() {
		return name;
	}
	/**
	 * Exact, case-sensitive match; returns null when no entry has the key.
	 */
	public Attribute findEntry(String key) {
		Iterator localIterator = entries.iterator();
		while (localIterator.hasNext()) {
			Attribute entry = (Attribute)localIterator.next();
			String eName = entry.getName();
			if (eName.equals(key))
				return entry;
		}
		return null;
	}
	public void addEntry(String key, String value) {
		Attribute entry = new Attribute(key, value);
		entries.add(entry);
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	// returns the last non-empty value up to and including the entry with the given name
	public String getValue(String name) {
		// Example: entries a="red", b whose value fails StringUtils.hasText, and c="blue".
		// getValue("b") gives "red", getValue("c") gives "blue", and an absent name such as "z"
		// walks to the end and gives "blue". With no usable value, the result stays "".
		String value = "";
		Iterator localIterator = entries.iterator();
		while (localIterator.hasNext()) {
			Attribute entry = (Attribute)localIterator.next();
			String eVal = entry.getValue();
			if (StringUtils.hasText(eVal))
				value = entry.getValue();
			String eName = entry.getName();
			if (eName.equals(name))
				break;
		}
		return value;
	}
	public void setValue(String key, String value) {
		Attribute entry = findEntry(key);
		if (entry != null) {
			entry.setValue(value);
		} else {
			addEntry(key, value);
		}
	}
}
