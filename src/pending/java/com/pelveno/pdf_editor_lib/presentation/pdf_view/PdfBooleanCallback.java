/*
 * Function1 that takes a Boolean and forwards it, with the view, to PDFView's undo-done handler
 * for kind 0 or its redo-done handler otherwise.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view;

import kotlin.jvm.functions.Function1;

public final class PdfBooleanCallback implements Function1 {
    public final int kind;
    public final PDFView view;

    public PdfBooleanCallback(PDFView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        // Unboxed before the switch, so a null or non-Boolean argument throws for every kind.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        switch (i) {
            case 0:
                return PDFView.undoAnnotationDone(this.view, booleanValue);
            default:
                return PDFView.redoAnnotationDone(this.view, booleanValue);
        }
    }
}
