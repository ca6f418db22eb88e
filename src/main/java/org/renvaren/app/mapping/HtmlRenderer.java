/*
 * Converts backslash-marked scripture text from the project's books and chapters into HTML pages,
 * each with an embedded stylesheet. Every public render method clears the shared output buffer,
 * writes the head through writeStylesheet and then a body; chapter bodies come from renderVerses,
 * which walks the lines and tracks open paragraph, inline and verse-block divs in instance flags.
 * Inline text goes through formatContent, which escapes '<', turns footnotes and crossrefs into
 * numbered links registered on the current chapter, links glossary words, and applies formatText.
 * With more than one volume, each verse becomes an alternating block holding the matching lines of
 * the second volume. Buffers, flags and the current chapter are fields, so each render must finish
 * before the next begins.
 */
package org.renvaren.app.mapping;

import java.util.EnumSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.renvaren.app.bible.model.Book;
import org.renvaren.app.bible.model.Chapter;
import org.renvaren.app.style.css.Attribute;
import org.renvaren.app.bible.model.Line;
import org.renvaren.app.bible.model.Project;
import org.renvaren.app.parsing.markers.MarkerType;
import org.renvaren.app.parsing.markers.MarkerTypes;
import org.renvaren.app.lib.scripture.config.AppConfig;
import org.renvaren.app.theme.FootnoteStyle;
import org.renvaren.app.theme.UiStyles;
import org.renvaren.app.style.css.Declarations;
import org.renvaren.app.style.css.FontFace;
import org.renvaren.app.style.css.Rule;
import org.renvaren.app.style.css.UnicodePair;
import org.renvaren.app.lib.common.util.StringUtils;

public class HtmlRenderer {
	
	private Project project;
	private Book book;
	/**
	 * Taken from the project's store by setProject; supplies features, fonts, styles, number
	 * formatting and text replacements.
	 */
	private AppConfig settings;
	/**
	 * The chapter that footnotes and crossrefs are registered on; buildBookBody or
	 * buildSectionBody must set it before formatContent meets a note.
	 */
	private Chapter chapter;
	/**
	 * True while a paragraph div written to the output still needs its closing tag; closeParagraph
	 * clears it.
	 */
	private boolean paragraphOpen;
	/**
	 * Alternates between 1 and 2 to give successive verse blocks the classes block1 and block2 in
	 * multi-volume output.
	 */
	private int blockParity;

	// Patterns are compiled on first use.
	private Pattern footnotePattern = null;
	private Pattern crossrefPattern = null;
	private Pattern markerPattern = null;
	private Pattern glossaryPattern = null;
	
	private Pattern keywordPattern = null;
	/**
	 * Set after a verse anchor is written and cleared by closeVerseBlock.
	 */
	private boolean verseOpen = false;
	/**
	 * True while an id'd inline div is open; closeInline closes it.
	 */
	private boolean inlineOpen = false;
	/**
	 * Copied from project.hasMultipleVolumes() at the start of renderVerses.
	 */
	private boolean multiBook = false;
	private boolean showVerseNumbers = true;
	/**
	 * Class of the last div opened by openDiv or wrapInDiv, read when picking a two-element rule
	 * for a hanging indent.
	 */
	private String lastClass = "";

	/**
	 * Page text assembled by writeLine and returned by the public render methods.
	 */
	private StringBuilder output = new StringBuilder();

	// Scratch buffer reused by wrapInSpan, wrapInDiv and writeStylesheet.
	private StringBuilder scratch;

	// Settings to control automatic footnote/crossref conversion
	private FootnoteStyle footnoteStyle;
	private String footnoteSymbol;
	private FootnoteStyle crossrefStyle;
	private String crossrefSymbol;
	
	/**
	 * One matcher reused through reset by applyMarkers and extractMarkerText, so their calls must
	 * not interleave.
	 */
	private Matcher markerMatcher;
	
	public HtmlRenderer(Project project) {
		output.setLength(0);
		scratch = new StringBuilder();
		// Must come before the following lines, which read settings, the field this call assigns.
		setProject(project);
		footnoteStyle = settings.getFootnoteStyle();
		footnoteSymbol = settings.getSettings().getValue("footnote-caller-symbol");
		crossrefStyle = settings.getFootnoteStyle();
		crossrefSymbol = settings.getSettings().getValue("crossref-caller-symbol");
		// The back-reference \1 makes the close repeat the opening name, and the lazy group 2
		// stops at the first such close: "\nd Lord\nd*" gives group 1 "nd" and group 2 "Lord".
		markerPattern = Pattern.compile("\\\\([a-z]+) ([\\s\\S]*?)?(?:\\\\\\1\\*)");
		markerMatcher = markerPattern.matcher("");
	}
	
	public static String getAssetUrl() {
		return "file:///android_asset/";
	}

	/**
	 * Builds in the shared scratch buffer and returns a new String; nested calls such as
	 * wrapInDiv(m, wrapInSpan(m, s)) work because arguments are evaluated before the outer reset.
	 */
	private String wrapInSpan(String className, String text) {
		StringBuilder b = resetScratch();
		b.append("<span class=\"").append(className).append("\">").append(text).append("</span>");
		return b.toString();
	}

