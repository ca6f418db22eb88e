/*
 * Fills an AppConfig with per-theme color values, and answers palette lookups by style, theme and
 * index. Each table row holds a key and then one value for each theme column: column 1 is Normal,
 * column 2 is Sepia and column 3 is Dark. applyTheme picks a color table from the config's palette
 * name and makes sure themes exist. It then writes one block per row, with one entry per theme.
 * getColor reads the matching palette table with the same column mapping. getColorTable,
 * getPaletteTable and getColumnIndex are the shared mapping from names to tables and columns, so
 * adding a theme column means changing getColumnIndex as well as every table.
 */
package org.renvaren.app.theme;

import org.renvaren.app.lib.scripture.config.AppConfig;
import org.renvaren.app.style.css.Block;
import org.renvaren.app.style.css.NamedOption;

/**
 * Holds only static tables and static methods, with no instance state, so callers never need an
 * instance.
 */
public class ColorThemes
{
    /**
     * Color table for the "Dark Blue" palette, with 22 rows of four strings each: the key, then
     * the Normal, Sepia and Dark values that getColumnIndex's columns 1 to 3 select. The keys are
     * the names that StyleRules declarations use, such as BackgroundColor in the ui.background
     * rule.
     */
    private static final String[][] blueThemeColors = new String[][] {
            new String[] { "TextColor", "#000000", "#5a4129", "#e0e0e0" },
            new String[] { "TitlesColor", "#000080", "#513a24", "#e0e0e0" },
            new String[] { "BackgroundColor", "#f0f0f0", "#e9d8ba", "#000000" },
            new String[] { "VerseNumberColor", "blue", "blue", "cyan" },
            new String[] { "FootnoteBackgroundColor", "#e0e0e0", "#e9d8ba", "#000000" },
            new String[] { "TextHighlightColor", "#d9d9d9", "", "#404040" },
            new String[] { "LinkColor", "#000080", "#513a24", "cyan" },
            new String[] { "ChapterButtonColor", "#dddded", "", "#202020" },
            new String[] { "ChapterButtonTextColor", "#000000", "", "#e0e0e0" },
            new String[] { "ChapterButtonIntroColor", "#e5e5d8", "", "#303030" },
            new String[] { "BookListDefaultColor", "#e8e8e8", "", "#101010" },
            new String[] { "BookButtonDefaultColor", "#dddded", "", "#202020" },
            new String[] { "BookButtonTextColor", "#000000", "", "#e0e0e0" },
            new String[] { "SearchTextColor", "#000000", "#000000", "#e0e0e0" },
            new String[] { "SearchButtonColor", "#505050", "#505050", "#505050" },
            new String[] { "SearchButtonTextColor", "#FFFFFF", "#FFFFFF", "#FFFFFF" },
            new String[] { "ActionBarTopColor", "#000040", "#483420", "#303030" },
            new String[] { "ActionBarBottomColor", "#000028", "#241a10", "#101010" },
            new String[] { "AudioBarTopColor", "#ffffff", "#e9d8ba", "#101010" },
            new String[] { "AudioBarBottomColor", "#ffffff", "#e9d8ba", "#101010" },
            new String[] { "VerseBlock1Color", "#fbfdf1", "", "" },
            new String[] { "VerseBlock2Color", "#f8fce8", "", "" }
        };
    
    /**
     * Palette for "Dark Blue", read only through getColor: ten rows keyed "0" to "9", with the
     * same three theme columns. The key column is never read, because getColor picks rows by
     * position, so row order rather than key text decides the result.
     */
    private static final String[][] bluePaletteColors = new String[][] {
            new String[] { "0", "#ccccb2", "", "#151515" },
            new String[] { "1", "#e5e5d8", "", "#303030" },
            new String[] { "2", "#c1c1a1", "", "#252525" },
            new String[] { "3", "#dbdbc9", "", "#181818" },
            new String[] { "4", "#eaeae0", "", "#292929" },
            new String[] { "5", "#d1d1b9", "", "#101010" },
            new String[] { "6", "#e5e5d8", "", "#303030" },
            new String[] { "7", "#dbdbc9", "", "#212121" },
            new String[] { "8", "#b7b7a0", "", "#151515" },
            new String[] { "9", "#ccccb2", "", "#282828" }
        };
    
