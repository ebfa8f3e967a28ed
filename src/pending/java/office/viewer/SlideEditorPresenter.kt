/*
 * Shows a slide document in a paged view and lets the user search, edit and save it. A worker
 * thread created in bind opens, queries, edits and closes the document, and results come back to
 * the UI through the main-thread handler. The document field is volatile because both threads read
 * it. attachView must run before bind, and most calls return early or report a closed state while
 * the view, worker handler or document is still null. Search keeps its query and case flag in
 * fields, builds a text layout for each slide once into a cache, and publishes highlight boxes
 * that drawHighlights paints.
 */
package office.viewer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.View
import android.widget.Toast
import app.billing2.BlockingQuery
import app.billing2.HostContext
import app.files.coroutines.ItemFileBinding
import app.office.DisplayListException
import app.office.EditBlock
import app.office.EditResult
import app.office.Feature
import app.office.FontLocator
import app.office.LinkType
import app.office.OfficeLinkTap
import app.office.OfficeViewOptions
import app.office.PictureRenderer
import app.office.PresenterFunctionReference
import app.office.ResolvedFile
import app.office.SaveTarget
import app.office.SearchTask
import app.office.SlideDocument
import document.DocumentCallback
import events.EditorActions
import events.EditorEvents
import pdf.documentreader.pdfreader.documentviewer.R
import tasks.OpenDocumentTask
import java.io.File
import java.nio.Buffer

class SlideEditorPresenter(val environment: HostContext) : DocumentViewBase() {

    override val settings: ViewerSettings = environment.settings()
    override val documentName: String = (environment.file as ResolvedFile).name
    val file: File = (environment.file as ResolvedFile).file

    val mainHandler = Handler(Looper.getMainLooper())
    var context: Context? = null
    var host: ViewerCallback? = null
    var pageView: PdfPageView2? = null
    var renderer: PageBitmapCache? = null

    var workerThread: HandlerThread? = null
    var workerHandler: Handler? = null
    /**
     * Set and cleared from different threads, so it is volatile; release nulls it before the close
     * is posted, so later calls see the document as closed.
     */
    @Volatile var document: SlideDocument? = null

    val editSession = PictureRenderer(FontLocator.cacheLock, PageEventListener(this), 24)
    val editorController = ItemFileBinding(
        documentName,
        androidx.lifecycle.viewmodel.compose.a_2(this, 12),
        PresenterFunctionReference(1, this, SlideEditorPresenter::class.java, "openWith", "openWith(Ljava/lang/String;)V", 0, 4),
        PresenterTask(this, 0),
        PresenterCallback(this, 1),
    )
    /**
     * isEditing is true only once an edit session is running; opening covers the span between
     * posting EditSessionTask and that session starting.
     */
    var isEditing = false
    var opening = false
    /**
     * isDirty compares these two counters, so unsaved changes exist only while editing and the two
     * values differ.
     */
    var editVersion = 0L
    var savedVersion = 0L
    /**
     * A negative initial page from the options is clamped to 0.
     */
    var currentPage = (environment.options as OfficeViewOptions).initialPage.coerceAtLeast(0)
    var zoomEnabled = false

    val textModel = StepCursor()

    /**
     * Maps a slide index to its text layout; getPageLayout fills it, including empty layouts for
     * slides whose display list could not be read.
     */
    val layoutCache: HashMap<Int, TextBoxLayout> = HashMap()
    var searchQuery = ""
    var caseSensitive = false
    /**
     * Volatile because searchPage can write it off the UI thread, while drawHighlights reads it
     * while painting.
     */
    @Volatile var searchResult: DocumentCallback? = null
    var viewPosition: OfficeViewerPosition? = null

