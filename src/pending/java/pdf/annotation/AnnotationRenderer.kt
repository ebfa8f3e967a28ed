/*
 * Draws PDF annotation models onto an Android Canvas for a PdfPageView. Page-point coordinates go
 * through the page view's toViewX, toViewY and toViewRect, and stroke widths and font sizes are
 * multiplied by getEffectiveScale. drawAnnotation picks a drawing routine by the model's type, and
 * helpers handle text wrapping, note icons, quad-based markup lines, polylines and line-end caps.
 * Every routine shares one set of mutable Paint, Path and RectF objects, so each sets the color
 * and width it needs before drawing. Two draws must never run at once, or they would overwrite
 * each other's paint state.
 */
package pdf.annotation

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Typeface

import annotations.FreeTextAnnotation
import annotations.HighlightAnnotation
import annotations.InkAnnotation
import annotations.LineAnnotation2
import annotations.NoteAnnotation
import annotations.PolygonAnnotation
import annotations.PolylineAnnotation
import annotations.SignatureAnnotation
import annotations.SquigglyAnnotation
import annotations.StampAnnotation
import annotations.StrikeOutAnnotation
import annotations.UnderlineAnnotation
import com.bumptech.glide.d_2
import com.bumptech.glide.e_2
import com.pelveno.pdf_editor_lib.core.utils.StandardStamp
import com.lorvivo.editor.PdfPageView

import java.io.File
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * Holds no annotation state of its own: every call takes the canvas, the page index and the model,
 * and the page view maps between page points and view pixels.
 */
internal class AnnotationRenderer(private val pageView: PdfPageView) {

    /**
     * Used for sizes that stay fixed in dp whatever the zoom, such as the squiggle amplitude
     * floor, the stamp border and the 9 dp line-end caps.
     */
    private val density: Float = pageView.resources.displayMetrics.density

    /**
     * Round caps and joins make ink polylines and arrow wings look continuous at corners; color
     * and width are reset by each routine that uses this paint.
     */
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    /**
     * MULTIPLY blending darkens what is already on the page instead of covering it, so text under
     * a highlight rectangle stays readable.
     */
    private val multiplyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    /**
     * Reused by every routine to avoid allocating during each draw; each user calls reset or set
     * before filling it.
     */
    private val path = Path()
    private val rect = RectF()

    /**
     * In page points, so the marker icon scales with zoom once it goes through toViewRect.
     */
    private val markerSizePt = 16f
    private val markerColor = 0xFFFFC107.toInt()
    /**
     * Default border width in points for line, polyline and polygon strokes.
     */
    private val defaultAnnotWidth = 1f

    fun setupTextPaint(fontName: String, sizePt: Float, color: Int) {
        textPaint.color = color
        // Font size in view pixels is effective zoom × point size, clamped to at least 1px.
        textPaint.textSize = max(pageView.getEffectiveScale() * sizePt, 1f)
        // Case-insensitive prefix match: for example "Times-Roman" gives SERIF, "courier" gives
        // MONOSPACE and "Helvetica" falls through to SANS_SERIF.
        textPaint.typeface = when {
            fontName.startsWith("Courier", true) -> Typeface.MONOSPACE
            fontName.startsWith("Times", true)   -> Typeface.SERIF
            else                                 -> Typeface.SANS_SERIF
        }
    }