	/**
	 * Past the last line it returns "", so lookahead from the final line compares against an empty
	 * string instead of indexing out of range.
	 */
	private String markerAt(Chapter chapter, int index) {
		return (index < chapter.getLines().size() ? chapter.getLines().get(index).getMarker() : "");
	}

	/**
	 * With verse numbers on, verse "3" becomes <sup><span class="v">3</span></sup>&nbsp; after
	 * settings.formatNumber; otherwise nothing is written.
	 */
	private void appendVerseNumber(String verseNum, StringBuilder out) {
		if (showVerseNumbers) {
			String verseLabel = settings.formatNumber(verseNum);
			out.append("<sup>").append(wrapInSpan("v", verseLabel)).append("</sup>&nbsp;");
		}
	}

	private void closeDiv(StringBuilder out) {
		out.append("</div>");
	}
	
	private void openDiv(StringBuilder out, String className) {
		out.append("<div class=\"").append(className).append("\">");
		lastClass = className;
	}

	/**
	 * In single-volume output only the flag is cleared; in multi-volume output it closes the
	 * paragraph and the lang1 div, appends the second volume's lines for lastVerseNum, then closes
	 * the block div.
	 */
	private void closeVerseBlock(StringBuilder out, Chapter chapter, String lastVerseNum) {
		if (verseOpen) {
			verseOpen = false;
			if (multiBook) {
				closeParagraph(out);
				closeDiv(out);
				appendSecondLanguage(chapter, lastVerseNum, out);
				closeDiv(out);
				// Toggle block parity.
				blockParity = (blockParity % 2) + 1;
			}
		}
	}

	/**
	 * Each title line becomes a div and a span of its base marker class; two empty "b" divs follow
	 * as spacing.
	 */
	private void appendIntroduction(Book book, StringBuilder out) {
		for (Line line : book.getTitleLines()) {
			String marker = baseMarker(line.getMarker());
			out.append(wrapInDiv(marker, wrapInSpan(marker, formatText(line.getText()))));
		}
		out.append(wrapInDiv("b", ""));
		out.append(wrapInDiv("b", ""));
	}
	
	private void appendSecondLanguage(Chapter chapter, String lastVerseNum, StringBuilder out) {
		// Render the lines of the second volume's chapter that belong to the given verse.
		if (project.hasMultipleVolumes()) {
			// Looks up the same book and chapter number in the second volume.
			Chapter chapter2 = project.getVolumes().get(1).findBookById(book.getBookId()).findChapter(chapter.getNumber());
			if (chapter2 != null) {
				boolean inVerse = false;
				openDiv(out, "lang2");
				for (int i = 0; i < chapter2.getLines().size(); i++) {
					Line line = chapter2.getLines().get(i);
					String verseNum = line.getNumber();
					String marker = line.getMarker();
					EnumSet<MarkerType> types = MarkerTypes.typesFor(marker);
					// A line is taken if it is the \v with the same number, or if it has no number
					// and follows a taken line; any other line ends the run until a match appears
					// again.
					if ((marker.equals("v") && verseNum.equals(lastVerseNum))
							||
							(verseNum.equals("") && inVerse)) {
						if (types.contains(MarkerType.SUB_HEADING)) {
							inVerse = true;
						} else if (types.contains(MarkerType.BLANK_LINE)) {
							inVerse = true;
						} else {
							if (types.contains(MarkerType.PARAGRAPH)
								||
								types.contains(MarkerType.POETRY)
								||
								types.contains(MarkerType.LIST)) {
								// Paragraph, poetry and list markers close the current lang2 div
								// and open a new one, so each keeps its own block.
								out.append("</div><div class=\"lang2\">");
							}
							String str = line.getText();
							if (StringUtils.isNotEmpty(str)) {
								out.append(wrapInSpan("lang2", formatContent(str)));
							}
							inVerse = true;
						}
					} else {
						inVerse = false;
					}
				}
				closeDiv(out);
			}
		}
	}
	
