/*
 * Shows one page of a book, either its introduction or one chapter, as HTML in a web view or as
 * editable USFM text, with a ViewSwitcher choosing between the two. findSection maps the page
 * index from newInstance to a chapter, and both renderers call it. switchToViewer writes the
 * edited text back into the book before re-rendering. Helper classes in this package keep a
 * reference to the fragment and share its package-private fields, such as suppressTap,
 * progressDialog and currentSection. Highlighting runs in a loop: highlightElement calls
 * scrollToElement2, whose script calls the bridge, which posts back to scrollToYPos on the
 * handler.
 */
package org.renvaren.app.android.scripture.audio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.ViewSwitcher;

import java.util.List;
import java.util.ListIterator;

import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.android.common.components.CustomisedWebView;
import org.renvaren.app.android.common.components.EditorWrapper;
import org.renvaren.app.android.common.components.OnScrollChangedListener;
import org.renvaren.app.android.common.components.OnTextChangedListener;
import org.renvaren.app.android.common.util.DisplayUtils;
import org.renvaren.app.android.scripture.AnimIds;
import org.renvaren.app.android.scripture.AudioManager;
import org.renvaren.app.android.scripture.FontManager;
import org.renvaren.app.android.scripture.LayoutIds;
import org.renvaren.app.android.scripture.PlaybackState;
import org.renvaren.app.android.scripture.ViewIds;
import org.renvaren.app.android.scripture.components.LoadingDialog;
import org.renvaren.app.android.scripture.components.UsfmEditor;
import org.renvaren.app.bible.model.Book;
import org.renvaren.app.bible.model.Chapter;
import org.renvaren.app.style.css.Attribute;
import org.renvaren.app.bible.model.Line;
import org.renvaren.app.mapping.HtmlRenderer;
import org.renvaren.app.parsing.markers.UsfmSerializer;
import org.renvaren.app.style.css.Rule;
import org.renvaren.app.theme.UiStyles;

public class ChapterFragment extends ScriptureFragment implements GestureDetector.OnGestureListener {
	/**
	 * Chapter shown by this page, or null for the introduction page or an index with no chapter.
	 * It is set on each render and read by the web view client and the footnote and
	 * cross-reference lookups.
	 */
	Chapter currentSection = null;
	private String bookId = "";
	private int pageIndex = -1;
	/**
	 * Last font size applied to the page or editor; updateFontSize and setFontSize compare against
	 * it to skip repeated updates.
	 */
	private int fontSize = 0;
	long timestamp = 0;
	boolean legacyJsMode = false;
	PopupWindow footnotePopup;
	private View rootView;
	private ViewSwitcher viewSwitcher;
	private CustomisedWebView chapterView;
	private UsfmEditor editor;
	private final EditorTextWatcher textWatcher = new EditorTextWatcher(this);
	private EditorWrapper editorWrapper;
	private CustomisedWebView footnoteView;
	LoadingDialog progressDialog = null;
	/**
	 * Bound to the looper of the thread that built the fragment; JsBridge posts here because
	 * JavaScript interface calls arrive on a background thread.
	 */
	Handler handler = new Handler();
	/**
	 * Offset from the last highlightElement call with a nonzero offset; the value 2 makes
	 * scrollToYPos scroll even when the element is already in view.
	 */
	private int scrollHighlight = 0;
	/**
	 * Set when a link click or a popup dismissal has already handled a touch, so that
	 * TapListener's next single tap does not also hide search; TapListener clears it.
	 */
	boolean suppressTap = false;
	GestureDetector gestureDetector = null;
	ScaleGestureDetector scaleDetector = null;
	SearchPanelListener tapListener = null;
	Refreshable pageLoadedListener = null;
	OnFontSizeChangedListener fontSizeListener = null;
	private HtmlRenderer htmlRenderer;
	OnTextChangedListener textChangedListener = null;
	OnScrollChangedListener scrollListener = null;
	/**
	 * Web view scale at the time scrollToElement2 ran, used to turn page coordinates from the
	 * script into scroll pixels.
	 */
	private float zoomScale;
	private PlaybackState footnoteMode;
	private Typeface typeface;

