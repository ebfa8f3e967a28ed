/*
 * Tracks a text selection on one page view, draws its highlight and two teardrop handles, and
 * shows a floating bar of action buttons near it. beginDrag starts a selection at a view point and
 * posts a point query to the editor's worker queue. onTouch then drives handle drags, and each
 * move posts another query. Results return later through callbacks built with the current
 * requestId or sequence value, and clearSelection and reset advance these counters. On release the
 * bar is shown and, if a range exists, the quads and text go to the annotation layer.
 */
package pdf.annotation

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView
import app.actions2.PointQueryTask
import app.actions2.TextQueryTask
import app.delegate.Action
import app.editor.SelectionRunnable
import com.britevan.pdf_editor_lib.R
import com.lorvivo.editor.PdfPageView
import com.lorvivo.editor.sdk.PdfEditorView
import com.lorvivo.editor.sdk.TextAnnotationLayer
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Owns text-selection state, drag handles, and the floating action bar
 * for one [PdfPageView]. Selection geometry is queried on the editor's
 * worker.
 */
class TextSelectionController internal constructor(
    @JvmField internal val pageView: PdfPageView,
    private val host: Action,
    internal val sink: TextAnnotationLayer,
    private val editorView: PdfEditorView,
    private val zoomProvider: () -> Any,
) : AnnotationTool {

    // ── Text selection state ────────────────────────────────────────────

    internal var pageIndex: Int = -1
    /**
     * Selected character range on pageIndex with the end exclusive; hasSelection needs endIndex >
     * startIndex.
     */
    internal var startIndex: Int = 0
    internal var endIndex: Int = 0
    /**
     * Values passed to worker callbacks: requestId for beginDrag and selectRange queries, sequence
     * for handle-move queries. clearSelection advances both, and reset advances sequence.
     */
    @JvmField internal var requestId = 0
    internal var sequence = 0

    /**
     * View-pixel touch points: down is where the gesture began and feeds the slop check, last is
     * the smoothed current point kept by updateDragPosition.
     */
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Offset from the finger to the grabbed handle's tip, fixed at ACTION_DOWN so the handle keeps
     * its place under the finger; handleOffset also lifts the query point by half a line height.
     */
    private var offsetX = 0f
    private var offsetY = 0f
    internal var handleOffset = 0f
    /**
     * Character index recorded when a handle is grabbed: startIndex when handle 1 is hit, endIndex
     * - 1 when handle 0 is hit.
     */
    internal var anchorStart = 0
    internal var anchorEnd = 0
    /**
     * isDragging marks a gesture begun by beginDrag. dragHandle is -1 when no handle is held,
     * otherwise 0 (left of the first rect) or 1 (right of the last rect).
     */
    @JvmField internal var isDragging = false
    private var hasMoved = false
    internal var dragHandle = -1
    /**
     * Line boxes of the selection in PDF points as [left, top, right, bottom]; the first and last
     * give the handle edges. quadsPt and text are what release and applyMarkup hand to the
     * annotation layer.
     */
    internal var rects: List<FloatArray> = emptyList()
    internal var quadsPt = FloatArray(0)
    internal var text: String = ""

    internal var enabled = true
    internal var actionBar: View? = null

    /**
     * A handle drag starts only after the finger has moved farther than the platform touch slop.
     */
    private val touchSlop =
        ViewConfiguration.get(pageView.context).scaledTouchSlop.toFloat()

    // ── Paints ───────────────────────────────────────────────────────────

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // draw paints this fill inside a layer saved at alpha 50 of 255, so text under the
        // highlight stays visible.
        style = Paint.Style.FILL; color = 0xFFFA5D3B.toInt()
    }
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL; color = 0xFFFA5D3B.toInt()
    }

    // ── Caches ───────────────────────────────────────────────────────────

    private val handlePath = Path()
    /**
     * Reused buffers: getSelectionBounds returns boundsBuffer and overwrites it on every call, and
     * computeHandlePosition writes into hitBuffer, so callers must read them before the next call.
     */
    private val boundsBuffer = RectF()
    private val hitBuffer = FloatArray(2)

    // ── AnnotationTool interface ─────────────────────────────────────────

    override fun isActive(): Boolean = enabled && pageIndex >= 0

    /**
     * The event passes on when the controller is disabled or when there is neither a selection nor
     * a beginDrag gesture; ACTION_DOWN is consumed only when it lands on a handle.
     */
    override fun onTouch(event: MotionEvent, docIndex: Int): Boolean {
        if (!enabled) return false
        if (pageIndex < 0 && !isDragging) return false

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val hit = hitTestHandle(event.x, event.y)
                if (hit < 0) return false
                if (!computeHandlePosition(hit, hitBuffer)) return false
                dragHandle = hit
                downX = event.x; downY = event.y
                lastX = event.x; lastY = event.y
                offsetX = hitBuffer[0] - event.x
                offsetY = hitBuffer[1] - event.y
                hasMoved = false
                val anchor = if (hit == 1) startIndex else endIndex - 1
                anchorStart = anchor
                anchorEnd = anchor
                handleOffset = computeHandleOffset(hit)
                // The bar stays hidden while a handle is dragged and comes back on release.
                actionBar?.visibility = View.GONE
            }

            MotionEvent.ACTION_MOVE -> {
                if (dragHandle >= 0) {
                    updateDragPosition(event.x, event.y)
                    if (!hasMoved) {
                        // A move within touch slop of the down point is consumed without a query.
                        // Once hasMoved is set, the slop check is skipped for the rest of the
                        // gesture.
                        val d = hypot((event.x - downX).toDouble(), (event.y - downY).toDouble()).toFloat()
                        if (d <= touchSlop) return true
                    }
                    hasMoved = true
                    // Query point is the smoothed finger plus the grab offset, raised by
                    // handleOffset. For example, last=(200,300), offset=(4,-10) and handleOffset 6
                    // query (204,284).
                    val cx = lastX + offsetX
                    val cy = lastY + offsetY - handleOffset
                    val pi = pageIndex
                    if (pi < 0) return true
                    val pdfX = pageView.toPdfX(cx, pi)
                    val pdfY = pageView.toPdfY(cy, pi)
                    // Every move posts its own worker task, so several can be in flight, and each
                    // carries its own incremented sequence number.
                    val callback = SelectionRunnable(++sequence, this, pi, cx, cy)
                    val queue = (host.owner as PdfEditorView).editQueue
                    queue.worker.execute(PointQueryTask(queue, pi, pdfX, pdfY, callback, 1))
                    return true
                }
                // A beginDrag gesture with no held handle only tracks the finger here; its
                // selection comes from the query beginDrag posted.
                if (isDragging) { updateDragPosition(event.x, event.y); return true }
                return false
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Both kinds of gesture end here, but only a handle drag shows the bar and sends a
                // non-empty selection to the annotation layer.
                val wasDragging = dragHandle >= 0 || isDragging
                if (!wasDragging) return false
                val wasDragHandle = dragHandle >= 0
                isDragging = false
                dragHandle = -1
                hasMoved = false
                if (wasDragHandle) {
                    showActionBar()
                    if (hasSelection()) {
                        sink.addQuadAnnotation(pageIndex, text, quadsPt)
                        return true
                    }
                }
                return true
            }

            else -> return false
        }
        return true
    }

    override fun draw(canvas: Canvas) {
        if (pageIndex < 0 || rects.isEmpty()) return
        val bounds = getSelectionBounds() ?: return
        // The layer is 1px larger than the selection bounds on each side. Line rects are drawn
        // opaque inside it and the layer is composited at alpha 50, so overlapping rects don't
        // look darker.
        val saved = canvas.saveLayerAlpha(bounds.left - 1f, bounds.top - 1f, bounds.right + 1f, bounds.bottom + 1f, 50)
        for (i in 0 until rects.size) {
            canvas.drawRect(pageView.blockRect(pageIndex, rects[i]), fillPaint)
        }
        canvas.restoreToCount(saved)
        drawHandle(canvas, 0)
        drawHandle(canvas, 1)
        // Repositioning on every draw keeps the bar next to the selection whenever the page
        // redraws.
        positionActionBar()
    }

    override fun reset() {
        // Only an active gesture is cancelled. Advancing sequence gives any handle-move query
        // still pending an older number than the current one.
        if (isDragging || dragHandle >= 0) {
            isDragging = false
            dragHandle = -1
            hasMoved = false
            sequence++
            showActionBar()
            pageView.invalidate()
        }
    }

    // ── Selection snapshot ───────────────────────────────────────────────

    val selectionRange: IntArray? get() = if (hasSelection()) intArrayOf(pageIndex, startIndex, endIndex) else null

    // ── Core selection ───────────────────────────────────────────────────

    fun beginDrag(x: Float, y: Float) {
        if (!enabled || dragHandle >= 0) return
        // The page comes from y alone, and both coordinates are converted into that page's PDF
        // space for the query.
        val pi = pageView.getPageIndexAtY(y)
        val scrollX = pageView.toPdfX(x, pi)
        val scrollY = pageView.toPdfY(y, pi)
        val request = ++requestId
        // Claim the page's active overlay unless another tool already holds it.
        val canClaim = pageView.activeOverlay == null || pageView.activeOverlay === this
        isDragging = canClaim
        if (canClaim) {
            pageView.activeOverlay = this
            pageView.parent?.requestDisallowInterceptTouchEvent(true)
        }
        if (isDragging) actionBar?.visibility = View.GONE
        downX = x; downY = y; lastX = x; lastY = y
        offsetX = 0f; offsetY = 0f; handleOffset = 0f
        hasMoved = false
        val queue = (host.owner as PdfEditorView).editQueue
        queue.worker.execute(PointQueryTask(queue, pi, scrollX, scrollY, SelectionDragCallback(request, this, pi), 0))
    }

    /**
     * Smooths the tracked point. Each axis moves 55% of the way toward the finger and ignores
     * changes of 0.25px or less; for example, last 100 with the finger at 110 gives 105.5, and
     * another 110 gives 107.975.
     */
    private fun updateDragPosition(x: Float, y: Float) {
        val dx = x - lastX; val dy = y - lastY
        if (kotlin.math.abs(dx) > 0.25f) lastX += dx * 0.55f
        if (kotlin.math.abs(dy) > 0.25f) lastY += dy * 0.55f
    }

    fun selectRange(page: Int, start: Int, end: Int, callback: SelectionAction?) {
        // Empty or reversed ranges are ignored. Otherwise the state is set at once and the range
        // geometry is fetched on the worker, with callback passed on to the result callback.
        if (end <= start) return
        pageIndex = page
        startIndex = start
        endIndex = end
        val request = ++requestId
        val queue = (host.owner as PdfEditorView).editQueue
        queue.worker.execute(TextQueryTask(queue, page, end, start, SelectionCallback(request, this, page, start, end, callback), 0))
    }

    fun clearSelection() {
        isDragging = false
        // With nothing selected only the bar is hidden. isDragging is cleared first so a beginDrag
        // gesture also stops.
        if (pageIndex < 0 && rects.isEmpty()) {
            actionBar?.visibility = View.GONE; return
        }
        // Counters are advanced before the state is wiped, so queries posted before the clear
        // carry older numbers.
        requestId++; sequence++
        pageIndex = -1; startIndex = 0; endIndex = 0
        rects = emptyList(); quadsPt = FloatArray(0); text = ""
        dragHandle = -1
        actionBar?.visibility = View.GONE
        pageView.invalidate()
        sink.editorView.refreshAnnotationOverlay()
        (sink.editorView.listener)?.onTextSelectionCleared()
    }

    // ── Geometry ─────────────────────────────────────────────────────────

    internal fun hasSelection(): Boolean = pageIndex >= 0 && endIndex > startIndex

    /**
     * Handle 0 uses the first line rect and handle 1 the last; the result is null when there are
     * no rects.
     */
    private fun getEdgeRect(handle: Int): FloatArray? {
        if (rects.isEmpty()) return null
        return if (handle == 0) rects.first() else rects.last()
    }

    internal fun computeHandlePosition(handle: Int, out: FloatArray): Boolean {
        val edge = getEdgeRect(handle) ?: return false
        val page = pageIndex
        // Handle tip in view pixels: x is the left of the first rect for handle 0 or the right of
        // the last rect for handle 1, and y is that rect's edge[1] converted, plus 5px.
        out[0] = pageView.toViewX(if (handle == 0) edge[0] else edge[2], page)
        out[1] = pageView.toViewY(edge[1], page) + 5f
        return true
    }

    internal fun computeHandleOffset(handle: Int): Float {
        val edge = getEdgeRect(handle) ?: return 0f
        // Half the edge rect's height times the effective scale, at least 1px. For example, a 12pt
        // line at scale 2 gives 12.
        val baseline = edge[3] - edge[1]
        return max(1f, pageView.getEffectiveScale() * baseline * 0.5f)
    }

    fun hitTestHandle(x: Float, y: Float): Int {
        if (rects.isEmpty()) return -1
        val r = handleRadius()
        val threshold = r * 2f
        // Handle 1 is tested first, so it wins when both are in reach. The test circle is centred
        // r below the tip, where the drawn circle sits, and has radius 2r.
        for (h in intArrayOf(1, 0)) {
            if (!computeHandlePosition(h, hitBuffer)) continue
            if (hypot((x - hitBuffer[0]).toDouble(), (y - (hitBuffer[1] + r)).toDouble()).toFloat() <= threshold) return h
        }
        return -1
    }

    private fun handleRadius(): Float {
        // Radius grows with the square root of zoom and is clamped to 18..52px. Zoom 1 gives 20,
        // zoom 4 gives 40, zoom 9 gives 60 (clamped to 52), and zoom 0.5 gives about 14.1 (clamped
        // to 18).
        val s = (zoomProvider.invoke() as Number).toFloat().coerceAtLeast(0.01f)
        return (20f * sqrt(s)).coerceIn(18f, 52f)
    }

    private fun drawHandle(canvas: Canvas, handle: Int) {
        if (!computeHandlePosition(handle, hitBuffer)) return
        val r = handleRadius()
        val cx = hitBuffer[0]; val ty = hitBuffer[1]; val cy = ty + r
        handlePath.reset()
        // Teardrop: a triangle from the tip to points 0.72r on either side, 0.1r below the centre,
        // covered by a circle of radius r centred r under the tip.
        handlePath.moveTo(cx, ty)
        handlePath.lineTo(cx - r * 0.72f, cy + r * 0.10f)
        handlePath.lineTo(cx + r * 0.72f, cy + r * 0.10f)
        handlePath.close()
        canvas.drawPath(handlePath, handlePaint)
        canvas.drawCircle(cx, cy, r, handlePaint)
    }

    // ── Floating action bar ─────────────────────────────────────────────

    internal fun showActionBar() {
        // On first use the bar is inflated, added to the editor view hidden, and each button is
        // bound to a SelectionAction built from this controller and an integer. Later calls only show
        // it.
        if (!hasSelection()) return
        var bar = actionBar
        if (bar == null) {
            val inflater = LayoutInflater.from(editorView.context)
            bar = inflater.inflate(R.layout.pdf_text_action_bar, editorView, false)
            editorView.addView(bar)
            bar.visibility = View.GONE
            bindActionButton(bar, R.id.pdf_btn_text_copy, SelectionAction(this, 2))
            bindActionButton(bar, R.id.pdf_btn_text_highlight, SelectionAction(this, 3))
            bindActionButton(bar, R.id.pdf_btn_text_underline, SelectionAction(this, 4))
            bindActionButton(bar, R.id.pdf_btn_text_strikethrough, SelectionAction(this, 5))
            bindActionButton(bar, R.id.pdf_btn_text_squiggly, SelectionAction(this, 6))
            bindActionButton(bar, R.id.pdf_btn_text_comment, SelectionAction(this, 7))
            bindActionButton(bar, R.id.pdf_btn_text_link, SelectionAction(this, 0))
            actionBar = bar
        }
        bar.visibility = View.VISIBLE
        // Positioning is posted because the bar has no size until it has been laid out.
        bar.post { positionActionBar() }
    }

    fun positionActionBar() {
        val bar = actionBar ?: return
        if (bar.visibility != View.VISIBLE) return
        val barWidth = bar.width.toFloat(); val barHeight = bar.height.toFloat()
        // Until the bar has been measured, this call posts itself again.
        if (barWidth <= 0f || barHeight <= 0f) { bar.post { positionActionBar() }; return }
        val bounds = getSelectionBounds() ?: return
        val paddingPx = 8f * pageView.resources.displayMetrics.density
        // The bar goes 8dp above the selection. If that would go above the view, it goes below
        // instead and also clears the handles, whose circles reach 2r under the tip. Both
        // coordinates are then clamped inside the page view, and a translation changes only when
        // the move is more than half a pixel.
        var top = bounds.top - barHeight - paddingPx
        if (top < 0f) top = bounds.bottom + paddingPx + handleRadius() * 2f
        val left = bounds.left.coerceIn(0f, max(0f, pageView.width.toFloat() - barWidth))
        top = top.coerceIn(0f, max(0f, pageView.height.toFloat() - barHeight))
        if (abs(bar.translationX - left) > 0.5f) bar.translationX = left
        if (abs(bar.translationY - top) > 0.5f) bar.translationY = top
    }

    fun applyMarkup(markup: MarkupKind) {
        val editor = sink.editorView
        // Sends the current pageIndex, quads and text with the editor's markup color, and passes
        // an empty string as the last argument.
        editor.addMarkupAnnotation(editor.markupTypeOf(markup), pageIndex, quadsPt, text, editor.markupColor, "")
    }

    private fun bindActionButton(root: View, id: Int, action: () -> Unit) {
        // A button missing from the layout is skipped.
        root.findViewById<TextView>(id)?.setOnClickListener { action() }
    }

    private fun getSelectionBounds(): RectF? {
        if (pageIndex < 0 || rects.isEmpty()) return null
        // Takes the union of all line rects in PDF points and converts it to view space once. The
        // l > r or t > b check returns null for an inverted union, and the result is the shared
        // boundsBuffer.
        var l = Float.MAX_VALUE; var t = Float.MAX_VALUE
        var r = -Float.MAX_VALUE; var b = -Float.MAX_VALUE
        for (i in rects.indices) {
            val rect = rects[i]
            l = min(l, rect[0]); t = min(t, rect[1])
            r = max(r, rect[2]); b = max(b, rect[3])
        }
        if (l > r || t > b) return null
        val pt = floatArrayOf(l, t, r, b)
        val cv = pageView.blockRect(pageIndex, pt)
        boundsBuffer.set(cv)
        return boundsBuffer
    }
}
