/*
 * Tests that HtmlRenderer turns books parsed by UsfmSerializer into HTML. Section pages get
 * headings, paragraphs, verse numbers, note and glossary links, and verses from a second volume;
 * book pages get titles and introduction. Each test builds a project whose store holds the theme
 * defaults and adds books to it. Assertions check markup fragments and, for links, follow the
 * captured index back into the chapter or glossary.
 */
package org.renvaren.app.mapping;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.renvaren.app.theme.ThemeDefaults;
import org.renvaren.app.bible.model.Book;
import org.renvaren.app.bible.model.Chapter;
import org.renvaren.app.bible.model.Project;
import org.renvaren.app.lib.scripture.config.AppConfig;
import org.renvaren.app.parsing.markers.UsfmSerializer;

/** Chapter and book pages rendered from books read through UsfmSerializer. */
public class HtmlRendererTest {
  private static Project project() {
    Project project = new Project();
    AppConfig store = project.getStore();
    ThemeDefaults.apply(store);
    return project;
  }

  private static Book book(Project project, String usfm) {
    // The volume name comes from the current volume count (T0, T1, ...), so each call adds a new
    // volume; every book has id GEN, so books in different volumes line up.
    Book book = project.addVolume("en", "T" + project.getVolumes().size()).addBook("GEN");
    new UsfmSerializer().replaceBook(Arrays.asList(usfm.split("\n")), book);
    return book;
  }

  /** The index in the first link to prefix ("F-", "X-", "G-"). */
  private static int link(String html, String prefix) {
    // Only the first anchor with this prefix is used; the prefix is the failure message when none
    // is found.
    Matcher m = Pattern.compile("<a href=\"" + prefix + "(\\d+)\">").matcher(html);
    assertTrue(prefix, m.find());
    return Integer.parseInt(m.group(1));
  }

  @Test public void sectionHasHeadingParagraphsAndVerseNumbers() {
    Project project = project();
    // The \vp 2a marker replaces the printed number of verse 2, so "2a" appears and a plain "2"
    // must not.
    Book book = book(project, "\\c 1\n\\s The Start\n\\p\n\\v 1 First words.\n"
        + "\\v 2 \\vp 2a\\vp* Second words.\n\\p\n\\v 3 Third words.");
    String html = new HtmlRenderer(project).renderSection(book, book.getFirstChapter());
    assertTrue(html.contains("<div class=\"s\">"));
    assertTrue(html.contains("<span class=\"s\">The Start</span>"));
    // The limit -1 keeps trailing empty pieces, so pieces minus one counts every occurrence; the
    // two \p markers give 2.
    assertEquals(2, html.split("<div class=\"p\">", -1).length - 1);
    assertTrue(html.contains("<span class=\"v\">1</span>"));
    assertTrue(html.contains("<span class=\"v\">2a</span>"));
    assertFalse(html.contains("<span class=\"v\">2</span>"));
    assertTrue(html.contains("Second words."));
    assertFalse(html.contains("\\vp"));
  }

  @Test public void notesLinkToTheirText() {
    Project project = project();
    Book book = book(project, "\\c 1\n\\p\n\\v 1 Light\\f + \\ft A small note.\\f* came"
        + "\\x + \\xo 1.1 \\xt Other 2.3\\x* down.");
    Chapter chapter = book.getFirstChapter();
    String html = new HtmlRenderer(project).renderSection(book, chapter);
    // The F- and X- indexes are the ones the chapter uses to store the note texts.
    assertTrue(chapter.getFootnote(link(html, "F-")).contains("A small note."));
    assertTrue(chapter.getAnnotation(link(html, "X-")).contains("Other 2.3"));
    assertFalse(html.contains("\\f") || html.contains("\\x"));
  }

  @Test public void glossaryWordLinksOnlyWhenTheEntryExists() {
    Project project = project();
    Book book = book(project, "\\c 1\n\\p\n\\v 1 Full of \\w grace\\w* here.\n"
        + "\\c 2\n\\p\n\\v 1 Full of \\w grace\\w* here.");
    HtmlRenderer renderer = new HtmlRenderer(project);
    // Chapter 1 is rendered before any glossary entry exists, so the \w word comes out as plain
    // text.
    String plain = renderer.renderSection(book, book.findChapter(1));
    assertTrue(plain.contains("Full of grace here."));
    project.getGlossary().addEntry("Other", "Not this one.");
    // "Other" is added first, so the G- index must select "grace" by name, not just point at the
    // first entry.
    project.getGlossary().addEntry("grace", "Favour given freely.");
    String linked = renderer.renderSection(book, book.findChapter(2));
    assertEquals("grace", project.getGlossary().getEntry(link(linked, "G-")).getName());
    assertFalse(linked.contains("\\w"));
  }

  @Test public void bookPageShowsTitleAndIntroduction() {
    Project project = project();
    Book book = book(project, "\\id GEN\n\\mt1 The Book\n\\is About It\n\\ip It tells of things.\n\\c 1\n\\p\n\\v 1 Text.");
    String html = new HtmlRenderer(project).renderBook(book);
    assertTrue(html.contains("<span class=\"mt\">The Book</span>"));
    assertTrue(html.contains("<span class=\"is\">About It</span>"));
    // (?s) lets . cross newlines, and [^>]* allows extra attributes on the ip div.
    assertTrue(html.matches("(?s).*<div class=.ip.[^>]*>It tells of things\\..*"));
    assertFalse(html.contains("Text."));
  }

  @Test public void heldBackParagraphIsUsedOnce() {
    Project project = project();
    Book book = book(project, "\\id GEN\n\\ip\n\\ip One.\n\\ip Two.\n\\c 1\n\\p\n\\q1 Sing.\n\\v 1 Text.");
    HtmlRenderer renderer = new HtmlRenderer(project);
    // The book page must show the second \ip paragraph directly after a closed div, in this
    // single-quoted form.
    assertTrue(renderer.renderBook(book).contains("</div><div class='ip' >Two."));
    String html = renderer.renderSection(book, book.getFirstChapter());
    // The chapter opens with \p followed by \q1, yet the section must hold exactly one p div.
    assertEquals(1, html.split("<div class=\"p\">", -1).length - 1);
  }

  @Test public void secondVolumeShowsBesideEachVerse() {
    Project project = project();
    Book book = book(project, "\\c 1\n\\p\n\\v 1 First one.\n\\v 2 Second one.");
    // The second book goes into volume T1 and is not kept; the renderer reaches it through the
    // project.
    book(project, "\\c 1\n\\p\n\\v 1 Premier.\n\\v 2 Deuxieme.");
    String html = new HtmlRenderer(project).renderSection(book, book.getFirstChapter());
    // Each verse gets its own blockN div, closed after a lang2 div holding the same verse from the
    // second volume.
    assertTrue(html.matches("(?s).*<div class=\"block1\"[^>]*>.*First one\\..*"
        + "<div class=\"lang2\"><span class=\"lang2\">Premier\\.</span></div></div>"
        + "<div class=\"block2\"[^>]*>.*Second one\\..*"
        + "<div class=\"lang2\"><span class=\"lang2\">Deuxieme\\.</span></div></div>.*"));
  }
}
