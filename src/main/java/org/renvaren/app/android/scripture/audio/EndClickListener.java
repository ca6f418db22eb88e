/*
 * Routes an end-button click to skipSegment(3), which seeks to the next heading's range.
 */
package org.renvaren.app.android.scripture.audio;

import android.view.View;

class EndClickListener implements View.OnClickListener
{
	final PlaybackFragment fragment;

	EndClickListener(PlaybackFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.skipSegment(3);
	}
}
