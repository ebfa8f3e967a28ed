/*
 * Feeds an existing file on disk to the Android print framework. onLayout describes it as a
 * document with an unknown page count, named by the file's name. onWrite streams the file's
 * bytes unchanged into the destination descriptor.
 */
package app.ads.listing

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

class FilePrintAdapter(pathName:String) : PrintDocumentAdapter() {
    val filePath = pathName
    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes,
        cancellationSignal: CancellationSignal?,
        callback: LayoutResultCallback,
        bundle: Bundle
    ) {
        // A cancel before layout ends the layout with no document info.
        if (cancellationSignal != null && cancellationSignal.isCanceled) {
            callback.onLayoutCancelled()
            return
        }
        val pdi =
            PrintDocumentInfo.Builder(File(filePath).name)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                .build()
        callback.onLayoutFinished(pdi, newAttributes == oldAttributes)
    }

    override fun onWrite(
        pageRanges: Array<PageRange>,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal?,
        callback: WriteResultCallback
    ) {
        // A missing or unreadable file fails the write before anything is copied.
        val input: FileInputStream = try {
            FileInputStream(File(filePath))
        } catch (ee: Exception) {
            callback.onWriteFailed(ee.message)
            return
        }

        try {
            // use closes both streams even when the copy throws.
            input.use {
                FileOutputStream(destination.fileDescriptor).use { output ->
                    input.copyTo(output, 8192)
                }
            }
            // Cancellation is checked only after the whole copy, so a cancelled job still copies
            // every byte first.
            if (cancellationSignal != null && cancellationSignal.isCanceled) {
                callback.onWriteCancelled()
            } else {
                // The requested pageRanges are not applied; the whole file is sent and reported as
                // all pages.
                callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            }
        } catch (e: Exception) {
            callback.onWriteFailed(e.message)
        }
    }
}
