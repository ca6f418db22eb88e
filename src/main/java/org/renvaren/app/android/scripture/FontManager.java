/*
 * A singleton that turns a style's properties in the project store into TextView settings.
 * getTypeface finds the font face for the style's font-family and loads its asset file once,
 * caching it by that path. getTypefaceStyle combines the bold and italic flags. applyFont sets the
 * face, style, size in sp and colour, and skips size and colour when the style gives none.
 */
package org.renvaren.app.android.scripture;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.renvaren.app.bible.model.Project;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.scripture.config.AppConfig;
import org.renvaren.app.style.css.FontFace;

/**
 * Applies a style's font to a view: the face named by its font-family, read from the asset file
 * the project gives that face, with the style's weight, size and colour.
 */
public enum FontManager
{
	INSTANCE;

	/**
	 * The cache is keyed by asset path, so styles that share a face share one Typeface; nothing
	 * ever removes an entry.
	 */
	private Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

	/**
	 * The default typeface when the style names no face with a file.
	 */
	public Typeface getTypeface(Context context, Project project, String style)
	{
		AppConfig store = project.getStore();
		FontFace face = store.getFonts().findFontFace(store.getStyleValue(style, "font-family"), "", "");
		// A face with no variant has no file to load, so it is treated like a missing face.
		if (face == null || StringUtils.isEmpty(face.getVariant()))
			return Typeface.DEFAULT;
		Typeface typeface = typefaces.get(face.getVariant());
		if (typeface == null)
		{
			typeface = Typeface.createFromAsset(context.getAssets(), face.getVariant());
			typefaces.put(face.getVariant(), typeface);
		}
		return typeface;
	}

	public int getTypefaceStyle(Project project, String style)
	{
		// Only the exact values bold and italic count, so a weight such as 700 is treated as
		// normal.
		boolean bold = project.getStore().getStyleValue(style, "font-weight").equals("bold");
		boolean italic = project.getStore().getStyleValue(style, "font-style").equals("italic");
		// The flags are bits OR-ed together: bold alone gives Typeface.BOLD, and bold with italic
		// gives BOLD_ITALIC.
		return (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
	}

	public void applyFont(Project project, TextView view, String style, Typeface typeface)
	{
		AppConfig store = project.getStore();
		view.setTypeface(typeface, getTypefaceStyle(project, style));
		int size = store.getIntProperty(style, "font-size");
		// A size of zero or less sets nothing and leaves the view's current size.
		if (size > 0)
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		String color = store.getStyleValue(style, "color");
		// Color.parseColor throws when the colour value is malformed.
		if (StringUtils.isNotEmpty(color))
			view.setTextColor(Color.parseColor(color));
	}

	public void applyFont(Project project, TextView view, String style, Context context)
	{
		applyFont(project, view, style, getTypeface(context, project, style));
	}
}
