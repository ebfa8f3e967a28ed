/*
 * A FrameLayout-based PDF editing view that sends page-level engine work through an EditQueue and
 * stored-annotation work through an AnnotationRepository, using coroutines launched on a shared
 * scope. Text-block actions such as edit, move and delete read the current markupHelper block,
 * clear the on-screen selection, then queue work for that block's page. Repository and exporter
 * calls run only when a repository exists and documentId is non-zero; otherwise callbacks get a
 * default such as false, an empty list or "[]". Tool state is split between activeTool and
 * liveTool, and toolModeState merges both into one snapshot.
 */
package com.lorvivo.editor.sdk

import android.graphics.RectF
import android.net.Uri
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import pdf.annotation.AnnotationGestures
import annotation.AnnotationLayer
import annotation.CommentTool
import annotation.DeleteOperation
import com.lorvivo.editor.sdk.EraseTool
import annotation.FitMode
import annotation.FormTool
import annotation.ImageTool
import annotation.LiveAnnotationTool
import pdf.annotation.Markup
import pdf.annotation.NoneTool
import pdf.annotation.NoteIcon
import com.lorvivo.editor.sdk.PdfTool
import annotation.RedactTool
import pdf.annotation.SearchController
import annotation.SignatureTool
import annotation.StampTool
import pdf.annotation.TextSelectionController
import com.lorvivo.editor.sdk.TextTool
import annotation.ToolModeState
import com.britevan.pdf_editor_lib.R
import com.pelveno.pdf_editor_lib.core.utils.StandardStamp
import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers
import com.lorvivo.editor.FontEntry
import com.lorvivo.editor.FontManager
import com.lorvivo.editor.InputSinkEditText
import com.lorvivo.editor.PdfPageView
import com.lorvivo.editor.data.AnnotationRepository
import com.lorvivo.editor.data.AnnotationType
import editor.ObjectSelection
import com.lorvivo.editor.sdk.PendingEdit
import editor.SaveTarget
import editor.SignModel
import com.lorvivo.editor.sdk.EditQueue
import app.actions2.PageSize
import export.AnnotationExporter
import java.io.File
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.AnnotationItem
import app.editor.input.LayoutResult

class PdfEditorView : FrameLayout {
    /**
     * Page-level engine work is queued here; a pageCount of zero is treated throughout the view as
     * no document being loaded.
     */
    private val editQueue = EditQueue()
    var activeTool: PdfTool = NoneTool
        private set
    private var liveTool: LiveAnnotationTool? = null
    /**
     * The same value is the fallback colour that toolModeState reports when no live tool is set.
     */
    private var annotationColor: Int = -2130711749
    var noteIcon: NoteIcon = NoteIcon.NOTE
        private set
    var stampType: StandardStamp = StandardStamp.APPROVED
        private set
    private var liveCommentMode: Boolean = false
    /**
     * Keyed by the result of typeIndexOf; addMarkupAnnotation accepts a type only when its entry
     * is exactly true, so a missing key counts as unavailable.
     */
    private val toolAvailability = HashMap<Int?, Boolean>()
    /**
     * Only the keys are read here: knownAnnotations walks them in ascending page order.
     */
    private val loadedPages = HashMap<Int, Any>()
    var allowClientSideAnnotations: Boolean = false
        private set
    var annotationsVisible: Boolean = true
        private set
    var clientSideAnnotations: Boolean = false
        private set
    /**
     * Holds link meta keys from addLinkAnnotation until the queued addLink completion removes
     * them.
     */
    private val pendingMetaKeys = HashSet<String>()
    private val scope: CoroutineScope
    /**
     * An empty id means no key: documentKey reports it as null and runWithExporter refuses to run.
     */
    internal var compatPdfId: String
        private set
    /**
     * Zero means no stored document, and every repository call in this view is skipped.
     */
    private var documentId: Long = 0L
    /**
     * Decided once per gesture on ACTION_DOWN and forced off as soon as a second pointer appears.
     */
    private var isAnnotationLive = false
    /**
     * Looked up by id on the first touch-down that reaches this check, then reused.
     */
    private var overlayView: View? = null
    var annotationToolbarEnabled: Boolean = false
        private set
    private val fontManager: FontManager
    var listener: PdfEditorListener? = null
        private set
    var currentPath: String? = null
        private set
    private var sourcePath: String? = null
    private var sourceUri: Uri? = null
    private var dirty: Boolean = false
    private var dirtyFlag: Boolean = false
    private var editMode: Boolean = false
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var linePreserve: Boolean = false
    private var paragraphOpen: Boolean = false
    var blockMoveEnabled: Boolean = false
        private set
    private var activeEdit: PendingEdit? = null
    private var markupHelper: LayoutResult? = null
    /**
     * Together with imePending, this limits flushImeText to one engine write at a time.
     */
    private var imeWriteInFlight: Boolean = false
    private var imePending: Boolean = false
    private var lastImeText: String? = null
    private var imeWriteCount: Int = 0
    internal var onViewportChanged: (() -> Unit)? = null
        private set
    private var objectSelection: ObjectSelection? = null
    private var exporter: AnnotationExporter? = null
    private val pageView: PdfPageView
    private val inputSink: InputSinkEditText
    private val actionBar: View
    private val annotToolbar: View
    private val searchController: SearchController
    private val annotationLayer: AnnotationLayer
    private val textSelection: TextSelectionController
    private val gestureDetector: GestureDetector

