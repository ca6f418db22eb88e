/*
 * Feeds timing lines to TimingListParser, which fills a section's ranges, and checks each range as
 * "reference start-end" in milliseconds.
 */
package org.renvaren.app.parsing;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.renvaren.app.bible.model.Section;
import org.renvaren.app.bible.model.TimingEntry;

/** Timing lines "start TAB end TAB reference", in seconds, into a section's ranges. */
public class TimingListParserTest {
  private static List<TimingEntry> parse(String... lines) {
    Section section = new Section();
    new TimingListParser().parseLines(Arrays.asList(lines), section);
    return section.getRanges();
  }

  private static String range(TimingEntry entry) {
    return entry.getReference() + " " + entry.getStart() + "-" + entry.getEnd();
  }

  @Test public void rangesInMillisecondsSkippingUnreferencedLines() {
    // Seconds scale by 1000, e.g. 0.5 to 500 and 4.125 to 4125; the line with reference "-" adds
    // no range.
    List<TimingEntry> ranges = parse("0.5\t2.25\t1", "2.25\t3\t-", "3\t4.125\t2");
    assertEquals(2, ranges.size());
    assertEquals("1 500-2250", range(ranges.get(0)));
    assertEquals("2 3000-4125", range(ranges.get(1)));
  }

  @Test public void openRangeEndsWhereTheNextLineStarts() {
    // A line whose start equals its end takes the next line's start as its end, e.g. 1 becomes
    // 1000-2500. The last line has no next line, so it stays 5000-5000.
    List<TimingEntry> ranges = parse("1\t1\t1", "2.5\t2.5\t2", "4\t5\t3a", "5\t5\t4");
    assertEquals("1 1000-2500", range(ranges.get(0)));
    assertEquals("2 2500-4000", range(ranges.get(1)));
    assertEquals("4 5000-5000", range(ranges.get(3)));
  }
}
