/*
 * Callbacks for a host to show or hide its search panel.
 */
package org.renvaren.app.android.scripture.audio;

public interface SearchPanelListener
{
	void showSearch();
	void hideSearch();
}
