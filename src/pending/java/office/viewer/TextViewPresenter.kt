/*
 * Adapts an OfficeTextView to the DocumentViewBase contract for text files. createView builds the
 * view and stores it, attach opens the file in it, and release closes it. Position and zoom calls
 * treat pages as text lines, and a position given before the file is open is kept in
 * pendingPosition. saveAs starts a find-all on the view's search handler, requestRename and
 * requestDelete step forward or back through the view's results, and every outcome is turned into
 * a FindOutcome whose page is the matched row's line number.
 */
package office.viewer

import android.content.Context
import android.view.View
import app.billing2.HostContext
import app.office.FindAllTask
import app.office.FindNextTask
import app.office.OfficeChromeParts
import app.office.OfficeScrollbarStyle
import app.office.OfficeTextFindResult
import app.office.OfficeTextView
import app.office.OfficeViewOptions
import app.office.PartType
import app.office.ResolvedFile
import app.office.TextLine
import pdfreader.pdfviewer.officetool.officetools.nativebridge.SourceTextBridge
import kotlin.math.ceil
import kotlin.math.min

class TextViewPresenter(
    private val context: HostContext,
) : DocumentViewBase() {
    /**
     * Starts from the host capabilities and turns off scrolling, splitting and page peek for this
     * view.
     */
    override val settings: ViewerCapabilities = context.capabilities().copy(
        showScroll = false,
        allowSplit = false,
        pagePeek = false,
    )

    /**
     * Read once at construction; the cast throws ClassCastException if the host file is not a
     * ResolvedFile.
     */
    private val documentId: String = (context.file as ResolvedFile).displayName
    override val documentName: String get() = documentId

    /**
     * Set by attach and cleared by detach; the listener pushes page and mode changes through it.
     */
    private var host: PageHost? = null
    private var view: OfficeTextView? = null
    /**
     * Position requested while no text file was open; getPosition returns it until the view has a
     * file.
     */
    private var pendingPosition: ViewPosition? = null
    private var nightMode = false
    private var ready = false
    /**
     * Match-case flag for searches, kept in step with the view by setChanged and copied into each
     * newly created view.
     */
    private var findMatchCase = false
    private var lastPage = -1

    /**
     * Must run before attach, because attach opens the file through the view stored here; night
     * content follows the options for this file's native format and the host theme.
     */
    override fun createView(context: Context): View = OfficeTextView(context).apply {
        val hostContext = this@TextViewPresenter.context
        val options = hostContext.options as OfficeViewOptions
        setNightContent(options.isNightModeFor((hostContext.file as ResolvedFile).format.nativeKind(), hostContext.theme))
        scrollbarStyle = options.scrollbar
        findMatchCase = this@TextViewPresenter.findMatchCase
        listener = TextViewListener()
        view = this
    }

    /**
     * Shows the configured scrollbar only when the chrome parts include SCROLLBAR, otherwise
     * disables it.
     */
    override fun applyAnnotations(parts: OfficeChromeParts) {
        view?.scrollbarStyle =
            if (parts.contains(PartType.SCROLLBAR)) (context.options as OfficeViewOptions).scrollbar else OfficeScrollbarStyle.DISABLED
    }

    /**
     * Shows progress before opening; if createView has not run, view is null and no file is
     * opened.
     */
    override fun attach(host: PageHost) {
        this.host = host
        (host as DefaultPageHost).setProgressVisible(true)
        view?.openFile((context.file as ResolvedFile).file, (context.options as OfficeViewOptions).chrome)
    }

    /**
     * Only drops the host; the view and its open file stay until release.
     */
    override fun detach() {
        host = null
    }

    /**
     * After this every method sees a null view and falls back to its default or stored value.
     */
    override fun release() {
        view?.closeFile()
        view = null
        pendingPosition = null
    }

    override fun onFinish() {
        val view = this.view ?: return
        view.clearFindResults()
        view.invalidate()
    }

    /**
     * Without an open text file the position is only stored. Otherwise zoom is applied about the
     * top-left corner and page is used as a line to seek to; a zoom or page of zero or less leaves
     * that part unchanged, so page 0 never seeks.
     */
    override fun restorePosition(position: ViewPosition) {
        val view = this.view
        if (view?.textFile == null) {
            pendingPosition = position
            return
        }
        if (position.zoom > 0f) {
            view.applyZoom(position.zoom, 0f, 0f)
        }
        if (position.page > 0) {
            view.seekToLine(position.page.toLong())
        }
    }

    /**
     * The top line is clamped to Int range and reported both as page (through getRotation) and as
     * rotation; for example topLine 5000000000 becomes 2147483647.
     */
    override fun getPosition(): ViewPosition? {
        val view = this.view ?: return pendingPosition
        if (view.textFile == null) return pendingPosition
        return ViewPosition(
            page = getRotation(),
            zoom = view.zoom,
            scrollFraction = 0f,
            fitMode = FitMode.FREE,
            docMode = PageMode.CONTINUOUS,
            rotation = min(view.topLine, Int.MAX_VALUE.toLong()).toInt(),
            displayMode = 0,
        )
    }

    /**
     * Focus point is x 0 and half the view height.
     */
    override fun setZoom(zoom: Float) {
        val view = this.view ?: return
        view.applyZoom(zoom, 0f, view.height / 2f)
    }

    /**
     * With no view, zoom reads 1 and the limits are 0 and Float.MAX_VALUE.
     */
    override fun getZoom(): Float = view?.zoom ?: 1f
    override fun getMinZoom(): Float = view?.minZoom ?: 0f
    override fun getMaxZoom(): Float = view?.maxZoom ?: Float.MAX_VALUE
    override fun getZoomMode(): FitMode = FitMode.FREE
    /**
     * The page number is used directly as a line index.
     */
    override fun onPageChanged(page: Int) {
        view?.seekToLine(page.toLong())
    }

    override fun onPageScrolled(offset: Float, page: Int) = Unit
    override fun getHostInfo(): HostInfo = context.info()
    /**
     * Line count clamped to Int range, 0 with no view.
     */
    override fun getDisplayMode(): Int = min(view?.lineCount ?: 0L, Int.MAX_VALUE.toLong()).toInt()
    override fun getRotation(): Int = min(view?.topLine ?: 0L, Int.MAX_VALUE.toLong()).toInt()
    /**
     * Returns the match-case flag that setChanged sets.
     */
    override fun isChanged(): Boolean = findMatchCase
    /**
     * Labels are one-based: page 0 shows as "1".
     */
    override fun getPageLabel(page: Int): String = (page + 1).toString()
    override fun isScrollable(): Boolean = ready

    /**
     * loadText reads pendingHits, so after this it finds no on-screen lines until the view fills
     * them again.
     */
    override fun onPause() {
        val view = this.view ?: return
        view.pendingHits = emptyList()
        view.pendingRows.clear()
        view.pendingStamp = 0L
    }

    override fun setChanged(value: Boolean) {
        findMatchCase = value
        view?.findMatchCase = value
    }

    /**
     * Old highlights are cleared first. An empty query, no native search source or no search
     * handler give an empty result at once; otherwise the incremented generation goes to the
     * posted FindAllTask as its token.
     */
    override fun saveAs(callback: (FindOutcome) -> Unit, text: String) {
        val emptyResult = OfficeTextFindResult.EMPTY
        val view = this.view ?: return callback(FindOutcome.EMPTY)
        val onResult = { result: OfficeTextFindResult -> callback(toSearchResult(result)) }
        val nativeText = view.nativeSearch
        view.clearFindResults()
        if (nativeText != null && text.isNotEmpty()) {
            val token = ++view.generation
            val matchCase = view.findMatchCase
            val handler = view.searchHandler
            if (handler == null) {
                onResult(emptyResult)
                return
            }
            // Stop a native search that may still be running before starting a new one
            val lock = nativeText.lock.readLock()
            // The handle check and the native call both happen under the read lock, so a zero
            // handle is never passed to the bridge.
            lock.lock()
            try {
                if (nativeText.handle != 0L) {
                    SourceTextBridge.nativeResetCancel(nativeText.handle)
                }
            } finally {
                lock.unlock()
            }
            handler.post(FindAllTask(view, nativeText, text, matchCase, token, onResult))
            return
        }
        onResult(emptyResult)
    }

    /**
     * Moves to the next match. Inside the loaded results it only advances and scrolls. Past the
     * last one, a FindNextTask is posted when the view reports more results, starting after the
     * last match with the stored query and current generation; failing that, navigateFind decides
     * using the wrap setting.
     */
    override fun requestRename(callback: (FindOutcome) -> Unit) {
        val view = this.view ?: return callback(FindOutcome.EMPTY)
        val wrap = wrapSearch
        val onResult = { result: OfficeTextFindResult -> callback(toSearchResult(result)) }
        val emptyResult = OfficeTextFindResult.EMPTY
        if (view.findResults.isEmpty()) {
            onResult(emptyResult)
            return
        }
        // For example, with 3 results and index 1 the index moves to 2; at index 2 this test
        // fails.
        if (view.currentMatchIndex + 1 < view.findResults.size) {
            view.currentMatchIndex++
            view.scrollToCurrentMatch()
            onResult(view.currentFindState())
            return
        }
        if (view.hasMoreResults) {
            val nativeText = view.nativeSearch
            if (nativeText == null) {
                onResult(emptyResult)
                return
            }
            val lastMatch = view.findResults.last()
            val query = view.searchQuery
            if (query == null) {
                onResult(emptyResult)
                return
            }
            val token = view.generation
            // Uses the match case stored with the search rather than findMatchCase, so the
            // continuation follows the results already found.
            val matchCase = view.searchMatchCase
            val handler = view.searchHandler
            if (handler == null) {
                onResult(emptyResult)
                return
            }
            handler.post(FindNextTask(view, nativeText, query, matchCase, lastMatch, token, onResult, wrap))
            return
        }
        onResult(view.navigateFind(wrap, true))
    }

    /**
     * Moves to the previous match: steps back while the index is above 0, and at index 0 leaves
     * the move to navigateFind with the wrap setting and a backward direction.
     */
    override fun requestDelete(callback: (FindOutcome) -> Unit) {
        val view = this.view ?: return callback(FindOutcome.EMPTY)
        val wrap = wrapSearch
        if (view.findResults.isEmpty()) {
            return callback(toSearchResult(OfficeTextFindResult.EMPTY))
        }
        if (view.currentMatchIndex > 0) {
            view.currentMatchIndex--
            view.scrollToCurrentMatch()
            return callback(toSearchResult(view.currentFindState()))
        }
        callback(toSearchResult(view.navigateFind(wrap, false)))
    }

    /**
     * Both fit calls just reset zoom to 1 through setZoom.
     */
    override fun fitWidth() {
        setZoom(1f)
    }

    override fun fitPage() {
        setZoom(1f)
    }

    /**
     * Returns the selected row's text, read from the native source when the row is within
     * rowCount, or with no selection the on-screen rows found in pendingHits joined by newlines;
     * empty without a view.
     */
    override fun loadText(callback: (String) -> Unit) {
        val view = this.view ?: return callback("")
        var page = ""
        val nativeText = view.nativeSearch
        if (nativeText != null) {
            val size = view.rowCount
            val row = view.selectedRow
            // A negative or out-of-range row skips the native read and page stays empty.
            if (row in 0..<size) {
                val lock = nativeText.lock.readLock()
                lock.lock()
                try {
                    if (nativeText.handle != 0L) {
                        page = SourceTextBridge.nativeRowText(nativeText.handle, row)
                    }
                } finally {
                    lock.unlock()
                }
            }
        }
        if (view.selectedRow < 0L) {
            // No selected row: return the lines currently on screen
            val startRow = view.firstVisibleRow
            // Rows on screen are viewport height over zoom, rounded up, plus one; for example
            // height 100 at zoom 3 gives ceil(33.3) + 1 = 35.
            val count = ceil((view.viewportHeight / view.zoom).toDouble()).toInt() + 1
            val lines = ArrayList<TextLine>()
            // Only rows already held in pendingHits are included.
            for (row in view.pendingHits) {
                if (row.row in startRow..<(startRow + count)) lines.add(row)
            }
            page = lines.joinToString("\n") { it.text }
        }
        callback(page)
    }

    /**
     * Forwards view events only when the host has the matching type; with no host they are
     * ignored.
     */
    private inner class TextViewListener : OfficeTextView.Listener {
        override fun onViewModeChanged(mode: Int) {
            val office = host as? OfficeView ?: return
            office.displayMode = mode
        }

        override fun onPageChanged(page: Int) {
            (host as? DefaultPageHost)?.currentPage = page
        }
    }

    /**
     * No total or no match gives EMPTY. The page is the line number of the first line read from
     * the match row, clamped to Int range, or 0 when there is no file or the window is empty.
     */
    private fun toSearchResult(result: OfficeTextFindResult): FindOutcome {
        val match = result.match
        if (result.total <= 0 || match == null) return FindOutcome.EMPTY
        val line = view?.textFile
            ?.readWindow(1, match.row, null, false)
            ?.firstOrNull()
            ?.lineNumber
            ?: 0L
        return FindOutcome(
            ordinal = result.ordinal,
            total = result.total,
            page = min(line, Int.MAX_VALUE.toLong()).toInt(),
            truncated = result.truncated,
            wrapped = result.wrapped,
            endReached = result.endReached,
        )
    }
}
