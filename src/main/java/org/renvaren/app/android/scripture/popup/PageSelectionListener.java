package org.renvaren.app.android.scripture.popup;

/**
 * onBookSelected receives a page index, while onPageChanged receives a page id.
 */
public interface PageSelectionListener {
    void onBookSelected(int pageIndex);
    void onPageChanged(int pageId);
}
