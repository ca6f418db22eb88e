/*
 * Subclass adding no members; all behavior comes from ScriptureIntroActivity.
 */
package in.zalvelor.bible.mal;

import org.renvaren.app.android.scripture.ScriptureIntroActivity;

public class AppIntroActivity
  extends ScriptureIntroActivity
{
}
