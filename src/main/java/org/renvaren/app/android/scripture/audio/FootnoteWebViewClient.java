/*
 * Handles links inside the popup web view: glossary (G-) and footnote (F-) links open another
 * popup through the fragment, and other links are ignored. Returning true keeps the popup from
 * navigating. Unlike the chapter client it handles no cross-references and leaves suppressTap
 * alone.
 */
package org.renvaren.app.android.scripture.audio;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class FootnoteWebViewClient extends WebViewClient {
	final ChapterFragment chapter;
	protected FootnoteWebViewClient(ChapterFragment chapter) {
		this.chapter = chapter;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		int index = url.lastIndexOf("/");
		if(index >= 0) {
			url = url.substring(index + 1);
		}
		if(url.startsWith("G-")) {
			int key = Integer.parseInt(url.substring(2));
			chapter.showGlossaryEntry(key);
		} else if(url.startsWith("F-")) {
			int key = Integer.parseInt(url.substring(2));
			String footnoteRef = chapter.getFootnoteKey(key);
			chapter.showFootnoteRef(footnoteRef);
		}
		
		return true;
	}

}
