/*
 * Starts the app through its launcher, opens the about item from the menu and checks the web view
 * in the popup. The page's HTML must carry the about body class and the sample project's text. A
 * tapped link without a scheme must go out as an ACTION_VIEW intent with http added in front.
 */
package in.zalvelor.bible.mal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.android.common.components.CustomisedWebView;
import org.renvaren.app.android.scripture.ScriptureMainActivity;
import org.robolectric.RobolectricTestRunner;

/** J10: the about popup from the menu. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
  @Test public void aboutShowsItsFileAndOpensLinksOutside() {
    AppMainActivity main = AppDriver.start();
    AppDriver.menu(main, ScriptureMainActivity.MENU_ABOUT);
    WebView view = AppDriver.find(AppDriver.popup().getContentView(), CustomisedWebView.class).get(0);
    String html = AppDriver.html(view);
    assertTrue(html.contains("<body class=\"about\">"));
    assertTrue(html.contains("<div class=\"\">This is a small sample project used to try out the reader.</div>"));
    // Calls the view's client directly, as a tap on the link would. The resulting intent is then
    // taken from the activity's queue of started activities.
    shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "example.org/more");
    Intent link = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, link.getAction());
    assertEquals("http://example.org/more", link.getDataString());
  }
}
