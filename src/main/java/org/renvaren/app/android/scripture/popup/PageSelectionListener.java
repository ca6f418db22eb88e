package org.renvaren.app.android.scripture.popup;

/**
 * onPageSelected receives a page index, while onPageChanged receives a page id.
 */
public interface PageSelectionListener {
    void onPageSelected(int pageIndex);
    void onPageChanged(int pageId);
}
