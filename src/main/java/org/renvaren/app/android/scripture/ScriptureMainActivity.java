/*
 * The main screen: a vertical layout of two equally weighted panels, a search panel hidden until
 * search is shown and a page panel that holds a PlaybackFragment for the current book. The
 * project's current book and chapter are the shared state. Pickers, page swipes and search results
 * change them, then showBook or updateTitles bring the screen into line. Fragments report back
 * through the listener interfaces, and onFragmentDestroyed clears the held references. The
 * project's dirty flag is what toggleEditing flips and what onPrepareOptionsMenu reads to show the
 * insert submenu.
 */
package org.renvaren.app.android.scripture;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.renvaren.app.android.common.components.LocalizationManager;
import org.renvaren.app.android.common.components.OnScrollChangedListener;
import org.renvaren.app.android.common.components.OnTextChangedListener;
import org.renvaren.app.android.common.util.DisplayUtils;
import org.renvaren.app.android.scripture.audio.OnFontSizeChangedListener;
import org.renvaren.app.android.scripture.audio.OnFragmentDestroyedListener;
import org.renvaren.app.android.scripture.audio.OnNeedToReloadLibraryListener;
import org.renvaren.app.android.scripture.audio.OnSearchListener;
import org.renvaren.app.android.scripture.audio.PlaybackFragment;
import org.renvaren.app.android.scripture.audio.Refreshable;
import org.renvaren.app.android.scripture.audio.ScriptureFragment;
import org.renvaren.app.android.scripture.audio.SearchFragment;
import org.renvaren.app.android.scripture.audio.SearchPanelListener;
import org.renvaren.app.android.scripture.components.LoadingDialog;
import org.renvaren.app.android.scripture.popup.NavigationListener;
import org.renvaren.app.android.scripture.popup.PageSelectionListener;
import org.renvaren.app.android.scripture.popup.SelectionPopup;
import org.renvaren.app.bible.model.Book;
import org.renvaren.app.bible.model.Chapter;
import org.renvaren.app.bible.model.Project;
import org.renvaren.app.bible.model.VerseSpan;
import org.renvaren.app.lib.scripture.config.AppConfig;

/**
 * Hosts the current book's PlaybackFragment, with the SearchFragment in a panel above it while
 * searching. The action bar holds the book and chapter selectors; the menu holds search, text
 * size, about and, with the editor feature, edit and the marker inserts.
 */
