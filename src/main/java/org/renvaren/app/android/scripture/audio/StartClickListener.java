package org.renvaren.app.android.scripture.audio;

import android.view.View;

import org.renvaren.app.bible.model.Section;

/**
 * Start button. Without a section or ranges it restarts the track and keeps its playing state.
 */
class StartClickListener implements View.OnClickListener
{
	final PlaybackFragment fragment;

	StartClickListener(PlaybackFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		// With verse ranges skip to the previous heading, otherwise restart the track
		Section section = fragment.getLibraryMetadata().getSection();
		if(section != null && section.hasRanges())
			fragment.skipSegment(0);
		else
			fragment.restartPlayback();
	}
}
