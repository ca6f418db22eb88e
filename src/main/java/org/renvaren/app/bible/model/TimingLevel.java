/*
 * Granularity of a timing entry: none, whole verse, or sentence.
 */
package org.renvaren.app.bible.model;

public enum TimingLevel
{
    NONE, VERSE_LEVEL, SENTENCE_LEVEL
}
