package org.renvaren.app.parsing.markers;

/**
 * The type of marker. A marker can be of several types, so the types
 * aren't mutually exclusive.
 */
public enum MarkerType
{
    /**
     * MarkerTypes.isInline decides inline status from seven of these types.
     */
    BLANK_LINE, BOOK_HEADER, BOOK_TITLE, CHARACTER_STYLING, COMMENT, CROSS_REF, FOOTNOTE, GLOSSARY, ID, ILLUSTRATION, INTRODUCTION, LIST, PARAGRAPH, POETRY, REFERENCE, SPECIAL_TEXT, SUB_HEADING, VERSE
}
