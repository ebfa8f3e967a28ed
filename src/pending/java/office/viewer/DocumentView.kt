/*
 * Presents an office document in a scrolling page view and sends all document work to a dedicated
 * document thread. attach starts that thread and posts the open. Finished layouts come back
 * through showLayout, which binds a PageRenderer2 and a fresh PageBitmapCache to the PageView made
 * by createView. Three layout fields hold the page layout, an optional reflowed layout and
 * whichever of them is on screen, and isReflowActive compares them by identity. Edits, searches,
 * saves and reflows are posted to documentHandler and report back through mainHandler. release
 * tears everything down and is the last call.
 */
package office.viewer

import android.content.Context
import android.graphics.Paint
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.n0_2
import com.applovin.impl.v8_2
import com.ironsource.ox
import com.vungle.ads.internal.o_2
import java.io.File
import java.io.IOException
import java.util.WeakHashMap
import office.actions.BackgroundJob
import office.actions.PageInvalidator
import office.bridge.EditorEvents
import office.bridge.SelectionContent
import office.callbacks.NoOpListener
import office.viewer.EditRequest
import office.dispatch.EditCommitTask
import office.dispatch.ViewerDispatchTask
import office.edit.EditResult
import office.edit.ReleaseLayoutsTask
import office.editing.EditListenerImpl
import office.format.FormatCodec
import office.geometry.PageAnchor
import office.handlers.ViewerAction
import office.layout.PageTable
import office.links.LinkController
import office.sdk.DocumentFile
import office.sdk.DocumentLoadException
import office.sdk.EditAction
import app.office.Feature
import office.sdk.FileFormat
import office.sdk.FindStepTask
import office.sdk.FormatState
import office.sdk.LineSpacing
import office.sdk.LineSpacingRule
import office.sdk.ListType
import office.sdk.LoadedDocument
import office.sdk.NightPalette
import app.office.OfficeViewOptions
import office.sdk.PageImage
import office.sdk.ParagraphAlignment
import office.sdk.SaveTarget
import office.viewer.SearchMatch
import app.office.TextRect
import office.sdk.TextStyle
import app.office.UnderlineStyle
import office.sdk.VerticalAlign
import app.billing2.HostContext
import pdfreader.pdfviewer.officetool.officetools.nativebridge.LayoutBridge

/**
 * Holds the state for one HostContext. The session's document must be a DocumentFile and its
 * options an OfficeViewOptions, because several initializers cast to those types and throw if they
 * are anything else.
 */
