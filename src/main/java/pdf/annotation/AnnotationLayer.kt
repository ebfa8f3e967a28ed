/*
 * The editor's annotation tool layer over the page view: the tool in use, the gesture mode, the
 * selected annotation, the current text selection (pages, quads, text), a polygon being drawn, a
 * free-text edit being typed and a pending rect edit. Finished annotations and edits go to the
 * editor through its dispatcher (annotationStore is the same object); a failure inside a step is
 * logged by the caller and the layer reset with resetState.
 */
package pdf.annotation

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import android.view.View
import com.lorvivo.editor.PdfPageView
import com.lorvivo.editor.data.AnnotationType
import com.lorvivo.editor.sdk.AnnotationDispatcher

class AnnotationLayer internal constructor(internal val dispatcher: AnnotationDispatcher, val pageView: PdfPageView) : AnnotationTool {

    /** The tool state: the tool the canvas is in. */
    class ToolState(val currentTool: AnnotationStyle)

    class ToolController {
        var state: ToolState = ToolState(NoneTool)
    }

    internal val annotationStore: AnnotationDispatcher get() = dispatcher

    /** The vertices of the polygon being drawn (x,y pairs in PDF points); count is the number of floats. */
    class PointBuffer {
        var values = FloatArray(16)
            private set
        var count = 0
            private set

        fun add(x: Float, y: Float) {
            if (count + 2 > values.size) values = values.copyOf(values.size * 2)
            values[count++] = x
            values[count++] = y
        }

        val size: Int get() = count

        fun toArray(): FloatArray = values.copyOf(count)

        fun clear() {
            count = 0
        }
    }

    var mode = GestureMode.NONE

    val polyPoints = PointBuffer()

    private var polyPage = -1

    /** Taps select annotations only while this is set (off under the eraser). */
    var tapSelectEnabled = true

    var annotationsVisible = true

    /** The open document's id (0 when none). */
    var documentId = 0L
        private set

    // The text selection: its page, quads (8 floats per quad, PDF points) and text.
    private var selectionPage = -1
    var selectionQuads = FloatArray(0)
        private set
    val selectionQuadsPt: FloatArray get() = selectionQuads
    var selectedString = ""
        private set

    val toolController = ToolController()

    /** The view the caret blink redraws. */
    val hostView: View get() = pageView

    /** Set while a commit is queued on the view; cleared before the commit runs. */
    @JvmField
    var pendingNotify = false

    var cursorBlinking = false
    var cursorVisible = false

    /** The last typed character did not fit the free-text box. */
    var lineOverflow = false

    var selected: SelectedAnnotation? = null
        private set

    // The free-text edit being typed: page, box (PDF points), tool, text and caret.
    private var editPage = -1
    private var editRectPt: FloatArray? = null
    private var editTool: FreeTextTool? = null
    private var editText = ""
    private var editCursor = 0

    // A rect edit waiting to be committed.
    private var pendingEditPage = -1
    private var pendingEditKey: String? = null
    private var pendingEdit: RectEditOperation? = null

    fun select(annotation: SelectedAnnotation?) {
        selected = annotation
        pageView.invalidate()
    }

    fun setSelection(annotation: SelectedAnnotation?) = select(annotation)

    fun bindDocument(id: Long?) {
        documentId = id ?: 0L
        clear()
    }

    /** Sets the text selection the markup commands act on. */
    fun setTextSelection(pageIndex: Int, quadsPt: FloatArray, text: String) {
        selectionPage = pageIndex
        selectionQuads = quadsPt
        selectedString = text
    }

    fun hasSelection(): Boolean = selectionPage >= 0 && selectionQuads.isNotEmpty()

    fun selectedPages(): List<Int> = if (hasSelection()) listOf(selectionPage) else emptyList()

    fun clearSelection() {
        selectionPage = -1
        selectionQuads = FloatArray(0)
        selectedString = ""
        pageView.invalidate()
    }

    /** Starts a polygon on pageIndex (the first vertex is added by the next tap). */
    fun beginPolyShape(pageIndex: Int) {
        mode = GestureMode.POLY
        polyPage = pageIndex
        polyPoints.clear()
    }

    /** Dispatches the polygon drawn so far (at least two vertices) with the current poly tool; false when nothing was placed. */
    fun commitPolyShape(): Boolean {
        val tool = toolController.state.currentTool as? PolyStyle
        val verts = polyPoints.toArray()
        val page = polyPage
        mode = GestureMode.NONE
        polyPoints.clear()
        polyPage = -1
        if (tool == null || page < 0 || verts.size < 4) return false
        var l = Float.MAX_VALUE; var b = Float.MAX_VALUE; var r = -Float.MAX_VALUE; var t = -Float.MAX_VALUE
        for (i in verts.indices step 2) {
            l = minOf(l, verts[i]); r = maxOf(r, verts[i]); b = minOf(b, verts[i + 1]); t = maxOf(t, verts[i + 1])
        }
        dispatcher.dispatchAnnotation(page, Polygon(tool.closed, floatArrayOf(l, b, r, t), verts, tool.colorArgb, 0, tool.widthDp))
        return true
    }

