/*
 * Collects the layout ids of the book, chapter and search fragments and of the about, font size,
 * footnote and selection popups as constants outside R.
 */
package org.renvaren.app.android.scripture;

import in.zalvelor.bible.mal.R;

/**
 * R.layout values under the names the code uses.
 */
public final class LayoutIds
{
	public static final int fragment_book = R.layout.fragment_book;
	public static final int fragment_chapter = R.layout.fragment_chapter;
	public static final int fragment_search = R.layout.fragment_search;
	public static final int popup_about = R.layout.popup_about;
	public static final int popup_fontsize = R.layout.popup_fontsize;
	public static final int popup_footnote = R.layout.popup_footnote;
	public static final int popup_select = R.layout.popup_select;
}