class DocumentView(
    val session: HostContext,
) : PresenterBase() {

    /**
     * Position to apply once a view and a bitmap cache exist. restorePosition sets it, and
     * currentPosition returns it until the view is ready.
     */
    var pendingPosition: ViewPosition? = null

    // 1-based index of the current match in searchMatches
    var matchIndex = 0

    /**
     * Search rectangles now highlighted, together with the layout and page they were computed on.
     * scrollToPage uses it only while that layout is still the active one.
     */
    @Volatile
    var currentHit: SearchHits? = null

    var matchCase = false

    /**
     * True while the view accepts edits. postEdit drops commands unless it is set, and setPageMode
     * refuses reflow while it is set.
     */
    @Volatile
    var editMode = false

    /**
     * Set between asking for edit mode and the document thread answering, so repeated
     * setEditing(true) calls post only one task.
     */
    var editPending = false

    /**
     * When set, neither requestReflow nor setPageMode enters reflow.
     */
    @Volatile
    var reflowLocked = false

    /**
     * Raised for every edit that yields a new document. hasUnsavedChanges compares it with
     * savedRevision.
     */
    @Volatile
    var editRevision = 0

    /**
     * Selected character range in document offsets. selectionBounds turns it into an Int pair or
     * null.
     */
    @Volatile
    var selectionRange: SelectionRange? = null

    /**
     * Style for the next typed text. executeEdit encodes it into commands of kind 0 and 4, and
     * publishFormatState reports it over the document's own formatting.
     */
    @Volatile
    var typingStyle: TextStyle? = null

    @Volatile
    var savedRevision = 0

    /**
     * Layout built from the latest successful edit by applyEditResult.
     */
    @Volatile
    var editedLayout: PageRenderer2? = null

    /**
     * Counts caret updates caused by edits. Each posted EditCommitTask or CaretUpdateTask carries
     * the value that was current when the task was built.
     */
    @Volatile
    var caretRequest = 0

    /**
     * Caret as a document character offset, used for format queries when nothing is selected.
     */
    var caretOffset = 0

    var host: ViewerHost? = null

    var pageView: PageView? = null

    var bitmapCache: PageBitmapCache? = null

    var documentThread: HandlerThread? = null

    var documentHandler: Handler? = null

    // page layout of the document
    @Volatile
    var currentLayout: PageRenderer2? = null

    // reflowed layout, once one has been produced
    @Volatile
    var reflowLayout: PageRenderer2? = null

    // layout currently shown by the page view
    @Volatile
    var activeLayout: PageRenderer2? = null

    /**
     * Bumped whenever the shown layout, the page mode or the pending reflow changes, and on
     * release. requestReflow tags each reflow request with it.
     */
    var generation = 0

    /**
     * Generation of the latest issued reflow request, whose width is kept in reflowWidth. The
     * request counts as pending only while this still equals generation.
     */
    var reflowGeneration = 0

    var reflowWidth = 0

    /**
     * Number of reflow requests in flight. The loading indicator is raised only when it goes from
     * zero to one.
     */
    var reflowRequests = 0

    /**
     * True while showLayout or exitReflow is rebinding the view to a new layout and cache.
     */
    var swapping = false

    /**
     * Makes requestReflow register its layout-change listener at most once.
     */
    var layoutListenerAdded = false

    /**
     * While true, isReady reports false.
     */
    var saving = false

    var savedPosition: ViewPosition? = null

    var layoutThread: HandlerThread? = null

    val viewerCapabilities: ViewerCapabilities = session.settings()

    val name: String = (session.document as DocumentFile).name

    val file: File = (session.document as DocumentFile).file

    val mainHandler = Handler(Looper.getMainLooper())

    var lastPage = -1

    /**
     * Tracks the reading page during reflow, where the view's own page index does not apply.
     * goToPage and readingPage use its number.
     */
    val readingTracker = PageTable(::readingPage, ViewerCallback(this, 1))

    val linkController = LinkController(
        name,
        ViewerSupplier(this, 1),
        ::openWith,
        ViewerAction(this, 24),
        ViewerCallback(this, 2),
    )

    /**
     * A negative initial page in the options is clamped to zero.
     */
    var requestedPage: Int = (session.options as OfficeViewOptions).initialPage.let { if (it < 0) 0 else it }

    var requestedMode: PageMode = (session.options as OfficeViewOptions).initialMode

    var searchMatches: List<SearchMatch> = emptyList()

    val highlightPaint = Paint().apply { color = -2130717361 }

    /**
     * Night mode depends on the options, the document's edition and the host's dark theme, and it
     * stays fixed for this instance.
     */
    val nightMode: Boolean = (session.options as OfficeViewOptions).isNightMode(
        (session.document as DocumentFile).info.edition(),
        session.darkTheme,
    )

    val pageColor: Int = if (nightMode) NightPalette.pageColor else -1

    /**
     * Inverted page images keyed weakly by the original page, so an entry can go once its source
     * page is no longer referenced elsewhere.
     */
    val themedPages = WeakHashMap<PageImage, PageImage>()

    val selectionContent = SelectionContent(this, 21)

    @Volatile
    var surroundingText: String = ""

    // composing region reported to the input method
    val composition = n0_2().apply { a = -1 }

    val editListener = EditListenerImpl(this, 18)

    // layouts whose release is queued on the document thread and has not run yet
    private val pendingReleases = HashSet<PageRenderer2>()

    /**
     * Outside night mode the page is returned unchanged. In night mode each page is inverted once
     * and then reused, and the map is locked because WeakHashMap is not thread-safe.
     */
    fun themedPage(page: PageImage): PageImage {
        if (!nightMode) {
            return page
        }
        synchronized(themedPages) {
            return themedPages.getOrPut(page) { NightPalette.invert(page) }
        }
    }

    override val zoom: Float
        get() = pageView?.zoom ?: 1f

    /**
     * Outside reflow the page and offset go straight to the view. In reflow the requested page is
     * recorded, but the view scrolls to the current search hit instead, and nothing happens if the
     * active layout has no hit.
     */
    override fun scrollToPage(offset: Float, page: Int) {
        requestedPage = page
        val view = pageView ?: return
        if (!isReflowActive()) {
            view.showPage(offset, page)
            return
        }
        val hit = currentHit?.takeIf { it.layout === activeLayout } ?: return
        val hitPage = hit.page
        view.showPage(topRatio(hit.layout, hitPage, hit.rects), hitPage)
    }

    /**
     * In reflow a page number has no direct scroll position. The page is therefore mapped through
     * the reflow map to the offset at its top, and then reported through readingTracker.
     */
    override fun goToPage(page: Int) {
        requestedPage = page
        val view = pageView ?: return
        if (!isReflowActive()) {
            view.showPage(page)
            return
        }
        val layout = currentLayout ?: return
        val map = layout.reflowMap() ?: return
        // The page is clamped to the current page count. With 10 pages a request for 15 becomes 9,
        // and with no layout pages it becomes 0.
        scrollToOffset(map.offsetAt(0f, page.coerceIn(0, maxOf(0, (currentLayout?.pages ?: EMPTY_PAGES).number - 1))))
        val tracker = readingTracker
        val clamped = page.coerceIn(0, maxOf(0, (currentLayout?.pages ?: EMPTY_PAGES).number - 1))
        // The tracker's number is set before its callback is invoked, so listeners read the
        // clamped page.
        tracker.number = clamped
        (tracker.payload as ViewerCallback).invoke(clamped)
    }

    override fun isEditing(): Boolean = editMode

    /**
     * Returns null when there is no layout or the layout has no pages.
     */
    override fun pageSource(): PageSource? {
        val layout = currentLayout
        if (layout != null && layout.pages.number > 0) {
            return layout
        }
        return null
    }

    override fun undo(): Boolean = postEdit(EditCommandAction(this, 21, 0))

    /**
     * Bumps generation, then detaches and empties the view and releases the bitmap cache. Pending
     * document-thread work is dropped before the layouts are handed to that thread for closing.
     */
    override fun release() {
        generation++
        editMode = false
        pageView?.setEditListener(null)
        // The view is cleared field by field, so it keeps no reference to the cache or the layout
        // after release.
        val view = pageView
        if (view != null) {
            view.clearSelection()
            view.cache?.listener = null
            view.renderQueue.bind(null)
            view.source = null
            view.cache = null
            view.pageCount = 0
            view.slots.fill(null)
            view.invalidate()
        }
        pageView = null
        bitmapCache?.release()
        bitmapCache = null
        // Pending messages are removed before the close task is posted. That way the close is not
        // removed with them, and none of the removed work runs against closed layouts.
        documentHandler?.removeCallbacksAndMessages(null)
        // Layouts whose queued release was removed above are queued again.
        val queued = synchronized(pendingReleases) { pendingReleases.toList().also { pendingReleases.clear() } }
        queued.forEach { releaseLayout(it) }
        val reflow = reflowLayout
        val current = currentLayout
        reflowLayout = null
        currentLayout = null
        activeLayout = null
        // layouts are closed on the document thread when it is still running
        val closeTask = ReleaseLayoutsTask(reflow, current, this, 11)
        val handler = documentHandler
        if (handler != null) {
            handler.post(o_2(closeTask, 19))
        } else {
            closeTask.invoke()
        }
        // quitSafely lets messages already queued, including the close task, run before the thread
        // stops.
        documentThread?.quitSafely()
        documentThread = null
        documentHandler = null
        layoutThread?.quitSafely()
        layoutThread = null
    }

    /**
     * The position is recorded first, so it survives when the view or cache is not ready. A reflow
     * position falls back to continuous when reflow is disabled, and the host is told the
     * resulting mode.
     */
    override fun restorePosition(position: ViewPosition) {
        pendingPosition = position
        requestedPage = position.page
        val reflowActive = isReflowActive()
        var mode = position.pageMode
        if (mode == PageMode.REFLOW && !viewerCapabilities.reflowEnabled) {
            mode = PageMode.CONTINUOUS
        }
        requestedMode = mode
        host?.let { (it as PageHostImpl).onModeChanged(mode) }
        val view = pageView
        // The position is applied, and the pending copy cleared, only when both the view and the
        // cache are present.
        if (view != null && bitmapCache != null) {
            pendingPosition = null
            val layout = currentLayout ?: return
            val current = requestedMode
            if (current != PageMode.REFLOW) {
                if (reflowActive) {
                    exitReflow(position)
                    return
                }
                view.pendingPosition = position.copy(pageMode = current).normalized()
                view.applyPendingPosition()
                return
            }
            // A reflow position is turned into a document offset. The relative offset times the
            // page height gives a y on that page, which the reflow map turns into an offset;
            // without a map the offset is -1.
            val map = layout.reflowMap()
            val offset = if (map != null) {
                val page = position.page
                map.offsetAt(position.offset * layout.pageHeight(page), page)
            } else {
                -1L
            }
            if (reflowActive) {
                scrollToOffset(offset)
                return
            }
            // When reflow is not yet active, the page is shown in continuous mode first, and
            // requestReflow then builds the reflowed layout.
            view.pendingPosition = position.copy(pageMode = PageMode.CONTINUOUS).normalized()
            view.applyPendingPosition()
            requestReflow()
        }
    }

    /**
     * Fails at once through the callback when the document thread is gone; otherwise the save runs
     * on that thread.
     */
    override fun saveTo(target: File, callback: (Throwable?) -> Unit) {
        val request = SaveTarget(target, 1)
        val handler = documentHandler
        if (handler == null) {
            callback(IllegalStateException("$name is closed"))
            return
        }
        handler.post(ox(this, request, callback, 27))
    }

    /**
     * Returns whether the request is met; without a view, disabling counts as done and enabling
     * fails. Enabling needs an editable document and a running document thread, and it leaves
     * reflow first. The switch is then posted to the document thread with editPending set, so a
     * second call does nothing.
     */
    override fun setEditing(enabled: Boolean): Boolean {
        val view = pageView ?: return !enabled
        if (!enabled) {
            editPending = false
            if (editMode) {
                editMode = false
                view.setEditMode(false)
                (session.events as EditorEvents).onEditingFinished()
                return true
            }
        } else if (!editMode && !editPending) {
            if (isEditable()) {
                val handler = documentHandler
                if (handler != null) {
                    editPending = true
                    // editing is done on the page layout
                    if (isReflowActive() || requestedMode == PageMode.REFLOW) {
                        val mode = PageMode.CONTINUOUS
                        setPageMode(mode)
                        host?.let { (it as PageHostImpl).onModeChanged(mode) }
                    }
                    host?.let { (it as PageHostImpl).setLoading(true) }
                    handler.post(ViewerTask(this, 5))
                    return true
                }
            }
            return false
        }
        // Also reached when disabling while not editing, or enabling while already editing or
        // pending; both count as success.
        return true
    }

    override fun setMatchCase(enabled: Boolean) {
        matchCase = enabled
    }

    /**
     * Reflow is refused when it is disabled, locked or editing is on. Without a view and cache
     * only requestedMode changes, and it is applied when a layout is shown.
     */
    override fun setPageMode(mode: PageMode) {
        if (mode == requestedMode) return
        if (mode == PageMode.REFLOW && (!viewerCapabilities.reflowEnabled || reflowLocked || editMode)) return
        requestedMode = mode
        val view = pageView ?: return
        if (bitmapCache == null) return
        if (mode == PageMode.REFLOW) {
            requestReflow()
            return
        }
        // Leaving reflow for another mode swaps back to the page layout instead of changing the
        // view's mode.
        if (isReflowActive()) {
            exitReflow(null)
            return
        }
        // generation is bumped before the view changes mode, so a pending reflow no longer counts
        // as current.
        generation++
        view.setPageMode(mode)
    }

    override fun setZoom(zoom: Float) {
        pageView?.setZoomLevel(zoom)
    }

    override fun documentInfo(): DocumentInfo = session.info()

    /**
     * Empties the bitmap cache and the view's bitmaps while keeping the layout.
     */
    override fun trimMemory() {
        bitmapCache?.clear()
        pageView?.releaseBitmaps()
    }

    override fun redo(): Boolean = postEdit(EditCommandAction(this, 20, 0))

    /**
     * Before a view exists, or while the cache is absent and a position is pending, the pending
     * position is returned. In reflow the position is recomputed from the reflow offset; otherwise
     * the view's own position is tagged with the requested mode.
     */
    override fun currentPosition(): ViewPosition? {
        val view = pageView ?: return pendingPosition
        val pending = pendingPosition
        if (pending != null && bitmapCache == null) {
            return pending
        }
        val layout = currentLayout ?: return view.currentPosition()
        if (isReflowActive()) {
            return positionFor(layout, reflowOffset(), PageMode.REFLOW)
        }
        return view.currentPosition().copy(pageMode = requestedMode)
    }

    /**
     * Installs a new page layout. Without a view the layout is released at once, and showing the
     * current layout again does nothing. The view is rebound to the layout and a fresh cache with
     * its scroll kept. The previous layout and cache are then released and search state is
     * cleared, since its hits refer to the old layout.
     */
    fun showLayout(layout: PageRenderer2) {
        val view = pageView
        if (view == null) {
            releaseLayout(layout)
            return
        }
        if (layout === currentLayout) return
        val previous = currentLayout
        val oldCache = bitmapCache
        val cache = PageBitmapCache(layout, cacheBudget())
        swapping = true
        view.clearSelection()
        view.source = layout
        view.cache = cache
        view.anchorPage = -1
        view.anchorOffset = -1
        view.renderQueue.bind(cache)
        cache.listener = PageInvalidator(view, 24)
        val scrollX = view.scrollX
        val scrollY = view.scrollY
        view.measurePages()
        // If the new layout has fewer pages, the current index is clamped. With 3 pages an index
        // of 5 becomes 2, and with no pages it becomes 0.
        val index = view.currentIndex
        val count = view.pageCount
        if (index >= count) {
            view.currentIndex = maxOf(0, count - 1)
        }
        view.updateBounds()
        view.restoreScroll(scrollX, scrollY)
        view.updateVisiblePages()
        view.invalidate()
        swapping = false
        // The fields change only after the view is rebound, and the old cache is released only
        // after the view uses the new one.
        currentLayout = layout
        activeLayout = layout
        bitmapCache = cache
        oldCache?.release()
        if (previous != null) {
            releaseLayout(previous)
        }
        searchMatches = emptyList()
        matchIndex = 0
        currentHit = null
        host?.let { (it as PageHostImpl).onPageCountChanged(layout.pages.number) }
        host?.let { (it as PageHostImpl).onPageChanged(view.currentPage) }
    }

    /**
     * Turns an edit result into a new layout. With no document, an error notice is posted when
     * error is non-zero and the caret is republished on the unchanged layout. Otherwise a
     * PageRenderer2 is built from the new document, and the document is closed if that fails. The
     * revision and caret are then updated, onCaret gets the new caret, and the caret, text and
     * composition are posted to the main thread.
     */
    fun applyEditResult(layout: PageRenderer2, result: EditResult, onCaret: (Int) -> Unit): PageRenderer2 {
        val document = result.document as OfficeDocument?
        if (document == null) {
            if (result.error != 0) {
                resetComposition()
                mainHandler.post(EditErrorNotice(this, result, 1))
            }
            publishCaret(layout, false)
            return layout
        }
        val edited = try {
            PageRenderer2(this, document, pageTable(document))
        } catch (e: Throwable) {
            document.close()
            throw e
        }
        editedLayout = edited
        // Each new document raises editRevision, so hasUnsavedChanges reports true while it
        // differs from savedRevision.
        editRevision++
        caretOffset = result.caret
        onCaret(caretOffset)
        publishFormatState(edited)
        // caretRequest is raised before it is read, so this commit carries a number that no
        // earlier update had.
        caretRequest++
        val request = caretRequest
        val caret = caretOffset
        val caretRect = document.caretRect(caret)
        val text = document.textAt(caret) ?: ""
        val composingStart = composition.a
        val composingEnd = composition.c()
        val pageCount = edited.pages.number
        mainHandler.post(EditCommitTask(request, this, edited, caret, caretRect, text, composingStart, composingEnd, pageCount))
        return edited
    }

    /**
     * Returns early when already clear, so no needless main-thread task is posted.
     */
    fun clearSelectionRange() {
        if (selectionRange == null) return
        selectionRange = null
        mainHandler.post(ViewerTask(this, 1))
    }

    override fun applyEdit(action: EditAction): Boolean = postEdit(EditRequest(9, this, action))

    fun resetComposition() {
        composition.a = -1
        composition.b = 0
    }

    override fun applyTextStyle(style: TextStyle): Boolean = postEdit(EditRequest(8, this, style))

    /**
     * Deletes the selected range with edit kind 1 on its bounds; with no valid selection the
     * layout comes back unchanged. The selection and composition are cleared first, because the
     * text they refer to is about to be removed.
     */
    fun removeSelectedRange(layout: PageRenderer2): PageRenderer2 {
        val bounds = selectionBounds() ?: return layout
        clearSelectionRange()
        resetComposition()
        return applyEditResult(layout, layout.document.edit(1, bounds.first, bounds.second), NoOpListener(13))
    }

    /**
     * Shows loading, starts the document thread and posts the open with the password from the
     * options. Every later document operation depends on the documentHandler set here.
     */
    override fun attach(host: ViewerHost) {
        this.host = host
        (host as PageHostImpl).setLoading(true)
        val thread = HandlerThread("office-sdk-document")
        thread.start()
        documentThread = thread
        val handler = Handler(thread.looper)
        documentHandler = handler
        val password = (session.options as OfficeViewOptions).password
        handler.post(ViewerDispatchTask(11, this, password))
    }

    /**
     * Works like applyEditResult but always republishes format state. When a selection existed
     * before the edit, it also posts a SelectionRestoreTask with the result's caret and selection
     * end.
     */
    fun handleEditResult(layout: PageRenderer2, result: EditResult) {
        val document = result.document as OfficeDocument?
        val handler = mainHandler
        if (document == null) {
            if (result.error != 0) {
                handler.post(EditErrorNotice(this, result, 0))
            }
            publishFormatState(layout)
            return
        }
        // Checked before applyEditResult runs, so the decision reflects the selection the edit
        // acted on.
        val hadSelection = selectionBounds() != null
        val edited = applyEditResult(layout, result, NoOpListener(13))
        if (hadSelection) {
            val caret = result.caret.toLong()
            val end = result.selectionEnd.toLong()
            handler.post(SelectionRestoreTask(this, caret, end))
        }
        publishFormatState(edited)
    }

    /**
     * Resets the matches and sets the 1-based index to 0, which means no current match, and clears
     * the highlighted hit.
     */
    override fun clearSearch() {
        searchMatches = emptyList()
        matchIndex = 0
        setCurrentHit(null)
    }

    override fun deleteBackward(): Boolean = postEdit(ViewerCallback(this, 4))

    /**
     * Finds a match's rectangles in the shown layout, falling back to the page layout; a failed
     * lookup counts as no rectangles. Only rectangles on the chosen page are kept.
     */
    fun hitsFor(match: SearchMatch): SearchHits? {
        val layout = activeLayout ?: currentLayout ?: return null
        val rects = runCatching { layout.document.findRects(match) }.getOrNull() ?: emptyList()
        val page: Int
        if (layout === currentLayout) {
            page = match.start.page
        } else {
            // on another layout the match lands on the page of its first rectangle
            val first = rects.firstOrNull() ?: return null
            page = first.page
        }
        val onPage = rects.filter { it.page == page }
        return SearchHits(layout, page, onPage)
    }

    /**
     * Answers with an empty string when the document thread is closed. The page and selection are
     * read here, before the work moves to the document thread.
     */
    override fun requestSelectedText(callback: (String) -> Unit) {
        val handler = documentHandler
        if (handler == null) {
            callback("")
            return
        }
        val page = readingPage()
        val selection = pageView?.selection
        handler.post(BackgroundJob(this, selection, page, callback, 8))
    }

    /**
     * This is an identity check: reflow is active only when the shown layout is the reflowed one,
     * not merely when reflow was requested.
     */
    fun isReflowActive(): Boolean {
        val active = activeLayout
        return active != null && active === reflowLayout
    }

    /**
     * Creates the page view and wires its listeners to this presenter. Selection handlers are
     * installed only when the selection feature is enabled. Selection actions are added only when
     * the options allow both selection and clipboard for this edition.
     */
    override fun createView(context: Context): View {
        val view = PageView(context)
        if (nightMode) {
            view.pageColor = pageColor
        }
        val selection = Feature.SELECTION
        val session = session
        view.selectionEnabled = session.isEnabled(selection)
        if (view.selectionEnabled) {
            view.setSelectionSource(selectionContent)
            view.selectionEdgeSource = ViewerSupplier(this, 0)
            view.setSelectionRangeListener(ViewerCallback(this, 0))
            view.setSelectionListener(ViewListenerAdapter(this))
            val options = session.options as OfficeViewOptions
            val edition = (session.document as DocumentFile).info.edition()
            if (options.isFeatureAllowed(selection, edition) && options.isFeatureAllowed(Feature.CLIPBOARD, edition)) {
                view.setSelectionActionListener(ViewListenerAdapter(this))
            }
        }
        view.setPageListener(ViewListenerAdapter(this))
        view.setReadingListener(ViewListenerAdapter(this))
        view.setZoomListener(ViewListenerAdapter(this))
        view.setPageTapListener(ViewListenerAdapter(this))
        view.setReflowListener(ViewListenerAdapter(this))
        view.setEditListener(editListener)
        pageView = view
        return view
    }

    /**
     * Returns from reflow to the page layout. The target position is computed before the swap,
     * because reflowOffset reads activeLayout, which still holds the reflowed layout at that
     * point.
     */
    fun exitReflow(position: ViewPosition?) {
        val view = pageView ?: return
        val layout = currentLayout ?: return
        generation++
        val mode = requestedMode
        val target = position ?: positionFor(layout, reflowOffset(), mode)
        val previous = activeLayout
        val oldCache = bitmapCache
        val cache = PageBitmapCache(layout, cacheBudget())
        swapping = true
        // The view is rebound in continuous mode and switched to single-page mode afterwards when
        // that was requested.
        view.rebind(layout, cache, target.copy(pageMode = PageMode.CONTINUOUS))
        if (mode == PageMode.SINGLE) {
            view.setPageMode(mode)
        }
        swapping = false
        activeLayout = layout
        bitmapCache = cache
        oldCache?.release()
        reflowLayout = null
        // The reflowed layout is released unless it is the page layout itself.
        if (previous != null && previous !== layout) {
            releaseLayout(previous)
        }
        documentHandler?.post(ViewerTask(this, 0))
        host?.let { (it as PageHostImpl).onPageChanged(view.currentPage) }
    }

    override fun detach() {
        host = null
    }

    /**
     * Returns an empty result at once when closed. matchCase is copied, so a later toggle does not
     * affect the posted search.
     */
    override fun search(callback: (SearchResult) -> Unit, query: String) {
        val handler = documentHandler
        if (handler == null) {
            callback(SearchResult.EMPTY)
            return
        }
        val matchCase = matchCase
        handler.post(v8_2(this, query, matchCase, callback, 11))
    }

    /**
     * Replaces the hit at once and posts the change, carrying the old value along with the new
     * one.
     */
    fun setCurrentHit(hits: SearchHits?) {
        val previous = currentHit
        currentHit = hits
        mainHandler.post(ox(this, previous, hits, 26))
    }

    /**
     * Steps one match forward on the document thread with the wrap setting taken at call time;
     * findPrevious does the same with a step of -1.
     */
    override fun findNext(callback: (SearchResult) -> Unit) {
        val handler = documentHandler
        if (handler == null) {
            callback(SearchResult.EMPTY)
            return
        }
        val wrap = wrapAround
        handler.post(FindStepTask(this, 1, wrap, callback))
    }

    /**
     * Opens the file as a document. An unprotected DOC whose legacy kind is 1 and whose size is at
     * least 8388608 bytes is loaded in segments when the native split points are usable. Every
     * other file is read whole into a LoadedDocument.
     */
    @Throws(IOException::class)
    fun openDocument(password: String?): OfficeDocument {
        val options = session.options as OfficeViewOptions
        val file = file
        val format = FileFormat.fromFileName(file.name)
        if (password == null && format == FileFormat.DOC) {
            val bytes = file.readBytes()
            // large binary documents are opened in segments split by the native layer
            val splits = if (format.legacyKind() == 1 && bytes.size >= 8388608) {
                // Split points are used only when there are more than two and the last one lies
                // beyond 8388608. Otherwise null sends the file down the whole-file path.
                LayoutBridge.findSplitPoints(bytes)?.takeIf { it.size > 2 && it.last() > 8388608 }
            } else {
                null
            }
            if (splits != null) {
                val document = SegmentedDocument(bytes, format, file.name, options.charset, splits, ViewerCallback(this, 3))
                // The first segment must load, and its first page size is recorded when it has
                // pages. The document is closed before any failure is rethrown.
                try {
                    val first = document.loadSegment(0, true)
                        ?: throw IllegalStateException("${document.name}: first segment did not load")
                    if (first.pageCount() > 0) {
                        document.firstPageSize = first.pageSize(0)
                    }
                    document.finishLoading()
                    return document
                } catch (e: Throwable) {
                    document.close()
                    throw e
                }
            }
        }
        val charset = options.charset
        // A path that is not a regular file, such as a directory, fails with code 0.
        if (!file.isFile) {
            throw DocumentLoadException("no such file: " + file.path, 0)
        }
        val bytes = file.readBytes()
        val loaded = LoadedDocument(
            bytes,
            FileFormat.fromFileName(file.name),
            file.name,
            charset,
            password,
            segmentSize = 20,
        )
        return SingleDocument(loaded)
    }

    override fun findPrevious(callback: (SearchResult) -> Unit) {
        val handler = documentHandler
        if (handler == null) {
            callback(SearchResult.EMPTY)
            return
        }
        val wrap = wrapAround
        handler.post(FindStepTask(this, -1, wrap, callback))
    }

    /**
     * Resolves the 1-based matchIndex to a match; a value of 0 or less clears the highlight and
     * gives an empty result. The returned page and ratio describe the match on the page layout.
     * The scroll instead uses the hits found by hitsFor, which may lie on the reflowed layout.
     */
    fun showCurrentMatch(): SearchResult {
        val index = matchIndex
        if (index <= 0) {
            setCurrentHit(null)
            return SearchResult.EMPTY
        }
        val match = searchMatches[index - 1]
        val layout = currentLayout ?: return SearchResult.EMPTY
        val page = match.start.page
        val rects = runCatching { layout.document.findRects(match) }.getOrNull()
        val onPage = (rects ?: emptyList()).filter { it.page == page }
        // ratio is -1 when the match has no rectangles on its start page.
        val ratio = topRatio(layout, page, onPage)
        val hits = hitsFor(match)
        setCurrentHit(hits)
        if (hits != null) {
            val hitRatio = topRatio(hits.layout, hits.page, hits.rects)
            mainHandler.post(ScrollToHitTask(this, hits, hitRatio))
        }
        return SearchResult(matchIndex, searchMatches.size, page, ratio)
    }

    /**
     * Fits the whole page around the view's horizontal centre and then settles the view.
     */
    override fun fitPage() {
        val view = pageView ?: return
        view.zoomToFit(view.width / 2f, FitMode.PAGE)
        view.settle()
    }

    override fun fitWidth() {
        pageView?.fitWidth()
    }

    /**
     * Turns a reflow offset back into a page position. The offset's block is found in the reflow
     * map, and the offset's share of the block's length picks a y between the block's top and
     * bottom. For a block from 1000 to 1200 with top 200 and bottom 600, offset 1050 gives
     * progress 0.25 and y 300, which is 0.25 of a 1200-high page. Page fit becomes free fit in
     * reflow, and an offset not in the map gives the top of page 0.
     */
    fun positionFor(layout: PageRenderer2, offset: Long, mode: PageMode): ViewPosition {
        val view = pageView
        val zoom = view?.zoom ?: 1f
        val fitState = view?.fitState ?: FitMode.WIDTH
        val fit = if (mode == PageMode.REFLOW && fitState == FitMode.PAGE) FitMode.FREE else fitState
        val map = layout.reflowMap()
        if (map != null) {
            val index = map.indexOf(offset)
            val anchor = if (index < 0) {
                null
            } else {
                val end = map.endOffsets[index]
                val start = map.startOffsets[index]
                val length = end - start
                // An empty block gives progress 0, which avoids dividing by zero.
                val progress = if (length > 0L) ((offset - start).toFloat() / length).coerceIn(0f, 1f) else 0f
                val page = map.pages[index]
                val top = map.tops[index]
                val y = progress * (map.bottoms[index] - top) + top
                PageAnchor(page, y)
            }
            if (anchor != null) {
                val height = layout.pageHeight(anchor.page)
                val relative = if (height > 0) anchor.y / height else 0f
                return ViewPosition(anchor.page, relative, zoom, fit, mode)
            }
        }
        return ViewPosition(0, 0f, zoom, fit, mode)
    }

    /**
     * Editable only when the session has neither a primary nor a secondary copy, a layout is
     * loaded, its document is not locked, and the file name maps to DOCX or DOC.
     */
    override fun isEditable(): Boolean {
        val session = session
        val copy = session.primaryCopy as DocumentFile?
        if ((copy ?: session.secondaryCopy as DocumentFile?) == null) {
            val layout = currentLayout
            if (layout != null && !layout.document.isLocked()) {
                val format = FileFormat.fromFileName(file.name)
                if (format == FileFormat.DOCX || format == FileFormat.DOC) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Reposts caret and format state for an existing layout without raising caretRequest, so it
     * carries the same number as the last edit commit.
     */
    fun publishCaret(layout: PageRenderer2, changed: Boolean) {
        publishFormatState(layout)
        val caret = caretOffset
        val caretRect = layout.document.caretRect(caret)
        val text = layout.document.textAt(caret) ?: ""
        val composingStart = composition.a
        val composingEnd = composition.c()
        val request = caretRequest
        mainHandler.post(CaretUpdateTask(request, this, caret, caretRect, text, composingStart, composingEnd, changed))
    }

    override fun capabilities(): ViewerCapabilities = viewerCapabilities

    /**
     * Reads the formatting at the selection, or at the caret when nothing is selected, and posts
     * it to the main thread. It does nothing outside editing, and a failed query posts nothing.
     * Each field is null when FormatCodec marks slot n missing, and the field for slot n is read
     * from values[2n].
     */
    fun publishFormatState(layout: PageRenderer2) {
        if (!editMode && !editPending) return
        val bounds = selectionBounds()
        val start = bounds?.first ?: caretOffset
        val end = bounds?.second ?: caretOffset
        val format = runCatching { layout.document.formatAt(start, end) }.getOrNull() ?: return
        val values = format.first
        val fontName = format.second
        val hasSelection = bounds != null
        // The rule comes from values[32]. A value of 240 in values[34] gives exactly 12 under rule
        // 2, but a multiple of 2.4 under any rule other than 1 or 2.
        val lineSpacing = if (FormatCodec.isMissing(16, values)) {
            null
        } else {
            when (values[32]) {
                1 -> LineSpacing(LineSpacingRule.AT_LEAST, values[34] / 20f)
                2 -> LineSpacing(LineSpacingRule.EXACTLY, values[34] / 20f)
                else -> LineSpacing(LineSpacingRule.MULTIPLE, values[34] / 100f)
            }
        }
        val bold = if (FormatCodec.isMissing(0, values)) null else values[0] != 0
        val italic = if (FormatCodec.isMissing(1, values)) null else values[2] != 0
        // Unknown underline codes fall back to single.
        val underline = if (FormatCodec.isMissing(2, values)) {
            null
        } else {
            when (values[4]) {
                0 -> UnderlineStyle.NONE
                2 -> UnderlineStyle.WORDS
                3 -> UnderlineStyle.DOUBLE
                4, 20 -> UnderlineStyle.DOTTED
                5 -> UnderlineStyle.THICK
                6, 7, 8, 21, 22, 23, 25, 39 -> UnderlineStyle.DASHED
                9, 24, 43 -> UnderlineStyle.WAVY
                else -> UnderlineStyle.SINGLE
            }
        }
        val strikethrough = if (FormatCodec.isMissing(4, values)) null else values[8] != 0
        val doubleStrikethrough = if (FormatCodec.isMissing(5, values)) null else values[10] != 0
        // font size is stored in half points
        val fontSize = if (FormatCodec.isMissing(6, values)) null else values[12] / 2f
        val color = if (FormatCodec.isMissing(7, values)) null else values[14]
        // A highlight value of 0 is reported as no highlight.
        val highlight = if (FormatCodec.isMissing(8, values)) null else values[16].takeIf { it != 0 }
        val verticalAlign = if (FormatCodec.isMissing(9, values)) {
            null
        } else {
            val value = values[18]
            val entries = VerticalAlign.entries
            // An out-of-range index falls back to baseline rather than throwing; alignment and
            // list type below fall back to left and none in the same way.
            if (value >= 0 && value < entries.size) entries[value] else VerticalAlign.BASELINE
        }
        val alignment = if (FormatCodec.isMissing(10, values)) {
            null
        } else {
            val value = values[20]
            val entries = ParagraphAlignment.entries
            if (value >= 0 && value < entries.size) entries[value] else ParagraphAlignment.LEFT
        }
        val listType = if (FormatCodec.isMissing(18, values)) {
            null
        } else {
            val value = values[36]
            val entries = ListType.entries
            if (value >= 0 && value < entries.size) entries[value] else ListType.NONE
        }
        // Undo and redo availability are read directly, with no missing-slot check.
        val canUndo = values[43] != 0
        val canRedo = values[44] != 0
        var state = FormatState(
            bold, italic, underline, strikethrough, doubleStrikethrough, fontName, fontSize, color,
            highlight, verticalAlign, alignment, listType, lineSpacing, canUndo, canRedo, hasSelection,
        )
        // the pending typing style overrides what the document reports
        val style = typingStyle
        // Only character properties are overridden. Paragraph alignment, list type, spacing, undo
        // state and selection always come from the document, and clearHighlight reports no
        // highlight whatever the document says.
        if (style != null) {
            state = FormatState(
                style.bold ?: state.bold,
                style.italic ?: state.italic,
                style.underline ?: state.underline,
                style.strikethrough ?: state.strikethrough,
                style.doubleStrikethrough ?: state.doubleStrikethrough,
                style.fontName ?: state.fontName,
                style.fontSize ?: state.fontSize,
                style.color ?: state.color,
                if (style.clearHighlight) null else style.highlight ?: state.highlight,
                style.verticalAlign ?: state.verticalAlign,
                state.alignment,
                state.listType,
                state.lineSpacing,
                state.canUndo,
                state.canRedo,
                state.hasSelection,
            )
        }
        mainHandler.post(ViewerDispatchTask(13, this, state))
    }

    /**
     * In reflow the tracked reading page is used. Otherwise it is the view's page, or the
     * requested page before a view exists.
     */
    override fun readingPage(): Int {
        if (isReflowActive()) {
            return readingTracker.number
        }
        return pageView?.currentPage ?: requestedPage
    }

    /**
     * Queues an edit action on the document thread only while editing. The result is that of
     * Handler.post, or false when not editing or when the thread is closed.
     */
    fun postEdit(action: Function1<*, *>): Boolean {
        if (editMode) {
            val handler = documentHandler
            if (handler != null) {
                return handler.post(ViewerDispatchTask(14, this, action))
            }
        }
        return false
    }

    override fun isMatchCase(): Boolean = matchCase

    /**
     * Maps the visible anchor, a page plus a y on it, to a reflow offset. It walks the map's
     * blocks in order, skipping those with a negative start; the first block on the anchor's page
     * whose bottom is below y contains the anchor. Returns -1 when there is no view, layout,
     * anchor or map, or when the map has no usable block.
     */
    fun reflowOffset(): Long {
        val view = pageView ?: return -1L
        val layout = activeLayout ?: return -1L
        val anchor = view.visibleAnchor(false) ?: return -1L
        val map = layout.reflowMap()
        if (map != null) {
            val page = anchor.first
            val y = anchor.second
            val height = layout.pageHeight(anchor.first)
            val bottoms = map.bottoms
            val pages = map.pages
            var previous = -1
            for (i in pages.indices) {
                val start = map.startOffsets[i]
                if (start >= 0L) {
                    val blockPage = pages[i]
                    // Reaching a later page means y fell in the gap after the last block of its
                    // page.
                    if (blockPage > page) {
                        // pick the nearer of the last block on this page and the first on the next
                        if (previous >= 0 && pages[previous] == page && height > 0) {
                            val previousBottom = bottoms[previous].toFloat()
                            // With a page height of 1200, y 1100, a previous bottom of 1000 and a
                            // next top of 50, the distances are 100 and 150, so the end of the
                            // earlier block wins.
                            if (y - previousBottom < height - y + map.tops[i]) {
                                return map.offsetIn(previousBottom, previous, -1)
                            }
                        }
                        return start
                    }
                    if (blockPage == page && bottoms[i] > y) {
                        return map.offsetIn(y, i, previous)
                    }
                    previous = i
                }
            }
            // An anchor below every block maps to the end of the last one.
            if (previous >= 0) {
                return map.offsetIn(bottoms[previous].toFloat(), previous, -1)
            }
        }
        return -1L
    }

    override fun fitMode(): FitMode =
        pageView?.fitState ?: (session.options as OfficeViewOptions).defaultFit

    override fun hasUnsavedChanges(): Boolean = editRevision != savedRevision

    /**
     * Asks the document thread for a reflowed layout sized to the view. It stops unless reflow is
     * requested and not locked, a view, layout and thread exist, and the document is unlocked.
     * Before the view is measured it registers a one-time layout listener and returns.
     */
    fun requestReflow() {
        if (requestedMode != PageMode.REFLOW || reflowLocked) return
        val view = pageView ?: return
        val layout = currentLayout ?: return
        if (layout.document.isLocked()) return
        val handler = documentHandler ?: return
        val size = reflowSize(view)
        if (size == null) {
            // wait for the view to be measured
            if (!layoutListenerAdded) {
                layoutListenerAdded = true
                view.addOnLayoutChangeListener(ReflowLayoutListener(this, 0))
            }
            return
        }
        val reflow = reflowLayout
        // The width of the shown reflow and the width of the still-current pending request, each 0
        // when absent, decide the action.
        val currentWidth = if (reflow != null && activeLayout === reflow) reflow.document.layoutWidth() else 0
        val pendingWidth = if (reflowRequests > 0 && reflowGeneration == generation) reflowWidth else 0
        val width = size[0]
        // Same width as shown cancels any pending request by bumping generation, or else keeps
        // things as they are. Same width as pending keeps waiting, and any other width issues a
        // new request. With 500 shown, 480 pending and a view width of 500, the pending request is
        // cancelled.
        val decision = if (currentWidth == width) {
            if (pendingWidth > 0) ReflowDecision.CANCEL_PENDING else ReflowDecision.KEEP
        } else if (pendingWidth == width) {
            ReflowDecision.KEEP
        } else {
            ReflowDecision.ISSUE
        }
        when (decision) {
            ReflowDecision.KEEP -> Unit
            ReflowDecision.CANCEL_PENDING -> generation++
            ReflowDecision.ISSUE -> {
                // The new generation tags the request, so no earlier request matches anymore.
                val request = generation + 1
                generation = request
                reflowGeneration = request
                reflowWidth = size[0]
                if (reflowRequests++ == 0) {
                    host?.let { (it as PageHostImpl).setLoading(true) }
                }
                handler.post(BackgroundJob(this, layout, size, request, 9))
            }
        }
    }

    override val maxZoom: Float
        get() = pageView?.maxZoom ?: Float.MAX_VALUE

    /**
     * Releases on the document thread while it runs; otherwise releases directly on the calling
     * thread.
     */
    fun releaseLayout(layout: PageRenderer2) {
        val handler = documentHandler
        if (handler == null) {
            layout.release()
            return
        }
        val task = o_2(layout, 18)
        synchronized(pendingReleases) { pendingReleases.add(layout) }
        handler.post {
            synchronized(pendingReleases) { pendingReleases.remove(layout) }
            task.run()
        }
    }

    override val minZoom: Float
        get() = pageView?.minZoom ?: 0f

    /**
     * Runs one edit command on the layout's document. The typing style, when it applies, is passed
     * as the two parts returned by FormatCodec.encode; otherwise both are null.
     */
    fun executeEdit(layout: PageRenderer2, command: EditCommand): EditResult {
        // the typing style only applies to commands of kind 0 and 4
        val style = typingStyle?.takeIf { command.kind == 0 || command.kind == 4 }
        val encoded = style?.let { FormatCodec.encode(it) }
        return layout.document.execute(
            command.kind,
            command.start,
            command.end,
            command.text,
            encoded?.first,
            encoded?.second,
        )
    }

    override fun pageCount(): Int = (currentLayout?.pages ?: EMPTY_PAGES).number

    /**
     * Returns the range as ints only when it is non-empty and lies within 0 to Int.MAX_VALUE. A
     * range from 5 to 5 is empty and gives null.
     */
    fun selectionBounds(): Pair<Int, Int>? {
        val range = selectionRange ?: return null
        val end = range.end
        val start = range.start
        if (end <= start) return null
        if (start >= 0L && end <= Int.MAX_VALUE) {
            return Pair(start.toInt(), range.end.toInt())
        }
        return null
    }

    /**
     * Not ready while saving or while the loaded document reports not ready; with no layout at all
     * it counts as ready.
     */
    override fun isReady(): Boolean {
        if (saving) return false
        val layout = currentLayout
        if (layout != null && !layout.document.isReady()) {
            return false
        }
        return true
    }

    /**
     * Ignored outside edit mode. A null caret rectangle hides the caret and stops its blink;
     * otherwise the view draws the caret from the rectangle's values. An active input method gets
     * a collapsed selection at the caret plus the composing range.
     */
    fun updateCaret(caret: Int, caretRect: IntArray?, text: String, composingStart: Int, composingEnd: Int, scroll: Boolean) {
        if (!editMode) return
        surroundingText = text
        val view = pageView ?: return
        if (caretRect == null) {
            view.caretIndex = -1
            view.removeCallbacks(view.blinkTask)
            view.invalidate()
        } else {
            view.showCaret(caretRect[1], caretRect[2], caretRect[0], scroll, caretRect[4])
        }
        view.caretPosition = caret
        if (view.inputActive) {
            view.inputMethodManager()?.updateSelection(view, caret, caret, composingStart, composingEnd)
        }
    }

    override fun pageMode(): PageMode = requestedMode

    /**
     * Shows the top of the block that holds the offset, as a fraction of its page height; top 300
     * on a 1200-high page gives 0.25. Offsets outside the map are ignored.
     */
    fun scrollToOffset(offset: Long) {
        val layout = activeLayout ?: return
        val map = layout.reflowMap() ?: return
        val index = map.indexOf(offset)
        if (index < 0) return
        val page = map.pages[index]
        val height = layout.pageHeight(page)
        pageView?.showPage(if (height > 0) map.tops[index].toFloat() / height else 0f, page)
    }

    override fun documentName(): String = name

    companion object {
        /**
         * Shared empty table used when no layout is loaded, so page counts read 0.
         */
        val EMPTY_PAGES = PageTable(IntArray(0), 0, 5, IntArray(0))

        // top of the highest rectangle relative to the page height, or -1
        fun topRatio(layout: PageRenderer2, page: Int, hits: List<TextRect>): Float {
            // Hits with tops 300 and 120 on a page of height 1200 give 0.1. No hits, a page out of
            // range or a zero height give -1.
            if (hits.isNotEmpty() && page >= 0) {
                val pages = layout.pages
                if (page < pages.number) {
                    val height = (pages.payload as IntArray)[page]
                    if (height > 0) {
                        var top = Float.MAX_VALUE
                        for (hit in hits) {
                            if (hit.top < top) {
                                top = hit.top
                            }
                        }
                        return (top / height).coerceIn(0f, 1f)
                    }
                }
            }
            return -1f
        }

        /**
         * Builds the page table from the document's page sizes, truncating fractional sizes to
         * ints.
         */
        fun pageTable(document: OfficeDocument): PageTable {
            val count = document.pageCount()
            val widths = IntArray(count)
            val heights = IntArray(count)
            for (i in 0 until count) {
                val size = document.pageSize(i)
                widths[i] = size.width.toInt()
                heights[i] = size.height.toInt()
            }
            return PageTable(widths, count, 5, heights)
        }

        // a quarter of the heap, between 24 and 96 MB
        fun cacheBudget(): Int =
            (Runtime.getRuntime().maxMemory() / 4).coerceIn(25165824L, 100663296L).toInt()

        // reflow column width and minimum height in layout units, or null before the view is measured
        fun reflowSize(view: PageView): IntArray? {
            // The width minus non-negative padding, divided by layoutScale, gives the column
            // count. The height is the larger view side over the scale, and at least 64. A 1080 by
            // 1920 view with 40 padding on each side and a scale of 2 gives 500 columns and 960.
            val width = view.width
            val height = view.height
            val scale = view.layoutScale
            val paddingLeft = view.paddingLeft
            val paddingRight = view.paddingRight
            // A zero width, or a NaN or non-positive scale, means the view has not been measured
            // yet.
            if (width > 0 && !scale.isNaN() && scale > 0f) {
                val columns = ((width - maxOf(0, paddingLeft) - maxOf(0, paddingRight)) / scale).toInt()
                if (columns > 0) {
                    return intArrayOf(columns, maxOf(64, (maxOf(height, width) / scale).toInt()))
                }
            }
            return null
        }
    }
}
