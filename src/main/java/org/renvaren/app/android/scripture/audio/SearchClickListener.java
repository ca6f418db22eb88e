/*
 * Runs a search when the search button is tapped.
 */
package org.renvaren.app.android.scripture.audio;

import android.view.View;

// internal
class SearchClickListener implements View.OnClickListener {
	final SearchFragment fragment;
	
	SearchClickListener(SearchFragment searchFragment) {
		fragment = searchFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.performSearch();
	}
}
