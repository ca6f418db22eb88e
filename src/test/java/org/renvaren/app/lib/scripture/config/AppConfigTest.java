/*
 * Tests read values back from an AppConfig after ThemeDefaults has filled it. They cover colour
 * lookup for each theme, font-size steps held between limits, rule equality, reading a number from
 * a property, and text direction taken from the body font face. Each test builds its own store, so
 * changes made in one test never reach another.
 */
package org.renvaren.app.lib.scripture.config;

import static org.junit.Assert.*;

import org.junit.Test;
import org.renvaren.app.style.css.Rule;
import org.renvaren.app.style.css.StyleSheet;
import org.renvaren.app.theme.ThemeDefaults;

/** The config store read back after the theme defaults are applied. */
public class AppConfigTest {
  private static AppConfig store() {
    AppConfig store = new AppConfig();
    ThemeDefaults.apply(store);
    return store;
  }

  @Test public void colourNameResolvesForEachTheme() {
    AppConfig store = store();
    String[] themes = { "Normal", "Sepia", "Dark" };
    // The arrays line up by index with themes, and setCurrentStyle runs before each read, so the
    // same two lookups give different values per theme.
    String[] text = { "#000000", "#5a4129", "#e0e0e0" };
    String[] highlight = { "#d9d9d9", "#d9d9d9", "#404040" };
    for (int i = 0; i < themes.length; i++) {
      store.setCurrentStyle(themes[i]);
      assertEquals(themes[i], text[i], store.getStyleValue("body", "color"));
      assertEquals(themes[i], highlight[i], store.getStyleValue("highlighting", "background-color"));
    }
  }

  @Test public void fontSizeStartsAtBodyAndStopsAtLimits() {
    AppConfig store = store();
    store.getStyles().findRule("body").setDeclaration("font-size", "17px");
    assertEquals(17, store.getFontSize());
    // With body at 17 and the maximum set to 18, two increases end at 18 rather than 19, so the
    // second step is held at the limit.
    store.setFeature("text-size-max", "18");
    store.increaseFontSize();
    store.increaseFontSize();
    assertEquals(18, store.getFontSize());
    // From 11, two decreases end at 10, so the lower limit set by the defaults stops the second
    // step.
    store.setFontSize(11);
    store.decreaseFontSize();
    store.decreaseFontSize();
    assertEquals(10, store.getFontSize());
  }

  @Test public void rulesWithoutMediaCompareByTheirDeclarations() {
    Rule rule = new StyleSheet().parseRule("p", null, "color:red;");
    assertEquals(rule, new StyleSheet().parseRule("p", null, "color:red;"));
    assertNotEquals(rule, new StyleSheet().parseRule("p", null, "color:blue;"));
    // Same selector and declarations but media "print" makes the rules unequal, so media takes
    // part in the comparison.
    assertNotEquals(rule, new StyleSheet().parseRule("p", "print", "color:red;"));
  }

  @Test public void intPropertyReadsTheLeadingNumber() {
    AppConfig store = store();
    assertEquals(16, store.getIntProperty("ui.button.book", "font-size"));
    // A property whose leading number cannot be read yields 0 instead of an exception.
    assertEquals(0, store.getIntProperty("ui.button.book", "font-weight"));
  }

  @Test public void directionFollowsTheBodyFontFace() {
    AppConfig store = store();
    store.getFonts().addFontFace("font1").setDeclaration("direction", "rtl");
    store.getFonts().addFontFace("font2").setDeclaration("direction", "ltr");
    // Only font1 is right-to-left here, so this assertion holds only if the default body
    // font-family is font1.
    assertTrue(store.isRightToLeft());
    store.getStyles().findRule("body").setDeclaration("font-family", "font2");
    assertFalse(store.isRightToLeft());
  }
}
