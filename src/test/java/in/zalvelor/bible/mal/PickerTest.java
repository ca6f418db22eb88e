/*
 * Opens the two action-bar selectors, index 0 for books and index 1 for chapters, which show their
 * choices as ColorButtons in AppDriver's popup. Tapping a button closes the popup and moves the
 * library and the pager to the choice. Store features and font direction are set before start,
 * because they shape how the popup lays out its buttons.
 */
package in.zalvelor.bible.mal;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.android.common.components.ColorButton;
import org.robolectric.RobolectricTestRunner;

/** J4 the book picker, J5 the chapter picker, both from the action bar's selectors. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
  /**
   * Fails at once if the selector did not open a showing popup, then returns the popup's
   * ColorButtons in the order find yields them.
   */
  static List<ColorButton> open(AppMainActivity main, int selector) {
    AppDriver.selector(main, selector).performClick();
    AppDriver.idle();
    assertTrue(AppDriver.popup().isShowing());
    return AppDriver.find(AppDriver.popup().getContentView(), ColorButton.class);
  }

  static ColorButton withText(List<ColorButton> buttons, String text) {
    for (ColorButton button : buttons)
      if (button.getText().toString().equals(text)) return button;
    // A missing button fails the test with its text rather than returning null.
    throw new AssertionError("no button " + text);
  }

  /**
   * Every text is followed by "|", so "Mk|Ru|Glo|" pins the exact items and their order, and an
   * empty list gives "".
   */
  static String texts(List<? extends TextView> views) {
    StringBuilder s = new StringBuilder();
    for (TextView view : views) s.append(view.getText()).append('|');
    return s.toString();
  }

  @Test public void bookGridListsBooksInGroupsAndOpensTheTappedOne() {
    AppMainActivity main = AppDriver.start();
    List<ColorButton> books = open(main, 0);
    assertEquals("Mk|Ru|Glo|", texts(books));
    // The TextView search also returns the ColorButtons, so group headings and book abbreviations
    // come interleaved in layout order.
    String titles = texts(AppDriver.find(AppDriver.popup().getContentView(), TextView.class));
    assertTrue(titles.startsWith("New Testament|Mk|Old Testament|Ru|"));
    // the project's colour for the Gospel group, the palette's for the others
    assertEquals(Color.parseColor("#d8e4bc"), books.get(0).getBackColor());
    assertNotEquals(books.get(0).getBackColor(), books.get(1).getBackColor());
    // Tapping a book closes the popup, makes it current, renames the book selector to its long
    // name and loads its first chapter.
    withText(books, "Ru").performClick();
    AppDriver.idle();
    assertFalse(AppDriver.popup().isShowing());
    assertEquals("RUT", AppDriver.library().getCurrentBook().getBookId());
    assertEquals("Ruth", AppDriver.selector(main, 0).getText().toString());
    assertTrue(AppDriver.html(AppDriver.chapterView(main)).contains("A Family Moves Away"));
  }

  @Test public void bookListShowsNamesAndCanHideTheGlossary() {
    // Both features are set before start: the list layout shows long names, and the glossary
    // button is left out.
    AppDriver.library().getStore().setFeature("book-select", "list");
    AppDriver.library().getStore().setFeature("book-show-glossary", "false");
    assertEquals("Mark|Ruth|", texts(open(AppDriver.start(), 0)));
  }

  @Test public void chapterPickerMovesThePager() {
    AppMainActivity main = AppDriver.start();
    List<ColorButton> buttons = open(main, 1);
    // With empty chapters hidden, chapter 2 gets no button, and pager items follow the buttons: 0
    // for the introduction, 1 for chapter 1, 2 for chapter 3.
    assertEquals("Introduction|1|3|", texts(buttons));
    withText(buttons, "3").performClick();
    AppDriver.idle();
    assertEquals(2, AppDriver.pager(main).getCurrentItem());
    assertEquals(3, AppDriver.library().getCurrentChapter().getNumber());
    withText(open(main, 1), "Introduction").performClick();
    AppDriver.idle();
    assertEquals(0, AppDriver.pager(main).getCurrentItem());
    // The introduction page has no current chapter.
    assertNull(AppDriver.library().getCurrentChapter());
  }

  @Test public void chapterRowsRunRightToLeftForRightToLeftFont() {
    AppDriver.library().getStore().getFonts().findFontFace("font1", "", "").setDeclaration("direction", "rtl");
    List<ColorButton> buttons = open(AppDriver.start(), 1);
    RelativeLayout.LayoutParams first = (RelativeLayout.LayoutParams) buttons.get(1).getLayoutParams();
    RelativeLayout.LayoutParams second = (RelativeLayout.LayoutParams) buttons.get(2).getLayoutParams();
    // With a right-to-left font, the first numbered button is anchored to the parent's right edge
    // and the next is placed to its left.
    assertEquals(RelativeLayout.TRUE, first.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
    assertEquals(buttons.get(1).getId(), second.getRules()[RelativeLayout.LEFT_OF]);
  }
}
