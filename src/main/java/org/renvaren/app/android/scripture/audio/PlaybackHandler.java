/*
 * Runs on the main looper, so each message ProgressPoller posts calls updateCurrentSegment on the
 * UI thread.
 */
package org.renvaren.app.android.scripture.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PlaybackHandler extends Handler
{
	final PlaybackFragment fragment;

	PlaybackHandler(PlaybackFragment fragment, Looper looper)
	{
		super(looper);
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message inputMessage)
	{
		fragment.updateCurrentSegment();
	}
}
