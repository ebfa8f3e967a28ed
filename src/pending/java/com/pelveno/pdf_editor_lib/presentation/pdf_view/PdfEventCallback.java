/*
 * Function1 that unboxes a Boolean and tells the listener, through PDFView, whether undo is
 * possible for kind 0 or redo for any other kind.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view;

import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.PDFEventListener;

import kotlin.jvm.functions.Function1;

public final class PdfEventCallback implements Function1 {
    public final int kind;
    public final PDFEventListener listener;

    public PdfEventCallback(PDFEventListener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        // Unboxing happens before the switch, so a null argument throws whatever kind is set.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        switch (i) {
            case 0:
                return PDFView.notifyCanUndo(this.listener, booleanValue);
            default:
                return PDFView.notifyCanRedo(this.listener, booleanValue);
        }
    }
}
