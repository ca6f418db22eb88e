/*
 * A callback that takes a view's new horizontal and vertical scroll offsets.
 */
package org.renvaren.app.android.common.components;

/**
 * Receives a view's new scroll position.
 */
public interface OnScrollChangedListener
{
	void onScrollChanged(int x, int y);
}
