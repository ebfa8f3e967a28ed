/*
 * The document host the PDF editor's search controller and text input talk to, picked by kind over
 * its target. Kind 10 holds the PdfEditorView: incrementRevision marks every search request in
 * flight as stale (its search engine's latest request moves to a new number, so late results are
 * dropped, as PageTapListener.runSearch does before it queues a new one).
 */
package app.pdfwriter

import com.lorvivo.editor.sdk.PdfEditorView

class PdfDocumentHandler(@JvmField val target: Any?, @JvmField val kind: Int) {
    fun incrementRevision() {
        if (kind == 10) {
            val engine = (target as PdfEditorView).searchEngine
            engine.latestRequest.set(engine.requestCounter.incrementAndGet())
        }
    }

    /**
     * Text committed by the input method for the document's edit target. The host that consumed it
     * (the native office editor's document controller) is not built, so it is not taken anywhere.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setTitle(text: CharSequence?) {
    }
}
