/*
 * Single-method callback that receives any Throwable the viewer reports to it.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
