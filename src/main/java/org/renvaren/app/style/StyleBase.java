/*
 * Abstract base with no state and an empty public constructor.
 */
package org.renvaren.app.style;

public abstract class StyleBase {
	public StyleBase()
	{
	}
}
