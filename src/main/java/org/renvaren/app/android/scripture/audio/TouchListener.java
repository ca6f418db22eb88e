/*
 * Feeds each touch to the scale detector, when pinch zoom created one, and then to the gesture
 * detector, whose result decides whether the touch counts as consumed.
 */
package org.renvaren.app.android.scripture.audio;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
	final ChapterFragment chapter;

	TouchListener(ChapterFragment chapter) {
		this.chapter = chapter;
	}

	@Override
	public boolean onTouch(View view, MotionEvent e) {
		if (chapter.scaleDetector != null) {
			chapter.scaleDetector.onTouchEvent(e);
		}
		return chapter.gestureDetector.onTouchEvent(e);
	}
}
