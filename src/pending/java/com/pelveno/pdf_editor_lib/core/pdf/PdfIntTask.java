/*
 * No-argument Function0 that, when invoked, boxes the last open error code from one of two sources
 * chosen by kind.
 */
package com.pelveno.pdf_editor_lib.core.pdf;

import kotlin.jvm.functions.Function0;

public final class PdfIntTask implements Function0 {
    public final int kind;

    public PdfIntTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Integer.valueOf(PdfUriBitmaps$getPdfPageBitmapsFlow$1.getLastOpenError());
            // Any kind other than 0, not only 1, reads from PdfUriBitmaps.
            default:
                return Integer.valueOf(PdfUriBitmaps.getLastOpenError());
        }
    }
}
