/*
 * Search screen that lets the user type a query, insert characters from configured suggestion
 * buttons and list matching verses. onCreateView flips the ViewSwitcher straight to the results
 * list when the library already holds results. Otherwise it builds the entry views, and onStart
 * and onResume then add the suggestion buttons, focus the entry and show the keyboard under the
 * same condition. performSearch, reached through SearchClickListener and
 * SearchEditorActionListener, stores a SearchQuery on the library, switches to the list and starts
 * a SearchTask. That task fills resultAdapter and reports to the host through listener.
 */
package org.renvaren.app.android.scripture.audio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import org.renvaren.app.android.common.components.SuggestionButton;
import org.renvaren.app.android.scripture.FontManager;
import org.renvaren.app.android.scripture.LayoutIds;
import org.renvaren.app.android.scripture.ViewIds;
import org.renvaren.app.android.scripture.adapter.SearchResultsAdapter;
import org.renvaren.app.lib.common.model.SearchQuery;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.scripture.config.AppConfig;

import java.util.List;
import java.util.regex.Pattern;

public class SearchFragment extends ScriptureFragment
{
	/**
	 * Package-visible so SearchItemClickListener can forward taps to the host.
	 */
	OnSearchListener listener;
	/**
	 * Package-visible so SuggestionClickListener can edit the text and cursor.
	 */
	EditText searchEntry;

	private void attachButtonListener()
	{
		searchButton.setOnClickListener(new SearchClickListener(this));
	}

	private void attachEditorListener()
	{
		searchEntry.setOnEditorActionListener(new SearchEditorActionListener(this));
	}

	private void attachListListener()
	{
		if (resultList != null)
		{
			// Blocks focus in row children so that taps reach the list's item click listener.
			resultList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			resultList.setOnItemClickListener(new SearchItemClickListener(this));
		}
	}

	private void attachSuggestionListener(SuggestionButton button)
	{
		button.setOnClickListener(new SuggestionClickListener(this));
	}

	final void performSearch() {
		// The keyboard is hidden even when the entry is blank and nothing else happens.
		hideKeyboard();

		// Whitespace-only input is ignored, since the text is trimmed before the check.
		if (StringUtils.isNotEmpty(searchEntry.getText()
						.toString().trim()))
		{
			SearchQuery query = buildSearchQuery();
			// The query must be on the library before SearchTask starts, because findMatches reads
			// it from there.
			library.setSearchQuery(query);
			library.initSearchResults();
			viewSwitcher.showNext();
			View view = getView();
			// showResults creates resultAdapter on first use, before it is handed to the task
			// below.
			showResults(view);
			
			SearchTask searchTask = new SearchTask();
			searchTask.setLibrary(getLibrary());
			searchTask.setAdapter(resultAdapter);
			searchTask.setListener(listener);
			// The host is told before execute, so it hears of the start before any result arrives.
			listener.onSearchStarting();
			searchTask.execute();
		}
	}

	private SearchQuery buildSearchQuery() {
		SearchQuery query = new SearchQuery();
		query.setText(searchEntry.getText().toString().trim());
		String highlightPattern = buildHighlightPattern(query.getText());
		query.setPattern(highlightPattern);
		query.setWholeWords(wholeWordsBox.isChecked());
		// Matching ignores case across Unicode letters, so "love" also finds "LOVE" and "Love".
		query.setFlags(Pattern.UNICODE_CASE
						| Pattern.CASE_INSENSITIVE);
		return query;
	}

