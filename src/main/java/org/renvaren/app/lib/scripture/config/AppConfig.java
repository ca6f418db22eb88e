/*
 * Holds the project's display and behaviour settings as mutable containers that loaders fill
 * through the getters and adders, and answers style lookups against the current style. The
 * constructor calls reset, which builds every container fresh, so a reload must call reset before
 * refilling. A style value comes from the style sheet's rule, and a colour name in it is then
 * resolved through the main colour scheme. The font size is read from the body style on first use
 * and then moved one step at a time within the text-size-min and text-size-max settings.
 */
package org.renvaren.app.lib.scripture.config;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.style.css.Attributes2;
import org.renvaren.app.style.css.Block;
import org.renvaren.app.style.css.ColorScheme;
import org.renvaren.app.style.css.FontFace;
import org.renvaren.app.style.css.FontFaceList;
import org.renvaren.app.style.css.Languages;
import org.renvaren.app.style.css.NamedOption;
import org.renvaren.app.style.css.Rule;
import org.renvaren.app.style.css.Sections;
import org.renvaren.app.style.css.StyleSheet;
import org.renvaren.app.style.css.UnicodePair;
import org.renvaren.app.theme.AudioSettings;
import org.renvaren.app.theme.FootnoteStyle;

/**
 * The project's config store: styles, fonts, translations, colours by theme, features, search
 * buttons, text replacements, image sets and audio settings. The theme defaults are applied to it
 * first and the project XML then overrides them.
 */
public class AppConfig {
	/**
	 * Optional whitespace, an optional minus sign and digits, anchored at the start. So " -2px"
	 * gives -2 and "auto" gives no match.
	 */
	private static final Pattern LEADING_NUMBER = Pattern.compile("^\\s*(-?[0-9]+)");
	private StyleSheet styles;
	private FontFaceList fonts;
	private Languages translations;
	private ColorScheme mainColors;
	private ColorScheme colorScheme;
	private String palette;
	private List<NamedOption> themes;
	private String currentStyle;
	private Attributes2 settings;
	private List<String> inputButtons;
	private List<UnicodePair> replacements;
	private Sections imageSets;
	private AudioSettings audioSettings;
	private long downloadId;
	/**
	 * 0 until first read, when it takes the body style's font-size.
	 */
	private int fontSize;

	public AppConfig() {
		reset();
	}

	public void reset() {
		styles = new StyleSheet();
		fonts = new FontFaceList();
		translations = new Languages();
		mainColors = new ColorScheme("main");
		colorScheme = new ColorScheme("books");
		palette = "";
		themes = new ArrayList<NamedOption>();
		// The style whose colours getStyleValue uses until setCurrentStyle changes it.
		currentStyle = "Normal";
		settings = new Attributes2();
		// Null rather than empty, so a list exists only after setInputButtons has run, even when
		// its value was empty.
		inputButtons = null;
		replacements = new ArrayList<UnicodePair>();
		imageSets = new Sections();
		audioSettings = new AudioSettings();
		downloadId = 0;
		fontSize = 0;
	}

	public StyleSheet getStyles() {
		return styles;
	}

	public FontFaceList getFonts() {
		return fonts;
	}

	public Languages getTranslations() {
		return translations;
	}

	public ColorScheme getMainColors() {
		return mainColors;
	}

	/**
	 * The book-group colours, one block per group with a colour for each theme.
	 */
	public ColorScheme getColorScheme() {
		return colorScheme;
	}

	/**
	 * The colour scheme name that picks ColorThemes' tables; "" gives the green ones.
	 */
	public String getPalette() {
		return palette;
	}

	public List<NamedOption> getThemes() {
		return themes;
	}

	public NamedOption addTheme(String name) {
		NamedOption theme = new NamedOption(name);

		themes.add(theme);

		return theme;
	}

	public NamedOption addTheme(String name, boolean locked) {
		NamedOption theme = addTheme(name);

		// Builds the theme through the one-argument form, so it is appended to the list before the
		// flag is set.
		theme.setLocked(locked);

		return theme;
	}

	public String getCurrentStyle() {
		return currentStyle;
	}

	public void setCurrentStyle(String name) {
		currentStyle = name;
	}

	public Attributes2 getSettings() {
		return settings;
	}

