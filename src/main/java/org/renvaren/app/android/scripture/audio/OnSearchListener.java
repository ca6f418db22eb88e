/*
 * Callbacks telling the host that a search started, finished, or that a result row was tapped.
 */
package org.renvaren.app.android.scripture.audio;

public interface OnSearchListener {
	void onSearchStarting();
	void onSearchComplete();
	void onResultSelected(int position);
}
