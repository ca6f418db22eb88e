/*
 * Subclass adding no members; all behavior comes from ScriptureMainActivity.
 */
package in.zalvelor.bible.mal;

import org.renvaren.app.android.scripture.ScriptureMainActivity;

public class AppMainActivity extends ScriptureMainActivity
{
}
