/*
 * Exposes the fade-in animation id as a constant outside R.
 */
package org.renvaren.app.android.scripture;

import in.zalvelor.bible.mal.R;

/**
 * R.anim values under the names the code uses.
 */
public final class AnimIds
{
	public static final int abc_fade_in = R.anim.abc_fade_in;
}
