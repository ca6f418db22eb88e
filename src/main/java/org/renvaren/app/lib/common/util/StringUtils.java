/*
 * Null-tolerant emptiness checks, a splitter that keeps empty parts, and a version comparison
 * driven by a caller's regex.
 */
package org.renvaren.app.lib.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers shared by the model, the readers and the Android code. Null counts as empty.
 */
public class StringUtils {
	public static boolean isEmpty(String value) {
		return (value == null || value.length() == 0);
	}

	public static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}

	public static boolean isBlank(String value) {
		// Blank also counts whitespace-only text as empty, since trim drops the leading and
		// trailing characters up to U+0020.
		return (value == null || value.trim().length() == 0);
	}

	public static boolean hasText(String value) {
		return !isBlank(value);
	}

	public static String nullToEmpty(String value) {
		return (value == null ? "" : value);
	}

	/**
	 * Every separator starts a new part, so "a\n\nb" gives "a", "" and "b".
	 */
	public static List<String> split(String value, char separator) {
		List<String> result = new ArrayList<String>();
		int start = 0;
		int index;

		// value must not be null. A string with no separator gives a one-element list of itself,
		// and "" gives a list holding one "".
		while ((index = value.indexOf(separator, start)) >= 0) {
			result.add(value.substring(start, index));
			start = index + 1;
		}
		result.add(value.substring(start));

		return result;
	}

	/**
	 * Compares the numeric groups that the pattern captures, in order; a missing or empty part
	 * counts as 0, so "2" equals "2.0.0" and "2.10" is above "2.9".
	 */
	public static int compareVersions(String a, String b, Pattern pattern) {
		Matcher ma = pattern.matcher(nullToEmpty(a));
		Matcher mb = pattern.matcher(nullToEmpty(b));
		// lookingAt anchors at the start but not at the end, so text after the version is ignored.
		// A string that does not match compares as all zeros.
		boolean foundA = ma.lookingAt();
		boolean foundB = mb.lookingAt();
		int result = 0;

		// The group count comes from a fresh matcher, and the loop stops at the first group that
		// differs. With the pattern (\d+)(?:\.(\d+))?, "2.10" against "2.9" compares 2 with 2,
		// then 10 with 9, giving 1.
		for (int i = 1; result == 0 && i <= pattern.matcher("").groupCount(); i++) {
			int partA = (foundA ? toNumber(ma.group(i)) : 0);
			int partB = (foundB ? toNumber(mb.group(i)) : 0);

			result = Integer.compare(partA, partB);
		}

		return result;
	}

	private static int toNumber(String part) {
		// A group that took no part in the match gives null and counts as 0. Digits beyond int
		// range throw NumberFormatException.
		return (isEmpty(part) ? 0 : Integer.parseInt(part));
	}
}
