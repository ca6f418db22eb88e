/*
 * Fills a store with default settings, localized strings, style rules and colour themes, in that
 * fixed order, for tests to build on.
 */
package org.renvaren.app.theme;

import org.renvaren.app.lib.scripture.config.AppConfig;

/** The theme defaults applied to a store in the order the app applies them. */
public final class ThemeDefaults {
  private ThemeDefaults() {}

  public static void apply(AppConfig store) {
    DefaultSettings.applyDefaultSettings(store);
    LocalizedStrings.registerStrings(store);
    StyleRules.applyStyles(store);
    ColorThemes.applyTheme(store);
  }
}
