/*
 * Opens search from the options menu and checks the results list: one row per matching verse with
 * the match in bold and underline, and the whole-word option dropping partial matches. It also
 * checks that a blank entry searches nothing, that the suggestion buttons insert their text at the
 * caret, and that choosing a result opens its chapter with the verse highlighted. The search runs
 * behind a dialog, so the search helper polls until the dialog closes.
 */
package in.zalvelor.bible.mal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewSwitcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.android.scripture.ScriptureMainActivity;
import org.renvaren.app.bible.model.VerseText;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J8: search from the menu, its results, and a chosen result. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
  /**
   * Starts the app and opens search from the menu.
   */
  static AppMainActivity openSearch() {
    AppMainActivity main = AppDriver.start();
    AppDriver.menu(main, ScriptureMainActivity.MENU_SEARCH);
    return main;
  }

  /** Types the words, ticks whole words or not, taps Search and waits for the results. */
  static ListView search(AppMainActivity main, String words, boolean wholeWords) throws InterruptedException {
    ((EditText) main.findViewById(R.id.edtSearch)).setText(words);
    ((CheckBox) main.findViewById(R.id.chkWholeWords)).setChecked(wholeWords);
    main.findViewById(R.id.btnSearch).performClick();
    // Waits up to 200 rounds of 10 ms for the latest dialog, shown while the search runs, to
    // close, idling the looper so its result can be posted.
    for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
      Thread.sleep(10);
      AppDriver.idle();
    }
    return main.findViewById(R.id.lstView);
  }

  /**
   * Formats a result row as book code, chapter:verse range, then the verse text with its match
   * markup.
   */
  static String result(ListView list, int position) {
    VerseText found = (VerseText) list.getAdapter().getItem(position);
    return found.getReference().getBookCode() + " " + found.getReference().getChapter() + ":"
        + found.getReference().getVerseRange() + " " + found.getText();
  }

  @Test public void searchListsEachVerseWithTheWordMarked() throws Exception {
    // The match ignores case: "john" finds "John", and each row marks the text as found.
    ListView list = search(openSearch(), "john", false);
    assertEquals(2, list.getAdapter().getCount());
    assertEquals("MRK 1:4 4a So <b><u>John</u></b> came into the desert and told people to change their ways"
        + " and receive baptism as a sign of it.", result(list, 0));
    assertTrue(result(list, 1).startsWith("MRK 1:6 People came from every town nearby, and <b><u>John</u></b>"));
  }

  @Test public void wholeWordsDropsPartialMatches() throws Exception {
    // Without whole words, "wash" also matches inside longer words, giving 4 rows instead of 2.
    assertEquals(4, search(openSearch(), "wash", false).getAdapter().getCount());
    ListView list = search(openSearch(), "wash", true);
    assertEquals(2, list.getAdapter().getCount());
    assertEquals("MRK 1:5 I <b><u>wash</u></b> you with water,", result(list, 0));
  }

  @Test public void punctuationMatchesAsTyped() throws Exception {
    // Punctuation stays part of the term, so "it." matches only where a full stop follows.
    ListView list = search(openSearch(), "it.", false);
    assertEquals(2, list.getAdapter().getCount());
    assertTrue(result(list, 0).endsWith("as a sign of <b><u>it.</u></b>"));
  }

  @Test public void emptyEntrySearchesNothing() {
    AppMainActivity main = openSearch();
    ((EditText) main.findViewById(R.id.edtSearch)).setText("   ");
    main.findViewById(R.id.btnSearch).performClick();
    AppDriver.idle();
    assertEquals(0, ((ViewSwitcher) main.findViewById(R.id.viewSwitcher)).getDisplayedChild());
    assertFalse(AppDriver.library().hasSearchResults());
  }

  @Test public void suggestionButtonInsertsItsText() {
    AppMainActivity main = openSearch();
    LinearLayout buttons = main.findViewById(R.id.barButtons);
    assertEquals(5, buttons.getChildCount());
    EditText entry = main.findViewById(R.id.edtSearch);
    entry.setText("abc");
    entry.setSelection(1);
    buttons.getChildAt(1).performClick();
    assertEquals("a\u00e9bc", entry.getText().toString());
    assertEquals(2, entry.getSelectionStart());
  }

  @Test public void chosenResultOpensItsChapterWithTheVerseHighlighted() throws Exception {
    AppMainActivity main = openSearch();
    ListView list = search(main, "Boaz", false);
    View row = list.getAdapter().getView(0, null, list);
    // Choosing a row closes the search view and opens the verse's book and chapter.
    list.performItemClick(row, 0, 0);
    AppDriver.idle();
    assertNull(main.findViewById(R.id.lstView));
    assertEquals("RUT", AppDriver.library().getCurrentBook().getBookId());
    assertEquals(2, AppDriver.library().getCurrentChapter().getNumber());
    String script = shadowOf(AppDriver.pageLoaded(main)).getLastLoadedUrl();
    // the verse, held as the query, is coloured and then scrolled into view: the last script
    assertEquals("1", AppDriver.library().getQuery());
    assertTrue(script.contains("JsInterface.scrollToYPos") && script.endsWith("})('1')"));
  }

  /**
   * One tap: down and up at the same point, 50 ms apart.
   */
  static void tap(View.OnTouchListener touch, WebView page, long at) {
    touch.onTouch(page, MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 100, 100, 0));
    touch.onTouch(page, MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 100, 100, 0));
  }

  @Test public void doubleTapShowsSearchAndATapHidesIt() {
    AppMainActivity main = AppDriver.start();
    WebView page = AppDriver.chapterView(main);
    View.OnTouchListener touch = shadowOf(page).getOnTouchListener();
    long now = SystemClock.uptimeMillis();
    tap(touch, page, now);
    // Two taps 150 ms apart count as a double tap and open search.
    tap(touch, page, now + 150);
    AppDriver.idle();
    assertNotNull(main.findViewById(R.id.edtSearch));
    // A lone tap a second later cannot pair with the earlier ones; the search view is gone only
    // after the clock moves on 1500 ms.
    tap(touch, page, SystemClock.uptimeMillis() + 1000);
    AppDriver.idleFor(1500);
    assertNull(main.findViewById(R.id.edtSearch));
  }
}