    /**
     * DARKEN keeps the darker of the highlight and the existing pixel per channel, so dark glyphs
     * stay visible under the colour; the active paint is drawn second and so lies on top.
     */
    val highlightPaint = Paint().apply { color = 0xFFFFD54F.toInt(); xfermode = PorterDuffXfermode(PorterDuff.Mode.DARKEN) }
    val activeHighlightPaint = Paint().apply { color = 0xFFFF8F00.toInt(); xfermode = PorterDuffXfermode(PorterDuff.Mode.DARKEN) }

    val slidePages = SlidePageSource(this)
    val editActions = EditorEvents(this, 20)
    /**
     * Checked against the lowercased text after the last dot of documentName; a name with no dot
     * yields an empty suffix and is not editable.
     */
    val editableExtensions = setOf("pptx", "pptm", "ppsx", "potx", "odp")
    /**
     * Lazy, so the encryption check runs at most once, on the first isReadOnly call that gets past
     * the other checks.
     */
    val encryptionCheck: Lazy<Boolean> = lazy(PresenterTask(this, 1))
    val editHandlers = EditorActions(this, 22)

    /**
     * Stores the context and creates the page view, routing page, zoom, tap and page-tap events
     * back to this presenter; bind and most later calls depend on pageView being set here.
     */
    override fun attachView(context: Context): View {
        this.context = context
        return PdfPageView2(context).apply {
            setPageListener(PageEventListener(this@SlideEditorPresenter))
            setZoomListener(PageEventListener(this@SlideEditorPresenter))
            setTapListener(PageEventListener(this@SlideEditorPresenter))
            setPageTapListener(PageEventListener(this@SlideEditorPresenter))
            pageView = this
        }
    }

    /**
     * Shows progress, starts the dedicated worker thread and posts the open task with the password
     * from the options. All later document work is posted to this handler.
     */
    override fun bind(host: ViewerCallback) {
        this.host = host
        (host as OfficeViewerHost).setProgressVisible(true)
        val thread = HandlerThread("office-sdk-slides").apply { start() }
        workerThread = thread
        workerHandler = Handler(thread.looper).also { handler ->
            val password = (environment.options as OfficeViewOptions).password
            handler.post(OpenDocumentTask(21, this, password))
        }
    }

    override fun unbind() { host = null }

    /**
     * With no worker thread the callback gets an empty string at once on the calling thread;
     * otherwise the text for the current page is fetched on the worker.
     */
    override fun loadText(callback: (String) -> Unit) {
        val handler = workerHandler ?: return callback("")
        handler.post(androidx.media3.common.util.c_2(this, page, callback, 16))
    }

    /**
     * Same as loadText but for an explicit page index.
     */
    override fun requestPageText(page: Int, callback: PageCallback) {
        val handler = workerHandler
        if (handler == null) {
            callback("")
            return
        }
        handler.post(androidx.media3.common.util.c_2(this, page, callback, 15))
    }

    /**
     * Returns false unless a document, a worker and an edit session are all present; otherwise the
     * result is whether HistoryTask was queued, not the outcome of that task.
     */
    override fun hasSelection(): Boolean {
        val doc = document ?: return false
        val handler = workerHandler ?: return false
        if (!isEditing) return false
        return handler.post(HistoryTask(this, doc, true, page))
    }

    /**
     * Same gating as hasSelection; the only difference is the false flag passed to HistoryTask.
     */
    override fun hasFileMatch(): Boolean {
        val doc = document ?: return false
        val handler = workerHandler ?: return false
        if (!isEditing) return false
        return handler.post(HistoryTask(this, doc, false, page))
    }

    /**
     * The checks run in order, and the first that applies gives a block reason: not open, preview,
     * non-editable extension, then encrypted. The function returns true only when none applies,
     * meaning editing is allowed.
     */
    override fun isReadOnly(): Boolean = when {
        document == null -> EditBlock.NOT_OPEN
        environment.previewFile != null -> EditBlock.PREVIEW
        documentName.substringAfterLast('.', "").lowercase() !in editableExtensions -> EditBlock.FORMAT_NOT_EDITABLE
        encryptionCheck.value -> EditBlock.ENCRYPTED
        else -> null
    } == null

