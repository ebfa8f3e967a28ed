/*
 * Contract for a scroll indicator bound to a PDFView: setupLayout attaches it, destroyLayout
 * detaches it, and the other methods move it, set its page number and background, and show or hide
 * it.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.scroll;

import androidx.annotation.Keep;

import com.pelveno.pdf_editor_lib.presentation.pdf_view.PDFView;

@Keep
public interface ScrollHandle {

    void setupLayout(PDFView pdfView);

    void destroyLayout();

    void setScroll(float position);

    void setScrollerBackground(ScrollerBackground scrollerBackground);

    void setPageNum(int pageNum);

    boolean shown();

    void show();

    void hide();

    void hideDelayed();
}