	/**
	 * Walks the chapter's lines in order, writing sub-headings, chapter numbers or labels, verse
	 * anchors, blank lines and paragraph-type divs, then the formatted text of the line. Closing
	 * happens innermost first: inline div, then verse block, then paragraph.
	 */
	private void renderVerses(Chapter chapter, StringBuilder out) {
		
		// Paragraph markup waiting for the next line with text
		StringBuilder jsBuffer = new StringBuilder();
		String str;
		String newMarker;
		String verseNum = "";
		// Counts the paragraphs begun inside the current verse, giving inline ids like "4+1",
		// "4+2".
		int inlineCount = 0;
		// Numbers plain \s headings, giving ids s1, s2 and so on.
		int subheadingId = 0;
		int idx;

		// Configuration
		showVerseNumbers = settings.hasFeature("verse-numbers");
		boolean hideEmptyVerses = settings.hasFeature("hide-empty-verses");
		multiBook = project.hasMultipleVolumes();
		// Every chapter starts with block1.
		blockParity = 1;
		
		paragraphOpen = false;
		
		for (int i=0; i < chapter.getLines().size(); i++) {
			Line line = chapter.getLines().get(i);
			newMarker = line.getMarker();
			str = line.getText();
			EnumSet<MarkerType> types = MarkerTypes.typesFor(newMarker);
			if (types.contains(MarkerType.SUB_HEADING)) {
				closeInline(out);
				closeVerseBlock(out, chapter, verseNum);
				closeParagraph(out);
				
				// Render section header content
				str = formatContent(str);
				String marker = baseMarker(newMarker);
				openDiv(out, marker); // EG: <div class="s">
				// Only the exact marker "s" gets the id'd inline div; "s1" maps to class "s"
				// through baseMarker but has no id.
				if (newMarker.equals("s")) {
					subheadingId++;
					openInlineDiv(out, "s" + Integer.toString(subheadingId)); // EG: <div id="s1" style="display:inline">
				}
				out.append(wrapInSpan(marker, str)); // EG: <span class="s">...</span>
				if (newMarker.equals("s")) {
					closeInline(out); // EG: </div>
				}
				closeDiv(out); // EG: </div>
			} else {
				// General content
				if (newMarker.equals("c")) {
					closeParagraph(out);
					// If this is immediately followed by a chapter label, skip
					// this.
					if (!markerAt(chapter, i + 1).equals("cl")) {
						str = line.getNumber();
						out.append(wrapInSpan(newMarker, settings.formatNumber(str)));
					}
				} else if (newMarker.equals("cl")) {
					// The chapter label replaces the chapter number and is output
					// with the chapter number's class.
					out.append(wrapInDiv("c", wrapInSpan("c", str))); // Output the chapter description div.
				} else {
					// Verse number with content
					if (newMarker.equals("v")) {
						closeInline(out);
						closeVerseBlock(out, chapter, verseNum);
						boolean verseOutput = true;
						// A verse is hidden only when its own line is empty and every non-heading
						// line before the next \v is empty too; the scan stops at the first line
						// with text.
						if (hideEmptyVerses) {
							verseOutput = StringUtils.isNotEmpty(str);
							if (!verseOutput) {
								// If no content on this line, check to see if any 
								// subsequent lines have content. If so, show the verse label.
								for (idx = i + 1; (!verseOutput) && (idx < chapter.getLines().size()); idx++) {
									Line next = chapter.getLines().get(idx);
									if (next.getMarker().equals("v")) {
										// Break out of loop
										break;
									}
									types = MarkerTypes.typesFor(next.getMarker());
									if (!types.contains(MarkerType.SUB_HEADING)) {
										// Not a sub-heading. Check for next verse text.
										verseOutput = StringUtils.isNotEmpty(next.getText());
									}
								}
							}
						}
						// When hidden, no anchor or block is written and verseNum keeps the
						// previous verse's number, which later inline ids then use.
						if (verseOutput) {
							verseNum = line.getNumber();
							if (multiBook) {
								String className = "block" + Integer.toString(blockParity);
								// The block's id is the verse number, and lang1 holds the first
								// volume's text until closeVerseBlock appends lang2.
								out.append("<div class=\"" + className + "\" id=\"" + verseNum + "\" >");
								out.append("<div class=\"lang1\">");
							} else {
								if (paragraphOpen)
								{
									// In single-volume output a space separates this verse from
									// earlier text in the same open paragraph.
									out.append(" ");
								}
							}

							out.append("<a id=\"v").append(verseNum)
								.append("\" />");
	
							verseOpen = true;
						}
						
						// See if there was a prior paragraph marker.
						if (StringUtils.isNotEmpty(jsBuffer.toString())) {
							out.append(jsBuffer.toString());
							jsBuffer.setLength(0);
							paragraphOpen = true;
						}
						
						if (verseOutput) {
							// Add inline div with verse number id to support scrolling
							if (!multiBook) {
								// Single-volume output wraps each verse in an inline div whose id
								// is the bare verse number.
								openInlineDiv(out, verseNum); // EG: <div id="1" style="display:inline">
							}
							inlineCount = 0;
							
							// Use the published verse label (\vp) if specified
							String footnoteIndicator;
							// For "\vp 1a\vp* In", idx is 6, substring(4, 6) yields "1a", and
							// substring(11) skips "\vp*" plus the following space to leave "In".
							if (str.startsWith("\\vp") && (idx = str.indexOf("\\vp*")) > 0) {
								footnoteIndicator = str.substring(4, idx).trim();
								str = str.substring(idx + 5);
							} else {
								footnoteIndicator = verseNum;
							}
							appendVerseNumber(footnoteIndicator, out);
						}
					} else if (types.contains(MarkerType.BLANK_LINE)) {
						closeInline(out);
						closeParagraph(out);
						// A blank line ends any paragraph and writes an "b" spacer div.
						out.append(wrapInDiv("b", "&nbsp;"));
					} else if (types.contains(MarkerType.PARAGRAPH)
						||
						types.contains(MarkerType.POETRY)
						||
						types.contains(MarkerType.LIST)) {
						closeInline(out);
						closeParagraph(out);
						String marker = baseMarker(newMarker);
						String tag = "<div class=\"" + marker + "\">";
						
						// An empty poetry or list line followed by a verse gets a hanging
						// indent: text-indent is the negative of its padding-left value.
						if ((types.contains(MarkerType.POETRY) || types.contains(MarkerType.LIST)) && showVerseNumbers) {
							
							if (StringUtils.isBlank(line.getText()) && markerAt(chapter, i + 1).equals("v")) {
								
								String selector = "div." + marker;
								Rule rule = settings.getStyles().findRule(
										"div." + marker);
								if (rule != null) {
									Declarations decls = new Declarations(rule.getDeclarations());
									String paddingLeft = decls.getValue("padding-left");
									
									// After a b, q or q2 div, take padding-top from the
									// two-element rule (e.g., "div.b + div.q") if there is one.
									if (lastClass != null && (lastClass.equals("b") || lastClass.equals("q")
										|| lastClass.equals("q2"))) {
										// After a b, q or q2 div, padding-top comes from a rule
										// such as "div.b + div.q" when one exists.
										String pairSelector = "div." + lastClass + " + " + selector;
										Rule pairRule = settings.getStyles().findRule(pairSelector);
										if (pairRule != null) {
											decls.setDeclaration("padding-top",
												pairRule.getDeclarationValue("padding-top"));
										}
									}
									decls.setDeclaration("text-indent", "-" + paddingLeft);
									tag = "<div class=\"" + marker + "\" style=\"" + decls.toCss() + "\">";
								}
							}
						}
	
						// Repeated paragraph or poetry markers or paragraph after subheading. Concatenate.
						String markup = jsBuffer.toString() + tag;
						// Updated even when the tag is only held in jsBuffer.
						lastClass = marker;
						
						// See if there's actually anything on this line, or is it just followed by something later?
						if (StringUtils.isNotEmpty(str)) {
							out.append(markup);
							jsBuffer.setLength(0);
							// Inside a verse, a paragraph with text opens an inline div
							// "verse+count"; the first after verse 4 is "4+1".
							if (StringUtils.isNotEmpty(verseNum)) {
								inlineCount++;
								openInlineDiv(out, verseNum + "+" + Integer.toString(inlineCount)); // EG: <div id="1+3" style="display:inline">
							}
							paragraphOpen = true;
							
							// In a glossary book, lines with \k also add an entry to the project
							// glossary.
							if (book.isGlossary() && str.contains("\\k")) {
								recordKeywords(str);
							}
						} else {
							// Save this marker to eventually pre-pend to next line with text
							// on it.
							jsBuffer.append(tag);
						}
					}
					// Text runs through formatContent, which may register notes on the current
					// chapter, and is appended after any markup above.
					if (StringUtils.isNotEmpty(str)) {
						str = formatContent(str);
						out.append(str);
					}
				}
			}
		}
		// Closes whatever is still open at the end of the chapter.
		closeInline(out);
		closeVerseBlock(out, chapter, verseNum);
		closeParagraph(out);
	}

