/*
 * Function0 carrying a long handle; when invoked, kind selects whether the handle's pages are
 * counted or it is closed, and which of two helpers does it.
 */
package com.pelveno.pdf_editor_lib.core.pdf;

import kotlin.jvm.functions.Function0;

public final class PdfLongTask implements Function0 {
    public final int kind;
    /**
     * Passed unchanged as the handle argument to whichever helper kind selects.
     */
    public final long value;

    public PdfLongTask(long value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        long j = this.value;
        switch (this.kind) {
            case 0:
                return PdfUriBitmaps$getPdfPageBitmapsFlow$1.getPageCount(j);
            case 1:
                return PdfUriBitmaps$getPdfPageBitmapsFlow$1.closePdfDocument(j);
            case 2:
                return PdfUriBitmaps.getPageCount(j);
            // kind 3 and any other unknown value close through PdfUriBitmaps.
            default:
                return PdfUriBitmaps.closePdfDocument(j);
        }
    }
}
