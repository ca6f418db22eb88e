/*
 * Background search over every book, chapter and line of the library's first volume, driven by the
 * SearchQuery stored on the library. setLibrary, setAdapter and setListener must be called before
 * execute, as performSearch does. On the worker thread findMatches wraps each hit in bold and
 * underline tags and publishes every matching line as a VerseText. onProgressUpdate then adds it
 * to the adapter on the UI thread. onPostExecute reports completion to the listener.
 */
package org.renvaren.app.android.scripture.audio;

import android.os.AsyncTask;

import org.renvaren.app.android.scripture.AudioManager;
import org.renvaren.app.android.scripture.adapter.SearchResultsAdapter;
import org.renvaren.app.lib.common.model.SearchQuery;
import org.renvaren.app.bible.model.Book;
import org.renvaren.app.bible.model.Chapter;
import org.renvaren.app.bible.model.Line;
import org.renvaren.app.bible.model.Project;
import org.renvaren.app.bible.model.VerseSpan;
import org.renvaren.app.bible.model.VerseText;
import org.renvaren.app.parsing.markers.MarkerType;
import org.renvaren.app.parsing.markers.MarkerTypes;
import org.renvaren.app.mapping.HtmlRenderer;

import java.util.EnumSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchTask extends AsyncTask<Void, VerseText, Void> {

	private Project library;
	private SearchResultsAdapter adapter;
	private OnSearchListener listener;

	private List<String> findMatches() {
		SearchQuery query = library.getSearchQuery();
		String highlightPatternString = query.getPattern();
		Pattern highlightPattern = Pattern.compile(highlightPatternString,
						query.getFlags());
		HtmlRenderer renderer = new HtmlRenderer(library);
		List<Book> books = library.getFirstVolume().getBooks();
		
		for (Book book : books) {
			// Books without chapters are loaded first so that their lines can be searched.
			if (!book.hasChapters()) {
				AudioManager.INSTANCE.loadBook(book);
			}
			for (Chapter chapter : book.getChapters()) {
				// Reset for each chapter; lines before the first verse marker are tagged with an
				// empty verse number.
				String verseNumber = "";
				
				for (Line line : chapter.getLines()) {
					EnumSet<MarkerType> nodeTypes = MarkerTypes
									.typesFor(line.getMarker());
					
					// A verse marker line updates the number before the filter below, so it labels
					// its own text and the lines after it.
					if (nodeTypes.contains(MarkerType.VERSE)) {
						verseNumber = line.getNumber();
					}
					
					if (!nodeTypes.contains(MarkerType.SUB_HEADING)
									&& !nodeTypes
													.contains(MarkerType.COMMENT)) {
						// Footnotes, cross-references and glossary wrappers are removed first, so
						// only the visible verse text is matched.
						String nodeText = renderer
										.unwrapGlossary(renderer
														.removeCrossrefs(renderer
																		.removeFootnotes(line
																						.getText())));
						Matcher m = highlightPattern.matcher(nodeText);
						// Created only on the first match, so a null buffer afterwards means the
						// line had no hit and is not published.
						StringBuffer sb = null;
						
						while (m.find()) {
							if (sb == null) {
								sb = new StringBuffer(nodeText.length());
							}
							
							// Bold and underline the match; in whole-word mode
							// groups 1 and 3 hold the surrounding boundaries
							String fmt = (query.isWholeWords() ? m.group(1)
											+ "<b><u>"
											+ m.group(2)
											+ "</u></b>"
											+ m.group(3)
											: "<b><u>"
											+ m.group(1)
											+ "</u></b>");
							
							// Without quoting, a "$" or "\" in the matched text would be read as a
							// group reference by appendReplacement.
							fmt = Matcher.quoteReplacement(fmt);
							m.appendReplacement(sb, fmt);
						}

						if (sb != null) {
							// appendTail adds the text after the last match, e.g. "loved them"
							// with "love" gives "<b><u>love</u></b>d them".
							m.appendTail(sb);
							nodeText = renderer.extractMarkerText(sb.toString());
							VerseSpan verse = new VerseSpan(book
											.getBookId(), chapter
											.getNumber(), verseNumber);
							// Each call passes one VerseText, which onProgressUpdate adds on the
							// UI thread.
							publishProgress(new VerseText(verse, nodeText));
						}
					}
				}
			}
		}
		
		return null;
	}

	protected Void searchInBackground(Void... params) {
		findMatches();
		return null;
	}

	protected void finishSearch(Void result) {
		// Runs on the UI thread after the whole scan has finished.
		listener.onSearchComplete();
	}
	
	public void setLibrary(Project library) {
		this.library = library;
	}

	public void setAdapter(SearchResultsAdapter adapter) {
		this.adapter = adapter;
	}
	
	public void setListener(OnSearchListener listener) {
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		return searchInBackground(arg0);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishSearch(result);
	}
	
	protected void addResults(VerseText... item) {
		// Reads only the first item, matching the single VerseText passed to each publishProgress
		// call.
		adapter.add(item[0]);
	}

	@Override
	protected void onProgressUpdate(VerseText... item) {
		addResults(item);
	}
}
