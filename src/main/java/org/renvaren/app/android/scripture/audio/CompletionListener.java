/*
 * When playback finishes, stops the fragment's progress polling and keep-screen-on flag, then
 * refreshes the play and pause buttons.
 */
package org.renvaren.app.android.scripture.audio;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener
{
	final PlaybackFragment fragment;

	CompletionListener(PlaybackFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer)
	{
		fragment.stopProgressTracking();
		fragment.updateControls();
	}
}
