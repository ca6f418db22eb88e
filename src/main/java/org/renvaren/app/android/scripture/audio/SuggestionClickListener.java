/*
 * Inserts a suggestion button's text into the search entry at the cursor, replacing any selected
 * text.
 */
package org.renvaren.app.android.scripture.audio;

import android.view.View;

import org.renvaren.app.android.common.components.SuggestionButton;

// internal
class SuggestionClickListener implements View.OnClickListener {
	final SearchFragment fragment;
	
	SuggestionClickListener(SearchFragment searchFragment) {
		fragment = searchFragment;
	}

	@Override
	public void onClick(View v) {
		String buttonText = ((SuggestionButton) v).getText().toString();
		String existingText = fragment.searchEntry.getText().toString();
		// A selection made right to left starts after its end.
		int start = Math.min(fragment.searchEntry.getSelectionStart(), fragment.searchEntry.getSelectionEnd());
		int end = Math.max(fragment.searchEntry.getSelectionStart(), fragment.searchEntry.getSelectionEnd());
		// For "abc" with "b" selected (1 to 2) and button "x", the text becomes "axc".
		existingText = existingText.substring(0, start)
						+ buttonText
						+ existingText.substring(end);
		fragment.searchEntry.setText(existingText);
		// setText replaces the whole content, so the cursor is put back just after the inserted
		// text, 2 in the example above.
		fragment.searchEntry.setSelection(start + buttonText.length());
	}
}