	/**
	 * SearchTask relies on these group numbers. In whole-word mode, group 1 is the leading
	 * boundary (start, whitespace or "("), group 2 the text, and group 3 the trailing boundary
	 * (end, whitespace, . , ! ? or ")"). Otherwise group 1 is the text. For example, "love" in "
	 * love," gives " ", "love", ",". The text is quoted, so its punctuation matches as typed.
	 */
	private String buildHighlightPattern(String searchText) {
		searchText = Pattern.quote(searchText);
		// With whole words on, "love" matches in "(love)" with groups "(", "love", ")", but not in
		// "beloved".
		return (wholeWordsBox.isChecked() ? "(^|\\s|\\()(" + searchText
						+ ")($|\\s|\\.|,|!|\\?|\\))" : "(" + searchText + ")");
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the entry's window token, so searchEntry must have been found in setupViews.
		imm.hideSoftInputFromWindow(searchEntry.getWindowToken(), 0);
	}

	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
								Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchEntry, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Needs setupViews to have found the views and loaded entryTypeface; Color.parseColor throws
	 * IllegalArgumentException on a value it doesn't recognise.
	 */
	public void applyColors() {
		FontManager.INSTANCE.applyFont(library, searchEntry,
						"ui.search.entry-text", entryTypeface);

		int buttonColor = Color.parseColor(getSettings().getStyleValue("ui.search.button",
						"background-color"));
		searchButton.setBackgroundColor(buttonColor);
		FontManager.INSTANCE.applyFont(library, searchButton, "ui.search.button",
						entryTypeface);

		int bgColor = Color.parseColor(getSettings().getBackgroundColor());
		rootView.setBackgroundColor(bgColor);
	}

	/**
	 * Builds one SuggestionButton per string from the configuration's input buttons, each sending
	 * its text to the entry through SuggestionClickListener.
	 */
	protected void populateSuggestionButtons()
	{
		AppConfig config = getLibrary().getStore();
		List<String> buttonStrings = config
						.getInputButtons();
		if (buttonStrings != null)
		{
			// buttonBar is only set when the "search-input-buttons" feature is on, so otherwise no
			// buttons are built.
			if (buttonBar != null)
			{
				// Sizes are in dp and converted for the screen: 3 dp margins, no padding and a
				// fixed 35 dp width.
				int buttonMargin = toPixels(3);
				int buttonPadding = toPixels(0);
				int buttonWidth = toPixels(35);

				// Build the buttons if they don't already
				// exist.
				if (buttonBar.getChildCount() == 0)
				{
					for (int i = 0; i < buttonStrings.size(); i++)
					{
						SuggestionButton btn = new SuggestionButton(getActivity());
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										buttonWidth,
										LinearLayout.LayoutParams.WRAP_CONTENT);
						params.setMargins(buttonMargin, buttonMargin,
										buttonMargin, buttonMargin);
						btn.setLayoutParams(params);
						btn.setPadding(buttonPadding, buttonPadding,
										buttonPadding, buttonPadding);
						btn.setSingleLine();
						btn.setGravity(Gravity.CENTER_VERTICAL
										| Gravity.CENTER_HORIZONTAL);
						FontManager.INSTANCE.applyFont(library, btn,
										"ui.search.buttons", buttonTypeface);
						String fgColor = library.getStore().getStyleValue(
										"ui.search.buttons", "color");
						// An empty style value falls back to white text.
						if (StringUtils.isEmpty(fgColor))
						{
							fgColor = "#FFFFFF";
						}
						btn.setTextColor(Color.parseColor(fgColor));
						String bgColor = library.getStore()
										.getStyleValue(
														"ui.search.buttons",
														"background-color");
						if (StringUtils.isEmpty(bgColor))
						{
							// An empty style value falls back to a grey background.
							bgColor = "#808080";
						}
						btn.setBackgroundColor(Color.parseColor(bgColor));
						
						String buttonString = buttonStrings.get(i);
						btn.setText(buttonString);
						// Ids follow list order, 0 for the first string, 1 for the next.
						btn.setId(i);
						buttonBar.addView(btn);
						attachSuggestionListener(btn);
					}
				}
			}
		}
		
