/*
 * Callback a host implements to learn that a ScriptureFragment has been destroyed.
 */
package org.renvaren.app.android.scripture.audio;

public interface OnFragmentDestroyedListener
{
	void onFragmentDestroyed(ScriptureFragment fragment);
}
