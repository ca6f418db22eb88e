/*
 * Closes the popup when a close button, such as the about page's OK button, is tapped.
 */
package org.renvaren.app.android.scripture.popup;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
	final SelectionPopup popup;

	CloseClickListener(SelectionPopup popup) {
		this.popup = popup;
	}

    @Override
    public void onClick(View v)
    {
        popup.dismiss();
    }
}
