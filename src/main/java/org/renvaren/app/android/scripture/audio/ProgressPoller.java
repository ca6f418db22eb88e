/*
 * Background loop that posts an empty message to the fragment's main-thread handler every 200 ms
 * until stop() sets the atomic flag. Interrupts are ignored, so only stop() ends the loop.
 */
package org.renvaren.app.android.scripture.audio;

import java.util.concurrent.atomic.AtomicBoolean;

class ProgressPoller implements Runnable
{
	final PlaybackFragment fragment;

	private AtomicBoolean stopRequested;

	ProgressPoller(PlaybackFragment fragment)
	{
		this.fragment = fragment;
		this.stopRequested = new AtomicBoolean(false);
	}

	public void stop()
	{
		this.stopRequested.set(true);
	}

	public void run()
	{
		while(stopRequested.get() == false) {
			fragment.handler.sendEmptyMessage(0);
			try {
				Thread.sleep(200);
			} catch(InterruptedException e) {
				// Ignore errors
			}
		}
	}
}
