package org.renvaren.app.android.scripture.audio;

// The activity that uses the fragment must implement this interface
public interface OnFontSizeChangedListener {
	/**
	 * The attaching activity is cast to this; otherwise attaching fails.
	 */
	public void onFontSizeChanged();
}
