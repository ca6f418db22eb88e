/*
 * Pinch gesture handler that steps the chapter font size up or down, at most once per 100 ms.
 */
package org.renvaren.app.android.scripture.audio;

import android.view.ScaleGestureDetector;

import org.renvaren.app.lib.scripture.config.AppConfig;

// internal
class TextSizeScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final ChapterFragment fragment;
	
	TextSizeScaleListener(ChapterFragment chapterFragment) {
		fragment = chapterFragment;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Events within 100 ms of the last change are ignored.
		if (System.currentTimeMillis() - fragment.timestamp > 100) {
			// The factor is scaled by 100 and truncated, so 1.2 gives 120 and a step up, 0.995
			// gives 99 and a step down, and 1.009 gives 100 and no change.
			int scaleFactor = (int) (detector.getScaleFactor() * 100);
			AppConfig config = fragment.getSettings();
			
			if (scaleFactor > 100) {
				config.increaseFontSize();
				fragment.setFontSize(config.getFontSize());
			} else if (scaleFactor < 100) {
				config.decreaseFontSize();
				fragment.setFontSize(config.getFontSize());
			}
			// The listener is told even when the size stayed the same.
			fragment.fontSizeListener.onFontSizeChanged();
			fragment.timestamp = System.currentTimeMillis();
		}
		
		// Returning true marks every event handled, so the detector restarts its factor from here,
		// including during the ignored 100 ms.
		return true;
	}
}
