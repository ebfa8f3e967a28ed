/*
 * Picks its work by mode, where any mode other than 0 opens an edit block; both branches post to
 * the main handler even when the page is missing or nothing was found.
 */
package app.actions2

import com.lorvivo.editor.pdf.PdfiumBridge

/**
 * Text queries executed off the UI thread, with results posted back through the
 * editor's main handler. Mode 0 collects the rects, quads and text of a character
 * range; mode 1 opens an edit handle on a text block.
 */
internal class TextQueryTask(
    private val editor: EditSession,
    private val pageZeroIndex: Int,
    private val startIndex: Int, private val count: Int,
    /** mode 0: Function3 receiving rects, quads and text; mode 1: Function1 receiving the opened text run. */
    private val callback: Function<*>,
    private val mode: Int,
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        val e = editor
        if (mode == 0) {
            val cb = callback as Function3<List<FloatArray>, FloatArray, String, Unit>
            var quadFlat = FloatArray(0)
            val rects: List<FloatArray>
            val info: String
            val page = e.getPage(pageZeroIndex)
            // The native range calls take count first and startIndex second, and run only when
            // startIndex exceeds count: 15 and 10 query, while 10 and 10 post empty results.
            if (page != null && startIndex > count) {
                val f = PdfiumBridge.nativeTextRangeRects(PdfSession.getTextPage(page), count, startIndex)
                val allRects = ArrayList<FloatArray>(f.size / 4)
                // Groups the flat array four floats per rect; leftover floats short of a full
                // group are dropped, so 10 floats give two rects.
                var i = 0; while (i + 3 < f.size) { allRects.add(floatArrayOf(f[i], f[i+1], f[i+2], f[i+3])); i += 4 }
                quadFlat = PdfiumBridge.nativeTextRangeQuads(PdfSession.getTextPage(page), count, startIndex)
                info = PdfiumBridge.nativeTextRangeText(PdfSession.getTextPage(page), count, startIndex)
                rects = allRects
            } else {
                rects = emptyList()
                info = ""
            }
            // quadFlat stays empty and info blank when no query ran.
            e.mainHandler.post { cb.invoke(rects, quadFlat, info) }
        } else {
            val cb = callback as Function1<TextRun?, Unit>
            var result: TextRun? = null
            // code stays 0 unless a block open was refused, so success and skipped work report
            // nothing.
            var code = 0; var extra = 0
            val page = e.getPage(pageZeroIndex)
            if (page != null && e.docHandle != 0L && startIndex >= 0) {
                // Cancel any open edit handle; the returned pointer goes back to the page it was opened on.
                val open = e.editHandle
                if (open != 0L) {
                    val cp = PdfiumBridge.nativeEditCancel(open)
                    (e.pageCache[e.currentPage] as? PageHandle)?.let { if (cp != 0L) it.editPtr = cp }
                    e.editHandle = 0L; e.currentPage = -1
                }
                // The page is grouped before opening, as in the block move, so the block is looked
                // up on a freshly grouped page.
                PdfiumBridge.nativeGroupPage(e.docHandle, page.pagePtr, PdfSession.getTextPage(page))
                val eh = PdfiumBridge.nativeEditBeginBlock(e.docHandle, page.pagePtr, PdfSession.getTextPage(page),
                                                            startIndex, count)
                if (eh != 0L) {
                    // Records the open handle and its page so the next task can cancel it and
                    // return the pointer to this page's cache entry.
                    e.editHandle = eh; e.currentPage = pageZeroIndex
                    // Missing range entries default to 0 for both start and count.
                    val range = PdfiumBridge.nativeEditRunRange(eh)
                    result = TextRun(
                        text = PdfiumBridge.nativeEditText(eh),
                        startIndex = range.getOrElse(0) { 0 },
                        endIndex = range.getOrElse(1) { 0 },
                        isRtl = PdfiumBridge.nativeEditIsParagraph(eh),
                        isVertical = PdfiumBridge.nativeEditLineMode(eh),
                    )
                } else {
                    // The block could not be opened: [0] is the refusal code, [1] an extra value.
                    val r = PdfiumBridge.nativeEditLastOpenRefusal(e.docHandle)
                    code = r.getOrElse(0) { 0 }; extra = r.getOrElse(1) { 0 }
                }
            }
            e.mainHandler.post {
                // A refusal is reported before the callback, which then receives null; a missing
                // page or negative start posts null without any report.
                if (code != 0) e.pendingCallback?.invoke(code, pageZeroIndex, extra)
                cb.invoke(result)
            }
        }
    }
}