    // Wrap text to fit width
    fun wrapText(body: String, maxWidth: Float): List<TextLine2> {
        // Greedy word wrap measured with the current textPaint, so setupTextPaint must run first;
        // each TextLine2 carries its start and end offsets into body, and a width of zero or less
        // yields no lines.
        if (maxWidth <= 0f) return emptyList()
        val lines = ArrayList<TextLine2>()
        // Index in body where the current paragraph starts; adding 1 accounts for the newline that
        // split removed. For "ab\n\ncd" the lines are "ab" at 0..2, "" at 3..3 and "cd" at 4..6.
        var globalOffset = 0
        val paraTokens = body.split(*charArrayOf('\n'))
        paraTokens.forEach { paragraphText ->
            if (paragraphText.isEmpty()) {
                // An empty paragraph still yields an empty line so that blank lines keep their
                // vertical space in drawTextLines.
                lines.add(TextLine2("", globalOffset, globalOffset))
                globalOffset += 1
                return@forEach
            }
            val words = paragraphText.split(*charArrayOf(' '))
            var currentLine = StringBuilder()
            var lineStart = globalOffset
            // Offset of the word being placed; it advances by the word length plus one for the
            // single space that split consumed.
            var wordStart = globalOffset
            words.forEach { word ->
                val probe = if (currentLine.isEmpty()) word else "$currentLine $word"
                // A word is always accepted onto an empty line even when it is wider than
                // maxWidth, so a long word becomes its own line and is never broken inside.
                if (textPaint.measureText(probe) <= maxWidth || currentLine.isEmpty()) {
                    if (currentLine.isEmpty()) {
                        lineStart = wordStart
                    }
                    currentLine = StringBuilder(probe)
                } else {
                    // The line is full: it is emitted and the word starts a new line. The end
                    // equals lineStart plus length because the words are rejoined with exactly one
                    // space, as in the source. For "hello world foo", where only two words fit,
                    // the lines are 0..11 and 12..15.
                    lines.add(TextLine2(currentLine.toString(), lineStart, lineStart + currentLine.length))
                    currentLine = StringBuilder(word)
                    lineStart = wordStart
                }
                wordStart += word.length + 1
            }
            // Flushes the last line, so each non-empty paragraph produces at least one line.
            lines.add(TextLine2(currentLine.toString(), lineStart, lineStart + currentLine.length))
            globalOffset += paragraphText.length + 1
        }
        return lines
    }

    /**
     * Align 1 centers, 2 right-aligns and any other value left-aligns; the widths come from
     * textPaint as it is currently set up.
     */
    private fun alignTextX(rect: RectF, line: String, align: Int): Float = when (align) {
        1 -> rect.centerX() - textPaint.measureText(line) / 2
        2 -> rect.right - textPaint.measureText(line)
        else -> rect.left
    }

    /**
     * The first baseline is top minus ascent (ascent is negative), so the glyph tops touch
     * rect.top, and each later line moves down by descent minus ascent. With ascent -12 and
     * descent 3, baselines fall at top+12, top+27 and so on.
     */
    fun drawTextLines(canvas: Canvas, rect: RectF, lines: List<TextLine2>, align: Int) {
        val metrics = textPaint.fontMetrics
        val lineGap = metrics.descent - metrics.ascent
        var baseline = rect.top - metrics.ascent
        lines.forEach { line ->
            if (baseline - metrics.ascent > rect.bottom + lineGap) return
            canvas.drawText(line.text, alignTextX(rect, line.text, align), baseline, textPaint)
            baseline += lineGap
        }
    }

    /**
     * Draws a rounded body over the upper 82% of the bounds, a triangular tail under its
     * lower-left part and two horizontal strokes across the body, in a color that contrasts with
     * the body.
     */
    private fun drawCommentIcon(canvas: Canvas, pageIndex: Int, rectPt: FloatArray, color: Int) {
        val bounds = pageView.toViewRect(pageIndex, rectPt)
        val radius = bounds.width() * 0.18f
        fillPaint.color = color
        canvas.drawRoundRect(
            bounds.left,
            bounds.top,
            bounds.right,
            bounds.bottom - bounds.height() * 0.18f,
            radius,
            radius,
            fillPaint
        )
        path.reset()
        // The tail starts 20% above the bottom, inside the body, which ends 18% above the bottom,
        // so the tail and body join without a gap.
        path.moveTo(bounds.left + bounds.width() * 0.24f, bounds.bottom - bounds.height() * 0.20f)
        path.lineTo(bounds.left + bounds.width() * 0.24f, bounds.bottom)
        path.lineTo(bounds.left + bounds.width() * 0.50f, bounds.bottom - bounds.height() * 0.20f)
        path.close()
        canvas.drawPath(path, fillPaint)
        val bodyColor = color
        // Weighted luma with the 0.299/0.587/0.114 weights, on a 0–255 scale: blue (0,0,255) gives
        // about 29 and white strokes, while yellow (255,255,0) gives about 226 and black strokes.
        val luma = Color.red(bodyColor) * 0.299f + Color.green(bodyColor) * 0.587f + Color.blue(bodyColor) * 0.114f
        strokePaint.color = if (luma < 140f) Color.WHITE else Color.BLACK
        strokePaint.strokeWidth = max(bounds.height() * 0.05f, 1f)
        // The two strokes sit at 34% and 52% of the height, inset 22% of the width on each side.
        floatArrayOf(0.34f, 0.52f).forEach { factor ->
            val y = bounds.top + bounds.height() * factor
            canvas.drawLine(bounds.left + bounds.width() * 0.22f, y, bounds.right - bounds.width() * 0.22f, y, strokePaint)
        }
    }