public class ScriptureMainActivity extends FragmentActivity implements OnFragmentDestroyedListener,
		OnNeedToReloadLibraryListener, SearchPanelListener, OnScrollChangedListener, Refreshable,
		OnFontSizeChangedListener, OnTextChangedListener, ViewPager.OnPageChangeListener, OnSearchListener,
		PageSelectionListener, NavigationListener, View.OnClickListener
{
	/**
	 * These are menu item ids. Insert items take MENU_INSERT plus their array index, so the five
	 * inserts use ids 10 to 14, clear of the single items.
	 */
	public static final int MENU_SEARCH = 1;
	public static final int MENU_TEXT_SIZE = 2;
	public static final int MENU_ABOUT = 3;
	public static final int MENU_EDIT = 4;
	public static final int MENU_INSERT = 10;
	/**
	 * Each insert item: its string key, the text it inserts, and whether it starts a new line.
	 */
	static final String[][] INSERT_ITEMS = {
		{ "Editor_Insert_Paragraph", "\\p ", "true" },
		{ "Editor_Insert_Poetry", "\\q1 ", "true" },
		{ "Editor_Insert_SubHeading", "\\s ", "true" },
		{ "Editor_Insert_Footnote", "\\f + \\f*", "true" },
		{ "Editor_Insert_Other", "\\", "false" },
	};
	/**
	 * Set from the application in onCreate and reloadLibrary; a null value there closes the
	 * activity.
	 */
	private Project library;
	/**
	 * Null when no page fragment exists, since onFragmentDestroyed clears it; hence the null
	 * checks before it is used.
	 */
	private PlaybackFragment playbackFragment;
	/**
	 * Non-null only while the search fragment is attached.
	 */
	private SearchFragment searchFragment;
	private SelectionPopup selectionPopup;
	/**
	 * Shown when a search starts and dismissed when it completes.
	 */
	private LoadingDialog searchDialog;
	private FrameLayout searchPanel;
	private FrameLayout pagePanel;
	private TextView bookButton;
	private TextView chapterButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		library = ((ScriptureApplication) getApplication()).getLibrary();
		// The project could not be read, so there is nothing to show.
		if (library == null)
		{
			finish();
			return;
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// Both panels have height 0 and weight 1, so they split the height while search is
		// visible; with search set to GONE, the page panel takes all of it.
		searchPanel = addPanel(root);
		searchPanel.setVisibility(View.GONE);
		pagePanel = addPanel(root);
		setContentView(root);
		setupActionBar();
		// The action bar and its selectors must exist before showBook, because updateTitles writes
		// into them.
		showBook();
	}

	private FrameLayout addPanel(LinearLayout root)
	{
		FrameLayout panel = new FrameLayout(this);
		// Fragment transactions address the panels by id, so each panel needs its own generated
		// id.
		panel.setId(View.generateViewId());
		root.addView(panel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		return panel;
	}

	private void setupActionBar()
	{
		ActionBar bar = getActionBar();
		LinearLayout selectors = new LinearLayout(this);
		bookButton = addSelector(selectors, "ui.selector.book");
		chapterButton = addSelector(selectors, "ui.selector.chapter");
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		bar.setCustomView(selectors);
		applyBarColors();
	}

	private TextView addSelector(LinearLayout selectors, String style)
	{
		TextView selector = new TextView(this);
		FontManager.INSTANCE.applyFont(library, selector, style, this);
		int padding = DisplayUtils.dpToPixels(this, 8);
		selector.setPadding(padding, padding, padding, padding);
		// Both selectors share this activity as their listener, and onClick tells them apart.
		selector.setOnClickListener(this);
		selectors.addView(selector);
		return selector;
	}

	private void applyBarColors()
	{
		AppConfig store = library.getStore();
		// The colours come from the ui.bar.action style; onPrevious calls this again after a theme
		// change.
		getActionBar().setBackgroundDrawable(DisplayUtils.createGradientDrawable(
				store.getStyleValue("ui.bar.action", "color-top"), store.getStyleValue("ui.bar.action", "color-bottom")));
	}

	/**
	 * The book's name and the chapter number, or the introduction symbol on the introduction.
	 */
	private void updateTitles()
	{
		Book book = library.getCurrentBook();
		Chapter chapter = library.getCurrentChapter();
		// An empty main title falls back to the book id.
		bookButton.setText(book.getMainTitle().length() > 0 ? book.getMainTitle() : book.getBookId());
		// A null current chapter means the introduction; a chapter number goes through the store's
		// formatNumber before it is shown.
		chapterButton.setText(chapter != null ? library.getStore().formatNumber(Integer.toString(chapter.getNumber()))
				: LocalizationManager.INSTANCE.getString("Chapter_Introduction_Symbol"));
	}

	/**
	 * Shows the current book's pager at its current chapter.
	 */
	private void showBook()
	{
		// Each call makes a new fragment for the book id and replaces whatever the page panel
		// held.
		playbackFragment = PlaybackFragment.newInstance(library.getCurrentBook().getBookId());
		getSupportFragmentManager().beginTransaction().replace(pagePanel.getId(), playbackFragment).commit();
		updateTitles();
	}

	/**
	 * The chapters that have pages, as PlaybackFragment lists them.
	 */
	private List<Chapter> getPassages(Book book)
	{
		// With hide-empty-chapters, chapters without content are dropped, which shifts page
		// positions, so onBookSelected and onPageSelected must both use this same list.
		return (library.getStore().hasFeature("hide-empty-chapters") ? book.getNonEmptyChapters() : book.getChapters());
	}

	private SelectionPopup createPopup()
	{
		// Only one popup is open at a time: an open one is dismissed before a new one is made.
		if (selectionPopup != null)
			selectionPopup.dismiss();
		selectionPopup = new SelectionPopup(this, library, pagePanel);
		// The offset places the popup below the action bar.
		selectionPopup.setTopOffset(getActionBar().getHeight());
		return selectionPopup;
	}

	/**
	 * The book selector opens the book picker, the chapter selector the chapter picker.
	 */
	@Override
	public void onClick(View view)
	{
		if (view == bookButton)
			createPopup().showBookPopup("list".equals(library.getStore().getSettings().getValue("book-select")));
		else
			createPopup().showChapterPopup();
	}

	@Override
	public void onBookSelected(int pageIndex)
	{
		// pageIndex indexes the first volume's list of books.
		Book book = library.getFirstVolume().getBooks().get(pageIndex);
		// A book with no chapters has not been read yet, so the first selection loads it from the
		// assets.
		if (!book.hasChapters())
			AudioManager.INSTANCE.loadBook(book);
		// The old book's player is released before the switch, so its audio does not carry over.
		if (playbackFragment != null)
			playbackFragment.releasePlayer();
		library.setCurrentBook(book);
		List<Chapter> chapters = getPassages(book);
		// A book with no listed chapters opens on the introduction, which a null chapter stands
		// for.
		library.setCurrentChapter(chapters.isEmpty() ? null : chapters.get(0));
		showBook();
	}

	/**
	 * pageId is a chapter number, or 0 for the introduction.
	 */
	@Override
	public void onPageChanged(int pageId)
	{
		// Any other id is looked up as a chapter number in the current book.
		library.setCurrentChapter(pageId == 0 ? null : library.getCurrentBook().findChapter(pageId));
		playbackFragment.scrollToCurrentChapter();
		updateTitles();
	}

	/**
	 * The inverse of PlaybackFragment.getChapterPosition: the page's chapter becomes current and
	 * its audio is prepared.
	 */
	@Override
	public void onPageSelected(int position)
	{
		Book book = library.getCurrentBook();
		List<Chapter> chapters = getPassages(book);
		// Right to left with 5 chapters and an introduction gives 6 pages: position 0 becomes 6 -
		// 0 - 1 = 5, then 4 after the introduction step, which is the last chapter. Left to right,
		// position 0 becomes -1, the introduction.
		int index = position;
		if (library.getStore().isRightToLeft())
			index = chapters.size() + (book.hasIntroduction() ? 1 : 0) - position - 1;
		if (book.hasIntroduction())
			index--;
		// Any index outside the list, including -1, selects the introduction.
		library.setCurrentChapter(index >= 0 && index < chapters.size() ? chapters.get(index) : null);
		updateTitles();
		if (playbackFragment != null)
		{
			// The old chapter's player is released and the new chapter's audio is started.
			playbackFragment.releasePlayer();
			playbackFragment.play();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	/**
	 * The current chapter's page has loaded: its audio is prepared unless a page change already
	 * did that.
	 */
	@Override
	public void refresh()
	{
		if (playbackFragment != null)
		{
			// Playback starts here only when no player exists yet, as on first load; otherwise a
			// page change has already started one.
			if (((ScriptureApplication) getApplication()).getMediaPlayer() == null)
				playbackFragment.play();
			// Neighbouring pages are prepared after every page load.
			playbackFragment.prepareAdjacentPages();
		}
	}

	@Override
	public void onFontSizeChanged()
	{
		// Runs the same adjacent-page preparation as refresh.
		if (playbackFragment != null)
			playbackFragment.prepareAdjacentPages();
	}

	/**
	 * The text size popup's seek bar moved.
	 */
	@Override
	public void onNext()
	{
		// Handled exactly like a font size change.
		onFontSizeChanged();
	}

	/**
	 * A colour theme was chosen: the bar, the pages, the audio controls and search take it.
	 */
	@Override
	public void onPrevious()
	{
		applyBarColors();
		if (playbackFragment != null)
			playbackFragment.refreshPages();
		// Search colours are applied only while no results are listed.
		if (searchFragment != null && !library.hasSearchResults())
			searchFragment.applyColors();
	}

	/**
	 * A scroll of the page closes its footnote popup.
	 */
	@Override
	public void onScrollChanged(int x, int y)
	{
		// Nothing happens unless a popup is showing.
		if (playbackFragment != null && playbackFragment.isPopupShowing())
			playbackFragment.refreshCurrentPage();
	}

	@Override
	public void showSearch()
	{
		// The search fragment is made once and reused while it exists; hideSearch removes it.
		if (searchFragment == null)
		{
			searchFragment = new SearchFragment();
			getSupportFragmentManager().beginTransaction().replace(searchPanel.getId(), searchFragment).commit();
		}
		searchPanel.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideSearch()
	{
		if (searchFragment != null)
		{
			// Removing the fragment, not just hiding the panel, makes the next showSearch start a
			// new one.
			getSupportFragmentManager().beginTransaction().remove(searchFragment).commit();
			searchFragment = null;
		}
		searchPanel.setVisibility(View.GONE);
	}

	@Override
	public void onSearchStarting()
	{
		// The dialog is kept so that onSearchComplete can dismiss it.
		searchDialog = LoadingDialog.show(this);
	}

	@Override
	public void onSearchComplete()
	{
		if (searchDialog != null)
			searchDialog.dismiss();
	}

	/**
	 * Opens the result's chapter; its verse, held as the query, is highlighted once the page loads.
	 */
	@Override
	public void onResultSelected(int position)
	{
		// position indexes the project's search results.
		VerseSpan verse = library.getSearchResults().get(position).getReference();
		// The book is looked up in the first volume by the reference's book code.
		Book book = library.getFirstVolume().findBookById(verse.getBookCode());
		if (playbackFragment != null)
			playbackFragment.releasePlayer();
		library.setCurrentBook(book);
		library.setCurrentChapter(book.findChapter(verse.getChapter()));
		library.setQuery(verse.getVerseRange());
		// Search closes before the book is shown, so the page panel gets the full height.
		hideSearch();
		showBook();
	}

	@Override
	public void onTextChanged()
	{
		// Any text change marks the project dirty, the same flag toggleEditing reads.
		library.setDirty(true);
	}

	@Override
	public void onFragmentDestroyed(ScriptureFragment fragment)
	{
		// These are identity checks, so only the reference that is still held gets cleared, even
		// when a replaced fragment is destroyed later.
		if (fragment == playbackFragment)
			playbackFragment = null;
		if (fragment == searchFragment)
			searchFragment = null;
	}

	@Override
	public void reloadLibrary()
	{
		// Fragments call this; getLibrary retries the load if it failed before.
		library = ((ScriptureApplication) getApplication()).getLibrary();
		if (library == null)
			finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		AppConfig store = library.getStore();
		LocalizationManager strings = LocalizationManager.INSTANCE;
		// Search is added only with the search feature, and About only when the about options are
		// enabled.
		if (store.hasFeature("search"))
			menu.add(Menu.NONE, MENU_SEARCH, Menu.NONE, strings.getString("Menu_Search"));
		menu.add(Menu.NONE, MENU_TEXT_SIZE, Menu.NONE, strings.getString("Menu_Text_Size"));
		if (library.getAbout().isEnabled())
			menu.add(Menu.NONE, MENU_ABOUT, Menu.NONE, strings.getString("Menu_About"));
		if (store.hasFeature("editor"))
		{
			menu.add(Menu.NONE, MENU_EDIT, Menu.NONE, strings.getString("Menu_Edit"));
			SubMenu insert = menu.addSubMenu(strings.getString("Editor_Insert"));
			// Item ids run upward from MENU_INSERT in array order, which onOptionsItemSelected
			// relies on.
			for (int i = 0; i < INSERT_ITEMS.length; i++)
				insert.add(Menu.NONE, MENU_INSERT + i, Menu.NONE, strings.getString(INSERT_ITEMS[i][0]));
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The insert items show only while editing.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		for (int i = 0; i < menu.size(); i++)
		{
			// Only the insert submenu carries a submenu here, so only it is shown or hidden.
			if (menu.getItem(i).hasSubMenu())
				menu.getItem(i).setVisible(library.isDirty());
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		// Insert ids out of range, or any insert while no page fragment exists, fall through to
		// the superclass; id 11 inserts the poetry marker at the start of a new line.
		if (id == MENU_SEARCH)
		{
			// A new search starts from an empty entry rather than the last results
			library.initSearchResults();
			// Hiding first removes any old search fragment, so showSearch makes a new one.
			hideSearch();
			showSearch();
		}
		else if (id == MENU_TEXT_SIZE)
			createPopup().showFontSizePopup();
		else if (id == MENU_ABOUT)
			createPopup().showAboutPopup();
		else if (id == MENU_EDIT)
			toggleEditing();
		else if (id >= MENU_INSERT && id < MENU_INSERT + INSERT_ITEMS.length && playbackFragment != null)
			playbackFragment.highlightPage(INSERT_ITEMS[id - MENU_INSERT][1], Boolean.parseBoolean(INSERT_ITEMS[id - MENU_INSERT][2]));
		else
			return super.onOptionsItemSelected(item);
		// Every handled id reports the selection as consumed.
		return true;
	}

	/**
	 * Editing locks the pager on the current page's editor; ending it saves the text and shows the
	 * page again.
	 */
	private void toggleEditing()
	{
		// When the project is not dirty, editing is off: the flag is set and the pager is locked
		// on the current page.
		if (!library.isDirty())
		{
			library.setDirty(true);
			playbackFragment.lockPager();
		}
		else
		{
			playbackFragment.unlockPager();
			library.setDirty(false);
		}
		// Rebuilds the menu so that onPrepareOptionsMenu shows or hides the insert submenu.
		invalidateOptionsMenu();
	}

	@Override
	public void onBackPressed()
	{
		// Back first closes an open search panel; the default handling runs only when the panel is
		// hidden.
		if (searchPanel.getVisibility() == View.VISIBLE)
			hideSearch();
		else
			super.onBackPressed();
	}
}
