/*
 * Fakes an old Android release by overwriting Build.VERSION.RELEASE, then checks that the page
 * reaches the bridge through JavaScript prompts rather than an added interface. A prompt carrying
 * the bridge prefix and a JSON call is run and answered. Any other prompt text is refused, so it
 * falls through to the default handling.
 */
package in.zalvelor.bible.mal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** J13: on Android 2.3 the page reaches JsBridge through prompts. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
  /**
   * Receiver that records that the prompt result was completed, which is how the test knows the
   * app answered the prompt.
   */
  static class Answer implements JsResult.ResultReceiver {
    boolean confirmed;
    @Override public void onJsResultComplete(JsResult result) { confirmed = true; }
  }

  @Test public void legacyPromptCallsTheBridgeAndIsAnswered() {
    // Only the release string changes; the SDK level Robolectric runs with stays as configured.
    ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", "2.3.7");
    AppMainActivity main = AppDriver.start();
    WebView page = AppDriver.pageLoaded(main);
    // On this path no Java object is added to the page under the interface name.
    assertNull(shadowOf(page).getJavascriptInterface("JsInterface"));
    // a step forward highlights verse 1 and asks the page where it is
    main.findViewById(R.id.btnForward).performClick();
    // Robolectric's web view has no zoom (scale 0): the bridge scrolls the element's top, 0, into view
    page.scrollTo(0, 50);
    Answer answer = new Answer();
    JsPromptResult result = new JsPromptResult(answer);
    // The arguments travel as strings, and len equals the number of entries in args.
    String call = "_gbjsfix:{\"name\":\"scrollToYPos\",\"len\":3,\"args\":[\"120\",\"160\",\"5000\"]}";
    assertTrue(shadowOf(page).getWebChromeClient().onJsPrompt(page, "", call, "", result));
    AppDriver.idle();
    assertTrue(answer.confirmed);
    // A bridge method with nothing to return answers with a JSON null result.
    assertEquals("{\"result\":null}", result.getStringResult());
    assertEquals(0, page.getScrollY());
    // Returning false means the prompt is not the bridge's, so the web view treats it as an
    // ordinary prompt.
    assertFalse(shadowOf(page).getWebChromeClient().onJsPrompt(page, "", "hello", "", new JsPromptResult(answer)));
  }
}
