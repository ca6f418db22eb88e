/*
 * Maps marker labels such as p, q1 or f to the set of MarkerType categories each one belongs to,
 * using a static table filled once when the class loads. typesFor does the lookup and returns an
 * empty set for a null or unknown label; hasType and isInline answer questions about that set.
 * Some labels carry two types, for example ip is both PARAGRAPH and INTRODUCTION, so callers
 * should test membership rather than equality.
 */
package org.renvaren.app.parsing.markers;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class MarkerTypes
{

    /**
     * Each value is the one EnumSet stored here, so typesFor hands callers that same object.
     * Changing a returned set therefore changes the table for every later lookup.
     */
    private static final Map typesByMarker = new HashMap();

    static
    {
        // The h and toc labels are BOOK_HEADER, and the mt labels are BOOK_TITLE. Neither type is
        // inline.
        typesByMarker.put("id", EnumSet.of(MarkerType.ID));
        typesByMarker.put("h", EnumSet.of(MarkerType.BOOK_HEADER));
        typesByMarker.put("h1", EnumSet.of(MarkerType.BOOK_HEADER));
        typesByMarker.put("h2", EnumSet.of(MarkerType.BOOK_HEADER));
        typesByMarker.put("toc1", EnumSet.of(MarkerType.BOOK_HEADER));
        typesByMarker.put("toc2", EnumSet.of(MarkerType.BOOK_HEADER));
        typesByMarker.put("toc3", EnumSet.of(MarkerType.BOOK_HEADER));
        typesByMarker.put("mt", EnumSet.of(MarkerType.BOOK_TITLE));
        typesByMarker.put("mt1", EnumSet.of(MarkerType.BOOK_TITLE));
        typesByMarker.put("mt2", EnumSet.of(MarkerType.BOOK_TITLE));
        typesByMarker.put("mt3", EnumSet.of(MarkerType.BOOK_TITLE));
        typesByMarker.put("mt4", EnumSet.of(MarkerType.BOOK_TITLE));
        // Introduction labels carry INTRODUCTION together with their layout type. So hasType("ip",
        // PARAGRAPH) and hasType("ip", INTRODUCTION) are both true.
        typesByMarker.put("ip", EnumSet.of(MarkerType.PARAGRAPH, MarkerType.INTRODUCTION));
        typesByMarker.put("ipi", EnumSet.of(MarkerType.PARAGRAPH, MarkerType.INTRODUCTION));
        typesByMarker.put("im", EnumSet.of(MarkerType.PARAGRAPH, MarkerType.INTRODUCTION));
        typesByMarker.put("imi", EnumSet.of(MarkerType.PARAGRAPH, MarkerType.INTRODUCTION));
        typesByMarker.put("ipq", EnumSet.of(MarkerType.PARAGRAPH, MarkerType.INTRODUCTION));
        typesByMarker.put("imq", EnumSet.of(MarkerType.PARAGRAPH, MarkerType.INTRODUCTION));
        typesByMarker.put("ipr", EnumSet.of(MarkerType.PARAGRAPH, MarkerType.INTRODUCTION));
        typesByMarker.put("iot", EnumSet.of(MarkerType.PARAGRAPH, MarkerType.INTRODUCTION));
        typesByMarker.put("io", EnumSet.of(MarkerType.PARAGRAPH, MarkerType.INTRODUCTION));
        typesByMarker.put("io1", EnumSet.of(MarkerType.PARAGRAPH, MarkerType.INTRODUCTION));
        typesByMarker.put("io2", EnumSet.of(MarkerType.PARAGRAPH, MarkerType.INTRODUCTION));
        typesByMarker.put("io3", EnumSet.of(MarkerType.PARAGRAPH, MarkerType.INTRODUCTION));
        typesByMarker.put("is", EnumSet.of(MarkerType.SUB_HEADING, MarkerType.INTRODUCTION));
        typesByMarker.put("is1", EnumSet.of(MarkerType.SUB_HEADING, MarkerType.INTRODUCTION));
        typesByMarker.put("is2", EnumSet.of(MarkerType.SUB_HEADING, MarkerType.INTRODUCTION));
        typesByMarker.put("ili", EnumSet.of(MarkerType.LIST, MarkerType.INTRODUCTION));
        typesByMarker.put("ili1", EnumSet.of(MarkerType.LIST, MarkerType.INTRODUCTION));
        typesByMarker.put("ili2", EnumSet.of(MarkerType.LIST, MarkerType.INTRODUCTION));
        typesByMarker.put("ili3", EnumSet.of(MarkerType.LIST, MarkerType.INTRODUCTION));
        typesByMarker.put("iq", EnumSet.of(MarkerType.POETRY, MarkerType.INTRODUCTION));
        typesByMarker.put("iq1", EnumSet.of(MarkerType.POETRY, MarkerType.INTRODUCTION));
        typesByMarker.put("iq2", EnumSet.of(MarkerType.POETRY, MarkerType.INTRODUCTION));
        typesByMarker.put("iq3", EnumSet.of(MarkerType.POETRY, MarkerType.INTRODUCTION));
        typesByMarker.put("iq4", EnumSet.of(MarkerType.POETRY, MarkerType.INTRODUCTION));
        typesByMarker.put("iqc", EnumSet.of(MarkerType.POETRY, MarkerType.INTRODUCTION));
        typesByMarker.put("iqr", EnumSet.of(MarkerType.POETRY, MarkerType.INTRODUCTION));
        // ior is the only label typed REFERENCE, which makes isInline true for it even though it
        // is an introduction label.
        typesByMarker.put("ior",
                EnumSet.of(MarkerType.INTRODUCTION, MarkerType.REFERENCE));
        // Body paragraph, heading, list and poetry labels carry one type each. Here r, d and sp
        // count as sub-headings.
        typesByMarker.put("p", EnumSet.of(MarkerType.PARAGRAPH));
        typesByMarker.put("m", EnumSet.of(MarkerType.PARAGRAPH));
        typesByMarker.put("lit", EnumSet.of(MarkerType.PARAGRAPH));
        typesByMarker.put("s", EnumSet.of(MarkerType.SUB_HEADING));
        typesByMarker.put("s1", EnumSet.of(MarkerType.SUB_HEADING));
        typesByMarker.put("s2", EnumSet.of(MarkerType.SUB_HEADING));
        typesByMarker.put("s3", EnumSet.of(MarkerType.SUB_HEADING));
        typesByMarker.put("s4", EnumSet.of(MarkerType.SUB_HEADING));
        typesByMarker.put("sr", EnumSet.of(MarkerType.SUB_HEADING));
        typesByMarker.put("r", EnumSet.of(MarkerType.SUB_HEADING));
        typesByMarker.put("ms", EnumSet.of(MarkerType.SUB_HEADING));
        typesByMarker.put("ms1", EnumSet.of(MarkerType.SUB_HEADING));
        typesByMarker.put("ms2", EnumSet.of(MarkerType.SUB_HEADING));
        typesByMarker.put("mr", EnumSet.of(MarkerType.SUB_HEADING));
        typesByMarker.put("d", EnumSet.of(MarkerType.SUB_HEADING));
        typesByMarker.put("sp", EnumSet.of(MarkerType.SUB_HEADING));
        typesByMarker.put("li", EnumSet.of(MarkerType.LIST));
        typesByMarker.put("li1", EnumSet.of(MarkerType.LIST));
        typesByMarker.put("li2", EnumSet.of(MarkerType.LIST));
        typesByMarker.put("li3", EnumSet.of(MarkerType.LIST));
        typesByMarker.put("li4", EnumSet.of(MarkerType.LIST));
        typesByMarker.put("q", EnumSet.of(MarkerType.POETRY));
        typesByMarker.put("q1", EnumSet.of(MarkerType.POETRY));
        typesByMarker.put("q2", EnumSet.of(MarkerType.POETRY));
        typesByMarker.put("q3", EnumSet.of(MarkerType.POETRY));
        typesByMarker.put("q4", EnumSet.of(MarkerType.POETRY));
        typesByMarker.put("qc", EnumSet.of(MarkerType.POETRY));
        typesByMarker.put("qr", EnumSet.of(MarkerType.POETRY));
        typesByMarker.put("qa", EnumSet.of(MarkerType.POETRY));
        // These labels are COMMENT, a type that isInline does not include.
        typesByMarker.put("rem", EnumSet.of(MarkerType.COMMENT));
        typesByMarker.put("sts", EnumSet.of(MarkerType.COMMENT));
        typesByMarker.put("ide", EnumSet.of(MarkerType.COMMENT));
        typesByMarker.put("restore", EnumSet.of(MarkerType.COMMENT));
        // b is only a blank line, and ib adds INTRODUCTION to it.
        typesByMarker.put("b", EnumSet.of(MarkerType.BLANK_LINE));
        typesByMarker.put("ib", EnumSet.of(MarkerType.BLANK_LINE,
                MarkerType.INTRODUCTION));
        // v is the only VERSE label, and isInline returns false for it.
        typesByMarker.put("v", EnumSet.of(MarkerType.VERSE));
        // these are the inline element types.
        typesByMarker.put("f", EnumSet.of(MarkerType.FOOTNOTE));
        // The footnote part labels share FOOTNOTE with f itself, so each one is inline.
        typesByMarker.put("fe", EnumSet.of(MarkerType.FOOTNOTE));
        typesByMarker.put("fr", EnumSet.of(MarkerType.FOOTNOTE));
        typesByMarker.put("fk", EnumSet.of(MarkerType.FOOTNOTE));
        typesByMarker.put("fq", EnumSet.of(MarkerType.FOOTNOTE));
        typesByMarker.put("fqa", EnumSet.of(MarkerType.FOOTNOTE));
        typesByMarker.put("fl", EnumSet.of(MarkerType.FOOTNOTE));
        typesByMarker.put("fp", EnumSet.of(MarkerType.FOOTNOTE));
        typesByMarker.put("fv", EnumSet.of(MarkerType.FOOTNOTE));
        typesByMarker.put("ft", EnumSet.of(MarkerType.FOOTNOTE));
        typesByMarker.put("fdc", EnumSet.of(MarkerType.FOOTNOTE));
        typesByMarker.put("fm", EnumSet.of(MarkerType.FOOTNOTE));
        // The cross-reference labels all map to CROSS_REF.
        typesByMarker.put("x", EnumSet.of(MarkerType.CROSS_REF));
        typesByMarker.put("xo", EnumSet.of(MarkerType.CROSS_REF));
        typesByMarker.put("xk", EnumSet.of(MarkerType.CROSS_REF));
        typesByMarker.put("xq", EnumSet.of(MarkerType.CROSS_REF));
        typesByMarker.put("xt", EnumSet.of(MarkerType.CROSS_REF));
        typesByMarker.put("xot", EnumSet.of(MarkerType.CROSS_REF));
        typesByMarker.put("xnt", EnumSet.of(MarkerType.CROSS_REF));
        typesByMarker.put("xdc", EnumSet.of(MarkerType.CROSS_REF));
        // w maps to GLOSSARY and fig to ILLUSTRATION. isInline counts both as inline.
        typesByMarker.put("w", EnumSet.of(MarkerType.GLOSSARY));
        typesByMarker.put("fig", EnumSet.of(MarkerType.ILLUSTRATION));
        // These labels are all SPECIAL_TEXT, and the group below them is CHARACTER_STYLING. Both
        // types are inline.
        typesByMarker.put("add", EnumSet.of(MarkerType.SPECIAL_TEXT));
        typesByMarker.put("bk", EnumSet.of(MarkerType.SPECIAL_TEXT));
        typesByMarker.put("dc", EnumSet.of(MarkerType.SPECIAL_TEXT));
        typesByMarker.put("k", EnumSet.of(MarkerType.SPECIAL_TEXT));
        typesByMarker.put("nd", EnumSet.of(MarkerType.SPECIAL_TEXT));
        typesByMarker.put("ord", EnumSet.of(MarkerType.SPECIAL_TEXT));
        typesByMarker.put("pn", EnumSet.of(MarkerType.SPECIAL_TEXT));
        typesByMarker.put("qt", EnumSet.of(MarkerType.SPECIAL_TEXT));
        typesByMarker.put("sig", EnumSet.of(MarkerType.SPECIAL_TEXT));
        typesByMarker.put("sls", EnumSet.of(MarkerType.SPECIAL_TEXT));
        typesByMarker.put("tl", EnumSet.of(MarkerType.SPECIAL_TEXT));
        typesByMarker.put("wj", EnumSet.of(MarkerType.SPECIAL_TEXT));
        typesByMarker.put("qs", EnumSet.of(MarkerType.SPECIAL_TEXT));
        typesByMarker.put("em", EnumSet.of(MarkerType.CHARACTER_STYLING));
        typesByMarker.put("bd", EnumSet.of(MarkerType.CHARACTER_STYLING));
        typesByMarker.put("it", EnumSet.of(MarkerType.CHARACTER_STYLING));
        typesByMarker.put("bdit", EnumSet.of(MarkerType.CHARACTER_STYLING));
        typesByMarker.put("no", EnumSet.of(MarkerType.CHARACTER_STYLING));
        typesByMarker.put("sc", EnumSet.of(MarkerType.CHARACTER_STYLING));
    }

    /**
     * Returns the table's set for a known label. A null label, or one missing from the table, gets
     * a fresh empty set, so the result is never null. For example, typesFor("q2") gives {POETRY}
     * and typesFor("zz") gives {}.
     */
    public static EnumSet typesFor(String label)
    {
        EnumSet result = null;
        if (label != null)
            result = (EnumSet)typesByMarker.get(label);
        if (result == null)
            result = EnumSet.noneOf(MarkerType.class);
        return result;
    }

    /**
     * For example, hasType("ib", BLANK_LINE) and hasType("ib", INTRODUCTION) are both true. An
     * unknown label gives false for every type.
     */
    public static boolean hasType(String label, MarkerType type)
    {
        EnumSet s = typesFor(label);
        boolean result = false;
        if (s != null)
            result = s.contains(type);
        return result;
    }

    /**
     * Returns true if the set holds any one of these seven types, even alongside block types. An
     * empty set gives false, as does a set holding only block types such as PARAGRAPH, POETRY or
     * VERSE.
     */
    public static boolean isInline(EnumSet types)
    {
        return types.contains(MarkerType.CHARACTER_STYLING)
                || types.contains(MarkerType.SPECIAL_TEXT)
                || types.contains(MarkerType.ILLUSTRATION)
                || types.contains(MarkerType.REFERENCE)
                || types.contains(MarkerType.FOOTNOTE)
                || types.contains(MarkerType.GLOSSARY)
                || types.contains(MarkerType.CROSS_REF);
    }
}
