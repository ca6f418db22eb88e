/*
 * Fills a Project from a project XML description as start-tag and end-tag callbacks arrive from
 * the base handler. A start tag for a container element (volume, book, audio section, color block,
 * font, image set, style rule, translation language) creates or looks up the model object and
 * keeps it in a field. Nested tags then write into whichever object is current, and the
 * container's end tag sets that field back to null. Tags that carry text, such as filename, are
 * routed by parentElement, so the same tag means different things under book, audio, font or
 * about. setProject must be called before parsing, and setVersion decides which style declarations
 * apply.
 */
package org.renvaren.app.parsing;

import java.util.regex.Pattern;

import org.renvaren.app.bible.model.Book;
import org.renvaren.app.bible.model.Project;
import org.renvaren.app.bible.model.Volume;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.common.xml.BaseXmlHandler;
import org.renvaren.app.style.css.Block;
import org.renvaren.app.style.css.ColorScheme;
import org.renvaren.app.style.css.FontFace;
import org.renvaren.app.style.css.Language;
import org.renvaren.app.style.css.Palette;
import org.renvaren.app.style.css.Rule;
import org.renvaren.app.style.css.Section;
import org.renvaren.app.style.css.Attribute;
import org.renvaren.app.style.css.Span;
import org.xml.sax.Attributes;

public class ProjectXmlHandler extends BaseXmlHandler
{

    private Project project;
    private String version = "";
    /**
     * Each field here holds the object for the element that is currently open. Null means no such
     * element is open, and nested tags guarded by a null check are then ignored.
     */
    private Book book = null;
    private Volume books = null;
    private org.renvaren.app.bible.model.Section audio = null;
    private Rule style = null;
    private FontFace font = null;
    private Span image = null;
    private Section images = null;
    /**
     * Holds the format attribute of the most recent filename start tag. It is read when that
     * filename ends under a font.
     */
    private String format = null;
    private Language translationMapping = null;
    private Attribute translation = null;
    private ColorScheme colors = null;
    private Block color = null;
    /**
     * Matches a version of up to three dot-separated numeric parts. It is passed to
     * StringUtils.compareVersions for the fromVersion and toVersion checks on style declarations.
     */
    private Pattern versionPattern = Pattern.compile("([0-9]*)[.]?([0-9]*)[.]?([0-9]*)", 0);

    public void setVersion(String newVal)
    {
        version = newVal;
    }

    /**
     * Closes elements. Container end tags reset their field, and text-bearing tags store the
     * collected text in the project or in the current container.
     */
    @Override
    protected void handleEndTag(String name, String text)
    {
        if (name.equals("app-name"))
            project.setAppName(text);
        else if (name.equals("apk-filename"))
            project.setApkFilename(text);
        else if (name.equals("book"))
            book = null;
        else if (name.equals("books"))
            books = null;
        else if (name.equals("color"))
            color = null;
        else if (name.equals("colors"))
            colors = null;
        else if (name.equals("audio"))
            audio = null;
        else if (name.equals("font"))
            font = null;
        else if (name.equals("image"))
        {
            // An image end tag outside an image set has no span, so its text is dropped.
            if (image != null)
            {
                image.setText(text);
                image = null;
            }
        }
        else if (name.equals("images"))
        {
            // Closing an image set also drops any unfinished span, so later images need a new set.
            images = null;
            image = null;
        }
        else if (name.equals("style"))
            style = null;
        else if (name.equals("name"))
        {
            // A name outside a book falls through and its text is ignored.
            if (parentElement.equals("book"))
            {
                if (book != null)
                    book.setMainTitle(text);
            }
        }
        else if (name.equals("abbrev"))
        {
            if (parentElement.equals("book"))
            {
                if (book != null)
                    book.setSubtitle(text);
            }
        }
        else if (name.equals("filename"))
        {
            // filename serves four parents: book, audio, font and about. Under any other parent
            // its text is ignored.
            if (parentElement.equals("book"))
            {
                if (book != null)
                    book.setLongTitle(text);
            }
            else if (parentElement.equals("audio"))
            {
                if (audio != null)
                    audio.setTitle(text);
            }
            else if (parentElement.equals("font"))
            {
                if (font != null)
                {
                    // The font gets the filename as its variant and the format captured at the
                    // filename start tag. A filename without a format attribute passes null.
                    font.setVariant(text);
                    font.setFontFeatures(format);
                }
            }
            else if (parentElement.equals("about"))
                project.getAbout().setValue(text);
        }
        else if (name.equals("folder"))
        {
            // folder and address take effect only inside audio-source.
            if (parentElement.equals("audio-source"))
                project.getStore().getAudioSettings().setFolder(text);
        }
        else if (name.equals("address"))
        {
            if (parentElement.equals("audio-source"))
                project.getStore().getAudioSettings().setAddress(text);
        }
        else if (name.equals("package"))
            project.setPackageName(text);
        else if (name.equals("timing-filename"))
        {
            if (audio != null)
                audio.setLabel(text);
        }
        else if (name.equals("translation"))
        {
            if (translation != null)
            {
                // The text fills the property created with an empty value at the translation start
                // tag. The field is then cleared so a stray second end tag does nothing.
                translation.setValue(text);
                translation = null;
            }
        }
        else if (name.equals("translation-mapping"))
            translationMapping = null;
        else if (parentElement.equals("signing"))
        {
            // This branch is reached only by tags not matched above. It sets one of four signing
            // values, and unknown names under signing are ignored.
            Palette pa = project.getSigning();
            if (name.equals("keystore"))
                pa.setKeystore(text);
            else if (name.equals("keystore-password"))
                pa.setKeystorePassword(text);
            else if (name.equals("alias"))
                pa.setAlias(text);
            else if (name.equals("alias-password"))
                pa.setAliasPassword(text);
        }
    }

