/*
 * Reads the config held by AppDriver's library without starting an activity. It checks that values
 * from the project's files and the theme defaults merge into one store: settings, features, style
 * declarations, translations and the theme list. Where the project gives a value it wins, and
 * where it is silent the default stays.
 */
package in.zalvelor.bible.mal;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.lib.scripture.config.AppConfig;
import org.robolectric.RobolectricTestRunner;

/** J14: the theme defaults stand in the store where the project's XML is silent. */
@RunWith(RobolectricTestRunner.class)
public class DefaultsTest {
  @Test public void projectValuesReplaceDefaultsAndTheRestStand() {
    AppConfig store = AppDriver.library().getStore();
    assertEquals("grid", store.getSettings().getValue("book-select"));
    assertTrue(store.hasFeature("search-whole-words"));
    assertEquals("24px", store.getStyleValue("div.s", "padding-top"));
    assertEquals("20px", store.getStyleValue("div.s2", "padding-top"));
    assertEquals("#26408b", store.getStyleValue("span.s", "color"));
    assertEquals("#000000", store.getStyleValue("body", "color"));
    assertEquals("Ins\u00e9rer Marqueur", store.getTranslations().getSetting("Editor_Insert", "fr"));
    // Joining with "|" and adding a trailing "|" makes the check pin both the exact number of
    // themes and their order.
    assertEquals("Normal|Sepia|Dark|", String.join("|", store.getThemes().stream().map(t -> t.getName()).toList()) + "|");
  }
}
