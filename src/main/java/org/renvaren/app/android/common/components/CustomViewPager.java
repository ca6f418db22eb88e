/*
 * Wraps ViewPager so that one flag gates both touch handling and touch interception. While
 * swipeable is false neither runs and both return false, so touches go on to the child page.
 */
package org.renvaren.app.android.common.components;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager whose swiping can be switched off, as while a page is being edited.
 */
public class CustomViewPager extends ViewPager
{
	private boolean swipeable = true;

	public CustomViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setSwipeable(boolean swipeable)
	{
		this.swipeable = swipeable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The && short-circuits, so the pager never sees the event while it is locked.
		return swipeable && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		return swipeable && super.onInterceptTouchEvent(event);
	}
}
