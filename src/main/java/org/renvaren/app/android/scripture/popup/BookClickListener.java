/*
 * Handles a tap on a book button: closes the popup, then passes the button's id, which is the
 * book's index, on for selection.
 */
package org.renvaren.app.android.scripture.popup;

import android.view.View;
import android.widget.TextView;

class BookClickListener implements View.OnClickListener
{
	BookClickListener(SelectionPopup popup) {
		this.popup = popup;
	}

	final SelectionPopup popup;

	@Override
    public void onClick(View v)
    {
        int id = ((TextView)v).getId();
        popup.dismiss();
        popup.selectBook(id);
    }
}