	private String wrapInDiv(String divClass, String text) {
		StringBuilder div = resetScratch();
		div.append("<div class=\"").append(divClass).append("\">").append(text).append("</div>");
		// Sets lastClass even when the string is only returned and appended later.
		lastClass = divClass;
		return div.toString(); 
	}
	
	/**
	 * Emits the book's title lines and its introduction lines only; no chapter verses are rendered
	 * here.
	 */
	private String buildBookBody(Book book) {
		StringBuilder out = new StringBuilder();
		out.setLength(0);
		
		// Set chapter to introduction
		chapter = book.getIntroduction();
		// Clearing the introduction's notes restarts footnote and crossref numbering for this
		// page.
		chapter.clearFootnotes();
		
		// Output book heading and title info.
		String bodyClass = (project.hasMultipleVolumes() ? "multiple" : "single");
		out.append("<body class=\"").append(bodyClass).append("\">");

		appendIntroduction(book, out);
		appendBody(book, out);

		out.append("</body>");

		return out.toString();
	}
	
	/**
	 * Chapters numbered 1 or lower get the book's title lines before their verses.
	 */
	private String buildSectionBody(Book book, Chapter chapter) {
		
		StringBuilder out = new StringBuilder();
		out.setLength(0);
			
		// Set this chapter as the current one
		this.chapter = chapter;
		// Resets this chapter's note list, so indexes begin again for each build.
		this.chapter.clearFootnotes();
		
		// Output book heading and title info.
		String bodyClass = (project.hasMultipleVolumes() ? "multiple" : "single");
		out.append("<body class=\"").append(bodyClass).append("\">");

		if (chapter.getNumber() <= 1) {
			appendIntroduction(book, out);
		}
		renderVerses(chapter, out);
				
		out.append("</body>");

		return out.toString();
	}
	
	private StringBuilder resetScratch() {
		// Empties and returns the same builder; callers must copy its contents before calling
		// again.
		scratch.delete(0, scratch.length());
		return scratch;
	}

	private void closeParagraph(StringBuilder out) {
		if (paragraphOpen) {
			closeDiv(out);
			paragraphOpen = false;
		}
	}
	
	private void openInlineDiv(StringBuilder out, String id) {
		out.append("<div id=\"").append(id).append("\" style=\"display:inline\">");
		inlineOpen = true;
	}
	
