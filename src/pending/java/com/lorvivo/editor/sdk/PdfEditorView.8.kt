/*
 * Hosts a PDF page view with editing overlays: the layout is inflated into this frame and each
 * page-view, text-input and session event is routed to small handler objects built with this view
 * and an integer selector. Three overlay controllers (search hits, read-only selection,
 * annotations) are stacked on the page view. Public methods open a document from a path, Uri or
 * byte array, save it plainly or encrypted, switch to live markup, and mark annotations as synced.
 * Path and Uri opens run on a new thread, and saves go through runDocumentTask. The flags, sets
 * and maps held in public fields are the state these paths share.
 */
package com.lorvivo.editor.sdk

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import annotationcallbacks.AnnotationPageProvider
import com.hm.admanagerx.PdfOpenTask
import com.britevan.pdf_editor_lib.R
import com.lorvivo.editor.InputSinkEditText
import com.lorvivo.editor.PdfDocumentLoader
import com.lorvivo.editor.PdfPageView
import com.lorvivo.editor.data.AnnotationType
import app.editor.BackgroundActionTask
import app.editor.EditorActionHandler
import app.editor.EditorEventHandler
import app.editor.EditorViewCallback
import app.editor.EmptyFocusListener
import app.editor.PageRenderDispatcher
import app.editor.ResultDispatchTask
import editor.SaveOptions
import app.editor.SelectionHandler
import app.editor.StrokeSeekBarListener
import app.editor.TextChangeWatcher
import editor.TileRequestHandler
import app.editor.ToolbarClickListener
import editor.UriSaveTask
import app.editor.ViewActionHandler
import app.editor.ViewGestureListener
import app.editor.ViewResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import pagecallbacks.SearchPageProvider
import searchcallbacks.SearchHitListener
import app.actions2.PdfSession
import tools.AnnotationController
import tools.LiveMarkupTool
import pdf.annotation.NoneTool
import com.lorvivo.editor.sdk.PdfTool
import tools.SearchBarClickListener
import pdf.annotation.SearchController
import tools.SelectionController
import java.util.HashMap
import java.util.HashSet
import kotlin.concurrent.thread

class PdfEditorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    @JvmField
    var editing = false

    /**
     * Read once at the end of init to set session.editable; because it starts false, the session
     * begins editable.
     */
    @JvmField
    var readOnly = false

    @JvmField
    var modified = false

    @JvmField
    var lastTapTime = 0L

    @JvmField
    var listener: PdfEditorListener? = null

    @JvmField
    var documentUri: Uri? = null

    /**
     * Null until enterLiveAnnotationMode succeeds; the change from null to non-null is what
     * triggers the listener's enter callback.
     */
    @JvmField
    var liveAnnotation: LiveMarkupTool? = null

    /**
     * Copied into the page view once during init, while it still holds false.
     */
    @JvmField
    var blockMoveEnabled = false

    /**
     * The session's onChange and onEdit are hooked in init; save treats a documentHandle of 0 as
     * no open document.
     */
    @JvmField
    val session = PdfSession()

    @JvmField
    var actionButtonStyle = PdfEditActionButtonStyle.DEFAULT

    /**
     * Applied through applyTool near the end of init, so the starting tool is NoneTool.
     */
    @JvmField
    var currentTool: PdfTool = NoneTool

    /**
     * Overwritten with the caller's color each time enterLiveAnnotationMode accepts a type.
     */
    @JvmField
    var markupColor = 0x80FFEB3B.toInt()

    @JvmField
    var fontSize = 12.0f

    @JvmField
    val dirtyPages = HashSet<Int>()

    /**
     * SupervisorJob keeps one failed child from cancelling the others; Main.immediate runs a
     * launched block at once when already on the main thread instead of posting it.
     */
    @JvmField
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    @JvmField
    var fontName = ""

    @JvmField
    var boxActionsEnabled = true

    /**
     * Built from the app's assets.
     */
    @JvmField
    val documentLoader = PdfDocumentLoader(context.assets)

    /**
     * Bound to the main looper, so work started on the threads openPdf spawns can post back to the
     * UI thread through it.
     */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmField
    var resolvedFontId = -1

    @JvmField
    var showToolbar = true

    @JvmField
    var documentName = ""

    @JvmField
    val deletedIds = HashSet<Int>()

    @JvmField
    val pageState = HashMap<Int, Any>()

    @JvmField
    var caretColor = Color.BLACK

    @JvmField
    var pendingText = ""

    /**
     * This and the other view fields are assigned in init from the inflated layout; pageView must
     * be set before the controllers are built, since each takes it.
     */
    @JvmField
    val pageView: PdfPageView

    @JvmField
    val inputSink: InputSinkEditText

    @JvmField
    val actionBar: View

    @JvmField
    val editButton: AppCompatImageView

    @JvmField
    val deleteButton: AppCompatImageView

    @JvmField
    val doneButton: AppCompatImageView

    @JvmField
    val rotateButton: AppCompatImageView

    @JvmField
    val annotToolbar: View

    @JvmField
    val editControls: View

    @JvmField
    val drawToolsBar: View

    /**
     * The only view field typed as nullable.
     */
    @JvmField
    val bottomBar: View?

    @JvmField
    val colorPanel: View

    /**
     * Holds the view with the stroke row id.
     */
    @JvmField
    val moveHandle: View

    @JvmField
    val strokeSeekBar: SeekBar

    @JvmField
    val strokeValueLabel: TextView

    @JvmField
    val textStyleBar: View

    @JvmField
    val fontSeekBar: SeekBar

    @JvmField
    val fontValueLabel: TextView

    @JvmField
    val searchController: SearchController

    @JvmField
    val selectionController: SelectionController

    @JvmField
    val annotationController: AnnotationController

    /**
     * Assigned near the end of init, after applyTool has already run.
     */
    @JvmField
    val pageRequests: HashMap<Int, Any>

    @JvmField
    val gestureDetector: GestureDetector

    /**
     * Order matters: the layout has to be inflated before any findViewById, and pageView has to be
     * found before the controllers and callbacks that take it.
     */
    init {
        // With attachToRoot set to true, the layout's children are added directly to this
        // FrameLayout, so findViewById on this view reaches them.
        LayoutInflater.from(context).inflate(R.layout.pdf_editor_view, this, true)

        pageView = findViewById(R.id.pdf_page_view)
        inputSink = findViewById(R.id.pdf_input_sink)
        actionBar = findViewById(R.id.pdf_box_actions)
        editButton = findViewById(R.id.pdf_btn_edit)
        deleteButton = findViewById(R.id.pdf_btn_delete)
        doneButton = findViewById(R.id.pdf_btn_done)
        rotateButton = findViewById(R.id.pdf_btn_rotate)

        // All four action buttons share one listener type, told apart only by the integer passed
        // with this view.
        editButton.setOnClickListener(ToolbarClickListener(this, 0))
        deleteButton.setOnClickListener(ToolbarClickListener(this, 1))
        rotateButton.setOnClickListener(ToolbarClickListener(this, 2))
        doneButton.setOnClickListener(ToolbarClickListener(this, 3))

        annotToolbar = findViewById(R.id.pdf_annot_toolbar)
        editControls = findViewById(R.id.pdf_annot_text_tools)

        drawToolsBar = findViewById(R.id.pdf_annot_draw_tools)

        bottomBar = findViewById(R.id.pdf_annot_live_types)
        colorPanel = findViewById(R.id.pdf_annot_draw_style_bar)

        // Toolbar rows.
        moveHandle = findViewById(R.id.pdf_annot_stroke_row)
        strokeSeekBar = findViewById(R.id.pdf_annot_stroke)
        strokeValueLabel = findViewById(R.id.pdf_annot_stroke_value)
        textStyleBar = findViewById(R.id.pdf_annot_text_style_bar)
        fontSeekBar = findViewById(R.id.pdf_annot_font)
        fontValueLabel = findViewById(R.id.pdf_annot_font_value)

        // Overlay controllers: search highlights, read-only selection, and annotation/text-style interaction.
        searchController = SearchController(pageView, SearchPageProvider(this, 10), SearchHitListener(this, 10))
        // Built with pageView and two handlers; it is added as an overlay layer after the search
        // overlay and before the annotation controller.
        selectionController = SelectionController(pageView, ViewActionHandler(this, 2), SelectionCallbacks(this))
        annotationController = AnnotationController(
            pageView,
            AnnotationPageProvider(this, 13),
            AnnotationCallbacks(this),
            this,
            ViewActionHandler(this, 3)
        )

        // The default color is applied only when no background came from XML or a style.
        if (background == null) {
            setBackgroundColor(0xFFF8F9FB.toInt())
        }

        // The page view asks for bitmaps, thumbnails, tiles, paragraphs and images through these
        // callbacks, and reports cancels and releases through them too.
        pageView.setOnNeedPageBitmap(PageRenderDispatcher(this, 5))
        pageView.setOnNeedPageThumbnail(PageRenderDispatcher(this, 0))
        pageView.setOnCancelPageThumbnail(EditorEventHandler(this, 1))
        pageView.setOnReleasePageBitmap(EditorEventHandler(this, 2))
        pageView.setOnNeedPageTile(TileRequestHandler(this))
        pageView.setOnCancelTiles(ViewActionHandler(this, 1))
        pageView.setOnNeedPageParagraphs(EditorEventHandler(this, 3))
        pageView.setOnNeedPageImages(EditorEventHandler(this, 4))

        // Image selection, move, resize, rotate and delete events from the page view.
        pageView.setOnImageSelected(SelectionHandler(this, 4))
        pageView.setOnImageMoved(EditorViewCallback(this, 2))
        pageView.setOnImageResized(PageRenderDispatcher(this, 6))
        pageView.setOnImageRotate(SelectionHandler(this, 8))
        pageView.setOnImageDelete(SelectionHandler(this, 9))

        pageView.setOnLayoutReady(ViewActionHandler(this, 25))
        pageView.setOnViewportChanged(ViewActionHandler(this, 26))

        // Paragraph selection, paragraph taps and taps outside any paragraph.
        pageView.setOnSelectParagraph(EditorViewCallback(this, 0))
        pageView.setOnTapParagraph(EditorViewCallback(this, 1))
        pageView.setOnTapOutside(ViewActionHandler(this, 0))

        // Caret, word-selection and drag-handle events, plus block moves.
        pageView.setOnCaretTap(SelectionHandler(this, 0))
        pageView.setOnSelectWord(SelectionHandler(this, 1))
        pageView.setOnSelectionHandleDrag(PageRenderDispatcher(this, 1))
        pageView.setOnCaretHandleDrag(SelectionHandler(this, 2))
        pageView.setOnMoveBlock(PageRenderDispatcher(this, 2))

        // Box drag state changes, and the page view's queries for the limits of a box move.
        pageView.setOnBoxDragStateChanged(EditorEventHandler(this, 0))
        pageView.setOnNeedBoxMoveLimits(SelectionHandler(this, 3))

        pageView.setBlockMoveEnabled(blockMoveEnabled)

        // The session reports changes and edits back to this view through these two handlers.
        session.onChange = EditorEventHandler(this, 9)
        session.onEdit = PageRenderDispatcher(this, 3)

        // The hidden input field carries the keyboard: editor actions, text changes, composing
        // updates, commits and selection moves are all forwarded.
        inputSink.setOnEditorActionListener(EditorActionHandler(this, 0))
        inputSink.setOnFocusChangeListener(EmptyFocusListener())
        inputSink.addTextChangedListener(TextChangeWatcher(this, 0))
        inputSink.setOnComposingChanged(SelectionHandler(this, 6))
        inputSink.setOnCompositionCommitted(ViewActionHandler(this, 24))
        inputSink.setOnSelectionMoved(SelectionHandler(this, 7))

        // The search controller gets its panel, find field, counter, toggles and arrows wired here.
        val searchBar: View = findViewById(R.id.pdf_search_bar)
        // Every child is looked up inside searchBar, so the ids only need to be unique within that
        // bar.
        val search = searchController
        search.bar = searchBar
        search.searchField = searchBar.findViewById(R.id.pdf_search_field)
        search.counter = searchBar.findViewById(R.id.pdf_search_counter)
        search.caseToggle = searchBar.findViewById(R.id.pdf_search_toggle_case)
        search.wordToggle = searchBar.findViewById(R.id.pdf_search_toggle_word)
        search.prevButton = searchBar.findViewById(R.id.pdf_search_prev)
        search.nextButton = searchBar.findViewById(R.id.pdf_search_next)
        // The safe calls mean a missing child just leaves that control unwired; nothing is thrown.
        search.searchField?.addTextChangedListener(TextChangeWatcher(search, 5))
        search.searchField?.setOnEditorActionListener(EditorActionHandler(search, 3))
        // The toggles show the controller's current matchCase and wholeWord values, not a fixed
        // default.
        search.caseToggle?.isSelected = search.matchCase
        search.wordToggle?.isSelected = search.wholeWord
        search.caseToggle?.setOnClickListener(SearchBarClickListener(0, search))
        search.wordToggle?.setOnClickListener(SearchBarClickListener(1, search))
        search.prevButton?.setOnClickListener(SearchBarClickListener(2, search))
        search.nextButton?.setOnClickListener(SearchBarClickListener(3, search))
        searchBar.findViewById<View>(R.id.pdf_search_close)
            ?.setOnClickListener(SearchBarClickListener(4, search))
        // Visibility comes from the controller's visible flag, and the counter is refreshed once
        // every field is set.
        searchBar.visibility = if (search.visible) View.VISIBLE else View.GONE
        search.updateCounter()

        // Layers are added in this order: search highlights, then selection, then annotations.
        pageView.addOverlayLayer(search.overlay)
        pageView.addOverlayLayer(selectionController)
        pageView.addOverlayLayer(annotationController)

        // Each tool button gets its own ViewActionHandler selector; several live-markup buttons
        // reuse low selector values.
        bindToolButton(R.id.pdf_tool_copy, ViewActionHandler(this, 4))
        bindToolButton(R.id.pdf_tool_highlight, ViewActionHandler(this, 15))
        bindToolButton(R.id.pdf_tool_underline, ViewActionHandler(this, 16))
        bindToolButton(R.id.pdf_tool_strikeout, ViewActionHandler(this, 17))
        bindToolButton(R.id.pdf_tool_squiggly, ViewActionHandler(this, 18))
        bindToolButton(R.id.pdf_tool_comment, ViewActionHandler(this, 19))
        bindToolButton(R.id.pdf_tool_link, ViewActionHandler(this, 20))
        bindToolButton(R.id.pdf_tool_live_annotation, ViewActionHandler(this, 21))
        bindToolButton(R.id.pdf_tool_live_highlight, ViewActionHandler(this, 22))
        bindToolButton(R.id.pdf_tool_live_underline, ViewActionHandler(this, 23))
        bindToolButton(R.id.pdf_tool_live_strikeout, ViewActionHandler(this, 5))
        bindToolButton(R.id.pdf_tool_live_squiggly, ViewActionHandler(this, 6))
        bindToolButton(R.id.pdf_tool_ink, ViewActionHandler(this, 7))
        bindToolButton(R.id.pdf_tool_line, ViewActionHandler(this, 8))
        bindToolButton(R.id.pdf_tool_polygon, ViewActionHandler(this, 9))
        bindToolButton(R.id.pdf_tool_freetext, ViewActionHandler(this, 10))
        bindToolButton(R.id.pdf_tool_note, ViewActionHandler(this, 11))
        bindToolButton(R.id.pdf_tool_stamp, ViewActionHandler(this, 12))
        bindToolButton(R.id.pdf_tool_sign, ViewActionHandler(this, 13))
        bindToolButton(R.id.pdf_tool_search, ViewActionHandler(this, 14))

        // Stroke color swatches (RGB).
        bindStrokeColor(R.id.pdf_color_stroke_black, 0x000000)
        // Five stroke swatches are bound here, while the text row below has only four, with no
        // yellow.
        bindStrokeColor(R.id.pdf_color_stroke_blue, 0x0066FF)
        bindStrokeColor(R.id.pdf_color_stroke_red, 0xFF0000)
        bindStrokeColor(R.id.pdf_color_stroke_green, 0x00AA00)
        bindStrokeColor(R.id.pdf_color_stroke_yellow, 0xFFFF00)

        // Text color swatches (RGB).
        bindTextColor(R.id.pdf_color_text_black, 0x000000)
        bindTextColor(R.id.pdf_color_text_blue, 0x0066FF)
        bindTextColor(R.id.pdf_color_text_red, 0xFF0000)
        bindTextColor(R.id.pdf_color_text_green, 0x00AA00)

        // The same listener type drives both seek bars: selector 0 for font size and 1 for stroke.
        fontSeekBar.setOnSeekBarChangeListener(StrokeSeekBarListener(this, 0))
        strokeSeekBar.setOnSeekBarChangeListener(StrokeSeekBarListener(this, 1))

        // Applies the starting tool without the behavior that a true flag would select.
        applyTool(currentTool, false)
        session.editable = !readOnly

        pageRequests = HashMap()
        // Created last in init; its listener receives this view with selector 0.
        gestureDetector = GestureDetector(context, ViewGestureListener(this, 0))
    }

    /**
     * Returns false and changes nothing when the type is not in AnnotationType.MARKUP. Otherwise
     * it stores the color, replaces the live tool, and calls refreshToolState. Calling it twice in
     * a row fires onEnterLiveAnnotationMode only once; the second call only swaps the tool and
     * color.
     */
    fun enterLiveAnnotationMode(type: AnnotationType, color: Int): Boolean {
        if (!AnnotationType.MARKUP.contains(type)) {
            return false
        }
        markupColor = color
        // Captured before the overwrite, so the listener is told only on the first entry into live
        // mode.
        val previous = liveAnnotation
        liveAnnotation = LiveMarkupTool(type, color, true)
        if (previous == null) {
            listener?.onEnterLiveAnnotationMode()
        }
        refreshToolState()
        return true
    }

    /**
     * With no annotation store, onDone(false) runs at once on the caller's thread. Otherwise a
     * ResultDispatchTask with the store is launched on the main-thread scope, and it owns calling
     * onDone.
     */
    fun markAnnotationsAsServerSynced(onDone: (Boolean) -> Unit) {
        val store = currentAnnotationStore()
        if (store == null) {
            onDone(false)
            return
        }
        scope.launch(block = ResultDispatchTask(onDone, store, null, 1))
    }

    @JvmOverloads
    fun saveEncrypted(
        path: String,
        userPassword: String,
        ownerPassword: String?,
        permissions: Int,
        cb: (Boolean) -> Unit = {}
    ) {
        // An empty user password is rejected before any document work starts.
        if (userPassword.isEmpty()) {
            cb(false)
            return
        }
        runDocumentTask(BackgroundActionTask(this, cb, userPassword, ownerPassword, permissions, path, 1))
    }

    // Opens on a worker thread.
    @JvmOverloads
    fun openPdf(path: String, password: String? = null, cb: (Boolean) -> Unit = {}) {
        thread(block = PdfOpenTask(path, this, cb, password, 2))
    }

    /**
     * Lets callers pass cb as the second positional argument without naming a password, which is
     * null here.
     */
    fun openPdf(path: String, cb: (Boolean) -> Unit) {
        openPdf(path, null, cb)
    }

    @JvmOverloads
    fun openPdfInEditMode(path: String, password: String? = null, cb: (Boolean) -> Unit = {}) {
        openPdf(path, password, ViewResultCallback(this, cb, 1))
    }

    fun openPdfInEditMode(path: String, cb: (Boolean) -> Unit) {
        openPdfInEditMode(path, null, cb)
    }

    /**
     * Delegates with null options.
     */
    fun save(path: String, cb: (Boolean) -> Unit) {
        save(path, null, cb)
    }

    /**
     * With no open document, the error is reported through reportError with cb and nothing is
     * queued. Otherwise the options are resolved against the Uri, the selection is cleared, and
     * the UriSaveTask runs through runDocumentTask.
     */
    fun save(uri: Uri, options: SaveOptions?, cb: (Boolean) -> Unit) {
        if (session.documentHandle == 0L) {
            reportError("no-document", "No document is open", cb)
            return
        }
        val resolvedOptions = resolveSaveOptions(options, null, uri)
        selectionController.clear()
        runDocumentTask(UriSaveTask(this, uri, resolvedOptions, cb, 0))
    }

    fun save(uri: Uri, cb: (Boolean) -> Unit) {
        save(uri, null, cb)
    }

    // Opens on a worker thread.
    @JvmOverloads
    fun openPdf(uri: Uri, password: String? = null, cb: (Boolean) -> Unit = {}) {
        // Same threading as the path form: the call returns at once, and PdfOpenTask reports
        // through cb.
        thread(block = PdfOpenTask(this, uri, cb, password, 3))
    }

    fun openPdf(uri: Uri, cb: (Boolean) -> Unit) {
        openPdf(uri, null, cb)
    }

    @JvmOverloads
    fun openPdfInEditMode(uri: Uri, password: String? = null, cb: (Boolean) -> Unit = {}) {
        openPdf(uri, password, ViewResultCallback(this, cb, 3))
    }

    fun openPdfInEditMode(uri: Uri, cb: (Boolean) -> Unit) {
        openPdfInEditMode(uri, null, cb)
    }

    /**
     * Unlike the path and Uri forms, no thread is started here; loadDocument is called directly on
     * the caller's thread.
     */
    @JvmOverloads
    fun openPdf(bytes: ByteArray, password: String? = null, cb: (Boolean) -> Unit = {}) {
        loadDocument(bytes, null, null, password, cb)
    }

    fun openPdf(bytes: ByteArray, cb: (Boolean) -> Unit) {
        openPdf(bytes, null, cb)
    }

    @JvmOverloads
    fun openPdfInEditMode(bytes: ByteArray, password: String? = null, cb: (Boolean) -> Unit = {}) {
        openPdf(bytes, password, ViewResultCallback(this, cb, 2))
    }

    fun openPdfInEditMode(bytes: ByteArray, cb: (Boolean) -> Unit) {
        openPdfInEditMode(bytes, null, cb)
    }

    /**
     * Does nothing unless there is a text selection, a non-null range and at least one full quad.
     * The quad array holds 2 values per point: for example, 16 values make two quads and pass the
     * check, while 6 fail it silently. Only range[0] is passed on, and the selection is cleared
     * only after the annotation has been added.
     */
    fun applyMarkupToSelection(type: AnnotationType, color: Int) {
        val selection = annotationController
        if (selection.hasTextSelection()) {
            val range = selection.getSelectionRange()
            if (range != null) {
                val quads = selection.selectionQuadsPt
                // A markup needs at least one quad (4 points).
                if (quads.size >= 8) {
                    addMarkupAnnotation(type, range[0], quads, selection.selectionText, color, "")
                    selection.clearSelection()
                }
            }
        }
    }
}
