/*
 * The playback states that ScriptureApplication.getPlaybackState derives from its media player.
 */
package org.renvaren.app.android.scripture;

/**
 * OFF with no player, PLAYING while it plays, else PAUSED.
 */
public enum PlaybackState
{
	OFF, PAUSED, PLAYING
}
