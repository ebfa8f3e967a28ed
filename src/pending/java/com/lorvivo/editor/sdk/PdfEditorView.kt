/*
 * Hosts a PDF page view with editing toolbars and routes each edit through an EditEngine that
 * answers with page bitmaps and status. The companion's helpers settle those answers (restyle,
 * save, undo or redo, delete): they push the bitmap to the page view, flip the dirty flag or
 * report an error, and notify the listener or callback. Instance state holds the current tool, its
 * colours and widths, the pending edit, and one repository observer job per page. Repository
 * annotations are wrapped as CachedAnnotation entries that record whether each one is local. A
 * restyle reply re-selects text only while its PendingEdit is still the active one, and only then
 * is that edit released.
 */
package com.lorvivo.editor.sdk

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.britevan.pdf_editor_lib.R
import com.pelveno.pdf_editor_lib.core.utils.StandardStamp
import com.lorvivo.editor.EditorController
import com.lorvivo.editor.FontEntry
import com.lorvivo.editor.InputSinkEditText
import com.lorvivo.editor.PdfPageView
import com.lorvivo.editor.data.AnnotationRepository
import com.lorvivo.editor.data.AnnotationType

import editor.EditorRunnable
import editor.NoteBodyCallback
import editor.PageComment
import com.lorvivo.editor.sdk.PendingEdit
import com.lorvivo.editor.sdk.SaveMode
import editor.TextSession

import engine.EditEngine
import engine.EngineTask
import engine.HistoryStep
import engine.PageRenderCallback

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import pdfannot.HighlightAnnotation
import pdfannot.LinkAnnotation
import pdfannot.SquigglyAnnotation
import pdfannot.StrikeOutAnnotation
import pdfannot.TextAnnotation
import pdfannot.UnderlineAnnotation

import pdfmodel.PdfAnnotation

import support.PageTask

import pdf.annotation.AnnotationData
import tools.AnnotationLayer
import tools.AnnotationSummary
import pdf.annotation.Attachment
import tools.CachedAnnotation
import tools.DrawTool
import pdf.annotation.FreeTextAnnotation
import pdf.annotation.Ink
import tools.InkLayer
import pdf.annotation.LineAnnotation2
import tools.LineStyle
import pdf.annotation.Markup
import tools.MarkupKind
import tools.NoStyle
import pdf.annotation.Note
import pdf.annotation.NoteIcon
import tools.PenStyle
import pdf.annotation.Polygon
import tools.ShapeStyle
import pdf.annotation.Stamp2
import tools.TextLayer
import tools.ToolStyle

import widgets.ToolbarController

class PdfEditorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These helpers take the view as a parameter and reach its private members, which a companion
     * of the same class is allowed to do.
     */
    companion object {
        /**
         * These error codes are strings, like the literal codes "style-failed", "save-failed" and
         * "delete-failed" passed to the error paths below.
         */
        const val CODE_ANNOT_FAILED = "annotation-failed"
        const val CODE_ANNOT_INPUT = "annotation-input-missing"
        const val CODE_ANNOT_UNSUPPORTED = "annotation-unsupported"
        /**
         * These colours are plain 0xRRGGBB values with a zero alpha byte, unlike ARGB fields such
         * as strokeColor, which carry alpha in the top byte.
         */
        const val COLOR_BLACK = 0x000000
        const val COLOR_BLUE = 0x0066FF
        const val COLOR_GREEN = 0x00AA00
        const val COLOR_RED = 0xFF0000
        const val COLOR_YELLOW = 0xFFFF00
        /**
         * 0xFF00FF00 is larger than Int.MAX_VALUE, so the literal is a Long, and toInt() keeps its
         * low 32 bits as a negative ARGB Int.
         */
        const val COMMENT_HIGHLIGHT_COLOR = 0xFF00FF00.toInt()
        const val DEFAULT_STAMP = "Approved"
        const val DEFAULT_SURROUND = 0xFFF8F9FB.toInt()

        /** Log tag for IME tracing. */
        const val IME_TRACE_TAG = "PdfIme"

        /** Maximum file bytes scanned for the PDF `/ID` trailer entry. */
        const val PDF_ID_SCAN_BYTES = 1024 * 1024

        /**
         * The width is in PDF points, not screen pixels.
         */
        const val POLY_BORDER_WIDTH_PT = 1f
        const val SIGNATURE_TARGET_HEIGHT_FRACTION = 0.15f
        const val SIGNATURE_TARGET_WIDTH_FRACTION = 0.40f
        /**
         * 0x33000000 fits in an Int, so unlike SWATCH_RING_ON it needs no toInt().
         */
        const val SWATCH_RING_OFF = 0x33000000
        const val SWATCH_RING_ON = 0xFF1A237E.toInt()

        /** The preset colours offered as swatches. */
        private val PALETTE_RGB = intArrayOf(
            0xFFEB3B, 0x8BC34A, 0x00BCD4, 0xFF80AB, 0xE53935, 0x1E88E5, 0x43A047, 0x212121
        )

        /**
         * There are five stroke swatches, and the yellow one has no text-colour twin.
         */
        private val STROKE_COLOR_IDS = intArrayOf(
            R.id.pdf_color_stroke_black, R.id.pdf_color_stroke_blue,
            R.id.pdf_color_stroke_red, R.id.pdf_color_stroke_green, R.id.pdf_color_stroke_yellow
        )
        /**
         * The text swatches are the stroke set without yellow.
         */
        private val TEXT_COLOR_IDS = intArrayOf(
            R.id.pdf_color_text_black, R.id.pdf_color_text_blue,
            R.id.pdf_color_text_red, R.id.pdf_color_text_green
        )

        /** Annotation subtypes probed on the engine. */
        private val PROBED_SUBTYPES = intArrayOf(1, 2, 3, 4, 7, 8, 9, 10, 11, 12, 13, 15, 17)

        /** Maps an edit payload to the annotation type the manager tracks. */
        private fun AnnotationData.typeOf(): AnnotationType = when (this) {
            is Markup -> type
            is Ink -> AnnotationType.INK
            is LineAnnotation2 -> AnnotationType.LINE
            is Polygon -> if (closed) AnnotationType.POLYGON else AnnotationType.POLYLINE
            is FreeTextAnnotation -> AnnotationType.FREE_TEXT
            is Note -> AnnotationType.COMMENT
            is Stamp2 -> AnnotationType.STAMP
            is Attachment -> AnnotationType.FILE_ATTACHMENT
        }

        /** Bounding box of packed `[x0,y0,x1,y1,…]` quad points, or null when there are fewer than 8 values. */
        private fun boundsOfQuads(points: FloatArray): FloatArray? {
            // Eight floats make four x,y points, the smallest whole quad.
            if (points.size < 8) return null
            var left = Float.MAX_VALUE
            var bottom = Float.MAX_VALUE
            var right = -Float.MAX_VALUE
            var top = -Float.MAX_VALUE
            var i = 0
            // The loop steps by x,y pairs, and the i + 1 bound drops a trailing odd value, so nine
            // values read as the first eight. For example, quads (10,20),(50,20),(10,30),(50,30)
            // give [10, 20, 50, 30].
            while (i + 1 < points.size) {
                left = minOf(left, points[i])
                right = maxOf(right, points[i])
                bottom = minOf(bottom, points[i + 1])
                top = maxOf(top, points[i + 1])
                i += 2
            }
            return if (left > right) null else floatArrayOf(left, bottom, right, top)
        }

        /**
         * Builds a point mapper from [pageRect] to [imageRect], both `[left, bottom, right, top]`.
         * A degenerate page rect gets a mapper that leaves points unchanged.
         */
        private fun transformFor(pageRect: FloatArray, imageRect: FloatArray): (Float, Float) -> FloatArray {
            // Width and height are computed in page units from the [left, bottom, right, top]
            // layout.
            val pageW = pageRect[2] - pageRect[0]
            val pageH = pageRect[3] - pageRect[1]
            // Anything at or below 0.01 counts as empty, which keeps the scale divisions below
            // from blowing up.
            if (pageW <= 0.01f || pageH <= 0.01f) return { x, y -> floatArrayOf(x, y) }
            // The axes scale on their own, so aspect ratio is not kept. Example: page
            // [0,0,612,792] onto image [0,0,306,396] gives a scale of 0.5 on both axes, and
            // (100,200) maps to (50,100).
            val scaleX = (imageRect[2] - imageRect[0]) / pageW
            val scaleY = (imageRect[3] - imageRect[1]) / pageH
            // Page bottom maps to imageRect[1] with no flip, so the vertical direction follows how
            // the caller orders imageRect.
            return { x, y ->
                floatArrayOf(
                    imageRect[0] + (x - pageRect[0]) * scaleX,
                    imageRect[1] + (y - pageRect[1]) * scaleY
                )
            }
        }

        /** `true` when [event] lands on [view] while it is visible. */
        private fun isTouchInside(view: View?, event: MotionEvent): Boolean {
            // Invisible or null views never count as hit.
            if (view != null && view.visibility == View.VISIBLE) {
                // left and top are in parent coordinates and leave out translation, so both are
                // subtracted to get a point local to the child.
                val x = event.x - view.left - view.translationX
                val y = event.y - view.top - view.translationY
                // The edges are inclusive, so a touch exactly at width or height still hits.
                if (x >= 0f && y >= 0f && x <= view.width && y <= view.height) return true
            }
            return false
        }

        /**
         * Settles the engine's reply for a restyle: shows the new page bitmap, marks the document
         * dirty or reports the failure, re-selects the returned range if [edit] is still active,
         * and releases the edit.
         */
        private fun applyStyleResult(view: PdfEditorView, message: String, edit: PendingEdit, success: Boolean, png: Bitmap?, range: IntArray?) {
            val pageView = view.pageView
            // The new bitmap is shown before anything else, so the page updates even when the
            // engine reports failure.
            if (png != null) pageView.setBitmap(png)
            if (success) view.setDirty(true) else view.notifyError("style-failed", message)
            // The identity check stops a late reply from moving the selection when a newer edit
            // has replaced this one. The range is read as [start, end].
            if (range != null && view.activeEdit === edit) {
                pageView.setSelection(edit.pageIndex, range[0], range[1])
                view.refreshPage(edit.pageIndex)
            }
            view.refreshAtMaxZoom()
            // The edit is released last, after the activeEdit check above has been done against
            // it.
            view.clearPendingEdit(edit)
        }

        /**
         * Closes the descriptor and resolves the save: reports failure when the engine wrote
         * nothing, else records the saved URI, notifies the listener and settles the callback
         * with the byte count.
         */
        private fun finishSave(descriptor: ParcelFileDescriptor, view: PdfEditorView, callback: (PdfResult) -> Unit, target: Uri, mode: SaveMode, bytes: Long) {
            // Closing is wrapped so that a failed close cannot stop the result from being
            // reported.
            runCatching { descriptor.close() }
            // A negative count means the engine failed. Zero bytes still counts as success.
            if (bytes < 0) {
                view.reportError("save-failed", "The engine failed to save", callback)
            } else {
                view.setDirty(false)
                val engine = view.engine
                engine.executor.execute(EngineTask(engine, 4))
                // After a successful save, later work refers to the saved URI, and the old file
                // path is dropped.
                view.documentUri = target
                view.sourcePath = null
                view.finalizeOverwrite(mode)
                view.listener?.onSaved(bytes, null)
                // The listener hears about the save before the caller's callback is settled.
                callback(PdfResult.Success(bytesWritten = bytes))
            }
        }

        /** Applies one undo (mode 1) or redo (mode 2) step and re-renders the affected page. */
        private fun applyHistoryStep(callback: (Boolean) -> Unit, view: PdfEditorView, step: HistoryStep) {
            val pageIndex = step.pageIndex
            val mode = step.mode
            // && binds tighter than ||, so this reads as "mode is neither 1 nor 2, or page is
            // negative". Mode 3 or page -1 both end in callback(false).
            if (mode != 1 && mode != 2 || pageIndex < 0) {
                callback(false)
                return
            }
            // Only redo clears the annotation state before the page is re-rendered.
            if (mode == 2) view.clearAnnotations()
            view.setDirty(true)
            val pageView = view.pageView
            val engine = view.engine
            // The page is re-rendered at its current bitmap size, and the callback is handed on to
            // PageRenderCallback instead of being called here.
            val width = pageView.getBitmapWidthPx(pageIndex)
            val height = pageView.getBitmapHeightPx(pageIndex)
            engine.renderPage(pageIndex, width, height, false, PageRenderCallback(view, pageIndex, callback, 2))
        }

        /** Applies the delete render and redraws the page. */
        private fun applyDeleteResult(view: PdfEditorView, pageIndex: Int, success: Boolean, png: Bitmap?) {
            val pageView = view.pageView
            // The bitmap is stored for its page index before that page is invalidated, so the
            // redraw picks up the new image.
            if (png != null) pageView.putPageBitmap(pageIndex, png)
            pageView.invalidatePage(pageIndex)
            if (success) view.setDirty(true) else view.notifyError("delete-failed", "Couldn't delete this text")
            // The page is refreshed on failure too, so a partly applied render is still shown.
            view.refreshPage(pageIndex)
        }
    }

    var editMode = false
    /**
     * applyStyleResult compares this by identity to tell whether a reply belongs to the current
     * edit.
     */
    private var activeEdit: PendingEdit? = null
    private var pageTask: PageTask? = null
    var drawingEnabled = false
    var applyTool = false
    private var commentVisible = false
    private var handleRouted = false
    private var annotationToolbarEnabled = false

    /** When set, a freshly placed note re-posts the editor's follow-up action. */
    private var noteToolSticky = false
    private var documentOpen = false
    private var pendingFont: FontEntry? = null
    var selectedPageIndex: Int? = null
    private var textToolbarVisible = false
    private var pendingFontSize: Float? = null
    private var caretPoints: FloatArray? = null
    private var allowClientSideAnnotations = false
    private var liveCommentActive = false
    private var pendingQuad: FloatArray? = null
    private var fillSignActive = false
    private var lastPoint: FloatArray? = null
    private var loadJob: un.t1_2? = null
    private var imeVisible = false
    private var annotationRepository: AnnotationRepository? = null
    private var lastImeText: String? = null
    private var readOnly = false
    private var textCursor = 0
    private var onReadyAction: (() -> Unit)? = null
    private var onDismissAction: (() -> Unit)? = null
    private var textSession: TextSession? = null
    /**
     * Zero means no document. observeAnnots starts nothing while this is zero.
     */
    private var documentId = 0L
    private var toolbarController: ToolbarController? = null
    private var documentSize: Long? = null
    private var pageTapHandled = false
    private var drawToolsBar: View? = null
    var listener: PdfEditorListener? = null
    private var sourcePath: String? = null
    private var documentUri: Uri? = null
    private var exportPath: String? = null
    private var exportUri: Uri? = null
    private var dirty = false
    private var saving = false
    private var loading = false
    private var selectionVisible = false
    private var styleBarVisible = false
    private var viewWidth = 0
    private var viewHeight = 0
    private var pageCount = 0
    private var markupActive = false
    private var stampActive = false
    private var drawTool: DrawTool? = null
    private var colorPanelVisible = false
    /**
     * Each view owns its own engine, and the companion helpers reach it through the view.
     */
    private val engine = EditEngine()
    private var actionButtonStyle = PdfEditActionButtonStyle.DEFAULT
    private var toolStyle: ToolStyle = NoStyle
    /**
     * The ARGB tool colours carry alpha in the top byte. The highlight uses 0x80, so it is
     * translucent, while stroke and text are opaque.
     */
    private var highlightColor = 0x80FFEB3B.toInt()
    private var strokeColor = 0xFFE53935.toInt()
    private var strokeWidth = 3f
    private var textColor = 0xFF212121.toInt()
    private var fontSize = 12f
    private var noteIcon = NoteIcon.NOTE
    private var stamp = StandardStamp.APPROVED
    private val annotationsByPage = HashMap<Int, Any>()
    private val deletedByPage = HashMap<Int, Any>()
    private var zoomEnabled = true
    /**
     * Ids in this set are marked local by toCached unless allowClientSideAnnotations is set.
     */
    private val clientSideAnnotationIds = HashSet<String>()
    private val deletedAnnotationIds = HashSet<String>()

    /** Running annotation observers, one per page. */
    private val annotationJobs = HashMap<Int, Job>()
    private val scope: zn.d_2

    /** The current annotation tool. */
    private var currentTool: String? = null
    private var layoutReady = false
    private val controller: EditorController
    private val handler: Handler
    private var activePage = 0
    private var inkActive = false
    private var pendingText: String? = null
    private val dirtyPages: HashSet<Int>
    private val pageStates: HashMap<Int, Any>
    private var pendingColor = 0
    private var composingText: String? = null
    private val pageView: PdfPageView
    private val inputSink: InputSinkEditText
    private val actionBar: View
    private val editButton: AppCompatImageView
    private val doneButton: AppCompatImageView
    private val deleteButton: AppCompatImageView
    private val rotateButton: AppCompatImageView
    private val editControls: View
    private val annotToolbar: View
    private val colorPanel: View
    private val opacityHandle: View
    private val bottomBar: View
    private val colorHost: View
    private val strokeSeekBar: SeekBar
    private val strokeValue: TextView
    private val sizeRow: View
    private val sizeSeekBar: SeekBar
    private val fontValue: TextView
    private val textLayer: TextLayer
    private val selectionController: AnnotationLayer
    private val inkLayer: InkLayer
    private val colorCache: HashMap<Int, Any>
    private val gestureDetector: GestureDetector

    /**
     * The comment highlight always uses COMMENT_HIGHLIGHT_COLOR, whatever highlightColor is set
     * to. text and contents are passed on as separate arguments.
     */
    private fun addCommentOnSelection(pageIndex: Int, quadPoints: FloatArray, text: String, contents: String) {
        addMarkup(AnnotationType.HIGHLIGHT, pageIndex, quadPoints, text, COMMENT_HIGHLIGHT_COLOR, contents)
    }

    private fun fontSizeLabel(): String =
        resources.getString(R.string.pdf_style_text_size_value, fontSize.toInt())

    /**
     * The mapping follows MarkupKind ordinals, so reordering that enum silently changes which
     * markup type each kind maps to.
     */
    private fun markupTypeOf(kind: MarkupKind): AnnotationType = when (kind.ordinal) {
        0 -> AnnotationType.HIGHLIGHT
        1 -> AnnotationType.UNDERLINE
        2 -> AnnotationType.STRIKE_THROUGH
        3 -> AnnotationType.SQUIGGLY
        else -> throw NoWhenBranchMatchedException()
    }

    /** Starts observing the repository for [pageIndex] unless an observer for it is still running. */
    private fun observeAnnots(pageIndex: Int) {
        val job = annotationJobs[pageIndex]
        // A finished or cancelled job counts the same as no job, so the page can be observed
        // again.
        if (job == null || !job.isActive) {
            val repository = currentRepository() ?: return
            // The id is copied into a local, so the launched coroutine keeps the document it
            // started for even if documentId changes later.
            val docId = documentId
            if (docId != 0L) {
                annotationJobs[pageIndex] = scope.launch {
                    collectPageAnnotations(pageIndex, docId, repository)
                }
            }
        }
    }

    /** Hands the comments overlapping the tapped annotation to the listener and clears the selection. */
    private fun offerComments(tapped: AnnotationSummary) {
        val pageIndex = tapped.pageIndex
        val rect = tapped.rect
        // Rects are [left, bottom, right, top], and edges that only touch still count as
        // overlapping. For example, [0,0,10,10] and [10,5,20,15] overlap.
        val hits = commentsOnPage(pageIndex).filter { comment: PageComment ->
            val other = comment.rect
            rect[0] <= other[2] && other[0] <= rect[2] && rect[1] <= other[3] && other[1] <= rect[3]
        }
        // With no hits, the selection is left alone and the listener is not called.
        if (hits.isEmpty()) return
        listener?.onCommentsTapped(tapped.pageIndex, hits)
        selectionController.select(null)
    }

    private fun placeNote(pageIndex: Int, note: Note) {
        val keepTool = noteToolSticky
        // copyOf(4) gives the listener its own four-value rect, so its changes cannot reach
        // note.rect.
        val rect = note.rect.copyOf(4)
        val host = listener
        // When the host accepts, NoteBodyCallback carries keepTool and finishes the note later.
        // When there is no host or it declines, an empty body is committed right away.
        if (host == null || !host.onNoteInputRequested(pageIndex, rect, NoteBodyCallback(this, pageIndex, note, keepTool))) {
            commitDraft(pageIndex, note, "")
            // The sticky follow-up action is posted to the handler, not run inline, so it runs
            // after this call returns.
            if (keepTool) handler.post(EditorRunnable(this, 0))
        }
    }

    /** Bounding rect of [points] padded by twice [strokeWidth], clamped to the page when its size is known. */
    private fun polyRectFor(pageIndex: Int, points: FloatArray, strokeWidth: Float): FloatArray {
        var minX = Float.MAX_VALUE
        var maxX = -Float.MAX_VALUE
        var maxY = -Float.MAX_VALUE
        var minY = Float.MAX_VALUE
        var i = 0
        // Values are read as x,y pairs, and a trailing unpaired value is ignored.
        while (i + 1 < points.size) {
            minX = minOf(minX, points[i])
            maxX = maxOf(maxX, points[i])
            minY = minOf(minY, points[i + 1])
            maxY = maxOf(maxY, points[i + 1])
            i += 2
        }
        // Padding by twice the width keeps the stroke inside the rect. Points (100,100) and
        // (200,150) with width 3 give a pad of 6 and the rect [94, 94, 206, 156].
        val pad = strokeWidth * 2f
        var left = minX - pad
        var bottom = minY - pad
        var right = maxX + pad
        var top = maxY + pad
        // getOrNull leaves the rect unclamped when the page index has no known size.
        val size = engine.pageSizes.getOrNull(pageIndex)
        if (size != null) {
            left = left.coerceIn(0f, size.width)
            right = right.coerceIn(0f, size.width)
            bottom = bottom.coerceIn(0f, size.height)
            top = top.coerceIn(0f, size.height)
        }
        return floatArrayOf(left, bottom, right, top)
    }

    /** Asks the listener for a note body; falls back to an empty body when nobody handles it. */
    private fun requestNoteBody(pageIndex: Int, rect: FloatArray, callback: (String) -> Unit) {
        val host = listener
        val handled = if (host != null) {
            // The listener gets a copy, so it cannot mutate the caller's rect.
            host.onNoteInputRequested(pageIndex, rect.copyOf(rect.size), callback)
        } else {
            false
        }
        // When unhandled, the callback runs synchronously, before this method returns.
        if (!handled) callback("")
    }

    private fun strokeWidthLabel(): String =
        resources.getString(R.string.pdf_style_stroke_value, strokeWidth.toInt())

    private fun toCached(annot: PdfAnnotation, localIds: Set<String>): CachedAnnotation? {
        // The annotation is dropped (null is returned) when this lookup or the rect conversion
        // below gives null.
        val type = com.bumptech.glide.d_2.w(annot) ?: return null
        // Only text-markup and link annotations carry quad points. For every other kind, quads
        // stays null.
        val quadPoints: List<*>? = when (annot) {
            is HighlightAnnotation -> annot.data?.quadPoints
            is UnderlineAnnotation -> annot.data?.quadPoints
            is StrikeOutAnnotation -> annot.data?.quadPoints
            is SquigglyAnnotation -> annot.data?.quadPoints
            is LinkAnnotation -> annot.data?.quadPoints
            else -> null
        }
        val id = com.bumptech.glide.d_2.t(annot).id
        val pageIndex = com.bumptech.glide.d_2.t(annot).pageIndex
        val rect = com.bumptech.glide.e_2.f(annot.rectF) ?: return null
        val quads = if (quadPoints != null) com.bumptech.glide.e_2.M(quadPoints) else null
        // This is true only for a TextAnnotation whose data marks it open. Missing data counts as
        // closed.
        val open = (annot as? TextAnnotation)?.data?.open == true
        val summary = AnnotationSummary(id, type, pageIndex, rect, 0f, quads, open)
        val color = com.bumptech.glide.d_2.r(annot)
        // With allowClientSideAnnotations set, nothing is marked local. Otherwise an id in either
        // the passed set or clientSideAnnotationIds marks it local.
        val isLocal = !allowClientSideAnnotations &&
            (localIds.contains(com.bumptech.glide.d_2.t(annot).id) ||
                clientSideAnnotationIds.contains(com.bumptech.glide.d_2.t(annot).id))
        return CachedAnnotation(summary, annot, color, isLocal)
    }

    /**
     * Only pen, shape and line styles carry a stroke width. Other styles, such as NoStyle, come
     * back unchanged.
     */
    private fun withStrokeWidth(style: ToolStyle, width: Float): ToolStyle = when (style) {
        is PenStyle -> style.copy(strokeWidth = width)
        is ShapeStyle -> style.copy(strokeWidth = width)
        is LineStyle -> style.copy(strokeWidth = width)
        else -> style
    }
}
