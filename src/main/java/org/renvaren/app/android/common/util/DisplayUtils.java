/*
 * Static helpers built on the context's display metrics and on view drawing. They convert dp to
 * pixels, give the screen size in pixels, build a two-colour gradient and cut text down with an
 * end ellipsis.
 */
package org.renvaren.app.android.common.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

public class DisplayUtils
{
	public static int dpToPixels(Context context, int dp)
	{
		// applyDimension returns a float that the cast truncates; at density 2.0, 8 dp gives 16
		// pixels.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	public static int getScreenWidth(Context context)
	{
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context)
	{
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * A vertical gradient from the top colour to the bottom one.
	 */
	public static GradientDrawable createGradientDrawable(String top, String bottom)
	{
		// Color.parseColor throws IllegalArgumentException when either string is not a colour it
		// can parse.
		return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { Color.parseColor(top), Color.parseColor(bottom) });
	}

	/**
	 * Shortens the view's text with an ellipsis until it fits the width in pixels.
	 */
	public static void truncateToWidth(TextView view, int width)
	{
		CharSequence text = view.getText();
		// ellipsize measures with the view's own paint, so its current font and size decide where
		// the cut falls; text that already fits comes back whole.
		view.setText(TextUtils.ellipsize(text, view.getPaint(), width, TextUtils.TruncateAt.END));
	}
}
