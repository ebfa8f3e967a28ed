/*
 * Records finger strokes as flat x,y float arrays in view pixels and draws them as round-capped
 * polylines. Touch down starts an in-progress stroke, moves append to it, and up or cancel moves
 * it into the committed list. Undo and redo move strokes between that list and a redo stack, and
 * every new touch down empties the redo stack. Pen color and width changes are applied to every
 * stored stroke, not only new ones. addSign shrinks the committed strokes around their shared
 * center, computes a padded bounding box and passes a copied annotation-with-ink model to the
 * listener.
 */
package com.pelveno.pdf_editor_lib.presentation.pdf_view.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.pelveno.pdf_editor_lib.domain.model.AnnotationModel
import com.pelveno.pdf_editor_lib.domain.model.InkModel
import com.pelveno.pdf_editor_lib.domain.model.relation.AnnotationWithInkRelationalModel
import com.pelveno.pdf_editor_lib.domain.model.user.InkItem
import kotlin.math.max
import kotlin.math.min

@SuppressLint("ClickableViewAccessibility")
class SignatureView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), View.OnTouchListener {

    companion object {
        private const val MIN_STROKE_DP = 1f
        private const val MAX_STROKE_DP = 24f

        /** Scale applied around the strokes' bounding box center when the signature is committed. */
        private const val SIGNATURE_DEFAULT_COMMIT_SCALE = 0.5f

        private const val DEFAULT_COLOR_HEX = "#000000"
    }

    private var listener: SignatureViewEventListener? = null

    /** Called once when the user begins the first stroke. */
    private var onFirstStrokeStarted: (() -> Unit)? = null

