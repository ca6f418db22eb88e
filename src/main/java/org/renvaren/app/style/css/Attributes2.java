/*
 * Keeps Attribute objects in insertion order on a raw ArrayList and reads them by name. Lookups
 * scan from the front and take the first exact, case-sensitive name match. getBooleanValue and
 * getValue fall back to false and "" when the name is absent.
 */
package org.renvaren.app.style.css;

import java.util.ArrayList;
import java.util.Iterator;

public class Attributes2 extends ArrayList {
	/**
	 * Returns null when nothing matches; a null name throws on the first element.
	 */
	public Attribute findAttribute(String name)
	{
		Iterator localIterator = iterator();
		while (localIterator.hasNext())
		{
			Attribute attribute = (Attribute)localIterator.next();
			String attrName = attribute.getName();
			if (!name.equals(attrName))
				continue;
			return attribute;
		}
		return null;
	}
	/**
	 * Appends without checking names, so if a name is added twice, findAttribute keeps returning
	 * the earlier attribute.
	 */
	public Attribute addAttribute(String name, String value)
	{
		Attribute attribute = new Attribute(name, value);
		this.add(attribute);
		return attribute;
	}

	public boolean getBooleanValue(String name)
	{
		Attribute attribute = findAttribute(name);
		boolean val = false;
		if (attribute != null)
			val = attribute.isTrue();
		return val;
	}
	public boolean isEnabled(String name) {
		return getBooleanValue(name);
	}
	/**
	 * Returns "" only when the name is absent; a present attribute with a null value returns null.
	 */
	public String getValue(String name) {
		Attribute attribute = findAttribute(name);
		String val = "";
		if (attribute != null)
			val = attribute.getValue();
		return val;
	}
	/**
	 * Equal when the other list has the same size and holds every name of this list with an equal
	 * value. Example: this [a=1, a=1] and other [a=1, b=2] have size 2, and both lookups of a find
	 * 1, so they compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		boolean result = false;
		if ((other instanceof Attributes2)) {
			Attributes2 otherAttributes = (Attributes2)other;
			result = otherAttributes.size() == size();
			if (result) {
				Iterator localIterator = iterator();
				while (localIterator.hasNext()) {
					Attribute attribute = (Attribute)localIterator.next();
					String name = attribute.getName();
					String value = attribute.getValue();
					attribute = otherAttributes.findAttribute(name);
					String otherValue = attribute != null ? attribute.getValue() : null;
					// A null value in this list throws here, and once false the result stays false
					// for the rest of the loop.
					result = !value.equals(otherValue) ? false : result;
				}
			}
		}
		return result;
	}
}
