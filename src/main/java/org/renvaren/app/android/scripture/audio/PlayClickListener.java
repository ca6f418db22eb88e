/*
 * Routes a play-button click to startPlayback, which starts the player and begins progress
 * polling.
 */
package org.renvaren.app.android.scripture.audio;

import android.view.View;

class PlayClickListener implements View.OnClickListener
{
	final PlaybackFragment fragment;

	PlayClickListener(PlaybackFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.startPlayback();
	}
}
