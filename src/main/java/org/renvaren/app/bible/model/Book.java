/*
 * Holds one book built from marker lines: its id, several title strings, header, title and
 * introduction lines, numbered chapters and numbered sections. addLine sorts each incoming line by
 * its marker types, while chapters come from getOrAddChapter. That method links a new chapter to
 * the section with the same number only at creation, so sections must be added before their
 * chapters for the link to be made. The getters create their lists on first access. The non-empty
 * chapter list is cached on first use and rebuilt only after clearChapterCache or reset.
 */
package org.renvaren.app.bible.model;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.parsing.markers.MarkerType;

public class Book {
	public static String GLOSSARY_TYPE = "glossary";
	private String bookId = "";
	private String mainTitle = "";
	private String sortKey = "";
	private String subtitle = "";
	private String longTitle = "";
	private String abbrevTitle = "";
	private String tableTitle = "";
	private String shortTitle = "";
	private String runningTitle = "";
	private Introduction introduction = null;
	private List<Line> headerLines = null;
	private List<Line> titleLines = null;
	private List<Chapter> chapters = null;
	private List<Chapter> nonEmptyChapters = null;
	private List sections = null;

	/**
	 * Treats zero, an empty string or non-numeric text as chapter 1, and returns the existing
	 * chapter with that number if there is one. Example: "3" finds or makes chapter 3, while "x"
	 * and "0" both map to chapter 1. getChapters is called first so the list exists before
	 * chapters.add runs, and the new chapter's index is its position in that list.
	 */
	public Chapter getOrAddChapter(String value) {
		int numberValue = 0;
		int index = getChapters().size();

		try {
			numberValue = Integer.parseInt(value);
		}
		catch (NumberFormatException ex) {
			;
		}
		// A missing or non-numeric chapter number counts as chapter 1
		if (numberValue == 0)
			numberValue = 1;
		Chapter result = findChapter(numberValue);

		// Find the chapter with this number, or append a new one
		if (result == null) {
			result = new Chapter(index, numberValue);
			chapters.add(result);
			result.setSection(findSection(numberValue));
		}
		return result;
	}

	public void setTableTitle(String value) {
		tableTitle = value;
	}

	public String getTableTitle() {
		return tableTitle;
	}

	public String getMainTitle() {
		return mainTitle;
	}

	public Chapter getFirstChapter() {
		return (chapters != null && chapters.size() > 0 ? chapters.get(0) : null);
	}

	/**
	 * The cached list is not updated by getOrAddChapter or by lines added later to a chapter, so
	 * callers that change chapters must call clearChapterCache before relying on it.
	 */
	public List<Chapter> getNonEmptyChapters() {
		if (nonEmptyChapters == null) {
			nonEmptyChapters = new ArrayList<Chapter>();

			for (Iterator i = getChapters().iterator(); i.hasNext();) {
				Chapter next = (Chapter)i.next();

				if (!next.isEmpty())
					nonEmptyChapters.add(next);
			}
		}

		return nonEmptyChapters;
	}

	/**
	 * Clears the lines, the introduction and the chapters, but keeps the id, the title strings and
	 * the sections.
	 */
	public void reset() {
		if (headerLines != null)
			headerLines.clear();
		if (titleLines != null)
			titleLines.clear();
		if (introduction != null)
			introduction.reset();
		if (chapters != null)
			chapters.clear();
		clearChapterCache();
	}

	public void clearChapterCache() {
		nonEmptyChapters = null;
	}

	public boolean isGlossary() {
		return (StringUtils.isNotEmpty(tableTitle) ? tableTitle.equals(GLOSSARY_TYPE) : false);
	}

	public Chapter findChapter(int number) {
		Chapter result = null;

		if (chapters != null) {
			for (Iterator i = chapters.iterator(); i.hasNext();) {
				Chapter chapter = (Chapter)i.next();

				if (chapter.getNumber() == number) {
					result = chapter;
					break;
				}
			}
		}

		return result;
	}

	public Section findSection(int number) {
		Section result = null;

		if (sections != null) {
			for (Iterator i = sections.iterator(); i.hasNext();) {
				Section section = (Section)i.next();

				if (section.getNumber() == number) {
					result = section;
					break;
				}
			}
		}

		return result;
	}

	public void setShortTitle(String value) {
		shortTitle = value;
	}

	public boolean hasIntroduction() {
		return (introduction != null && !introduction.getLines().isEmpty());
	}

	public void setBookId(String value) {
		bookId = value;
	}

	public boolean hasChapters() {
		return (chapters != null && chapters.size() > 0);
	}

	public List getSections() {
		if (sections == null)
			sections = new ArrayList();
		return sections;
	}

	/**
	 * Duplicate numbers are allowed; findSection returns the first section added with a given
	 * number.
	 */
	public Section addSection(int number) {
		Section result = new Section();

		result.setNumber(number);
		getSections().add(result);

		return result;
	}

	public Line addLine(String marker, EnumSet types, String text) {
		Line result = null;

		// Nothing is created and null is returned when both marker and text are empty; neither
		// argument may be null.
		if (!marker.equals("") || !text.equals("")) {
			result = new Line(marker, "", text);
			// An id line sets the book id and is not stored anywhere. The code is the text up to
			// the first space, with commas and periods dropped, so "GEN Genesis." gives "GEN" and
			// "1JN." gives "1JN".
			if (marker.equals("id")) {
				String bookCode;
				int index = text.indexOf(" ");

				if (index > 0)
					bookCode = text.substring(0, index);
				else
					bookCode = text;
				bookId = bookCode.replace(",", "").replace(".", "");
			}
			else if (!types.contains(MarkerType.COMMENT)) {
				if (types.contains(MarkerType.INTRODUCTION))
					getIntroduction().getLines().add(result);
				else if (types.contains(MarkerType.BOOK_HEADER))
					getHeaderLines().add(result);
				else if (types.contains(MarkerType.BOOK_TITLE))
					getTitleLines().add(result);
			}
		}

		return result;
	}

	public void setLongTitle(String value) {
		longTitle = value;
	}

	public String getBookId() {
		return bookId;
	}

	public void setRunningTitle(String value) {
		runningTitle = value;
	}

	public void setSubtitle(String value) {
		subtitle = value;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getLongTitle() {
		return longTitle;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public void setMainTitle(String value) {
		mainTitle = value;
	}

	public String getRunningTitle() {
		return runningTitle;
	}

	public List<Line> getHeaderLines() {
		if (headerLines == null) {
			headerLines = new ArrayList<Line>();
		}
		return headerLines;
	}

	public Introduction getIntroduction() {
		if (introduction == null) {
			introduction = new Introduction();
		}
		return introduction;
	}

	public List<Line> getTitleLines() {
		if (titleLines == null) {
			titleLines = new ArrayList<Line>();
		}
		return titleLines;
	}

	public List<Chapter> getChapters() {
		if (chapters == null) {
			chapters = new ArrayList<Chapter>();
		}
		return chapters;
	}
}