    /**
     * Color table for "Dark Green", and also the table getColorTable returns for any palette name
     * it does not recognise. It has the same keys and column order as blueThemeColors. applyTheme
     * creates one block per row, so a key added here appears only for configs that use this table.
     */
    private static final String[][] greenThemeColors = new String[][] {
            new String[] { "TextColor", "#000000", "#5a4129", "#e0e0e0" },
            new String[] { "TitlesColor", "#003300", "#513a24", "#e0e0e0" },
            new String[] { "BackgroundColor", "#f0f0f0", "#e9d8ba", "#000000" },
            new String[] { "VerseNumberColor", "green", "green", "#c3fdb8" },
            new String[] { "FootnoteBackgroundColor", "#e0e0e0", "#e9d8ba", "#000000" },
            new String[] { "TextHighlightColor", "#d9d9d9", "", "#404040" },
            new String[] { "LinkColor", "#003300", "#513a24", "#c3fdb8" },
            new String[] { "ChapterButtonColor", "#d1d1b9", "", "#202020" },
            new String[] { "ChapterButtonTextColor", "#000000", "", "#e0e0e0" },
            new String[] { "ChapterButtonIntroColor", "#e5e5d8", "", "#303030" },
            new String[] { "BookListDefaultColor", "#e8e8e8", "", "#101010" },
            new String[] { "BookButtonDefaultColor", "#d1d1b9", "", "#202020" },
            new String[] { "BookButtonTextColor", "#000000", "", "#e0e0e0" },
            new String[] { "SearchTextColor", "#000000", "#000000", "#e0e0e0" },
            new String[] { "SearchButtonColor", "#505050", "#505050", "#505050" },
            new String[] { "SearchButtonTextColor", "#FFFFFF", "#FFFFFF", "#FFFFFF" },
            new String[] { "ActionBarTopColor", "#627d4d", "#483420", "#303030" },
            new String[] { "ActionBarBottomColor", "#1f3b08", "#241a10", "#101010" },
            new String[] { "AudioBarTopColor", "#ffffff", "#e9d8ba", "#101010" },
            new String[] { "AudioBarBottomColor", "#ffffff", "#e9d8ba", "#101010" },
            new String[] { "VerseBlock1Color", "#fbfdf1", "", "" },
            new String[] { "VerseBlock2Color", "#f8fce8", "", "" }
        };

    /**
     * Palette for "Dark Green", and for any palette name getPaletteTable does not recognise.
     */
    private static final String[][] greenPaletteColors = new String[][] {
            new String[] { "0", "#ccccb2", "", "#151515" },
            new String[] { "1", "#e5e5d8", "", "#303030" },
            new String[] { "2", "#c1c1a1", "", "#252525" },
            new String[] { "3", "#dbdbc9", "", "#181818" },
            new String[] { "4", "#eaeae0", "", "#292929" },
            new String[] { "5", "#d1d1b9", "", "#101010" },
            new String[] { "6", "#e5e5d8", "", "#303030" },
            new String[] { "7", "#dbdbc9", "", "#212121" },
            new String[] { "8", "#b7b7a0", "", "#151515" },
            new String[] { "9", "#ccccb2", "", "#282828" }
        };

    /**
     * Color table for "Dark Red", with the same 22 keys and the same column layout as the other
     * two color tables.
     */
    private static final String[][] redThemeColors = new String[][] {
            new String[] { "TextColor", "#000000", "#5a4129", "#e0e0e0" },
            new String[] { "TitlesColor", "#330000", "#513a24", "#e0e0e0" },
            new String[] { "BackgroundColor", "#f0f0f0", "#e9d8ba", "#000000" },
            new String[] { "VerseNumberColor", "#330000", "#330000", "#ffcccc" },
            new String[] { "FootnoteBackgroundColor", "#e0e0e0", "#e9d8ba", "#000000" },
            new String[] { "TextHighlightColor", "#d9d9d9", "", "#404040" },
            new String[] { "LinkColor", "#330000", "#513a24", "#c3fdb8" },
            new String[] { "ChapterButtonColor", "#d1d1b9", "", "#202020" },
            new String[] { "ChapterButtonTextColor", "#000000", "", "#e0e0e0" },
            new String[] { "ChapterButtonIntroColor", "#e5e5d8", "", "#303030" },
            new String[] { "BookListDefaultColor", "#e8e8e8", "", "#101010" },
            new String[] { "BookButtonDefaultColor", "#d1d1b9", "", "#202020" },
            new String[] { "BookButtonTextColor", "#000000", "", "#e0e0e0" },
            new String[] { "SearchTextColor", "#000000", "#000000", "#e0e0e0" },
            new String[] { "SearchButtonColor", "#505050", "#505050", "#505050" },
            new String[] { "SearchButtonTextColor", "#FFFFFF", "#FFFFFF", "#FFFFFF" },
            new String[] { "ActionBarTopColor", "#4c0000", "#483420", "#303030" },
            new String[] { "ActionBarBottomColor", "#330000", "#241a10", "#101010" },
            new String[] { "AudioBarTopColor", "#ffffff", "#e9d8ba", "#101010" },
            new String[] { "AudioBarBottomColor", "#ffffff", "#e9d8ba", "#101010" },
            new String[] { "VerseBlock1Color", "#fbfdf1", "", "" },
            new String[] { "VerseBlock2Color", "#f8fce8", "", "" }
        };