	/**
	 * Handles only sub-headings, blank lines ("ib" divs) and paragraph-type markers, then appends
	 * each line's formatted text.
	 */
	private void appendBody(Book book, StringBuilder out) {
		String newMarker;
		String str;
		String jsBuffer = "";

		paragraphOpen = false;
		
		// Renders only the introduction's lines. Unlike renderVerses, the pending tag here is
		// replaced rather than accumulated, so only the last empty paragraph marker survives. It is
		// used once, by the next paragraph line with text.
		for (Line line : book.getIntroduction().getLines()) {
			// Sub-headings, blank lines and paragraph markers get their own markup.
			newMarker = line.getMarker();
			str = line.getText();
			EnumSet<MarkerType> types = MarkerTypes.typesFor(newMarker);
			if (types.contains(MarkerType.SUB_HEADING)) {
				closeParagraph(out);
				// Render section header content
				str = formatContent(str);
				String marker = baseMarker(newMarker);
				out.append(wrapInDiv(marker, wrapInSpan(marker, str))); // EG: <div class="s">
			} else {
				if (types.contains(MarkerType.BLANK_LINE)) {
					closeParagraph(out);
					out.append(wrapInDiv("ib", "&nbsp;"));
				} else if (types.contains(MarkerType.PARAGRAPH)
					||
					types.contains(MarkerType.POETRY)
					||
					types.contains(MarkerType.LIST)) {
					closeParagraph(out);
					String tag = jsBuffer + "<div class='" + baseMarker(newMarker) + "' >";
					if (StringUtils.isNotEmpty(str)) {
						out.append(tag);
						jsBuffer = "";
						paragraphOpen = true;
						// Checks the field this.book, not the parameter.
						if (this.book.isGlossary() && str.contains("\\k")) {
							recordKeywords(str);
						}
					} else {
						// Save this marker to eventually pre-pend to next line with text
						// on it.
						jsBuffer = tag;
					}
				}
				if (StringUtils.isNotEmpty(str)) {
					out.append(formatContent(str));
				}
			}
		}
		closeParagraph(out);
	}
	
	/**
	 * The pattern is compiled on each call. A span ends at \marker*, at the next backslash, or at
	 * the end of the string; the trailing space after the marker keeps "fq" from matching "\fqa".
	 */
	private String convertMarkers(String str, String marker) {
		Matcher matcher;
		String lastMarker;
		if (str.contains("\\" + marker)) {
			Pattern pattern = Pattern.compile(
				"(\\\\" + marker + " )([\\s\\S]*?)?((?:\\\\"
				+ marker + "\\*)|(?:\\\\)|$)", 0);
			matcher = pattern.matcher(str);
			StringBuffer sb = new StringBuffer(str.length());
			while (matcher.find()) {
				lastMarker = matcher.group(3);
				String display = wrapInSpan(marker, matcher.group(2));
				// Restore following marker in the case of chained markers
				if (lastMarker.equals("\\")) {
					// With "\fr 1.2 \ft Text", group 2 "1.2 " ends at the backslash, which the
					// match consumed, so it is put back and the next call can still find "\ft".
					display += "\\";
				}
				matcher.appendReplacement(sb, Matcher.quoteReplacement(display));
			}
			matcher.appendTail(sb);
			str = sb.toString();
		}
		return str;
	}

	private void writeStylesheet() {
		
		writeLine("<style type='text/css'>");

		// Write fonts
		if (!settings.getFonts().isStrict()) {
			for (FontFace face : settings.getFonts()) {
				writeLine("@font-face {");
				writeLine("   font-family:" + face.getFamily() + ";");
				writeLine("   src: url('" + face.getVariant() + "');");
				String features = face.getFeatures();
				if (StringUtils.isNotEmpty(features)) {
					writeLine("   " + features);
				}
				writeLine("}");
			}
		}
				
		// Set base font size for the application
		Rule rule = settings.getStyles().findRule("body");
		if (rule != null) {
			rule.setDeclaration("font-size", settings.getFontSize() + "px");
			// Also set base font-direction (ltr or rtl) for application
			String face = rule.getDeclarationValue("font-family");
			// The direction is taken from the font face matching the body's font-family; without a
			// match no direction is set.
			FontFace fontFace = settings.getFonts().findFontFace(face, "", "");
			if (fontFace != null) {
				rule.setDeclaration("direction", (fontFace.isRightToLeft() ? "rtl" : "ltr"));
			}
		}
		for (Rule rule2 : settings.getStyles()) {
			if (!UiStyles.isUiStyle(rule2.getSelector())) {
				// Uses the shared scratch buffer, copied into writeLine before the next reset.
				StringBuilder buf = resetScratch();
				buf.append(rule2.getSelector());
				String rules = rule2.getCss(settings.getMainColors(), settings.getCurrentStyle());
				buf.append(" { ").append(rules).append("}");
				writeLine(buf.toString());
			}
		}
		
		writeLine("</style>");
	}

	private void closeInline(StringBuilder out) {
		if (inlineOpen) {
			closeDiv(out);
			inlineOpen = false;
		}
	}
	
	/**
	 * Compiled on first use and reused. The caller must be a single non-space character and a
	 * space: "\f + \fr 1.1 \ft note\f*" gives group 2 "+ " and group 3 "\fr 1.1 \ft note".
	 */
	private Pattern getFootnotePattern() {
		if (footnotePattern == null) {
			footnotePattern = Pattern.compile(
				"(\\\\f )(\\S )([\\s\\S]*?)(\\\\f\\*)", 0);
		}
		return footnotePattern;
	}