		// Runs even when no buttons are built, so the entry still gets its configured typeface.
		if ((entryTypeface != null) && (searchEntry != null))
		{
			searchEntry.setTypeface(entryTypeface);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
					Bundle savedInstanceState)
	{
		rootView = inflater.inflate(LayoutIds.fragment_search, container,
						false);

		viewSwitcher = (ViewSwitcher) rootView
						.findViewById(ViewIds.viewSwitcher);
		// When results already exist, setupViews is skipped and the entry views stay unset;
		// onStart and onResume check the same condition before using them.
		if (getLibrary().hasSearchResults())
		{
			viewSwitcher.showNext();
			showResults(rootView);
		}
		else
		{
			setupViews(rootView);
		}
		
		return rootView;
	}

	@Override
	public void onAttach(Activity activity)
	{
		// super stores the activity and checks the base listener interfaces before this cast.
		super.onAttach(activity);
		try
		{
			listener = (OnSearchListener) activity;
		}
		catch (ClassCastException cce)
		{
			throw new ClassCastException(activity.toString()
							+ " must implement OnSearchListener");
		}
	}

	public void setupViews(View rootView)
	{
		// Both typefaces are loaded first because applyColors and populateSuggestionButtons use
		// them.
		entryTypeface = FontManager.INSTANCE.getTypeface(getScriptureApp(),
						getLibrary(), "ui.search.entry-text");
		buttonTypeface = FontManager.INSTANCE.getTypeface(getScriptureApp(),
						getLibrary(), "ui.search.buttons");
		
		searchEntry = (EditText) rootView.findViewById(ViewIds.edtSearch);
		searchEntry.setHint(getLocalizedString("Search_Text_Hint"));
		attachEditorListener();

		searchButton = (Button) rootView.findViewById(ViewIds.btnSearch);
		searchButton.setText(getLocalizedString("Search"));
		attachButtonListener();
		wholeWordsBox = (CheckBox) rootView
						.findViewById(ViewIds.chkWholeWords);
		// With the feature off the checkbox is hidden.
		if (!getSettings().hasFeature(
						"search-whole-words"))
		{
			wholeWordsBox.setVisibility(View.GONE);
		}
		else
		{
			wholeWordsBox.setText(getLocalizedString("Search_Match_Whole_Words"));
		}
		if (getSettings().hasFeature("search-input-buttons"))
		{
			buttonBar = (LinearLayout) rootView.findViewById(ViewIds.barButtons);
		}
		applyColors();
	}

	public void showResults(View view)
	{
		resultList = (ListView) view.findViewById(ViewIds.lstView);
		// The adapter is made once and reused, so a later search adds to the same instance that
		// SearchTask fills.
		if (resultAdapter == null)
		{
			resultAdapter = new SearchResultsAdapter(getActivity(),
							getLibrary(), getLibrary().getSearchResults());
		}
		resultList.setAdapter(resultAdapter);
		attachListListener();
		
		// The same configured background is set on both the passed view and the list.
		int bgColor = Color.parseColor(getSettings().getBackgroundColor());

		view.setBackgroundColor(bgColor);
		resultList.setBackgroundColor(bgColor);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Suggestion buttons are only needed on the entry page, which is shown only when there are
		// no results.
		if (!getLibrary().hasSearchResults())
		{
			populateSuggestionButtons();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (!getLibrary().hasSearchResults())
		{
			// Focus is requested before showSoftInput so the keyboard attaches to the entry.
			searchEntry.setFocusableInTouchMode(true);
			searchEntry.requestFocus();
			showKeyboard();
		}
	}

	/**
	 * Page 0 holds the entry form and page 1 the results; showNext moves from the first to the
	 * second.
	 */
	private ViewSwitcher viewSwitcher;
	private LinearLayout buttonBar = null;
	private SearchResultsAdapter resultAdapter;
	private View rootView;
	private CheckBox wholeWordsBox;
	private ListView resultList;
	private Typeface buttonTypeface, entryTypeface;
	private Button searchButton;
}