	/**
	 * The id and index travel as fragment arguments, which the platform keeps across re-creation,
	 * and are read back in onCreateView.
	 */
	public static ChapterFragment newInstance(String bookId, int pageIndex) {
		ChapterFragment fragment = new ChapterFragment();
		Bundle args = new Bundle();
		args.putString("book-id", bookId);
		args.putInt("page-index", pageIndex);
		fragment.setArguments(args);

		return fragment;
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		reloadLibraryIfMissing();
		bookId = getArguments().getString("book-id");
		pageIndex = getArguments().getInt("page-index", 0);

		rootView = inflater.inflate(LayoutIds.fragment_chapter, container, false);
		viewSwitcher = (ViewSwitcher)rootView.findViewById(ViewIds.viewSwitcher);
		// Without a library neither view is set up, so isLoaded stays false. The editor opens only
		// when the library has unsaved edits and this page's chapter is the same object the
		// library treats as current.
		if(hasLibrary()) {
			if(getLibrary().isDirty() && library.getCurrentChapter() == findSection()) {
				switchToEditor();
			} else {
				setupViewer();
			}
		}
		
		return rootView;
	}
	
	public void switchToEditor() {
		// showNext here and showPrevious in switchToViewer toggle the switcher between its two
		// children.
		viewSwitcher.showNext();
		initViews();
	}
	
	public void switchToViewer() {
		// Saving first means setupViewer renders the book with the edits already in it.
		saveEditorText();
		viewSwitcher.showPrevious();
		setupViewer();
	}
	
	private void initViews() {
		editor = (UsfmEditor)rootView.findViewById(ViewIds.editor);
		editorWrapper = new EditorWrapper(editor);
        // One watcher however often the editor is opened.
        editor.removeTextChangedListener(textWatcher);
        editor.addTextChangedListener(textWatcher);
		// Fetched before renderEditorText, which applies this typeface to the editor.
		typeface = FontManager.INSTANCE.getTypeface(getScriptureApp(), getLibrary(), "body");
		renderEditorText();
	}
	