    /**
     * With no view, disabling reports success and enabling reports failure. Disabling also clears
     * opening, so a pending start is dropped. Enabling twice, or while a start is pending, returns
     * true without posting again. When editing is not allowed it returns false.
     */
    override fun setEditing(enable: Boolean): Boolean {
        if (pageView == null) return !enable
        when {
            !enable -> {
                opening = false
                if (!isEditing) return true
                isEditing = false
                (environment.events as EditorEvents).refresh()
            }
            isEditing || opening -> return true
            !isReadOnly() -> return false
            else -> {
                val doc = document ?: return false
                val handler = workerHandler ?: return false
                // Set before posting so that a second enable call during the start hits the early
                // return above.
                opening = true
                host?.let { (it as OfficeViewerHost).setProgressVisible(true) }
                handler.post(EditSessionTask(this, doc))
            }
        }
        return true
    }

    override fun isEditMode(): Boolean = isEditing

    /**
     * The edit is applied on the worker through EditTask. Outside an edit session, or without a
     * document or worker, the callback receives NOT_EDITING synchronously on the caller's thread.
     */
    fun applyEdit(
        kind: Int,
        index: Int,
        value: Int,
        aux: Int,
        extra: Int,
        text: String,
        onProgress: (Any?) -> Unit,
        callback: (EditResult) -> Unit,
    ) {
        val doc = document
        val handler = workerHandler
        if (!isEditing || doc == null || handler == null) {
            callback(EditResult.NOT_EDITING)
            return
        }
        handler.post(EditTask(this, doc, kind, index, value, aux, extra, text, onProgress, callback))
    }

    /**
     * Paints only when the stored search result belongs to this slide: all matches first, then the
     * active match over them.
     */
    fun drawHighlights(canvas: Canvas, slide: Int) {
        val matches = searchResult ?: return
        if (matches.slideIndex != slide) return
        for (box in matches.matches as List<BoundingBox>) canvas.drawRect(box.left, box.top, box.right, box.bottom, highlightPaint)
        for (box in matches.activeMatches as List<BoundingBox>) canvas.drawRect(box.left, box.top, box.right, box.bottom, activeHighlightPaint)
    }

    /**
     * Any result other than DONE shows the same long toast; nothing is shown when there is no
     * context.
     */
    fun showEditError(result: EditResult) {
        if (result != EditResult.DONE) context?.let { Toast.makeText(it, R.string.office_edit_not_possible, Toast.LENGTH_LONG).show() }
    }

    override fun isDirty() = isEditing && editVersion != savedVersion

    /**
     * The checks run in order: a parent folder, an open document, a worker and an edit session.
     * Each failure goes to the callback as an IllegalStateException before anything is posted.
     */
    override fun compareResult(target: File, callback: (Throwable?) -> Unit) {
        val directory = target.absoluteFile.parentFile
        if (directory == null) {
            callback(IllegalStateException("no folder for ${target.path}"))
            return
        }
        val action = SaveTarget(target, 3)
        val source = document
        if (source == null) {
            callback(IllegalStateException("$documentName is closed"))
            return
        }
        val handler = workerHandler
        if (handler == null) {
            callback(IllegalStateException("$documentName is closed"))
            return
        }
        if (!isEditing) { callback(IllegalStateException("$documentName is not being edited")); return }
        // editVersion is read here on the calling thread, so the posted save task works with the
        // version that was current when the save was requested.
        val version = editVersion
        handler.post(com.vungle.ads.k_2(this, directory, source, action, version, callback, 2))
    }

    override fun getContextValue(): DocumentInfo = environment.documentInfo()

    override fun setSelectionMode(enabled: Boolean) {
        zoomEnabled = enabled
    }

    override fun isSelectionMode(): Boolean = zoomEnabled

    override fun setZoomLevel(level: Float) {
        pageView?.setZoomLevel(level)
    }

