/*
 * Carries project state alongside the inherited style settings: the volume list, the current book
 * and chapter, a query string with a separate SearchQuery object, and a dirty flag that only
 * setDirty and reset change. Book presence and the first book are read from the first volume only.
 * updateIndex joins the two halves by turning the first volume's book groups into color scheme
 * blocks in the AppConfig store.
 */
package org.renvaren.app.bible.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.renvaren.app.style.StyleConfig;
import org.renvaren.app.style.css.Block;
import org.renvaren.app.style.css.ColorScheme;
import org.renvaren.app.style.css.NamedOption;
import org.renvaren.app.lib.common.model.SearchQuery;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.lib.scripture.config.AppConfig;
import org.renvaren.app.theme.ColorThemes;

/**
 * Project model: style config plus volumes, the glossary, the current book and chapter, a
 * search query and an unsaved-changes flag.
 */
public class Project extends StyleConfig {
	private SearchQuery searchQuery = null;
	private AppConfig store = new AppConfig();
	private List<Volume> volumes = new ArrayList<Volume>();
	private Settings glossary = new Settings();
	private Book currentBook;
	private Chapter currentChapter;
	private String query = "";
	private boolean dirty = false;
	/**
	 * Stays null until initSearchResults is called, so getSearchResults can return null;
	 * hasSearchResults checks for that.
	 */
	private List<VerseText> searchResults;

	public Volume addVolume(String name, String code) {
		Volume volume = new Volume(name, code);

		volumes.add(volume);

		return volume;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public List<VerseText> getSearchResults() {
		return searchResults;
	}

	public void setCurrentBook(Book value) {
		currentBook = value;
	}

	public Book getCurrentBook() {
		return currentBook;
	}

	// Adds a block, with a color for each option, for every book group of the first volume not yet present
	public void updateIndex() {
		// Requires at least one volume, since getFirstVolume returns null otherwise. The titles
		// are the distinct running titles, which Volume sets to each book's group.
		List titles = getFirstVolume().getBookTitles();
		ColorScheme scheme = getStore().getColorScheme();

		for (Iterator i = titles.iterator(); i.hasNext();) {
			String title = (String)i.next();

			if (!getStore().getColorScheme().hasBlock(title)) {
				Block block = scheme.addBlock(title);
				// The color index is the scheme size minus one after the block is added, so the
				// order in which groups arrive decides their colors.
				int index = scheme.size() - 1;

				for (Iterator ni = getStore().getThemes().iterator(); ni.hasNext();) {
					NamedOption option = (NamedOption)ni.next();
					String color = ColorThemes.getColor(getStore().getPalette(), option.getName(), index);
					block.addEntry(option.getName(), color);
				}
			}
		}
	}

	public void initSearchResults() {
		searchResults = new ArrayList<VerseText>();
	}

	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Checks only the query string, not the SearchQuery object.
	 */
	public boolean hasQuery() {
		return StringUtils.isNotEmpty(query);
	}

	public void setSearchQuery(SearchQuery searchQuery) {
		this.searchQuery = searchQuery;
	}

	public SearchQuery getSearchQuery() {
		return searchQuery;
	}

	/**
	 * Null when there are no volumes or when the first volume has no books.
	 */
	public Book getFirstBook() {
		return (volumes.size() > 0 ? volumes.get(0).getFirstBook() : null);
	}

	public Volume getFirstVolume() {
		return (volumes.size() > 0 ? volumes.get(0) : null);
	}

	public List<Volume> getVolumes() {
		return volumes;
	}

	public Settings getGlossary() {
		return glossary;
	}

	public void setCurrentChapter(Chapter value) {
		currentChapter = value;
	}

	public Chapter getCurrentChapter() {
		return currentChapter;
	}

	/**
	 * The search results list is not touched here; initSearchResults replaces it.
	 */
	public void reset() {
		store.reset();
		volumes.clear();
		glossary.clear();
		currentBook = null;
		currentChapter = null;
		query = "";
		dirty = false;
		searchQuery = null;
	}

	/**
	 * Books in later volumes are not counted.
	 */
	public boolean hasBooks() {
		return (getFirstVolume() != null && getFirstVolume().hasBooks());
	}

	public boolean hasMultipleVolumes() {
		return (volumes.size() > 1);
	}

	public void setQuery(String value) {
		query = value;
	}

	public String getQuery() {
		return query;
	}

	public AppConfig getStore() {
		return store;
	}

	public boolean hasSearchResults() {
		return (searchResults != null && !searchResults.isEmpty());
	}
}
