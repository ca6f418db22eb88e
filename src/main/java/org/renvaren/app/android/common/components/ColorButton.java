/*
 * Keeps the first colour passed to setBackgroundColor as the back colour. Later calls change only
 * the shown colour, so getBackColor still returns the first one for restoring after a highlight.
 */
package org.renvaren.app.android.common.components;

import android.content.Context;
import android.widget.Button;

/**
 * A popup button that remembers its own back colour, the first colour it is given, so that a
 * touch highlight set later can be taken off again.
 */
public class ColorButton extends Button
{
	private int backColor = 0;
	/**
	 * This flag is set on the first call, so 0 can be a real colour and not only the starting
	 * value.
	 */
	private boolean backColorSet = false;

	public ColorButton(Context context)
	{
		super(context);
	}

	@Override
	public void setBackgroundColor(int color)
	{
		super.setBackgroundColor(color);
		if (!backColorSet)
		{
			backColor = color;
			backColorSet = true;
		}
	}

	public int getBackColor()
	{
		return backColor;
	}
}
