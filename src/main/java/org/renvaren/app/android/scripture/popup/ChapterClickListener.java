/*
 * Handles a tap on a chapter button by turning its tag into a page number, closing the popup and
 * passing that number on.
 */
package org.renvaren.app.android.scripture.popup;

import android.view.View;
import android.widget.TextView;

class ChapterClickListener implements View.OnClickListener
{
	ChapterClickListener(SelectionPopup popup) {
		this.popup = popup;
	}

	final SelectionPopup popup;

	@Override
    public void onClick(View v)
    {
        String id = (String)((TextView)v).getTag();
        int i;
        // The introduction button maps to page 0; every other tag holds the plain chapter number,
        // so "12" gives page 12.
        if (id.equals(SelectionPopup.INTRO_TAG))
        {
        	i = 0;
        }
        else
        {
        	i = Integer.parseInt(id);
        }
        
        popup.dismiss();
        popup.selectChapter(i);
    }
}
