/*
 * Feeds the chapter pager with ChapterFragment pages for the book that the project has selected,
 * and remembers which page the pager last made primary so callers can reach it. setProject and
 * setPassages must both be called before the pager first asks for a count, because getCount reads
 * both.
 */
package org.renvaren.app.android.scripture.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import org.renvaren.app.android.scripture.audio.ChapterFragment;
import org.renvaren.app.bible.model.Book;
import org.renvaren.app.bible.model.Chapter;
import org.renvaren.app.bible.model.Project;

/**
 * One ChapterFragment a page of the current book, with one more page for its introduction.
 */
public class PassagePagerAdapter extends FragmentStatePagerAdapter
{
	private Book book;
	private List<Chapter> passages;
	private ChapterFragment currentFragment = null;

	public PassagePagerAdapter(FragmentManager manager)
	{
		super(manager);
	}

	/**
	 * Takes the project's current book as the book to page through.
	 */
	public void setProject(Project project)
	{
		book = project.getCurrentBook();
	}

	public void setPassages(List<Chapter> passages)
	{
		this.passages = passages;
	}

	@Override
	public int getCount()
	{
		// An introduction adds one page, so 12 passages with an introduction give 13 pages.
		return passages.size() + (book.hasIntroduction() ? 1 : 0);
	}

	@Override
	public Fragment getItem(int position)
	{
		// The fragment is given the raw pager position, whether or not the book has an
		// introduction.
		return ChapterFragment.newInstance(book.getBookId(), position);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object)
	{
		super.setPrimaryItem(container, position, object);
		// The pager calls this as each shown page settles. The cast holds because getItem only
		// creates ChapterFragment pages. Until the first call, getCurrentFragment returns null.
		currentFragment = (ChapterFragment) object;
	}

	public ChapterFragment getCurrentFragment()
	{
		return currentFragment;
	}
}