	/**
	 * Replaces the value of a feature already present, else adds it.
	 */
	public void setFeature(String name, String value) {
		// An existing feature keeps its place and only its value changes. A new entry is added
		// only when the name is absent, so this method never creates a duplicate name.
		if (settings.findAttribute(name) != null)
			settings.findAttribute(name).setValue(value);
		else
			settings.addAttribute(name, value);
	}

	public boolean hasFeature(String name) {
		return settings.getBooleanValue(name);
	}

	/**
	 * The buttons are the space-separated parts of the value.
	 */
	public void setInputButtons(String value) {
		inputButtons = new ArrayList<String>();
		// Runs of spaces give empty parts, which are dropped, so "a  b" gives the two buttons a
		// and b.
		for (String part : StringUtils.split(value, ' ')) {
			if (StringUtils.isNotEmpty(part))
				inputButtons.add(part);
		}
	}

	/**
	 * Null until the project sets them.
	 */
	public List<String> getInputButtons() {
		return inputButtons;
	}

	public void addChange(String from, String to) {
		// Pairs are kept in call order, and repeated pairs are not merged.
		replacements.add(new UnicodePair(from, to));
	}

	public List<UnicodePair> getReplacements() {
		return replacements;
	}

	public Sections getImageSets() {
		return imageSets;
	}

	public AudioSettings getAudioSettings() {
		return audioSettings;
	}

	public void setDownloadId(long id) {
		downloadId = id;
	}

	public String getStyleValue(String selector, String property) {
		// Colour names resolve against the current style.
		return getPropertyOrDefault(selector, property, currentStyle);
	}

	/**
	 * The declared value, with a colour name replaced by its value for the given style as
	 * Declarations.toCss does; "" when the style or property is missing.
	 */
	public String getPropertyOrDefault(String selector, String property, String style) {
		Rule rule = styles.findRule(selector);
		String value = (rule != null ? rule.getDeclarationValue(property) : null);

		if (value == null)
			return "";
		// Any property whose name contains color, such as background-color, is checked. A value
		// that names a main-colour block becomes that block's value for the style. A value that
		// names no block is kept as written.
		if (property.contains("color")) {
			Block block = mainColors.findBlock(value);
			if (block != null)
				value = block.getValue(style);
		}
		return value;
	}

	/**
	 * The value's leading number, so "16sp" gives 16; 0 when there is none.
	 */
	public int getIntProperty(String selector, String property) {
		Matcher matcher = LEADING_NUMBER.matcher(getStyleValue(selector, property));
		// For example "-2" gives -2 and "bold" gives 0. Digits beyond int range throw
		// NumberFormatException.
		return (matcher.find() ? Integer.parseInt(matcher.group(1)) : 0);
	}

	public String getBackgroundColor() {
		return getStyleValue("ui.background", "background-color");
	}

	public boolean isRightToLeft() {
		FontFace face = fonts.findFontFace(getStyleValue("body", "font-family"), "", "");
		// Looks up the body font-family with empty second and third arguments. When no face
		// matches, the text is treated as left-to-right.
		return (face != null && face.isRightToLeft());
	}

	/**
	 * With numerals-type "default" the number is shown as it is.
	 */
	public String formatNumber(String number) {
		return number;
	}

	public FootnoteStyle getFootnoteStyle() {
		return FootnoteStyle.fromString(settings.getValue("footnote-caller-type"));
	}

	public int getFontSize() {
		// 0 also means "not read yet", so a body font-size that yields 0 is read again on every
		// call, and setFontSize(0) forces a fresh read.
		if (fontSize == 0)
			fontSize = getIntProperty("body", "font-size");
		return fontSize;
	}

	public void setFontSize(int size) {
		fontSize = size;
	}

	public void increaseFontSize() {
		// getFontSize runs first, so the cache is filled before the increment. With a maximum of
		// 20, a size of 20 stays 20.
		if (getFontSize() < getMaxFontSize())
			fontSize++;
	}

	public void decreaseFontSize() {
		if (getFontSize() > getMinFontSize())
			fontSize--;
	}

	public int getMinFontSize() {
		// Throws NumberFormatException unless the setting holds a plain whole number. The same
		// holds for the maximum.
		return Integer.parseInt(settings.getValue("text-size-min"));
	}

	public int getMaxFontSize() {
		return Integer.parseInt(settings.getValue("text-size-max"));
	}
}
