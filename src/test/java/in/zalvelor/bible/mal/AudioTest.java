/*
 * Exercises the main activity's audio bar under Robolectric. Each test starts the app through
 * AppDriver and waits for the chapter page. It then taps the playback buttons and reads back the
 * media player's position, the last script loaded into the chapter view, which buttons are
 * visible, and any toast or download request. The two missing-file tests call source before
 * AppDriver.start, so the activity is created with the changed audio settings.
 */
package in.zalvelor.bible.mal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.android.scripture.ScriptureApplication;
import org.renvaren.app.theme.AudioSettings;
import org.renvaren.app.theme.AudioSourceType;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** J9: chapter audio with its timing ranges, from the assets, a folder or a download. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
  /**
   * True only for VISIBLE, so a button that is GONE or INVISIBLE both count as hidden.
   */
  static boolean shown(AppMainActivity main, int id) {
    return main.findViewById(id).getVisibility() == View.VISIBLE;
  }

  /**
   * Reads the player held by the application object, not by the activity, so the value is the same
   * player the audio buttons drive, in milliseconds.
   */
  static int position() {
    return ((ScriptureApplication) RuntimeEnvironment.getApplication()).getMediaPlayer().getCurrentPosition();
  }

  /**
   * The shadow keeps the last URL given to loadUrl; the tests match the trailing argument of that
   * script, such as ('2'), against the range number.
   */
  static String lastScript(AppMainActivity main) {
    return shadowOf(AppDriver.chapterView(main)).getLastLoadedUrl();
  }

  /**
   * Idling after the click runs the work posted to the main looper, such as the script load,
   * before the caller asserts.
   */
  static void tap(AppMainActivity main, int id) {
    main.findViewById(id).performClick();
    AppDriver.idle();
  }

  @Test public void playPauseAndStepThroughTheRanges() {
    AppMainActivity main = AppDriver.start();
    AppDriver.pageLoaded(main);
    assertTrue(shown(main, R.id.btnPlay) && !shown(main, R.id.btnPause) && shown(main, R.id.btnForward));
    // the open last range ends with the track
    assertEquals(4000, AppDriver.library().getCurrentChapter().getSection().getLastRange().getEnd());
    // From the start, the first Forward selects range 1 at 0 ms and the second selects range 2,
    // which begins at 700 ms; Back then returns to range 1 at 0.
    tap(main, R.id.btnForward);
    tap(main, R.id.btnForward);
    assertEquals(700, position());
    assertTrue(lastScript(main).endsWith("})('2')"));
    tap(main, R.id.btnBack);
    assertEquals(0, position());
    assertTrue(lastScript(main).endsWith("})('1')"));
    // Play and Pause share a place on the bar: exactly one of the pair is visible at a time.
    tap(main, R.id.btnPlay);
    assertTrue(shown(main, R.id.btnPause) && !shown(main, R.id.btnPlay));
    tap(main, R.id.btnPause);
    assertTrue(shown(main, R.id.btnPlay) && !shown(main, R.id.btnPause));
  }

  @Test public void startAndEndGoToTheHeadingsRanges() {
    AppMainActivity main = AppDriver.start();
    AppDriver.pageLoaded(main);
    // End steps through the ranges that open with a heading, so two taps from the start land on
    // the second such range.
    tap(main, R.id.btnEnd);
    tap(main, R.id.btnEnd);
    // verse 4 follows the second heading
    assertEquals(2100, position());
    assertTrue(lastScript(main).endsWith("})('4')"));
    tap(main, R.id.btnStart);
    assertEquals(0, position());
  }

  @Test public void playingHighlightsTheRangeUnderThePosition() throws InterruptedException {
    AppMainActivity main = AppDriver.start();
    AppDriver.pageLoaded(main);
    tap(main, R.id.btnPlay);
    // Advancing the looper clock by 1000 ms carries playback past 700 ms, where range 2 begins.
    // The loop then gives the highlight up to 50 rounds of 20 ms to arrive, so a missing highlight
    // fails the test instead of hanging it.
    AppDriver.idleFor(1000);
    for (int i = 0; i < 50 && !lastScript(main).endsWith("})('2')"); i++) {
      Thread.sleep(20);
      AppDriver.idle();
    }
    tap(main, R.id.btnPause);
    assertTrue(lastScript(main).endsWith("})('2')"));
  }

  /**
   * Changes the store's AudioSettings object in place and returns it. The folder name and the
   * address are the ones the missing-file tests check paths against.
   */
  static AudioSettings source(AudioSourceType type) {
    AudioSettings audio = AppDriver.library().getStore().getAudioSettings();
    audio.setType(type);
    audio.setFolder("Audio");
    audio.setAddress("http://localhost:8080/audio");
    return audio;
  }

  @Test public void missingFolderFileShowsItsToast() {
    source(AudioSourceType.FOLDER);
    List<ShadowMediaPlayer> players = new ArrayList<>();
    // Registered before start so that every player created while the activity starts is captured.
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    AppMainActivity main = AppDriver.start();
    AppDriver.pageLoaded(main);
    assertEquals("Audio file not found", ShadowToast.getTextOfLatestToast());
    assertFalse(shown(main, R.id.barAudioControls));
    // the players that found no file are released, not left open
    assertFalse(players.isEmpty());
    // END is the state a shadow player reaches after release().
    for (ShadowMediaPlayer player : players) assertEquals(ShadowMediaPlayer.State.END, player.getState());
  }

  /**
   * With the download source and no file present, one request is queued and the bar stays hidden.
   */
  @Test public void missingDownloadFileIsQueued() {
    source(AudioSourceType.DOWNLOAD);
    AppMainActivity main = AppDriver.start();
    AppDriver.pageLoaded(main);
    DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
    assertEquals(1, shadowOf(downloads).getRequestCount());
    DownloadManager.Request request = shadowOf(downloads).getRequest(0);
    // The request URI is the configured address plus "/MRK_01.wav".
    assertEquals("http://localhost:8080/audio/MRK_01.wav", shadowOf(request).getUri().toString());
    File folder = new File(Environment.getExternalStorageDirectory(), "Audio");
    assertEquals("file://" + new File(folder, "MRK_01.wav"), shadowOf(request).getDestination().toString());
    // The destination folder must already exist as a directory under external storage, next to the
    // file URI checked above.
    assertTrue(folder.isDirectory());
    assertFalse(shown(main, R.id.barAudioControls));
  }
}
