/*
 * Routes a back-button click to skipSegment(1), which seeks to the previous timing range.
 */
package org.renvaren.app.android.scripture.audio;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
	final PlaybackFragment fragment;

	BackClickListener(PlaybackFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.skipSegment(1);
	}
}