    /**
     * spec is the annotation's bounds in page points; any model type not matched below draws
     * nothing.
     */
    fun drawAnnotation(canvas: Canvas, pageIndex: Int, ann: PageAnnotation) {
        val spec = ann.sel.bounds
        val color = ann.colorArgb
        val model = ann.model
        // The text-markup kinds (highlight, underline, strike-out and squiggly) draw a marker icon
        // only when d_2.s(model) returns a non-empty result.
        val isMarkupWithoutReplies = d_2.s(model).isEmpty()
        when (model) {
            is InkAnnotation -> {
                val ink = model.ink ?: return
                val colorRaw = ink.strokeColor?.let { it.trim().toString() }.orEmpty()
                // A stroke color string that is blank or that Color.parseColor rejects falls back
                // to the annotation's color.
                val parsedColor = if (colorRaw.isNotEmpty()) runCatching { Color.parseColor(colorRaw) }.getOrDefault(color) else color
                val widthPt = ink.strokeWidth
                // A 2 pt width at scale 1.5 gives 3 px; 0.2 pt gives 0.3 px, which is raised to
                // 0.75 px so the stroke stays visible.
                val strokeWidth = max(widthPt * pageView.getEffectiveScale(), 0.75f)
                strokePaint.color = parsedColor
                strokePaint.strokeWidth = strokeWidth
                fillPaint.color = parsedColor
                val rotDeg = ink.rotationDegrees
                var restored = -1
                // Rotation is applied only beyond 0.001 degrees, turning the canvas by the negated
                // angle about the center of the bounding box of all ink points.
                if (abs(rotDeg) > 1e-3f) {
                    var minX = Float.MAX_VALUE
                    var minY = Float.MAX_VALUE
                    var maxX = -Float.MAX_VALUE
                    var maxY = -Float.MAX_VALUE
                    // Strokes are interleaved x,y pairs; a trailing unpaired value is skipped by
                    // the i + 1 bound.
                    ink.inkList.forEach { stroke ->
                        var i = 0
                        while (i + 1 < stroke.size) {
                            minX = minOf(minX, stroke[i]); maxX = maxOf(maxX, stroke[i])
                            minY = minOf(minY, stroke[i + 1]); maxY = maxOf(maxY, stroke[i + 1])
                            i += 2
                        }
                    }
                    // When there are no points at all, min stays above max and a zero rect is used
                    // as the pivot source.
                    val bbox = pageView.toViewRect(
                        pageIndex,
                        if (minX > maxX) floatArrayOf(0f, 0f, 0f, 0f) else floatArrayOf(minX, minY, maxX, maxY)
                    )
                    // restored stays -1 when no rotation was applied, so restoreToCount below runs
                    // only after a matching save.
                    restored = canvas.save()
                    canvas.rotate(-rotDeg, bbox.centerX(), bbox.centerY())
                }
                ink.inkList.forEach { stroke ->
                    if (stroke.size < 2) return@forEach
                    // A single-point stroke is drawn as a filled dot whose diameter is the stroke
                    // width, with a radius of at least 0.5 px.
                    if (stroke.size == 2) {
                        canvas.drawCircle(
                            pageView.toViewX(stroke[0], pageIndex),
                            pageView.toViewY(stroke[1], pageIndex),
                            max(strokeWidth / 2f, 0.5f),
                            fillPaint
                        )
                        return@forEach
                    }
                    path.reset()
                    path.moveTo(pageView.toViewX(stroke[0], pageIndex), pageView.toViewY(stroke[1], pageIndex))
                    var i = 2
                    while (i + 1 < stroke.size) {
                        path.lineTo(pageView.toViewX(stroke[i], pageIndex), pageView.toViewY(stroke[i + 1], pageIndex))
                        i += 2
                    }
                    canvas.drawPath(path, strokePaint)
                }
                if (restored >= 0) canvas.restoreToCount(restored)
            }
            is HighlightAnnotation -> {
                val quads = e_2.M(model.highlight?.quads)
                // ORing with Color.BLACK forces the alpha to 0xFF while keeping the RGB, so the
                // multiply blend always uses the full color.
                multiplyPaint.color = Color.BLACK or color
                var i = 0
                // Quads come in groups of 8 floats (4 corners), and each is drawn as its
                // axis-aligned bounding box; leftover floats fewer than 8 are ignored.
                while (i + 7 < quads.size) {
                    var minX = Float.MAX_VALUE
                    var minY = Float.MAX_VALUE
                    var maxX = -Float.MAX_VALUE
                    var maxY = -Float.MAX_VALUE
                    for (c in 0 until 4) {
                        val x = quads[i + c * 2]; val y = quads[i + c * 2 + 1]
                        minX = minOf(minX, x); maxX = maxOf(maxX, x)
                        minY = minOf(minY, y); maxY = maxOf(maxY, y)
                    }
                    rect.set(
                        pageView.toViewX(minX, pageIndex), pageView.toViewY(maxY, pageIndex),
                        pageView.toViewX(maxX, pageIndex), pageView.toViewY(minY, pageIndex)
                    )
                    canvas.drawRect(rect, multiplyPaint)
                    i += 8
                }
                if (!isMarkupWithoutReplies) drawMarker(canvas, pageIndex, spec)
            }
            is UnderlineAnnotation -> {
                val quads = e_2.M(model.underline?.quads)
                // A positionFactor under 0.5 puts the underline near the bottom edge, while 0.50
                // for strike-out puts the line through the center.
                drawLineMarks(canvas, pageIndex, quads, color, positionFactor = 0.08f)
                if (!isMarkupWithoutReplies) drawMarker(canvas, pageIndex, spec)
            }
            is StrikeOutAnnotation -> {
                val quads = e_2.M(model.strikeThrough?.quads)
                drawLineMarks(canvas, pageIndex, quads, color, positionFactor = 0.50f)
                if (!isMarkupWithoutReplies) drawMarker(canvas, pageIndex, spec)
            }
            is SquigglyAnnotation -> {
                val quads = e_2.M(model.squiggly?.quads)
                strokePaint.color = color
                var i = 0
                while (i + 7 < quads.size) {
                    var minX = Float.MAX_VALUE; var minY = Float.MAX_VALUE
                    var maxX = -Float.MAX_VALUE; var maxY = -Float.MAX_VALUE
                    for (c in 0 until 4) {
                        val x = quads[i + c * 2]; val y = quads[i + c * 2 + 1]
                        minX = minOf(minX, x); maxX = maxOf(maxX, x)
                        minY = minOf(minY, y); maxY = maxOf(maxY, y)
                    }
                    rect.set(
                        pageView.toViewX(minX, pageIndex), pageView.toViewY(maxY, pageIndex),
                        pageView.toViewX(maxX, pageIndex), pageView.toViewY(minY, pageIndex)
                    )
                    // The amplitude is 8% of the quad height, at least 1 dp. With a height of 20
                    // px and density 2 it is max(1.6, 2) = 2 px, and the stroke is 1.6 px.
                    val amp = max(rect.height() * 0.08f, 1f * density)
                    strokePaint.strokeWidth = max(amp * 0.8f, 1f)
                    path.reset()
                    // Zigzags from the left edge, placing a vertex every 2×amp that alternates
                    // above and below the baseline; the last x is clamped to rect.right. The
                    // baseline sits amp above the bottom, so the low peaks touch the quad's
                    // bottom.
                    var x = rect.left; var high = true
                    val baseline = rect.bottom - amp
                    path.moveTo(x, baseline)
                    while (x < rect.right) {
                        x = min(x + amp * 2f, rect.right)
                        path.lineTo(x, if (high) baseline - amp else baseline + amp)
                        high = !high
                    }
                    canvas.drawPath(path, strokePaint)
                    i += 8
                }
                if (!isMarkupWithoutReplies) drawMarker(canvas, pageIndex, spec)
            }
            is LineAnnotation2 -> {
                val points = model.line?.linePoints ?: return
                // Two endpoints need four floats; with fewer, nothing is drawn.
                if (points.size < 4) return
                val sx = pageView.toViewX(points[0], pageIndex); val sy = pageView.toViewY(points[1], pageIndex)
                val ex = pageView.toViewX(points[2], pageIndex); val ey = pageView.toViewY(points[3], pageIndex)
                strokePaint.color = color
                val bw = model.line?.borderWidth ?: defaultAnnotWidth
                strokePaint.strokeWidth = max(bw * pageView.getEffectiveScale(), 0.75f)
                val strokeWidth = strokePaint.strokeWidth
                canvas.drawLine(sx, sy, ex, ey, strokePaint)
                // The start cap is anchored at the start and aimed away from the end; the end cap
                // swaps the two points, so both caps point outward along the line.
                drawLineEnd(canvas, model.line?.let { findLineEndStyle(it.startStyle) } ?: LineCap.NONE, sx, sy, ex, ey, color, strokeWidth)
                drawLineEnd(canvas, model.line?.let { findLineEndStyle(it.endStyle) } ?: LineCap.NONE, ex, ey, sx, sy, color, strokeWidth)
            }
            is PolylineAnnotation -> {
                // Missing vertices become an empty array, which drawPolyline ignores because it
                // needs at least four floats.
                val vertices = model.polyline?.vertices ?: floatArrayOf()
                val fillRaw = model.polyline?.fillColor?.let { it.trim().toString() }.orEmpty()
                // A blank or unparseable fill string means no fill is drawn.
                val fillColor = if (fillRaw.isNotEmpty()) runCatching { Color.parseColor(fillRaw) }.getOrDefault(Color.TRANSPARENT) else Color.TRANSPARENT
                drawPolyline(canvas, pageIndex, vertices, defaultAnnotWidth, color, fillColor, closed = true)
            }
            is PolygonAnnotation -> {
                // The caps use the first two and the last two vertices, so each points away from
                // its neighbouring vertex.
                val vertices = model.polygon?.vertices ?: return
                drawPolyline(canvas, pageIndex, vertices, defaultAnnotWidth, color, Color.TRANSPARENT, closed = false)
                if (vertices.size >= 4) {
                    val strokeWidth = max(defaultAnnotWidth * pageView.getEffectiveScale(), 0.75f)
                    drawLineEnd(canvas, model.polygon?.let { findLineEndStyle(it.startStyle) } ?: LineCap.NONE,
                        pageView.toViewX(vertices[0], pageIndex), pageView.toViewY(vertices[1], pageIndex),
                        pageView.toViewX(vertices[2], pageIndex), pageView.toViewY(vertices[3], pageIndex),
                        color, strokeWidth)
                    drawLineEnd(canvas, model.polygon?.let { findLineEndStyle(it.endStyle) } ?: LineCap.NONE,
                        pageView.toViewX(vertices[vertices.size - 2], pageIndex), pageView.toViewY(vertices[vertices.size - 1], pageIndex),
                        pageView.toViewX(vertices[vertices.size - 4], pageIndex), pageView.toViewY(vertices[vertices.size - 3], pageIndex),
                        color, strokeWidth)
                }
            }
            is FreeTextAnnotation -> {
                val freetext = model.freetext ?: return
                val rect = pageView.toViewRect(pageIndex, spec)
                // Text uses the same effective zoom scale as strokes: the font size is in points
                // and renders at size × scale px.
                setupTextPaint(freetext.fontName, freetext.fontSize, color)
                // The save, clip and restore keep wrapped text that overflows the box from
                // spilling out, without leaving the clip on the shared canvas.
                val restored = canvas.save()
                canvas.clipRect(rect)
                drawTextLines(canvas, rect, wrapText(freetext.content, rect.width()), freetext.textAlign)
                canvas.restoreToCount(restored)
            }
            is NoteAnnotation -> {
                drawCommentIcon(canvas, pageIndex, spec, color)
            }
            is StampAnnotation -> {
                val stamp = model.stamp ?: return
                val rect = pageView.toViewRect(pageIndex, spec)
                val restored = canvas.save()
                // The custom image is used only if the path is non-blank, names an existing
                // regular file and decodes; if BitmapFactory returns null, the drawn frame and
                // label are used instead.
                val customBitmap = stamp.customAppearancePath?.takeIf { p -> !p.isBlank() && File(p).isFile }?.let { p ->
                    runCatching { BitmapFactory.decodeFile(p) }.getOrNull()
                }
                if (customBitmap != null) {
                    canvas.drawBitmap(customBitmap, null, rect, null)
                } else {
                    strokePaint.color = color
                    strokePaint.strokeWidth = max(1.5f * density, 1f)
                    canvas.drawRoundRect(rect, rect.height() * 0.15f, rect.height() * 0.15f, strokePaint)
                    // The label is the display name of StandardStamp.fromId for the stamp type
                    // when it is non-blank, otherwise "STAMP".
                    val label = stamp.type?.let { StandardStamp.fromId(it.toInt())?.displayName }.takeUnless { it.isNullOrBlank() } ?: "STAMP"
                    textPaint.color = color
                    textPaint.typeface = Typeface.DEFAULT_BOLD
                    val maxTextWidth = rect.width() * 0.86f
                    // The text starts at 60% of the rect height and shrinks in proportion to fit
                    // 86% of the width. With a height of 50 and a label measuring 200 against a
                    // limit of 172, 30 px becomes 25.8 px.
                    textPaint.textSize = rect.height() * 0.60f
                    val measured = textPaint.measureText(label)
                    if (measured > maxTextWidth && measured > 0f) {
                        textPaint.textSize = textPaint.textSize * (maxTextWidth / measured)
                    }
                    textPaint.textSize = max(textPaint.textSize, 1f)
                    val fm = textPaint.fontMetrics
                    // Subtracting half of ascent plus descent from centerY centers the glyphs
                    // vertically rather than the baseline.
                    canvas.drawText(label, rect.centerX() - (textPaint.measureText(label) / 2f), rect.centerY() - ((fm.ascent + fm.descent) / 2f), textPaint)
                }
                canvas.restoreToCount(restored)
            }
            is SignatureAnnotation -> {
                val rect = pageView.toViewRect(pageIndex, spec)
                strokePaint.color = color
                // A fixed stroke shape built from fractions of the rect; its width is 12% of the
                // rect width, at least 1.5 dp.
                strokePaint.strokeWidth = max(rect.width() * 0.12f, 1.5f * density)
                path.reset()
                val w = rect.width(); val h = rect.height()
                path.moveTo(rect.left + w * 0.68f, rect.top + h * 0.30f)
                path.lineTo(rect.left + w * 0.32f, rect.top + h * 0.66f)
                path.cubicTo(rect.left + w * 0.18f, rect.top + h * 0.80f, rect.left + w * 0.40f, rect.top + h * 1.02f, rect.left + w * 0.54f, rect.top + h * 0.88f)
                path.lineTo(rect.left + w * 0.86f, rect.top + h * 0.56f)
                path.cubicTo(rect.left + w * 1.02f, rect.top + h * 0.40f, rect.left + w * 0.74f, rect.top + h * 0.12f, rect.left + w * 0.58f, rect.top + h * 0.28f)
                canvas.drawPath(path, strokePaint)
            }
        }
    }