    /**
     * Palette for "Dark Red"; getColor wraps its index over these ten rows.
     */
    private static final String[][] redPaletteColors = new String[][] {
            new String[] { "0", "#ccccb2", "", "#151515" },
            new String[] { "1", "#e5e5d8", "", "#303030" },
            new String[] { "2", "#c1c1a1", "", "#252525" },
            new String[] { "3", "#dbdbc9", "", "#181818" },
            new String[] { "4", "#eaeae0", "", "#292929" },
            new String[] { "5", "#d1d1b9", "", "#101010" },
            new String[] { "6", "#e5e5d8", "", "#303030" },
            new String[] { "7", "#dbdbc9", "", "#212121" },
            new String[] { "8", "#b7b7a0", "", "#151515" },
            new String[] { "9", "#ccccb2", "", "#282828" }
        };
    
    // Palette entries repeat when the index exceeds the palette size
    public static String getColor(String style, String theme, int index)
    {
        // An unknown style gets the green palette, and a null style throws from the equals call
        // inside getPaletteTable.
        String[][] paletteTable = getPaletteTable(style);
        // Any theme name other than Normal, Sepia or Dark falls back to column 1.
        int column = getColumnIndex(theme);
        // Example: index 13 with theme "Dark" reads row 13 % 10 = 3, column 3. A negative index
        // leaves a negative remainder in Java, which is outside the array and throws.
        return paletteTable[index % paletteTable.length][column];
    }

    /**
     * Writes color blocks for the config's palette into its main colors, with one block per table
     * row and one entry per theme the config holds. Themes must exist before the loop, because
     * entries are made only for the themes that getThemes returns.
     */
    public static void applyTheme(AppConfig p)
    {
        // The table is chosen by the palette name; any unknown name gets the green table.
        String[][] theme = getColorTable(p.getPalette());
        
        if (p.getThemes().size() == 0)
        {
            // No themes defined yet: add the standard ones
            p.addTheme("Normal", true);
            p.addTheme("Sepia");
            p.addTheme("Dark");
        }
        // Rows are processed in table order, so addBlock is called once per key, in the order the
        // keys appear in the table.
        for (int i = 0; i < theme.length; i++)
        {
            // Column 0, the key, becomes the block name.
            Block block = p.getMainColors().addBlock(theme[i][0]);
            for (NamedOption themeName : p.getThemes())
            {
                // A theme with any name outside the standard three receives the Normal column's
                // value; for example, a theme named "Night" gets column 1.
                int column = getColumnIndex(themeName.getName());
                block.addEntry(themeName.getName(), theme[i][column]);
            }
            block.setFlag(true);
        }
    }
    
    /**
     * Maps a palette name to its color table by exact, case-sensitive match, so "dark blue" does
     * not match and falls through to the green table.
     */
    private static String[][] getColorTable(String style)
    {
        if (style.equals("Dark Blue"))
            return blueThemeColors;
        else if (style.equals("Dark Green"))
            return greenThemeColors;
        else if (style.equals("Dark Red"))
            return redThemeColors;
        else
            return greenThemeColors;
    }
    
    /**
     * Uses the same name matching as getColorTable, and returns the palette table that getColor
     * reads.
     */
    private static String [][] getPaletteTable(String style)
    {
        if (style.equals("Dark Blue"))
            return bluePaletteColors;
        else if (style.equals("Dark Green"))
            return greenPaletteColors;
        else if (style.equals("Dark Red"))
            return redPaletteColors;
        else
            return greenPaletteColors;
    }
    
    /**
     * Returns 1 for Normal, 2 for Sepia, 3 for Dark and 1 for anything else. It never returns
     * column 0, so a row's key is never taken as a color value.
     */
    private static int getColumnIndex(String theme)
    {
        int column = 1; // normal theme

        if (theme.equals("Normal"))
            column = 1;
        else if (theme.equals("Sepia"))
            column = 2;
        else if (theme.equals("Dark"))
            column = 3;
        
        return column;
    }

}
