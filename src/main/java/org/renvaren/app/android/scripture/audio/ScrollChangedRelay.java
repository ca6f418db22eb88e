/*
 * Passes each scroll offset of the chapter web view straight to the activity's scroll listener,
 * stored in onAttach.
 */
package org.renvaren.app.android.scripture.audio;

import org.renvaren.app.android.common.components.OnScrollChangedListener;

class ScrollChangedRelay implements OnScrollChangedListener {
	final ChapterFragment chapter;
	
	ScrollChangedRelay(ChapterFragment chapter) {
		this.chapter = chapter;
	}

	@Override
	public void onScrollChanged(int x, int y) {
		chapter.scrollListener.onScrollChanged(x, y);
	}
}
