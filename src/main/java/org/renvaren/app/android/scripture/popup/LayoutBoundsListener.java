/*
 * After a layout pass, records the screen bounds of each button in the current popup into the
 * popup's shared map, once per list, so touches can be matched to buttons.
 */
package org.renvaren.app.android.scripture.popup;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import org.renvaren.app.android.common.components.ColorButton;

class LayoutBoundsListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	LayoutBoundsListener(SelectionPopup popup) {
		this.popup = popup;
	}

	final SelectionPopup popup;

	@Override
	public void onGlobalLayout()
	{
	    // Layout passes repeat, but bounds are taken only on the first pass after the popup clears
	    // the flag for a new list.
	    if (!popup.positionsCached)
	    {
	    	popup.pageRects.clear();

	    	for(int i = 0; i < popup.buttons.size();i++)
	    	{
	        	final ColorButton view = (ColorButton)popup.buttons.get(i);
	        	Rect rect = measureBounds(view);
	        	popup.pageRects.put(view, rect);
	    	}
	    	
	        popup.positionsCached = true;
	    }
	}

	/**
	 * Bounds are in screen pixels, the same frame as the raw coordinates touch events report.
	 */
	private Rect measureBounds(View view)
	{
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		Rect bounds = new Rect();
		bounds.left = location[0];
		bounds.top = location[1];
		bounds.right = bounds.left + view.getWidth();
		bounds.bottom = bounds.top + view.getHeight();
		return bounds;
	}
}
