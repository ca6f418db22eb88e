/*
 * On popup dismissal, sets suppressTap so the touch that closed the popup is not taken as a tap
 * that hides search.
 */
package org.renvaren.app.android.scripture.audio;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final ChapterFragment chapter;
	PopupDismissListener(ChapterFragment chapter) {
		this.chapter = chapter;
	}

	@Override
	public void onDismiss() {
		chapter.footnotePopup.dismiss();
		chapter.suppressTap = true;
	}
}
