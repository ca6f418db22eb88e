/*
 * Relays every completed edit in a ChapterFragment's editor to that fragment's
 * textChangedListener. The before and during callbacks do nothing.
 */
package org.renvaren.app.android.scripture.audio;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Tells the activity when the editor's text changes.
 */
class EditorTextWatcher implements TextWatcher
{
	final ChapterFragment chapter;

	EditorTextWatcher(ChapterFragment chapter)
	{
		this.chapter = chapter;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// The listener is read at each change, so it must be set on the fragment before the first
		// edit arrives.
		chapter.textChangedListener.onTextChanged();
	}
}
