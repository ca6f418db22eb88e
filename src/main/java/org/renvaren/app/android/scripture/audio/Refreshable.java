/*
 * Contract for a component that can redraw or reload its contents on request.
 */
package org.renvaren.app.android.scripture.audio;

public interface Refreshable
{
	void refresh();
}
