/*
 * Reads timing lines of the form start TAB end TAB reference and adds each one as a range to the
 * given section. Lines with a reference of "-" or with no text after the second tab are skipped.
 * Each entry is marked SENTENCE_LEVEL or VERSE_LEVEL.
 */
package org.renvaren.app.parsing;

import java.util.List;
import java.util.regex.Pattern;

import org.renvaren.app.bible.model.Section;
import org.renvaren.app.bible.model.TimingEntry;
import org.renvaren.app.bible.model.TimingLevel;

public class TimingListParser
{
    public void parseLines(List lines, Section section)
    {
        TimingEntry entry = null;
        // find() matches digits or dashes followed by lowercase letters anywhere in the reference.
        // "3a" or "4-5b" therefore mark sentence level, while "3" or "4-5" mark verse level.
        Pattern alphaPattern = Pattern.compile("[0-9\\-]+([a-z]+)");
        boolean singleVerse = false;
        for (String line : (List<String>)lines)
        {
            int tab1 = line.indexOf("\t");
            // A line with no tab, or one that starts with a tab, is ignored entirely.
            if (tab1 > 0)
            {
                String start = line.substring(0, tab1);
                if (singleVerse && entry != null) { // The previous entry had no length, so it ends where this line starts.
                    entry.setEnd(start);
                    singleVerse = false;
                }
                int tab2 = line.indexOf("\t", tab1+1);
                // A line with only one tab adds no entry, but it can still close a preceding
                // zero-length entry.
                if (tab2 > 0)
                {
                    String reference = line.substring(tab2+1);
                    if (reference.equals("-") || reference.equals("")) // skip it because there is no reference attached.
                        continue;
                    String end = line.substring(tab1+1, tab2);
                    entry = section.addRange(start, end, reference);
                    
                    // If start equals end, as in "5.2 TAB 5.2 TAB 3", the entry's end is replaced
                    // by the next usable line's start.
                    singleVerse = start.equals(end);
                    if (alphaPattern.matcher(reference).find())
                        entry.setLevel(TimingLevel.SENTENCE_LEVEL);
                    else
                        entry.setLevel(TimingLevel.VERSE_LEVEL);
                }
            }
        }
    }
    
}
