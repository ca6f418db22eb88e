/*
 * Base for the app's fragments, giving subclasses access to the application object, the loaded
 * Project, its AppConfig, the media player, playback state and download manager. onAttach stores
 * the host activity and casts it to OnFragmentDestroyedListener and OnNeedToReloadLibraryListener,
 * so every host must implement both. Helpers that go through activity need onAttach to have run
 * first. The Project is fetched from the application on first request and kept in library, which
 * getSettings and getLibraryMetadata then read. onDestroy reports the fragment back to its host.
 */
package org.renvaren.app.android.scripture.audio;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;

import org.renvaren.app.android.common.components.LocalizationManager;
import org.renvaren.app.android.common.util.DisplayUtils;
import org.renvaren.app.android.scripture.PlaybackState;
import org.renvaren.app.android.scripture.ScriptureApplication;
import org.renvaren.app.lib.scripture.config.AppConfig;
import org.renvaren.app.bible.model.Chapter;
import org.renvaren.app.bible.model.Project;

public abstract class ScriptureFragment extends Fragment
{
	protected Activity activity;
	protected Project library;
	private DownloadManager downloadManager = null;

	/**
	 * Returns null until onAttach has stored the activity.
	 */
	protected ScriptureApplication getScriptureApp()
	{
		ScriptureApplication scriptureApp = null;

		if (activity != null)
		{
			scriptureApp = (ScriptureApplication) activity
							.getApplicationContext();
		}

		return scriptureApp;
	}

	/**
	 * A non-null Project is cached in library; a null result is looked up again on the next call.
	 */
	protected Project getLibrary()
	{
		if (library == null)
		{
			library = ((getScriptureApp() != null) ? getScriptureApp()
							.getLibrary() : null);
		}
		return library;
	}

	protected boolean hasLibrary()
	{
		return (getLibrary() != null);
	}

	/**
	 * Needs onAttach to have set reloadListener.
	 */
	protected void reloadLibraryIfMissing()
	{
		if (!hasLibrary())
		{
			reloadListener.reloadLibrary();
		}
	}

	protected AppConfig getSettings()
	{
		// hasLibrary goes through getLibrary, which fills library, so the field read here is
		// non-null.
		return (hasLibrary() ? library.getStore() : null);
	}

	protected Chapter getLibraryMetadata()
	{
		// Reads the field without loading it, so this is null until getLibrary has found a
		// Project.
		return (library != null ? library.getCurrentChapter() : null);
	}

	protected DownloadManager getDownloadManager()
	{
		// Looked up once from the system and then reused.
		if (downloadManager == null)
		{
			downloadManager = (DownloadManager) activity
							.getSystemService(Context.DOWNLOAD_SERVICE);
		}
		return downloadManager;
	}

	/**
	 * Needs an attached fragment, since getScriptureApp is null before onAttach.
	 */
	protected MediaPlayer getMediaPlayer()
	{
		return getScriptureApp().getMediaPlayer();
	}

	protected PlaybackState getAppSettings()
	{
		return getScriptureApp().getPlaybackState();
	}

	protected AssetManager getAssetManager()
	{
		return getActivity().getAssets();
	}

	protected String getLocalizedString(String stringKey)
	{
		return LocalizationManager.INSTANCE.getString(stringKey);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.activity = activity;
		// Each failed cast is rethrown with a message naming the interface the host lacks.
		try
		{
			destroyedListener = (OnFragmentDestroyedListener) activity;
		}
		catch (ClassCastException cce)
		{
			throw new ClassCastException(activity.toString()
							+ " must implement OnFragmentDestroyedListener");
		}
		try
		{
			reloadListener = (OnNeedToReloadLibraryListener) activity;
		}
		catch (ClassCastException cce)
		{
			throw new ClassCastException(activity.toString()
							+ " must implement OnNeedToReloadLibraryListener");
		}
	}

	protected int toPixels(int dp)
	{
		return DisplayUtils.dpToPixels(activity, dp);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Called after the framework's own teardown so the host sees a fully destroyed fragment.
		destroyedListener.onFragmentDestroyed(this);
	}

	private OnFragmentDestroyedListener destroyedListener;
	private OnNeedToReloadLibraryListener reloadListener;
}
