/*
 * Shows a book's chapters in a swipeable pager with an audio bar, and plays each chapter's section
 * audio through a MediaPlayer registered with the app object. play() builds and prepares a player
 * from assets, a storage folder or a download. startPlayback starts it along with a ProgressPoller
 * thread, whose messages reach updateCurrentSegment through the main-looper handler so the timing
 * range under the playback position is highlighted. The listener classes route button clicks to
 * startPlayback, pausePlayback, skipSegment and restartPlayback, and route playback completion to
 * stopProgressTracking. currentSegment is the state shared by polling, skipping and highlight
 * clearing, and page indexes allow for an introduction page and right-to-left order.
 */
package org.renvaren.app.android.scripture.audio;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

import org.renvaren.app.android.common.components.CustomViewPager;
import org.renvaren.app.android.common.components.PageView;
import org.renvaren.app.android.common.util.DisplayUtils;
import org.renvaren.app.android.common.util.FileUtils;
import org.renvaren.app.android.scripture.AudioManager;
import org.renvaren.app.android.scripture.DrawableIds;
import org.renvaren.app.android.scripture.LayoutIds;
import org.renvaren.app.android.scripture.PlaybackState;
import org.renvaren.app.android.scripture.ViewIds;
import org.renvaren.app.android.scripture.adapter.PassagePagerAdapter;
import org.renvaren.app.lib.common.util.StringUtils;
import org.renvaren.app.theme.AudioSettings;
import org.renvaren.app.theme.AudioSourceType;
import org.renvaren.app.bible.model.Book;
import org.renvaren.app.bible.model.Chapter;
import org.renvaren.app.bible.model.Project;
import org.renvaren.app.bible.model.Section;
import org.renvaren.app.bible.model.TimingEntry;

public class PlaybackFragment extends ScriptureFragment
{
	private String bookId;
	private ImageButton playButton;
	private ImageButton pauseButton;
	private ImageButton startButton;
	private ImageButton endButton;
	private ImageButton forwardButton;
	private ImageButton backButton;
	private View audioControls;
	private View rootView;
	private CustomViewPager pager;
	private PassagePagerAdapter pagerAdapter;
	private List<Chapter> chapters;
	/**
	 * Page count cache: -1 until getPageCount first runs, after which the stored count is returned
	 * without rechecking chapters.
	 */
	private int chapterCount = -1;
	/**
	 * Poller from the latest startProgressTracking call; stopProgressTracking signals only this
	 * instance.
	 */
	private ProgressPoller progressPoller = null;
	/**
	 * Range currently highlighted, or null; updateCurrentSegment compares entries to it by
	 * reference, not by equality.
	 */
	private TimingEntry currentSegment = null;
	/**
	 * Assigned in onAttach to the host activity; PageChangeForwarder passes page selections to it.
	 */
	ViewPager.OnPageChangeListener listener = null;

	/**
	 * Bound to the main looper so that messages posted from the poller thread run
	 * updateCurrentSegment on the UI thread.
	 */
	final Handler handler = new PlaybackHandler(this, Looper.getMainLooper());

	private void setPageSegment(int index, int seg)
	{
		// instantiateItem returns the fragment for that page; seg is applied as its font size only
		// once the page has loaded.
		ChapterFragment fr = (ChapterFragment)pagerAdapter.instantiateItem(pager, index);
		if(fr != null && fr.isLoaded())
			fr.setFontSize(seg);
	}

