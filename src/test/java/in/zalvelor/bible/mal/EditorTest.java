/*
 * Drives the chapter editor from the options menu. The first MENU_EDIT swaps the page's
 * ViewSwitcher to an EditText holding the chapter's USFM and marks the library dirty. The second
 * MENU_EDIT saves: it clears the flag, re-renders the chapter and writes the whole book file under
 * external storage. While editing, the pager ignores swipes.
 */
package in.zalvelor.bible.mal;

import static org.junit.Assert.*;

import android.os.Environment;
import android.widget.EditText;
import android.widget.ViewSwitcher;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.android.scripture.ScriptureMainActivity;
import org.robolectric.RobolectricTestRunner;

/** J11: Edit opens the page's USFM; markers inserted and text changed show once saved. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
  @Test public void editedChapterIsSavedAndShown() throws Exception {
    AppMainActivity main = AppDriver.start();
    AppDriver.menu(main, ScriptureMainActivity.MENU_EDIT);
    assertTrue(AppDriver.library().isDirty());
    // Child 1 of the switcher is the editor; child 0 is the rendered page.
    assertEquals(1, ((ViewSwitcher) AppDriver.currentPage(main).getView().findViewById(R.id.viewSwitcher)).getDisplayedChild());
    EditText editor = AppDriver.currentPage(main).getView().findViewById(R.id.editor);
    String usfm = editor.getText().toString();
    assertTrue(usfm.startsWith("\\c 1\n\\s The Messenger in the Desert\n\\p\n\\v 1 Here begins"));
    // a paragraph after verse 1, and verse 2 reworded
    editor.setSelection(usfm.indexOf("\n\\v 2"));
    // MENU_INSERT puts a paragraph marker at the caret, which later shows as "King.\n\p\n\v 2" in
    // the saved text.
    AppDriver.menu(main, ScriptureMainActivity.MENU_INSERT);
    int from = editor.getText().toString().indexOf("Long ago");
    editor.getText().replace(from, from + "Long ago".length(), "Very long ago");
    AppDriver.menu(main, ScriptureMainActivity.MENU_EDIT);
    assertFalse(AppDriver.library().isDirty());
    String html = AppDriver.html(AppDriver.chapterView(main));
    // The new paragraph renders as verse 1's paragraph closing and a new div with class p opening
    // before verse 2's anchor.
    assertTrue(html.contains("King.</div></div><a id=\"v2\" /><div class=\"p\"><div id=\"2\""));
    assertTrue(html.contains("&nbsp;Very long ago the"));
    String saved = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
        "Scripture Editor/MRK.usfm").toPath()), StandardCharsets.UTF_8);
    // The saved file starts with the book's header lines, although the editor text began at the
    // chapter marker.
    assertTrue(saved.startsWith("\\id MRK\n\\h Mark\n"));
    assertTrue(saved.contains("King.\n\\p\n\\v 2 Very long ago the"));
  }

  @Test public void editingStopsSwipes() {
    AppMainActivity main = AppDriver.start();
    AppDriver.menu(main, ScriptureMainActivity.MENU_EDIT);
    // Dragging from x 300 to 10 would move the pager to the next page; it stays on item 1, chapter
    // 1.
    ReadingTest.swipe(AppDriver.pager(main), 300, 10);
    assertEquals(1, AppDriver.pager(main).getCurrentItem());
  }
}
