/*
 * Feeds an existing PDF file to the Android print framework unchanged. onLayout reports a document
 * named after the file with an unknown page count. onWrite streams the whole file into the
 * printer's descriptor and reports all pages, whatever ranges were asked for.
 */
package app.util

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class PdfPrintAdapter(private val filePath: String) : PrintDocumentAdapter() {

    override fun onLayout(
        oldAttributes: PrintAttributes?, newAttributes: PrintAttributes,
        cancellationSignal: CancellationSignal?,
        callback: LayoutResultCallback, extras: Bundle) {

        if (cancellationSignal != null && cancellationSignal.isCanceled) {
            callback.onLayoutCancelled()
            return
        }

        val fileName = File(filePath).name
        // Only the last extension is dropped, e.g. "scan.v2.pdf" gives "scan.v2"; a name without a
        // dot is kept whole.
        val printedFileName = fileName.substringBeforeLast(".")

        val pdi = PrintDocumentInfo.Builder(printedFileName)
        pdi.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN).build()

        callback.onLayoutFinished(pdi.build(), (newAttributes == oldAttributes))
    }

    override fun onWrite(pageRanges: Array<out PageRange>, destination: ParcelFileDescriptor,
                         cancellationSignal: CancellationSignal?, callback: WriteResultCallback) {
        try {
            val inputStream = FileInputStream(File(filePath))
            inputStream.use {input ->
                val outputStream = FileOutputStream(destination.fileDescriptor)
                outputStream.use { put ->
                    input.copyTo(put)
                }
            }

            // Cancellation is checked only after the full copy, so a cancelled job still writes
            // the whole file first.
            if (cancellationSignal != null && cancellationSignal.isCanceled) {
                callback.onWriteCancelled()
                return
            }
            callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))

        } catch (e: Exception) {
            // Any failure, including a missing source file, goes to onWriteFailed with the
            // exception message.
            callback.onWriteFailed(e.message)
        }
    }
}
