/*
 * Subclass adding no members; all behavior comes from ScriptureApplication.
 */
package in.zalvelor.bible.mal;

import org.renvaren.app.android.scripture.ScriptureApplication;

public class AppApplication
  extends ScriptureApplication
{
}
