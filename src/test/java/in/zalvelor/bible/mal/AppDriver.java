/*
 * Test helpers that run the app under Robolectric. start goes from the intro activity through its
 * splash delay to the main activity. The other helpers reach the chapter pager, its current page's
 * web view, the action bar selectors, the menu and the latest popup. Posted work runs only when
 * idle or idleFor drains the main looper, so each action that posts work is followed by one of
 * them.
 */
package in.zalvelor.bible.mal;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.renvaren.app.android.common.components.CustomViewPager;
import org.renvaren.app.android.scripture.ScriptureApplication;
import org.renvaren.app.android.scripture.adapter.PassagePagerAdapter;
import org.renvaren.app.android.scripture.audio.ChapterFragment;
import org.renvaren.app.bible.model.Project;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Drives the app as a user does: the launcher, then taps, menu items and typing. */
final class AppDriver {
  private AppDriver() {}

  /** The project as the app loads it, before or after the start. */
  static Project library() {
    return ((ScriptureApplication) RuntimeEnvironment.getApplication()).getLibrary();
  }

  /** The launcher, past its splash, into the main activity. */
  static AppMainActivity start() {
    // Every media source reports a length of 4000 ms and no preparation delay, so players prepare
    // without a real file.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
    AppIntroActivity intro = Robolectric.buildActivity(AppIntroActivity.class).setup().get();
    // Advancing the looper by the splash time lets the intro's delayed start of the next activity
    // run. Without it, getNextStartedActivity returns null and the assert fails.
    idleFor(AppIntroActivity.SPLASH_MILLIS);
    Intent next = shadowOf(intro).getNextStartedActivity();
    assertNotNull(next);
    // The main activity is built from the very intent the intro started, so any extras that intent
    // carries reach it.
    AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class, next).setup().get();
    idle();
    return main;
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  static void idleFor(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  static CustomViewPager pager(Activity main) {
    return main.findViewById(R.id.pager);
  }

  static ChapterFragment currentPage(Activity main) {
    // Null until the pager has made some page primary.
    return ((PassagePagerAdapter) pager(main).getAdapter()).getCurrentFragment();
  }

  static WebView chapterView(Activity main) {
    return currentPage(main).getView().findViewById(R.id.viewer);
  }

  /** The page as the web view would report it loaded, as it does on a device. */
  static WebView pageLoaded(Activity main) {
    WebView view = chapterView(main);
    // Calls the client's onPageFinished by hand, then drains the looper so the work it posts has
    // run.
    shadowOf(view).getWebViewClient().onPageFinished(view, "file:///android_asset/");
    idle();
    return view;
  }

  static String html(WebView view) {
    // Returns the data passed to the view's last loadDataWithBaseURL call. Content loaded by any
    // other call is not seen here.
    return shadowOf(view).getLastLoadDataWithBaseURL().data;
  }

  /** The book and chapter selectors of the action bar. */
  static TextView selector(Activity main, int index) {
    return (TextView) ((ViewGroup) main.getActionBar().getCustomView()).getChildAt(index);
  }

  static void menu(Activity main, int itemId) {
    shadowOf(main).clickMenuItem(itemId);
    idle();
  }

  static PopupWindow popup() {
    // The popup most recently shown anywhere in the app, which is not necessarily the one a given
    // action opened.
    return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
  }

  /** The views of a type under root, in layout order. */
  static <T extends View> List<T> find(View root, Class<T> type) {
    List<T> found = new ArrayList<>();
    // Depth-first, with the root before its children, so asking for View.class starts with the
    // root itself.
    if (type.isInstance(root)) found.add(type.cast(root));
    if (root instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
        found.addAll(find(((ViewGroup) root).getChildAt(i), type));
    }
    return found;
  }
}
