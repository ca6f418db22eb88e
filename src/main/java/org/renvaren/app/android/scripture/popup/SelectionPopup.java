/*
 * Builds one popup window at a time for choosing a book, a chapter, a theme and font size, or for
 * showing the about page. Each show method inflates a layout, fills it with styled buttons and
 * sizes the window from their dimensions before calling showPopup. The hosting activity must
 * implement both listener interfaces, because taps travel from the small listener classes back
 * through dismiss, selectBook and selectChapter into it. The buttons list, the pageRects map and
 * positionsCached are shared with LayoutBoundsListener and TouchHighlightListener to drive touch
 * highlighting. setTopOffset and setBottomOffset should be called before showing, since showPopup
 * reads them to place and clamp the window.
 */
package org.renvaren.app.android.scripture.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.renvaren.app.style.css.FontFace;
import org.renvaren.app.style.css.NamedOption;
import org.renvaren.app.style.css.Options;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.scripture.config.AppConfig;
import org.renvaren.app.mapping.HtmlRenderer;
import org.renvaren.app.bible.model.Book;
import org.renvaren.app.bible.model.Chapter;
import org.renvaren.app.bible.model.Project;
import org.renvaren.app.android.common.components.ColorButton;
import org.renvaren.app.android.common.components.CustomisedWebView;
import org.renvaren.app.android.common.components.ObservableScrollView;
import org.renvaren.app.android.common.components.ScrollViewListener;
import org.renvaren.app.android.common.components.LocalizationManager;
import org.renvaren.app.android.common.util.DisplayUtils;
import org.renvaren.app.android.scripture.AudioManager;
import org.renvaren.app.android.scripture.FontManager;
import org.renvaren.app.android.scripture.LayoutIds;
import org.renvaren.app.android.scripture.ViewIds;

public class SelectionPopup implements ScrollViewListener
{
	/**
	 * Window currently on screen; it is null whenever nothing is showing, which isShowing relies
	 * on.
	 */
	private PopupWindow popup = null;
    Activity activity;
    Project session;
	/**
	 * Each button mapped to its on-screen Rect, filled by LayoutBoundsListener and read when
	 * highlighting and when scrolling.
	 */
	protected Map pageRects = new HashMap();
	/**
	 * Buttons of the list being built; showBookPopup and showChapterPopup each replace it.
	 */
	protected List buttons = null;
    /**
     * Cleared whenever a new list is built, so the next global layout measures its buttons once.
     */
    protected boolean positionsCached;
	private PageSelectionListener selectListener = null;
    NavigationListener textConfigListener = null;
	/**
	 * Set from the "book-show-glossary" feature at the start of showBookPopup and read by
	 * isBookVisible.
	 */
	private boolean showGlossary;
    /**
     * List of the current book or chapter popup; scroll events from any other view are ignored,
     * and touch highlighting adds its scroll offset.
     */
    ObservableScrollView scrollView;
    private int topOffset;
    private int bottomOffset;
    private View anchorView;
    /**
     * Tag of the chapter introduction button, which ChapterClickListener maps to page 0.
     */
    static String INTRO_TAG = "intro";

	/**
	 * Both casts must succeed, because taps report selections and text changes straight to the
	 * activity; a failure is rethrown with a message naming the activity.
	 */
	public SelectionPopup(Activity activity, Project session, View anchorView)
	{
		this.activity = activity;
		this.session = session;
		this.anchorView = anchorView;
		
		try
		{
			selectListener = (PageSelectionListener)activity;
		}
		catch(ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement OnSelectListener");
		}

		try
		{
			textConfigListener = (NavigationListener)activity;
		}
		catch(ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement OnTextConfigChangeListener");
		}
	}
	
	/**
	 * Sizes below are in dp and go through dpToPx before use.
	 */
	private final int zeroSpacing = 0;
	private final int singleSpacing = 1;
	private final int largePadding = 8;
	private final int mediumPadding = 6;
	private final int smallPadding = 3;
	private final int smallMargin = 3;
	private final int buttonHeight = 50; // chapters
	private final int chapterButtonHeight = 50;
	private final int fontButtonHeight = 50;
	private final int bookButtonHeight = 50;
	private final int bookMargin = 3;
	private final int narrowSpacing = 2;
	private final int gutterSpacing = 2;
	private final int textMargin = 3;