	private Pattern getCrossrefPattern() {
		if (crossrefPattern == null) {
			crossrefPattern = Pattern.compile(
				"(\\\\x )(\\S )([\\s\\S]*?)(\\\\x\\*)", 0);
		}
		return crossrefPattern;
	}

	private Pattern getGlossaryPattern() {
		if (glossaryPattern == null) {
			glossaryPattern = Pattern.compile(
				"(\\\\w )([\\s\\S]*?)(\\|([\\s\\S]*?))?(\\\\w\\*)", 0);
		}
		return glossaryPattern;
	}
	
	/**
	 * Maps only the nine listed level-1 markers to their bare form; every other marker, such as
	 * "q2", comes back unchanged.
	 */
	private String baseMarker(String marker) {
		
		if (marker.endsWith("1")) {
			if (marker.equals("s1")) {
				marker = "s";
			} else if (marker.equals("li1")) {
				marker = "li";
			} else if (marker.equals("q1")) {
				marker = "q";
			} else if (marker.equals("m1")) {
				marker = "m";
			} else if (marker.equals("ms1")) {
				marker = "ms";
			} else if (marker.equals("mt1")) {
				marker = "mt";
			} else if (marker.equals("is1")) {
				marker = "is";
			} else if (marker.equals("im1")) {
				marker = "im";
			} else if (marker.equals("io1")) {
				marker = "io";
			}
		}
		return marker;
	}
		
	private String formatText(String str) {
		
		// Figures go first, because applyMarkers would otherwise turn a \fig ...\fig* pair into a
		// span.
		if (str.contains("\\fig")) {
			str = removeFigures(str);
		}

		if (str.contains("\\")) {
			str = applyMarkers(str);
		}
		
		// Cosmetic formatting
		if (str.contains("~")) {
			str = str.replaceAll("~", "&nbsp;");
		}
		if (str.contains("Â« ")) {
			str = str.replaceAll("Â« ", "Â«&nbsp;");
		}
		if (str.contains(" Â»")) {
			str = str.replaceAll(" Â»", "&nbsp;Â»");
		}
		if (str.contains(" ?")) {
			str = str.replaceAll(" \\?", "&nbsp;?");
		}
		if (str.contains(" !")) {
			str = str.replaceAll(" !", "&nbsp;!");
		}
		
		// Replace line breaks
		if (str.contains("//")) {
			str = wrapLineBreaks(str);
		}
		
		// Replacements specified in the settings
		for (UnicodePair pair : settings.getReplacements()) {
			// Keys are applied as regular expressions through replaceAll, after all the built-in
			// steps.
			str = str.replaceAll(pair.getKey(), pair.getValue());
		}
		return str;
	}

	private void writeLine(String line) {
		output.append(line).append("\n");
	}
	
	/**
	 * Group 1 is the keyword between \k and \k*, and group 2 greedily takes the rest of the
	 * string, so a call adds at most one entry: "\k Grace\k* favor" adds "Grace" with " favor".
	 */
	private void recordKeywords(String str) {
		String keyword;
		String def;
		Matcher matcher;
		if (keywordPattern == null) {
			keywordPattern = Pattern.compile(
			"\\\\k ([\\s\\S]*?)\\\\k\\*([\\s\\S]*)", 0);
		}
		matcher = keywordPattern.matcher(str);
		while (matcher.find()) {
			keyword = matcher.group(1);
			def = matcher.group(2);
			project.getGlossary().addEntry(keyword.trim(), def);
		}
	}

	private String wrapLineBreaks(String line) {
		return line.replaceAll("//", "<wbr/>");
	}
	
	/**
	 * A "-" caller under the DEFAULT style removes the note without registering it. Otherwise the
	 * note body is added to the current chapter, and its index sets the link "F-idx" and, for
	 * letters, the caller: ABC turns index 2 into "c", CUSTOM_SYMBOL uses the configured symbol,
	 * and DEFAULT keeps the given caller unless it is "+".
	 */
	private String convertFootnotes(String content) {

		if (content.contains("\\f")) {
			String caller;
			String footnote;
			int idx;
			Matcher matcher = getFootnotePattern().matcher(content);
			StringBuffer sb = new StringBuffer(content.length());
			while (matcher.find()) {
				if (matcher.group(2) != null) {
					caller = matcher.group(2).trim();
				} else {
					caller = "";
				}
				if (caller.equals("-") && footnoteStyle == FootnoteStyle.DEFAULT) {
					// "-" indicates unnumbered footnote
					footnote = "";
				} else {
					footnote = matcher.group(3);
					idx = chapter.addFootnote(footnote);
					switch (footnoteStyle) {
						case ABC:
							// Option 2: ABC
							caller = Character.toString((char)('a' + idx));
							break;
						case CUSTOM_SYMBOL:
							// Option 3: Symbol
							caller = footnoteSymbol;
							break;
						case DEFAULT:
						default:
							if (caller.equals("+")) {
								caller = Character.toString((char)('a' + idx));
							}
							break;
					}
					footnote = "<a href=\"F-" + Integer.toString(idx) + "\"><sup>"
						   + caller + "</sup></a>";
					footnote = wrapInSpan("footnote", footnote);
				}
				matcher.appendReplacement(sb, Matcher.quoteReplacement(footnote));
			}
			matcher.appendTail(sb);
			content = sb.toString();
		}
		return content;
	}
	