    /** Finishes a free-text edit or a polygon that is in progress. */
    fun commitIfEditing() {
        if (editRectPt != null) commitFreeText()
        if (mode == GestureMode.POLY) commitPolyShape()
    }

    /** Drops every transient state and the text selection. */
    fun clear() {
        resetState()
        clearSelection()
    }

    /** Starts typing a free-text annotation in rectPt on pageIndex. */
    fun beginFreeText(pageIndex: Int, rectPt: FloatArray, tool: FreeTextTool) {
        editPage = pageIndex
        editRectPt = rectPt
        editTool = tool
        editText = ""
        editCursor = 0
        lineOverflow = false
        cursorBlinking = true
    }

    /** Whether text with c inserted still fits the box (at most MAX_TEXT characters). */
    fun fitsWithChar(text: String, cursor: Int, c: Char): Boolean =
        editRectPt != null && cursor in 0..text.length && text.length + 1 <= MAX_TEXT

    fun updateEditText(cursor: Int, text: String) {
        editText = text
        editCursor = cursor
        lineOverflow = false
        pageView.invalidate()
    }

    /** Dispatches the typed free text (if any) and ends the edit. */
    fun commitFreeText() {
        val rect = editRectPt
        val tool = editTool
        val text = editText
        val page = editPage
        endFreeText()
        if (rect == null || tool == null || text.isEmpty()) return
        dispatcher.dispatchAnnotation(page, FreeTextAnnotation(rect, text, tool.fontName, tool.sizeSp.coerceIn(6f, 22f), tool.align, tool.colorArgb))
        dispatcher.selectTool(tool)
    }

    fun setPendingEdit(pageIndex: Int, metaKey: String, edit: RectEditOperation) {
        pendingEditPage = pageIndex
        pendingEditKey = metaKey
        pendingEdit = edit
    }

    /** Applies the pending rect edit (if any) to its annotation. */
    fun commitEditBounds() {
        val key = pendingEditKey ?: return
        val edit = pendingEdit
        val page = pendingEditPage
        pendingEditKey = null
        pendingEdit = null
        dispatcher.applyMetadata(page, key, edit)
    }

    /** Which handles an annotation of type gets: text markup follows its quads, shapes move and scale. */
    fun gestureSpecFor(type: AnnotationType, editing: Boolean): HandleSpec = when (type) {
        AnnotationType.HIGHLIGHT, AnnotationType.UNDERLINE, AnnotationType.STRIKE_THROUGH,
        AnnotationType.SQUIGGLY, AnnotationType.LINK -> HandleSpec(0, false, false, false)
        AnnotationType.COMMENT, AnnotationType.FILE_ATTACHMENT -> HandleSpec(16, true, false, false)
        AnnotationType.LINE, AnnotationType.POLYGON, AnnotationType.POLYLINE -> HandleSpec(16, true, true, false)
        else -> HandleSpec(16 or 32, true, !editing, !editing)
    }

    /** Drops the edit, the pending rect edit and the selection, and stops the caret. */
    fun resetState() {
        endFreeText()
        pendingEditKey = null
        pendingEdit = null
        pendingNotify = false
        selected = null
        mode = GestureMode.NONE
        polyPoints.clear()
        polyPage = -1
        pageView.invalidate()
    }

    private fun endFreeText() {
        editPage = -1
        editRectPt = null
        editTool = null
        editText = ""
        editCursor = 0
        cursorBlinking = false
        cursorVisible = false
    }

    // As an overlay of the page view: while a polygon is drawn, taps add vertices and the
    // open shape is drawn; other touches go on to the view.

    override fun isActive(): Boolean = mode == GestureMode.POLY

    override fun onTouch(event: MotionEvent, pageIndex: Int): Boolean {
        if (mode != GestureMode.POLY || pageIndex < 0) return false
        if (polyPage < 0) polyPage = pageIndex
        if (pageIndex != polyPage) return false
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            polyPoints.add(pageView.toPdfX(event.x, pageIndex), pageView.toPdfY(event.y, pageIndex))
            pageView.invalidate()
        }
        return true
    }

    override fun draw(canvas: Canvas) {
        val n = polyPoints.count
        if (mode != GestureMode.POLY || polyPage < 0 || n < 2) return
        val tool = toolController.state.currentTool as? PolyStyle
        val pts = polyPoints.values
        val path = Path()
        for (i in 0 until n step 2) {
            val x = pageView.toViewX(pts[i], polyPage)
            val y = pageView.toViewY(pts[i + 1], polyPage)
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        polyPaint.color = tool?.colorArgb ?: 0xFF000000.toInt()
        canvas.drawPath(path, polyPaint)
    }

    override fun reset() = resetState()

    private val polyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f
    }

    companion object {
        /** The longest free text kept (AnnotationTask keeps the first 4000 characters too). */
        const val MAX_TEXT = 4000
    }
}
