/*
 * Function1 that sends one argument, with a view and an index, to a PDFView helper chosen by kind.
 * That helper either handles link prefetch results or reloads the document and then goes to or
 * scrolls to the index.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view;

import com.lorvivo.editor.sdk.PdfResult;

import kotlin.jvm.functions.Function1;

import java.util.List;

public final class PdfResultCallback implements Function1 {
    public final int kind;
    public final int index;
    public final PDFView view;

    /**
     * Shortcut that fixes kind to 0, the link prefetch path, where the argument must be a List.
     */
    public PdfResultCallback(PDFView view, int index) {
        this.kind = 0;
        this.view = view;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return PDFView.prefetchLinksDone(this.view, this.index, (List) obj);
            case 1:
                // Kinds 1 and up expect a PdfResult; any value above 1 scrolls rather than goes to
                // the index.
                return PDFView.reloadDocumentAndGoTo(this.index, this.view, (PdfResult) obj);
            default:
                return PDFView.reloadDocumentAndScroll(this.index, this.view, (PdfResult) obj);
        }
    }

    public PdfResultCallback(int index, PDFView view, int kind) {
        this.kind = kind;
        this.index = index;
        this.view = view;
    }
}
