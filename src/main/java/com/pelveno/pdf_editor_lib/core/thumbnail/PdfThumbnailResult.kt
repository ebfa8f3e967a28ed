/*
 * Pairs an output path with the status of its thumbnail.
 */
package com.pelveno.pdf_editor_lib.core.thumbnail

import androidx.annotation.Keep

@Keep
data class PdfThumbnailResult(val path: String, val status: PdfThumbnailStatus)
