package org.renvaren.app.android.scripture.audio;

import android.support.v4.view.ViewPager;

/**
 * Forwards only onPageSelected(int) to the activity's listener; the other callbacks are ignored.
 */
class PageChangeForwarder implements ViewPager.OnPageChangeListener
{
	final PlaybackFragment fragment;

	PageChangeForwarder(PlaybackFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int arg0) {
		fragment.listener.onPageSelected(arg0);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
		// Do nothing
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
		// Do nothing
	}
}
