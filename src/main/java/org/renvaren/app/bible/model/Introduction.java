/*
 * A chapter with index and number 0 that holds a book's introduction lines.
 */
package org.renvaren.app.bible.model;

public class Introduction extends Chapter {
	public Introduction() {
		super(0, 0);
	}
}