    /**
     * Drops every cached page bitmap and makes the view reload and redraw its pages.
     */
    override fun toggleEditing() {
        renderer?.clear()
        pageView?.apply { refreshPages(); invalidate() }
    }

    override fun refreshView() {
        workerHandler?.post(WorkerTask(this, 0))
    }

    override fun eventHandler(): EditorEvents? = if (document != null) editActions else null

    override fun currentPageSource(): PageSource? = if (document != null) slidePages else null

    /**
     * The current page is captured on the calling thread before the search is queued; zoomEnabled
     * is passed as the search option.
     */
    override fun find(callback: (FindOutcome) -> Unit, query: String) {
        val handler = workerHandler ?: return callback(FindOutcome.EMPTY)
        val slide = page
        handler.post(SearchTask(this, query, zoomEnabled, slide, callback))
    }

    override fun findNext(callback: (FindOutcome) -> Unit) {
        val handler = workerHandler ?: return callback(FindOutcome.EMPTY)
        handler.post(SearchStepTask(this, searchOption, callback, 0))
    }

    override fun findPrevious(callback: (FindOutcome) -> Unit) {
        val handler = workerHandler ?: return callback(FindOutcome.EMPTY)
        handler.post(SearchStepTask(this, searchOption, callback, 1))
    }

    /**
     * Finds every match of the trimmed query in the slide's layout text and turns them into boxes.
     * It stores a new highlight result, then reports the match position to the callback on the
     * main thread. A negative slide index or an empty query skips the layout, which leaves no
     * boxes.
     */
    fun searchPage(match: SearchMatch, callback: (FindOutcome) -> Unit) {
        var activeBoxes: List<BoundingBox> = emptyList()
        val slide = match.slideIndex
        val baseInfo = FindOutcome(match.matchIndex, match.matchCount, slide, wrapped = match.wrapped, endReached = match.endReached)
        val layout = if (slide >= 0 && searchQuery.length > 0) getPageLayout(slide) else null
        var allBoxes: List<BoundingBox>? = null
        if (layout != null) {
            val matchCase = caseSensitive
            val boxes = ArrayList<BoundingBox>()
            var text = layout.text
            var needle = searchQuery.trim()
            val ranges: List<IntRange> = if (needle.isEmpty()) {
                emptyList()
            } else {
                // Case-insensitive search lowercases both the text and the needle; the ranges
                // found still index into the layout text.
                if (!matchCase) text = text.lowercase()
                if (!matchCase) needle = needle.lowercase()
                val found = ArrayList<IntRange>()
                // The next search starts one needle length after each hit, so matches never
                // overlap. Example: "Sales sales" with needle "sales" gives 0..4 and 6..10.
                var index = text.indexOf(needle)
                while (index >= 0) {
                    found.add(index until index + needle.length)
                    index = text.indexOf(needle, needle.length + index)
                }
                found
            }
            // computeBoxes takes an exclusive end, hence last + 1.
            for (range in ranges) boxes.addAll(layout.computeBoxes(range.first, range.last + 1))
            allBoxes = boxes
        }
        val boxes = allBoxes ?: emptyList()
        if (layout != null && match.charStart >= 0) {
            activeBoxes = layout.computeBoxes(match.charStart, match.charEnd)
        }
        // A result exists only when at least one box was found. The swap is posted only when an
        // old or a new result exists, so repeated searches with no matches post nothing.
        val result = if (boxes.isNotEmpty()) DocumentCallback(boxes, slide, 7, activeBoxes) else null
        val previous = searchResult
        if (previous != null || result != null) {
            searchResult = result
            mainHandler.post(SearchResultTask(this, previous, result, 0))
        }
        // The active match decides the scroll position; otherwise the first match on the slide.
        val focus = if (activeBoxes.isNotEmpty()) activeBoxes else boxes
        val slideHeight = document?.slideHeight ?: 0
        val first = focus.firstOrNull()
        // pageFraction is the vertical centre of the first focus box divided by the slide height,
        // clamped to 0..1, or -1 when there is no box or no height. Example: top 100, bottom 140,
        // height 540 gives 120/540, about 0.22.
        val withPos = baseInfo.copy(
            pageFraction = if (first != null && slideHeight > 0) ((first.top + first.bottom) / 2f / slideHeight).coerceIn(0f, 1f) else -1f
        )
        mainHandler.post(SearchResultTask(withPos, this, callback))
    }