	private void saveEditorText() {
		// The editor text is split on newlines and parsed back into the book. It goes into the
		// current chapter when there is one; otherwise the whole book is replaced, as on the
		// introduction page. The book is then saved.
		List lines = StringUtils.split(editor.getText().toString(), '\n');
		Book book = findChapter();
		UsfmSerializer serializer = new UsfmSerializer();
		if(currentSection != null) {
			serializer.parseIntoChapter(lines, book, currentSection);
		} else {
			serializer.replaceBook(lines, book);
		}
		AudioManager.INSTANCE.saveBook(book);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void setupViewer() {
		chapterView = (CustomisedWebView)rootView.findViewById(ViewIds.viewer);
		// Scroll changes are relayed to the activity. Built-in zoom is off, so a pinch goes only
		// to the ScaleGestureDetector when pinch-zoom is enabled.
		chapterView.setOnScrollChangedCallback(new ScrollChangedRelay(this));
		chapterView.setBackgroundColor(android.graphics.Color.parseColor(getSettings().getBackgroundColor()));
		chapterView.getSettings().setBuiltInZoomControls(false);
		chapterView.getSettings().setSupportZoom(false);
		chapterView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		chapterView.getSettings().setJavaScriptEnabled(true);
		JsBridge jsBridge = new JsBridge(this, getActivity());
		// Registers the bridge under JsInterface, the name the page scripts call, passing the
		// prompt key used on the legacy path.
		addJsInterface(chapterView, jsBridge, "JsInterface", "_gbjsfix:");
		gestureDetector = new GestureDetector(getActivity(), this);
		gestureDetector.setOnDoubleTapListener(new TapListener(this));
		if(isPinchZoomEnabled()) {
			scaleDetector = new ScaleGestureDetector(getActivity(), new TextSizeScaleListener(this));
		}
		// Every touch on the page passes through TouchListener to the detectors created above.
		chapterView.setOnTouchListener(new TouchListener(this));
		loadChapterHtml();
	}
	
	/**
	 * Number of pages in the book: one per listed chapter plus one for an introduction; for
	 * example, 3 chapters with an introduction give 4 pages.
	 */
	private int countEntries(Book book, List chapters) {
		int count = chapters.size();
		if(book.hasIntroduction()) {
			count++;
		}
		return count;
	}
	
	/**
	 * Writes each line as a backslash and the marker, then the number and the text when non-empty,
	 * each after a space. For example, marker v, number 3, text In gives \v 3 In, and a bare p
	 * gives \p.
	 */
	public static void appendUsfm(List lines, StringBuilder usfmText) {
		for(ListIterator it = lines.listIterator(); it.hasNext(); ) {
			Line marker = (Line)it.next(); 
			usfmText.append("\\").append(marker.getMarker());
			if(!marker.getNumber().isEmpty()) {
				usfmText.append(" ").append(marker.getNumber());
			}
			if(!marker.getText().isEmpty()) {
				usfmText.append(" ").append(marker.getText());
			}
			usfmText.append("\n");
		}
	}
	
	/**
	 * An out-of-range page loads an empty document. The loading dialog is shown only for the
	 * library's current chapter and is closed in onPageFinished or onPause().
	 */
	private void loadChapterHtml() {
		String chapterHtml = "";
		Book book = findChapter();
		if(book != null) {
			currentSection = findSection();
			htmlRenderer = new HtmlRenderer(getLibrary());

			if(book.hasIntroduction() && currentSection == null) {
				chapterHtml = htmlRenderer.renderBook(book);
			} else if(currentSection != null) {
				if(currentSection == getLibrary().getCurrentChapter()) {
					progressDialog = LoadingDialog.show(getActivity());
				}
				chapterHtml = htmlRenderer.renderSection(book, currentSection);
			}

			// Recorded so updateFontSize can tell whether the page already uses the configured
			// size.
			fontSize = getSettings().getFontSize();
			// Relative references in the generated HTML resolve against the renderer's asset URL.
			chapterView.loadDataWithBaseURL(HtmlRenderer.getAssetUrl(), chapterHtml, "text/html", "UTF-8", null);
		}
	}
	
	private void renderEditorText() {
		StringBuilder chapterText = new StringBuilder();
		Book book = findChapter();
		FontManager.INSTANCE.applyFont(library, editor, "body", typeface);
		if(book != null) {
			currentSection = findSection();
			// Header and title lines go on the introduction page when there is one, otherwise on
			// the first chapter's page, so they appear on exactly one page.
			if(book.hasIntroduction() && currentSection == null) {
				appendUsfm(book.getHeaderLines(), chapterText);
				appendUsfm(book.getTitleLines(), chapterText);
				appendUsfm(book.getIntroduction().getLines(), chapterText);
			} else if(currentSection != null) {
				if(!book.hasIntroduction() && currentSection == book.getFirstChapter()) {
					appendUsfm(book.getHeaderLines(), chapterText);
					appendUsfm(book.getTitleLines(), chapterText);
				}
				appendUsfm(currentSection.getLines(), chapterText);
			}
			fontSize = getSettings().getFontSize();
			// The editor takes the size in sp, while setFontSize gives the web page px.
			editor.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			editor.setText(chapterText.toString());
			editor.updateStyles();	
			editorWrapper.reset();
		}
	}
	
	/**
	 * Returns the Book for bookId, or null when there is no library or the id is unknown. A book
	 * without chapters is loaded in full first, and so is the second volume's book of that id.
	 */
	private Book findChapter() {
		Book book = null;
		if(hasLibrary()) {
			book = getLibrary().getFirstVolume().findBookById(getBookId());
			if(book != null && !book.hasChapters()) {
				// book may not have been fully parsed, do so now.
				AudioManager.INSTANCE.loadBook(book);
			}
			// The second volume's book of the same id is rendered beside this one.
			if(book != null && getLibrary().hasMultipleVolumes()) {
				Book book2 = getLibrary().getVolumes().get(1).findBookById(getBookId());
				if(!book2.hasChapters())
					AudioManager.INSTANCE.loadBook(book2);
			}
		}
		return book;
	}
	
	/**
	 * Maps the page index to a chapter. Right-to-left order is reversed first, then the
	 * introduction takes slot 0. Example with 3 chapters, an introduction and RTL: page 0 gives
	 * 4-0-1=3, then 2, the last chapter. Page 3 gives 0, then -1, so null, the introduction page.
	 * Out-of-range indexes also give null.
	 */
	private Chapter findSection() {
		Chapter chapter = null;
		Book book = findChapter();

		if(book != null) {
			List chapters;
			// With hide-empty-chapters the index counts only non-empty chapters, so page numbers
			// skip past empty ones.
			if(getSettings().hasFeature("hide-empty-chapters")) {
				chapters = book.getNonEmptyChapters();
			} else {
				chapters = book.getChapters();
			}

			int pageIndex = getPageIndex();
            if (getSettings().isRightToLeft()) {
                pageIndex = countEntries(book, chapters) - pageIndex - 1;
            }
			if(book.hasIntroduction()) {
				pageIndex--;
			}
			if(pageIndex >= 0 && pageIndex < chapters.size()) {
				chapter = (Chapter) chapters.get(pageIndex);
			}
		}
		return chapter;
	}
	
	public String getBookId() {
		return bookId;
	}

	/**
	 * True once the page's view is set up and its HTML handed to the web view.
	 */
	public boolean isLoaded() {
		return (chapterView != null);
	}

	/**
	 * Brings the element between top and bottom (page coordinates, scaled by the zoom taken in
	 * scrollToElement2) into view. After a skip (action 2) it is always moved to the top.
	 */
	void scrollToYPos(float top, float bottom, float docHeight) {
		// Scrolls only when forced or when the element reaches above or below the visible area,
		// clamping the target to 0..max scroll. Example: zoom 1.5, top 400, bottom 500, scrollY 0,
		// height 700 give yBottom 750, past 700, so it scrolls. docHeight 1000 gives a max of 800,
		// and the page scrolls to 600.
		int yTop = (int) (top * zoomScale);
		int yBottom = (int) (bottom * zoomScale);
		int viewTop = chapterView.getScrollY();
		if (scrollHighlight == 2 || yTop < viewTop || yBottom > viewTop + chapterView.getHeight()) {
			int maxScroll = Math.max(0, (int) (docHeight * zoomScale) - chapterView.getHeight());
			chapterView.scrollTo(0, Math.min(Math.max(0, yTop), maxScroll));
		}
	}

	public int getPageIndex() {
		return pageIndex;
	}
	
	protected boolean isPinchZoomEnabled() {
		return getSettings().hasFeature("pinch-zoom");
	}

	protected void addJsInterface(WebView webView, Object jsInterface, String name, String promptKey) {
		// On releases starting with 2.3 the interface is not registered; legacyJsMode makes
		// ChapterWebViewClient inject prompt-based stubs instead. Both clients are set in either
		// case.
		if(Build.VERSION.RELEASE.startsWith("2.3") ) {
			legacyJsMode = true;
		} else {
			webView.addJavascriptInterface(jsInterface, name);
		}
	    webView.setWebViewClient(new ChapterWebViewClient(this, jsInterface, name, promptKey));
        webView.setWebChromeClient(new PromptChromeClient(this, jsInterface, promptKey));
	}
	
	/**
	 * Colours the element and its continuations id+'+1', id+'+2' and so on until one is missing. A
	 * nonzero offset is kept in scrollHighlight and the element is scrolled to; zero only colours.
	 */
	public void highlightElement(String elementId, String colorString, int offset) {
		runJavascript("(function colorElement(id) { var i = 0; var el = document.getElementById(id); while (el) { "
						+ " el.style.backgroundColor = '" + colorString + "'; "
						+ " i++; "
						+ " el = document.getElementById(id + '+' + i); }"
				+ " })('" + elementId + "')");
		if(offset != 0) {
			scrollHighlight = offset;
			scrollToElement2(elementId);
		}
	}

	public void scrollToElement2(String elementId) {
		// Read before the script runs, because scrollToYPos multiplies the coordinates the script
		// returns by it.
		zoomScale = chapterView.getScale();
		// The script takes the first positive top and the last bottom across the element's parts.
		// It adds pageYOffset to get page coordinates and calls back through the bridge only when
		// a part was found.
		runJavascript("(function scrollToElement(id) {"
						+ " var found = false; var i = 0; var el = document.getElementById(id); var yTop = 0; var yBottom = 0;"
						+ " while (el) { "
						+ " var rect = el.getBoundingClientRect(); "
						+ " if (rect) { "
						+ "   yTop = (yTop > 0) ? yTop : rect.top; "
						+ "   yBottom = rect.bottom; "
						+ "   found = true; "
						+ " } "
						+ " i++; "
						+ " el = document.getElementById(id + '+' + i); "
						+ "}"

						+ "if (found) { "
						+ " yTop = yTop + window.pageYOffset; "
						+ " yBottom = yBottom + window.pageYOffset; "
						+ " docHeight = document.height; "
						+ " JsInterface.scrollToYPos(yTop, yBottom, docHeight); }"
						+ " })('" + elementId + "')");
	}

	public void updateColors() {
		// The background from settings goes to the root, the viewer and the editor; the editor
		// also takes the body text colour.
		int bgColor = android.graphics.Color.parseColor(getSettings().getBackgroundColor());
		rootView.setBackgroundColor(bgColor);
		if(chapterView != null) {
			chapterView.setBackgroundColor(bgColor);
		}
		if(editor != null) {
			editor.setBackgroundColor(bgColor);
			String fgColor = getSettings().getStyleValue("body", "color");
			editor.setTextColor(android.graphics.Color.parseColor(fgColor));
		}
		// any specific colors with styles
		StringBuilder sb = new StringBuilder();
		// Each non-UI style rule that declares a colour becomes an addRule call on the page's
		// first style sheet, so colours change without re-rendering.
		for (Rule rule : getSettings().getStyles()) {
			if (UiStyles.isUiStyle(rule.getSelector()))
				continue;

			if (rule.hasDeclaration("color")) {
				String fgColor = getSettings().getStyleValue(rule.getSelector(), "color");
				sb.append("ss.addRule('").append(rule.getSelector()).append("', 'color:")
						.append(fgColor).append("'); ");
			}
		}

		runJavascript("(function changeColors() {"
						+ " ss = document.styleSheets[0]; " + sb.toString()
						+ " })()");
	}

	private void runJavascript(String javascript) {
		// Does nothing until setupViewer has run, for example when only the editor was ever shown.
		if (chapterView != null) {
			String urlData = "javascript:" + javascript;
			chapterView.loadUrl(urlData);
		}
	}

	public void updateFontSize() {
		int appFontSize = getSettings().getFontSize(); 
		if(fontSize != appFontSize) {
			setFontSize(appFontSize);
		}
	}
	
	/**
	 * The web page gets the size in px on its body element, the editor in sp; fontSize is updated
	 * so later calls with the same size do nothing.
	 */
	public void setFontSize(int size) {
		if (size != fontSize) {
			String sizeInPixels = Integer.toString(size) + "px";
			runJavascript("(function changeFontSize() { var el = document.getElementsByTagName('body')[0]; el.style.fontSize = '" + sizeInPixels + "'; })()");
			
			fontSize = size;
			if (editor != null) {
				editor.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			}
		}
	}

	/**
	 * Replaces the selection with the text, adding a leading newline when insertOnNewLine is set
	 * and the character before the cursor is not one. Reversed or negative bounds are clamped to 0
	 * and ordered; start 10, end 4 replaces 4..10.
	 */
	public void insertText(String text, boolean insertOnNewLine) {
		String textToInsert = text;
		// if previous character is not end of paragraph then add endl
		if (insertOnNewLine && editor.getSelectionStart() > 0 && editor.getText().charAt(editor.getSelectionStart() - 1) != '\n') {
			textToInsert = "\n" + text;
		}
		int start = editor.getSelectionStart();
		int end = editor.getSelectionEnd();
		
		if(start < 0) start = 0;
		if(end < 0) end = 0;
		
		editor.getText().replace(Math.min(start, end), 
				  Math.max(start, end), 
				  textToInsert, 0, textToInsert.length());
		
		// footnote: position cursor after \f marker
		if(text.startsWith("\\f")) {
			editor.setSelection(start + 6);
		}
		editor.updateStyles();	
	}
	
	public EditorWrapper getEditorWrapper() {
		return editorWrapper;
	}

	void showGlossaryEntry(int key) {
		Attribute entry = library.getGlossary().getEntry(key);
		if (entry != null) {
			String html = htmlRenderer.renderGlossaryEntry(entry);
			showPopupHtml(html);
		}
	}

	void showFootnoteRef(String refId) {
		String html = htmlRenderer.renderFootnote(refId);
		showPopupHtml(html);
	}

	/**
	 * Without a current chapter, the key comes from the introduction of the library's current book
	 * rather than from a chapter.
	 */
	String getFootnoteKey(int index) {
		String footnoteKey;
		if(currentSection == null) {
			footnoteKey = getLibrary().getCurrentBook().getIntroduction().getFootnote(index);
		} else {
			footnoteKey = currentSection.getFootnote(index);
		}
		return footnoteKey;
	}
	
	void showCrossRef(String refId) {
		String html = htmlRenderer.renderCrossref(refId);
		showPopupHtml(html);
	}

	String getCrossRefKey(int index) {
		String refId;
		if(currentSection == null) {
			refId = getLibrary().getCurrentBook().getIntroduction().getAnnotation(index);
		} else {
			refId = currentSection.getAnnotation(index);
		}
		return refId;
	}
	
	/**
	 * The popup is 95% of screen width and 40% of its height, centred horizontally and 10 px above
	 * the bottom, 50 px higher when footnoteMode is not OFF. On a 1080x1920 screen it is 1026x768
	 * at x 27 and y 1142, or 1092.
	 */
	private void showPopupHtml(String html) {
		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// adding the footnote view
		final View layout = layoutInflater.inflate(LayoutIds.popup_footnote, null);
		int width = (int) (DisplayUtils.getScreenWidth(getActivity()) * 0.95);
		int height = (int) (DisplayUtils.getScreenHeight(getActivity()) * 0.4);
		footnoteMode = getAppSettings();

		footnoteView = (CustomisedWebView)layout.findViewById(ViewIds.webView);

		footnoteView.setWebViewClient(new FootnoteWebViewClient(this));
		footnoteView.getSettings().setBuiltInZoomControls(false);
		footnoteView.getSettings().setSupportZoom(false);
		footnoteView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		int bgColor = android.graphics.Color.parseColor(getSettings().getStyleValue("body.footnote", "background-color"));
		( layout.findViewById(ViewIds.insideView)).setBackgroundColor(bgColor);
		footnoteView.setBackgroundColor(bgColor);

		footnotePopup = new PopupWindow(layout, width, height);
		// Outside touches close the popup, and the transparent background drawable is what lets
		// the window receive them.
		footnotePopup.setOutsideTouchable(true);
		footnotePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		footnotePopup.setOnDismissListener(new PopupDismissListener(this));
		footnotePopup.setAnimationStyle(AnimIds.abc_fade_in);
		int x = (DisplayUtils.getScreenWidth(getActivity()) - footnotePopup.getWidth()) / 2;
		int y = DisplayUtils.getScreenHeight(getActivity()) - footnotePopup.getHeight() - 10;

		if (footnoteMode != PlaybackState.OFF) {
			y = y - 50;
		}

		footnotePopup.showAtLocation(chapterView, Gravity.NO_GRAVITY, x, y);

		footnoteView.loadDataWithBaseURL(HtmlRenderer.getAssetUrl(), html, "text/html", "UTF-8", null);
	}
	
	public boolean isPopupShowing() {
		return footnotePopup != null ? footnotePopup.isShowing() : false;
	}
	
	/**
	 * Cleared after dismissal so isPopupShowing reports false until the next popup opens.
	 */
	public void dismissPopup() {
		if(isPopupShowing()) {
			footnotePopup.dismiss();
			footnotePopup = null;
		}
	}
	
	/**
	 * When menuVisible is true, a loaded page's font is resynced with the config.
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (menuVisible && isLoaded()) {
			updateFontSize();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * The loading dialog is closed before super.onPause().
	 */
	@Override
	public void onPause() {
		dismissProgressDialog();
		
		super.onPause();
	}

	@Override
	public void onAttach(Activity activity) {
		// The hosting activity must implement all five listener interfaces; a failed cast is
		// rethrown with the activity in the message. The listeners stored here are what the helper
		// classes call.
		super.onAttach(activity);
		try {
			tapListener = (SearchPanelListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnScreenTapListener");
		}
		try {
			scrollListener = (OnScrollChangedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnScrollChangedListener");
		}
		try {
			pageLoadedListener = (Refreshable)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnPageLoadedListener");
		}
		try {
			fontSizeListener = (OnFontSizeChangedListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnFontSizeChangedListener");
		}
		try {
			textChangedListener = (OnTextChangedListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnTextChangedListener");
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// None of these callbacks consumes the event; taps are handled by TapListener, which is
		// set as the double-tap listener.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,	float velocityY) {
		return false;
	}

	public void dismissProgressDialog() {
		// Does nothing when no dialog was shown, which is the case for pages other than the
		// library's current chapter.
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
	}	
}