    /**
     * Needs at least two points. The fill is drawn first, and only when the path is closed and the
     * fill alpha is non-zero, so the outline always lies on top.
     */
    private fun drawPolyline(canvas: Canvas, pageIndex: Int, vertices: FloatArray, widthPt: Float, stroke: Int, fill: Int, closed: Boolean) {
        if (vertices.size < 4) return
        path.reset()
        path.moveTo(pageView.toViewX(vertices[0], pageIndex), pageView.toViewY(vertices[1], pageIndex))
        var i = 2
        while (i + 1 < vertices.size) {
            path.lineTo(pageView.toViewX(vertices[i], pageIndex), pageView.toViewY(vertices[i + 1], pageIndex))
            i += 2
        }
        if (closed) path.close()
        if (closed && fill != Color.TRANSPARENT && Color.alpha(fill) != 0) {
            fillPaint.color = fill
            canvas.drawPath(path, fillPaint)
        }
        strokePaint.color = stroke
        strokePaint.strokeWidth = max(widthPt * pageView.getEffectiveScale(), 0.75f)
        canvas.drawPath(path, strokePaint)
    }

    /**
     * Centers a markerSizePt square on the bounds' horizontal midpoint and on rectPt[3], the top
     * edge in y-up points. Bounds [100,200,300,220] give a marker at [192,212,208,228].
     */
    private fun drawMarker(canvas: Canvas, pageIndex: Int, rectPt: FloatArray) {
        val centerX = (rectPt[0] + rectPt[2]) / 2f
        val topY = rectPt[3]
        val half = markerSizePt / 2f
        drawCommentIcon(canvas, pageIndex, floatArrayOf(centerX - half, topY - half, centerX + half, topY + half), markerColor)
    }

