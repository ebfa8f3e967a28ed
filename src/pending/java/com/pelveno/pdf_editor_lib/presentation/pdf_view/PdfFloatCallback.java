/*
 * Function3 that takes an int and two floats and sends a tap either to PDFView's handler path or
 * to its action listener path, returning whether the tap was handled as a Boolean.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view;

import kotlin.jvm.functions.Function3;

public final class PdfFloatCallback implements Function3 {
    public final int kind;
    public final PDFView view;

    public PdfFloatCallback(PDFView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = this.kind;
        // This starting false is always overwritten, since every branch assigns it.
        boolean handled = false;
        // All three arguments are unboxed before the switch, so a null or a wrong type throws for
        // any kind.
        int intValue = ((Integer) obj).intValue();
        float floatValue = ((Float) obj2).floatValue();
        float floatValue2 = ((Float) obj3).floatValue();
        switch (i) {
            case 0:
                handled = PDFView.tapLinkForHandler(this.view, intValue, floatValue, floatValue2);
                break;
            default:
                handled = PDFView.tapLinkForActionListener(this.view, intValue, floatValue, floatValue2);
                break;
        }
        return Boolean.valueOf(handled);
    }
}
