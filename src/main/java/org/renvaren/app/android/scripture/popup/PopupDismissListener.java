/*
 * Passes the popup window's dismiss event to SelectionPopup.dismiss, so the same cleanup runs
 * whichever way the window closed.
 */
package org.renvaren.app.android.scripture.popup;

import android.widget.PopupWindow;

/**
 * Forgets the popup window once it closes, however it was closed.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener
{
	final SelectionPopup popup;

	PopupDismissListener(SelectionPopup popup)
	{
		this.popup = popup;
	}

	@Override
	public void onDismiss()
	{
		popup.dismiss();
	}
}
