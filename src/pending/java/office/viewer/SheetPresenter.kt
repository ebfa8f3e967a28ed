/*
 * Shows a spreadsheet inside the viewer and lets the user edit it. It builds a SheetView, runs
 * workbook loading and edit setup on a dedicated worker thread, and answers the host's page, zoom,
 * find, link and save requests from the view's state. Sheets act as pages, so page count, labels
 * and the current page all come from the workbook. Editing starts through computeFlag, which posts
 * a start task to the worker. After that, applyEdit and commitEdit call the native bridge while
 * holding the pager's lock, and refreshAfterEdit resets view caches and publishes the revision and
 * undo/redo state. attach must run first, because editing and saving depend on workerHandler.
 */
package office.viewer

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.View
import app.actions2.UiTask
import app.ads.AdsLoadState
import app.billing2.HostContext
import app.delegate.DelegateHolder
import app.dispatch.ActionDispatcher
import app.editor.CallbackAdapter
import app.files.coroutines.ItemFileBinding
import app.office.CellLinkType
import app.office.EditBlock
import app.office.EditStatus
import app.office.Feature
import app.office.FileAction
import app.office.LinkType
import app.office.OfficeFormatState
import app.office.OfficeLinkTap
import app.office.OfficeSheetLink
import app.office.OfficeSheetPager
import app.office.SheetQueryTask
import app.office.SheetView
import app.pdfwriter.PdfDocumentHandler
import app.theme.ColorUtils
import pdf.documentreader.pdfreader.documentviewer.R
import pdfreader.pdfviewer.officetool.officetools.nativebridge.SheetBridge
import java.io.File

