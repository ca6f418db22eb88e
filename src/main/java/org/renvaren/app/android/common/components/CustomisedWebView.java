/*
 * Forwards each WebView scroll change to one optional callback, passing only the new left and top
 * offsets and dropping the old ones.
 */
package org.renvaren.app.android.common.components;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view that reports its scroll position to a callback.
 */
public class CustomisedWebView extends WebView
{
	private OnScrollChangedListener scrollCallback = null;

	public CustomisedWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setOnScrollChangedCallback(OnScrollChangedListener callback)
	{
		scrollCallback = callback;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		// The superclass runs first, so the view's own scroll handling is finished before the
		// callback acts.
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollCallback != null)
			scrollCallback.onScrollChanged(l, t);
	}
}
