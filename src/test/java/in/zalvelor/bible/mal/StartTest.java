/*
 * Checks that the app opens on the first book's first chapter, by its heading, its chapter number
 * and the two selector texts.
 */
package in.zalvelor.bible.mal;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the launcher opens the main activity on the first book's first chapter. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Test public void startShowsFirstBooksFirstChapter() {
    AppMainActivity main = AppDriver.start();
    String html = AppDriver.html(AppDriver.chapterView(main));
    assertTrue(html.contains("The Messenger in the Desert"));
    assertTrue(html.contains("<span class=\"c\">1</span>"));
    assertEquals("Mark", AppDriver.selector(main, 0).getText().toString());
    assertEquals("1", AppDriver.selector(main, 1).getText().toString());
  }
}
