/*
 * Offers thumbnail generation in suspending and blocking forms, and both end in an unsupported
 * error, so no file is ever read or written. The suspending form passes every argument explicitly,
 * so its own defaults are the ones used in place of the blocking form's.
 */
package com.pelveno.pdf_editor_lib.core.thumbnail

import android.content.Context
import androidx.annotation.Keep
import com.pelveno.pdf_editor_lib.compat.CompatSurface
import java.io.File

@Keep
object PdfThumbnails {

    /**
     * Suspending form of [generateFirstPageJpegBlocking]; it is not supported and always throws.
     */
    @JvmStatic
    suspend fun generateFirstPageJpeg(
        context: Context,
        pdfFilePath: String,
        outputPath: String? = null,
        outputFile: File? = null,
        pageIndex: Int = 0,
        maxWidth: Int = 200,
        maxHeight: Int = 300,
        quality: Int = 80,
        overwrite: Boolean = true,
    ): PdfThumbnailResult = generateFirstPageJpegBlocking(
        context = context,
        pdfFilePath = pdfFilePath,
        outputPath = outputPath,
        outputFile = outputFile,
        pageIndex = pageIndex,
        maxWidth = maxWidth,
        maxHeight = maxHeight,
        quality = quality,
        overwrite = overwrite,
    )

    /**
     * Blocking entry point. Rendering a page outside a view's own session is not supported here,
     * so this always throws the compat surface's unsupported error.
     */
    @JvmStatic
    fun generateFirstPageJpegBlocking(
        context: Context,
        pdfFilePath: String,
        outputPath: String? = null,
        outputFile: File? = null,
        pageIndex: Int = 0,
        maxWidth: Int = 200,
        maxHeight: Int = 300,
        quality: Int = 80,
        overwrite: Boolean = true,
    ): PdfThumbnailResult {
        // The throw comes before any argument is checked, so a bad path, size or quality still
        // produces this same unsupported error and never an argument error.
        throw CompatSurface.unsupported(
            "PdfThumbnails.generateFirstPageJpeg",
            "rendering a page outside the view's own PdfSession would mean opening a second engine document, which is engine work rather than fa\u00e7ade work; use android.graphics.pdf.PdfRenderer for a detached thumbnail"
        )
    }

}
