/*
 * Exposes the app's generated R.id view ids as fields of this class under the same names. Each
 * field is read from R.id once, when the class initialises, and never changes. Code that needs
 * another view id gets one more line here.
 */
package org.renvaren.app.android.scripture;

import in.zalvelor.bible.mal.R;

/**
 * R.id values under the names the code uses.
 */
public final class ViewIds
{
	/**
	 * The names match the resource ids one for one, so a renamed layout id must be renamed here as
	 * well.
	 */
	public static final int barAudioControls = R.id.barAudioControls;
	public static final int barButtons = R.id.barButtons;
	public static final int btnBack = R.id.btnBack;
	public static final int btnEnd = R.id.btnEnd;
	public static final int btnForward = R.id.btnForward;
	public static final int btnOK = R.id.btnOK;
	public static final int btnPause = R.id.btnPause;
	public static final int btnPlay = R.id.btnPlay;
	public static final int btnSearch = R.id.btnSearch;
	public static final int btnStart = R.id.btnStart;
	public static final int chkWholeWords = R.id.chkWholeWords;
	public static final int editor = R.id.editor;
	public static final int edtSearch = R.id.edtSearch;
	public static final int insideView = R.id.insideView;
	public static final int lstView = R.id.lstView;
	public static final int pager = R.id.pager;
	public static final int rows = R.id.rows;
	public static final int scrollView = R.id.scrollView;
	public static final int seekBar1 = R.id.seekBar1;
	public static final int viewSwitcher = R.id.viewSwitcher;
	public static final int viewer = R.id.viewer;
	public static final int webView = R.id.webView;
}