    /**
     * Opens elements. It reads attributes to create or find the current container, or writes
     * attribute values straight into the project store. When a required attribute is missing, the
     * branch mostly does nothing.
     */
    @Override
    protected void handleStartTag(String name, Attributes attrs)
    {
        if (name.equals("books"))
        {
            String lang = attrs.getValue("lang");
            // This local version is the volume's attribute and hides the version field only within
            // this branch.
            String version = attrs.getValue("version");
            books = project.addVolume(lang, version);
        }
        else if (name.equals("book"))
        {
            // A book without an id adds nothing, so book stays null and its name, abbrev and
            // filename are skipped by the end-tag null checks.
            String id = attrs.getValue("id");
            if (id != null)
            {
                book = books.addBook(id);
                // The type, group and subgroup attributes set the table, short and running titles.
                // The variable group is reused for all three.
                String group = attrs.getValue("type");
                if (group != null)
                    book.setTableTitle(group);
                group = attrs.getValue("group");
                if (group != null)
                    book.setShortTitle(group);
                group = attrs.getValue("subgroup");
                if (group != null)
                    book.setRunningTitle(group);
            }
        }
        else if (name.equals("change"))
        {
            String from_att = attrs.getValue("from");
            String to_att = attrs.getValue("to");
            if ((from_att != null) && (to_att != null))
                project.getStore().addChange(from_att, to_att);
        }
        else if (name.equals("color"))
        {
            if (colors != null)
            {
                String id = attrs.getValue("name");
                if (id != null)
                {
                    // Looking up before adding means a repeated color name updates the existing
                    // block instead of creating a second one.
                    color = colors.findBlock(id);
                    if (color == null)
                        color = colors.addBlock(id);
                }
            }
        }
        else if (name.equals("color-mapping"))
        {
            if (color != null)
            {
                String theme = attrs.getValue("theme");
                String val = attrs.getValue("value");
                // A mapping needs both theme and value; otherwise it is skipped.
                if (theme != null && val != null)
                    color.setValue(theme, val);
            }
        }
        else if (name.equals("colors"))
        {
            String s = attrs.getValue("type");
            if (s != null)
            {
                // Only type main or books selects a scheme. Any other type leaves colors as it
                // was.
                if (s.equals("main"))
                    colors = project.getStore().getMainColors();
                else if (s.equals("books"))
                    colors = project.getStore().getColorScheme();
            }
        }
        else if (name.equals("audio"))
        {
            String s = attrs.getValue("chapter");
            if (s != null)
            {
                // A non-numeric chapter makes Integer.parseInt throw NumberFormatException, which
                // is not caught here. The new section is added to the current book.
                int chapter = Integer.parseInt(s);
                audio = book.addSection(chapter);
            }
        }
        else if (name.equals("feature"))
        {
            String feature = attrs.getValue("name");
            String value = attrs.getValue("value");
            if (feature != null && value != null)
            {
                // input-buttons has its own setter. Every other feature is stored through the
                // generic name and value setter.
                if (feature.equals("input-buttons"))
                    project.getStore().setInputButtons(value);
                else
                    project.getStore().setFeature(feature, value);
            }
        }
        else if (name.equals("filename"))
        {
            // This is recorded for every filename, even though only the font branch of the end tag
            // reads it.
            format = attrs.getValue("format");
        }
        else if (name.equals("font"))
        {
            String family = attrs.getValue("family");
            if (family != null)
            {
                font = project.getStore().getFonts().addFontFace(family);
            }
        }
        else if (name.equals("image"))
        {
            if (images != null)
            {
                // Each image opens a new span in the current set. Width and height are applied
                // only when both are present.
                image = images.addSpan();
                String start_att = attrs.getValue("width");
                String end_att = attrs.getValue("height");
                if (start_att != null && end_att != null)
                {
                    image.setStart(Integer.parseInt(start_att));
                    image.setEnd(Integer.parseInt(end_att));
                }
            }
        }
        else if (name.equals("images"))
        {
            String s = attrs.getValue("type");
            if (s != null)
            {
                images = project.getStore().getImageSets().addSection(s);
            }
        }
        else if (name.equals("style"))
        {
            String s = attrs.getValue("name");
            if (s != null)
            {
                // getOrCreateRule makes repeated style elements with the same name add to one
                // rule.
                style = project.getStore().getStyles().getOrCreateRule(s);
                style.setDebug(false);
            }
        }
        else if (name.equals("style-decl"))
        {
            String prop = attrs.getValue("property");
            String s = attrs.getValue("value");
            String fromVersion;
            String toVersion;
            if ((prop != null) && (s != null))
            {
                if (style != null)
                {
                    toVersion = attrs.getValue("toVersion");
                    fromVersion = attrs.getValue("fromVersion");
                    // The declaration applies only if the current version lies within fromVersion..toVersion.
                    boolean goodVersion = true;
                    // A missing bound leaves that side open, so with neither attribute the
                    // declaration always applies. With only toVersion, it applies when
                    // compareVersions(version, toVersion) is at most 0.
                    if ((fromVersion != null))
                        goodVersion = (StringUtils.compareVersions(version,
                                fromVersion, versionPattern) >= 0);
                    if (goodVersion && (toVersion != null))
                        goodVersion = (StringUtils.compareVersions(version,
                                toVersion, versionPattern) <= 0);
                    if (goodVersion)
                        style.setDeclaration(prop, s);
                    style.setDebug(false);
                }
                else if (font != null)
                    font.setDeclaration(prop, s);
            }
        }
        else if (name.equals("about"))
        {
            String s = attrs.getValue("enabled");
            if (s != null)
                project.getAbout().setEnabled(Boolean.parseBoolean(s));
        }
        else if (name.equals("audio-source"))
        {
            String s = attrs.getValue("type");
            if (s != null)
                project.getStore().getAudioSettings().setType(
                        org.renvaren.app.theme.AudioSourceType.fromString(s));
        }
        else if (name.equals("translation"))
        {
            if (translationMapping != null)
            {
                String id = attrs.getValue("lang");
                if (id != null)
                    translation = translationMapping.setProperty(id, "");
            }
        }
        else if (name.equals("translation-mapping"))
        {
            String id = attrs.getValue("id");
            if (id != null)
                translationMapping = project.getStore().getTranslations().findOrAddLanguage(id);
        }
        else if (name.equals("translation-mappings"))
        {
            String id = attrs.getValue("default-lang");
            if (id != null)
                project.getStore().getTranslations().setDefaultLanguage(id);
        }
        else if (name.equals("uses-graphite"))
        {
            String graphiteStr = attrs.getValue("value");
            if (graphiteStr != null)
            {
                // Any value other than "true" (in any case) turns strict mode off.
                boolean useGraphite = Boolean.parseBoolean(graphiteStr);
                project.getStore().getFonts().setStrict(useGraphite);
            }
        }
        else if (name.equals("version"))
        {
            String str = attrs.getValue("code");
            if (str != null)
            {
                // A non-numeric code throws NumberFormatException. The name attribute is read
                // independently, so either attribute can appear alone.
                int code = Integer.parseInt(str);
                project.setVersionCode(code);
            }

            str = attrs.getValue("name");
            if (str != null)
                project.setVersionName(str);
        }
        else if (name.equals("android-sdk"))
        {
            String s = attrs.getValue("min");
            if (s != null)
            {
                // min must be an integer. It sets the minimum SDK version of the project.
                int minVersion = Integer.parseInt(s);
                project.setMinSdkVersion(minVersion);
            }
        }
    }

    /**
     * @param newVal the project to set
     */
    public void setProject(Project newVal)
    {
        project = newVal;
    }
}
