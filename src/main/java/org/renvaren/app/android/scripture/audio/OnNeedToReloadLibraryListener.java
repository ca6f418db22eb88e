/*
 * Callback a fragment uses to ask its host to load the library again.
 */
package org.renvaren.app.android.scripture.audio;

public interface OnNeedToReloadLibraryListener
{
	void reloadLibrary();
}
