/*
 * Single-method callback, discardAnnotations, that takes one boolean flag.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view;

public interface PdfSaveOptionEventListener {
    void discardAnnotations(boolean z);
}
