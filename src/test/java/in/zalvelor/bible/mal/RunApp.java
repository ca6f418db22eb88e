/*
 * Starts the app under Robolectric and prints what the screen holds: the two action-bar selector
 * texts, the chapter view's HTML and which audio buttons show. It then draws the window's decor
 * view into a bitmap and writes it as target/screen.png. NATIVE graphics mode makes the drawing
 * produce real pixels rather than an empty canvas.
 */
package in.zalvelor.bible.mal;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric (README: the start command), prints what the screen shows and
 * writes target/screen.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
  @Test public void run() throws Exception {
    AppMainActivity main = AppDriver.start();
    WebView page = AppDriver.pageLoaded(main);
    System.out.println("Action bar: book \"" + AppDriver.selector(main, 0).getText()
        + "\", chapter \"" + AppDriver.selector(main, 1).getText() + "\"");
    System.out.println("Chapter view HTML:\n" + AppDriver.html(page));
    int[] ids = {R.id.btnStart, R.id.btnBack, R.id.btnPlay, R.id.btnPause, R.id.btnForward, R.id.btnEnd};
    StringBuilder shown = new StringBuilder("Audio controls shown:");
    for (int id : ids) {
      View button = main.findViewById(id);
      // isShown also checks every ancestor, so a button inside a hidden bar is not listed even if
      // it is VISIBLE itself.
      if (button.isShown()) shown.append(' ').append(main.getResources().getResourceEntryName(id));
    }
    System.out.println(shown);
    View root = main.getWindow().getDecorView();
    // The decor view must already be laid out: createBitmap rejects a zero width or height.
    Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(shot));
    // The path is relative to the working directory, and FileOutputStream throws if the target
    // folder is absent.
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      // The PNG format is lossless, so the quality value of 100 has no effect.
      shot.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Window written to target/screen.png (" + root.getWidth() + "x" + root.getHeight() + ")");
  }
}
