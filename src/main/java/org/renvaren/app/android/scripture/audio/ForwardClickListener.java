/*
 * Routes a forward-button click to skipSegment(2), which seeks to the next timing range.
 */
package org.renvaren.app.android.scripture.audio;

import android.view.View;

class ForwardClickListener implements View.OnClickListener
{
	final PlaybackFragment fragment;

	ForwardClickListener(PlaybackFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.skipSegment(2);
	}
}
