/*
 * Hosts a PDF page view and the annotation editing toolbars, and turns user edits on annotations
 * into queued engine edits. Every geometry change goes through the shared edit queue with the
 * target page's bitmap size and a merge callback. Work that needs the annotation repository runs
 * in coroutines on the view's scope, and only when a repository exists and the document id is
 * non-zero. Toolbar state is rebuilt from the current tool, the live markup mode, the text
 * selection and the per-subtype availability map.
 */
package com.lorvivo.editor.sdk

import app.actions2.AnnotFunction
import app.actions2.DispatchFunction
import com.lorvivo.editor.sdk.EditQueue
import app.actions2.InkEditAction
import app.actions2.MoveAnnotationAction
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import annotations.AnnotationWithFileAttachmentRelationalModel2
import annotations.AnnotationWithStampRelationalModel2
import com.britevan.pdf_editor_lib.R
import com.lorvivo.editor.PdfPageView
import com.lorvivo.editor.data.AnnotationType
import app.editor.AnnotationImportJob
import app.editor.AnnotationLoader2
import app.editor.AnnotationMergeCallback
import app.editor.PersistAndApplyCoroutine
import app.editor.PolygonColorCoroutine
import app.editor.RectFromBounds
import editor.RectOffset
import editor.TextEditState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tools.AnnotationController
import pdf.annotation.AnnotationTool
import tools.DeleteAction
import pdf.annotation.FreeTextTool
import tools.InkTool
import pdf.annotation.LineTool
import tools.MarkupTool
import pdf.annotation.MoveAction
import pdf.annotation.NoneTool
import pdf.annotation.NoteTap
import pdf.annotation.PageAnnotation
import tools.PolyTool
import pdf.annotation.RectEditOperation
import pdf.annotation.RotateAction
import pdf.annotation.SearchController
import pdf.annotation.SetRect
import pdf.annotation.SetVerticesAction
import pdf.annotation.StampTap
import pdf.annotation.TextSelectionController

/**
 * Keeps the page view, the editing controls and the current tool and style state together, so one
 * object can route edits and repaint toolbars.
 */
