/*
 * Reads a PDF from a content Uri fully into memory, then passes the bytes to PdfiumBridge inside
 * onPdfEngine, either to classify the file or to count its pages. Both entry points stop before
 * the engine on a failed or empty read, and every native handle they open is closed again.
 */
@file:JvmName("PdfFileStatus")

package com.pelveno.pdf_editor_lib.core.pdf

import android.content.Context
import android.net.Uri
import androidx.annotation.Keep
import com.lorvivo.editor.pdf.PdfiumBridge

/** Reports whether the PDF at [uri] is plain, password-locked, or structurally broken. */
@Keep
suspend fun getFileStatus(context: Context, uri: Uri, password: String? = null): FileStatus {
    // A null stream and an exception while opening it both become CORRUPTED, so a missing file
    // looks the same as a damaged one.
    val input = runCatching { context.contentResolver.openInputStream(uri) }.getOrNull()
        ?: return FileStatus.CORRUPTED
    val bytes = runCatching { input.use { it.readBytes() } }.getOrElse { return FileStatus.CORRUPTED }
    if (bytes.isEmpty()) return FileStatus.CORRUPTED

    return onPdfEngine(fun () : FileStatus {

        // A zero handle means the open failed; a nonzero handle only proves the file opens, so it
        // is closed at once.
        val doc = PdfiumBridge.nativeOpenDocument(bytes, password)
        if (doc != 0L) {
            PdfiumBridge.nativeCloseDocument(doc)
            return FileStatus.UNLOCKED
        }
        // Open errors 4 and 100 => locked; anything else => corrupted.
        val err = PdfiumBridge.nativeLastOpenError()
        return if (err == 4 || err == 100) FileStatus.LOCKED else FileStatus.CORRUPTED
    })
}

/** Page count of [bytes], or 0 if they do not open. */
private fun countPagesFromBytes(password: String?, bytes: ByteArray): Int {
    val doc = PdfiumBridge.nativeOpenDocument(bytes, password)
    if (doc == 0L) return 0
    return try {
        // A negative count becomes 0, and finally closes the handle even if the count call throws.
        PdfiumBridge.nativeGetPageCount(doc).takeIf { it >= 0 } ?: 0
    } finally {
        PdfiumBridge.nativeCloseDocument(doc)
    }
}

/** Page count for the PDF at [uri], 0 if it does not open. */
@Keep
suspend fun getPdfPageCount(context: Context, uri: Uri, password: String? = null): Int {
    val input = runCatching { context.contentResolver.openInputStream(uri) }.getOrNull() ?: return 0
    val bytes = runCatching { input.use { it.readBytes() } }.getOrElse { return 0 }
    if (bytes.isEmpty()) return 0

    return onPdfEngine(fun () : Int {
        return countPagesFromBytes(password,bytes )
    })
}