	// Set the media player's source depending on audio preferences
	private boolean setPlayerSource(Section section, MediaPlayer mediaPlayer) throws IOException
	{
		// Returns true only when a data source was set, and in that case the player is also
		// prepared synchronously; an IOException from opening or preparing propagates to play().
		boolean success = false;
		AudioSourceType sourceType;
		AudioSettings audioSettings = getSettings().getAudioSettings();
		String filename = section.getTitle();

		sourceType = audioSettings.getSourceType();
		switch(sourceType) {
			case ASSETS:
				String filePath = AudioManager.INSTANCE.getAssetPath(filename);
				// The descriptor is closed in finally even when setDataSource throws.
				AssetFileDescriptor afd = getAssetManager().openFd(filePath);
				try {
					mediaPlayer.setDataSource(
							afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				} finally {
					afd.close();
				}
				success = true;
				break;
			case FOLDER:
				// The path is the storage root, the folder setting and the section title joined by
				// slashes, e.g. folder F and title T give <root>/F/T.
				String mediaPath = FileUtils.getStoragePath() + "/" + audioSettings.getFolder() + "/" + filename;
				if(FileUtils.fileExists(mediaPath)) {
					mediaPlayer.setDataSource("file://" + mediaPath);
					success = true;
				} else {
					// A missing file leaves success false, so play() releases the unused player.
					Toast.makeText(getActivity(), "Audio file not found",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case DOWNLOAD:
				String audioFolderPath = FileUtils.getStoragePath() + "/" + audioSettings.getFolder();
				String audioFilePath = audioFolderPath + "/" + filename;
				String audioUriPath = "file://" + audioFilePath;
				// When the file is absent, a download to this same path is queued and false is
				// returned, so nothing plays on this call.
				if(FileUtils.fileExists(audioFilePath)) {
					mediaPlayer.setDataSource(audioUriPath);
					success = true;
				} else {
					// Download the missing chapter audio file
					downloadAudio(section, audioUriPath, audioFolderPath);
				}
				break;
		}
		// prepare() blocks until the player is ready; it runs only after a source was set, since
		// preparing a player with no source throws IllegalStateException.
		if(success) mediaPlayer.prepare();
		return success;
	}

	private ChapterFragment getCurrentPage()
	{
		// Null until onCreateView has created the adapter, so every caller checks the result.
		ChapterFragment fr = null;
		if(pagerAdapter != null) {
			fr = pagerAdapter.getCurrentFragment();
		}
		return fr;
	}

	final void stopProgressTracking()
	{
		// Requires rootView from onCreateView. Clears the keep-screen-on flag set by
		// startProgressTracking; the player itself keeps running.
		rootView.setKeepScreenOn(false);
		if(progressPoller != null)
			progressPoller.stop();
	}

	final void updateCurrentSegment()
	{
		MediaPlayer mp = getMediaPlayer();
		// Runs on each poll; nothing changes while the player is absent or paused, so a highlight
		// stays in place during a pause.
		if(mp == null || !mp.isPlaying()) return;
		int position = mp.getCurrentPosition();
		Section section = getLibraryMetadata().getSection();
		if(!section.hasRanges()) return;
		// A position inside a new range moves the highlight (the old one is cleared and the new
		// one drawn with action 1); a position in no range clears it; the same range changes
		// nothing.
		TimingEntry entry = section.findRangeContaining(position);
		if(entry != null) {
			// This is a different segment than the previous one
			if(entry != currentSegment) {
				if(currentSegment != null)
					clearHighlight(currentSegment);
				currentSegment = entry;
				highlightSegment(currentSegment, 1);
			}
		} else if(currentSegment != null) {
			clearHighlight(currentSegment);
			currentSegment = null;
		}
	}

	private int getPageCount(Book book)
	{
		// Computed once, e.g. 21 chapters in a book with an introduction give 22 pages.
		if(chapterCount < 0) {
			chapterCount = chapters.size();
			// Add one to the number of pages if the introduction is included
			if(book.hasIntroduction())
				chapterCount++;
		}
		return chapterCount;
	}

	public static PlaybackFragment newInstance(String bookId)
	{
		PlaybackFragment frag = new PlaybackFragment();
		Bundle args = new Bundle();
		// Read back under the same key in onCreateView.
		args.putString("book-id", bookId);
		frag.setArguments(args);
		return frag;
	}

	public String getBookId() { return this.bookId; }

	public void lockPager() {
		// Switches the visible page to its editor and stops swiping; unlockPager reverses both
		// steps.
		ChapterFragment fr = getCurrentPage();
		if(fr != null)
			fr.switchToEditor();
		pager.setSwipeable(false);
	}

	public void unlockPager() {
		ChapterFragment fr = getCurrentPage();
		if(fr != null)
			fr.switchToViewer();
		pager.setSwipeable(true);
	}

	public PageView getPageView()
	{
		PageView view = null;
		ChapterFragment fr = getCurrentPage();
		if(fr != null)
			view = fr.getEditorWrapper();
		return view;
	}

	// Scroll the pager to the current chapter
	public void scrollToCurrentChapter() {
		if(this.pager != null) {
			Book book = getLibrary().getCurrentBook();
			int index = getChapterPosition(book);
			// false jumps to the page without the scroll animation.
			this.pager.setCurrentItem(index, false);
		}
	}

	public boolean isPopupShowing()
	{
		boolean bShowing = false;
		ChapterFragment fr = getCurrentPage();
		if(fr != null)
			bShowing = fr.isPopupShowing();
		return bShowing;
	}

	public void refreshCurrentPage()
	{
		ChapterFragment fr = getCurrentPage();
		if(fr != null)
			fr.dismissPopup();
	}

	public void prepareAdjacentPages()
	{
		// Initialize the heading & text size to the current font size for adjacent pages
		int seg = getSettings().getFontSize();
		// setPageHighlight applies the font size to the current page; the neighbours are handled
		// below.
		setPageHighlight(seg);

		Book book = getLibrary().getCurrentBook();
		Chapter ch = getLibrary().getCurrentChapter();
		int index = getChapterPosition(book);
		if(ch != null) {
			// A neighbour is touched only when it lies within 0 to page count minus one.
			if(index > 0)
				setPageSegment(index-1, seg);
			if(index < getPageCount(book)-1)
				setPageSegment(index+1, seg);
		} else if(book.getChapters().size() > 0) {
			// With no current chapter the pager sits on page 0, or on the last page in
			// right-to-left order, so the single neighbour is page 1 or page count minus 2, e.g.
			// page 20 of 22.
			if(getSettings().isRightToLeft())
				setPageSegment(getPageCount(book)-2, seg);
			else
				setPageSegment(1, seg);
		}
	}

	public void refreshPages()
	{
		// Reapplies the background, bar theme and page colours to the current page and its loaded
		// neighbours, and redraws the active highlight with action 0.
		pager.setBackgroundColor(Color.parseColor(getSettings().getBackgroundColor()));
		applyTheme();
		ChapterFragment fr = getCurrentPage();
		if(fr != null)
			fr.updateColors();
		if(currentSegment != null)
			highlightSegment(currentSegment, 0);
		Book book = getLibrary().getCurrentBook();
		int index = getChapterPosition(book);
		if(index < getPageCount(getLibrary().getCurrentBook())-1) {
			fr = (ChapterFragment)pagerAdapter.instantiateItem(pager, index+1);
			if(fr != null && fr.isLoaded())
				fr.updateColors();
		}
		if(index > 0) {
			fr = (ChapterFragment)pagerAdapter.instantiateItem(pager, index-1);
			if(fr != null && fr.isLoaded())
				fr.updateColors();
		}
	}

	/**
	 * Builds a new player for the current chapter's section. A chapter without a section releases
	 * the existing player instead. The player is registered only after its source is set, so a
	 * pending download leaves no player: the new one is released.
	 */
	public void play()
	{
		Project l = getLibrary();
		Chapter meta = getLibraryMetadata();
		// We have to ignore any chapters that don't have audio
		if(meta == null || !meta.hasSection()) {
			releasePlayer();
		} else {
			Section section = meta.getSection();
			AudioManager.INSTANCE.prepareSection(section);
			// With a search query, existing highlights are kept when the section has a label;
			// without a query they are cleared only when the section has timing ranges.
			if(l.hasQuery()) {
				// Don't reset highlights if segment name is present
				if(!section.hasLabel())
					clearHighlights();
			} else {
				// Reset highlights for verse ranges
				if(section.hasRanges())
					clearHighlights();
			}
			// A fresh player is built on every call, with the completion listener attached before
			// the source.
			MediaPlayer mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(new CompletionListener(this));
			try {
				if(setPlayerSource(section, mediaPlayer)) {
					// The player is registered with the app only after its source is set and it
					// has been prepared.
					getScriptureApp().setMediaPlayer(mediaPlayer);
					// If the last segment has no length, set its end to match the duration
					if(section.hasRanges()) {
						TimingEntry last = section.getLastRange();
						// A zero-length last range is stretched to the end of the audio, e.g.
						// start and end both 61000 with a duration of 64500 become 61000 to 64500.
						if(last.getStart() == last.getEnd()) {
							last.setEnd(mediaPlayer.getDuration());
						}
					}
					// If we've searched, move to the segment with the selected verse
					if(l.hasQuery() && section.hasRanges()) {
						// Moves the position to the range named by the query, so a search result
						// plays from its verse.
						TimingEntry timing = section.findRangeByName(l.getQuery());
						if(timing != null)
							mediaPlayer.seekTo(timing.getStart());
					}
				}
			} catch(IllegalStateException e) {
				// Errors are only logged; if they occur before setMediaPlayer, the player stays
				// unregistered and is released below.
				e.printStackTrace();
			} catch(IOException e) {
				e.printStackTrace();
			}
			// A player that was never registered is released here, as releasePlayer would.
			if(getMediaPlayer() != mediaPlayer)
				mediaPlayer.release();
		}
		// Runs on every path so the bar reflects the new player state.
		updateControls();
	}

	public void applyTheme()
	{
		if(audioControls != null) {
			// Only the exact style name Dark picks dark icons; any other style uses light ones.
			boolean isLight = !getSettings().getCurrentStyle().equals("Dark");
			// Load the color for the audio controls background
			String colorTop = getSettings().getStyleValue("ui.bar.audio", "color-top");
			String colorBottom = getSettings().getStyleValue("ui.bar.audio", "color-bottom");
			// The gradient is replaced only when both colours are set; otherwise the existing
			// background stays.
			if(StringUtils.isNotEmpty(colorTop) && StringUtils.isNotEmpty(colorBottom)) {
				// Update the background gradient of the audio controls
				GradientDrawable bg = DisplayUtils.createGradientDrawable(colorTop, colorBottom);
				audioControls.setBackgroundDrawable(bg);
			}
			int res;
			// Apply the icons for the currently selected theme
			res = isLight ? DrawableIds.ic_action_playback_pause_light : DrawableIds.ic_action_playback_pause_dark;
			pauseButton.setImageResource(res);
			res = isLight ? DrawableIds.ic_action_playback_play_light : DrawableIds.ic_action_playback_play_dark;
			playButton.setImageResource(res);
			res = isLight ? DrawableIds.ic_action_playback_prev_light : DrawableIds.ic_action_playback_prev_dark;
			startButton.setImageResource(res);
			res = isLight ? DrawableIds.ic_action_playback_rew_light : DrawableIds.ic_action_playback_rew_dark;
			backButton.setImageResource(res);
			res = isLight ? DrawableIds.ic_action_playback_forw_light : DrawableIds.ic_action_playback_forw_dark;
			forwardButton.setImageResource(res);
			res = isLight ? DrawableIds.ic_action_playback_next_light : DrawableIds.ic_action_playback_next_dark;
			endButton.setImageResource(res);
		}
	}

	public void startPlayback()
	{
		MediaPlayer mediaPlayer = getMediaPlayer();
		if(mediaPlayer != null) {
			// Resets the library query, refreshes the buttons and starts a new poll thread; does
			// nothing when no player is registered.
			mediaPlayer.start();
			getLibrary().setQuery("");
			updateControls();
			startProgressTracking();
		}
	}

	public void pausePlayback()
	{
		// Polling stops even when nothing is playing; pause() is called only on a playing player,
		// since pausing in some other states raises IllegalStateException.
		stopProgressTracking();
		MediaPlayer mediaPlayer = getMediaPlayer();
		if(mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		updateControls();
	}

	public void resetPlayback()
	{
		stopProgressTracking();
		MediaPlayer mediaPlayer = getMediaPlayer();
		if(mediaPlayer != null) {
			if(mediaPlayer.isPlaying())
				mediaPlayer.stop();
			// reset() returns the player to its idle state, so it needs a new source and prepare()
			// before it can play again.
			mediaPlayer.reset();
		}
		updateControls();
	}

	public int getChapterPosition(Book book)
	{
		// Maps the current chapter to a pager page. A full chapter list uses the chapter's own
		// index and a filtered list uses its position there; an introduction shifts this by one
		// and right-to-left reverses it. E.g. index 2 with an introduction in 22 pages gives 3,
		// then 22 - 3 - 1 = 18. With no current chapter the result is page 0, or the last page in
		// right-to-left order.
		int index = 0;
		Chapter ch = getLibrary().getCurrentChapter();
		if(ch != null) {
			if(chapters.size() == book.getChapters().size())
				index = ch.getIndex();
			else
				index = chapters.indexOf(ch);
			if(book.hasIntroduction())
				index++;
		}
		if(getSettings().isRightToLeft())
			index = getPageCount(book) - index - 1;
		return index;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(LayoutIds.fragment_book, container, false);
		// Without a library only the bare layout is returned, and the pager, adapter and buttons
		// stay null.
		if(hasLibrary()) {
			bookId = getArguments().getString("book-id");
			Book book = getLibrary().getFirstVolume().findBookById(bookId);
			getLibrary().setCurrentBook(book);
			// Chapters are loaded on demand for books that have none yet.
			if(!book.hasChapters())
				AudioManager.INSTANCE.loadBook(book);
			// The hide-empty-chapters feature shows only non-empty chapters, which
			// getChapterPosition then resolves by list position.
			if(getSettings().hasFeature("hide-empty-chapters"))
				chapters = book.getNonEmptyChapters();
			else
				chapters = book.getChapters();
			pager = (CustomViewPager)rootView.findViewById(ViewIds.pager);
			// Set the page background color
			pager.setBackgroundColor(Color.parseColor(getSettings().getBackgroundColor()));
			// Set up the buttons
			bindControls(rootView);
			// Set up the pager
			pagerAdapter = new PassagePagerAdapter(getChildFragmentManager());
			pagerAdapter.setProject(getLibrary());
			// The same chapters list is read by getChapterPosition and getPageCount, so pages and
			// positions line up.
			pagerAdapter.setPassages(chapters);
			pager.setAdapter(pagerAdapter);
			// Display the current chapter
			int index = getChapterPosition(book);
			pager.setCurrentItem(index, false);
			// Attach a listener to notify the activity
			pager.setOnPageChangeListener(new PageChangeForwarder(this));
			// Allow pager swipes unless we're editing
			pager.setSwipeable(!getLibrary().isDirty());
		}
		return(rootView);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ViewPager.OnPageChangeListener; otherwise attaching
		// fails with a ClassCastException naming the activity.
		try {
			this.listener = (ViewPager.OnPageChangeListener)activity;
		} catch(ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnPageChangeListener");
		}
	}

	public void bindControls(View rootView)
	{
		// Each button gets a listener holding this fragment; the theme and visibility are then
		// applied from the current settings.
		audioControls = rootView.findViewById(ViewIds.barAudioControls);

		pauseButton = (ImageButton)rootView.findViewById(ViewIds.btnPause);
		pauseButton.setOnClickListener(new PauseClickListener(this));

		playButton = (ImageButton)rootView.findViewById(ViewIds.btnPlay);
		playButton.setOnClickListener(new PlayClickListener(this));

		startButton = (ImageButton)rootView.findViewById(ViewIds.btnStart);
		startButton.setOnClickListener(new StartClickListener(this));

		backButton = (ImageButton)rootView.findViewById(ViewIds.btnBack);
		backButton.setOnClickListener(new BackClickListener(this));

		forwardButton = (ImageButton)rootView.findViewById(ViewIds.btnForward);
		forwardButton.setOnClickListener(new ForwardClickListener(this));

		endButton = (ImageButton)rootView.findViewById(ViewIds.btnEnd);
		endButton.setOnClickListener(new EndClickListener(this));

		applyTheme();
		updateControls();
	}

	// Insert text into the current page
	public void highlightPage(String text, boolean isHTML)
	{
		ChapterFragment fr = getCurrentPage();
		// Hands text to the current page's insertText; does nothing when no page exists.
		if(fr != null)
			fr.insertText(text, isHTML);
	}

	public void downloadAudio(Section section, String audioUriPath, String audioFolderPath)
	{
		// The source URL is the audio URL setting, a slash and the section title, which is the
		// same name setPlayerSource looks for.
		Uri downloadUri = Uri.parse(getSettings().getAudioSettings().getUrl() + "/" + section.getTitle());
		DownloadManager.Request request = new DownloadManager.Request(downloadUri);
		// The folder is created first so that the destination directory exists.
		FileUtils.createDirectory(audioFolderPath);
		request.setDestinationUri(Uri.parse(audioUriPath));
		// The download title is the book title and the section number, e.g. Mark and 3 give Mark
		// 3.
		request.setTitle(getLibrary().getCurrentBook().getMainTitle() + " " + Integer.toString(section.getNumber()));
		request.setDescription(getString(getActivity().getApplicationInfo().labelRes));
		long mediaId = getDownloadManager().enqueue(request);
		getSettings().setDownloadId(mediaId);
	}

	public void clearHighlight(TimingEntry entry)
	{
		ChapterFragment fr = getCurrentPage();
		// An empty colour with action 0 removes the highlight for this range's reference.
		if(fr != null)
			fr.highlightElement(entry.getReference(), "", 0);
	}

	public void highlightSegment(TimingEntry entry, int action)
	{
		// action is passed through to the page: callers use 0 when redrawing after a theme change,
		// 1 when polling reaches a new range and 2 after a skip.
		ChapterFragment fr = getCurrentPage();
		if(fr != null) {
			String colorHighlight = getSettings().getStyleValue("highlighting", "background-color");
			fr.highlightElement(entry.getReference(), colorHighlight, action);
		}
	}

	public void releasePlayer()
	{
		// Stops polling, then stops, frees and unregisters any registered player; the highlight
		// and currentSegment are cleared in every case.
		stopProgressTracking();
		MediaPlayer mediaPlayer = getMediaPlayer();
		if(mediaPlayer != null) {
			// Stop and release the current playback
			if(mediaPlayer.isPlaying())
				mediaPlayer.stop();
			mediaPlayer.release();
			getScriptureApp().setMediaPlayer(null);
		}
		if(currentSegment != null)
			clearHighlight(currentSegment);
		currentSegment = null;
		updateControls();
	}

	protected void restartPlayback()
	{
		// Requires a registered player. Seeks to the start and resumes only if audio was playing.
		MediaPlayer mediaPlayer = getMediaPlayer();
		boolean playing = mediaPlayer.isPlaying();
		pausePlayback();
		mediaPlayer.seekTo(0);
		// Resume playback if it was previously playing
		if(playing)
			startPlayback();
	}

	public void updateControls()
	{
		// The PlaybackState from getAppSettings drives the bar: OFF hides it, PAUSED shows play
		// and PLAYING shows pause.
		PlaybackState settings = getAppSettings();
		if(audioControls != null) {
			// Set play & pause button visibilities depending on the playback state
			switch(settings) {
				case OFF:
					audioControls.setVisibility(View.GONE);
					break;
				case PAUSED:
					audioControls.setVisibility(View.VISIBLE);
					pauseButton.setVisibility(View.GONE);
					playButton.setVisibility(View.VISIBLE);
					break;
				case PLAYING:
					audioControls.setVisibility(View.VISIBLE);
					pauseButton.setVisibility(View.VISIBLE);
					playButton.setVisibility(View.GONE);
					break;
			}
			if(settings != PlaybackState.OFF) {
				// Whenever the state is not OFF, start and end are shown; forward and back appear
				// only when the section has timing ranges.
				Section section = getLibraryMetadata().getSection();
				if(section != null && section.hasRanges()) {
					// Verse ranges have forward and back buttons
					startButton.setVisibility(View.VISIBLE);
					endButton.setVisibility(View.VISIBLE);
					forwardButton.setVisibility(View.VISIBLE);
					backButton.setVisibility(View.VISIBLE);
				} else {
					// Without verse ranges only the start and end buttons are shown
					startButton.setVisibility(View.VISIBLE);
					endButton.setVisibility(View.VISIBLE);
					forwardButton.setVisibility(View.GONE);
					backButton.setVisibility(View.GONE);
				}
			}
		}
	}

	public void hideControls()
	{
		if(audioControls != null)
			audioControls.setVisibility(View.GONE);
	}

	public boolean isControlsVisible()
	{
		return (audioControls != null && audioControls.getVisibility() == View.VISIBLE);
	}

	public void startProgressTracking()
	{
		// Requires rootView. currentSegment is reset so the first poll redraws the range under the
		// playback position, and each call starts a new thread.
		rootView.setKeepScreenOn(true);
		currentSegment = null;
		// Start a timer to update verse selection
		progressPoller = new ProgressPoller(this);
		(new Thread(progressPoller)).start();
	}

	public void clearHighlights()
	{
		// Clears every range's highlight on the current page, then resets currentSegment even when
		// the section has no ranges.
		Section section = getLibraryMetadata().getSection();
		if(section.hasRanges()) {
			for(TimingEntry entry : (List<TimingEntry>)section.getRanges())
				clearHighlight(entry);
		}
		currentSegment = null;
	}

	public void setPageHighlight(int action)
	{
		// action is applied as the current page's font size; prepareAdjacentPages passes the
		// settings font size.
		ChapterFragment fr = getCurrentPage();
		if(fr != null) fr.setFontSize(action);
	}

	protected void skipSegment(int nWhere)
	{
		// Requires a registered player. nWhere selects the target: 0 previous heading, 1 previous
		// range, 2 next range, 3 next heading. Playback is paused during the seek and resumed
		// afterwards if it was running.
		MediaPlayer mediaPlayer = getMediaPlayer();
		boolean playing = mediaPlayer.isPlaying();
		pausePlayback();
		Chapter ch = getLibraryMetadata();
		Section section = ch.getSection();
		// -1 means no current range: case 1 then reaches -2 and does nothing, while case 2 reaches
		// 0 and picks the first range.
		int index = -1;
		if(currentSegment != null)
			index = section.getRanges().indexOf(currentSegment);
		// The reference to prev/next
		String reference = currentSegment == null ? ch.getFirstVerse() : currentSegment.getReference();
		String nextHeading;
		TimingEntry nextRange = null;
		switch(nWhere) {
			case 0: // Previous heading
				// Get the current heading
				nextHeading = ch.getHeadingForVerse(reference);
				// If the heading and verse reference are the same, step back one verse
				if(nextHeading.equals(reference) && !reference.equals(ch.getFirstVerse())) {
					// When the current verse is itself a heading, stepping to the previous verse
					// finds the earlier heading instead of the same one.
					nextHeading = ch.getHeadingForVerse(ch.getPreviousVerse(reference));
				}
				// Match elements by their first verse reference
				nextRange = section.findRangeByName(nextHeading);
				break;
			case 1: // Previous range
				// Subtract one from the current position
				index--;
				// Make sure it's valid
				if(index >= 0)
					nextRange = (TimingEntry)section.getRanges().get(index);
				break;
			case 2: // Next range
				// Add one to the current position
				index++;
				// Make sure it's valid
				if(index < section.getRanges().size())
					nextRange = (TimingEntry)section.getRanges().get(index);
				break;
			case 3: // Next heading
				if(section.hasRanges()) {
					// If no range is selected, use the first verse
					if(currentSegment == null) {
						String firstVerse = ch.getFirstVerse();
						// With no range selected, jumps to the range named by the chapter's first
						// verse.
						nextRange = StringUtils.isNotEmpty(firstVerse) ? section.findRangeByName(firstVerse) : null;
					} else { // Else use the next verse heading
						// Takes the verse after the title for the current reference; an empty
						// result leaves the position unchanged.
						nextHeading = ch.getNextVerse(ch.getTitleForVerse(reference));
						if(StringUtils.isNotEmpty(nextHeading))
							nextRange = section.findRangeByName(nextHeading);
					}
				}
				break;
		}
		// When no target is found, the position and highlight are unchanged.
		if(nextRange != null) {
			if(currentSegment != null)
				clearHighlight(currentSegment);
			mediaPlayer.seekTo(nextRange.getStart());
			currentSegment = nextRange;
			// When playback resumes, startPlayback resets currentSegment, so the next poll redraws
			// this range with action 1.
			highlightSegment(currentSegment, 2);
		}
		// Resume playback if it was previously playing
		if(playing)
			startPlayback();
	}

	/**
	 * Restarts polling if audio kept playing while polling was stopped in onStop().
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		// If audio is playing, resume progress tracking
		MediaPlayer mp = getMediaPlayer();
		if(mp != null && mp.isPlaying()) {
			startProgressTracking();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Only polling stops; the player keeps running, so audio can continue while the fragment
		// is not visible.
		stopProgressTracking();
	}
}
