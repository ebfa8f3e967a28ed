/*
 * Callback invoked once with the document's page count when loading completes.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
