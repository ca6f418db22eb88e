/*
 * Loads project XML over the theme defaults and checks what the store and the project hold
 * afterwards. load applies the defaults first, then parses with ProjectHandlerFactory, so XML
 * values override defaults and anything the XML leaves out keeps its default. The version given to
 * the factory decides which versioned style declarations apply.
 */
package org.renvaren.app.parsing;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.renvaren.app.theme.ThemeDefaults;
import org.renvaren.app.bible.model.Book;
import org.renvaren.app.bible.model.Project;
import org.renvaren.app.bible.model.Section;
import org.renvaren.app.lib.scripture.config.AppConfig;

/** The project XML read over the theme defaults, in the order the app loads them. */
public class ProjectXmlTest {
  private static Project load(String version, String xml) throws Exception {
    Project project = new Project();
    AppConfig store = project.getStore();
    ThemeDefaults.apply(store);
    ProjectHandlerFactory factory = new ProjectHandlerFactory();
    // Project and version are set before parse, because the handlers write into that project and
    // filter declarations by that version.
    factory.setProject(project);
    factory.setVersion(version);
    factory.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    return project;
  }

  @Test public void projectOverridesDefaultsAndAddsItsParts() throws Exception {
    Project project = load("1.0", "<app-definition>"
        + "<feature name=\"book-select\" value=\"grid\"/>"
        + "<feature name=\"input-buttons\" value=\"a b  c\"/>"
        + "<styles><style name=\"span.v\"><style-decl property=\"font-size\" value=\"70%\"/></style></styles>"
        + "<colors type=\"main\"><color name=\"TextColor\"><color-mapping theme=\"Dark\" value=\"#ffffee\"/></color></colors>"
        + "<fonts><font family=\"font1\"><filename format=\"truetype\">Body.ttf</filename>"
        + "<style-decl property=\"direction\" value=\"rtl\"/></font></fonts>"
        + "<translation-mappings default-lang=\"en\"><translation-mapping id=\"Menu_About\">"
        + "<translation lang=\"en\">Info</translation></translation-mapping></translation-mappings>"
        + "<books lang=\"en\" version=\"T\"><book id=\"MRK\"><name>Mark</name><filename>41-MRK.usfm</filename>"
        + "<audio chapter=\"1\"><filename>mrk1.mp3</filename><timing-filename>mrk1.txt</timing-filename></audio>"
        + "</book></books>"
        + "<about enabled=\"true\"><filename>about.txt</filename></about>"
        + "</app-definition>");
    AppConfig store = project.getStore();
    assertEquals("grid", store.getSettings().getValue("book-select"));
    // "a b  c" splits on runs of spaces, so the double space adds no empty entry.
    assertEquals(Arrays.asList("a", "b", "c"), store.getInputButtons());
    // After the split, the raw setting reads empty, so the buttons are held only as the list.
    assertEquals("", store.getSettings().getValue("input-buttons"));
    assertEquals("70%", store.getStyleValue("span.v", "font-size"));
    // The XML maps TextColor only for Dark, so Normal keeps its default black until the theme
    // changes.
    assertEquals("#000000", store.getStyleValue("body", "color"));
    store.setCurrentStyle("Dark");
    assertEquals("#ffffee", store.getStyleValue("body", "color"));
    assertEquals("Body.ttf", store.getFonts().findFontFace("font1", "", "").getVariant());
    assertTrue(store.isRightToLeft());
    assertEquals("Info", store.getTranslations().getSetting("Menu_About", "en"));
    // The XML gives only an English string, so the French one still comes from the defaults.
    assertEquals("A propos", store.getTranslations().getSetting("Menu_About", "fr"));
    Book book = project.getFirstVolume().findBookById("MRK");
    assertEquals("Mark", book.getMainTitle());
    // The book's name and filename are read back through the main and long title.
    assertEquals("41-MRK.usfm", book.getLongTitle());
    Section audio = book.findSection(1);
    // The audio for chapter 1 becomes section 1, with the audio filename as title and the timing
    // filename as label.
    assertEquals("mrk1.mp3", audio.getTitle());
    assertEquals("mrk1.txt", audio.getLabel());
    assertEquals("about.txt", project.getAbout().getValue());
  }

  @Test public void styleDeclAppliesOnlyWithinItsVersions() throws Exception {
    // Versions compare by numeric parts: 1.10 lies within 1.9 to 1.10.0, so the 90% declaration
    // applies.
    Project project = load("1.10", "<styles><style name=\"span.v\">"
        + "<style-decl property=\"font-size\" value=\"90%\" fromVersion=\"1.9\" toVersion=\"1.10.0\"/>"
        + "<style-decl property=\"color\" value=\"red\" toVersion=\"1.9\"/>"
        + "<style-decl property=\"font-weight\" value=\"bold\" fromVersion=\"1.10.1\"/>"
        + "</style></styles>");
    AppConfig store = project.getStore();
    assertEquals("90%", store.getStyleValue("span.v", "font-size"));
    // "toVersion 1.9" excludes 1.10, so color keeps its default green.
    assertEquals("green", store.getStyleValue("span.v", "color"));
    // "fromVersion 1.10.1" excludes 1.10, so font-weight stays empty.
    assertEquals("", store.getStyleValue("span.v", "font-weight"));
  }
}
