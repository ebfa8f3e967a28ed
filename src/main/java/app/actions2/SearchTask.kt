/*
 * Searches a document for a query one page per task, stopping on a new epoch. Each run maps its
 * count to a page index, searches that page's text and posts any matches. It then schedules a copy
 * of itself with the count raised by one. Pages already in the page cache reuse their loaded text
 * page, while other pages are opened and closed around the search. The chain ends with
 * onDone(false) once every page has been visited.
 */
package app.actions2

import pdf.annotation.PdfCacheFunction
import com.lorvivo.editor.pdf.PdfiumBridge

/**
 * Searches one page per run. Pages are visited from [startPage] on,
 * wrapping around the end of the document; the matches of a page are
 * posted to the main thread and the next page is queued on the worker.
 * A run whose epoch is no longer current does nothing.
 */
internal class SearchTask(
    private val session: PdfSession,
    private val guard: Long,
    private val nextPage: Int,
    private val startPage: Int,
    private val query: String,
    private val flags: Int,
    private val onResult: (Int, List<Any?>) -> Any?,
    private val onDone: PdfCacheFunction
) : Runnable {

    override fun run() {
        // An epoch change before the run starts stops the chain without calling onDone.
        if (session.currentEpoch.get() != guard) return
        val currentContent = session.pageCount
        // nextPage counts pages already visited, so reaching pageCount means every page was
        // searched once.
        if (session.docHandle == 0L
            || currentContent <= 0 || nextPage >= currentContent
        ) {
            session.mainHandler.post { onDone(false) }
            return
        }
        // A startPage outside 0 until pageCount falls back to page 0.
        val step       = if (startPage >= 0 && startPage < currentContent) startPage else 0
        // With 5 pages and startPage 3, nextPage 0, 1, 2, 3, 4 gives pages 3, 4, 0, 1, 2, and
        // nextPage 5 ends the search.
        val p     = (step + nextPage) % currentContent
        var foundRuns: List<Any?> = emptyList()
        // A page already in the cache is searched through its own text
        // page; any other page is opened for this search only and closed
        // again right after.
        val residentHandle: PageHandle? =
            if (session.pageCache.containsKey(p)) session.pageCache.values.find { it.pageIndex == p } else null
        if (residentHandle != null) {
            val searchHandle = PdfSession.ensureTextPageLoaded(residentHandle)
            // A zero text handle yields no matches for this page, but the search still moves on to
            // the next page.
            if (searchHandle != 0L) {
                foundRuns =
                    PdfSession.toTextRuns(p, PdfiumBridge.searchPage(searchHandle, query, flags))
            }
        } else {
            val pagePtr  = PdfiumBridge.nativeLoadPage(session.docHandle, p)
            if (pagePtr != 0L) {
                val searchHandle = PdfiumBridge.nativeLoadTextPage(pagePtr)
                val searchPage =
                    if (searchHandle != 0L) PdfiumBridge.searchPage(searchHandle, query, flags) else emptyList()
                foundRuns = PdfSession.toTextRuns(p, searchPage)
                // The text page is closed before the page it was loaded from.
                if (searchHandle != 0L) PdfiumBridge.nativeCloseTextPage(searchHandle)
                PdfiumBridge.nativeClosePage(pagePtr)
            }
        }
        // Checked again after the native search, so results for a superseded epoch are neither
        // posted nor continued.
        if (session.currentEpoch.get() != guard) return
        // Pages with no matches post nothing to onResult.
        if (foundRuns.isNotEmpty()) session.mainHandler.post { onResult(p, foundRuns) }
        // Every page becomes its own task, so the epoch check runs before each page.
        session.worker.execute(
            SearchTask(
                session,
                guard,
                nextPage + 1,
                startPage,
                query,
                flags,
                onResult,
                onDone
            )
        )
    }
}
