/*
 * Runs off the main thread and always reports back by posting callback to the session's
 * mainHandler. Mode 0 returns the edit buffer text, or "" when no edit handle is open; other modes
 * flush every open page and then save, giving null when no document is open.
 */
package app.actions2

import com.lorvivo.editor.pdf.PdfiumBridge

/** Background task: mode 0 reads the edit buffer, any other mode saves the document to bytes. */
class DocumentTask2(
    private val mode: Int,
    private val pdfDocument: EditSession,
    private val callback: (Any?) -> Unit,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val handle = pdfDocument.editHandle
                val result = if (handle != 0L) PdfiumBridge.nativeEditText(handle) else ""
                pdfDocument.mainHandler.post { callback(result) }
            }
            else -> {
                var saved: ByteArray? = null
                if (pdfDocument.docHandle != 0L) {
                    // pending page edits are written back before saving
                    for (index in pdfDocument.openPageIndices.toList()) {
                        val page = pdfDocument.pageAt(index)
                        if (page != null) {
                            pdfDocument.flushPage(page)
                        }
                    }
                    saved = PdfiumBridge.nativeSaveToBytes(pdfDocument.docHandle)
                }
                pdfDocument.mainHandler.post { callback(saved) }
            }
        }
    }
}
