/*
 * Keeps Section entries in order and finds them by name.
 */
package org.renvaren.app.style.css;

import java.util.ArrayList;
import java.util.Iterator;

public class Sections extends ArrayList {
	/**
	 * Does not check for an existing name; findSection then returns the earlier one.
	 */
	public Section addSection(String name)
	{
		Section section = new Section(name);
		add(section);
		return section;
	}
	/**
	 * Exact, case-sensitive match; returns null when none matches, and a section with a null name
	 * throws.
	 */
	public Section findSection(String name)
	{
		Iterator localIterator = iterator();
		while (localIterator.hasNext()) {
			Section section = (Section)localIterator.next();
			if (section.getName().equals(name))
				return section;
		}
		return null;
	}
}