    /**
     * Builds the slide text by joining text runs in display-list order, recording each run's start
     * offset in offsets alongside its span, then caches the result. If the display list cannot be
     * read, the slide gets an empty layout, which is also cached.
     */
    fun getPageLayout(page: Int): TextBoxLayout {
        layoutCache[page]?.let { return it }
        val displayList = document?.let { doc -> runCatching { doc.getDisplayList(page) }.getOrNull() }
        val layout = if (displayList == null) {
            TextBoxLayout(emptyList(), IntArray(0), "")
        } else {
            val spans = ArrayList<TextSpan>()
            val offsets = ArrayList<Int>()
            val text = StringBuilder()
            var previousTop = Float.NaN
            var previousRight = Float.NEGATIVE_INFINITY
            for (command in 0 until displayList.commandCount) {
                // Only commands of type 2 carry text runs; others and runs with an empty range are
                // skipped.
                if (displayList.commandType(command).toInt() != 2) continue
                if (displayList.textEnd(command) - displayList.textStart(command) <= 0) continue
                val start = displayList.textStart(command)
                val end = displayList.textEnd(command)
                val length = displayList.textLength
                // The range check happens outside runCatching, so a bad range throws
                // DisplayListException out of this method.
                if (start < 0 || start > end || end > length) {
                    throw DisplayListException("range $start..$end outside 0..$length", 0)
                }
                val chars = CharArray(end - start)
                // The buffer is duplicated so that moving its position does not disturb the shared
                // text buffer.
                val buffer = displayList.textBuffer.duplicate()
                (buffer as Buffer).position(start)
                buffer.get(chars, 0, end - start)
                var raw = String(chars)
                // Drop trailing paragraph and line-break control characters.
                var rawEnd = raw.length
                // Strips any trailing characters with codes 7, 10, 11, 12 or 13; a run made only
                // of these is dropped.
                while (rawEnd > 0 && raw[rawEnd - 1].code.let { c -> c == 7 || c == 10 || c == 11 || c == 12 || c == 13 }) rawEnd--
                raw = raw.substring(0, rawEnd)
                if (raw.isEmpty()) continue
                val top = displayList.top(command)
                val left = displayList.left(command)
                // A new line starts when the row changes or the run jumps back to the left.
                if (spans.isNotEmpty() && (top != previousTop || left < previousRight)) text.append('\n')
                offsets.add(text.length)
                text.append(raw)
                val right = displayList.right(command)
                val bottom = displayList.bottom(command)
                // The style index is read as an unsigned 16-bit value two bytes into the command,
                // and the font size is a float four bytes into that style's record.
                val styleIndex = displayList.data.getShort(displayList.commandOffset(command) + 2).toInt() and 0xffff
                val fontSize = displayList.data.getFloat(displayList.styleOffset(styleIndex) + 4)
                spans.add(TextSpan(raw, left, top, right, bottom, fontSize))
                previousRight = displayList.right(command)
                previousTop = top
            }
            TextBoxLayout(spans, offsets.toIntArray(), text.toString())
        }
        layoutCache[page] = layout
        return layout
    }

