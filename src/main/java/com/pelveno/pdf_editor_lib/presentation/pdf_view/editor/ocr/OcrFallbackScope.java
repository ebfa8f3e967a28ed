/*
 * Single-constant enum for OCR fallback scope, with WHOLE_PAGE as its only value.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.editor.ocr;

public enum OcrFallbackScope {
    WHOLE_PAGE
}
