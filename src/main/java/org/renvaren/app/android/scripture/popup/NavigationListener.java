/*
 * Callback pair for one step backward (onPrevious) and one step forward (onNext).
 */
package org.renvaren.app.android.scripture.popup;

public interface NavigationListener {
    void onPrevious();
    void onNext();
}
