/*
 * Writes a fixed list of setting names and string values into an AppConfig's settings, with one
 * addAttribute call per pair, in table order.
 */
package org.renvaren.app.theme;

import org.renvaren.app.lib.scripture.config.AppConfig;

public class DefaultSettings
{
    /**
     * Each row is a name followed by its value. Every value is a string, including numbers such as
     * text-size-min "10" and flags such as "true".
     */
    private static final String[][] defaultSettings = new String[][] {
        new String[] { "search", "true" },
        new String[] { "search-input-buttons", "true" },
        new String[] { "search-whole-words", "true" },
        new String[] { "editor", "false" },
        new String[] { "editor-folder", "Scripture Editor" },
        new String[] { "splash-screen", "false" },
        new String[] { "book-select", "list" },
        new String[] { "book-group-titles", "true" },
        new String[] { "book-show-glossary", "true" },
        new String[] { "pinch-zoom", "true" },
        new String[] { "text-size-min", "10" },
        new String[] { "text-size-max", "60" },
        new String[] { "numerals-type", "default" },
        new String[] { "verse-numbers", "true" },
        new String[] { "hide-empty-verses", "true" },
        new String[] { "hide-empty-chapters", "true" },
        new String[] { "footnote-caller-type", "default" },
        new String[] { "footnote-caller-symbol", "" },
        new String[] { "crossref-caller-type", "default" },
        new String[] { "crossref-caller-symbol", "" }
    };
    
    public static void applyDefaultSettings(AppConfig p)
    {
        for (int i = 0; i < defaultSettings.length; i++)
        {
            // Column 0 is the attribute name and column 1 is its value.
            p.getSettings().addAttribute(defaultSettings[i][0], defaultSettings[i][1]);
        }
    }

}
