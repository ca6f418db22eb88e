/*
 * Registers interface text keys, with their English and French strings, in an AppConfig's
 * translations. Each table row becomes one entry from addLanguage, named by the key, carrying an
 * "en" property and an "fr" property.
 */
package org.renvaren.app.theme;

import org.renvaren.app.lib.scripture.config.AppConfig;
import org.renvaren.app.style.css.Language;

public class LocalizedStrings
{
    /**
     * Each row is a key, then the English text, then the French text. registerStrings reads
     * columns 1 and 2 by position, so every row needs all three strings. In Java source a doubled
     * backslash is a single character, so the English text for Editor_Insert_Paragraph is
     * Paragraph (\p).
     */
    private static final String[][] localizedStrings = new String[][] {
            new String[] { "Menu_Search", "Search", "Rechercher"},
            new String[] { "Menu_About", "About", "A propos"},
            new String[] { "Menu_Text_Size", "Text Size", "Taille de police"},
            new String[] { "Menu_Edit", "Edit", "Editer"},

            new String[] { "Chapter_Introduction_Title", "Introduction", "Introduction"},
            new String[] { "Chapter_Introduction_Symbol", "i", "i"},
            
            new String[] { "Button_Close", "Close", "Fermer"},

            new String[] { "Search", "Search", "Recherche" },
            new String[] { "Search_Text_Hint", "Search", "Recherche" },
            new String[] { "Search_Match_Whole_Words", "Match Whole Words", "Rechercher des mots entiers" },

            new String[] { "Book_Group_OT", "Old Testament", "Ancien Testament" },
            new String[] { "Book_Group_NT", "New Testament", "Nouveau Testament" },
            new String[] { "Book_Group_DC", "Deuterocanonical", "Deut\u00e9rocanonique" },

            new String[] { "Editor_Insert", "Insert Marker", "Ins\u00e9rer Marqueur" },
            new String[] { "Editor_Insert_Paragraph", "Paragraph (\\p)", "Paragraphe (\\p)" },
            new String[] { "Editor_Insert_Poetry", "Poetry (\\q1)", "Poesie (\\q1)" },
            new String[] { "Editor_Insert_SubHeading", "Sub Heading (\\s)", "Sous-titre (\\s)" },
            new String[] { "Editor_Insert_Footnote", "Footnote (\\f ...\\f*)", "Note (\\f ...\\f*)" },
            new String[] { "Editor_Insert_Other", "Other (\\)", "Autre (\\)" },
    };

    public static void registerStrings(AppConfig p)
    {
        // One pass per row, in table order, with no check for repeated keys.
        for (int i = 0; i < localizedStrings.length; i++)
        {
            // The object returned for the key receives both language texts, under the codes "en"
            // and "fr".
            Language lang = p.getTranslations().addLanguage(localizedStrings[i][0]);
            lang.setProperty("en", localizedStrings[i][1]);
            lang.setProperty("fr", localizedStrings[i][2]);
        }
    }
}
