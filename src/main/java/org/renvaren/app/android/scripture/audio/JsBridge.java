package org.renvaren.app.android.scripture.audio;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * Registered as "JsInterface". In legacy mode, its public methods are mirrored by an injected
 * script.
 */
public class JsBridge {
	final ChapterFragment chapter;
	Context context;
	JsBridge(ChapterFragment chapter, Context context) {
		this.chapter = chapter;
		this.context = context;
	}

	/**
	 * Called by the page's script with the highlighted element's top and bottom in page
	 * coordinates; the page scrolls on the UI thread.
	 */
	@JavascriptInterface
	public void scrollToYPos(final float top, final float bottom, final float docHeight) {
		chapter.handler.post(new Runnable() {
			@Override
			public void run() {
				chapter.scrollToYPos(top, bottom, docHeight);
			}
		});
	}
}
