/*
 * Each mode reads one thing from the session: link annotations, the edit caret, all annotations, a
 * saved descriptor, grouped text rects or subtype support. Every branch posts exactly once, so the
 * callback always fires. When the page or handle is missing, the branch falls back to an empty
 * list, null or -1.
 */
package app.actions2

import com.lorvivo.editor.pdf.PdfiumBridge

// Runs a page operation for the session and posts the result to the main handler.
class SessionTask(
    private val session: PdfSession,
    private val pageIndex: Int,
    private val callback: (Any?) -> Unit,
    private val mode: Int,
) : Runnable {

    /**
     * This shorthand always selects mode 5, which the else branch handles by passing pageIndex to
     * nativeAnnotSubtypeSupported.
     */
    constructor(pageIndex: Int, session: PdfSession, callback: (Any?) -> Unit) :
        this(session, pageIndex, callback, 5)

    override fun run() {
        when (mode) {
            1 -> {
                val page = session.getPage(pageIndex)
                val annots = if (page == null || session.docHandle == 0L) {
                    emptyList()
                } else {
                    // subtype 2: link annotations
                    PdfiumBridge.readAnnots(page.pagePtr).filter { it.subtype == 2 }.map { annot ->
                        LinkOnPage(annot.index, annot.rectPt.copyOf(4), PdfiumBridge.nativeAnnotLinkUri(session.docHandle, page.pagePtr, annot.index), PdfiumBridge.nativeAnnotLinkDestPage(session.docHandle, page.pagePtr, annot.index))
                    }
                }
                session.mainHandler.post { callback.invoke(annots) }
            }
            0 -> {
                val editHandle = session.editHandle
                // A caret is passed on only when the native call returns exactly three values;
                // otherwise the callback gets null.
                val caret = if (editHandle == 0L) null else PdfiumBridge.nativeEditCaret(editHandle, pageIndex).takeIf { it.size == 3 }
                session.mainHandler.post { callback.invoke(caret) }
            }
            2 -> {
                val page = session.getPage(pageIndex)
                val annots = if (page == null) emptyList() else PdfiumBridge.readAnnots(page.pagePtr)
                session.mainHandler.post { callback.invoke(annots) }
            }
            3 -> {
                var fd = -1L
                if (session.docHandle != 0L) {
                    // Pinned pages go through generateAndUnpin before saving. The loop iterates a
                    // snapshot, so changes to pinnedPages during the loop don't affect it.
                    for (p in session.pinnedPages.toList()) session.getPage(p)?.let { session.generateAndUnpin(it) }
                    fd = PdfiumBridge.nativeSaveToFd(session.docHandle, pageIndex)
                }
                session.mainHandler.post { callback.invoke(fd) }
            }
            4 -> {
                val page = session.getPage(pageIndex)
                var rects = page?.rects
                // Rects already cached on the page are reused. Otherwise they are grouped from the
                // text page and stored on it, so later calls skip the native work.
                if (page == null || rects == null) {
                    rects = if (page == null) emptyList() else PdfiumBridge.groupPage(session.docHandle, page.pagePtr, PdfSession.getTextPage(page)).also { page.rects = it }
                }
                session.mainHandler.post { callback.invoke(rects) }
            }
            else -> {
                val supported = PdfiumBridge.nativeAnnotSubtypeSupported(pageIndex)
                session.mainHandler.post { callback.invoke(supported) }
            }
        }
    }
}
