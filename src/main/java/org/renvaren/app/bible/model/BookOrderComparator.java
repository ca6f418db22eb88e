/*
 * Orders books by their BibleBooks sort number, ascending. Books with unknown codes all get 1000,
 * so they tie with each other and follow every known book.
 */
package org.renvaren.app.bible.model;

import java.util.Comparator;

final class BookOrderComparator implements Comparator {
	public int compareBooks(Book a, Book b) {
		int aBook = BibleBooks.getBookNumber(a.getBookId());
		int bBook = BibleBooks.getBookNumber(b.getBookId());

		return (aBook < bBook ? -1 : (aBook > bBook ? 1 : 0));
	}

	@Override
	public int compare(Object a, Object b) {
		return compareBooks((Book)a, (Book)b);
	}
}
