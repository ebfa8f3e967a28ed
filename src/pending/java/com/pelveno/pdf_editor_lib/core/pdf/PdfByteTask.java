/*
 * Wraps a byte array and a name as a no-argument Function0, the type onPdfEngine takes as its
 * block; kind picks which PDF operation runs on them when invoked.
 */
package com.pelveno.pdf_editor_lib.core.pdf;

import kotlin.jvm.functions.Function0;

public final class PdfByteTask implements Function0 {
    public final int kind;
    public final byte[] bytes;
    public final String name;

    public PdfByteTask(byte[] bytes, String name, int kind) {
        this.kind = kind;
        this.bytes = bytes;
        this.name = name;
    }

    @Override
    public final Object invoke() {
        byte[] bArr = this.bytes;
        String str = this.name;
        // kind 0 opens through the flow helper, 1 resolves the file status, and 2 counts pages;
        // any other value opens through PdfUriBitmaps.
        switch (this.kind) {
            case 0:
                return PdfUriBitmaps$getPdfPageBitmapsFlow$1.openPdfDocument(str, bArr);
            case 1:
                return PdfFileStatus.resolveFileStatus(str, bArr);
            case 2:
                return PdfFileStatus.countPagesFromBytes(str, bArr);
            default:
                return PdfUriBitmaps.openPdfDocument(str, bArr);
        }
    }
}