	/**
	 * Margin goes on all four sides, so one cell takes width plus twice the margin; a nonzero
	 * rightToTheLeft gives RelativeLayout parameters, which right-to-left chapter rows need
	 * because they are RelativeLayouts that position buttons by rules.
	 */
	private ColorButton createButton(int width, int height, int margin, int padding, int rightToTheLeft)
	{
		ColorButton button = new ColorButton(activity);
		
		// buttons placed in right-to-left rows need RelativeLayout parameters
		final ViewGroup.MarginLayoutParams layoutParams;
		if (rightToTheLeft == 0)
		{
			layoutParams = new LinearLayout.LayoutParams(width, height);
			((LinearLayout.LayoutParams)layoutParams).setMargins(margin, margin, margin, margin);
		}
		else 
		{
			layoutParams = new RelativeLayout.LayoutParams(width, height);
			((RelativeLayout.LayoutParams)layoutParams).setMargins(margin, margin, margin, margin);
		}
		
		button.setLayoutParams(layoutParams);
		button.setPadding(padding, padding, padding, padding);
		button.setSingleLine();
		button.setGravity(Gravity.CENTER);
		return button;
	}
	
	/**
	 * The listener stays attached and fires on every layout pass; positionsCached keeps it from
	 * re-measuring.
	 */
	private void watchLayout(View layout)
	{
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutBoundsListener(this));
	}
	
	private int dpToPx(int value)
	{
		return DisplayUtils.dpToPixels(activity, value);
	}

	
	/**
	 * The height is capped at the screen height minus both offsets and 12 px: with a screen of
	 * 1920, a top of 200 and a bottom of 100, the cap is 1608, so a request of 2000 becomes 1608.
	 */
	private void showPopup(View root, int width, int height, int gravity)
	{
		int top = getTopOffset();
		int bottom = getBottomOffset();
		int h = DisplayUtils.getScreenHeight(activity) - top - bottom - 12;
		
        height = Math.min(h, height);
        
        popup = new PopupWindow(root, width, height);
        popup.setOutsideTouchable(true);
        // A transparent background is set together with outside touches, so only the inflated
        // content shows.
        ColorDrawable colour = new ColorDrawable(0x0);
        popup.setBackgroundDrawable(colour);
        popup.setOnDismissListener(new PopupDismissListener(this));

        // The window hangs from the top of the anchor's window, placed horizontally by the given
        // gravity and lowered by both offsets less 6 dp.
        popup.showAtLocation(anchorView, Gravity.TOP | gravity, 0, top + bottom - dpToPx(6));
	}

	/**
	 * The button takes the named theme's own background colour; the current theme gets a 3 px
	 * border and others 1 px, drawn white under "Dark" and grey otherwise. The tag carries the
	 * theme name for OptionClickListener.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void addFontButton(LinearLayout layout, ColorButton button, String fontName)
	{
		String currentStyle = session.getStore().getCurrentStyle();
		String backgroundValue = session.getStore().getPropertyOrDefault("ui.background", "background-color", fontName);

		GradientDrawable backColor = new GradientDrawable();
		backColor.setColor(Color.parseColor(backgroundValue));
		backColor.setCornerRadius(5);
		
		String lineColour = (currentStyle.equals("Dark") ? "#ffffff" : "#888888");
		int lineWidth = fontName.equals(currentStyle) ? 3 : 1;
		backColor.setStroke(lineWidth, Color.parseColor(lineColour));

		// setBackground exists only from Jelly Bean on; older systems use the deprecated call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			button.setBackground(backColor);
		else
			button.setBackgroundDrawable(backColor);

		button.setTag(fontName);
		layout.addView(button);
		bindOptionClick(button);
	}

	protected String translate(String message)
	{
		return LocalizationManager.INSTANCE.getString(message);
	}

	private int getTopOffset()
	{
		return topOffset;
	}

	private int getBottomOffset()
	{
		return bottomOffset;
	}

	public void applyTextStyle(TextView textView, String className)
	{
		FontManager.INSTANCE.applyFont(session, textView, className, activity);
	}

	/**
	 * Clearing the field lets isShowing report false and makes a second call do nothing.
	 */
	public void dismiss()
	{
		if (popup != null)
		{
			popup.dismiss();
			popup = null;
		}
	}

	public void setTopOffset(int offset)
	{
		topOffset = offset;
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) 
	{
		// Only vertical scrolling of the current list resets the buttons, which clears any
		// highlight left from a touch.
		if (scrollView != this.scrollView)
			return ;
		
		if (y == oldy)
			return ;
		
		// clear any touch highlight once the list scrolls
        Iterator iterator = pageRects.entrySet().iterator();

        while(iterator.hasNext())
		{
			Map.Entry pair = (Map.Entry)iterator.next();
			ColorButton button = (ColorButton)pair.getKey();
			button.setBackgroundColor(button.getBackColor());
		}      
	}

	private boolean isBookVisible(Book book)
	{
		// Glossary books appear only when the feature is on; all other books always appear.
		if (book.isGlossary())
			return showGlossary;
		
		return true;
	}
	
	/**
	 * With byText true, each book gets one full-width text row; otherwise books fill a grid of
	 * square buttons. Buttons are coloured by their running-title group and styled from
	 * "ui.text.book" or "ui.button.book". Book group titles, when that feature is on, add heading
	 * rows, and every row adds to the height passed to showPopup.
	 */
	public void showBookPopup(boolean byText)
	{
		AppConfig store = session.getStore();

		int h = dpToPx(bookButtonHeight);
		int narrow = dpToPx(narrowSpacing);
		int padding = dpToPx(smallPadding);
		int margin = dpToPx(bookMargin);
		int padding2 = dpToPx(largePadding);

		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inflater.inflate(LayoutIds.popup_select, null);
		LinearLayout rowgroup = (LinearLayout)root.findViewById(ViewIds.rows);
		scrollView = (ObservableScrollView)root.findViewById(ViewIds.scrollView);
		scrollView.setScrollViewListener(this);
		rowgroup.setPadding(padding + margin, padding, padding + margin, padding);
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		LinearLayout row = null;
		int windowWidth = Math.min(DisplayUtils.getScreenWidth(activity) - 20, 800);
		// Width the borders and paddings take up; at one pixel per dp this is 16 + 12 + 6 + 6 =
		// 40.
		int borderWidth = padding2 * 2 + dpToPx(mediumPadding) * 2 + padding * 2 + margin * 2;
		int w;
		int cellWidth;
		int cols;
		int buttonPadding;
		String keyword;
		
		if (byText)
		{
			buttonPadding = dpToPx(textMargin) * 2;
			cellWidth = windowWidth - borderWidth;
			cols = 1;
			w = cellWidth - narrow * 2;
			keyword = "ui.text.book";
		}
		else
		{
			buttonPadding = dpToPx(textMargin);
			w = dpToPx(bookButtonHeight);
			cellWidth = narrow * 2 + w;
			// At one pixel per dp, a cell is 54 wide, so an 800 px window gives (800 - 40) / 54 =
			// 14 columns and a total width of 40 + 14 × 54 = 796.
			cols = (int)Math.floor((windowWidth - borderWidth) / cellWidth);
			keyword = "ui.button.book";
		}

		int totalWidth = borderWidth + cellWidth * cols;
		// Titles are truncated to the button width less 9 dp, for example 41 px on a 50 px button.
		int maxTextWidth = w - dpToPx(9);
		// Height starts at the border size without the side margins, 34 at one pixel per dp; each
		// button row then adds 54 and each group title row adds 4 + 30.
		int totalHeight = borderWidth - margin * 2;
		int newRowHeight = (int)((double)h * 0.6);

		String previousGroupClass = "";
		String previousColourSource = "";

		buttons = new ArrayList();
		positionsCached = false;

		showGlossary = store.hasFeature("book-show-glossary");
		
		String currentStyle = store.getCurrentStyle();
		
		// The project index is refreshed before the book list is read.
		session.updateIndex();
		
		int backgroundRGB;
		String colour = store.getStyleValue(keyword, "background-color");
		if (StringUtils.isNotEmpty(colour))
		{
			backgroundRGB = Color.parseColor(colour);
		}
		else
		{
			backgroundRGB = Color.WHITE;
		}

		String textColour;
		// Text colour always comes from "ui.button.book", in text mode as well, and falls back to
		// black.
		colour = store.getStyleValue("ui.button.book", "color");
		if (StringUtils.isNotEmpty(colour))
		{
			textColour = colour;
		}
		else
		{
			textColour = "#000000";
		}

		FontManager fontManager = FontManager.INSTANCE;
		Typeface typeface = fontManager.getTypeface(activity, session, keyword);
		int fontSize = store.getIntProperty(keyword, "font-size");
		int style = fontManager.getTypefaceStyle(session, keyword);
		
		boolean shortTitles = store.hasFeature("book-group-titles");
		int colourRGB = backgroundRGB;
		int col = 0;
		for(int i = 0; i < session.getFirstVolume().getBooks().size(); i++)
		{
			Book book = session.getFirstVolume().getBooks().get(i);

			if (!isBookVisible(book))
				continue;
			
			// A change of short title starts a new group: a translated "Book_Group_" heading row
			// is added, and the row is cleared so the next book begins a fresh row.
			if (shortTitles && !book.getShortTitle().equals(previousGroupClass))
			{
				previousGroupClass = book.getShortTitle();
				String title = translate("Book_Group_" + previousGroupClass);

				LinearLayout titleRow = new LinearLayout(activity);
				titleRow.setOrientation(LinearLayout.HORIZONTAL);
				rowgroup.addView(titleRow);

				TextView text = new TextView(activity);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, newRowHeight);
				layoutParams.setMargins(narrow, narrow, narrow, narrow);
				text.setLayoutParams(layoutParams);
				applyTextStyle(text, "ui.text.book-group-title");
				text.setText(title);
				titleRow.addView(text);

				// books after a group title start a new row
				row = null;
				totalHeight += (narrow * 2) + newRowHeight;
			}
			
			// Colour groups apply only to the grid; a new running title looks up its colour for
			// the current style, while an empty title or a missing colour falls back to the
			// background.
			if (!book.getRunningTitle().equals(previousColourSource) && !byText)
			{
				previousColourSource = book.getRunningTitle();
				
				if (StringUtils.isEmpty(previousColourSource))
				{
					colourRGB = backgroundRGB;
				}
				else
				{
					colour = store.getColorScheme().getValue(book.getRunningTitle(), currentStyle);
					if (StringUtils.isNotEmpty(colour))
					{
						colourRGB = Color.parseColor(colour);
					}
					else
					{
						colourRGB = backgroundRGB;
					}
				}
			}
			
			// A new row starts after a heading or once cols buttons are placed; with byText, cols
			// is 1, so each book gets its own row.
			if (row == null || col == cols)
			{
				row = new LinearLayout(activity);
				row.setOrientation(LinearLayout.HORIZONTAL);
				rowgroup.addView(row);
				col = 0;
				totalHeight += (narrow * 2) + h;
			}
				
			ColorButton clonedButton = createButton(w, h, narrow, buttonPadding, 0);
			
			clonedButton.setBackgroundColor(colourRGB);
	
			clonedButton.setTextColor(Color.parseColor(textColour));
			
			clonedButton.setTypeface(typeface, style);
			
			clonedButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			
			String title;

			if (byText)
			{
				clonedButton.setGravity( store.isRightToLeft() 
						? (Gravity.CENTER_VERTICAL + Gravity.RIGHT)
						: (Gravity.CENTER_VERTICAL + Gravity.LEFT));

				// Text mode shows the main title, or the book id when the title is empty;
				// right-to-left text gets a leading space.
				title = book.getMainTitle();
				if (StringUtils.isEmpty(title))
				{
					title = book.getBookId();
				}
				
				if (store.isRightToLeft())
				{
					title = " " + title;
				}
			}
			else
			{
				// Grid mode prefers the subtitle, then the main title, then the book id.
				title = book.getSubtitle();
				if (StringUtils.isEmpty(title))
				{
					title = book.getMainTitle();
				}
				
				if (StringUtils.isEmpty(title))
				{
					title = book.getBookId();
				}
			}

			clonedButton.setText(title);
			DisplayUtils.truncateToWidth(clonedButton, maxTextWidth);

			// The id is the book's index in the volume's full list, hidden books included, and
			// BookClickListener passes it on as the selection.
			clonedButton.setId(i);
			
			// Only grid buttons highlight under touch.
			if (!byText)
			{
				bindTouchHighlight(clonedButton);
			}
			bindBookClick(clonedButton);
			row.addView(clonedButton);
			buttons.add(clonedButton);

			col++;
		}
		
		colourRGB = Color.parseColor(session.getStore().getBackgroundColor());
		
		root.findViewById(ViewIds.insideView).setBackgroundColor(colourRGB);
		rowgroup.setBackgroundColor(colourRGB);
		
		// Positions can only be measured after layout, so the listener is attached before the
		// window shows.
		watchLayout((View)rowgroup);
		showPopup(root, totalWidth, totalHeight, Gravity.LEFT);
	}

	private void bindBookClick(TextView button)
	{
		button.setOnClickListener(new BookClickListener(this));
	}

	private void bindOptionClick(ColorButton button)
	{
		button.setOnClickListener(new OptionClickListener(this));
	}

	private void bindTouchHighlight(TextView button)
	{
		button.setOnTouchListener(new TouchHighlightListener(this));
	}

	public void showAboutPopup()
	{
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inflater.inflate(LayoutIds.popup_about, null);
		// The popup asks for 95% of the width and the full screen height; showPopup then caps the
		// height to fit between the offsets.
		int w = (int) (DisplayUtils.getScreenWidth(activity) * 0.95);
		int h = DisplayUtils.getScreenHeight(activity);
		
		WebView webView = (CustomisedWebView)root.findViewById(ViewIds.webView);
		webView.setWebViewClient(new ExternalLinkClient(this));
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(false);
		webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		String back = session.getStore().getStyleValue("body.about", "background-color");
		int colour = Color.parseColor(back);
		root.findViewById(ViewIds.insideView).setBackgroundColor(colour);
		webView.setBackgroundColor(colour);

		String textColour = session.getStore().getStyleValue("body", "color");
		colour = Color.parseColor(textColour);

		TextView okButton = (TextView)root.findViewById(ViewIds.btnOK); 
		okButton.setTextColor(colour);
		okButton.setText(translate("Button_Close"));
		okButton.setOnClickListener(new CloseClickListener(this));
		
		// If the about label is empty, AudioManager is reset and the label is read again before
		// rendering.
		Options options = session.getAbout();
		String text = options.getLabel();
		if (StringUtils.isEmpty(text))
		{
			AudioManager.INSTANCE.reset();
			text = options.getLabel();
		}
		
		HtmlRenderer m = new HtmlRenderer(session);
		text = m.renderAbout(text);
		
		// The window is shown first and the rendered HTML is loaded into it afterwards, with the
		// asset URL as its base.
		showPopup(root, w, h, Gravity.CENTER);
		webView.loadDataWithBaseURL(HtmlRenderer.getAssetUrl(), text, "text/html", "UTF-8", null);
	}

	public boolean isShowing() 
	{
		return popup != null;
	}

    public void setBottomOffset(int offset)
    {
    	this.bottomOffset = offset;
    }
    
    /**
     * Passes the button id, which is the book index, to onBookSelected.
     */
    void selectBook(int id)
    {
		selectListener.onBookSelected(id);
    }

    /**
     * Receives 0 for the introduction, otherwise the chapter number parsed from the tag.
     */
    final void selectChapter(int id)
    {
		selectListener.onPageChanged(id);
    }

    /**
     * Lays out the current book's chapters in rows of five, with an optional full-width
     * introduction button on top. Rows run right to left when the chapter-number font face is
     * right-to-left. The window width is the smaller of the grid width and 97% of the screen.
     */
    public void showChapterPopup() 
	{
		int w = dpToPx(chapterButtonHeight);
		int h = dpToPx(buttonHeight);
		int narrow = dpToPx(narrowSpacing);
		int pad = dpToPx(smallPadding);
		int padding = dpToPx(smallPadding);
		int margin = dpToPx(smallMargin);
		int padding2 = dpToPx(largePadding);
		
		int cols = 5;

		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inflater.inflate(LayoutIds.popup_select, null);
		LinearLayout rowgroup = (LinearLayout)root.findViewById(ViewIds.rows);
		scrollView = (ObservableScrollView)root.findViewById(ViewIds.scrollView);
		scrollView.setScrollViewListener(this);
		rowgroup.setPadding(padding + margin, padding, padding + margin, padding);
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		Book book = session.getCurrentBook();
		
		AppConfig store = session.getStore();
		
		int col = 0;
		ColorButton button;
		int totalWidth;
		int totalHeight;

		buttons = new ArrayList();
		positionsCached = false;

		// At one pixel per dp, the border is 6 + 16 + 12 + 6 = 40, so the height starts at 34 and
		// the width becomes 40 + 5 × 54 = 310.
		totalWidth = (padding * 2) + (padding2 * 2) + dpToPx(mediumPadding) * 2 + margin * 2;
		totalHeight = totalWidth - (margin * 2);
		totalWidth += (narrow * 2 + w) * cols;
		
		if (book.hasIntroduction())
		{
			LinearLayout introRow = new LinearLayout(activity);
			introRow.setOrientation(LinearLayout.HORIZONTAL);
			rowgroup.addView(introRow);
			int newRowHeight = (int)((double)h * 0.7);
			totalHeight += (narrow * 2) + newRowHeight;
			
			// The button width, 8 narrow spacings plus five button widths, is 266 at one pixel per
			// dp; adding its own margins of 2 on each side makes 270, exactly five cells of 54.
			button = createButton(narrow * 2 * 4 + w * 5, newRowHeight, narrow, pad, 0);
			button.setBackgroundColor(Color.parseColor(store.getStyleValue("ui.button.chapter-intro", "background-color")));
			
			String colour = store.getStyleValue("ui.button.chapter-intro", "color");
			int colourRGB;
			if (StringUtils.isNotEmpty(colour))
			{
				colourRGB = Color.parseColor(colour);
			}
			else
			{
				colourRGB = Color.BLACK;
			}
			button.setTextColor(colourRGB);
			applyTextStyle(button, "ui.button.chapter-intro");
			button.setText(translate("Chapter_Introduction_Title"));
			button.setTag(INTRO_TAG);
			
			bindChapterClick(button);
			introRow.addView(button);
			buttons.add(button);
		}

		String colour = store.getStyleValue("ui.button.chapter-number", "background-color");
		int numberBackgroundRgb = Color.parseColor(colour);
		
		colour = store.getStyleValue("ui.button.chapter-number", "color");
		int numberTextRgb;
		if (StringUtils.isNotEmpty(colour))
		{
			numberTextRgb = Color.parseColor(colour);
		}
		else
		{
			numberTextRgb = Color.BLACK;
		}

		FontManager fm = FontManager.INSTANCE;
		Typeface typeface = fm.getTypeface(activity, session, "ui.button.chapter-number");
		int fontSize = store.getIntProperty("ui.button.chapter-number", "font-size");
		int style = fm.getTypefaceStyle(session, "ui.button.chapter-number");

		String fontFamily = store.getStyleValue("ui.button.chapter-number", "font-family");
		FontFace font = session.getStore().getFonts().findFontFace(fontFamily, "", "");
		boolean toTheLeft;
		if (font != null)
		{
			toTheLeft = font.isRightToLeft();
		}
		else
		{
			toTheLeft = false;
		}
		 
		// createButton takes this as an int; nonzero selects RelativeLayout parameters.
		int rightToLeft = toTheLeft ? 1 : 0;
		
		List<Chapter> chapters;
		
		// With "hide-empty-chapters" on, only chapters that have content get buttons.
		boolean strictlyNonEmpty = store.hasFeature("hide-empty-chapters");
		if (strictlyNonEmpty)
		{
			chapters = book.getNonEmptyChapters();
		}
		else
		{
			chapters = book.getChapters();
		}
		
		ViewGroup row = null;
		button = null;
		for(int i = 0; i < chapters.size(); i++)
		{
			String number = Integer.toString(chapters.get(i).getNumber());
			String label = store.formatNumber(number);
			ColorButton previousButton;

			// The row continues until five buttons are placed; a new row resets previousButton, so
			// its first button anchors to the edge.
			if (row != null && col != cols)
			{
				previousButton = button;
			}
			else
			{
				if (!toTheLeft)
				{
					row = new LinearLayout(activity);
					((LinearLayout)row).setOrientation(LinearLayout.HORIZONTAL);
				}
				else
				{
					row = new RelativeLayout(activity);
					row.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				}
				rowgroup.addView(row);

				totalHeight += narrow * 2 + h;
				previousButton = null;
				col = 0;
			}

			button = createButton(w, h, narrow, pad, rightToLeft);
			
			// Adding 100 gives each button a unique id, which the LEFT_OF rule below refers to.
			button.setId(i + 100);
				
			button.setBackgroundColor(numberBackgroundRgb);
	
			button.setTextColor(numberTextRgb);
				
			button.setTypeface(typeface, style);
				
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
				
			button.setText(label);
			// The tag keeps the unformatted number, because ChapterClickListener parses it as an
			// integer while the label may use formatted digits.
			button.setTag(number);
			bindChapterClick(button);

			if (toTheLeft)
			{
				// right-to-left rows fill from the right edge
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)button.getLayoutParams();
				// The first button sits against the right edge, and each later one sits to the
				// left of the one before it.
				if (previousButton == null)
				{
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);	
				} 
				else
				{
					lp.addRule(RelativeLayout.LEFT_OF, previousButton.getId());
				}
			}

			row.addView(button);
			buttons.add(button);
			
			col++;
		}

		colour = store.getBackgroundColor();
		int rgb = Color.parseColor(colour);
		
		root.findViewById(ViewIds.insideView).setBackgroundColor(rgb);
		rowgroup.setBackgroundColor(rgb);

		watchLayout((View)rowgroup);
		showPopup(root, Math.min((int)(DisplayUtils.getScreenWidth(activity) * 0.97), totalWidth), totalHeight, Gravity.LEFT);
	}

	/**
	 * Chapter buttons, the introduction included, always get touch highlighting as well as the
	 * click handler.
	 */
	private void bindChapterClick(TextView button)
	{
		bindTouchHighlight(button);
		button.setOnClickListener(new ChapterClickListener(this));
	}
	
	public void showFontSizePopup()
	{
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int width = (int)(DisplayUtils.getScreenWidth(activity) * 0.9);
		int height = dpToPx(100);
		LinearLayout.LayoutParams layoutParams;
		
		View root = inflater.inflate(LayoutIds.popup_fontsize, null);
		LinearLayout layout = (LinearLayout)root.findViewById(ViewIds.insideView);

		AppConfig store = session.getStore();

		SeekBar seek = (SeekBar)root.findViewById(ViewIds.seekBar1);
		// The bar runs from 0 to max minus min; a stored size below the minimum shows as 0.
		seek.setMax(store.getMaxFontSize() - store.getMinFontSize());
		seek.setProgress(Math.max(0, store.getFontSize() - store.getMinFontSize()));
		// The progress is set before the listener is attached, so setting up the bar writes
		// nothing back to the store.
		seek.setOnSeekBarChangeListener(new FontSizeSeekListener(this));

		List<NamedOption> fonts = store.getThemes();
		
		// Theme buttons appear only when there is more than one theme to choose from.
		if (fonts.size() > 1)
		{
			LinearLayout row = new LinearLayout(activity);
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, dpToPx(10), 0, dpToPx(10));
			row.setLayoutParams(layoutParams);
			row.setOrientation(LinearLayout.HORIZONTAL);
			layout.addView(row);
			
			int margin = dpToPx(4);
			int padding = dpToPx(4);
			// The row width is shared evenly between themes less their margins: a 900 px popup at
			// one pixel per dp with three themes gives (900 - 16 - 12 - 10) / 3 - 8 = 279.
			int w = (width - dpToPx(16) - 12 - dpToPx(10)) / fonts.size() - margin*2;
			int h = dpToPx(40);

			height += h;
			for (NamedOption option : fonts)
			{
				ColorButton button = createButton(w, h, margin, padding, 0);
				addFontButton(row, button, option.getName());
			}
		}

		layout.setBackgroundColor(Color.parseColor(store.getBackgroundColor()));
		showPopup(root, width, height, Gravity.RIGHT);
	}
}
