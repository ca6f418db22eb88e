/*
 * A plain Button subclass that adds no behaviour, kept as its own type for search suggestions.
 */
package org.renvaren.app.android.common.components;

import android.content.Context;
import android.widget.Button;

/**
 * A search button whose text is inserted into the search entry.
 */
public class SuggestionButton extends Button
{
	public SuggestionButton(Context context)
	{
		super(context);
	}
}
