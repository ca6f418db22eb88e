/*
 * Applies the theme named by a tapped theme button's tag, then closes the popup.
 */
package org.renvaren.app.android.scripture.popup;

import android.view.View;
import android.widget.TextView;

import org.renvaren.app.lib.common.util.StringUtils;

class OptionClickListener implements View.OnClickListener
{
	OptionClickListener(SelectionPopup popup) {
		this.popup = popup;
	}

	final SelectionPopup popup;

	@Override
	public void onClick(View v)
	{
	    String name = (String)(((TextView)v).getTag());
		if (StringUtils.isNotEmpty(name))
		{
	    	// Only a different theme is stored and announced to the activity; tapping the current
	    	// theme just closes the popup, and an empty tag does nothing.
	    	if (!name.equals(popup.session.getStore().getCurrentStyle()))
	    	{
	    		popup.session.getStore().setCurrentStyle(name);
	            popup.textConfigListener.onPrevious();
	    	}
	    	popup.dismiss();
		}
	}

}