    /**
     * Draw a single horizontal decoration line across each quad of [quadsPt]:
     * through the center when [positionFactor] is at least 0.5, otherwise just above the bottom edge.
     * Line width is 7% of the quad height, at least one density unit.
     */
    private fun drawLineMarks(
        canvas: Canvas,
        pageIndex: Int,
        quadsPt: FloatArray,
        color: Int,
        positionFactor: Float,
    ) {
        strokePaint.color = color
        var i = 0
        while (i + 7 < quadsPt.size) {
            var minX = Float.MAX_VALUE; var minY = Float.MAX_VALUE
            var maxX = -Float.MAX_VALUE; var maxY = -Float.MAX_VALUE
            for (c in 0 until 4) {
                val x = quadsPt[i + c * 2]; val y = quadsPt[i + c * 2 + 1]
                minX = minOf(minX, x); maxX = maxOf(maxX, x)
                minY = minOf(minY, y); maxY = maxOf(maxY, y)
            }
            // PDF y-up: top of bbox in pt = maxY; bottom = minY.
            rect.set(
                pageView.toViewX(minX, pageIndex), pageView.toViewY(maxY, pageIndex),
                pageView.toViewX(maxX, pageIndex), pageView.toViewY(minY, pageIndex)
            )
            val lineWidth = max(rect.height() * 0.07f, 1f * density)
            strokePaint.strokeWidth = lineWidth

            // strikeout-ish at center of the quad; underline near the bottom edge
            val y = if (positionFactor >= 0.5f) {
                rect.centerY()
            } else {
                // Placing the center one line width above the bottom keeps the stroke inside the
                // quad, spanning from 1.5 to 0.5 widths above the bottom edge.
                rect.bottom - lineWidth
            }
            canvas.drawLine(rect.left, y, rect.right, y, strokePaint)
            i += 8
        }
    }

