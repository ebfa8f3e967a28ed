/*
 * Function0 bound to a view; kind 0 reads the view's state through PDFView, and any other kind
 * creates its signature tools.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view;

import kotlin.jvm.functions.Function0;

public final class PdfViewSupplier implements Function0 {
    public final int kind;
    public final PDFView view;

    public PdfViewSupplier(PDFView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return PDFView.readViewState(this.view);
            default:
                return PDFView.createSignatureTools(this.view);
        }
    }
}
