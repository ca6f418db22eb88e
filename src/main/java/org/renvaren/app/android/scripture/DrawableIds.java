/*
 * Collects the playback icon ids as constants. Each action (pause, play, previous, rewind,
 * forward, next) comes in a light and a dark variant, so the code can pick the one that suits the
 * theme.
 */
package org.renvaren.app.android.scripture;

import in.zalvelor.bible.mal.R;

/**
 * R.drawable values under the names the code uses.
 */
public final class DrawableIds
{
	/**
	 * The ids come in pairs that share a prefix and differ only in the _light or _dark suffix.
	 */
	public static final int ic_action_playback_pause_light = R.drawable.ic_action_playback_pause_light;
	public static final int ic_action_playback_pause_dark = R.drawable.ic_action_playback_pause_dark;
	public static final int ic_action_playback_play_light = R.drawable.ic_action_playback_play_light;
	public static final int ic_action_playback_play_dark = R.drawable.ic_action_playback_play_dark;
	public static final int ic_action_playback_prev_light = R.drawable.ic_action_playback_prev_light;
	public static final int ic_action_playback_prev_dark = R.drawable.ic_action_playback_prev_dark;
	public static final int ic_action_playback_rew_light = R.drawable.ic_action_playback_rew_light;
	public static final int ic_action_playback_rew_dark = R.drawable.ic_action_playback_rew_dark;
	public static final int ic_action_playback_forw_light = R.drawable.ic_action_playback_forw_light;
	public static final int ic_action_playback_forw_dark = R.drawable.ic_action_playback_forw_dark;
	public static final int ic_action_playback_next_light = R.drawable.ic_action_playback_next_light;
	public static final int ic_action_playback_next_dark = R.drawable.ic_action_playback_next_dark;
}
