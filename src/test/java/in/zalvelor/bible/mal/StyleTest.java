/*
 * Covers the text-size popup's seek bar and theme buttons, pinch zoom on the chapter view, and the
 * menu titles' language. Each change is checked in the store, where the font size and current
 * style are kept, and in the last script loaded into the page. The menu language follows the
 * device qualifier set through @Config.
 */
package in.zalvelor.bible.mal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.android.common.components.ColorButton;
import org.renvaren.app.android.scripture.ScriptureMainActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J7 text size, pinch zoom and colour themes; J12 the interface language. */
@RunWith(RobolectricTestRunner.class)
public class StyleTest {
  @Test public void seekBarSetsTheStoresAndThePagesFontSize() {
    AppMainActivity main = AppDriver.start();
    AppDriver.menu(main, ScriptureMainActivity.MENU_TEXT_SIZE);
    SeekBar seek = AppDriver.popup().getContentView().findViewById(R.id.seekBar1);
    // The bar's 0 is 10 px, so max 50 means 60 px and progress 10 is the starting 20 px; progress
    // 20 then gives 30 px.
    assertEquals(60 - 10, seek.getMax());
    assertEquals(20 - 10, seek.getProgress());
    seek.setProgress(20);
    assertEquals(30, AppDriver.library().getStore().getFontSize());
    assertTrue(shadowOf(AppDriver.chapterView(main)).getLastLoadedUrl().contains("el.style.fontSize = '30px'"));
  }

  @Test public void themeButtonRecoloursPageAndControls() {
    AppMainActivity main = AppDriver.start();
    AppDriver.pageLoaded(main);
    AppDriver.menu(main, ScriptureMainActivity.MENU_TEXT_SIZE);
    List<ColorButton> themes = AppDriver.find(AppDriver.popup().getContentView(), ColorButton.class);
    assertEquals(3, themes.size());
    // The third theme button selects Dark, which recolours the page background, the page's verse
    // rule and the play icon.
    themes.get(2).performClick();
    assertEquals("Dark", AppDriver.library().getStore().getCurrentStyle());
    View page = AppDriver.currentPage(main).getView();
    assertEquals(Color.BLACK, ((ColorDrawable) page.getBackground()).getColor());
    WebView view = AppDriver.chapterView(main);
    assertTrue(shadowOf(view).getLastLoadedUrl().contains("ss.addRule('span.v', 'color:#99c1f1')"));
    ImageButton play = main.findViewById(R.id.btnPlay);
    assertEquals(R.drawable.ic_action_playback_play_dark, shadowOf(play.getDrawable()).getCreatedFromResId());
  }

  /**
   * Two finger pointers centred on x 160 at y 200, span apart: a span of 100 puts them at 110 and
   * 210, which is why the first single-finger down is at 110.
   */
  static MotionEvent fingers(long down, long time, int action, float span) {
    MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
    for (int i = 0; i < 2; i++) {
      props[i] = new MotionEvent.PointerProperties();
      props[i].id = i;
      props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = 160 + (i == 0 ? -span : span) / 2;
      coords[i].y = 200;
    }
    return MotionEvent.obtain(down, time, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
  }

  @Test public void pinchGrowsTheText() throws InterruptedException {
    AppMainActivity main = AppDriver.start();
    WebView view = AppDriver.chapterView(main);
    View.OnTouchListener touch = shadowOf(view).getOnTouchListener();
    touch.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 110, 200, 0));
    // The second finger's pointer index, 1, goes into the action's index bits.
    touch.onTouch(view, fingers(0, 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
    for (int i = 1; i <= 4; i++) {
      // fingers spread at a hand's pace: the listener takes one step each 100 ms
      Thread.sleep(110);
      // The span grows 160, 220, 280, 340; from the starting 20 px, the four moves end at 22 px.
      touch.onTouch(view, fingers(0, 10 + i * 120, MotionEvent.ACTION_MOVE, 100 + i * 60));
    }
    assertEquals(22, AppDriver.library().getStore().getFontSize());
    assertTrue(shadowOf(view).getLastLoadedUrl().contains("'22px'"));
  }

  /**
   * Joins the options menu titles with a "|" after each, in menu order.
   */
  static String titles(AppMainActivity main) {
    Menu menu = shadowOf(main).getOptionsMenu();
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < menu.size(); i++) s.append(menu.getItem(i).getTitle()).append('|');
    return s.toString();
  }

  @Test @Config(qualifiers = "fr")
  public void frenchDeviceGetsFrenchMenu() {
    // The fr qualifier gives every menu title from the French translations.
    assertEquals("Rechercher|Taille de police|A propos|Editer|Ins\u00e9rer Marqueur|", titles(AppDriver.start()));
  }

  @Test @Config(qualifiers = "ml")
  public void projectsOwnLanguageFallsBackToTheDefault() {
    assertEquals("\u0d24\u0d3f\u0d30\u0d2f\u0d41\u0d15|\u0d05\u0d15\u0d4d\u0d37\u0d30 \u0d35\u0d32\u0d41\u0d2a\u0d4d\u0d2a\u0d02|\u0d35\u0d3f\u0d35\u0d30\u0d19\u0d4d\u0d19\u0d7e|Edit|Insert Marker|",
        titles(AppDriver.start()));
  }
}
