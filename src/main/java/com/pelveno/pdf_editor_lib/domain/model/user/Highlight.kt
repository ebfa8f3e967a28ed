/*
 * A text markup: the covered text and its quads.
 */
package com.pelveno.pdf_editor_lib.domain.model.user

import android.graphics.RectF

interface Highlight {
    val quads: List<RectF>?
    val pdfText: String?
}
