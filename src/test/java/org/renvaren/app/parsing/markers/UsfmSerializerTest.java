/*
 * Reads USFM text into a Book with UsfmSerializer and writes its parts back in the editor's line
 * form. Comparing the written parts with the input checks that no line is lost, merged wrongly or
 * reordered. It also covers joining lines that start without a marker, and replacing a single
 * chapter.
 */
package org.renvaren.app.parsing.markers;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.renvaren.app.bible.model.Book;
import org.renvaren.app.bible.model.Line;

/** USFM lines into a book, and back out the way the editor writes them. */
public class UsfmSerializerTest {
  /**
   * BODY starts after the \id line; the book id is read from \id, but that line appears in none of
   * the written parts.
   */
  private static final String BODY = "\\h Start\n\\mt1 The Start\n\\is Before\n"
      + "\\ip Some words before the text.\n\\c 1\n\\s The first part\n\\p\n"
      + "\\v 1 At first the light came\\f + \\ft A note here.\\f* over all.\n"
      + "\\v 2 Then more came.\n\\c 2\n\\p\n\\v 1 Later on.\n";

  /** Each line as "\marker[ number][ text]", as ChapterFragment.appendUsfm writes it. */
  private static String write(List<Line> lines) {
    StringBuilder out = new StringBuilder();
    for (Line line : lines) {
      out.append("\\").append(line.getMarker());
      // Number and text are each written only when present, so a bare "\p" stays bare.
      if (!line.getNumber().isEmpty())
        out.append(" ").append(line.getNumber());
      if (!line.getText().isEmpty())
        out.append(" ").append(line.getText());
      out.append("\n");
    }
    return out.toString();
  }

  private static List<String> lines(String text) {
    // split drops the trailing empty piece, so a final newline adds no empty line.
    return Arrays.asList(text.split("\n"));
  }

  private static Book read(String text) {
    Book book = new Book();
    new UsfmSerializer().replaceBook(lines(text), book);
    return book;
  }

  @Test public void bookPartsWriteBackTheirLines() {
    Book book = read("\\id GEN Test\n" + BODY);
    assertEquals("GEN", book.getBookId());
    assertEquals(2, book.getChapters().size());
    String out = write(book.getHeaderLines()) + write(book.getTitleLines())
        + write(book.getIntroduction().getLines());
    for (int i = 0; i < book.getChapters().size(); i++)
      out += write(book.getChapters().get(i).getLines());
    assertEquals(BODY, out);
  }

  @Test public void lineWithoutBlockMarkerContinuesThePreviousLine() {
    // "the light" and the \f note line lack a block marker, so each joins the previous line with a
    // space.
    Book book = read("\\c 1\n\\p\n\\v 1 At first\nthe light\n\\f + \\ft A note.\\f* came\n\\v 2 More.");
    assertEquals("\\c 1\n\\p\n\\v 1 At first the light \\f + \\ft A note.\\f* came\n\\v 2 More.\n",
        write(book.getFirstChapter().getLines()));
  }

  @Test public void parseIntoChapterReplacesOnlyThatChapter() {
    Book book = read(BODY);
    // The header and title lines given here replace the book's own, and chapter 2 is left as it
    // was.
    new UsfmSerializer().parseIntoChapter(lines("\\h Begin\n\\mt1 Begun\n\\c 1\n\\q1\n\\v 1 New words."),
        book, book.findChapter(1));
    assertEquals("\\h Begin\n\\mt1 Begun\n\\c 1\n\\q1\n\\v 1 New words.\n", write(book.getHeaderLines())
        + write(book.getTitleLines()) + write(book.findChapter(1).getLines()));
    assertEquals("\\c 2\n\\p\n\\v 1 Later on.\n", write(book.findChapter(2).getLines()));
  }
}
