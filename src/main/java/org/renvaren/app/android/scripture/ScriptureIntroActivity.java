/*
 * The launch activity: it loads the project through the application and, when the splash-screen
 * feature is on, shows a full-screen app label on the action bar's top colour. After
 * SPLASH_MILLIS, or at once otherwise, run hands over to the main activity.
 */
package org.renvaren.app.android.scripture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

import org.renvaren.app.bible.model.Project;

/**
 * The launcher: loads the project, shows the splash placeholder for a moment when the
 * splash-screen feature is on, then starts the main activity and finishes.
 */
public class ScriptureIntroActivity extends Activity implements Runnable
{
	public static final int SPLASH_MILLIS = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Project library = ((ScriptureApplication) getApplication()).getLibrary();
		// A project that failed to load skips the splash and goes straight to run.
		if (library != null && library.getStore().hasFeature("splash-screen"))
		{
			TextView splash = new TextView(this);
			splash.setGravity(Gravity.CENTER);
			splash.setTextSize(32);
			splash.setTextColor(Color.WHITE);
			splash.setBackgroundColor(Color.parseColor(library.getStore().getStyleValue("ui.bar.action", "color-top")));
			splash.setText(getApplicationInfo().loadLabel(getPackageManager()));
			setContentView(splash);
			// The activity is itself the Runnable, so run starts the next screen after 1500 ms.
			new Handler().postDelayed(this, SPLASH_MILLIS);
		}
		else
		{
			run();
		}
	}

	/**
	 * Starts the app's main activity, declared in the manifest as AppMainActivity.
	 */
	@Override
	public void run()
	{
		startActivity(new Intent().setClassName(this, getPackageName() + ".AppMainActivity"));
		// finish removes this activity, so Back does not return to the splash.
		finish();
	}
}
