/*
 * Callback handed the canvas, page size, displayed page and offset so extra content can be drawn.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.listener;

import android.graphics.Canvas;

public interface OnDrawListener {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage, float offset);
}
