package com.pelveno.pdf_editor_lib.presentation.pdf_view.metadata

import android.graphics.RectF

import androidx.annotation.Keep

/**
 * Link metadata.
 */
@Keep
data class PdfLinkInfo(
    val bounds: RectF?,
    val destinationPageIndex: Int?,
    val uri: String?,
)