    /**
     * Records the page and scrolls to it, then computes the page's laid-out height at the current
     * zoom. For a page taller than the view, it sets a vertical offset that places offsetFraction
     * of the page about a third of the way down the screen, clamped to half the overflow either
     * way.
     */
    override fun onPageScrolled(offsetFraction: Float, page: Int) {
        currentPage = page
        pageView?.apply {
            scrollToPage(page)
            val source = pageSource ?: return@apply
            if (width > 0 && height > 0) {
                BlockingQuery.layoutPage(0, 0,
                    width + pageGapPx, width, height, source.pageWidth(pageIndex), source.pageHeight(pageIndex),
                    zoomFactor, tmpBounds)
                val pageHeight = tmpBounds[3] - tmpBounds[1]
                val previousOffset = yOffset
                var targetOffset = 0f
                if (this.height > 0 && pageHeight > 0) {
                    val tolerance = ((pageHeight - this.height) / 2f).coerceAtLeast(0f)
                    if (tolerance > 0f) {
                        // A fraction outside 0..1 keeps the previous offset, only clamped.
                        // Example: view height 1000 and page height 1600 give a tolerance of 300,
                        // and fraction 0.5 gives 330 + 300 - 800 = -170.
                        targetOffset = if (offsetFraction < 0f || offsetFraction > 1f) previousOffset.coerceIn(-tolerance, tolerance)
                            else (this.height * 0.33f - (this.height - pageHeight) / 2 - offsetFraction * pageHeight).coerceIn(-tolerance, tolerance)
                    }
                }
                // Pages are reloaded and redrawn only when the offset actually changes.
                if (targetOffset != yOffset) { yOffset = targetOffset; loadPages(false); invalidate() }
            }
        }
    }

    override fun onSelectionChange(page: Int) {
        currentPage = page
        pageView?.scrollToPage(page)
    }

    override fun onSlideTap(page: Int, x: Float, y: Float, callback: PageCallback): Boolean =
        openHyperlink(page, x, y, callback)

    override fun fitPage() {
        pageView?.let { it.zoomTo(it.defaultZoom, FitMode.PAGE) }
    }

    /**
     * Zooms to the page width, expressed relative to the fit-page zoom. Example: a 1080x1920 view
     * and a 720x1600 page give widthZoom 1.5 and fitZoom min(1.5, 1.2) = 1.2, so the requested
     * zoom is 1.25. A page with zero or negative size falls back to 1.
     */
    override fun fitWidth() {
        val view = pageView ?: return
        val source = view.pageSource
        if (source != null && view.width > 0 && view.height > 0) {
            val pageWidth = source.pageWidth(view.pageIndex)
            val widthZoom = if (pageWidth <= 0) 1f else view.width.toFloat() / pageWidth
            val fitWidth = source.pageWidth(view.pageIndex)
            val fitHeight = source.pageHeight(view.pageIndex)
            val fitZoom = if (fitWidth > 0 && fitHeight > 0) {
                Math.min(view.width.toFloat() / fitWidth, view.height.toFloat() / fitHeight)
            } else {
                1f
            }
            view.zoomTo(if (!(fitZoom <= 0f)) widthZoom / fitZoom else 1f, FitMode.WIDTH)
        }
    }

    fun syncDocument() {
        val handler = workerHandler ?: return
        val doc = document ?: return
        handler.post(EditSessionTask(doc, this))
    }

    /**
     * Clears highlights, detaches listeners and sources from the view, releases the bitmap cache,
     * then empties the worker queue. The document field is nulled first; the document is then
     * closed on the worker if one exists, or directly otherwise. quitSafely lets that queued close
     * run before the thread ends.
     */
    override fun release() {
        searchResult = null
        workerHandler?.post(WorkerTask(this, 1))
        pageView?.apply { pageLoader?.let { it.onAdHideNextFrame = null }; pageDrawer.setCollapseInlay(null); pageLoader = null; pageSource = null; invalidate() }
        pageView = null
        renderer?.release()
        renderer = null
        workerHandler?.removeCallbacksAndMessages(null)
        val doc = document
        document = null
        val handler = workerHandler
        if (handler != null) handler.post(com.vungle.ads.internal.o_2(doc, 21)) else doc?.close()
        workerThread?.quitSafely()
        workerThread = null
        workerHandler = null
    }

