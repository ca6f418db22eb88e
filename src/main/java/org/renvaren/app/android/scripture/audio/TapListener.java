/*
 * Turns taps on the chapter page into search panel actions: a double tap shows search, and a
 * confirmed single tap hides it unless suppressTap was set.
 */
package org.renvaren.app.android.scripture.audio;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapListener implements GestureDetector.OnDoubleTapListener {
	final ChapterFragment chapter;
	
	TapListener(ChapterFragment chapter) {
		this.chapter = chapter;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (!chapter.suppressTap) {
			chapter.tapListener.hideSearch();
		}
		// Cleared on every single tap, so suppressTap swallows at most one tap.
		chapter.suppressTap = false;
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		chapter.tapListener.showSearch();
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
}
