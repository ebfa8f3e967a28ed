package com.pelveno.pdf_editor_lib.core.pdf

import android.graphics.Bitmap
import androidx.annotation.Keep

/** A rendered [bitmap] for [pageIndex]. */
@Keep
data class PdfPageBitmap(val pageIndex: Int, val bitmap: Bitmap)