public class PdfEditorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Single queue that every transform and deletion submits to; its size also decides whether the
     * selection bar is shown.
     */
    val editQueue = EditQueue()
    var actionButtonStyle: PdfEditActionButtonStyle = PdfEditActionButtonStyle.DEFAULT
    /**
     * NoneTool means no drawing tool is active; refreshAnnotationOverlay derives button highlights
     * and panel visibility from this value's runtime type.
     */
    var currentDrawingTool: AnnotationTool = NoneTool
    /**
     * When set, this mode takes precedence over a MarkupTool held in currentDrawingTool when
     * choosing which live markup button is highlighted.
     */
    var liveAnnotationMode: MarkupTool? = null
    /**
     * Colour that refreshAnnotationOverlay marks among the stroke colour chips when a text
     * selection or a markup mode is active.
     */
    var markupColor = -2130711749
    /**
     * Colour that refreshAnnotationOverlay marks when no text selection and no markup mode is
     * active.
     */
    var strokeColor = -1754827
    /**
     * Also passed to InkEditAction when ink is resized or rotated, and mapped onto the stroke seek
     * bar as progress strokeWidth - 1.
     */
    var strokeWidth = 3.0f
    var textColor = -14606047
    /**
     * Mapped onto the size seek bar as progress textSize - 6, so the default 12 gives progress 6.
     */
    var textSize = 12.0f

    /** Guards a programmatic stroke seek sync. Main-thread only. */
    var applyTool = false

    /** Guards a programmatic FreeText seek sync. Main-thread only. */
    var syncingTextSize = false

    /** Tool availability, keyed by annotation subtype code. */
    val buttonStates = HashMap<Int, Boolean>()
    /**
     * Per-page cache of known annotations; transformAnnotation reads it to find restored payloads
     * and replaces a page's list when an annotation is deleted.
     */
    val annotationsByPage = HashMap<Int, List<PageAnnotation>>()
    /**
     * Names of live annotations; a deleted annotation's name is removed here.
     */
    val liveAnnotationNames = HashSet<String>()
    val scope: CoroutineScope

    var activeTextEdit: TextEditState? = null
    var caretPoints: FloatArray? = null
    var isCaretSuppressed = false
    var autoScrollCaret = false
    var caretColor = 0
    /**
     * 0L counts as no document: repository-backed loads, persists and imports are skipped while it
     * holds that value.
     */
    var documentId = 0L
    var listener: PdfEditorListener? = null
    var editedDocumentUri: Uri? = null
    var annotationsEnabledSetting = false
    var editMode = false
    var viewWidth = 0
    var viewHeight = 0

    val pageView: PdfPageView
    lateinit var btnEdit: AppCompatImageView
    lateinit var btnDelete: AppCompatImageView
    lateinit var btnDone: AppCompatImageView
    lateinit var btnRotate: AppCompatImageView
    val annotToolbar: View
    val editControls: View
    val drawToolsBar: View
    val bottomBar: View?
    val colorPanel: View
    val moveHandle: View
    val strokeSeekBar: SeekBar
    val pageLabel: TextView
    val opacityHandle: View
    val sizeSeekBar: SeekBar
    val fontValue: TextView
    val searchController: SearchController
    val annotationController: AnnotationController
    val textSelectionController: TextSelectionController

    /**
     * A missing view returns silently. A null buttonTool is always available; otherwise the
     * subtype must map to true, so an absent key disables the button. Alpha is 0.35 when
     * unavailable, 1 when active and 0.78 when idle, and only an available, active button is
     * scaled up to 1.06.
     */
    fun updateToolButton(id: Int, buttonTool: Int?, active: Boolean) {
        val button = this.findViewById<TextView>(id) ?: return
        val available = buttonTool == null || this.buttonStates[buttonTool] == true
        button.isEnabled = available
        button.isSelected = available && active
        button.alpha = when {
            !available -> 0.35f
            active -> 1f
            else -> 0.78f
        }
        val scale = if (available && active) 1.06f else 1f
        button.scaleX = scale
        button.scaleY = scale
    }

    /**
     * Reports false at once without a repository or a document id; otherwise the result comes from
     * the AnnotationLoader2 block launched on the view's scope.
     */
    fun stepAnnotation(callback: (Boolean) -> Unit, checkRemoval: Boolean) {
        val stateStore = getAnnotationRepository()
        val docId = this.documentId
        if (stateStore == null || docId == 0L) {
            callback.invoke(false)
            return
        }
        this.scope.launch(block = AnnotationLoader2(callback, docId, this, checkRemoval, stateStore))
    }

    /**
     * Routes a move, resize, rotation, vertex change or deletion of the
     * annotation [metaKey] on page [dcLocal] onto the shared edit queue and
     * refreshes the overlay once the edit has been applied.
     */
    fun transformAnnotation(
        dcLocal: Int,
        metaKey: String,
        edit: RectEditOperation
    ) {
        // Every branch submits edits with this page's bitmap height and width, read once up front.
        val view = this.pageView
        val pageHeight = view.getBitmapHeightPx(dcLocal)
        val pageWidth = view.getBitmapWidthPx(dcLocal)
        // One merge callback instance is shared by every edit submitted for this call.
        val onEdited = AnnotationMergeCallback(this, dcLocal, 0)
        val session = this.editQueue
        val restored = this.annotationsByPage[dcLocal]
            ?.firstOrNull { it.annotation.name == metaKey }
        // A restored stamp or attachment without its own image or file is
        // edited in the engine only and refreshed from there afterwards.
        val payload = restored?.payload
        // Only stamp and file attachment payloads can take the engine-only path; any other
        // payload, or an annotation missing from the page cache, gives false.
        val restoredWithoutAppearance = when (payload) {
            is AnnotationWithStampRelationalModel2 ->
                payload.stamp?.image == null && payload.stamp?.customAppearancePath.isNullOrBlank()
            is AnnotationWithFileAttachmentRelationalModel2 ->
                payload.fileAttachment?.filePath.isNullOrBlank()
            else -> false
        }
        // Move and resize return early here. Rotation is refused, and vertex changes and deletions
        // fall through to the general handling below.
        if (restoredWithoutAppearance) {
            when (edit) {
                is MoveAction -> {
                    val dxPt = edit.dx
                    val dyPt = edit.dy
                    session.submitEdit(
                        dcLocal, pageHeight, pageWidth, onEdited,
                        MoveAnnotationAction(metaKey, dxPt, dyPt)
                    )
                    this.fetchPageAnnotation(dcLocal, metaKey, RectOffset(dxPt, dyPt))
                    return
                }
                is SetRect -> {
                    val newRect = edit.newRect
                    // The edit and the later refresh each get their own copy of the rectangle, so
                    // neither sees changes the other makes to its array.
                    val resizedRect = newRect.copyOf()
                    session.submitEdit(
                        dcLocal, pageHeight, pageWidth, onEdited,
                        AnnotFunction(0, metaKey, resizedRect)
                    )
                    val contentAfter = newRect.copyOf()
                    this.fetchPageAnnotation(dcLocal, metaKey, RectFromBounds(0, contentAfter))
                    return
                }
                is RotateAction -> {
                    notifyError(
                        "annotation-unsupported",
                        "A restored stamp or attachment can't be rotated"
                    )
                    return
                }
                else -> {}
            }
        }
        when (edit) {
            is MoveAction -> {
                // Shifts a point by the move delta; the same mapper is used to place the refreshed
                // selection box.
                val refreshBoxAfter: (Float, Float) -> Pair<Float, Float> =
                    { x, y -> Pair(x + edit.dx, y + edit.dy) }
                // A selected line is moved by shifting both of its endpoints;
                // other subtypes take the engine's rect translation.
                val verticesRaw = this.getAnnotationVertices(dcLocal, metaKey)
                if (this.getAnnotationType(dcLocal, metaKey) == AnnotationType.LINE && verticesRaw != null) {
                    val dxPt = edit.dx
                    val dyPt = edit.dy
                    // Worked example: endpoints (10, 20, 30, 40) moved by dx = 5 and dy = -2
                    // become (15, 18, 35, 38). Only the first four values are read, one pair per
                    // endpoint.
                    val dragged = floatArrayOf(
                        verticesRaw[0] + dxPt, verticesRaw[1] + dyPt,
                        verticesRaw[2] + dxPt, verticesRaw[3] + dyPt,
                    )
                    session.addNamedAnnot(
                        dcLocal, metaKey, dragged,
                        pageHeight, pageWidth, refreshBoxAfter, onEdited
                    )
                } else {
                    session.submitEdit(
                        dcLocal, pageHeight, pageWidth, onEdited,
                        MoveAnnotationAction(metaKey, edit.dx, edit.dy),
                    )
                }
                // Runs whichever of the two edits was submitted, so the overlay is refreshed
                // through the same mapper in both cases.
                this.loadAnnotationDetails(dcLocal, metaKey, refreshBoxAfter)
                return
            }
            is SetRect -> {
                val verticesRaw = this.getAnnotationVertices(dcLocal, metaKey)
                val sub = this.getAnnotationType(dcLocal, metaKey)
                if ((sub == AnnotationType.INK || sub == AnnotationType.LINE) &&
                    verticesRaw != null
                ) {
                    val newRect = edit.newRect
                    // Built before the collapse check, so the details refresh below gets a mapper
                    // even when no edit is submitted.
                    val mapper = transformFor(verticesRaw, newRect)
                    // A zero or negative rect means the handle crossed the
                    // anchor; no engine edit is submitted then.
                    if (sub == AnnotationType.INK) {
                        // Worked example: a new rect of [50, 50, 40, 80] has a width of -10, so it
                        // counts as collapsed and the ink points are left unchanged.
                        val collapsed = newRect[2] - newRect[0] <= 0f ||
                            newRect[3] - newRect[1] <= 0f
                        if (!collapsed) {
                            val lineWidth = this.strokeWidth
                            // A fresh mapper goes to the queued edit, so the queue and the refresh
                            // each hold their own mapper.
                            val transform = transformFor(verticesRaw, newRect)
                            session.submitEdit(
                                dcLocal, pageHeight, pageWidth, onEdited,
                                InkEditAction(metaKey, transform, lineWidth),
                            )
                        }
                    } else {
                        val collapsed = newRect[2] - newRect[0] <= 0f ||
                            newRect[3] - newRect[1] <= 0f
                        if (!collapsed) {
                            // The line is re-added by name with a copy of the new rectangle as its
                            // points, and the mapper from its old vertices to that rectangle.
                            val transformedLine = newRect.copyOf()
                            val transform = transformFor(verticesRaw, newRect)
                            session.addNamedAnnot(
                                dcLocal, metaKey, transformedLine,
                                pageHeight, pageWidth, transform, onEdited
                            )
                        }
                    }
                    this.loadAnnotationDetails(dcLocal, metaKey, mapper)
                    return
                }
                // All other subtypes, and ink or line without readable vertices, are resized by
                // setting the rectangle in the engine.
                val newRect = edit.newRect
                session.submitEdit(
                    dcLocal, pageHeight, pageWidth, onEdited,
                    AnnotFunction(0, metaKey, newRect)
                )
                val contentAfter = newRect.copyOf()
                // Here the bounds-based refresh is handed to the persistence coroutine instead of
                // being run directly.
                val applyRectOnDrain = RectFromBounds(1, contentAfter)
                val stateStore = this.getAnnotationRepository()
                if (stateStore != null) {
                    val docId = this.documentId
                    if (docId != 0L) {
                        // Without a repository or a document id, nothing beyond the queued edit
                        // and its merge callback follows the resize.
                        this.scope.launch(
                            block = PersistAndApplyCoroutine(
                                applyRectOnDrain, docId, this, dcLocal, stateStore, metaKey
                            )
                        )
                        return
                    }
                }
            }
            is RotateAction -> {
                val before = this.getAnnotationVertices(dcLocal, metaKey)
                if (this.getAnnotationType(dcLocal, metaKey) == AnnotationType.INK && before != null) {
                    val degrees = edit.degrees
                    val lineWidth = this.strokeWidth
                    // pointMapper is called twice, giving the queued edit and the details refresh
                    // separate mappers built from the same points and angle.
                    val rotation = pointMapper(before, degrees)
                    session.submitEdit(
                        dcLocal,
                        pageHeight,
                        pageWidth,
                        onEdited,
                        InkEditAction(metaKey, rotation, lineWidth),
                    )
                    this.loadAnnotationDetails(
                        dcLocal,
                        metaKey,
                        pointMapper(before, degrees)
                    )
                    return
                }
                this.notifyError(
                    "annotation-unsupported",
                    "Only ink can be rotated: its points are readable and writable, and no other subtype's geometry is"
                )
                return
            }
            is SetVerticesAction -> {
                val newVerticesRaw = edit.vertices
                val stateStore = this.getAnnotationRepository()
                val docId = this.documentId
                // At least four values are needed, which is two x,y pairs; a missing repository or
                // a zero document id is reported with the same error.
                if (stateStore != null && docId != 0L && newVerticesRaw.size >= 4) {
                    this.scope.launch(
                        block = PolygonColorCoroutine(
                            docId,
                            this,
                            dcLocal,
                            newVerticesRaw,
                            metaKey,
                            pageHeight,
                            pageWidth,
                            onEdited,
                            stateStore,
                        )
                    )
                    return
                }
                this.notifyError(
                    "annotation-failed",
                    "That annotation has no vertices to move"
                )
                return
            }
            // The cache, the selection and the overlay are updated before the engine delete is
            // queued, so the overlay stops drawing the annotation on the next frame.
            DeleteAction -> {
                val selector = this.annotationsByPage[dcLocal]
                if (selector != null) {
                    // The page list is replaced with a filtered copy rather than changed in place;
                    // every entry with that name is dropped.
                    this.annotationsByPage[dcLocal] = selector
                        .filter { it.annotation.name != metaKey }
                }
                val selection = this.annotationController
                if (selection.selected?.name == metaKey) {
                    selection.select(null)
                }
                view.invalidate()
                session.submitEdit(
                    dcLocal, pageHeight, pageWidth, onEdited,
                    DispatchFunction(metaKey, 0),
                )
                view.clearSelectedLiveAnnotation(dcLocal)
                this.liveAnnotationNames.remove(metaKey)
                val stateStore = this.getAnnotationRepository()
                if (stateStore != null) {
                    val docId = this.documentId
                    if (docId != 0L) {
                        // Repository cleanup is skipped without a store or a document id, but the
                        // listener below is still told about the deletion.
                        this.scope.launch(
                            block = AnnotationImportJob(docId, this, dcLocal, stateStore, metaKey)
                        )
                    }
                }
                this.listener?.onAnnotationDeleted(dcLocal, metaKey)
            }
        }
    }

    /**
     * The bar shows only when annotations are enabled in settings, edit mode is off and the edit
     * queue holds at least one entry.
     */
    fun updateSelectionBarVisibility() {
        this.annotToolbar.visibility =
            if (!this.annotationsEnabledSetting || this.editMode || this.editQueue.size <= 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    /**
     * Buttons are laid out in the fixed order rotate, edit, delete, done. Hidden buttons are
     * skipped, so with edit hidden rotate gets 0 and delete and done get the clamped gap.
     */
    fun layoutActionButtons() {
        val s = clampSizePx(PdfEditor.getEditActionButtonStyle().gapPx, 10f)
        var first = true
        listOf(this.btnRotate, this.btnEdit, this.btnDelete, this.btnDone).forEach { button ->
            if (button.visibility != View.VISIBLE) return@forEach
            // Only the first visible button starts without a gap.
            val desired = if (first) 0 else s
            // Buttons whose params are not LinearLayout params keep their margin but still count
            // as the first visible button.
            val margins = button.layoutParams as? LinearLayout.LayoutParams
            // layoutParams is only reassigned when the margin differs, so repeated calls leave
            // unchanged buttons alone.
            if (margins != null && margins.marginStart != desired) {
                margins.marginStart = desired
                button.layoutParams = margins
            }
            first = false
        }
    }

    /**
     * Reads the page of the active text edit, falling back to page 0 when no text edit is active.
     */
    fun updateCaretPosition() {
        val pageIndex = this.activeTextEdit?.pageIndex ?: 0
        this.viewWidth = this.pageView.getBitmapHeightPx(pageIndex)
        this.viewHeight = this.pageView.getBitmapWidthPx(pageIndex)
    }

    /**
     * Draws the caret from a `[x, yTop, yBottom]` column and restarts its
     * blinking if it is not already blinking.
     */
    fun showCaret(rectPt: FloatArray) {
        // The column is stored before the suppression check, so the last caret position is kept
        // even while the caret is hidden.
        this.caretPoints = rectPt
        val view = this.pageView
        if (this.isCaretSuppressed) {
            view.hideCaret()
            return
        }
        // Coordinates are converted against the page view's selected page, not against the page of
        // the active text edit.
        val viewLeft = view.toViewX(rectPt[0], view.selectedPage)
        val viewTopBest = view.toViewY(rectPt[1], view.selectedPage)
        val viewBottomBest = view.toViewY(rectPt[2], view.selectedPage)
        val color = this.caretColor
        val blink = view.caretBlink
        view.caretX = viewLeft
        view.caretTop = viewTopBest
        view.caretBottom = viewBottomBest
        view.caretPaint.color = color
        view.caretVisible = true
        // Blinking is scheduled only when it is not already running. Removing the callback first
        // keeps a single blink runnable pending, first firing after 500 ms.
        if (!view.caretBlinking) {
            view.caretBlinking = true
            view.removeCallbacks(blink)
            view.postDelayed(blink, 500L)
        }
        view.invalidate()
        // The scroll is requested only while autoScrollCaret is false.
        if (!this.autoScrollCaret) scrollCaretIntoView()
    }

    fun refreshAnnotationOverlay() {
        // The selection edit controls replace the drawing tools only when text is selected and no
        // markup mode is active from either source.
        val editingSelection = this.textSelectionController.hasSelection() &&
            this.liveAnnotationMode == null && this.currentDrawingTool !is MarkupTool
        this.editControls.visibility = if (editingSelection) View.VISIBLE else View.GONE
        this.drawToolsBar.visibility = if (editingSelection) View.GONE else View.VISIBLE
        // The live mode wins over a MarkupTool held as the drawing tool; the result drives the
        // live buttons and the bottom bar.
        val viewMode = this.liveAnnotationMode ?: (this.currentDrawingTool as? MarkupTool)
        this.updateToolButton(R.id.pdf_tool_copy, null, false)
        this.updateToolButton(R.id.pdf_tool_highlight, 9, false)
        this.updateToolButton(R.id.pdf_tool_underline, 10, false)
        this.updateToolButton(R.id.pdf_tool_strikeout, 12, false)
        this.updateToolButton(R.id.pdf_tool_squiggly, 11, false)
        this.updateToolButton(R.id.pdf_tool_comment, 1, false)
        this.updateToolButton(R.id.pdf_tool_link, 2, false)
        this.updateToolButton(R.id.pdf_tool_live_annotation, 9, viewMode != null)
        this.bottomBar?.visibility = if (viewMode != null) View.VISIBLE else View.GONE
        this.updateToolButton(R.id.pdf_tool_live_highlight, 9, viewMode?.subType == AnnotationType.HIGHLIGHT)
        this.updateToolButton(R.id.pdf_tool_live_underline, 10, viewMode?.subType == AnnotationType.UNDERLINE)
        this.updateToolButton(R.id.pdf_tool_live_strikeout, 12, viewMode?.subType == AnnotationType.STRIKE_THROUGH)
        this.updateToolButton(R.id.pdf_tool_live_squiggly, 11, viewMode?.subType == AnnotationType.SQUIGGLY)
        this.updateToolButton(R.id.pdf_tool_ink, 15, this.currentDrawingTool is InkTool)
        this.updateToolButton(R.id.pdf_tool_line, 4, this.currentDrawingTool is LineTool)
        this.updateToolButton(R.id.pdf_tool_polygon, 7, this.currentDrawingTool is PolyTool)
        this.updateToolButton(R.id.pdf_tool_freetext, 3, this.currentDrawingTool is FreeTextTool)
        this.updateToolButton(R.id.pdf_tool_note, 1, this.currentDrawingTool is NoteTap)
        this.updateToolButton(R.id.pdf_tool_stamp, 13, this.currentDrawingTool is StampTap)
        this.updateToolButton(R.id.pdf_tool_sign, 15, false)
        this.updateToolButton(R.id.pdf_tool_search, null, this.searchController.isOpen)

        val tool = this.currentDrawingTool
        val stroke = tool is InkTool || tool is LineTool || tool is PolyTool
        val text = tool is FreeTextTool
        // FreeText alone does not count, so with only FreeText active the colour panel is hidden
        // although the text colour chip is still updated below.
        val annotationModuleActive = editingSelection || viewMode != null || stroke || tool is NoteTap
        this.colorPanel.visibility = if (!annotationModuleActive) View.GONE else View.VISIBLE
        this.opacityHandle.visibility = if (text) View.VISIBLE else View.GONE
        this.moveHandle.visibility = if (stroke) View.VISIBLE else View.GONE
        if (stroke) {
            this.applyTool = true
            // Worked example: strokeWidth 3.0 gives progress 2; the value is truncated and clamped
            // to the seek bar's range.
            val idx = (this.strokeWidth - 1f).toInt()
            this.strokeSeekBar.progress = idx.coerceIn(0, this.strokeSeekBar.max)
            this.pageLabel.text = this.resources.getString(R.string.pdf_style_stroke_value, this.strokeWidth.toInt())
            this.applyTool = false
        }
        if (text) {
            this.syncingTextSize = true
            // Worked example: textSize 12 gives progress 6; sizes below 6 clamp to 0.
            val idx = (this.textSize - 6f).toInt()
            this.sizeSeekBar.progress = idx.coerceIn(0, this.sizeSeekBar.max)
            this.fontValue.text = this.resources.getString(R.string.pdf_style_text_size_value, this.textSize.toInt())
            this.syncingTextSize = false
            // Reflect the applied FreeText text colour chip.
            this.setColorSelection(this.textColor, PdfEditorView.TEXT_COLOR_IDS)
        }
        if (annotationModuleActive) {
            // The stroke colour applies only with no text selection and no markup mode active;
            // otherwise the markup colour is marked.
            val color = if (!this.textSelectionController.hasSelection() &&
                this.liveAnnotationMode == null && this.currentDrawingTool !is MarkupTool
            ) {
                this.strokeColor
            } else {
                this.markupColor
            }
            this.setColorSelection(color, PdfEditorView.STROKE_COLOR_IDS)
        }
    }

    /**
     * View id tables passed to setColorSelection; stroke and markup colours are marked in one
     * table, the FreeText colour in the other.
     */
    companion object {
        @JvmField
        val STROKE_COLOR_IDS: IntArray

        @JvmField
        val TEXT_COLOR_IDS: IntArray
    }
}
