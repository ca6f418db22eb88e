package org.renvaren.app.android.scripture.audio;

import android.content.Context;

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
}