    /**
     * Uses the view's pending state or its live page and zoom; without a view it falls back to the
     * last position given to getOutcome.
     */
    override val position: OfficeViewerPosition?
        get() = pageView?.let { it.pendingState ?: OfficeViewerPosition(it.pageIndex, 0f, it.zoomFactor, it.adParams) } ?: viewPosition
    override val page: Int get() = pageView?.currentPage ?: currentPage
    override val zoom: Float get() = pageView?.zoom ?: 1f
    override val maxZoom: Float get() = pageView?.maxZoom ?: Float.MAX_VALUE
    override val minZoom: Float get() = pageView?.minZoom ?: 0f
    override val fitMode: FitMode get() = pageView?.fitState ?: FitMode.PAGE
    override val pageCount: Int get() = document?.slideCount ?: 0
    /**
     * The position is always stored, but it is applied to the view only once a bitmap cache
     * exists; before that it is served through position.
     */
    override fun getOutcome(position: OfficeViewerPosition) { viewPosition = position; currentPage = position.page; if (renderer != null) pageView?.apply { pendingState = position.normalized(); applyPendingState() } }
    /**
     * Installs a fresh bitmap cache for the slides and moves to the clamped page with zero offset,
     * keeping the current zoom. It then updates the host's page count and current page and
     * invalidates every thumbnail. Example: page 12 with 10 slides goes to 9; with 0 slides the
     * target is 0.
     */
    fun setSelection(page: Int) {
        val view = pageView ?: return
        val doc = document ?: return
        val currentPosition = view.pendingState ?: OfficeViewerPosition(view.pageIndex, 0f, view.zoomFactor, view.adParams)
        val pages = doc.slideCount
        val target = page.coerceIn(0, maxOf(0, pages - 1))
        val oldRenderer = renderer
        val newRenderer = PageBitmapCache(slidePages)
        // The new cache is attached to the view before the old one is released, so the view never
        // holds a released cache.
        renderer = newRenderer
        view.setDocument(slidePages, newRenderer)
        oldRenderer?.release()
        view.pendingState = currentPosition.copy(page = target, offset = 0f).normalized()
        view.applyPendingState()
        workerHandler?.post(WorkerTask(this, 2))
        host?.let { (it as OfficeViewerHost).setPageCount(pages) }
        host?.let { (it as OfficeViewerHost).setCurrentPage(target) }
        for (i in 0 until pages) {
            val screen = (host as OfficeViewerHost?) ?: continue
            screen.thumbnailCache?.invalidatePage(i)
            screen.thumbnailStrip.apply { b(); invalidate() }
        }
    }
    /**
     * Returns false when hyperlinks are disabled, when linkAt throws or when there is no link at
     * the point. Type 0 becomes an email link if the address starts with "mailto:" in any case and
     * a URL otherwise, and type 1 is a file.
     */
    fun openHyperlink(page: Int, x: Float, y: Float, inDelay: (Int) -> Unit): Boolean {
        if (!environment.isEnabled(Feature.HYPERLINKS)) return false
        val link = runCatching { document?.linkAt(page, x, y) }.getOrNull() ?: return false
        val tap = when (link.type.ordinal) {
            0 -> OfficeLinkTap(if (link.address.startsWith("mailto:", ignoreCase = true)) LinkType.EMAIL else LinkType.URL, link.address, page)
            1 -> OfficeLinkTap(LinkType.FILE, link.address, page)
            // A slide link first passes its zero-based index to inDelay, then reports it
            // one-based, so slide index 4 is shown as "5".
            2 -> { inDelay(link.slideIndex); OfficeLinkTap(LinkType.BOOKMARK, (link.slideIndex + 1).toString(), page) }
            else -> throw NoWhenBranchMatchedException()
        }
        (environment.events as EditorEvents).openLink(environment.context, tap)
        return true
    }
}
