/*
 * Covers reading: the HTML built for a chapter page, a second volume shown beside the first, and
 * paging through a book by swipe or by setting the pager item. It also covers the popups opened
 * from links in the page. The pager lists the introduction first and skips empty chapters unless
 * the hide-empty-chapters feature is false; a right-to-left font reverses the pager order.
 */
package in.zalvelor.bible.mal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.android.common.components.CustomViewPager;
import org.renvaren.app.android.common.components.CustomisedWebView;
import org.robolectric.RobolectricTestRunner;

/** J2 reading a page (one volume, or two side by side), J3 paging through a book, J6 the note and glossary popups. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
  /** A finger drawn across the pager from fromX to toX. */
  static void swipe(CustomViewPager pager, float fromX, float toX) {
    // All events share the same down time t, and the five moves are 10 ms apart and evenly spaced;
    // a swipe from 0.9 to 0.1 of the width moves 0.16 of the width per step.
    long t = SystemClock.uptimeMillis();
    float y = pager.getHeight() / 2f;
    pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
    for (int i = 1; i <= 5; i++)
      pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y, 0));
    pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
    // Gives the pager's settling scroll a second of looper time before the final frames are
    // computed.
    AppDriver.idleFor(1000);
    // the settled scroll, as the next two frames drawn would compute it
    pager.computeScroll();
    pager.computeScroll();
    AppDriver.idle();
  }

  @Test public void chapterPageHasVersesHeadingsAndParagraphs() {
    String html = AppDriver.html(AppDriver.chapterView(AppDriver.start()));
    assertTrue(html.contains("<sup><span class=\"v\">1</span></sup>"));
    // A verse segment label such as 4a is rendered like a plain verse number.
    assertTrue(html.contains("<sup><span class=\"v\">4a</span></sup>"));
    assertTrue(html.contains("<div class=\"s\">"));
    assertTrue(html.contains("<div class=\"p\"><div id=\"1\" style=\"display:inline\">"));
    assertTrue(html.contains("<div class=\"q2\">"));
  }

  @Test public void secondVolumeVersesShowBesideTheFirst() {
    // The second volume is added before start, so pages render with the multiple body class and
    // the second volume's text in lang2 elements.
    AppDriver.library().addVolume("fr", "2").addBook("MRK").setLongTitle("MRK.usfm");
    String html = AppDriver.html(AppDriver.chapterView(AppDriver.start()));
    assertTrue(html.contains("<body class=\"multiple\">"));
    assertTrue(html.contains("<div class=\"lang2\"><span class=\"lang2\">Here begins the good news"));
  }

  @Test public void introductionIsTheBooksFirstPage() {
    AppMainActivity main = AppDriver.start();
    AppDriver.pager(main).setCurrentItem(0);
    AppDriver.idle();
    String html = AppDriver.html(AppDriver.chapterView(main));
    assertTrue(html.contains("About This Book"));
    assertFalse(html.contains("class=\"v\""));
    assertNull(AppDriver.library().getCurrentChapter());
    // The chapter selector shows "i" for the introduction.
    assertEquals("i", AppDriver.selector(main, 1).getText().toString());
  }

  @Test public void swipeMakesNextNonEmptyChapterCurrent() {
    AppMainActivity main = AppDriver.start();
    CustomViewPager pager = AppDriver.pager(main);
    swipe(pager, pager.getWidth() * 0.9f, pager.getWidth() * 0.1f);
    // chapter 2 is empty, so the page after chapter 1 is chapter 3
    assertEquals(2, pager.getCurrentItem());
    assertEquals(3, AppDriver.library().getCurrentChapter().getNumber());
    assertEquals("3", AppDriver.selector(main, 1).getText().toString());
    assertTrue(AppDriver.html(AppDriver.chapterView(main)).contains("Part Three"));
  }

  @Test public void emptyChaptersGetPagesWhenNotHidden() {
    AppDriver.library().getStore().setFeature("hide-empty-chapters", "false");
    AppMainActivity main = AppDriver.start();
    // With the feature off there are four pages: the introduction and chapters 1 to 3.
    assertEquals(4, AppDriver.pager(main).getAdapter().getCount());
    AppDriver.pager(main).setCurrentItem(2);
    AppDriver.idle();
    assertEquals(2, AppDriver.library().getCurrentChapter().getNumber());
  }

  @Test public void rightToLeftFontReversesPageOrder() {
    AppDriver.library().getStore().getFonts().findFontFace("font1", "", "").setDeclaration("direction", "rtl");
    AppMainActivity main = AppDriver.start();
    CustomViewPager pager = AppDriver.pager(main);
    // Chapter 1 stays at item 1, but the ends swap: item 0 is now chapter 3 and item 2 is the
    // introduction.
    assertEquals(1, pager.getCurrentItem());
    pager.setCurrentItem(0);
    AppDriver.idle();
    assertEquals(3, AppDriver.library().getCurrentChapter().getNumber());
    pager.setCurrentItem(2);
    AppDriver.idle();
    assertNull(AppDriver.library().getCurrentChapter());
    assertTrue(AppDriver.html(AppDriver.chapterView(main)).contains("About This Book"));
  }

  /**
   * The popup holds its text in the first CustomisedWebView of its content.
   */
  static String popupHtml() {
    WebView view = AppDriver.find(AppDriver.popup().getContentView(), CustomisedWebView.class).get(0);
    return AppDriver.html(view);
  }

  @Test public void noteLinksOpenPopupsWithTheirText() {
    AppMainActivity main = AppDriver.start();
    WebView page = AppDriver.chapterView(main);
    String html = AppDriver.html(page);
    assertTrue(html.contains("<a href=\"F-0\">") && html.contains("<a href=\"X-0\">"));
    // The test calls the page's WebViewClient directly with the asset URL a tapped link would
    // load, and the client opens the popup instead of navigating.
    shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/F-0");
    assertTrue(AppDriver.popup().isShowing());
    assertTrue(popupHtml().contains("Some old copies name only one prophet here."));
    shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/X-0");
    assertTrue(popupHtml().contains("<span class=\"xt\">Ruth 2:1</span>"));
    int glossary = html.indexOf("\">baptism</a>");
    // The glossary href is recovered by searching back from the linked word to the nearest "G-",
    // which gives everything up to the closing quote of the href.
    String link = html.substring(html.lastIndexOf("G-", glossary), glossary);
    shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/" + link);
    assertTrue(popupHtml().contains("A washing with water that shows a person has turned back to God."));
  }

  @Test public void scrollingThePageClosesItsPopup() {
    AppMainActivity main = AppDriver.start();
    WebView page = AppDriver.chapterView(main);
    shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/F-0");
    assertTrue(AppDriver.popup().isShowing());
    // Any scroll of the page closes an open popup.
    page.scrollTo(0, 40);
    assertFalse(AppDriver.popup().isShowing());
  }
}
