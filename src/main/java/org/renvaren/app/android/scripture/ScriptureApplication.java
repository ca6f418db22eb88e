/*
 * An Application subclass that builds the project lazily on the first getLibrary call, keeps it
 * for the life of the process and holds the one shared MediaPlayer. Loading fills the store with
 * theme defaults and parses project.xml from the assets. It then wires up the localization and
 * audio singletons and opens the first book. The playback state is read straight from the player.
 */
package org.renvaren.app.android.scripture;

import android.app.Application;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.InputStream;

import org.renvaren.app.android.common.components.LocalizationManager;
import org.renvaren.app.bible.model.Book;
import org.renvaren.app.bible.model.Project;
import org.renvaren.app.lib.scripture.config.AppConfig;
import org.renvaren.app.parsing.ProjectHandlerFactory;
import org.renvaren.app.theme.ColorThemes;
import org.renvaren.app.theme.DefaultSettings;
import org.renvaren.app.theme.LocalizedStrings;
import org.renvaren.app.theme.StyleRules;

/**
 * Holds the project, loaded once from the assets, and the chapter's media player.
 */
public class ScriptureApplication extends Application
{
	public static final String PROJECT_FILE = "project.xml";
	private Project library = null;
	private MediaPlayer mediaPlayer = null;

	/**
	 * The theme defaults go into the store first, then the project XML overrides them. Null when
	 * the project cannot be read.
	 */
	public Project getLibrary()
	{
		// A failed load leaves library null, so the next call tries the whole load again.
		if (library == null)
		{
			Project project = new Project();
			AppConfig store = project.getStore();
			DefaultSettings.applyDefaultSettings(store);
			LocalizedStrings.registerStrings(store);
			StyleRules.applyStyles(store);
			ColorThemes.applyTheme(store);
			try
			{
				ProjectHandlerFactory factory = new ProjectHandlerFactory();
				factory.setProject(project);
				// The app's versionName is passed to the parser.
				factory.setVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
				InputStream stream = getAssets().open(PROJECT_FILE);
				factory.parse(stream);
				stream.close();
			}
			catch (Exception e)
			{
				Log.e("ScriptureApplication", "Cannot read " + PROJECT_FILE, e);
				return null;
			}
			// The singletons are wired only after a successful parse, since the translations and
			// settings come from the XML; AudioManager needs its project before reset.
			LocalizationManager.INSTANCE.setTranslations(store.getTranslations());
			AudioManager.INSTANCE.setProject(this, project);
			AudioManager.INSTANCE.reset();
			Book book = project.getFirstBook();
			// With no first book, the current book and chapter stay unset.
			if (book != null)
			{
				AudioManager.INSTANCE.loadBook(book);
				project.setCurrentBook(book);
				project.setCurrentChapter(book.getFirstChapter());
			}
			library = project;
		}
		return library;
	}

	public MediaPlayer getMediaPlayer()
	{
		return mediaPlayer;
	}

	public void setMediaPlayer(MediaPlayer player)
	{
		mediaPlayer = player;
	}

	public PlaybackState getPlaybackState()
	{
		if (mediaPlayer == null)
			return PlaybackState.OFF;
		// A player that exists but is not playing counts as PAUSED, including one that is stopped
		// or has not started.
		return (mediaPlayer.isPlaying() ? PlaybackState.PLAYING : PlaybackState.PAUSED);
	}
}
