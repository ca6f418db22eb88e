/*
 * Highlights whichever cached button lies under the finger while a touch goes down or moves, and
 * restores each button's own colour on release. Bounds come from the map LayoutBoundsListener
 * fills.
 */
package org.renvaren.app.android.scripture.popup;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;
import java.util.Map;

import org.renvaren.app.android.common.components.ColorButton;

class TouchHighlightListener implements View.OnTouchListener
{
	TouchHighlightListener(SelectionPopup popup) {
		this.popup = popup;
	}

	final SelectionPopup popup;

	@Override
    public boolean onTouch(View v, MotionEvent event)
    {
            if(event.getAction() == MotionEvent.ACTION_DOWN
               || event.getAction() == MotionEvent.ACTION_MOVE
               || event.getAction() == MotionEvent.ACTION_UP)
            {
            	int x = (int) event.getRawX();
            	// Bounds were taken at layout time, so the list's current scroll offset is added
            	// to bring the raw touch point into the same coordinates.
            	int y = (int) event.getRawY() + popup.scrollView.getScrollY();

            	Iterator iterator = popup.pageRects.entrySet().iterator();

        		while(iterator.hasNext())
        		{
        			Map.Entry pair = (Map.Entry)iterator.next();
        			ColorButton button = (ColorButton)pair.getKey();
        			Rect r = (Rect)pair.getValue();
        			
        			// Every button is set on each event, so the highlight follows the finger and
        			// the button left behind reverts at once.
        			if (r.contains(x,  y) && event.getAction() != MotionEvent.ACTION_UP)
        				button.setBackgroundColor(Color.parseColor("#a3a38e"));
        			else
        				button.setBackgroundColor(button.getBackColor());
        		}
            }
        // Returning false leaves the event to the button's own click handling.
        return false;
    }
}
