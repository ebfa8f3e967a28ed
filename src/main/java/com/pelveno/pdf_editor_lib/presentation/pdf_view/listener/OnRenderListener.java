/*
 * Callback invoked with the page count after the first render completes.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.listener;

public interface OnRenderListener {
    void onInitiallyRendered(int nbPages);
}
