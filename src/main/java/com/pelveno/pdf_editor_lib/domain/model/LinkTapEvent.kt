/*
 * A tap on a link: the tap point in view and document coordinates, the link's bounds and the link.
 */
package com.pelveno.pdf_editor_lib.domain.model

import android.graphics.RectF
import com.pelveno.pdf_editor_lib.presentation.pdf_view.metadata.PdfLinkInfo

data class LinkTapEvent(
    val originalX: Float,
    val originalY: Float,
    val documentX: Float,
    val documentY: Float,
    val mappedLinkRect: RectF?,
    val link: PdfLinkInfo,
)