	private String convertGlossary(String str) {
		if (str.contains("\\w")) {
			int idx;
			String key;
			String def;
			Matcher matcher = getGlossaryPattern().matcher(str);
			StringBuffer sb = new StringBuffer(str.length());
			while (matcher.find()) {
				if (matcher.group(2) != null) {
					key = matcher.group(2);
				} else {
					key = "";
				}
				def = key;
				if (matcher.group(4) != null && !matcher.group(4).equals("")) {
					def = matcher.group(4);
				}
				// The name looked up is the lemma after the bar when one is present, otherwise the
				// shown word.
				idx = project.getGlossary().indexOfName(def);
				// Unknown names leave only the plain word, with the \w markers removed.
				if (idx >= 0) {
					key = wrapInSpan("glossary", "<a href=\"G-" + Integer.toString(idx)
					  + "\">" + key + "</a>");
				}
				matcher.appendReplacement(sb, Matcher.quoteReplacement(key));
			}
			matcher.appendTail(sb);
			str = sb.toString();
		}
		return str;
	}
	
	/**
	 * Works like convertFootnotes, but registers the body with addAnnotation and links to "X-idx".
	 */
	private String convertCrossrefs(String str) {
		if (str.contains("\\x")) {
			String caller;
			String content;
			int idx;
			Matcher matcher = getCrossrefPattern().matcher(str);
			StringBuffer sb = new StringBuffer(str.length());
			while (matcher.find()) {
				if (matcher.group(2) != null) {
					caller = matcher.group(2).trim();
				} else {
					caller = "";
				}
				
				if (caller.equals("-") && crossrefStyle == FootnoteStyle.DEFAULT) {
					// "-" indicates unnumbered crossref
					content = "";
				} else {
					content = matcher.group(3);
					idx = chapter.addAnnotation(content);
					switch (footnoteStyle) {
						case ABC:
							// Option 2: ABC
							caller = Character.toString((char)('a' + idx));
							break;
						case CUSTOM_SYMBOL:
							// Option 3: Symbol
							caller = crossrefSymbol;
							break;
						case DEFAULT:
						default:
							if (caller.equals("+")) {
								caller = Character.toString((char)('a' + idx));
							}
							break;
					}

					content = "<a href=\"X-" + Integer.toString(idx) + "\"><sup>"
						   + caller + "</sup></a>";
					content = wrapInSpan("footnote", content);
				}
				matcher.appendReplacement(sb, Matcher.quoteReplacement(content));
			}
			matcher.appendTail(sb);
			str = sb.toString();
		}
		return str;
	}
	
	private String removeFigures(String str) {
		str =  stripFigureMarkup(str);
		return str;
	}

	private String stripFigureMarkup(String str) {
		// Removes the text from \fig through the first \fig* that follows; a \fig with no closing
		// \fig* stays.
		return str.replaceAll("\\\\fig[\\s\\S]*?\\\\fig\\*", "");
	}
	
	/**
	 * The fields are converted before formatText, so these markers become their own spans; the
	 * content is not passed through formatContent, so nothing is registered on a chapter.
	 */
	public String renderFootnote(String content) {
		output.setLength(0);
		writeLine("<html>");
		writeLine("<head>");
		writeStylesheet();
		writeLine("</head>");
		writeLine("<body class='footnote'>");
		writeLine("<div>");
		
		// Break footnote into its detailed fields/labels
		content = convertMarkers(content, "fr");
		content = convertMarkers(content, "fk");
		content = convertMarkers(content, "ft");
		content = convertMarkers(content, "fq");
		content = convertMarkers(content, "fqa");
		content = convertGlossary(content);
		content = formatText(content);
		writeLine(content);
		writeLine("</div>");
		writeLine("</body>");
		writeLine("</html>");
		return output.toString();
	}
	
	public String renderBook(Book book) {
		this.book = book;
		output.setLength(0);
		writeLine("<html>");
		writeLine("<head>");
		writeStylesheet();
		writeLine("</head>");
		String content = buildBookBody(book);
		writeLine(content);
		writeLine("</html>");
		return output.toString();
	}
	
	/**
	 * The built body is stored as the chapter's heading, and later calls reuse it, so only the
	 * stylesheet is rebuilt on a repeat render.
	 */
	public String renderSection(Book book, Chapter chapter) {
		this.book = book;
		output.setLength(0);
		writeLine("<html>");
		writeLine("<head>");
		writeStylesheet();
		writeLine("</head>");
		
		if (!chapter.hasHeading()) {
			chapter.setHeading(buildSectionBody(book, chapter));
		}
		writeLine(chapter.getHeading());
		writeLine("</html>");
		return output.toString();
	}

	/**
	 * Wraps the name in span "k" and the value in a span with an empty class, then links glossary
	 * words and applies formatText.
	 */
	public String renderGlossaryEntry(Attribute entry) {
		output.setLength(0);
		writeLine("<html>");
		writeLine("<head>");
		writeStylesheet();
		writeLine("</head>");
		writeLine("<body class='glossary'>");
		writeLine("<div>");
		String content = entry.getName();
		content = wrapInSpan("k", content);
		String def = entry.getValue();
		def =  wrapInSpan("", def);
		content += def;
		content = convertGlossary(content);
		content = formatText(content);
		writeLine(content);
		writeLine("</div>");
		writeLine("</body>");
		writeLine("</html>");
		return output.toString();
	}

