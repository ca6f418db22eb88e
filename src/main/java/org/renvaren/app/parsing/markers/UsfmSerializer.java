/*
 * Turns a list of USFM text lines back into a Book model. parseLine splits each line into marker,
 * number and text, and folds continuation text into the previous Line. The two public methods
 * route the resulting lines either into chapters or onto the book. Both clear the book's chapter
 * cache at the end, so later reads see the new content.
 */
package org.renvaren.app.parsing.markers;

import java.util.EnumSet;
import java.util.List;

import org.renvaren.app.bible.model.Book;
import org.renvaren.app.bible.model.Chapter;
import org.renvaren.app.bible.model.Line;

/**
 * Reads USFM lines, one marker to a line as ChapterFragment writes them ("\v 3 In the"), into a
 * book. Text that starts with no marker, or with an inline marker, continues the line before it.
 */
public class UsfmSerializer
{
    /**
     * Replaces the book's header, title and introduction lines, and each chapter that a \c line
     * names; chapters that the lines do not name are kept.
     */
    public void replaceBook(List lines, Book book)
    {
        Chapter chapter = null;
        Line last = null;
        // The book-level lines are cleared up front, so input without them leaves the book with no
        // header, title or introduction.
        book.getHeaderLines().clear();
        book.getTitleLines().clear();
        book.getIntroduction().reset();
        for (String text : (List<String>)lines)
        {
            Line line = parseLine(text, last);
            // Getting last back means the text was appended to it, so there is nothing new to
            // store.
            if (line == null || line == last)
                continue;
            if (line.getMarker().equals("c"))
            {
                chapter = book.getOrAddChapter(line.getNumber());
                // A \c for an existing chapter resets it, dropping its old lines. A repeated \c
                // number in the input resets the chapter again, so only the later lines remain.
                chapter.reset();
            }
            // Lines before the first \c go to the book. The stored Line becomes last, so following
            // continuation text attaches to it.
            last = (chapter != null ? chapter.addLine(line)
                    : book.addLine(line.getMarker(), MarkerTypes.typesFor(line.getMarker()), line.getText()));
        }
        book.clearChapterCache();
    }

    /**
     * Replaces the chapter's lines. Book-level lines (id, header, title, introduction) go back to
     * the book, replacing its header and title lines.
     */
    public void parseIntoChapter(List lines, Book book, Chapter chapter)
    {
        boolean bookLinesCleared = false;
        Line last = null;
        chapter.reset();
        for (String text : (List<String>)lines)
        {
            Line line = parseLine(text, last);
            if (line == null || line == last)
                continue;
            EnumSet types = MarkerTypes.typesFor(line.getMarker());
            if (types.contains(MarkerType.ID) || types.contains(MarkerType.BOOK_HEADER)
                    || types.contains(MarkerType.BOOK_TITLE) || types.contains(MarkerType.INTRODUCTION))
            {
                // Cleared only when the first book-level line arrives, so a chapter edit without
                // such lines leaves the book's header and title as they were.
                if (!bookLinesCleared)
                {
                    book.getHeaderLines().clear();
                    book.getTitleLines().clear();
                    bookLinesCleared = true;
                }
                last = book.addLine(line.getMarker(), types, line.getText());
            }
            else
                last = chapter.addLine(line);
        }
        book.clearChapterCache();
    }

    /**
     * A new Line, or last itself when the text continues it; null for a blank line or text with
     * nothing before it to continue.
     */
    private Line parseLine(String text, Line last)
    {
        String value = text.trim();
        if (value.length() == 0)
            return null;
        int end = value.indexOf(' ');
        // The marker is the text between the backslash and the first space, so "\v 3 In the" gives
        // v. Text that does not start with a backslash has an empty marker.
        String marker = (value.startsWith("\\") ? (end > 0 ? value.substring(1, end) : value.substring(1)) : "");
        if (marker.length() == 0 || MarkerTypes.isInline(MarkerTypes.typesFor(marker)))
        {
            // Such text is appended whole, inline marker included, to the previous line. With no
            // previous line it is dropped.
            if (last != null)
                last.appendText(value);
            return last;
        }
        String rest = (end > 0 ? value.substring(end + 1).trim() : "");
        String number = "";
        if (marker.equals("c") || marker.equals("v"))
        {
            int space = rest.indexOf(' ');
            number = (space > 0 ? rest.substring(0, space) : rest);
            rest = (space > 0 ? rest.substring(space + 1).trim() : "");
        }
        return new Line(marker, number, rest);
    }
}
