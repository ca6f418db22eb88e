package org.renvaren.app.android.common.components;

/**
 * A page that holds editable text.
 */
public interface PageView
{
	/**
	 * Starts the page afresh on the text it now shows.
	 */
	void reset();
}
