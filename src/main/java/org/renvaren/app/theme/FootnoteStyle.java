/*
 * Turns the footnote-caller-type setting into one of three caller styles. The comparisons ignore
 * case.
 */
package org.renvaren.app.theme;

/**
 * How footnote and cross-reference callers are shown: as written, as letters, or as the
 * project's symbol.
 */
public enum FootnoteStyle
{
    DEFAULT, ABC, CUSTOM_SYMBOL;

    /**
     * "abc" and "symbol" pick their styles; any other value is DEFAULT.
     */
    public static FootnoteStyle fromString(String value)
    {
        // The constant is compared first, so a null value is safe here and ends as DEFAULT.
        if ("abc".equalsIgnoreCase(value))
            return ABC;
        if ("symbol".equalsIgnoreCase(value))
            return CUSTOM_SYMBOL;
        return DEFAULT;
    }
}
