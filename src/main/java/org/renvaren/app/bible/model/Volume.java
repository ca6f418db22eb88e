/*
 * Holds a named volume's books in add order and creates them with titles from BibleBooks. The
 * short title gets the testament and the running title gets the book group, which getBookTitles
 * later collects for Project.updateIndex. getBooks returns the live list, so changes made through
 * it affect the volume; BOOK_ORDER can sort it by table number.
 */
package org.renvaren.app.bible.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.renvaren.app.lib.common.util.StringUtils;

public class Volume {
	static final Comparator BOOK_ORDER = new BookOrderComparator();
	private String name;
	private String id;
	private List<Book> books = new ArrayList<Book>();

	public Volume(String name, String id) {
		this.name = (name == null ? "" : name);
		this.id = (id == null ? "" : id);
	}

	/**
	 * The id must not be null. Example: "ROM" gives short title "NT" and running title
	 * "PaulineEpistle", while "GLO" is marked as the glossary and gets empty titles, so it is left
	 * out of getBookTitles.
	 */
	private Book createBook(String id) {
		Book result = new Book();

		result.setBookId(id);
		if (id.equals("GLO"))
			result.setTableTitle(Book.GLOSSARY_TYPE);
		result.setShortTitle(BibleBooks.getTestament(id));
		result.setRunningTitle(BibleBooks.getBookGroup(id));

		return result;
	}

	public Book getFirstBook() {
		return (books.size() > 0 ? books.get(0) : null);
	}

	public List<Book> getBooks() {
		return books;
	}

	public Book addBook(String id) {
		Book book = createBook(id);

		books.add(book);

		return book;
	}

	public Book findBookByTableTitle(String tableTitle) {
		Book result = null;

		for (Iterator i = books.iterator(); i.hasNext();) {
			Book loopBook = (Book)i.next();

			if (loopBook.getTableTitle().equals(tableTitle)) {
				result = loopBook;
				break;
			}
		}

		return result;
	}

	public Book findBookById(String id) {
		Book result = null;

		for (Iterator i = books.iterator(); i.hasNext();) {
			Book loopBook = (Book)i.next();

			// Case-sensitive, unlike the BibleBooks lookups; returns the first match or null.
			if (loopBook.getBookId().equals(id)) {
				result = loopBook;
				break;
			}
		}

		return result;
	}

	public Book getGlossary() {
		return findBookByTableTitle(Book.GLOSSARY_TYPE);
	}

	public List getBookTitles() {
		List result = new ArrayList();

		for (Iterator i = books.iterator(); i.hasNext();) {
			Book next = (Book)i.next();
			String title = next.getRunningTitle();

			if (StringUtils.isNotEmpty(title) && !result.contains(title)) {
				result.add(title);
			}
		}

		return result;
	}

	public boolean hasBooks() {
		return (books.size() > 0);
	}
}
