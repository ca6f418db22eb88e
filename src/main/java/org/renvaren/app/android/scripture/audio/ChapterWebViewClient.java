/*
 * Drives the chapter web view. After each page load it starts the page script and, for the
 * library's current chapter, refreshes the activity and highlights the search query. Link clicks
 * become glossary, footnote or cross-reference popups. In legacy mode it also builds the
 * JavaScript stubs that stand in for the unregistered bridge.
 */
package org.renvaren.app.android.scripture.audio;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;

import org.renvaren.app.lib.common.util.StringUtils;

public class ChapterWebViewClient extends WebViewClient {
	final ChapterFragment chapter;
	private Object jsInterface;
	private String promptName;
	private String interfaceName;

	public ChapterWebViewClient(ChapterFragment chapter, Object jsInterface, String name, String promptName) {
		super();
		this.chapter = chapter;
		this.jsInterface = jsInterface;
		this.interfaceName = name;
		this.promptName = promptName;
	}

	private String getHighlightColor() {
		return chapter.getSettings().getStyleValue("highlighting", "background-color");
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// The legacy stubs go in first, so the interface object exists by the time android_init is
		// called.
		if (chapter.legacyJsMode) {
			view.loadUrl("javascript: " + buildJsScript());
		}
		view.loadUrl("javascript: android_init();");

		if(chapter.progressDialog != null) chapter.progressDialog.dismiss();
		// Only the library's current chapter refreshes the activity and highlights; offset 1 makes
		// highlightElement also scroll to the match.
		if (chapter.currentSection == chapter.getLibrary().getCurrentChapter()) {
			chapter.pageLoadedListener.refresh();
			// If found highlighted element after page load
			String highlightedWord = chapter.getLibrary().getQuery();
			if(StringUtils.isNotEmpty((highlightedWord))) {
				String highlightColor = getHighlightColor();
				chapter.highlightElement(highlightedWord, highlightColor, 1);
			}
		}
	}

	/**
	 * Defines a JavaScript object named after the interface. Its _gbFix sends {name, len, args} as
	 * JSON in a prompt prefixed with promptName and returns the parsed result field. Each public
	 * method of the bridge class, inherited ones included, gets a stub forwarding its arguments as
	 * strings. Outside legacy mode the result is empty.
	 */
	public String buildJsScript() {
		StringBuilder sb = new StringBuilder();
		if (chapter.legacyJsMode) {
			sb.append("var ").append(interfaceName).append(" = { " + " _gbFix: function(fxname, xargs) {"
					+ " var args = new Array(); for (var i = 0; i < xargs.length; i++)"
					+ " { args.push(xargs[i].toString()); };" + " var data = { name: fxname, len: args.length, args: args };"
					+ " var json = JSON.stringify(data);" + " var res = prompt('")
					.append(promptName)
					.append("' + json); return JSON.parse(res)['result']; "
							+ "}" + "};");
			for (Method method : jsInterface.getClass().getMethods()) {
				sb.append(interfaceName).append(".")
						.append(method.getName())
						.append(" = function() { return this._gbFix('")
						.append(method.getName())
						.append("', arguments); };");
			}
		}
		return sb.toString();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Only the last path segment counts: .../F-3 becomes F-3, key 3, looked up through
		// getFootnoteKey. A suffix that is not a number makes parseInt throw. Every link returns
		// true so the web view never navigates, and suppressTap stops the click from also hiding
		// search.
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
		} else if(url.startsWith("X-")) {
			int key = Integer.parseInt(url.substring(2));
			String crossRef = chapter.getCrossRefKey(key);
			chapter.showCrossRef(crossRef);
		}

		chapter.suppressTap = true;
		return true;
	}
}
