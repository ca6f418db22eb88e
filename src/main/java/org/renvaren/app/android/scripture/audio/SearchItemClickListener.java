/*
 * Passes the tapped row's position to the host's OnSearchListener.
 */
package org.renvaren.app.android.scripture.audio;

import android.view.View;
import android.widget.AdapterView;

// internal
class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchFragment fragment;

	SearchItemClickListener(SearchFragment searchFragment) {
		fragment = searchFragment;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// position is the row index in the result list, in the order SearchTask added the results.
		fragment.listener.onResultSelected(position);
	}
}
