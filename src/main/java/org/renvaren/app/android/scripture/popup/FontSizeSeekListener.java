/*
 * Turns seek bar movement into a stored font size and tells the activity to redraw the text.
 */
package org.renvaren.app.android.scripture.popup;

import android.widget.SeekBar;

class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener
{
    FontSizeSeekListener(SelectionPopup selectionPopup)
    {
		this.popup = selectionPopup;
	}

	final SelectionPopup popup;

	@Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Progress counts up from the minimum size, so a minimum of 12 and progress 6 store 18;
        // changes made in code arrive here as well.
        popup.session.getStore().setFontSize(popup.session.getStore().getMinFontSize() + progress);
        popup.textConfigListener.onNext();
    }
}
