/*
 * Callback given the new page index together with the total page count.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.listener;

/** Fires on page change. */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