    fun deleteComment(pageIndex: Int, metaKey: String) {
        transformAnnotation(pageIndex, metaKey, DeleteOperation)
    }

    fun deleteSelectedAnnotation() {
        val layer = annotationLayer
        // The selection is cleared before the delete is requested, so the layer no longer points
        // at the annotation being removed.
        val selected = layer.selected ?: return
        layer.select(null)
        transformAnnotation(selected.pageIndex, selected.metaKey, DeleteOperation)
    }

    fun deleteSelection() {
        // The block is held in a local first, so the queued work still has its page and geometry
        // after the selection is cleared.
        val h = markupHelper ?: return
        dismissTextActions()
        clearSelection()
        val page = h.page
        editQueue.runOnPage(page) { deleteTextBlock(it, page, h) }
    }

    /**
     * Reports the repository result, or false at once when there is no repository or no document
     * id.
     */
    fun discardUnsavedAnnotations(cb: (Boolean) -> Unit) {
        val repository = getAnnotationRepository()
        val docId = documentId
        if (repository != null && docId != 0L) {
            scope.launch { cb(repository.discardUnsaved(docId)) }
            return
        }
        cb(false)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A gesture goes to the text-selection detector only if selection is on, no text edit is
        // open, a document is loaded, and the touch lands on the page view outside every toolbar,
        // search bar and action overlay.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            isAnnotationLive = textSelection.enabled &&
                activeEdit == null &&
                editQueue.pageCount != 0 &&
                isTouchInside(pageView, ev) &&
                !isTouchInside(annotToolbar, ev) &&
                !isTouchInside(findViewById<View>(R.id.pdf_search_bar), ev) &&
                !isTouchInside(actionBar, ev) &&
                (overlayView ?: findViewById<View>(R.id.pdf_text_actions).also { overlayView = it }).let { !isTouchInside(it, ev) }
        }
        // Multi-touch, such as a pinch, is left to the children for the rest of the gesture.
        if (ev.pointerCount > 1) {
            isAnnotationLive = false
        }
        if (isAnnotationLive) {
            // Exceptions from the detector are swallowed so the event still reaches the children
            // below.
            kotlin.runCatching { gestureDetector.onTouchEvent(ev) }
        }
        // Every event is dispatched to the children, whether or not the detector also saw it.
        return super.dispatchTouchEvent(ev)
    }

    fun documentAnnotations(cb: (List<AnnotationItem>) -> Unit) {
        val repository = getAnnotationRepository()
        val docId = documentId
        if (repository != null && docId != 0L) {
            scope.launch { cb(repository.annotationsFor(docId)) }
            return
        }
        cb(emptyList())
    }

    /**
     * Choosing the current live type again exits live mode, a different type switches the running
     * tool, and with no live tool a new one starts with annotationColor.
     */
    fun toggleLiveAnnotationMode(type: AnnotationType) {
        val live = liveTool
        if (live?.type == type) {
            exitLiveAnnotationMode()
            return
        }
        if (live != null) {
            changeLiveAnnotationType(type)
            return
        }
        enterLiveAnnotationMode(type, annotationColor)
    }

    fun editSelection() {
        val h = markupHelper ?: return
        dismissTextActions()
        clearSelection()
        val page = h.page
        val view = pageView
        // The block's stored position is converted to page coordinates before the queued open,
        // which receives -1 as its last argument.
        val px = view.convertX(h.x, page)
        val py = view.convertY(h.y, h.page)
        editQueue.runOnPage(page) { openTextBlockAt(it, page, px, py, -1) }
    }

    fun exitLiveAnnotationMode() {
        // Repeated calls are harmless: without a live tool nothing happens and no listener event
        // is sent.
        if (liveTool == null) return
        liveTool = null
        listener?.onExitLiveAnnotationMode()
        refreshAnnotationOverlay()
    }

    fun exitLiveCommentMode() {
        // Leaves comment mode even when only the tool is CommentTool, and resets that tool to
        // NoneTool.
        if (liveCommentMode || activeTool is CommentTool) {
            liveCommentMode = false
            if (activeTool is CommentTool) {
                applyTool(NoneTool, true)
            }
        }
    }

    // Places the text-actions bar above the selection, or below it when there is no room above.
    fun repositionTextActions() {
        val bar = actionBar
        if (bar.visibility == View.VISIBLE) {
            var rect: RectF? = null
            val view = pageView
            // An active object selection takes priority over a selected text block when choosing
            // the anchor rectangle.
            if (objectSelection != null) {
                val obj = view.activeObject
                if (obj != null) {
                    rect = view.objectBounds(view.activeObjectPage, obj)
                }
            }
            val block = markupHelper
            if (rect != null || block != null) {
                val width = bar.width.toFloat()
                val height = bar.height.toFloat()
                // A zero size means the bar has not been laid out yet, so the method posts itself
                // to run again after layout.
                if (!(width <= 0f) && !(height <= 0f)) {
                    val margin = resources.displayMetrics.density * 8f
                    val bounds = rect ?: view.pageRectToView(block!!.page, block.quads)
                    val above = bounds.top - height - margin
                    // Example: with bounds.top 50, bar height 40 and an 8dp margin at density 2
                    // (16px), above is -6, so the bar goes 16px below bounds.bottom.
                    val top = if (above < 0f) bounds.bottom + margin else above
                    // Both offsets are clamped so the bar stays inside the page view; max(0f, ...)
                    // keeps the range valid when the bar is wider or taller than the view.
                    bar.translationX = bounds.left.coerceIn(0f, max(0f, view.width - width))
                    bar.translationY = top.coerceIn(0f, max(0f, view.height - height))
                    return
                }
                bar.post { repositionTextActions() }
                return
            }
        }
    }

    fun findNext() {
        searchController.next()
    }

    fun findPrev() {
        searchController.previous()
    }

    fun showKeyboard() {
        // The hidden input field takes focus first, because the soft keyboard is requested for
        // that view.
        inputSink.also { if (!it.hasFocus()) it.requestFocus() }
            .let { view ->
                context.getSystemService(InputMethodManager::class.java)?.showSoftInput(
                    view,
                    InputMethodManager.SHOW_IMPLICIT,
                )
            }
    }

    fun gesturesFor(type: AnnotationType): AnnotationGestures {
        val spec = annotationLayer.gestureSpecFor(type, false)
        // The spec is fetched with false as its second argument and its flags are copied into the
        // public AnnotationGestures type.
        return AnnotationGestures(spec.canMove, spec.canResize, spec.canRotate, spec.canEditText, spec.canDelete, spec.canRecolor)
    }

    val availableFonts: List<FontEntry>
        get() = fontManager.fonts

    /**
     * Points-to-pixels ratio with zoom removed; for example, 6 px per point at zoom 2 gives 3. A
     * non-positive zoom returns 0 to avoid dividing by it.
     */
    val basePxPerPoint: Float
        get() {
            val view = pageView
            val currentZoom = view.currentZoom
            if (currentZoom > 0f) {
                return view.pxPerPoint() / currentZoom
            }
            return 0f
        }

    val currentPage: Int
        get() = pageView.currentPage()

    val documentFitsView: Boolean
        get() = pageView.documentFitsViewport

    /**
     * Empty ids are reported as null, so callers never receive an empty key.
     */
    val documentKey: String?
        get() {
            val key = compatPdfId
            if (key.length > 0) {
                return key
            }
            return null
        }

    val fitMode: FitMode
        get() = pageView.fitMode

    val hasSelectedTextBlock: Boolean
        get() = markupHelper != null

    /**
     * True when either of the two dirty flags is set.
     */
    val hasUnsavedChanges: Boolean
        get() = dirty || dirtyFlag

    val liveAnnotationType: AnnotationType?
        get() = liveTool?.type

    val nightMode: Boolean
        get() = pageView.nightMode

    internal val onTapLink
        get() = pageView.onTapLink

    val pageCount: Int
        get() = editQueue.pageCount

    val pageSnapEnabled: Boolean
        get() = pageView.pageSnapEnabled

    val pageSpacingPx: Float
        get() = pageView.spacingPx

    /**
     * An empty JSON array is returned at once when no exporter can be built.
     */
    fun getPdfiumJsonFromDb(cb: (String) -> Unit) {
        val annotationExporter = annotationExporter()
        if (annotationExporter == null) {
            cb("[]")
            return
        }
        scope.launch { cb(annotationExporter.pdfiumJson()) }
    }

    val positionOffset: Float
        get() = pageView.documentPositionOffset

    val pxPerPoint: Float
        get() = pageView.pxPerPoint()

    val scrollEnabled: Boolean
        get() = pageView.scrollEnabled

    val sdkVersion: String
        get() = "1.0.92"

    val selectedText: String?
        get() {
            val selection = textSelection
            if (selection.hasSelection()) {
                return selection.selectedText
            }
            return null
        }

    /**
     * The current page is clamped into range; for example, with 5 pages and currentPage 7 the
     * model gets page 4. Returns null with no document.
     */
    val signModel: SignModel?
        get() {
            if (editQueue.pageCount == 0) {
                return null
            }
            return SignModel(currentPage.coerceIn(0, editQueue.pageCount - 1))
        }

    /**
     * A set liveTool takes precedence; otherwise activeTool is used as the live tool if it is one.
     * Text and paragraph modes exclude each other through the TextTool paragraph flag.
     */
    val toolModeState: ToolModeState
        get() {
            val tool = activeTool
            var live = liveTool
            if (live == null) {
                live = tool as? LiveAnnotationTool
            }
            val isText = tool is TextTool
            val textMode = isText && !(tool as TextTool).paragraph
            val paragraphMode = isText && (tool as TextTool).paragraph
            val imageMode = tool is ImageTool
            val signatureMode = tool is SignatureTool
            val formMode = tool is FormTool
            val commentMode = tool is CommentTool
            val stampMode = tool is StampTool
            val eraseMode = tool is EraseTool
            val redactMode = tool is RedactTool
            val liveMode = live != null
            val type = live?.type
            val color = live?.color ?: -2130711749
            return ToolModeState(
                textMode, paragraphMode, imageMode, signatureMode, formMode, commentMode,
                stampMode, eraseMode, redactMode, liveMode, type, color,
            )
        }

    val zoom: Float
        get() = pageView.currentZoom

    fun goToPage(pageIndex: Int): Boolean = pageView.goToPage(pageIndex)

    /**
     * The result is handed to showStoredAnnotations asynchronously; with no repository or document
     * id nothing is loaded.
     */
    fun loadPageAnnotations(pageIndex: Int) {
        val repository = getAnnotationRepository()
        if (repository != null) {
            val docId = documentId
            if (docId != 0L) {
                scope.launch { showStoredAnnotations(pageIndex, repository.annotationsOnPage(docId, pageIndex)) }
                return
            }
        }
    }

    // Loads stored annotations for the current page and its direct neighbours.
    fun loadNearbyPageAnnotations() {
        // Example: on page 0 of 3 pages, pages 0 and 1 load; in a one-page document only page 0
        // loads.
        val count = editQueue.pageCount
        if (count != 0) {
            val current = pageView.currentPage()
            val first = (current - 1).coerceAtLeast(0)
            val last = (current + 1).coerceAtMost(count - 1)
            for (pageIndex in first..last) {
                loadPageAnnotations(pageIndex)
            }
        }
    }

    fun isEditMode(): Boolean = editMode

    fun isEditing(): Boolean = activeEdit != null

    fun isInLiveAnnotationMode(): Boolean = liveTool != null

    fun isInLiveCommentMode(): Boolean = liveCommentMode

    fun isLinePreserve(): Boolean = linePreserve

    fun isParagraphOpen(): Boolean = paragraphOpen

    // Any destination other than the opened source is always written as a copy.
    fun resolveSaveTarget(requested: SaveTarget?, path: String?, uri: Uri?): SaveTarget {
        // With no known source at all, any destination counts as the source. Paths are compared in
        // canonical form, falling back to absolute form if canonicalising throws; URIs are
        // compared only when a path pair is not available.
        val source = sourcePath
        val srcUri = sourceUri
        val sameSource = if (source == null && srcUri == null) {
            true
        } else if (path != null && source != null) {
            val file = File(path)
            val sourceFile = File(source)
            val target = try {
                file.canonicalPath
            } catch (e: Throwable) {
                file.absolutePath
            }
            val original = try {
                sourceFile.canonicalPath
            } catch (e: Throwable) {
                sourceFile.absolutePath
            }
            target == original
        } else {
            if (uri != null && srcUri != null) uri == srcUri else false
        }
        if (!sameSource) {
            return SaveTarget.COPY
        }
        // For the source itself, the caller's choice wins, and the default is to overwrite the
        // source.
        return requested ?: SaveTarget.OVERWRITE_SOURCE
    }

    fun commitSavedAnnotations(target: SaveTarget) {
        // A save to a copy leaves the repository's saved state unchanged for this document.
        if (target != SaveTarget.COPY) {
            val repository = getAnnotationRepository()
            if (repository != null) {
                val docId = documentId
                if (docId != 0L) {
                    scope.launch { repository.markSaved(docId) }
                    return
                }
            }
        }
    }

    fun knownAnnotations(): List<AnnotationItem> {
        // Sorting the page keys returns annotations grouped in page order.
        val pages = loadedPages.keys.sorted()
        return pages.flatMapTo(ArrayList()) { annotationsOnPage(it) }
    }

    fun findAnnotation(pageIndex: Int, metaKey: String, cb: (AnnotationItem?) -> Unit) {
        val repository = getAnnotationRepository()
        if (repository != null) {
            val docId = documentId
            if (docId != 0L) {
                scope.launch { cb(repository.find(docId, pageIndex, metaKey)) }
                return
            }
        }
    }

    fun markAnnotationsAsServerSynced(metaKeys: List<String>, onDone: (Boolean) -> Unit) {
        val annotationExporter = annotationExporter()
        if (annotationExporter == null) {
            onDone(false)
            return
        }
        scope.launch { onDone(annotationExporter.markServerSynced(metaKeys)) }
    }

    fun moveSelection(dx: Float, dy: Float) {
        // Nothing happens unless block moving is enabled, the offset is non-zero and a text block
        // is selected.
        if (blockMoveEnabled && (dx != 0f || dy != 0f)) {
            val h = markupHelper
            if (h != null) {
                clearSelection()
                val page = h.page
                editQueue.runOnPage(page) { moveTextBlock(it, page, h, dx, dy) }
                return
            }
        }
    }

    /**
     * The action runs inside the coroutine with the exporter and compatPdfId; onDone gets false at
     * once if either is missing.
     */
    fun runWithExporter(action: (AnnotationExporter, String) -> Boolean, onDone: (Boolean) -> Unit) {
        val annotationExporter = annotationExporter()
        val key = compatPdfId
        if (annotationExporter != null && key.length != 0) {
            scope.launch { onDone(action(annotationExporter, key)) }
            return
        }
        onDone(false)
    }

    // Pushes the pending IME text to the engine; only one write is in flight at a time.
    fun flushImeText() {
        if (!imeWriteInFlight && imePending) {
            val session = activeEdit
            // Without an open edit or a laid-out view size, imePending stays true so a later call
            // can still write the text.
            if (session != null && viewWidth > 0 && viewHeight > 0) {
                imeWriteInFlight = true
                // imePending is cleared before the write, so only changes recorded after this
                // point request another flush.
                imePending = false
                val sink = inputSink
                val text = sink.text.toString()
                // selectionStart can be -1 when there is no selection; clamping turns that into 0
                // and caps it at the text length.
                val caret = sink.selectionStart.coerceIn(0, text.length)
                lastImeText = text
                imeWriteCount++
                if (Log.isLoggable("PdfIme", Log.VERBOSE)) {
                    Log.v("PdfIme", "pdf-write #$imeWriteCount len=${text.length} caret=$caret")
                }
                val width = viewWidth
                val height = viewHeight
                // The session captured here is handed back to onImeTextWritten together with the
                // engine result.
                editQueue.writeText(text, caret, width, height) { onImeTextWritten(session, it) }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is paired with unregisterLiveView in onDetachedFromWindow, which runs
        // before the superclass detaches.
        PdfEditor.registerLiveView(this)
        applyEditActionButtonStyle()
    }

    override fun onDetachedFromWindow() {
        PdfEditor.unregisterLiveView(this)
        super.onDetachedFromWindow()
    }

    fun openSearch() {
        searchController.open()
        refreshAnnotationOverlay()
    }

    fun addLinkAnnotation(pageIndex: Int, quads: FloatArray, url: String, color: Int) {
        val repository = getAnnotationRepository()
        // The repository supplies the meta key; without a repository a fallback key from
        // PdfViewHelpers is used instead.
        val metaKey = repository?.newMetaKey() ?: PdfViewHelpers.fallbackMetaKey("toString(...)")
        pendingMetaKeys.add(metaKey)
        val bounds = boundsOfQuads(quads) ?: return
        val view = pageView
        val widthPx = view.pageWidthPx(pageIndex)
        val heightPx = view.pageHeightPx(pageIndex)
        // The engine writes the link at the page's pixel size, and its completion removes the key
        // from pendingMetaKeys; the repository record is created next with the same key.
        editQueue.addLink(pageIndex, quads, url, metaKey, widthPx, heightPx) { pendingMetaKeys.remove(metaKey) }
        createAnnotation(pageIndex, metaKey, AnnotationType.LINK, color, bounds) { it.setLink(url, quads) }
    }

    fun annotationExporter(): AnnotationExporter? {
        val cached = exporter
        if (cached != null) {
            return cached
        }
        val repository = getAnnotationRepository() ?: return null
        // Built once and cached; documentId is read through the lambda each time, so the exporter
        // sees the current id.
        return AnnotationExporter(repository) { documentId }.also { exporter = it }
    }

    /**
     * Returns null for a page index outside the known page origins.
     */
    fun pageBoxPt(page: Int): PageSize? = editQueue.origins.getOrNull(page)

    fun addMarkupAnnotation(type: AnnotationType, pageIndex: Int, quads: FloatArray, text: String?, color: Int, metaKey: String?) {
        val index = typeIndexOf(type)
        // An unavailable type is reported through notifyError with a localized message, and
        // nothing is added.
        if (toolAvailability[index] != true) {
            val message = context.getString(R.string.pdf_tool_unavailable)
            notifyError("annotation-unsupported", message)
            return
        }
        // The quads are copied so later changes to the caller's array do not alter the stored
        // markup.
        val copy = quads.copyOf()
        addAnnotation(pageIndex, Markup(type, copy, color, text), metaKey)
    }
}
