/*
 * Routes a pause-button click to pausePlayback, which stops polling and pauses a playing player.
 */
package org.renvaren.app.android.scripture.audio;

import android.view.View;

class PauseClickListener implements View.OnClickListener
{
	final PlaybackFragment fragment;

	PauseClickListener(PlaybackFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.pausePlayback();
	}
}
