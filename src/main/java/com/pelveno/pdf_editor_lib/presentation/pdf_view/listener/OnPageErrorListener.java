/*
 * Callback reporting a failure tied to one page, with its index and cause.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable error);
}
