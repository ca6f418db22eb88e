/*
 * Stores one numbered section with a title, a label, an audio source type that starts as ASSETS,
 * and an ordered list of timing ranges. Book attaches it to the chapter with the same number.
 */
package org.renvaren.app.bible.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.theme.AudioSourceType;

public class Section {
	private String title;
	private String label;
	private AudioSourceType type;
	private int number;
	private List ranges = new ArrayList();

	public Section() {
		setType(AudioSourceType.ASSETS);
	}

	public void setNumber(int value) {
		number = value;
	}

	public AudioSourceType getType() {
		return type;
	}

	public int getNumber() {
		return number;
	}

	public boolean hasLabel() {
		return StringUtils.isNotEmpty(label);
	}

	public void setType(AudioSourceType value) {
		type = value;
	}

	public boolean hasRanges() {
		return ranges.size() > 0;
	}

	public void setLabel(String value) {
		label = value;
	}

	/**
	 * Call only when hasRanges is true; with no ranges, get(-1) throws.
	 */
	public TimingEntry getLastRange() {
		return (TimingEntry)ranges.get(ranges.size() - 1);
	}

	public TimingEntry addRange(String filename, String start, String end) {
		TimingEntry result = new TimingEntry(filename, start, end);

		ranges.add(result);

		return result;
	}

	public void setTitle(String value) {
		title = value;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Returns the first range, in add order, whose start and end both include the verse, or null
	 * if none does. Example: with ranges 1-5 and 5-9, verse 5 gives the first.
	 */
	public TimingEntry findRangeContaining(int verse) {
		TimingEntry result = null;

		for (Iterator i = ranges.iterator(); i.hasNext();) {
			TimingEntry entry = (TimingEntry)i.next();

			if (verse >= entry.getStart() && verse <= entry.getEnd()) {
				result = entry;
				break;
			}
		}

		return result;
	}

	/**
	 * Exact, case-sensitive match on the reference; the first match wins, and null is returned if
	 * none matches.
	 */
	public TimingEntry findRangeByName(String reference) {
		TimingEntry result = null;

		for (Iterator i = ranges.iterator(); i.hasNext();) {
			TimingEntry entry = (TimingEntry)i.next();

			if (entry.getReference().equals(reference)) {
				result = entry;
				break;
			}
		}

		return result;
	}

	public String getTitle() {
		return title;
	}

	public List getRanges() {
		return ranges;
	}
}