	/**
	 * The footnote and crossref styles and symbols are read only in the constructor, so this call
	 * does not refresh them.
	 */
	public void setProject(Project project) {
		this.project = project;
		settings = project.getStore();
	}
	
	public String renderCrossref(String content) {
		output.setLength(0);
		writeLine("<html>");
		writeLine("<head>");
		writeStylesheet();
		writeLine("</head>");
		writeLine("<body class='crossref'>");
		writeLine("<div>");
		
		// Break crossref into its detailed fields/labels
		content = convertMarkers(content, "xo");
		content = convertMarkers(content, "xt");
		content = convertMarkers(content, "xk");
		content = convertMarkers(content, "xq");
		content = convertGlossary(content);
		content = formatText(content);
		writeLine(content);
		writeLine("</div>");
		writeLine("</body>");
		writeLine("</html>");
		return output.toString();
	}

	public String renderAbout(String content) {
		// Splits on newlines with any carriage returns before them; blank lines become half-height
		// spacers, and other lines are written without formatting.
		String[] lines = content.split("[\r]*\n");
		
		output.setLength(0);
		writeLine("<html>");
		writeLine("<head>");
		writeStylesheet();
		writeLine("</head>");
		writeLine("<body class=\"about\">");
		for (String line : lines) {
			if (StringUtils.isBlank(line)) {
				writeLine("<div style='line-height:50%'>&nbsp;</div>");
			} else {
				writeLine(wrapInDiv("", line));
			}
		}
		writeLine("</body>");
		writeLine("</html>");
		return output.toString();
	}
	
	/**
	 * '<' is escaped first, so only tags produced by the later steps reach the page. Notes are
	 * pulled out before glossary conversion, so a \w inside a note body goes into the chapter's
	 * note rather than being linked here.
	 */
	public String formatContent(String content) {
		
		content = content.replaceAll("<", "&lt;");

		if (content.contains("\\f")) {
			content = convertFootnotes(content);
		}
		if (content.contains("\\x")) {
			content = convertCrossrefs(content);
		}
		if (content.contains("\\w")) {
			content = convertGlossary(content);
		}
		content = formatText(content);
		return content;
	}

	/**
	 * A single pass: each \name ...\name* becomes a span of class name, and markers nested inside
	 * a match stay raw because the search resumes after it.
	 */
	public String applyMarkers(String str) {
		String content;
		Matcher matcher = markerMatcher;
		matcher.reset(str);
		StringBuffer sb = new StringBuffer(str.length());
		while (matcher.find()) {
			content = matcher.group(2);
			String marker = matcher.group(1);
			content = wrapInSpan(marker, content);
			matcher.appendReplacement(sb, Matcher.quoteReplacement(content));
		}
		matcher.appendTail(sb);
		str = sb.toString();
		return str;
	}

	/**
	 * Replace every {@code \marker ... \marker*} pair with its inner text.
	 *
	 * @param str Marker content.
	 * @return Content with every pair replaced by its inner text.
	 */
	public String extractMarkerText(String str) {
		// Resetting the shared matcher drops any earlier state from applyMarkers.
		Matcher matcher = markerMatcher;
		matcher.reset(str);
		StringBuffer sb = new StringBuffer(str.length());
		while (matcher.find()) {
			matcher.appendReplacement(sb, Matcher.quoteReplacement(matcher.group(2)));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
	
	/**
	 * Deletes whole \f ...\f* spans, but only those whose caller has the form the footnote pattern
	 * requires.
	 */
	public String removeFootnotes(String str) {

		if (str.contains("\\f")) {
			Matcher matcher = getFootnotePattern().matcher(str);
			StringBuffer sb = new StringBuffer(str.length());
			while (matcher.find()) {
				matcher.appendReplacement(sb, Matcher.quoteReplacement(""));
			}
			matcher.appendTail(sb);
			str = sb.toString();
		}
		return str;
	}
		
	/**
	 * Keeps only the shown word and drops the bar, the lemma and the markers.
	 */
	public String unwrapGlossary(String str) {
		if (str.contains("\\w")) {
			Matcher matcher = getGlossaryPattern().matcher(str);
			StringBuffer sb = new StringBuffer(str.length());
			while (matcher.find()) {
				matcher.appendReplacement(sb, (
					Matcher.quoteReplacement((matcher.group(2) != null ? matcher.group(2) : ""))));
			}
			matcher.appendTail(sb);
			str = sb.toString();
		}
		return str;
	}
	
	/**
	 * Deletes whole \x ...\x* spans that have a valid caller, like removeFootnotes.
	 */
	public String removeCrossrefs(String str) {
		if (str.contains("\\x")) {
			Matcher matcher = getCrossrefPattern().matcher(str);
			StringBuffer sb = new StringBuffer(str.length());
			while (matcher.find()) {
				matcher.appendReplacement(sb, Matcher.quoteReplacement(""));
			}
			matcher.appendTail(sb);
			str = sb.toString();
		}
		return str;
	}
}
