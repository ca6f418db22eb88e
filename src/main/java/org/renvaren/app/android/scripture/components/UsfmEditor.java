/*
 * An EditText that colours USFM markers. updateStyles removes every foreground colour span in the
 * text and then adds one span for each marker match.
 */
package org.renvaren.app.android.scripture.components;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The USFM editor: its text is one marker line after another, and updateStyles colours the
 * markers so that they stand apart from the text.
 */
public class UsfmEditor extends EditText
{
	/**
	 * A backslash, lowercase letters or digits, and an optional closing star. Both \v and \f*
	 * match, while the words after them do not.
	 */
	private static final Pattern MARKER = Pattern.compile("\\\\[a-z0-9]+\\*?");
	private static final int MARKER_COLOR = Color.rgb(0x1a, 0x5f, 0xb4);

	public UsfmEditor(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void updateStyles()
	{
		Editable text = getText();
		// Clearing the old spans first keeps colours from piling up, or staying on text that is no
		// longer a marker after an edit.
		for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class))
			text.removeSpan(span);
		Matcher matcher = MARKER.matcher(text);
		while (matcher.find())
			text.setSpan(new ForegroundColorSpan(MARKER_COLOR), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
