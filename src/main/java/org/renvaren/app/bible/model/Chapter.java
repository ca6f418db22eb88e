/*
 * Holds one chapter's marker lines plus footnote and annotation lists, and answers
 * verse-navigation questions by scanning the lines for "v" markers that carry a number. Verse ids
 * are compared as strings, so "03" does not match "3". The empty flag starts true and turns false
 * on the first added line with non-empty text, then stays false until reset. Footnotes and
 * annotations are kept in order and addressed by the index their add methods return.
 */
package org.renvaren.app.bible.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.parsing.markers.MarkerType;
import org.renvaren.app.parsing.markers.MarkerTypes;

public class Chapter {
	private int index;
	private int number;
	private Section section;
	private List<Line> lines;
	private String heading;
	private List footnotes;
	private List annotations = null;
	private boolean empty;

	public Chapter(int index, int number) {
		this.index = index;
		this.number = number;
		this.heading = null;
		this.section = null;
		this.lines = new ArrayList<Line>();
		this.footnotes = new ArrayList();
		this.empty = true;
	}

	/**
	 * The index must not be negative; an index past the end gives an empty string.
	 */
	public String getFootnote(int index) {
		return (index < footnotes.size() ? (String)footnotes.get(index) : "");
	}

	public Line addLine(String marker, String number, String text) {
		Line result = new Line(marker, number, text);

		lines.add(result);
		if (empty)
			empty = StringUtils.isEmpty(text);

		return result;
	}

	public int getNumber() {
		return number;
	}

	public String getAnnotation(int index) {
		return (annotations != null && index < annotations.size() ? (String)annotations.get(index) : "");
	}

	/**
	 * Returns the verse number seen just before id, or an empty string when id is the first verse.
	 * If id never appears, the last verse of the chapter is returned. Example: with verses 1, 2,
	 * 3, id "3" gives "2" and id "9" gives "3".
	 */
	public String getPreviousVerse(String id) {
		String result = "";

		for (Iterator i = lines.iterator(); i.hasNext();) {
			Line line = (Line)i.next();

			if (line.getMarker().equals("v") && StringUtils.isNotEmpty(line.getNumber())) {
				if (line.getNumber().equals(id))
					break;
				result = line.getNumber();
			}
		}

		return result;
	}

	public int addAnnotation(String value) {
		getAnnotations().add(value);
		return annotations.size() - 1;
	}

	/**
	 * Returns the first numbered verse after id, or an empty string when id is the last verse or
	 * is absent. With verses 1, 2, 3, id "1" gives "2".
	 */
	public String getNextVerse(String id) {
		boolean find = false;
		String result = "";

		for (Iterator i = lines.iterator(); i.hasNext();) {
			Line line = (Line)i.next();

			if (line.getMarker().equals("v") && StringUtils.isNotEmpty(line.getNumber())) {
				if (line.getNumber().equals(id)) {
					find = true;
				}
				else if (find) {
					result = line.getNumber();
					break;
				}
			}
		}

		return result;
	}

	public int addFootnote(String value) {
		footnotes.add(value);
		return footnotes.size() - 1;
	}

	public boolean isEmpty() {
		return empty;
	}

	public List<Line> getLines() {
		return lines;
	}

	// First verse after the last sub-heading before the given verse
	public String getHeadingForVerse(String id) {
		// Each sub-heading clears the result, and the next verse fills it again. Example: v1, v2,
		// sub-heading, v3, v4 with id "4" gives "3". If id is absent, the first verse after the
		// last sub-heading is returned.
		String result = "";

		for (Iterator i = lines.iterator(); i.hasNext();) {
			Line line = (Line)i.next();
			boolean match = (line.getMarker().equals("v") && StringUtils.isNotEmpty(line.getNumber()));

			if (match) {
				if (StringUtils.isEmpty(result))
					result = line.getNumber();
				if (line.getNumber().equals(id))
					break;
			}
			if (MarkerTypes.hasType(line.getMarker(), MarkerType.SUB_HEADING)) {
				result = "";
			}
		}

		return result;
	}

	public void setSection(Section value) {
		section = value;
	}

	public String getFirstVerse() {
		String result = "";

		for (Iterator i = lines.iterator(); i.hasNext();) {
			Line line = (Line)i.next();

			if (line.getMarker().equals("v") && StringUtils.isNotEmpty(line.getNumber())) {
				result = line.getNumber();
				break;
			}
		}

		return result;
	}

	public List getAnnotations() {
		if (annotations == null) {
			annotations = new ArrayList();
		}
		return annotations;
	}

	public boolean hasHeading() {
		return (heading != null);
	}

	public Line addLine(Line line) {
		lines.add(line);
		if (empty)
			empty = StringUtils.isEmpty(line.getText());

		return line;
	}

	public String getHeading() {
		return heading;
	}

	public void setHeading(String value) {
		heading = value;
	}

	// Last verse from the given verse up to the next sub-heading
	public String getTitleForVerse(String id) {
		// A sub-heading stops the scan only once a verse at or after id has been found. Example:
		// v3, v4, v5, sub-heading, v6 with id "4" gives "5"; an absent id gives an empty string.
		boolean match = false;
		String result = "";

		for (Iterator i = lines.iterator(); i.hasNext();) {
			Line line = (Line)i.next();

			if (!StringUtils.isNotEmpty(line.getMarker()))
				continue;

			if (line.getMarker().equals("v") && StringUtils.isNotEmpty(line.getNumber())) {
				if (line.getNumber().equals(id))
					match = true;
				if (match)
					result = line.getNumber();
			}
			if (StringUtils.isNotEmpty(result) && MarkerTypes.hasType(line.getMarker(), MarkerType.SUB_HEADING))
				break;
		}

		return result;
	}

	/**
	 * Annotations, section, index and number are kept.
	 */
	public void reset() {
		this.lines.clear();
		this.footnotes.clear();
		this.heading = null;
		this.empty = true;
	}

	public boolean hasSection() {
		return (section != null);
	}

	public void clearFootnotes() {
		footnotes.clear();
	}

	public Section getSection() {
		return section;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Only the first five lines are checked, and only the first "c" line among them decides the
	 * result: it must carry a number. A "c" line at position six gives false.
	 */
	public boolean hasChapterMarker() {
		boolean result = false;

		for (int i = 0; i < Math.min(5, lines.size()); i++) {
			if (lines.get(i).getMarker().equals("c")) {
				result = StringUtils.isNotEmpty(lines.get(i).getNumber());
				break;
			}
		}

		return result;
	}
}