    /**
     * equals and hashCode are overridden because a data class compares FloatArray fields by
     * identity; these compare the point contents instead.
     */
    data class Stroke(val points: FloatArray, val colorHex: String, val strokeWidthPx: Float) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Stroke) return false
            return strokeWidthPx == other.strokeWidthPx &&
                points.contentEquals(other.points) &&
                colorHex == other.colorHex
        }

        override fun hashCode(): Int {
            var result = strokeWidthPx.hashCode()
            result = 31 * result + points.contentHashCode()
            result = 31 * result + colorHex.hashCode()
            return result
        }
    }

    /**
     * Strokes are kept in drawing order; the last element of redoStack is the next one redo
     * restores.
     */
    private val strokes = mutableListOf<Stroke>()
    private val redoStack = mutableListOf<Stroke>()
    private var currentStrokePoints = mutableListOf<Float>()

    private val defaultColor = DEFAULT_COLOR_HEX
    private var penColorHex = defaultColor
    /**
     * The 2dp default is converted with the display density, so on a density of 3.0 it is 6px.
     */
    private var penStrokeWidthPx = dpToPx(2f)

    /** True after the first stroke begins; reset on clear or undo back to empty. */
    private var hasNotifiedFirstStrokeStarted = false

    init {
        // A RelativeLayout skips onDraw by default; without this call no ink would ever be
        // rendered.
        setWillNotDraw(false)
        setOnTouchListener(this)
    }

    private fun drawStroke(canvas: Canvas, pointArray: FloatArray, curDrawScale: Float, colorHex: String, strokeWidthPx: Float) {
        // Fewer than four floats is a single point, so a stroke from a tap with no movement draws
        // nothing.
        if (pointArray.size < 4) return
        val paint = Paint().apply {
            style = Paint.Style.STROKE
            // An unparseable color string falls back to black instead of throwing during drawing.
            color = try {
                Color.parseColor(colorHex)
            } catch (_: Exception) {
                Color.BLACK
            }
            // The scale multiplies both the coordinates and the width; every caller here passes 1.
            strokeWidth = strokeWidthPx * curDrawScale
            isAntiAlias = true
            isDither = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
        val path = Path()
        path.moveTo(pointArray[0] * curDrawScale, pointArray[1] * curDrawScale)
        var i = 2
        // Only complete x,y pairs are used; a trailing odd float would be ignored.
        while (i + 1 < pointArray.size) {
            path.lineTo(pointArray[i] * curDrawScale, pointArray[i + 1] * curDrawScale)
            i += 2
        }
        canvas.drawPath(path, paint)
    }

    private fun drawInkOnCanvas(canvas: Canvas) {
        strokes.forEach { s ->
            drawStroke(canvas, s.points, 1f, s.colorHex, s.strokeWidthPx)
        }
        if (currentStrokePoints.isNotEmpty()) {
            drawStroke(canvas, currentStrokePoints.toFloatArray(), 1f, penColorHex, penStrokeWidthPx)
        }
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawInkOnCanvas(canvas)
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // A null event is reported as not consumed.
        return event?.let { onTouch(event) } ?: false
    }

    fun onTouch(e: MotionEvent): Boolean {
        // The action is compared unmasked, so pointer down and up events from a second finger fall
        // into the else branch and return false.
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new stroke drops redo history, so redo cannot bring back strokes across fresh
                // drawing.
                if (redoStack.isNotEmpty()) redoStack.clear()
                if (!hasNotifiedFirstStrokeStarted) {
                    hasNotifiedFirstStrokeStarted = true
                    onFirstStrokeStarted?.invoke()
                }
                // A new list is assigned rather than clearing the old one, which starts the stroke
                // at the touch-down point.
                currentStrokePoints = mutableListOf(e.x, e.y)
                invalidate()
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                currentStrokePoints.add(e.x)
                currentStrokePoints.add(e.y)
                invalidate()
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A tap leaves only a two-float point, which is dropped rather than stored as a
                // stroke.
                if (currentStrokePoints.size >= 4) {
                    strokes.add(Stroke(currentStrokePoints.toFloatArray(), penColorHex, penStrokeWidthPx))
                }
                // toFloatArray copies the points first, so clearing here leaves the committed
                // stroke intact.
                currentStrokePoints.clear()
                invalidate()
                return true
            }

            else -> return false
        }
    }

    /** Reads only [SignatureViewEventListener.getColorForSignature] to pick the pen color. */
    fun setListener(listener: SignatureViewEventListener?) : SignatureView {
        this.listener = listener
        // The color is applied right away, and the view is returned so calls can be chained.
        listener?.colorForSignature?.let { setPenColor(it) }
        return this
    }

    fun setOnFirstStrokeStartedListener(onFirstStrokeStarted: (() -> Unit)?) {
        this.onFirstStrokeStarted = onFirstStrokeStarted
    }

    /**
     * An in-progress stroke is discarded first and never reaches the redo stack; otherwise the
     * last committed stroke moves to redo. Resetting the flag when nothing is left lets the
     * first-stroke callback fire again.
     */
    fun undo(): Boolean {
        if (currentStrokePoints.isNotEmpty()) {
            currentStrokePoints.clear()
            if (strokes.isEmpty()) hasNotifiedFirstStrokeStarted = false
            invalidate()
            return true
        }
        if (strokes.isEmpty()) return false
        redoStack.add(strokes.removeAt(strokes.lastIndex))
        if (strokes.isEmpty()) hasNotifiedFirstStrokeStarted = false
        invalidate()
        return true
    }

    fun redo(): Boolean {
        if (redoStack.isEmpty()) return false
        // Redo pops the most recently undone stroke, so strokes come back in reverse undo order.
        strokes.add(redoStack.removeAt(redoStack.lastIndex))
        invalidate()
        return true
    }

    fun canUndo(): Boolean = strokes.isNotEmpty() || currentStrokePoints.isNotEmpty()

    fun canRedo(): Boolean = redoStack.isNotEmpty()

    fun isCanvasEmpty(): Boolean = strokes.isEmpty() && currentStrokePoints.isEmpty()

    fun hasSignature(): Boolean = !isCanvasEmpty()

    fun clearAll() {
        currentStrokePoints.clear()
        strokes.clear()
        redoStack.clear()
        hasNotifiedFirstStrokeStarted = false
        invalidate()
    }

    fun clear() = clearAll()

    /** Stroke thickness in dp, clamped to [MIN_STROKE_DP]..[MAX_STROKE_DP]. Takes effect on the next stroke; also updates all drawn strokes. */
    fun setStrokeWidthDp(dp: Float) {
        // For example, 30dp is clamped to 24dp, which is 48px at a density of 2.0.
        val clamped = dp.coerceIn(MIN_STROKE_DP, MAX_STROKE_DP)
        penStrokeWidthPx = dpToPx(clamped)
        // The redo stack is rewritten as well, so a redone stroke matches the current width.
        for (i in strokes.indices) {
            strokes[i] = strokes[i].copy(strokeWidthPx = penStrokeWidthPx)
        }
        for (i in redoStack.indices) {
            redoStack[i] = redoStack[i].copy(strokeWidthPx = penStrokeWidthPx)
        }
        invalidate()
    }

    /**
     * Inverse of dpToPx, so it returns the clamped dp value that was set.
     */
    fun getStrokeWidthDp(): Float = penStrokeWidthPx / resources.displayMetrics.density

    fun getPenColor(): String = penColorHex

    fun setPenColor(colorHex: String) {
        // parseColor only validates; the stored string is the caller's input, and an invalid one
        // becomes the default hex.
        val normalized = try {
            Color.parseColor(colorHex)
            colorHex
        } catch (_: Exception) {
            defaultColor
        }
        penColorHex = normalized
        for (i in strokes.indices) {
            strokes[i] = strokes[i].copy(colorHex = penColorHex)
        }
        for (i in redoStack.indices) {
            redoStack[i] = redoStack[i].copy(colorHex = penColorHex)
        }
        invalidate()
    }

    private fun dpToPx(dp: Float): Float = dp * resources.displayMetrics.density

    private fun boundingRectOfPointArrays(pointLines: List<FloatArray>, strokeSlopPx: Float): RectF? {
        // Starting at the infinities lets the first real point replace every bound.
        var minX = Float.POSITIVE_INFINITY
        var minY = Float.POSITIVE_INFINITY
        var maxX = Float.NEGATIVE_INFINITY
        var maxY = Float.NEGATIVE_INFINITY
        var any = false
        for (line in pointLines) {
            var i = 0
            while (i + 1 < line.size) {
                minX = min(minX, line[i])
                minY = min(minY, line[i + 1])
                maxX = max(maxX, line[i])
                maxY = max(maxY, line[i + 1])
                any = true
                i += 2
            }
        }
        // Returns null when there is no complete x,y pair, including for an empty list.
        if (!any) return null
        // Each side is pushed out by the slop so the stroke thickness fits inside the rectangle.
        return RectF(
            minX - strokeSlopPx,
            minY - strokeSlopPx,
            maxX + strokeSlopPx,
            maxY + strokeSlopPx,
        )
    }

    private fun scaleStrokesAroundBoundingBoxCenter(
        pointLines: List<FloatArray>,
        scaleFactor: Float,
    ): List<FloatArray> {
        // With no points the input list is returned unchanged.
        val br = boundingRectOfPointArrays(pointLines, 0f) ?: return pointLines
        val cx = br.centerX()
        val cy = br.centerY()
        return pointLines.map { arr ->
            FloatArray(arr.size).also { dst ->
                var j = 0
                while (j + 1 < arr.size) {
                    // Example: with center x 100 and factor 0.5, a point at 140 moves to 120.
                    dst[j] = cx + (arr[j] - cx) * scaleFactor
                    dst[j + 1] = cy + (arr[j + 1] - cy) * scaleFactor
                    j += 2
                }
            }
        }
    }

    /**
     * Assigning goes through setListener, so setting this property also applies the listener's
     * color.
     */
    var signatureViewEventListener: SignatureViewEventListener?
        get() = listener
        set(value) {
            setListener(value)
        }

    fun addSign(model: InkItem) {
        // Any InkItem that is not an annotation-with-ink model is ignored without notice.
        val annotationWithInk = model as? AnnotationWithInkRelationalModel ?: return
        // Only committed strokes are saved; a stroke still being drawn is left out.
        val rawStrokes = strokes.map { it.points }
        val scaledPointLines = scaleStrokesAroundBoundingBoxCenter(
            rawStrokes,
            SIGNATURE_DEFAULT_COMMIT_SCALE,
        )
        // The slop is half the pen width but at least 1px, for example 3px for a 6px pen.
        val slop = max(1f, penStrokeWidthPx / 2f)
        val pdfBoundingBox = boundingRectOfPointArrays(scaledPointLines, slop)
        val annotationModel = annotationWithInk.annotation.copy(
            color = penColorHex,
            rectF = pdfBoundingBox?.let { RectF(it) } ?: annotationWithInk.annotation.rectF,
        )
        // A null ink model stays null; otherwise the new lines are placed before the existing
        // inkList entries.
        val savedInkModel = annotationWithInk.ink?.let { inkModel ->
            inkModel.copy(
                inkList = (scaledPointLines + inkModel.inkList).toList(),
                strokeWidth = penStrokeWidthPx,
                strokeColor = penColorHex,
            )
        }
        val committedModel = annotationWithInk.copy(
            annotation = annotationModel,
            ink = savedInkModel,
        )
        // The view state is left as it was, so the strokes stay on screen after they are handed
        // off.
        listener?.addingSignToPdf(committedModel)
    }

}