    fun drawLineEnd(
        canvas: Canvas, cap: LineCap, anchorX: Float, anchorY: Float, fromX: Float, fromY: Float, color: Int, strokeWidth: Float,
    ) {
        // Returns before touching any paint, so a missing cap leaves the shared paints unchanged.
        if (cap == LineCap.NONE) return
        val size = 9f * density
        // The angle points from the from point toward the anchor; the wings are set back from the
        // anchor along it, so the tip sits at the anchor.
        val angle = atan2((anchorY - fromY).toDouble(), (anchorX - fromX).toDouble())
        fillPaint.color = color
        strokePaint.color = color
        strokePaint.strokeWidth = strokeWidth
        when (cap) {
            LineCap.OPEN_ARROW, LineCap.CLOSED_ARROW -> {
                // Each wing lies 28° off the reversed line direction, with length equal to size.
                // For a rightward line with density 2 (size 18), the left wing ends near anchor +
                // (-15.9, +8.45).
                val wing = Math.toRadians(28.0)
                val length = size.toDouble()
                val leftX = anchorX - (cos(angle - wing) * length).toFloat(); val leftY = anchorY - (sin(angle - wing) * length).toFloat()
                val rightX = anchorX - (cos(angle + wing) * length).toFloat(); val rightY = anchorY - (sin(angle + wing) * length).toFloat()
                if (cap == LineCap.OPEN_ARROW) {
                    canvas.drawLine(anchorX, anchorY, leftX, leftY, strokePaint)
                    canvas.drawLine(anchorX, anchorY, rightX, rightY, strokePaint)
                } else {
                    path.reset(); path.moveTo(anchorX, anchorY)
                    path.lineTo(leftX, leftY); path.lineTo(rightX, rightY)
                    path.close(); canvas.drawPath(path, fillPaint)
                }
            }
            // Square, circle and diamond caps are size pixels across, centered on the anchor and
            // filled.
            LineCap.SQUARE -> canvas.drawRect(anchorX - size / 2f, anchorY - size / 2f, anchorX + size / 2f, anchorY + size / 2f, fillPaint)
            LineCap.CIRCLE -> canvas.drawCircle(anchorX, anchorY, size / 2f, fillPaint)
            LineCap.DIAMOND -> { path.reset(); val r = size / 2f
                path.moveTo(anchorX, anchorY - r); path.lineTo(anchorX + r, anchorY); path.lineTo(anchorX, anchorY + r); path.lineTo(anchorX - r, anchorY); path.close()
                canvas.drawPath(path, fillPaint) }
            LineCap.NONE -> Unit
        }
    }

    companion object {
        /**
         * Matches the style against each LineCap's pdfName, ignoring case; unknown or empty names
         * give NONE.
         */
        private fun findLineEndStyle(style: String): LineCap = LineCap.entries.firstOrNull { it.pdfName.equals(style, ignoreCase = true) } ?: LineCap.NONE
    }
}
