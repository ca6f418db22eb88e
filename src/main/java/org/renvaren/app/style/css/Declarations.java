/*
 * Keeps Declaration objects in a raw ArrayList, with names matched ignoring case. setDeclaration
 * updates an existing entry in place or appends a new one. toCss writes the entries out in list
 * order, optionally swapping color values for block values from a ColorScheme.
 */
package org.renvaren.app.style.css;

import java.util.ArrayList;
import java.util.Iterator;

public class Declarations extends ArrayList {
	public Declarations() {
	}
	/**
	 * Rebuilds through setDeclaration, so names differing only in case collapse into one entry at
	 * the first one's position with the later value. Example: [Color=a, color=b] copies to
	 * [Color=b].
	 */
	public Declarations(Declarations declarations) {
		Iterator localIterator = declarations.iterator();
		while (localIterator.hasNext()) {
			Declaration declaration = (Declaration) localIterator.next();
			String name = declaration.getName();
			String value = declaration.getValue();
			setDeclaration(name, value);
		}
	}
	/**
	 * Without a scheme, values are written exactly as stored.
	 */
	public String toCss() {
		return toCss(null, "");
	}
	// color values that name a block of the scheme are replaced by that block's value for the key
	public String toCss(ColorScheme colors, String key) {
		StringBuilder builder = new StringBuilder();
		builder.setLength(0);
		Iterator localIterator = iterator();
		while (localIterator.hasNext()) {
			Declaration entry = (Declaration) localIterator.next();
			String name = entry.getName();
			String value = entry.getValue();
			// The "color" test is a case-sensitive substring check, so background-color qualifies
			// and Color does not. Example: with key "day", background-color:primary becomes
			// background-color followed by the value block "primary" gives for "day". Each entry
			// ends with "; ", including the last.
			if ((name.contains("color")) && (colors != null)) {
				Block block = colors.findBlock(value);
				if (block != null) {
					value = block.getValue(key);
				}
			}
			builder.append(name).append(":").append(value).append("; ");
		}
		return builder.toString();
	}
	/**
	 * Returns the first declaration whose name matches ignoring case, or null.
	 */
	public Declaration findDeclaration(String name) {
		Declaration result = null;
		Iterator localIterator = iterator();
		while (localIterator.hasNext()) {
			Declaration declaration = (Declaration) localIterator.next();
			if (!declaration.getName().equalsIgnoreCase(name)) {
				continue;
			}
			result = declaration;
			break;
		}
		return result;
	}
	/**
	 * Because of this lookup, a repeated key replaces the value and keeps the entry's original
	 * position and name spelling.
	 */
	public void setDeclaration(String key, String value) {
		Declaration declaration = findDeclaration(key);
		if (declaration == null) {
			declaration = new Declaration();
			declaration.setName(key);
			add(declaration);
		}
		declaration.setValue(value);
	}
	/**
	 * Returns null when absent, unlike the "" default used by Attributes2 and ColorScheme.
	 */
	public String getValue(String key) {
		String val = null;
		Declaration declaration = findDeclaration(key);
		if (declaration != null)
			val = declaration.getValue();
		return val;
	}
}
