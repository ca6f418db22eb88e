/*
 * Turns each VerseText hit into a vertical row of two TextViews. The first is a reference built by
 * looking the book up in the project's first volume. The second is the verse text rendered from
 * HTML. The Project passed in serves both the font lookups and the book-name lookup.
 */
package org.renvaren.app.android.scripture.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.renvaren.app.android.scripture.FontManager;
import org.renvaren.app.bible.model.Book;
import org.renvaren.app.bible.model.Project;
import org.renvaren.app.bible.model.VerseSpan;
import org.renvaren.app.bible.model.VerseText;

/**
 * A row a found verse: its reference, then its text with the match marked, each in its
 * ui.search style.
 */
public class SearchResultsAdapter extends ArrayAdapter<VerseText>
{
	private Project project;

	public SearchResultsAdapter(Context context, Project project, List<VerseText> results)
	{
		super(context, 0, results);
		this.project = project;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is never reused: every call builds a new row and both of its views.
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.VERTICAL);
		VerseText result = getItem(position);
		TextView reference = new TextView(getContext());
		FontManager.INSTANCE.applyFont(project, reference, "ui.search.results-reference", getContext());
		reference.setText(getReference(result.getReference()));
		TextView context = new TextView(getContext());
		FontManager.INSTANCE.applyFont(project, context, "ui.search.results-context", getContext());
		// The text is parsed as HTML, so markup in it shows as styling rather than as tags.
		context.setText(Html.fromHtml(result.getText()));
		row.addView(reference);
		row.addView(context);
		return row;
	}

	/**
	 * The book's name, then chapter:verse, e.g. "Mark 1:3".
	 */
	private String getReference(VerseSpan span)
	{
		Book book = project.getFirstVolume().findBookById(span.getBookCode());
		// Falls back to the raw book code when the first volume has no such book or its main title
		// is empty.
		String name = (book != null && book.getMainTitle().length() > 0 ? book.getMainTitle() : span.getBookCode());
		String verse = span.getVerseRange();
		// An empty verse range drops the colon, so a whole chapter gives e.g. "Mark 1".
		return name + " " + span.getChapter() + (verse.length() > 0 ? ":" + verse : "");
	}
}
