/*
 * Constants-only enum of OCR engine availability states; it holds no fields or logic.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.editor.ocr;

public enum OcrEngineAvailability {
    HOST_SUPPLIED,
    BUILT_IN_LATIN_ONLY
}
