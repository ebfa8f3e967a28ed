/*
 * Hosts a PdfEditorView inside a RelativeLayout and puts an older PDF-viewer API on top of it, so
 * that host code can drive the engine through familiar calls. Most methods forward straight to
 * `editor` or to the ToolModeTranslator, which owns tool selection. Engine calls that answer
 * through callbacks are wrapped in suspendCancellableCoroutine so a host can await them. The inner
 * Adapter receives engine events, updates the state kept here (authored subtypes, link cache,
 * pending comment callback, selection flag) and fans the events out to the host's listeners. Calls
 * with no engine counterpart throw through CompatSurface. Drawing is gated by licensing verdicts
 * that arrive while the view is attached.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PaintFlagsDrawFilter
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.net.Uri
import android.util.AttributeSet
import android.util.SizeF
import android.widget.RelativeLayout

import androidx.annotation.Keep

import com.pelveno.pdf_editor_lib.PDFEditor
import com.pelveno.pdf_editor_lib.compat.CompatMappings
import com.pelveno.pdf_editor_lib.compat.CompatRecords
import com.pelveno.pdf_editor_lib.compat.CompatSurface
import com.pelveno.pdf_editor_lib.compat.ToolModeTranslator
import com.pelveno.pdf_editor_lib.data.local.entity.AnnotationType as RefAnnotationType
import com.pelveno.pdf_editor_lib.data.remote.logger.LicenseGate
import com.pelveno.pdf_editor_lib.domain.model.AnnotationModel
import com.pelveno.pdf_editor_lib.domain.model.InkModel
import com.pelveno.pdf_editor_lib.domain.model.LinkModel
import com.pelveno.pdf_editor_lib.domain.model.LinkTapEvent
import com.pelveno.pdf_editor_lib.domain.model.PDFAnnotationData
import com.pelveno.pdf_editor_lib.domain.model.PagePart
import com.pelveno.pdf_editor_lib.domain.model.TextInsertAppearance
import com.pelveno.pdf_editor_lib.domain.model.TextInsertAppearanceMode
import com.pelveno.pdf_editor_lib.domain.model.relation.AnnotationWithInkRelationalModel
import com.pelveno.pdf_editor_lib.domain.model.relation.AnnotationWithLinkRelationalModel
import com.pelveno.pdf_editor_lib.domain.model.user.CommentItem
import com.pelveno.pdf_editor_lib.domain.model.user.InkItem
import com.pelveno.pdf_editor_lib.presentation.canvas.KeyboardInputCallback
import com.pelveno.pdf_editor_lib.presentation.canvas.KeyboardInputHelper
import com.pelveno.pdf_editor_lib.presentation.pdf_view.annotation.LinkActionListener
import com.pelveno.pdf_editor_lib.presentation.pdf_view.annotation.utils.Calculator
import com.pelveno.pdf_editor_lib.presentation.pdf_view.exception.PageRenderingException
import com.pelveno.pdf_editor_lib.presentation.pdf_view.link.LinkHandler
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.AnnotationLoadingListener
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.CommentIcons
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.FileAttachmentIcon
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.OnErrorListener
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.OnLoadCompleteListener
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.OnPageChangeListener
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.OnRenderListener
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.PDFEventListener
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.PasswordListener
import com.pelveno.pdf_editor_lib.presentation.pdf_view.listener.PasswordReason
import com.pelveno.pdf_editor_lib.presentation.pdf_view.metadata.PdfBookmarkInfo
import com.pelveno.pdf_editor_lib.presentation.pdf_view.metadata.PdfLinkInfo
import com.pelveno.pdf_editor_lib.presentation.pdf_view.metadata.PdfMetaInfo
import com.pelveno.pdf_editor_lib.presentation.pdf_view.pageorg.PdfPageTools
import com.pelveno.pdf_editor_lib.presentation.pdf_view.scroll.ScrollHandle
import com.pelveno.pdf_editor_lib.presentation.pdf_view.signature.PdfSignatureTools
import com.pelveno.pdf_editor_lib.presentation.pdf_view.util.FitPolicy
import com.pelveno.pdf_editor_lib.presentation.pdf_view.util.SnapEdge
import com.lorvivo.editor.FontEntry
import com.lorvivo.editor.FontSource
import com.lorvivo.editor.data.AnnotationType
import com.lorvivo.editor.sdk.PdfEditorListener
import com.lorvivo.editor.sdk.PdfEditorView
import com.lorvivo.editor.sdk.PdfResult

import java.io.File
import java.util.UUID

import kotlin.coroutines.resume
import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine


import pdf.annotation.FreeTextTool
import pdf.annotation.AnnotationStyle
import pdf.annotation.Ink as InkDraft
import pdf.annotation.InkStyle as InkTool
import pdf.annotation.LineTool
import pdf.annotation.MarkupStyle as MarkupTool
import pdf.annotation.NoneTool as NoTool
import pdf.annotation.NoteTap as NoteTool
import pdf.annotation.PolyStyle as PolygonTool
import pdf.annotation.Stamp as StampStyle
import pdf.annotation.StampTap as StampTool

@Keep
class PDFView(context: Context?, set: AttributeSet?) : RelativeLayout(context, set),
    Calculator, PdfLoadListener, PdfSaveOptionEventListener {

    /**
     * The back-end view.
     */
    @JvmField
    val editor: PdfEditorView

    /** Note-text callback waiting for the host's text from [saveComment] or [cancelComment]. */
    private var pendingComment: ((String?) -> Unit)? = null

    /**
     * The whole tool-mode surface behind the methods below.
     */
    private val toolModes: ToolModeTranslator

    /**
     * Property initializers and init blocks run in declaration order, so `editor` and `toolModes`
     * are assigned here before any later initializer or the second init block reads them.
     */
    init {
        // The constructor takes a nullable Context to match the XML inflation signature. A null
        // one fails here with IllegalStateException, before any child view is created.
        checkNotNull(context) { "PDFView requires a non-null Context; LayoutInflater always supplies one." }
        // The engine view is created in code rather than inflated. The second init block adds it
        // as the only child, filling this layout.
        editor = PdfEditorView(context)
        // The translator wraps this same editor instance, so every tool it enables or retunes acts
        // on the child that is actually shown.
        toolModes = ToolModeTranslator(editor)
    }

    /**
     * Per-object authored subtype (meta key -> our enum). The engine reports only the key when an
     * annotation is selected, so the subtype is recorded at creation for the selection callback.
     */
    private val authoredSubtypes = HashMap<String, RefAnnotationType?>()

    /** Simple flag to gate drawing vs. error surface */
    internal var letDraw = true

    /** Licensing verdicts switch drawing on and off. */
    private val licenseVerdictListener = LicenseGate.VerdictListener { denied ->
        val allow = !denied
        // Invalidates only when the verdict flips. Repeated identical verdicts cause no redraw; a
        // flip makes dispatchDraw either draw the children or raise the denial dialog.
        if (letDraw != allow) {
            letDraw = allow
            invalidate()
        }
    }

    /**
     * Runs after authoredSubtypes, letDraw and licenseVerdictListener are initialized, because it
     * sits below them in the class.
     */
    init {
        // -1 is MATCH_PARENT for both width and height, so the editor covers the whole layout.
        addView(editor, RelativeLayout.LayoutParams(-1, -1))
        // Adapter is an inner class. It reads this view's listener fields at the moment each event
        // fires, so listeners set after construction still receive later events.
        editor.setListener(Adapter())
        // Tool selection comes from this class's methods, not the bundled strip.
        editor.annotationToolbarEnabled = false
    }

    // ========================= UI CHROME ONLY ========================= //
    // These are read straight back from the UI-facing getters.

    private var minZoom = 1.0f
    /**
     * Returned by getMidZoom and written by setMidZoom. The editor's live zoom is read separately
     * from editor.zoom.
     */
    private var midZoom = 1.75f
    /**
     * Returned by getMaxZoom and written by setMaxZoom. setMinZoom throws instead of writing
     * minZoom.
     */
    private var maxZoom = 3.0f

    /**
     * Readable everywhere but writable only inside this module.
     */
    var pageFitPolicy: FitPolicy = FitPolicy.WIDTH
        internal set

    private var isSwipeVertical: Boolean = true
    private var isDoubleTapEnabled = true
    private var isAnnotationRendering = true
    private var isAntialiasing = true
    private var antialiasFilter = PaintFlagsDrawFilter(0, 3)
    private var i = 1

    /**
     * Built on first access with this view as its argument. Kotlin's default lazy is synchronized,
     * so concurrent first reads still create a single instance.
     */
    @get:JvmName("pageToolsValue")
    val pageTools: PdfPageTools by lazy { PdfPageTools(this) }

    /**
     * Same lazy construction as pageTools; getSignatureTools returns this instance.
     */
    @get:JvmName("signatureToolsValue")
    val signatureTools: PdfSignatureTools by lazy { PdfSignatureTools(this) }

    /**
     * Starts in MATCH_DOCUMENT mode. setTextInsertAppearance replaces it, and the bold, italic and
     * fill-colour methods rewrite it as a CUSTOM copy so later typing keeps the chosen style.
     */
    private var textInsertAppearance: TextInsertAppearance = TextInsertAppearance.MATCH_DOCUMENT

    /** Cached link info per page */
    private val linkCache = HashMap<Int, List<PdfLinkInfo>>()

    /** Rendering / navigation flags */
    private var isPageFlingEnabled = false

    private var isBestQuality = false

    private var spacingPx = 0
    private var isAutoSpacingEnabled = false

    private var isFitEachPage = false

    private var isInTextEditMode = false

    /**
     * Stored by attachCoroutineScope and returned nowhere in this class.
     */
    private var hostScope: CoroutineScope? = null

    private var accessibilityBridgeEnabled = false

    /**
     * setCacheManager and setRenderingHandler throw, so these two fields keep their null value and
     * their getters return null.
     */
    private var cacheManager: CacheManager? = null
    private var renderingHandler: RenderingHandler? = null
    private var keyboardInputHelper: KeyboardInputHelper? = null
    /**
     * The only helper here with a working setter: setScrollHandle replaces it and wires it to
     * editor viewport changes.
     */
    private var scrollHandle: ScrollHandle? = null
    private var nightMode = false
    private var currentPage = 0
    private var currentXOffset: Float = 0f
    private var currentYOffset: Float = 0f

    /**
     * Holds the licence-denial dialog so showAlertDialog never stacks a second copy and
     * onDetachedFromWindow can dismiss it.
     */
    private var alertDialog: AlertDialog? = null

    /**
     * reloadDocument reopens from these bytes when the editor has no file path, passing
     * pendingPassword in both cases. Being internal, they can be written from elsewhere in this
     * module.
     */
    internal var pendingBytes: ByteArray? = null
    internal var pendingPassword: String? = null

    private var annotationLoadingListener: AnnotationLoadingListener? = null
    private var linkActionListener: LinkActionListener? = null
    private var linkHandler: LinkHandler? = null
    private var passwordListener: PasswordListener? = null
    private var pdfEventListener: PDFEventListener? = null
    /**
     * Host collector that the Adapter consults first for free-text, link, note and attachment
     * input. If it is null, free-text, link and attachment requests return false, and note
     * requests fall back to saveComment / cancelComment.
     */
    private var pdfInputCollector: PdfEditorListener? = null
    /**
     * Internal callback slot written by onMergedAnnotationsJsonReady.
     */
    internal var mergedAnnotationsJsonListener: ((String) -> Unit)? = null
    internal var onErrorListener: OnErrorListener? = null
    internal var onLoadCompleteListener: OnLoadCompleteListener? = null
    internal var onPageChangeListener: OnPageChangeListener? = null
    internal var onRenderListener: OnRenderListener? = null

    /** The configurator's setter calls for the load state above. */
    fun setLetDraw(value: Boolean) { letDraw = value }
    fun setPendingBytes(value: ByteArray?) { pendingBytes = value }
    fun setPendingPassword(value: String?) { pendingPassword = value }
    fun setOnErrorListener(value: OnErrorListener?) { onErrorListener = value }
    fun setOnLoadCompleteListener(value: OnLoadCompleteListener?) { onLoadCompleteListener = value }
    fun setOnPageChangeListener(value: OnPageChangeListener?) { onPageChangeListener = value }
    fun setOnRenderListener(value: OnRenderListener?) { onRenderListener = value }

    /**
     * Invoked by the Adapter whenever the dirty flag changes or an edit opens or closes, so the
     * host can redraw its text-edit controls.
     */
    private var textEditChromeRefresh: (() -> Unit)? = null

    /** Whether the current text selection has already been reported as started. */
    private var textSelectionLive = false

    /**
     * Volatile so that a write from any thread is seen by the main-thread read in
     * onDetachedFromWindow. discardPendingTextEdits resets it to null.
     */
    @Volatile
    private var autoSavePath: String? = null

    // ========================= GETTERS/SETTERS (UI) ========================= //

    fun getAntialiasFilter(): PaintFlagsDrawFilter = antialiasFilter
    fun getMinZoom(): Float = minZoom
    fun getMidZoom(): Float = midZoom
    fun getMaxZoom(): Float = maxZoom
    fun getCurrentXOffset() = currentXOffset
    fun getCurrentYOffset() = currentYOffset
    fun isSwipeVertical() = isSwipeVertical
    fun isSwipeEnabled(): Boolean = editor.scrollEnabled
    fun isDoubleTapEnabled() = isDoubleTapEnabled
    fun isAntialiasing() = isAntialiasing
    fun getI(): Int = i
    fun isAnnotationRendering() = isAnnotationRendering
    fun isBestQuality() = isBestQuality
    fun doRenderDuringScale() = true
    /**
     * Computes 8 dp in pixels from the display density; spacingPx is not used. At density 2.75
     * this gives 8 × 2.75 = 22.0, which converts to 22.
     */
    fun getSpacingPx() = (resources.displayMetrics.density * 8.0f).toInt()
    fun isAutoSpacingEnabled() = isAutoSpacingEnabled
    fun isFitEachPage() = isFitEachPage
    /**
     * Internal, so only this module changes the flag that isFitEachPage reports.
     */
    internal fun setFitEachPage(isFitEachPage: Boolean) {
        this.isFitEachPage = isFitEachPage
    }
    fun isPageFlingEnabled() = isPageFlingEnabled
    fun getAccessibilityBridgeEnabled() = accessibilityBridgeEnabled
    fun getCacheManager(): CacheManager? = cacheManager
    fun getRenderingHandler(): RenderingHandler? = renderingHandler
    fun getKeyboardInputHelper(): KeyboardInputHelper? = keyboardInputHelper
    fun getScrollHandle(): ScrollHandle? = scrollHandle

    /**
     * Returns this view without storing anything. Page counts are always read from
     * editor.pageCount.
     */
    fun setTotalPdfPageCount(count: Int): PDFView = this

    /**
     * Hands the method name to CompatSurface.editingCore; the callback is not stored.
     */
    fun setKeyboardInputCallback(callback: KeyboardInputCallback) {
        CompatSurface.editingCore("PDFView.setKeyboardInputCallback")
    }

    /**
     * Throws whatever CompatSurface.unsupported builds, carrying the method name and the reason
     * text.
     */
    fun setCacheManager(manager: CacheManager?) {
        throw CompatSurface.unsupported("PDFView.cacheManager=",
            "there is no tile cache: this library renders whole pages")
    }

    fun setRenderingHandler(handler: RenderingHandler?) {
        throw CompatSurface.unsupported("PDFView.renderingHandler=", "there is no tiled render thread to replace")
    }

    fun setI(i: Int) {
        this.i = i
    }

    /**
     * Destroys the old handle's layout before replacing it. A non-null handle is laid out on this
     * view and then moved on every viewport change: it gets editor.positionOffset and a 1-based
     * page number, so editor page 0 shows as 1.
     */
    fun setScrollHandle(scrollHandle: ScrollHandle?) {
        // Remove old scroll handle
        this@PDFView.scrollHandle?.destroyLayout()

        this@PDFView.scrollHandle = scrollHandle

        // A null handle also clears onViewportChanged, so the editor stops calling into a handle
        // that was just destroyed.
        if (scrollHandle == null) {
            editor.onViewportChanged = null
            return
        }

        // Setup scroll handle
        scrollHandle.setupLayout(this@PDFView)

        // Listen to viewport changes to update scroll handle position
        editor.onViewportChanged = {
            scrollHandle.setScroll(editor.positionOffset)
            scrollHandle.setPageNum(editor.currentPage + 1)
        }
    }

    fun getTotalPage() = editor.pageCount

    fun setAccessibilityBridgeEnabled(enabled: Boolean) {
        throw CompatSurface.unsupported("PDFView.accessibilityBridgeEnabled=",
            "there is no virtual-view accessibility bridge here")
    }

    /**
     * Returns this view so the call can be chained.
     */
    fun attachCoroutineScope(scope: CoroutineScope): PDFView {
        hostScope = scope
        return this
    }

    // ===== Open flows (fromFile / fromBytes) =====

    fun fromFile(file: File, passwordProtected: Int = 0): PDFViewConfigurator =
        PDFViewConfigurator(this, PDFViewConfigurator.Source.FromFile(file))
    /**
     * Neither fromFile nor fromBytes opens anything themselves. They return a PDFViewConfigurator
     * holding the source, and the opening happens when the configurator runs.
     */
    fun fromBytes(bytes: ByteArray): PDFViewConfigurator =
        PDFViewConfigurator(this, PDFViewConfigurator.Source.FromBytes(bytes))

    /**
     * Always null: no metadata is read here.
     */
    fun getDocumentMeta(): PdfMetaInfo? = null

    /** Registered on attach so a licensing verdict always reaches this view. */
    public override fun onAttachedToWindow() {
        // The super call comes first so normal view attachment completes before licensing state is
        // applied.
        super.onAttachedToWindow()
        // Re-reads the global verdict on every attach, because the listener is removed on detach
        // and verdicts issued while detached never reach this view.
        letDraw = !PDFEditor.licensingDenied
        // From here until detach, each verdict goes through licenseVerdictListener, which flips
        // letDraw and invalidates.
        LicenseGate.addListener(licenseVerdictListener)
    }

    /** Remove on detach from window */
    public override fun onDetachedFromWindow() {
        // Save a changed edit session to the auto-save path before anything is closed.
        autoSavePath?.let { path ->
            if (editor.hasUnsavedChanges) editor.save(path) { /* no listener on teardown */ }
        }
        // The auto-save above runs first, while the editor and its document are still intact. Its
        // result callback does nothing. Removing the listener then stops LicenseGate from calling
        // into a detached view.
        LicenseGate.removeListener(licenseVerdictListener)
        // Dismisses a showing denial dialog so its window does not outlive the view, then drops
        // the reference.
        alertDialog?.takeIf { it.isShowing }?.dismiss()
        alertDialog = null
        super.onDetachedFromWindow()
    }

    /**
     * When letDraw is false the children are never drawn. showAlertDialog is called on every such
     * frame and relies on its own check so that only one dialog is shown.
     */
    public override fun dispatchDraw(canvas: Canvas) {
        if (!letDraw) { showAlertDialog(); return }
        super.dispatchDraw(canvas)
    }

    /**
     * Builds a non-cancelable dialog. The only way out is OK, which dismisses the dialog and, when
     * the context is an Activity, finishes it.
     */
    private fun showAlertDialog() {
        val current = alertDialog
        // dispatchDraw can run many times while drawing is denied; this early return keeps a
        // visible dialog from being created again.
        if (current != null && current.isShowing) return
        val dialog = AlertDialog.Builder(context)
            .setTitle("Access Denied")
            .setMessage("Unable to view PDF")
            .setPositiveButton("OK") { dialogInterface, _ ->
                dialogInterface.dismiss()
                // Leave the hosting screen once the denial is acknowledged.
                val activity = context as? Activity
                // Posting defers finish() until the click handler has returned. A context that is
                // not an Activity is left alone.
                if (activity != null) post { activity.finish() }
            }
            .setCancelable(false)
            .create()
        // Stored before show() so any later call, including ones from further draw passes, sees
        // the dialog.
        alertDialog = dialog
        dialog.show()
    }

    /**
     * Wraps editor.currentPath in a File, or returns null when the editor reports no path.
     */
    fun getFile() = editor.currentPath?.let(::File)

    fun setFile(file: File?) {
        throw CompatSurface.unsupported("PDFView.file=",
            "the open document is owned by the engine; use fromFile(...) to open another")
    }

    /**
     * Same value as isLiveAnnotationMode.
     */
    fun isInAnnotationMode() = toolModes.isLiveAnnotationMode

    /**
     * Both pagination queries return a single-element list holding the editor's current page,
     * never several visible pages.
     */
    fun getCurrentPagesPaginationIndexes(): List<Int> = listOf(editor.currentPage)
    fun getCurrentVisiblePaginationPageIndexes(): List<Int> = listOf(editor.currentPage)
    fun getCurrentPdfPage(): Int = editor.currentPage

    fun enableRenderDuringScale(enabled: Boolean) {}
    fun useBestQuality(enabled: Boolean) {}
    /**
     * Writes the same editor flag as setPageSnap, so page fling and page snap cannot be set
     * independently.
     */
    fun setPageFling(enabled: Boolean) { editor.pageSnapEnabled = enabled }
    fun updateMergeFailed() {}
    fun enableDoubleTap(enabled: Boolean) {}
    fun enableAntialiasing(enabled: Boolean) {}
    /**
     * Writes the editor's night-mode flag; isDarkModeEnabled reads that flag back.
     */
    fun setNightMode(nightMode: Boolean) { editor.nightMode = nightMode }
    fun getNightMode(): Boolean = editor.nightMode
    fun isDarkModeEnabled(): Boolean = editor.nightMode
    /**
     * Defined as the negation of editor.documentFitsView, so exactly one of pageFillsScreen and
     * documentFitsView is true.
     */
    fun pageFillsScreen(): Boolean = !editor.documentFitsView
    fun documentFitsView(): Boolean = editor.documentFitsView
    fun getPageCount(): Int = editor.pageCount
    fun getPageAtPositionOffset(positionOffset: Float): Int =
        throw CompatSurface.unsupported("PDFView.getPageAtPositionOffset", "there is no document-length offset")
    /**
     * Index of the last page, never below zero. Five pages give 4; zero pages give (0 - 1) coerced
     * to 0.
     */
    fun getPaginationEndPageIndex(): Int = (editor.pageCount - 1).coerceAtLeast(0)
    fun getPaginationStartPageIndex(): Int = 0
    fun getPageOffsets(): List<Float> =
        throw CompatSurface.unsupported("PDFView.getPageOffsets",
            "the page strip's scroll offsets are private to the page view")
    fun clearSearch() = editor.clearSearch()
    fun isPageSnap(): Boolean = editor.pageSnapEnabled
    fun getPdf(): PdfFile? = null
    /**
     * Both getPdfZoom and getZoom return the editor's live zoom.
     */
    fun getPdfZoom(): Float = editor.zoom
    /**
     * True for any zoom other than exactly 1f, including values below 1.
     */
    fun isZooming(): Boolean = editor.zoom != 1f
    /**
     * Only the page number reaches the editor. The animation, zoom-reset and horizontal-reset
     * flags do not change what happens, and the same holds for the two methods below.
     */
    fun jumpTo(page: Int, withAnimation: Boolean = false, resetZoom: Boolean = false, resetHorizontalScroll: Boolean = false) {
        editor.goToPage(page)
    }
    fun jumpToWithPaginationPageIndex(page: Int, withAnimation: Boolean = false, resetZoom: Boolean = false, resetHorizontalScroll: Boolean = false) {
        editor.goToPage(page)
    }
    fun showPage(page: Int, withAnimation: Boolean = false) {
        editor.goToPage(page)
    }
    fun loadPages() {}
    fun loadPageByOffset() {}
    fun loadEditRectsForVisiblePages() {}
    fun getScaleX(xOffset: Float): Float =
        throw CompatSurface.unsupported("PDFView.getScaleX(Float)",
            "it subtracts currentXOffset \u2014 the document pan, not the zoom \u2014 and this library has no document-length scroll offset to subtract")
    fun getScaleY(yOffset: Float): Float =
        throw CompatSurface.unsupported("PDFView.getScaleY(Float)",
            "it subtracts currentYOffset \u2014 the document pan, not the zoom \u2014 and this library has no document-length scroll offset to subtract")
    /**
     * A cache miss starts an asynchronous prefetch and returns an empty list at once. Once the
     * engine's callback fills linkCache, a later call for that page returns the real list.
     */
    fun getLinks(pageIndex: Int): List<PdfLinkInfo> = linkCache[pageIndex] ?: run {
        prefetchLinks(pageIndex)
        emptyList()
    }
    fun getTableOfContents(): List<PdfBookmarkInfo> = emptyList()
    /**
     * Converts the page box from points to base-scale pixels. A 612 × 792 pt page at
     * basePxPerPoint 2 becomes 1224 × 1584; an unknown page yields 0 × 0.
     */
    fun getPageSize(pageIndex: Int): SizeF {
        val size = editor.pageBoxPt(pageIndex) ?: return SizeF(0f, 0f)
        val basePx = editor.basePxPerPoint
        return SizeF(size.widthPt * basePx, size.heightPt * basePx)
    }
    fun setSwipeEnabled(enabled: Boolean) { editor.scrollEnabled = enabled }
    fun setPageSnap(enabled: Boolean) { editor.pageSnapEnabled = enabled }
    /**
     * Both overloads set the editor's position offset; moveHandle has no effect.
     */
    fun setPositionOffset(offset: Float) { editor.positionOffset = offset }
    fun setPositionOffset(offset: Float, moveHandle: Boolean) { editor.positionOffset = offset }
    fun isInCursorEditMode(): Boolean = editor.isEditing()
    fun setScrollingEnabled(enabled: Boolean) { editor.scrollEnabled = enabled }
    fun isTextEditModeActive(): Boolean = editor.isEditMode
    fun isInTextEditMode(): Boolean = editor.isEditMode
    fun getPositionOffset(): Float = editor.positionOffset
    fun getZoom(): Float = editor.zoom
    fun resetZoom() {
        throw CompatSurface.unsupported("PDFView.resetZoom", "zoom has no setter")
    }
    fun resetZoomAndXOffset() {
        throw CompatSurface.unsupported("PDFView.resetZoomAndXOffset", "zoom and offset have no setters")
    }
    fun resetZoomWithAnimation() {
        throw CompatSurface.unsupported("PDFView.resetZoomWithAnimation", "zoom has no setter")
    }
    fun zoomWithAnimation(centerX: Float, centerY: Float, scale: Float) {
        throw CompatSurface.unsupported("PDFView.zoomWithAnimation", "zoom has no setter")
    }
    fun zoomWithAnimation(scale: Float, onEnd: (() -> Unit)? = null) {
        throw CompatSurface.unsupported("PDFView.zoomWithAnimation", "zoom has no setter")
    }
    fun zoomTo(zoom: Float) {
        throw CompatSurface.unsupported("PDFView.zoomTo", "zoom is pinch-driven and has no setter")
    }
    fun zoomCenteredTo(zoom: Float, pivot: PointF) {
        throw CompatSurface.unsupported("PDFView.zoomCenteredTo", "zoom has no setter")
    }
    fun zoomCenteredRelativeTo(zoom: Float, pivot: PointF) {
        throw CompatSurface.unsupported("PDFView.zoomCenteredRelativeTo", "zoom has no setter")
    }
    /**
     * Page size to on-screen size at the current zoom: at zoom 2, 10 becomes 20.
     */
    fun toCurrentScale(size: Float): Float = editor.zoom * size
    /**
     * Inverse of toCurrentScale: at zoom 2, 20 becomes 10. A zoom of zero or less returns the size
     * unchanged instead of dividing by it.
     */
    fun toRealScale(size: Float): Float {
        val zoom = editor.zoom
        return if (zoom > 0f) size / zoom else size
    }
    fun findFocusPage(x: Float, y: Float): Int =
        throw CompatSurface.unsupported("PDFView.findFocusPage", "there is no continuous document scroll offset")
    /**
     * Always NONE, whatever page is asked about.
     */
    fun findSnapEdge(page: Int): SnapEdge = SnapEdge.NONE
    fun snapOffsetForPage(page: Int, edge: SnapEdge): Float =
        throw CompatSurface.unsupported("PDFView.snapOffsetForPage", "there is no snapping and no document offset")
    fun fitToWidth(page: Int) {
        throw CompatSurface.unsupported("PDFView.fitToWidth",
            "fit-width of the widest page is the only mode and it is always on")
    }
    fun moveTo(x: Float, y: Float, moveHandle: Boolean = true, withAnimation: Boolean = false, clampToBounds: Boolean = true) {
        throw CompatSurface.unsupported("PDFView.moveTo",
            "there is no continuous document scroll offset to move to")
    }
    fun scrollWithAnimation(page: Int) {
        throw CompatSurface.unsupported("PDFView.scrollWithAnimation", "there is no programmatic scroll here")
    }
    fun performPageSnap() {}
    fun pageByPageMode(enabled: Boolean) {}
    fun stopFling() {}
    fun selectedTextZoom(enabled: Boolean) {}
    /**
     * Both sizes come from this layout's own measured width and height, as floats.
     */
    fun viewHeightPx(): Float = height.toFloat()
    fun viewWidthPx(): Float = width.toFloat()

    fun cancelDrawingGestureForPinch() {}

    /**
     * Invalidates the whole editor; the log text is ignored. refreshPage and refreshPageRegion
     * below do the same for any page or rectangle.
     */
    fun redraw(log: String) {
        editor.invalidate()
    }

    fun refreshPage(page: Int) {
        editor.invalidate()
    }

    fun refreshPageRegion(page: Int, dirtyRectPage: RectF) {
        editor.invalidate()
    }

    /**
     * Empty body: drawing of page parts happens inside the editor.
     */
    fun drawPart(canvas: Canvas, part: PagePart, isThumbnail: Boolean = false) {}

    fun getEditorObstructedBottomInsetPx(): Int =
        throw CompatSurface.unsupported("PDFView.getEditorObstructedBottomInsetPx",
            "the keyboard inset is write-only here")

    /**
     * The inset is written straight to editor.keyboardInset. Its getter throws, so host code has
     * to keep its own copy if it needs the value.
     */
    fun setEditorObstructedInsets(bottomPx: Int) {
        editor.keyboardInset = bottomPx
    }

    fun setEditorObstructionRects(rects: List<Rect>) {
        throw CompatSurface.unsupported("PDFView.setEditorObstructionRects",
            "only a single bottom inset is honoured; call setEditorObstructedInsets(bottomPx)")
    }

    fun getImeBottomScrollSlackPx(): Float =
        throw CompatSurface.unsupported("PDFView.getImeBottomScrollSlackPx", "there is no IME scroll-slack knob")

    fun setImeBottomScrollSlackPx(slackPx: Float, rescroll: Boolean = true) {
        throw CompatSurface.unsupported("PDFView.setImeBottomScrollSlackPx", "there is no IME scroll-slack knob")
    }

    /**
     * Passed straight to the editor flag of the same name.
     */
    fun setReadAnnotationsFromServer(enabled: Boolean) {
        editor.readAnnotationsFromServer = enabled
    }

    /**
     * Empty body; the icons are not stored.
     */
    fun setCommentIconListener(icons: CommentIcons?) {}

    fun setFileAttachmentIconListener(icon: FileAttachmentIcon?) {
        throw CompatSurface.unsupported("PDFView.setFileAttachmentIconListener",
            "file attachments are left in the file rather than imported, so this library never draws one and has no icon to substitute")
    }

    // ========================= STAMPS ========================= //

    suspend fun addStamp(resId: Int, xPt: Float, yPt: Float, pageNumber: Int = getCurrentPage()): Long =
        throw CompatSurface.unsupported("PDFView.addStamp",
            "it must return the created annotation's numeric database row id, and this library identifies annotations by their PDF /NM string with no numeric id to return; arm enableStampMode() and tap instead")

    /**
     * The default pageNumber, getCurrentPage(), is evaluated at call time, before the throw.
     */
    suspend fun addImageStamp(filePath: String?, xPt: Float, yPt: Float, pageNumber: Int = getCurrentPage(), sizePt: Float = 100f): Long =
        throw CompatSurface.unsupported("PDFView.addImageStamp",
            "it must return the created annotation's numeric database row id, and this library identifies annotations by their PDF /NM string with no numeric id to return")

    // =================================================================================
    // SIGNATURES (Standard & Ink)
    // =================================================================================

    fun getSignatureTools(): PdfSignatureTools = signatureTools

    /**
     * Plain accessor for the lazy pageTools property.
     */
    fun getPageTools(): PdfPageTools = pageTools

    // =================================================================================

    suspend fun addLinkAnnotation(color: String?, url: String?): PdfResult =
        suspendCancellableCoroutine { cont ->
            editor.compatAddLinkOnSelection(url.orEmpty(), CompatMappings.parseColorHex(color.orEmpty(), 0)) { result ->
                cont.resume(if (result) PdfResult.Success() else PdfResult.Failure("annotation-not-added", "No link was added over the selection"))
            }
        }

    /**
     * Resolves the numeric id to an engine annotation, then deletes it. An id that resolves to
     * null yields false without calling delete. The coroutine stays suspended until one of the two
     * callbacks resumes it.
     */
    suspend fun deleteLinkAnnotation(annotationId: Long): Boolean =
        suspendCancellableCoroutine { cont ->
            editor.compatResolveById(annotationId) { link ->
                if (link == null) {
                    cont.resume(false)
                } else {
                    editor.compatDelete(link) { deleted -> cont.resume(deleted) }
                }
            }
        }

    /**
     * Same resolve-then-act shape as deleteLinkAnnotation: false when the id resolves to nothing,
     * otherwise whatever compatSetLinkUri reports.
     */
    suspend fun updateLinkAnnotation(annotationId: Long, newUrl: String?): Boolean =
        suspendCancellableCoroutine { cont ->
            editor.compatResolveById(annotationId) { link ->
                if (link == null) {
                    cont.resume(false)
                } else {
                    editor.compatSetLinkUri(link, newUrl) { updated -> cont.resume(updated) }
                }
            }
        }

    /**
     * Suspends until the editor acknowledges the reset. The resumed value is Unit, so no success
     * flag reaches the caller.
     */
    suspend fun resetServerAnnotationsFromJson(serverAnnotationJson: String?) {
        suspendCancellableCoroutine { cont ->
            editor.resetServerAnnotationsFromJson(serverAnnotationJson.orEmpty()) { cont.resume(Unit) }
        }
    }

    /**
     * Same wait-for-acknowledgement shape as resetServerAnnotationsFromJson, calling
     * setServerAnnotationsJson instead.
     */
    suspend fun setServerAnnotationsJson(serverAnnotationJson: String?) {
        suspendCancellableCoroutine { cont ->
            editor.setServerAnnotationsJson(serverAnnotationJson.orEmpty()) { cont.resume(Unit) }
        }
    }

    /**
     * Resumes with whatever JSON string, or null, the editor's callback delivers.
     */
    suspend fun getPdfiumJsonFromDb(): String? =
        suspendCancellableCoroutine { cont ->
            editor.getPdfiumJsonFromDb { json -> cont.resume(json) }
        }

    /**
     * Marks only the given ids as synced; the overload below takes no ids.
     */
    suspend fun markAnnotationsAsServerSynced(ids: List<String>): Boolean =
        suspendCancellableCoroutine { cont ->
            editor.markAnnotationsAsServerSynced(ids) { marked -> cont.resume(marked) }
        }

    suspend fun markAnnotationsAsServerSynced(): Boolean =
        suspendCancellableCoroutine { cont ->
            editor.markAnnotationsAsServerSynced { marked -> cont.resume(marked) }
        }

    /**
     * Resumes with the count from editor.annotationCount(true).
     */
    suspend fun totalAnnotations(): Int =
        suspendCancellableCoroutine { cont ->
            editor.annotationCount(true) { count -> cont.resume(count) }
        }

    /**
     * Writes through editor.save to the given path and hands back its PdfResult, whether Success
     * or Failure.
     */
    suspend fun saveTextEditsToFile(filePath: String?): PdfResult =
        suspendCancellableCoroutine { cont ->
            editor.save(filePath.orEmpty(), null) { result -> cont.resume(result as PdfResult) }
        }

    /** The HOST decides what persisted from onDirtyChanged; this library only reports. */
    fun markTextEditsSaved() = Unit

    /**
     * Empty body; nothing is discarded.
     */
    fun discardLiveAnnotations() {}

    /**
     * Clears the auto-save path first, so a later detach cannot write to it. The document is then
     * reopened from its path or bytes on the current page, which drops unsaved edits held in the
     * editor.
     */
    fun discardPendingTextEdits() {
        autoSavePath = null
        reloadDocument(true)
    }

    /**
     * True while the editor reports unsaved changes. The page-edit and temporary-annotation
     * queries below are always false.
     */
    fun hasPendingTextEdits(): Boolean = editor.hasUnsavedChanges
    fun hasPendingPageEdits(): Boolean = false
    fun hasTemporaryAnnotations(): Boolean = false

    /**
     * Resolves the comment by its annotationId and deletes it. A comment the engine cannot resolve
     * yields false.
     */
    suspend fun deleteComment(annot: CommentItem): Boolean =
        suspendCancellableCoroutine { cont ->
            editor.compatResolveById(annot.annotationId) { comment ->
                if (comment == null) {
                    cont.resume(false)
                } else {
                    editor.compatDelete(comment) { deleted -> cont.resume(deleted) }
                }
            }
        }

    /**
     * Replaces the comment's contents through compatSetContents once the id resolves; an
     * unresolved id yields false.
     */
    suspend fun updateComment(annot: CommentItem, text: String?): Boolean =
        suspendCancellableCoroutine { cont ->
            editor.compatResolveById(annot.annotationId) { comment ->
                if (comment == null) {
                    cont.resume(false)
                } else {
                    editor.compatSetContents(comment, text) { updated -> cont.resume(updated) }
                }
            }
        }

    /**
     * Converts each loaded engine annotation with CompatRecords.toRef; any record it maps to null
     * is left out.
     */
    fun getAnnotationsList(): List<PDFAnnotationData> =
        editor.compatLoadedAnnotations().mapNotNull { CompatRecords.toRef(it) }

    /**
     * Clears every tool mode held by the translator; clearActiveModesForHostToolSwitch does the
     * same.
     */
    fun disableDrawingMode() {
        toolModes.clearAll()
    }

    fun enableLineMode(type: LineAnnotation) {
        toolModes.enableLine(type)
    }

    /**
     * Maps the translator's current line end cap back to the host's LineAnnotation value.
     */
    fun getLineAnnotationType() = CompatMappings.toLineAnnotation(toolModes.lineEndCap)

    fun isLineMode() = toolModes.isLineMode

    /**
     * Passes toolModes.disableIf a predicate that matches only LineTool, and returns its Boolean.
     */
    fun disableLineMode(): Boolean = toolModes.disableIf { it is LineTool }

    /**
     * Colours are stored as ARGB ints in the translator and converted to hex strings on every
     * read. Each width getter pair returns the same dp value.
     */
    fun getLineColor() = CompatMappings.toColorHex(toolModes.lineColorArgb)
    fun getLineStrokeWidth() = toolModes.lineWidthDp
    fun getLineStrokeWidthDp() = toolModes.lineWidthDp
    fun getInkColor() = CompatMappings.toColorHex(toolModes.inkColorArgb)
    fun getInkStrokeWidth() = toolModes.inkWidthDp
    fun getInkStrokeWidthDp() = toolModes.inkWidthDp

    /**
     * The field is written before retuneLine is called, so the retune reads the new colour. The
     * same write-then-retune order is used by every colour, size and style setter below.
     */
    fun setColorForLineAnnotation(color: String) {
        toolModes.lineColorArgb = CompatMappings.parseColorHex(color, toolModes.lineColorArgb)
        toolModes.retuneLine()
    }
    fun setColorForInkAnnotation(color: String) {
        toolModes.inkColorArgb = CompatMappings.parseColorHex(color, toolModes.inkColorArgb)
        toolModes.retuneInk()
    }

    fun setColorForFreeTextAnnotation(color: String) {
        toolModes.freeTextColorArgb = CompatMappings.parseColorHex(color, toolModes.freeTextColorArgb)
        toolModes.retuneFreeText()
    }

    fun setColorForPolygonAnnotation(color: String) {
        toolModes.polyColorArgb = CompatMappings.parseColorHex(color, toolModes.polyColorArgb)
        toolModes.retunePoly()
    }

    /**
     * Stores the raw int alignment without checking it, then retunes the free-text tool.
     */
    fun setAlignmentForFreeTextAnnotation(hori: Int) {
        toolModes.freeTextAlign = hori
        toolModes.retuneFreeText()
    }

    /**
     * The size is stored in the translator's freeTextSizeSp field, which getFreeTextFontSize
     * returns.
     */
    fun setTextSizeForFreeTextAnnotation(textSize: Float) {
        toolModes.freeTextSizeSp = textSize
        toolModes.retuneFreeText()
    }

    /**
     * Replaces the stamp style and retunes the stamp tool so the next placement uses it.
     */
    fun setStampStyle(stamp: StampStyle) {
        toolModes.stamp = stamp
        toolModes.retuneStamp()
    }

    /**
     * The new width is stored in dp, the same unit getInkStrokeWidth and getInkStrokeWidthDp
     * return.
     */
    fun setStrokeWidthForInkAnnotation(strokeWidthDp: Float) {
        toolModes.inkWidthDp = strokeWidthDp
        toolModes.retuneInk()
    }

    fun setStrokeWidthForLineAnnotation(lineWidthDp: Float) {
        toolModes.lineWidthDp = lineWidthDp
        toolModes.retuneLine()
    }

    fun getFreeTextFontSize() = toolModes.freeTextSizeSp
    fun getFreeTextAlignment() = toolModes.freeTextAlign
    fun getFreeTextColor() = CompatMappings.toColorHex(toolModes.freeTextColorArgb)

    fun isFreeTextMode() = toolModes.isFreeTextMode
    /**
     * Same value as isFreeTextMode; no separate input state is tracked.
     */
    fun isFreeTextInputActive() = toolModes.isFreeTextMode
    fun enableFreeTextMode() {
        toolModes.enableFreeText()
    }
    fun disableFreeTextMode() { toolModes.disableIf { it is FreeTextTool } }

    /**
     * Always false; there is no free-text draft held here to commit.
     */
    fun commitActiveFreeTextIfAny(): Boolean = false

    fun finishFreeTextInput(): String =
        throw CompatSurface.unsupported("PDFView.finishFreeTextInput",
            "free-text bodies are collected by the host via PDFView.pdfInputCollector, not typed into a library-owned buffer")

    fun isStampMode() = toolModes.isStampMode

    /**
     * Always returns true once the stamp tool has been enabled.
     */
    fun enableStampMode(): Boolean {
        toolModes.enableStamp()
        return true
    }

    fun isPolygonMode() = toolModes.isPolygonMode
    fun getPolygonColor() = CompatMappings.toColorHex(toolModes.polyColorArgb)

    /**
     * Replaces any earlier listener and returns this view for chaining, as setPasswordListener
     * does.
     */
    fun setListener(pdfEventListener: PDFEventListener): PDFView {
        this.pdfEventListener = pdfEventListener
        return this
    }

    fun setPasswordListener(passwordListener: PasswordListener): PDFView {
        this.passwordListener = passwordListener
        return this
    }

    fun onAnnotationLoadListener(annotationLoadingListener: AnnotationLoadingListener) {
        this.annotationLoadingListener = annotationLoadingListener
    }

    /**
     * A null argument clears the callback.
     */
    fun onMergedAnnotationsJsonReady(mergedAnnotationsJsonListener: ((String) -> Unit)?) {
        this.mergedAnnotationsJsonListener = mergedAnnotationsJsonListener
    }

    fun getPdfInputCollector(): PdfEditorListener? = pdfInputCollector

    /**
     * The Adapter reads this through getPdfInputCollector each time a request arrives, so swapping
     * collectors affects the next request.
     */
    fun setPdfInputCollector(pdfInputCollector: PdfEditorListener?) {
        this.pdfInputCollector = pdfInputCollector
    }

    /**
     * editor.onTapLink is installed whenever a listener or a handler is present and cleared only
     * when both are null. setLinkHandler applies the same rule, so the two setters can be called
     * in either order.
     */
    fun setLinkActionListener(linkActionListener: LinkActionListener?) {
        this.linkActionListener = linkActionListener
        editor.onTapLink = if (linkActionListener == null && linkHandler == null) null
        else { page, x, y -> onLinkTapped(page, x, y) }
    }

    /**
     * The handler, when set, takes precedence over the listener inside onLinkTapped.
     */
    fun setLinkHandler(linkHandler: LinkHandler?) {
        this.linkHandler = linkHandler
        editor.onTapLink = if (linkHandler == null && linkActionListener == null) null
        else { page, x, y -> onLinkTapped(page, x, y) }
    }

    /**
     * Polygon colour is read through getPolygonColor and changed with
     * setColorForPolygonAnnotation.
     */
    fun enablePolygonMode() {
        toolModes.enablePolygon()
    }

    fun disablePolygonMode() { toolModes.disableIf { it is PolygonTool } }

    /** Enables signature annotation mode. */
    fun enableSignMode() { toolModes.enableSign() }

    /** Disables signature annotation mode. */
    fun disableSignMode() { toolModes.disableIf { it is InkTool && it.signature } }

    /**
     * Matches only StampTool and returns the Boolean from disableIf.
     */
    fun disableStampMode(): Boolean = toolModes.disableIf { it is StampTool }

    /**
     * Matches InkTool only when it is not a signature tool, so an active sign mode is left alone.
     */
    suspend fun disablePenMode(): Boolean = toolModes.disableIf { it is InkTool && !it.signature }

    fun enablePenMode() { toolModes.enablePen() }

    /**
     * Reads the translator's pen flag, which enablePenMode and disablePenMode change.
     */
    fun isPenMode() = toolModes.isPenMode

    /**
     * Activates the live markup mode for the given type and color.
     */
    fun activateLiveAnnotationMode(type: RefAnnotationType = RefAnnotationType.HIGHLIGHT, color: String = "#FF0000") {
        // Passes true as the third argument of enableMarkup, the slot that changeAnnotationType
        // fills with its computed keepOpen.
        toolModes.enableMarkup(type, CompatMappings.parseColorHex(color, toolModes.markupColorArgb), true)
    }

    /**
     * Unlike addCommentToPdf, this goes through enableLiveCommentTap, and exitLiveCommentMode
     * below leaves it through the editor directly.
     */
    fun activateLiveCommentMode(type: CommentAnnotationType) {
        toolModes.enableLiveCommentTap(type)
    }

    fun exitLiveCommentMode() {
        editor.exitLiveCommentMode()
    }

    /**
     * cancelComment reads this same flag to decide whether to keep the note tool.
     */
    fun isInLiveCommentMode(): Boolean = editor.isInLiveCommentMode()

    /**
     * Same value as isInAnnotationMode.
     */
    fun isLiveAnnotationMode() = toolModes.isLiveAnnotationMode

    fun cancelLiveAnnotationGesturesForZoom() = Unit

    /**
     * Makes exactly the same call as activateLiveAnnotationMode with the same defaults.
     */
    fun enterAnnotationMode(type: RefAnnotationType = RefAnnotationType.HIGHLIGHT, color: String = "#FF0000") {
        toolModes.enableMarkup(type, CompatMappings.parseColorHex(color, toolModes.markupColorArgb), true)
    }

    /** Exit live annotation mode activated via [enterAnnotationMode]. */
    fun exitAnnotationMode() { toolModes.disableIf { it is MarkupTool } }

    /**
     * Writes the shared markup colour and retunes, so an active markup tool takes the new colour.
     */
    fun changeLiveAnnotationnColor(color: String) {
        toolModes.markupColorArgb = CompatMappings.parseColorHex(color, toolModes.markupColorArgb)
        toolModes.retuneMarkup()
    }

    fun changeAnnotationType(type: RefAnnotationType, color: String) {
        // keepOpen is true only when live annotation mode is on and the active tool is a
        // MarkupTool whose live flag is true. A tool of another kind casts to null, and `== true`
        // turns that into false.
        val keepOpen = toolModes.isLiveAnnotationMode && (editor.activeTool as? MarkupTool)?.live == true
        toolModes.enableMarkup(type, CompatMappings.parseColorHex(color, toolModes.markupColorArgb), keepOpen)
    }

    /**
     * Host-side type of the current markup, or null when the translator reports none.
     */
    fun getCurrentAnnotationType(): RefAnnotationType? = toolModes.currentRefType

    /**
     * Returns a snapshot built by toolModes.state().
     */
    fun getToolModeState(): ToolModeState = toolModes.state()

    fun clearActiveModesForHostToolSwitch() = toolModes.clearAll()

    /**
     * Applies a markup of [type] to the current text selection.
     */
    suspend fun addAnnotation(color: String, type: RefAnnotationType, content: String? = null): Boolean {
        // Any non-blank content throws before anything is changed; null, "" and whitespace-only
        // strings pass.
        if (!content.isNullOrBlank()) throw CompatSurface.unsupported("PDFView.addAnnotation(content = \u2026)",
            "the reference attaches the content as a SEPARATE comment row keyed to the markup's database id (PDFView.kt:7386-7399), and nothing here links one annotation to another, so the note would be silently lost. Pass content = null and place the note with addCommentToPdf(type)")
        // A host type with no engine mapping returns false.
        val ourType = CompatMappings.toOurType(type) ?: return false
        // Only highlight, underline, strike-through and squiggly are applied to a selection; INK,
        // for example, maps but returns false here.
        if (!MARKUP_TYPES.contains(ourType)) return false
        val selected = editor.selectedText
        // With no selection, or an empty one, nothing is applied and the result is false.
        if (selected.isNullOrEmpty()) return false
        // The colour passes through the same parser as the markup tool, with the translator's
        // markup colour as its second argument.
        editor.applyMarkupToSelection(ourType, CompatMappings.parseColorHex(color, toolModes.markupColorArgb))
        return true
    }

    /**
     * Always true; the argument is not read.
     */
    suspend fun saveTempAnnotationsToDb(annotation: PDFAnnotationData?): Boolean {
        return true
    }

    /**
     * Null when no document is open. Otherwise it builds a fresh signature template with zero ids,
     * the 1-based current page, black colour, a random UUID and an empty stroke list flagged as a
     * signature.
     */
    suspend fun getSignModel(): AnnotationWithInkRelationalModel? {
        if (editor.pageCount <= 0) return null
        val pageNumber = editor.currentPage + 1
        return AnnotationWithInkRelationalModel(
            AnnotationModel(
                0L, 0L, pageNumber, System.currentTimeMillis(), RefAnnotationType.INK, "#000000", null,
                metaKey = UUID.randomUUID().toString(),
            ),
            InkModel(inkList = ArrayList(), annotationId = 0L, isSignature = true),
            null,
        )
    }

    suspend fun saveSignAnnotation(ink: InkItem): Boolean {
        // A stroke needs at least two points (four coordinates).
        val inkList = ink.inkList.filter { it.size >= 4 }
        // Strokes with fewer than four coordinates are dropped first: [x, y] goes, [x1, y1, x2,
        // y2] stays. No surviving stroke, or no open document, returns false before any commit.
        if (inkList.isEmpty() || editor.pageCount <= 0) return false
        // A CommentItem supplies its own paginationPageIndex; any other InkItem goes on the
        // current page.
        val pageIndex = (ink as? CommentItem)?.paginationPageIndex ?: editor.currentPage
        // pageCount is at least 1 here because of the check above. With five pages, 7 clamps to 4
        // and -1 clamps to 0.
        val safePage = pageIndex.coerceIn(0, editor.pageCount - 1)
        // Color.parseColor throws on strings it cannot parse; runCatching turns that into black.
        val color = runCatching { Color.parseColor(ink.strokeColor) }.getOrDefault(Color.BLACK)
        // The filtered strokes, colour, width and signature flag are committed as one draft on the
        // clamped page.
        editor.compatCommitDraft(
            safePage,
            InkDraft(inkList, color, ink.strokeWidth, ink.isSignature),
            "",
        )
        return true
    }

    fun setOnTextEditChromeRefreshListener(textEditChromeRefresh: (() -> Unit)?) {
        this.textEditChromeRefresh = textEditChromeRefresh
    }

    /**
     * pendingComment is set by Adapter.onNoteInputRequested when no collector is present. It is
     * cleared before being invoked, so a new request raised from inside the callback is not wiped
     * out afterwards. Returns false when nothing is waiting.
     */
    suspend fun saveComment(annotation: String?): Boolean {
        val pending = pendingComment ?: return false
        pendingComment = null
        pending.invoke(annotation)
        return true
    }

    /**
     * Answers a waiting note request with null. The note tool is then turned off unless live
     * comment mode is on, where placement continues.
     */
    fun cancelComment() {
        val pending = pendingComment
        pendingComment = null
        pending?.invoke(null)
        if (!editor.isInLiveCommentMode()) toolModes.disableIf { it is NoteTool }
    }

    /** Active comment-note flow (a placement tap is awaiting its icon). */
    fun isAddingCommentText(): Boolean = toolModes.isCommentTapMode

    /**
     * Maps the translator's current note icon to the host's comment type.
     */
    fun getCommentAnnotationType(): CommentAnnotationType =
        CompatMappings.toCommentAnnotationType(toolModes.noteIcon)

    fun moveRelativeTo(byX: Float, byY: Float) {
        throw CompatSurface.unsupported("PDFView.moveRelativeTo", "there is no continuous document scroll offset")
    }

    /**
     * Empty string when there is no selection.
     */
    fun getSelectedText(): String = editor.selectedText.orEmpty()

    /**
     * True for any non-null selection, even an empty string, whereas addAnnotation treats an empty
     * selection as none.
     */
    fun hasActiveTextSelection(): Boolean = editor.selectedText != null

    /**
     * clearAll is not read; both clearing methods make the same editor call.
     */
    fun clearAllTextSelection(clearAll: Boolean = true) {
        editor.clearTextSelection()
    }

    fun clearAllTextSelectionAndCoordinates() {
        editor.clearTextSelection()
    }

    /**
     * Always true; isAnnotationsVisible below reports the editor's real flag.
     */
    fun annotationsVisible(): Boolean = true

    fun isAnnotationsVisible(): Boolean = editor.annotationsVisible

    internal fun setAnnotationsVisible(visible: Boolean) {
        editor.annotationsVisible = visible
    }

    /**
     * Flips the editor's visibility flag, so two calls restore the original state.
     */
    fun toggleAnnotationVisibility() {
        editor.annotationsVisible = !editor.annotationsVisible
    }

    fun toggleAnnotationVisibility(visible: Boolean) {
        editor.annotationsVisible = visible
    }

    /**
     * Turning rendering off hands drawing to the client side and needs
     * editor.allowClientSideAnnotations to be true first, or this throws. Turning it on is always
     * allowed. clientSideAnnotations is always set to the inverse of enabled.
     */
    fun enableAnnotationRendering(enabled: Boolean) {
        if (!enabled && !editor.allowClientSideAnnotations) {
            throw CompatSurface.unsupported("PDFView.enableAnnotationRendering(false)",
                "it hands drawing to the experimental client-side renderer, which loses stamps, file attachments, Square, Circle, Caret and Screen. Set PdfEditorView.allowClientSideAnnotations = true to opt in")
        }
        editor.clientSideAnnotations = !enabled
    }

    /**
     * Throws; the editor's callback form has to be used instead, and the same holds for
     * canRedoTextEdit.
     */
    fun canUndoTextEdit(): Boolean = throw CompatSurface.unsupported("PDFView.canUndoTextEdit",
        "the engine answers its history state through a callback on its own worker thread; " +
            "a synchronous Boolean could only be a blocked main thread or a cached value that " +
            "goes stale. Use PDFView.editor.canUndoTextEdit { } ")

    fun canRedoTextEdit(): Boolean = throw CompatSurface.unsupported("PDFView.canRedoTextEdit",
        "the engine answers its history state through a callback on its own worker thread; " +
            "a synchronous Boolean could only be a blocked main thread or a cached value that " +
            "goes stale. Use PDFView.editor.canRedoTextEdit { } ")

    /**
     * Text-edit undo and redo send no undo-state events, unlike the annotation variants below.
     */
    fun undoTextEdit() {
        editor.undoTextEdit {}
    }

    fun redoTextEdit() {
        editor.redoTextEdit {}
    }

    /**
     * emitUndoRedoState runs from the editor's completion callback, so the listener sees
     * availability after the undo has taken effect. redoAnnotation works the same way.
     */
    fun undoAnnotation() {
        editor.undoAnnotation { emitUndoRedoState() }
    }

    fun redoAnnotation() {
        editor.redoAnnotation { emitUndoRedoState() }
    }

    fun penRedoAnnotation() {
        throw CompatSurface.unsupported("PDFView.penRedoAnnotation",
            "the reference's own penRedoAnnotation is commented out (PDFView.kt:8540-8551) and has no compiled counterpart to match; ink redo is redoAnnotation()")
    }

    fun penUndoAnnotation() {
        throw CompatSurface.unsupported("PDFView.penUndoAnnotation",
            "the reference's own penUndoAnnotation is commented out (PDFView.kt:8540-8551) and has no compiled counterpart to match; ink undo is undoAnnotation()")
    }

    /** Reports the current annotation undo/redo availability to the event listener. */
    private fun emitUndoRedoState() {
        // Without a listener nothing is queried. The two availability answers come back through
        // separate callbacks, and this method does not order them.
        val listener = pdfEventListener ?: return
        editor.canUndoAnnotation { listener.canUndo(it) }
        editor.canRedoAnnotation { listener.canRedo(it) }
    }

    /**
     * Uses the placement-tap flow; the resulting note request reaches
     * Adapter.onNoteInputRequested.
     */
    fun addCommentToPdf(type: CommentAnnotationType) {
        toolModes.enableCommentTap(type)
    }

    fun getTextInsertAppearance(): TextInsertAppearance = textInsertAppearance

    /**
     * MATCH_DOCUMENT clears the typing style and returns before any font, colour or size is
     * applied. Any other mode applies all three.
     */
    fun setTextInsertAppearance(appearance: TextInsertAppearance) {
        textInsertAppearance = appearance
        if (appearance.mode == TextInsertAppearanceMode.MATCH_DOCUMENT) {
            editor.clearTextStyleForTyping()
            return
        }
        editor.applyFont(standardFaceEntry(appearance.resolvedPdfFontName()))
        // OR-ing with Color.BLACK sets all alpha bits, so the colour is always opaque: 0x00FF0000
        // becomes 0xFFFF0000.
        editor.applyTextColor(appearance.colorArgb or Color.BLACK)
        // Size is applied only when sizePdf is set; otherwise the editor keeps its current size.
        appearance.sizePdf?.let { editor.applyTextSize(it.toFloat()) }
    }

    /**
     * Bold and italic both go through restyleFace, which needs an open edit and returns false
     * without one.
     */
    fun applySelectedTextBold(bold: Boolean): Boolean = restyleFace { it.copy(bold = bold) }

    fun applySelectedTextItalic(italic: Boolean): Boolean = restyleFace { it.copy(italic = italic) }

    /**
     * Returns false when no edit is open. Alpha is clamped to 0..255 (300 becomes 255) while the
     * RGB values pass unchanged. The colour is also kept in a CUSTOM appearance so later typing
     * uses it.
     */
    fun applySelectedTextFillColor(red: Int, green: Int, blue: Int, alpha: Int): Boolean {
        if (!editor.isEditing()) return false
        val argb = Color.argb(alpha.coerceIn(0, 255), red, green, blue)
        editor.applyTextColor(argb)
        textInsertAppearance = asCustom(textInsertAppearance).copy(colorArgb = argb)
        return true
    }

    /** Applies a face change to the open edit and keeps it for later typing. */
    private fun restyleFace(transform: (TextInsertAppearance) -> TextInsertAppearance): Boolean {
        // Switches the stored appearance to CUSTOM before transforming it, keeps the result for
        // later typing and applies its resolved standard font to the open edit.
        if (!editor.isEditing()) return false
        val appearance = transform(asCustom(textInsertAppearance))
        textInsertAppearance = appearance
        editor.applyFont(standardFaceEntry(appearance.resolvedPdfFontName()))
        return true
    }

    private fun asCustom(appearance: TextInsertAppearance): TextInsertAppearance {
        // Returns the same instance when it is already CUSTOM, otherwise a copy with only the mode
        // changed.
        if (appearance.mode == TextInsertAppearanceMode.CUSTOM) return appearance
        return appearance.copy(mode = TextInsertAppearanceMode.CUSTOM)
    }

    /**
     * The entry id is "compat:" followed by the font name; the source is a standard PDF font of
     * that name, shown with Typeface.DEFAULT.
     */
    private fun standardFaceEntry(name: String): FontEntry =
        FontEntry("compat:$name", name, FontSource.Standard(name), Typeface.DEFAULT)

    /**
     * These alignment, decoration, scaling and keyboard-input methods all hand their name to
     * CompatSurface.editingCore and return whatever it gives back.
     */
    fun alignSelectedTextCenter(): Boolean = CompatSurface.editingCore("PDFView.alignSelectedTextCenter")

    fun alignSelectedTextLeft(): Boolean = CompatSurface.editingCore("PDFView.alignSelectedTextLeft")

    fun alignSelectedTextRight(): Boolean = CompatSurface.editingCore("PDFView.alignSelectedTextRight")

    fun removeTextDecorations(pageIndex: Int, ruleIndices: IntArray): Boolean =
        CompatSurface.editingCore("PDFView.removeTextDecorations")

    fun scaleSelectedTextBlock(scale: Float): Boolean = CompatSurface.editingCore("PDFView.scaleSelectedTextBlock")

    fun isKeyboardInputActive(): Boolean = CompatSurface.editingCore("PDFView.isKeyboardInputActive")

    fun startKeyboardInput(initialText: String = "") {
        CompatSurface.editingCore("PDFView.startKeyboardInput")
    }

    fun stopKeyboardInput(): String = CompatSurface.editingCore("PDFView.stopKeyboardInput")

    fun syncKeyboardInputBuffer(text: String, cursor: Int) {
        CompatSurface.editingCore("PDFView.syncKeyboardInputBuffer")
    }

    fun strikeThroughSelectedText(color: Int? = null): IntArray =
        throw CompatSurface.unsupported("PDFView.strikeThroughSelectedText",
            "it draws a rule ON THE TEXT OBJECT; this library writes a /StrikeOut ANNOTATION")

    fun underlineSelectedText(color: Int? = null): IntArray =
        throw CompatSurface.unsupported("PDFView.underlineSelectedText",
            "it draws a rule ON THE TEXT OBJECT and returns rule indices; this library writes an /Underline ANNOTATION instead \u2014 same pixels, different PDF. Use applyMarkupToSelection(AnnotationType.UNDERLINE) on PDFView.editor if the annotation is what you want")

    /**
     * Requires text edit mode and the global block-transform switch, and turns on block moving in
     * the editor if it was off. That switch stays on even when a later check returns false.
     */
    fun translateSelectedTextBlock(dx: Float, dy: Float): Boolean {
        if (!isInTextEditMode()) return false
        if (!PDFEditor.selectedTextBlockTransformEnabled) return false
        if (!editor.blockMoveEnabled) editor.blockMoveEnabled = true
        if (!editor.hasSelectedTextBlock) return false
        val basePxPerPoint = editor.basePxPerPoint
        // A zero or negative scale would make the point conversion below meaningless, so it
        // returns false instead.
        if (basePxPerPoint <= 0f) return false
        // View pixels to PDF points; PDF y grows upwards.
        val dxPt = dx / basePxPerPoint
        // Example: basePxPerPoint 2, dx 10 px, dy 4 px gives dxPt 5 and dyPt -2, because screen y
        // grows downwards.
        val dyPt = -dy / basePxPerPoint
        // Moves of at most 0.01 pt on both axes are ignored and return false. At scale 2, a drag
        // of 0.01 px each way is only 0.005 pt.
        if (abs(dxPt) <= BLOCK_MIN_MOVE_PDF && abs(dyPt) <= BLOCK_MIN_MOVE_PDF) return false
        editor.moveSelection(dxPt, dyPt)
        return true
    }

    /**
     * true enters the editor's edit mode; false returns to view mode.
     */
    fun editText(enable: Boolean) {
        if (enable) {
            editor.switchToEditMode()
            return
        }
        editor.switchToViewMode()
    }

    /**
     * The caret-focus, keyboard-visibility and show-keyboard calls all scroll the caret into view;
     * none of them opens the keyboard directly.
     */
    fun ensureCaretInFocus() = editor.scrollCaretIntoView()

    fun ensureCaretVisibleAboveKeyboard() = editor.scrollCaretIntoView()

    fun showKeyboard() = editor.scrollCaretIntoView()

    /**
     * Dismissing the keyboard and leaving cursor edit mode both commit the open edit.
     */
    fun dismissKeyboard() = editor.commit()

    fun exitCursorEditMode() = editor.commit()

    /**
     * Returns a new PdfSaveOptions bound to this view on every call.
     */
    fun loadFullAccessMode(): PdfSaveOptions = PdfSaveOptions(this)

    /**
     * Leaves edit mode, drops any active tool and keeps the built-in annotation toolbar off.
     * loadViewOnlyMode performs the same three steps.
     */
    fun loadReaderMode() {
        editor.switchToViewMode()
        editor.activeTool = NoTool
        editor.annotationToolbarEnabled = false
    }

    fun loadSearchMode() {
        // Reader mode is set up first so search opens with no active tool or edit.
        loadReaderMode()
        editor.openSearch()
    }

    fun loadViewOnlyMode() {
        editor.switchToViewMode()
        editor.activeTool = NoTool
        editor.annotationToolbarEnabled = false
    }

    /**
     * Matches are stepped through with the next/previous methods below, and each selected match is
     * reported through onSearchMatchSelected.
     */
    suspend fun search(query: String) {
        editor.search(query)
    }

    fun navigateToNextSearchResult() {
        editor.findNext()
    }

    fun navigateToPreviousSearchResult() {
        editor.findPrev()
    }

    fun getAutoSavePath(): String? = autoSavePath

    /**
     * Read when the view detaches: a document with unsaved changes is then saved to this path.
     */
    fun setAutoSavePath(autoSavePath: String?) { this.autoSavePath = autoSavePath }

    /**
     * Releases the underlying view together with its native document.
     */
    fun recycle(disposePdfFile: Boolean = true) {
        // The native document cannot outlive the view, so keeping the file open is refused.
        if (!disposePdfFile) throw CompatSurface.unsupported("PDFView.recycle(disposePdfFile = false)",
            "release() tears the document down with the view; there is no way to keep the native " +
                "document alive without it, so a later save would find nothing")
        // A changed document is saved to the auto-save path first, while it is still open (the
        // activity recycles the view before the view detaches).
        autoSavePath?.let { path -> if (editor.hasUnsavedChanges) editor.save(path) { } }
        autoSavePath = null
        // The editor and its native document are released together; nothing here can reopen the
        // document afterwards.
        editor.release()
    }

    /** Reopens the current document, optionally returning to the current page. */
    fun reloadDocument(keepCurrentPage: Boolean = true): Boolean {
        // Page 0 is used when the current page is not kept, and the open callback only navigates
        // for pages above 0.
        val page = if (keepCurrentPage) editor.currentPage else 0
        val currentPath = editor.currentPath
        val bytes = pendingBytes
        // A file path wins over held bytes. If neither exists, nothing is reopened and the result
        // is false.
        if (currentPath != null) {
            // goToPage runs in the open callback, once the new document can answer it.
            editor.openPdf(currentPath, pendingPassword) { if (page > 0) editor.goToPage(page) }
            return true
        }
        if (bytes != null) {
            editor.openPdf(bytes, pendingPassword) { if (page > 0) editor.goToPage(page) }
            return true
        }
        return false
    }

    /**
     * Throws; midZoom and maxZoom below only update the stored values returned by their getters.
     */
    fun setMinZoom(zoom: Float) {
        throw CompatSurface.unsupported("PDFView.minZoom=", "pinch bounds are fixed: the floor is fit-width")
    }
    fun setMidZoom(zoom: Float) { midZoom = zoom }
    fun setMaxZoom(zoom: Float) { maxZoom = zoom }

    fun onBitmapRendered(part: PagePart) {}

    fun onPageError(ex: PageRenderingException) {}

    fun loadError(e: Exception?, message: String? = null) {}

    /**
     * A requestCode equal to MERGE_TOP_PDF_REQUEST_CODE reports a TOP merge; any other value
     * reports BOTTOM. A missing exception message becomes "Something went wrong".
     */
    fun mergeLoadError(requestCode: Int, mergeIndex: Int, e: Exception?) {
        val type = if (requestCode == MERGE_TOP_PDF_REQUEST_CODE) PdfFile.MergeType.TOP else PdfFile.MergeType.BOTTOM
        pdfEventListener?.onMergeFailed(mergeIndex, type, e?.message ?: "Something went wrong", e)
    }

    /**
     * Annotation loading is reported as started before preparation, mirroring the order used at
     * the end of Adapter.onOpened.
     */
    internal fun compatNotifyPreparationStarted() {
        annotationLoadingListener?.onAnnotationLoadingStarted()
        pdfEventListener?.onPreparationStarted()
    }

    /**
     * 0 when the document has no pages; otherwise the editor's zero-based current page.
     */
    fun getCurrentPage(): Int = if (editor.pageCount == 0) 0 else editor.currentPage

    // ============================ Links ============================ //

    /** Loads the links of a page into [linkCache]. */
    private fun prefetchLinks(pageIndex: Int) {
        // Negative page indices are ignored and cache nothing.
        if (pageIndex < 0) return
        // The cache entry is filled in the engine callback and replaces any earlier list for that
        // page. A link is kept only if it has a non-empty URI or a destination page of 0 or more;
        // links with neither are dropped.
        editor.compatLinksOnPage(pageIndex) { links ->
            linkCache[pageIndex] = links.mapNotNull { link ->
                val uri = link.uri.takeIf { it.isNotEmpty() }
                val destination = link.destinationPage.takeIf { it >= 0 }
                if (uri != null || destination != null) {
                    val rect = link.rect
                    // Indices 0 and 2 become left and right, 3 and 1 become top and bottom.
                    // onLinkTapped tests y against the min and max of top and bottom, so either
                    // vertical order still matches.
                    PdfLinkInfo(RectF(rect[0], rect[3], rect[2], rect[1]), destination, uri)
                } else null
            }
        }
    }

    /**
     * A page not yet cached starts a prefetch and reports the tap as unhandled, so that first tap
     * falls through to the editor. The next tap finds the cache filled.
     */
    private fun onLinkTapped(pageIndex: Int, x: Float, y: Float): Boolean {
        val links = linkCache[pageIndex]
        if (links == null) {
            prefetchLinks(pageIndex)
            return false
        }
        // The first link whose bounds contain the point, edges included, wins. Links without
        // bounds never match, and no match returns false.
        val info = links.firstOrNull { link ->
            val bounds = link.bounds
            bounds != null && x >= bounds.left && x <= bounds.right &&
                y >= Math.min(bounds.top, bounds.bottom) && y <= Math.max(bounds.top, bounds.bottom)
        } ?: return false
        val handler = linkHandler
        if (handler != null) {
            // The handler, when set, consumes the tap; the tap point is passed as both coordinate
            // pairs of the event.
            handler.handleLinkEvent(LinkTapEvent(x, y, x, y, info.bounds, info))
            return true
        }
        val uri = info.uri
        if (uri == null) {
            // An internal link with a destination jumps there. One with neither a URI nor a
            // destination is still reported as handled.
            info.destinationPageIndex?.let { editor.goToPage(it.toInt()) }
            return true
        }
        // Built before the dialog so the Edit and Delete buttons can hand the host a model for
        // this link.
        val model = linkRelationFor(pageIndex, info)
        val listener = linkActionListener
        val builder = AlertDialog.Builder(context).setTitle("Open Link").setMessage(uri).setCancelable(true)
        // runCatching swallows failures from startActivity, such as no app being able to handle
        // the URI, so the tap never crashes the view.
        builder.setPositiveButton("Open") { _, _ ->
            runCatching { builder.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri))) }
        }
        // Edit and Delete appear only when a LinkActionListener is set; otherwise the only other
        // choice is Cancel.
        if (listener != null) {
            builder.setNeutralButton("Edit") { _, _ -> listener.onEditLink(model) }
            builder.setNegativeButton("Delete") { _, _ -> listener.onDeleteLink(model) }
        } else {
            builder.setNegativeButton("Cancel", null)
        }
        builder.create().show()
        return true
    }

    /**
     * Builds a model with zero ids, a 1-based page, an empty metaKey and the link's bounds as its
     * only quad. Links without bounds get an empty quad list.
     */
    private fun linkRelationFor(pageIndex: Int, info: PdfLinkInfo): AnnotationWithLinkRelationalModel {
        val model = AnnotationModel(
            0L, 0L, pageIndex + 1, System.currentTimeMillis(), RefAnnotationType.LINK, "#000000", info.bounds,
            metaKey = "",
        )
        val bounds = info.bounds
        val quads = if (bounds != null) listOf(bounds) else emptyList()
        val link = LinkModel(url = info.uri, quads = quads, annotationId = 0L)
        return AnnotationWithLinkRelationalModel(model, link, null)
    }

    // ============================ Listener interfaces ============================ //

    override fun getPDFId(): Long =
        throw CompatSurface.unsupported("PDFView.getPDFId",
            "the annotation store is keyed by a content hash of the document, not by a host-supplied Long id")

    /**
     * Throws; annotations are not rolled back through this entry point.
     */
    override fun discardAnnotations(discard: Boolean) {
        throw CompatSurface.unsupported("PDFView.discardAnnotations",
            "rolling annotations back out of an open document is not supported; reload the source")
    }

    /**
     * Empty body: the start of annotation processing triggers nothing here.
     */
    override fun onAnnotationProcessStarted() {}

    // ============================ Debug probes ============================ //

    fun debugAlignTextObjects(pageIndex: Int, indices: IntArray, dir: String): Boolean =
        throw CompatSurface.debugUnsupported("debugAlignTextObjects")

    /**
     * Every debug probe in this section throws the exception built by
     * CompatSurface.debugUnsupported with its own name, whatever arguments it gets.
     */
    fun debugComplexityProbe(op: String): String = throw CompatSurface.debugUnsupported("debugComplexityProbe")

    fun debugDeclineGateSelfTest(): String = throw CompatSurface.debugUnsupported("debugDeclineGateSelfTest")

    fun debugDeleteCharacters(count: Int) {
        throw CompatSurface.debugUnsupported("debugDeleteCharacters")
    }

    fun debugDumpBlockTransformState(): String = throw CompatSurface.debugUnsupported("debugDumpBlockTransformState")

    fun debugDumpCaretState(): String = throw CompatSurface.debugUnsupported("debugDumpCaretState")

    fun debugDumpPagePortAnswers(pageIndex: Int): List<String> =
        throw CompatSurface.debugUnsupported("debugDumpPagePortAnswers")

    fun debugDumpPagePortGeometry(pageIndex: Int): List<String> =
        throw CompatSurface.debugUnsupported("debugDumpPagePortGeometry")

    fun debugDumpTextObjects(pageIndex: Int): String = throw CompatSurface.debugUnsupported("debugDumpTextObjects")

    fun debugDumpTextStyleState(): String = throw CompatSurface.debugUnsupported("debugDumpTextStyleState")

    fun debugDumpWrapPortCapture(): List<String> = throw CompatSurface.debugUnsupported("debugDumpWrapPortCapture")

    fun debugEnterEditMode() {
        throw CompatSurface.debugUnsupported("debugEnterEditMode")
    }

    fun debugExitEditMode() {
        throw CompatSurface.debugUnsupported("debugExitEditMode")
    }

    suspend fun debugFlushAndSaveTo(path: String?): Boolean = throw CompatSurface.debugUnsupported("debugFlushAndSaveTo")

    fun debugInsertText(text: String) {
        throw CompatSurface.debugUnsupported("debugInsertText")
    }

    fun debugKerningMap(pageIndex: Int): String = throw CompatSurface.debugUnsupported("debugKerningMap")

    fun debugNewline(): Boolean = throw CompatSurface.debugUnsupported("debugNewline")

    fun debugPageObjectCount(pageIndex: Int): Int = throw CompatSurface.debugUnsupported("debugPageObjectCount")

    fun debugPageResidency(reason: String): String = throw CompatSurface.debugUnsupported("debugPageResidency")

    fun debugPickEditableBlock(pageIndex: Int): List<String> = throw CompatSurface.debugUnsupported("debugPickEditableBlock")

    fun debugPickEditableLine(pageIndex: Int): List<String> = throw CompatSurface.debugUnsupported("debugPickEditableLine")

    fun debugPlaceCaretAtCanvas(x: Float, y: Float): Boolean = throw CompatSurface.debugUnsupported("debugPlaceCaretAtCanvas")

    fun debugPlaceCaretAtOffset(pageIndex: Int, objectIndex: Int, offset: Int): Boolean =
        throw CompatSurface.debugUnsupported("debugPlaceCaretAtOffset")

    fun debugPortSelfTests(): List<String> = throw CompatSurface.debugUnsupported("debugPortSelfTests")

    fun debugReadPageObjectGeometry(pageIndex: Int, objectIndex: Int): String =
        throw CompatSurface.debugUnsupported("debugReadPageObjectGeometry")

    fun debugReadTextObjectStyle(pageIndex: Int, objectIndex: Int): String =
        throw CompatSurface.debugUnsupported("debugReadTextObjectStyle")

    fun debugRegroupPage(pageIndex: Int): Int = throw CompatSurface.debugUnsupported("debugRegroupPage")

    fun debugRemoveTextDecorations(pageIndex: Int, ruleIndices: IntArray): Boolean =
        throw CompatSurface.debugUnsupported("debugRemoveTextDecorations")

    fun debugSelectTextObject(pageIndex: Int, objectIndex: Int, caretOffset: Int = -1): Boolean =
        throw CompatSurface.debugUnsupported("debugSelectTextObject")

    fun debugSelectionStyleReadout(): String = throw CompatSurface.debugUnsupported("debugSelectionStyleReadout")

    fun debugSetTextObjectsFontSize(pageIndex: Int, indices: IntArray, size: Float): Int =
        throw CompatSurface.debugUnsupported("debugSetTextObjectsFontSize")

    fun debugSetWrapPortCapture(enabled: Boolean) {
        throw CompatSurface.debugUnsupported("debugSetWrapPortCapture")
    }

    fun debugStyleTextObjects(pageIndex: Int, indices: IntArray, color: IntArray?, bold: Boolean?): Boolean =
        throw CompatSurface.debugUnsupported("debugStyleTextObjects")

    fun debugTransformTextObjects(pageIndex: Int, indices: IntArray, operation: String?, amount: Float?, absolute: Boolean?): IntArray =
        throw CompatSurface.debugUnsupported("debugTransformTextObjects")

    fun debugWrapPortCaptureFrameCount(): Int = throw CompatSurface.debugUnsupported("debugWrapPortCaptureFrameCount")

    // ============================ Engine callbacks ============================ //

    /** Translates the engine's callbacks into this view's listeners. */
    inner class Adapter : PdfEditorListener {

        // Records the host-side subtype under the annotation's meta key so a later selection of
        // this key can be classified, then refreshes undo and redo availability.
        override fun onAnnotationAdded(pageIndex: Int, metaKey: String, type: AnnotationType) {
            authoredSubtypes[metaKey] = CompatMappings.toRefType(type)
            emitUndoRedoState()
        }

        // Drops the key so the map never holds deleted annotations, then refreshes undo and redo.
        override fun onAnnotationDeleted(pageIndex: Int, metaKey: String) {
            authoredSubtypes.remove(metaKey)
            emitUndoRedoState()
        }

        override fun onAnnotationSelectionChanged(pageIndex: Int?, metaKey: String?) {
            // A null key, or one never recorded by onAnnotationAdded, returns without notifying
            // the listener.
            val type = metaKey?.let { authoredSubtypes[it] } ?: return
            when (type) {
                RefAnnotationType.INK -> pdfEventListener?.onInkSelected()
                RefAnnotationType.LINE -> pdfEventListener?.onLineSelected()
                // Polygons and polylines share a single selection callback; types not listed here
                // notify nothing.
                RefAnnotationType.POLYGON, RefAnnotationType.POLYLINE -> pdfEventListener?.onPolygonSelected()
                RefAnnotationType.FREE_TEXT -> pdfEventListener?.onFreeTextSelected()
                else -> Unit
            }
        }

        // Without a collector the request is refused with false.
        override fun onAttachmentRequested(pageIndex: Int, rectPt: FloatArray, onResult: (String, String) -> Unit): Boolean =
            getPdfInputCollector()?.onAttachmentRequested(pageIndex, rectPt, onResult) ?: false

        // Reports the same dirty flag through two listener calls, then refreshes the host's edit
        // controls.
        override fun onDirtyChanged(dirty: Boolean) {
            pdfEventListener?.hasUnsavedChanges(dirty)
            pdfEventListener?.onPendingTextEditsChanged(dirty)
            textEditChromeRefresh?.invoke()
        }

        override fun onEditClosed(pageIndex: Int) {
            textEditChromeRefresh?.invoke()
        }

        override fun onEditOpened(pageIndex: Int, isNew: Boolean) {
            textEditChromeRefresh?.invoke()
        }

        override fun onEnterLiveAnnotationMode() {
            pdfEventListener?.onEnterLiveAnnotationMode()
        }

        override fun onError(result: PdfResult.Failure) {
            // Only the listed codes reach a specific listener; "save-failed", for example, goes to
            // onTextEditSaveFailed(code, true).
            when (result.code) {
                "no-previous-path", "save-failed", "not-writable" ->
                    pdfEventListener?.onTextEditSaveFailed(result.code, true)
                "open-failed", "unsupported-abi", "read-failed" ->
                    pdfEventListener?.onPreparationFailed(result.code, Exception(result.message))
                "password-wrong" -> passwordListener?.onPasswordInvalid(PasswordReason.INVALID)
                "password-required" -> passwordListener?.onPasswordInvalid(PasswordReason.REQUIRED)
            }
            // Runs for every failure, listed or not, after any specific callback, with a message
            // such as "save-failed: <message>".
            onErrorListener?.onError(Exception("${result.code}: ${result.message}"))
        }

        override fun onExitLiveAnnotationMode() {
            pdfEventListener?.onExitLiveAnnotationMode()
        }

        // Busy is set before the collector is asked. It is cleared either at once, when there is
        // no collector and false is returned, or when the body arrives, just before onResult is
        // called.
        override fun onFreeTextInputRequested(pageIndex: Int, rectPt: FloatArray, text: String?, onResult: (String?) -> Unit): Boolean {
            pdfEventListener?.onFreeTextEditingStarted(pageIndex)
            pdfEventListener?.onFreeTextInputBusy(true)
            val collector = getPdfInputCollector()
            if (collector == null) {
                pdfEventListener?.onFreeTextInputBusy(false)
                return false
            }
            return collector.onFreeTextInputRequested(pageIndex, rectPt, text) { body ->
                pdfEventListener?.onFreeTextInputBusy(false)
                onResult(body)
            }
        }

        override fun onLinkInputRequested(pageIndex: Int, quadsPt: FloatArray, coveredText: String, onResult: (String?) -> Unit): Boolean =
            getPdfInputCollector()?.onLinkInputRequested(pageIndex, quadsPt, coveredText, onResult) ?: false

        // A collector takes precedence. Without one, any earlier waiting note is first answered
        // with null so its flow is closed, the new callback is stored for saveComment /
        // cancelComment, and the host is told to gather the text.
        override fun onNoteInputRequested(pageIndex: Int, rectPt: FloatArray, onResult: (String?) -> Unit): Boolean {
            val collector = getPdfInputCollector()
            if (collector != null) {
                return collector.onNoteInputRequested(pageIndex, rectPt, onResult)
            }
            // Without a collector the host answers through saveComment / cancelComment.
            pendingComment?.invoke(null)
            pendingComment = onResult
            pdfEventListener?.onCommentAddToPdf()
            return true
        }

        // The cache is cleared because link lists from the previous document no longer apply. The
        // current page is then prefetched, and listeners are notified in a fixed order ending with
        // annotation loading completed.
        override fun onOpened(pageCount: Int) {
            linkCache.clear()
            prefetchLinks(editor.currentPage)
            annotationLoadingListener?.onDocumentLoadedAndProcessingAnnotation()
            pdfEventListener?.onPreparationSuccess()
            onLoadCompleteListener?.loadComplete(pageCount)
            onRenderListener?.onInitiallyRendered(pageCount)
            annotationLoadingListener?.onAnnotationLoadingCompleted()
        }

        // Prefetching on each page change makes a first tap on that page likely to find its links
        // cached. The event listener is given the same page as both of its arguments.
        override fun onPageChanged(page: Int, pageCount: Int) {
            prefetchLinks(page)
            pdfEventListener?.onPageChanged(page, page)
            onPageChangeListener?.onPageChanged(page, pageCount)
        }

        override fun onSearchMatchSelected(pageIndex: Int, matchIndex: Int, matchCount: Int) {
            pdfEventListener?.onSearchNavigation(matchIndex, matchCount)
        }

        // The first change after a clear reports onTextSelected; later changes report
        // onTextDragging. NaN coordinates are passed because no touch point is known here.
        override fun onTextSelectionChanged(pageIndex: Int, text: String, quadsPt: FloatArray) {
            if (textSelectionLive) {
                pdfEventListener?.onTextDragging(Float.NaN, Float.NaN)
            } else {
                textSelectionLive = true
                pdfEventListener?.onTextSelected(Float.NaN, Float.NaN)
            }
        }

        // Resets the flag so the next selection counts as new again, then sends three separate
        // clear notifications.
        override fun onTextSelectionCleared() {
            textSelectionLive = false
            pdfEventListener?.onTextUnSelected()
            pdfEventListener?.hideTextSelectionOptionWindow()
            pdfEventListener?.onTextSelectionCleared()
        }
    }

    private companion object {
        /**
         * Threshold in PDF points below which translateSelectedTextBlock ignores a move on both
         * axes.
         */
        @java.lang.Deprecated
        const val BLOCK_MIN_MOVE_PDF = 0.01f

        /**
         * Compared against requestCode in mergeLoadError to choose a TOP merge.
         */
        @java.lang.Deprecated
        const val MERGE_TOP_PDF_REQUEST_CODE = 1111

        @java.lang.Deprecated
        const val MIN_ZOOM = 1.0f

        /**
         * The markup types addAnnotation will apply to a text selection; other mapped types make
         * it return false.
         */
        val MARKUP_TYPES: Set<AnnotationType> = setOf(
            AnnotationType.HIGHLIGHT,
            AnnotationType.UNDERLINE,
            AnnotationType.STRIKE_THROUGH,
            AnnotationType.SQUIGGLY,
        )
    }
}
