/*
 * Holds one timed span from a timing list: start and end as integers equal to the parsed decimal
 * text times 1000 and rounded, plus a reference string and a TimingLevel. The constructor parses
 * the start and end strings through the string setters. Those setters pick a number locale by
 * whether the text contains a comma, and store 0 when no number can be parsed. The int overload of
 * setEnd stores a value that is already scaled.
 */
package org.renvaren.app.bible.model;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class TimingEntry
{

    private int start;
    private int end;
    private TimingLevel level;
    private String reference;

    public TimingEntry(String startStr, String endStr, String reference)
    {
        setStart(startStr);
        setEnd(endStr);
        this.reference = reference;
    }

    public int getStart()
    {
        return start;
    }

    public void setEnd(int end)
    {
        this.end = end;
    }

    public void setStart(String timepoint)
    {
        java.text.NumberFormat nf = null;
        // Use a locale whose decimal separator matches the one in the text.
        if (timepoint.contains(","))
            nf = java.text.NumberFormat.getInstance(Locale.FRANCE);
        else
            nf = java.text.NumberFormat.getInstance(Locale.UK);
        try
        {
            Number n = nf.parse(timepoint);
            // The value is rounded to the nearest thousandth of the input. For example, "2.5"
            // gives 2500, and "1,25" parsed with the French locale gives 1250.
            start = Math.round(n.floatValue() * 1000);
        }
        catch (ParseException ex)
        {
            // Text that does not begin with a number leaves the start at 0 instead of failing.
            start = 0;
        }
    }

    public void setLevel(TimingLevel level)
    {
        this.level = level;
    }

    public int getEnd()
    {
        return end;
    }

    public void setEnd(String timepoint)
    {
        java.text.NumberFormat nf = null;
        // Use a locale whose decimal separator matches the one in the text.
        if (timepoint.contains(","))
            nf = java.text.NumberFormat.getInstance(Locale.FRANCE);
        else
            nf = java.text.NumberFormat.getInstance(Locale.UK);
        try
        {
            Number n = nf.parse(timepoint);
            // The end uses the same scaling, so "7.125" gives 7125.
            end = Math.round(n.floatValue() * 1000);
        }
        catch (ParseException ex)
        {
            // Unparseable text sets the end to 0.
            end = 0;
        }
    }

    public String getReference()
    {
        return reference;
    }
}
