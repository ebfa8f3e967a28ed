/*
 * One Function1 class that serves three uses, chosen by kind. Kinds 0 and 1 apply italic or bold
 * text appearance through PDFView, and any other kind builds an ImageView whose scaling follows
 * the fitting flag.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view;

import android.content.Context;
import android.widget.ImageView;

import com.pelveno.pdf_editor_lib.domain.model.TextInsertAppearance;

import kotlin.jvm.functions.Function1;

public final class PdfViewFactory implements Function1 {
    public final int kind;
    /**
     * Passed to both appearance helpers, and for other kinds it picks how the ImageView scales.
     */
    public final boolean disableFittingPdf;

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return PDFView.applyItalicAppearance(this.disableFittingPdf, (TextInsertAppearance) obj);
            case 1:
                return PDFView.applyBoldAppearance(this.disableFittingPdf, (TextInsertAppearance) obj);
            default:
                Context context = (Context) obj;
                ImageView imageView = new ImageView(context);
                boolean z = this.disableFittingPdf;
                // When the flag is true, the view's bounds adjust to the drawable and FIT_CENTER
                // shows it whole. When false, CENTER_CROP fills the view and crops, so a wide
                // image in a square view loses its left and right edges.
                if (z) {
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                return imageView;
        }
    }

    public PdfViewFactory(boolean disableFittingPdf, int kind) {
        this.kind = kind;
        this.disableFittingPdf = disableFittingPdf;
    }
}