class SheetPresenter(
    val hostEnv: HostContext,
) : DocumentViewBase() {

    /**
     * Built once in init from the host theme: hyperlink overlays are on only when the HYPERLINKS
     * feature is present, and text search and outline are always off.
     */
    val viewConfig: ViewerCapabilities
    val fileName: String
    val file: File
    /**
     * Cleared by detach. Every use goes through a safe call, so callbacks that arrive after detach
     * do nothing.
     */
    var host: ViewerCallback? = null
    var sheetView: SheetView? = null
    var loaded = false
    var workerThread: HandlerThread? = null
    var workerHandler: Handler? = null
    /**
     * Holds a position given before the workbook existed. The position getter hands it back until
     * the workbook is set.
     */
    var pendingPosition: OfficeViewerPosition? = null
    /**
     * Backs isChanged/setChanged and is copied into the view's findMatchCase when the view is
     * created.
     */
    var matchCase = false
    var contextRef: Context? = null
    /**
     * editing is true while edit mode is active. editPending is true from the moment the start
     * task is posted until edit mode begins. computeFlag uses both to avoid posting a second start
     * task.
     */
    var editing = false
    var editPending = false
    /**
     * revision is taken from the native stats in publishRevision. isPrintable reports true while
     * editing whenever it differs from savedRevision.
     */
    var revision = 0L
    var savedRevision = 0L
    var dirty = false

    init {
        val r = hostEnv.resolvedFile
        viewConfig = hostEnv.theme().copy(
            dualOverlays = hostEnv.hasFeature(Feature.HYPERLINKS),
            textSearch = false,
            outline = false,
        )
        fileName = r.displayName
        file = r.file
    }

    val mainHandler = Handler(Looper.getMainLooper())
    val fileBinding = ItemFileBinding(
        fileName,
        androidx.lifecycle.viewmodel.compose.a_2(this, 11),
        SheetCallback(this, 0),
        SheetSupplier(this, 0),
        SheetCallback(this, 1),
    )
    /**
     * A six-slot buffer whose size matches the stats array that publishRevision reads indices 0 to
     * 2 from.
     */
    val statsBuffer = LongArray(6)
    val pendingAction = androidx.viewpager.widget.a_2(this, 8)

    val spreadsheetExtensions: Set<String> = setOf(
        "xlsx", "xlsm", "xls", "xlsb", "ods", "csv", "tsv"
    )

    val encryptedLazy = lazy(SheetSupplier(this, 1))
    val changeListener = DelegateHolder(this, 16)
    val documentHandler = PdfDocumentHandler(this, 19)

    override val settings: ViewerCapabilities get() = viewConfig
    override val documentName: String get() = fileName

    /**
     * Shows progress and starts a private HandlerThread, then queues the initial task with the
     * password from view options. Saving and editing need the handler created here.
     */
    override fun attach(host: ViewerCallback) {
        this.host = host
        host.setProgressVisible(true)
        val thread = HandlerThread("office-sdk-sheet").also { it.start() }
        workerThread = thread
        val handler = Handler(thread.looper)
        workerHandler = handler
        val password = hostEnv.viewOptions.password
        handler.post(UiTask(19, this, password))
    }

    override fun detach() {
        host = null
    }

    /**
     * Keeps the context so showEditError can show a toast later. Night content is chosen per file
     * format category and the host's dark theme.
     */
    override fun createView(context: Context): View {
        contextRef = context
        return SheetView(context).also { v ->
            v.palette = ColorUtils.paletteFor(context)
            val opts = hostEnv.viewOptions
            v.scrollbarStyle = opts.scrollbar
            val format = hostEnv.resolvedFile.format
            v.nightContent = opts.isNightModeFor(format.category, hostEnv.darkTheme)
            v.listener = ActionDispatcher(this, 19)
            v.findMatchCase = matchCase
            sheetView = v
        }
    }

    /**
     * With SCROLLBAR absent, scrolling indicators are forced to DISABLED instead of the user's
     * style.
     */
    override fun applyAnnotations(parts: app.office.OfficeChromeParts) {
        val v = sheetView ?: return
        v.showSheetTabs = parts.contains(app.office.PartType.SHEET_TABS)
        v.scrollbarStyle = if (parts.contains(app.office.PartType.SCROLLBAR)) {
            hostEnv.viewOptions.scrollbar
        } else {
            app.office.OfficeScrollbarStyle.DISABLED
        }
    }

    /**
     * Resets the find state in the same way as an empty query in find: touchHelper.b becomes 0,
     * the selection words are emptied and the index is set to -1. Each reset is done under its own
     * lock.
     */
    override fun onFinish() {
        val v = sheetView ?: return
        synchronized(v.touchHelper) { v.touchHelper.b = 0 }
        synchronized(v.selectionState) {
            v.selectionState.words = SheetNavigator.EMPTY
            v.selectionState.index = -1
            v.selectionState.wrapped = false
        }
        v.invalidate()
    }

    /**
     * Zooms about the view's centre. For example, on a 1080x1920 view, the focus point is (540,
     * 960).
     */
    override fun setZoom(factor: Float) {
        val v = sheetView ?: return
        v.zoomAt(factor, v.width / 2f, v.height / 2f)
    }

    /**
     * Sheets have no page fit, so both fit modes reset the zoom to factor 1.
     */
    override fun fitWidth() {
        setZoom(1f)
    }

    override fun fitPage() {
        setZoom(1f)
    }

    override val totalPages: Int get() {
        val pager = sheetView?.workbook ?: return 0
        return pager.sheetCount
    }

    /**
     * Falls back to a 1-based number when the workbook is missing or the sheet name is empty. For
     * example, index 2 with no name gives "3".
     */
    override fun getPageLabel(index: Int): String {
        val pager = sheetView?.workbook
        return pager?.sheetName(index)?.takeIf { it.isNotEmpty() } ?: (index + 1).toString()
    }

    override val currentPage: Int get() = sheetView?.sheetIndex ?: 0
    override val currentZoom: Float get() = sheetView?.userZoom ?: 1f
    override val fitMode: FitMode get() = FitMode.FREE
    override val maxZoom: Float get() = sheetView?.maxUserZoom ?: Float.MAX_VALUE
    override val minZoom: Float get() = sheetView?.minUserZoom ?: 0f

    /**
     * Returns null without a view and the pending position while the workbook isn't loaded.
     * Otherwise it reports the sheet index, the zoom and the visible range's row and column in
     * continuous free-fit layout.
     */
    override val position: OfficeViewerPosition?
        get() {
            val v = sheetView ?: return null
            if (v.workbook == null) return pendingPosition
            val (row, col) = v.visibleRange
            return OfficeViewerPosition(
                index = v.sheetIndex,
                offset = 0f,
                scale = v.userZoom,
                fit = FitMode.FREE,
                layout = PageMode.CONTINUOUS,
                row = row,
                col = col,
            )
        }

    /**
     * A restore that arrives before loading is stored in pendingPosition. An out-of-range index
     * leaves the current sheet selected, but the remaining restore is still posted to the view.
     */
    override fun restorePosition(position: OfficeViewerPosition) {
        val v = sheetView ?: return
        val total = v.workbook?.sheetCount
        if (total == null) {
            pendingPosition = position
            return
        }
        val index = position.index
        if (index in 0 until total) v.setSheet(index)
        v.post(UiTask(20, position, v))
    }

    override fun onPageChanged(index: Int) {
        sheetView?.setSheet(index)
    }

    override fun onPageScrolled(viewId: Float, offset: Int) {}

    /**
     * For sheet references, this first jumps to the named sheet and cell when they resolve.
     * openLink is always called afterwards, whatever the link type.
     */
    override fun resolveLink() {
        val link = searchResults ?: return
        if (link.type == LinkType.SHEET_REFERENCE) {
            val v = sheetView
            val workbook = v?.workbook
            if (v != null && workbook != null) {
                val target = resolveAddress(link.address)
                if (target != null) {
                    var sheetIndex: Int? = null
                    for (i in 0 until workbook.sheetCount) {
                        if (workbook.sheetName(i) == target.sheet) { sheetIndex = i; break }
                    }
                    if (sheetIndex != null) {
                        v.setSheet(sheetIndex)
                        v.scrollToCell(target.row, target.column)
                    }
                }
            }
        }
        AdsLoadState.openLink(hostEnv.context, link)
    }

    /**
     * Every failure is sent back through reply as an IllegalStateException instead of being
     * thrown. The checks run in order: no parent folder, no view, no workbook, no worker, not
     * editing.
     */
    override fun saveCopy(out: File, reply: (Any?) -> Unit) {
        val parent = out.absoluteFile.parentFile
        if (parent == null) {
            reply(IllegalStateException("no folder for ${out.path}"))
            return
        }
        val action = FileAction(out, 2)
        val v = sheetView
        if (v == null) {
            reply(IllegalStateException("$fileName is closed"))
            return
        }
        val pager = v.workbook
        if (pager == null) {
            reply(IllegalStateException("$fileName is closed"))
            return
        }
        val handler = workerHandler
        if (handler == null) {
            reply(IllegalStateException("$fileName is closed"))
            return
        }
        if (!editing) {
            reply(IllegalStateException("$fileName is not being edited"))
            return
        }
        // Any cell edit still in progress is committed, and the revision is captured, before the
        // copy work is queued on the worker thread.
        v.commitEdit()
        val atRevision = revision
        handler.post(com.vungle.ads.k_2(this, parent, pager, action, atRevision, reply, 1))
    }

    /**
     * Replies with the text of the selected cell from the cached layout, or an empty string when
     * there is no view, no layout or no matching cell.
     */
    override fun loadText(reply: (Any?) -> Unit) {
        val v = sheetView
        if (v == null) {
            reply("")
            return
        }
        var content = ""
        val layout = v.cachedLayout
        if (layout != null) {
            val sel = v
            val row = sel.selectedRow
            val col = sel.selectedColumn
            val n = layout.cellCount
            var si = -1
            // For a cell inside a merged range, the cell entry whose format equals the merge index
            // is used.
            val merge = layout.findMergeAt(row, col)
            if (merge >= 0) {
                for (k in 0 until n) {
                    if (layout.getCellFormat(k) == merge) { si = k; break }
                }
            } else {
                // Otherwise the selection is converted to viewport-relative offsets. For example,
                // selectedRow 10 with viewportX 8 gives x = 2. Negative offsets lie outside the
                // cached viewport and match nothing.
                val x = row - layout.viewportX
                val y = col - layout.viewportY
                if (x >= 0 && y >= 0) {
                    for (k in 0 until n) {
                        // Cell records are 32 bytes long. The unsigned 16-bit value at byte 2 of
                        // each record is compared with y.
                        if (layout.getCellStyleId(k) == x &&
                            (layout.buffer.getShort(k * 32 + layout.cellsOffset + 2).toInt() and 0xffff) == y
                        ) { si = k; break }
                    }
                }
            }
            if (si >= 0) {
                val start = layout.getCellColumnIndex(si)
                val end = layout.getCellType(si)
                // start and end bound a slice of textBuffer. An empty slice, a reversed slice or
                // one past the end of the buffer leaves the content empty.
                if (end > start && end <= v.textBuffer.size) {
                    content = String(v.textBuffer, start, end - start)
                }
            }
        }
        reply(content)
    }

    override fun hasSelection(): Boolean = commitEdit(false)
    override fun requestRename(reply: (Any?) -> Unit) = replyFind(reply, navigate(-1))
    override fun requestDelete(reply: (Any?) -> Unit) = replyFind(reply, navigate(1))

    /**
     * Moves the find selection by pos while holding selectionState's lock, then applies and
     * redraws the resulting match. Returns null without a view.
     */
    private fun navigate(pos: Int): OfficeSheetFindResult? {
        val v = sheetView ?: return null
        val result = synchronized(v.selectionState) { v.selectionState.move(pos, wrapSearch) }
        v.applyPosition(result.match)
        v.invalidate()
        return result
    }

    /**
     * A blank query, or a query with no workbook, clears the find state and replies NONE.
     * Otherwise a new request id is taken from touchHelper.a and also stored in touchHelper.b.
     */
    override fun find(reply: (Any?) -> Unit, query: String) {
        val v = sheetView
        if (v == null) {
            reply(FindOutcome.EMPTY)
            return
        }
        val adapter = CallbackAdapter(4, reply)
        val pager = v.workbook
        val text = query.trim()
        if (pager != null && text.isNotEmpty()) {
            val requestId = synchronized(v.touchHelper) {
                val next = v.touchHelper.a + 1
                v.touchHelper.a = next
                v.touchHelper.b = next
                next
            }
            val sheetIndex = v.sheetIndex
            val row = v.selectedRow
            val col = v.selectedColumn
            val caseSensitive = v.findMatchCase
            // The find thread is created lazily on the first search and kept on the view, so later
            // searches reuse it.
            var handler = v.findHandler
            if (handler == null) {
                val thread = HandlerThread("office-sheet-find")
                thread.start()
                v.findThread = thread
                handler = Handler(thread.looper)
                v.findHandler = handler
            }
            handler.post(SheetQueryTask(pager, text, caseSensitive, v, requestId, sheetIndex, row, col, adapter))
            return
        }
        synchronized(v.touchHelper) { v.touchHelper.b = 0 }
        synchronized(v.selectionState) {
            v.selectionState.words = SheetNavigator.EMPTY
            v.selectionState.index = -1
            v.selectionState.wrapped = false
        }
        v.invalidate()
        adapter.invoke(OfficeSheetFindResult.NONE)
    }

    /**
     * Increments the view's generation and empties every picture and bitmap cache, including the
     * failed and requested sets.
     */
    override fun onPause() {
        val v = sheetView ?: return
        v.generation++
        v.failedPictures.clear()
        v.requestedPictures.clear()
        v.pictureCache.clear()
        v.bitmapCache.clear()
        v.sheetPictureCache.clear()
        v.pictureCacheByKey.clear()
        v.invalidate()
    }

    /**
     * Requires the HYPERLINKS feature and a loaded workbook. A getLink that throws counts as no
     * link.
     */
    override val searchResults: OfficeLinkTap?
        get() {
            if (!hostEnv.hasFeature(Feature.HYPERLINKS)) return null
            val v = sheetView ?: return null
            val workbook = v.workbook ?: return null
            val sheetIndex = v.sheetIndex
            val layout = v.cachedLayout
            val row = v.selectedRow
            val col = v.selectedColumn
            val cell: OfficeSheetLink? = runCatching { workbook.getLink(sheetIndex, row, col) }.getOrNull()
                ?: layout?.let { l ->
                    val mi = l.findMergeAt(row, col)
                    if (mi >= 0) {
                        val buf = l.buffer
                        val base = mi * 32 + l.mergesOffset
                        val topRow = buf.getInt(base)
                        val topCol = l.getMergeTop(mi)
                        if (topRow != row || topCol != col) {
                            runCatching { workbook.getLink(sheetIndex, topRow, topCol) }.getOrNull()
                        } else null
                    } else null
                }
            cell ?: return null
            val kind = when (cell.type) {
                CellLinkType.URL -> LinkType.URL
                CellLinkType.SHEET -> LinkType.SHEET_REFERENCE
                CellLinkType.EMAIL -> LinkType.EMAIL
                CellLinkType.FILE -> LinkType.FILE
            }
            return OfficeLinkTap(
                type = kind,
                address = cell.address,
                index = v.sheetIndex,
            )
        }

    override val shareTarget: OfficeShareTarget? get() = hostEnv.info()

    /**
     * Parses an address such as "#'Q''s'!$AB$12:C3". The leading #, the $ signs and everything
     * from ':' onward are dropped, and quotes around the sheet name are removed, with '' becoming
     * '. That gives sheet "Q's" and ref "AB12".
     */
    private fun resolveAddress(raw: String): CellTarget? {
        val text = raw.trim().removePrefix("#")
        val bang = text.indexOf('!')
        // Returns null when there is no '!' or the sheet name before it is empty.
        if (bang <= 0) return null
        var sheet = text.substring(0, bang)
        if (sheet.length >= 2 && sheet.startsWith('\'') && sheet.endsWith('\'')) {
            sheet = sheet.substring(1, sheet.length - 1).replace("''", "'")
        }
        val ref = text.substring(bang + 1).substringBefore(':').replace("$", "")
        var column = 0
        var index = 0
        val upper = ref.uppercase()
        // Letters are read in base 26. AB gives 1*26 + 2 = 28, so the result is column 27 and row
        // 11 after conversion to 0-based values. More than three letters, or none at all, is
        // rejected.
        while (index < upper.length && upper[index] in 'A'..'Z') {
            column = column * 26 + (upper[index] - 'A' + 1)
            index++
        }
        if (index == 0 || index > 3) return null
        val rowNumber = upper.substring(index).toIntOrNull()
        if (rowNumber == null || rowNumber < 1) return null
        return CellTarget(sheet, rowNumber - 1, column - 1)
    }

    /**
     * Returns true only when no EditBlock reason applies. The checks run in order: not open,
     * preview, extension outside spreadsheetExtensions, background workbook, encrypted. The
     * encrypted check runs last so the lazy value is computed only when it is needed.
     */
    override val isReadOnly: Boolean
        get() {
            val v = sheetView
            val workbook = v?.workbook
            val reason: EditBlock? = when {
                v == null || workbook == null -> EditBlock.NOT_OPEN
                hostEnv.preview != null -> EditBlock.PREVIEW
                else -> {
                    val extension = fileName.substringAfterLast('.', "").lowercase()
                    when {
                        extension !in spreadsheetExtensions -> EditBlock.FORMAT_NOT_EDITABLE
                        workbook.background -> EditBlock.TOO_LARGE
                        encryptedLazy.value as Boolean -> EditBlock.ENCRYPTED
                        else -> null
                    }
                }
            }
            return reason == null
        }

    /**
     * With enable false, this commits any open edit, leaves edit mode and refreshes the delegate,
     * always returning true. With enable true, it returns true at once if editing is active or
     * pending, and returns false when isReadOnly is false or nothing is loaded. Otherwise it marks
     * the edit pending, shows progress and posts the start task with the workbook.
     */
    override fun computeFlag(enable: Boolean): Boolean {
        val v = sheetView ?: return !enable
        if (!enable) {
            editPending = false
            if (editing) {
                v.commitEdit()
                editing = false
                v.editMode = false
                v.cellEditListener = null
                hostEnv.delegate.refresh()
                return true
            }
            return true
        }
        if (editing || editPending) return true
        if (!isReadOnly) return false
        val workbook = v.workbook ?: return false
        val handler = workerHandler ?: return false
        editPending = true
        host?.setProgressVisible(true)
        handler.post(UiTask(18, this, workbook))
        return true
    }

    override val isBusy: Boolean get() = editing
    override val isPrintable: Boolean get() = editing && revision != savedRevision
    override val isEditing: Boolean get() = commitEdit(true)

    override fun isChanged(): Boolean = matchCase
    override fun setChanged(enabled: Boolean) {
        matchCase = enabled
        sheetView?.findMatchCase = enabled
    }

    /**
     * A null result, meaning there is no view, is reported as FindOutcome.EMPTY.
     */
    private fun replyFind(reply: (Any?) -> Unit, result: OfficeSheetFindResult?) {
        if (result == null) reply(FindOutcome.EMPTY) else reply(com.bumptech.glide.d_2.N(result))
    }

    /**
     * Changes a cell only in edit mode. The sheet count is read before the edit so
     * refreshAfterEdit can detect added or removed sheets.
     */
    fun applyEdit(row: Int, column: Int, selRow: Int, selColumn: Int, value: String): EditStatus {
        val v = sheetView ?: return EditStatus.NOT_EDITING
        val pager = v.workbook ?: return EditStatus.NOT_EDITING
        if (!editing) return EditStatus.NOT_EDITING
        val count = pager.sheetCount
        val status = synchronized(pager) {
            val h = pager.nativeHandle
            // With no native handle, or when pager.dirty is false, the status code is 8. Unknown
            // codes map to FAILED, so a bridge code with no matching EditStatus never escapes.
            if (h != 0L && pager.dirty) {
                val code = SheetBridge.j(value, row, column, h, selRow, selColumn)
                // The pager is reloaded inside the lock after a successful bridge call, so other
                // code that locks the pager doesn't read it between the edit and the reload.
                if (code == 0) pager.reload()
                code
            } else {
                8
            }
        }
        val result = EditStatus.entries.find { it.code == status } ?: EditStatus.FAILED
        if (result == EditStatus.OK) refreshAfterEdit(v, pager, count)
        return result
    }

    fun refreshAfterEdit(v: SheetView, pager: OfficeSheetPager, previous: Int) {
        // An edit can remove sheets; keep the selected index in range.
        val active = v.workbook
        // For example, with index 2 and a sheet count that drops to 2, the index becomes 1. If the
        // count drops to 0, the index becomes 0.
        if (active != null && v.sheetIndex >= active.sheetCount) {
            v.sheetIndex = maxOf(0, active.sheetCount - 1)
        }
        // Cached layout and pictures describe the state before the edit, so they are dropped and
        // rebuilt on the next draw.
        v.cachedLayout = null
        v.cachedSheetIndex = -1
        v.pictureCache.clear()
        v.sheetPictureCache.clear()
        v.pictureCacheByKey.clear()
        v.updateSheetTabs()
        v.invalidate()
        val current = pager.sheetCount
        // The host page count is updated only when the sheet count changed, but the current page
        // is always sent.
        if (current != previous) host?.setPageCount(current)
        host?.setCurrentPage(v.sheetIndex)
        publishRevision()
    }

    /**
     * Stats are copied while the pager is locked, so revision and undo/redo flags come from one
     * consistent snapshot. Index 2 is the revision, 0 is canUndo and 1 is canRedo.
     */
    fun publishRevision() {
        val v = sheetView ?: return
        val pager = v.workbook ?: return
        val state = synchronized(pager) {
            val h = pager.nativeHandle
            if (h != 0L && pager.dirty && SheetBridge.p(h, pager.stats)) pager.stats.copyOf() else null
        }
        state ?: return
        revision = state[2]
        hostEnv.delegate.state = OfficeFormatState(
            canUndo = state[0] != 0L,
            canRedo = state[1] != 0L,
        )
    }

    /**
     * Ends inline cell editing and asks the bridge to commit, with applyInputs passed through. On
     * success it does a full refresh; otherwise it still republishes the revision and undo state.
     */
    fun commitEdit(applyInputs: Boolean): Boolean {
        val v = sheetView ?: return false
        val pager = v.workbook ?: return false
        if (!editing) return false
        var committed = false
        if (v.editing) {
            v.editing = false
            v.invalidate()
        }
        val count = pager.sheetCount
        synchronized(pager) {
            val h = pager.nativeHandle
            if (h != 0L && pager.dirty) {
                committed = SheetBridge.m(h, applyInputs)
                if (committed) pager.reload()
            }
        }
        if (committed) refreshAfterEdit(v, pager, count) else publishRevision()
        return committed
    }

    /**
     * OK and CHANGED show nothing. The toast is also skipped if createView never ran and no
     * context was kept.
     */
    fun showEditError(status: EditStatus) {
        val resId = when (status) {
            EditStatus.OK, EditStatus.CHANGED -> return
            EditStatus.TOO_LARGE -> R.string.office_sheet_too_large
            EditStatus.LAST_SHEET -> R.string.office_sheet_last_sheet
            EditStatus.DUPLICATE_NAME -> R.string.office_sheet_duplicate_name
            EditStatus.INVALID_NAME -> R.string.office_sheet_invalid_name
            EditStatus.FAILED, EditStatus.NOT_EDITING -> R.string.office_edit_not_possible
        }
        val c = contextRef ?: return
        android.widget.Toast.makeText(c, resId, android.widget.Toast.LENGTH_LONG).show()
    }

    /**
     * Queued worker tasks are removed before quitSafely, so the worker stops once any task already
     * running has finished. The view drops its workbook and layout before the reference is
     * cleared.
     */
    override fun onDestroy() {
        mainHandler.removeCallbacks(pendingAction)
        sheetView?.let { v ->
            v.resetState()
            v.workbook = null
            v.cachedLayout = null
            v.invalidate()
        }
        sheetView = null
        pendingPosition = null
        workerHandler?.removeCallbacksAndMessages(null)
        workerThread?.quitSafely()
        workerThread = null
        workerHandler = null
    }

}
