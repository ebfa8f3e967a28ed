/*
 * Callback given the current page and a float offset while pages scroll.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.listener;

/** Fires while pages are scrolled. */
public interface OnPageScrollListener {
    void onPageScrolled(int page, float positionOffset);
}
