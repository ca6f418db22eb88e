/*
 * Runs a search when the keyboard's search action is pressed in the entry field.
 */
package org.renvaren.app.android.scripture.audio;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

// internal
class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchFragment fragment;
	
	SearchEditorActionListener(SearchFragment searchFragment) {
		fragment = searchFragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning true marks the action handled; other actions return false so the default
		// handling still applies.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			fragment.performSearch();
			return true;
		}
		
		return false;
	}
}
