/*
 * Displays a text file as fixed-height rows with an optional line-number gutter, token coloring,
 * find-match highlights, pinch zoom and a draggable scrollbar that fades out. Opening a file
 * starts a dedicated indexing thread, and the view then asks NativeTextSearch for row counts and
 * for windows of rows as drawing needs them. Vertical position is stored as a pixel offset (row ×
 * lineHeight), so clampScroll must run after any change to sizes, counts or zoom. onDraw reloads
 * the cached window when it no longer covers the screen, then draws rows, the gutter and the
 * scrollbar, and reports the top line to the presenter. Seeks and restored positions that arrive
 * before enough rows are counted are kept as pending values and applied later by applyPendingSeek.
 */
package app.office

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Parcelable
import android.os.SystemClock
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.OverScroller
import androidx.media3.exoplayer.audio.i_2
import app.actions2.UiTask
import app.editor.ViewGestureListener
import app.util2.MiscUtils
import office.viewer.FitMode
import office.viewer.OfficeView
import office.viewer.TextViewPresenter
import pdf.documentreader.pdfreader.documentviewer.R
import pdfreader.pdfviewer.officetool.officetools.nativebridge.SourceTextBridge
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

/**
 * Passes null attributes and no default style, so every setting comes from the properties below
 * rather than from XML.
 */
class GridView(context: Context) : View(context, null, 0) {

    // ── Configuration ───────────────────────────────────────────────────
    var listener: OfficeTextListener? = null

    /**
     * The setter redraws, so a new palette shows on the next frame; nightContent replaces it
     * through this same setter.
     */
    var palette: TextPalette = MiscUtils.defaultPalette()
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Swaps in a fixed dark palette when true and the default palette when false; the redraw
     * happens in the palette setter.
     */
    var nightContent = false
        set(value) {
            field = value
            palette = if (value) {
                val tokens = mapOf(
                    TokenType.KEY to -8797953,
                    TokenType.STRING to -5908737,
                    TokenType.NUMBER to -8797953,
                    TokenType.LITERAL to -2971393,
                    TokenType.PUNCTUATION to -7629666,
                    TokenType.COMMENT to -7629666,
                    TokenType.TAG to -8460409,
                    TokenType.ATTRIBUTE to -8797953,
                    TokenType.HEADING to -8797953,
                    TokenType.EMPHASIS to -22953,
                    TokenType.CODE to -5908737,
                    TokenType.LINK to -10967297,
                    TokenType.QUOTE to -7629666,
                    TokenType.SECTION to -2971393,
                    TokenType.TIMESTAMP to -7629666,
                    TokenType.ERROR to -33934,
                    TokenType.WARNING to -1854655,
                    TokenType.INFO to -10967297,
                    TokenType.DEBUG to -7629666
                )
                TextPalette(
                    -15920873, -1643021, -15328478, -9537919, -13617603, -14930619, -8758272, -4494848,
                    -10967297, tokens, true
                )
            } else {
                MiscUtils.defaultPalette()
            }
        }

    var showLineNumbers = true
        set(value) {
            field = value
            invalidate()
        }

    var highlightSyntax = true
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Floored at 1px so the derived lineHeight stays positive; lineHeight is a divisor throughout
     * scrolling and drawing.
     */
    var baseTextSizePx: Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, resources.displayMetrics)
        set(value) {
            field = if (value < 1f) 1f else value
            updateTextMetrics()
            invalidate()
        }

    /**
     * Recomputes scrollbar sizes; when the new style is disabled, the activity timestamp is also
     * cleared so the bar reads as fully faded.
     */
    var scrollbarStyle: ScrollbarStyle = ScrollbarStyle.DEFAULT
        set(value) {
            field = value
            updateScrollbarMetrics()
            invalidate()
        }

    var findMatchCase = false

    /**
     * These bounds match the 0.5–3 clamp applied in applyZoom and onRestoreInstanceState.
     */
    val maxZoom: Float
        get() = 3f

    val minZoom: Float
        get() = 0.5f

    // ── Scroll state ─────────────────────────────────────────────────────
    private var scrollPosition = 0.0
    private var horizontalScroll = 0f
    private var maxLineWidth = 0f
    /**
     * Cached window of rows read from the file, beginning at row visibleStartLine; loadedRowCount
     * and loadedQuery record the rowCount and find query in effect when it was read.
     */
    private var visibleLines: List<TextLine> = emptyList()
    private var visibleStartLine = 0L
    private var loadedRowCount = 0L
    private var loadedQuery: String? = null
    private var onlyMatch = false
    /**
     * A value of -1 means no seek is pending; the first field holds a restored row and the second
     * a requested line number.
     */
    private var pendingScrollRow = -1L
    private var pendingSeekRow = -1L
    private var pendingHorizontal = 0f
    /**
     * Row and column of a match that still needs horizontal scrolling once its row is present in
     * the cached window.
     */
    private var pendingMatch: Pair<Long, Int>? = null
    private var findQuery: String? = null
    private var findComplete = false
    private var currentMatchIndex = -1
    /**
     * Incremented whenever file or search state is discarded (resetState, closeFile).
     */
    private var generation = 0

    private val scroller = OverScroller(context)
    /**
     * Last fling position read from the scroller, so computeScroll applies only the change since
     * the previous frame.
     */
    private var lastScrollX = 0
    private var lastScrollY = 0

    private var scrollbarWidth = 0f
    private var thumbWidth = 0f
    private var scrollbarTouchWidth = 0f
    private var scrollbarPadding = 0f
    private var minThumbHeight = 0f
    private val thumbRect = RectF()
    /**
     * Long.MIN_VALUE means no recent scrollbar activity, which gives an alpha of 0.
     */
    private var lastScrollbarActivity = Long.MIN_VALUE
    private var dragging = false
    private var dragOffset = 0f
    private val bubbleRect = RectF()

    private var pendingPath: String? = null
    private val charsetName = "auto"

    private val gestureDetector = GestureDetector(context, ViewGestureListener(this, 3))
    private val scaleDetector = ScaleGestureDetector(context, ZoomGestureListener(this, 2))

    // ── File state ───────────────────────────────────────────────────
    var textFile: NativeTextSearch? = null
        private set
    var zoom = 1f
        private set
    var rowCount = 0L
        private set
    var lineCount = 0L
        private set
    private var lineCountExact = false
    var selectedRow = -1L
        private set
    var topLine = 0L
        private set
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Non-null only while a file's indexing thread exists; onAttachedToWindow checks it to avoid
     * opening a second one.
     */
    private var indexThread: HandlerThread? = null
    private var indexHandler: Handler? = null

    /**
     * Replaced for every openFile, so a task from an older file keeps its own flag, and
     * closeFile's set(true) reaches only the current one.
     */
    private var indexCancelled = AtomicBoolean(false)

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG)
    private val boldPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG)
    private val gutterPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val highlightPaint = Paint()
    private val scrollbarPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bubbleTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var lineHeight = 1f
    private var textBaseline = 0f
    private val gutterPadding = dpToPx(8f)
    /**
     * Measured text widths keyed by row. The cache is cleared on zoom because widths depend on
     * text size, and it is also cleared once it holds more than 4096 entries.
     */
    private val widthCache = HashMap<Long, Float>()
    private var matches = ArrayList<OfficeTextMatch>()

    init {
        val typeface = Typeface.MONOSPACE
        textPaint.typeface = typeface
        boldPaint.typeface = Typeface.create(typeface, Typeface.BOLD)
        gutterPaint.typeface = typeface
        gutterPaint.textAlign = Paint.Align.RIGHT
        bubbleTextPaint.textAlign = Paint.Align.CENTER
        isFocusable = true
        isClickable = true
        nightContent = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
        updateTextMetrics()
        updateScrollbarMetrics()
    }

    /**
     * Passing -1 clears the selection. Selection controls are enabled only for a real row, and
     * only when the owner's SELECTION feature is on.
     */
    fun selectRow(row: Long) {
        selectedRow = row
        val callback = listener
        if (callback != null) {
            val owner = (callback as UiTask).owner as OfficeView
            val controls = owner.controls
            if (controls != null) {
                val enabled = row >= 0L && owner.features.isEnabled(TextFeature.SELECTION)
                (controls as TextViewPresenter).setSelectionEnabled(enabled)
            }
        }
        invalidate()
    }

    /**
     * lineHeight is the glyph box (descent − ascent) × 1.3, rounded up, and the baseline centers
     * that box in the row. With ascent −12 and descent 4, the box is 16, lineHeight is ceil(20.8)
     * = 21, and the baseline is (21−16)/2 + 12 = 14.5.
     */
    fun updateTextMetrics() {
        val size = baseTextSizePx * zoom
        textPaint.textSize = size
        boldPaint.textSize = size
        gutterPaint.textSize = size * 0.9f
        val fontMetrics = textPaint.fontMetrics
        lineHeight = ceil((fontMetrics.descent - fontMetrics.ascent) * 1.3f)
        textBaseline = (lineHeight - (fontMetrics.descent - fontMetrics.ascent)) / 2f - fontMetrics.ascent
        textPaint.measureText("0")
        bubbleTextPaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            14f,
            resources.displayMetrics
        )
    }

    /**
     * A line seek waits until line counting is exact or has passed the requested line, and is then
     * converted to a row with rowForLine (a negative result maps to row 0). A restored row waits
     * the same way, is clamped to the last row, and also restores the horizontal offset.
     */
    fun applyPendingSeek() {
        val file = textFile ?: return
        if (pendingSeekRow >= 0L && (lineCountExact || lineCount > pendingSeekRow)) {
            val row = file.rowForLine(pendingSeekRow)
            pendingSeekRow = -1L
            scrollPosition = (if (row < 0L) 0L else row).toDouble() * lineHeight
            clampScroll()
            showScrollbarTemporarily()
            invalidate()
        }
        if (pendingScrollRow >= 0L && (lineCountExact || rowCount > pendingScrollRow)) {
            val row = min(pendingScrollRow, max(0L, rowCount - 1L))
            pendingScrollRow = -1L
            scrollPosition = row.toDouble() * lineHeight
            horizontalScroll = pendingHorizontal
            clampScroll()
        }
    }

    /**
     * Advances a fling by the scroller's delta. The fling is stopped once a step no longer moves
     * the content (an edge was hit), unless the step itself was zero, in which case the scroller
     * keeps running.
     */
    override fun computeScroll() {
        if (!scroller.computeScrollOffset()) return
        val dx = scroller.currX - lastScrollX
        val dy = scroller.currY - lastScrollY
        lastScrollX = scroller.currX
        lastScrollY = scroller.currY
        val beforeY = scrollPosition
        val beforeX = horizontalScroll
        scrollBy(dx.toFloat(), dy.toDouble())
        if (scrollPosition != beforeY || horizontalScroll != beforeX || dx == 0 && dy == 0) {
            postInvalidateOnAnimation()
        } else {
            scroller.forceFinished(true)
        }
    }

    /**
     * The touch zone (56dp) is much wider than the drawn bar (14dp, or 20dp while dragging) so the
     * thumb is easy to grab.
     */
    fun updateScrollbarMetrics() {
        scrollbarWidth = dpToPx(14f)
        thumbWidth = dpToPx(20f)
        scrollbarTouchWidth = dpToPx(56f)
        scrollbarPadding = dpToPx(4f)
        minThumbHeight = dpToPx(72f)
        bubbleTextPaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            14f,
            resources.displayMetrics
        )
        if (!scrollbarStyle.enabled) lastScrollbarActivity = Long.MIN_VALUE
    }

    /**
     * The horizontal limit is the content width (widest line plus padding on both sides) minus the
     * text area. With maxLineWidth 1000, gutterPadding 16, width 800 and gutter 60, the limit is
     * 32 + 1000 − 740 = 292.
     */
    fun clampScroll() {
        scrollPosition = scrollPosition.coerceIn(0.0, maxScrollRange)
        horizontalScroll = horizontalScroll.coerceIn(
            0f,
            max(0f, gutterPadding * 2 + maxLineWidth - (width - gutterWidth))
        )
    }

    /**
     * Cancels any native search on the open handle and drops all find results. Zeroing
     * loadedRowCount makes the next onDraw reread its window; this method does not redraw by
     * itself.
     */
    fun resetState() {
        generation++
        val file = textFile
        if (file != null) {
            val handle = file.handle
            if (handle != 0L) {
                SourceTextBridge.nativeCancel(handle)
            }
        }
        findQuery = null
        matches = ArrayList()
        findComplete = false
        currentMatchIndex = -1
        loadedRowCount = 0L
        visibleLines = emptyList()
    }

    fun dpToPx(dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

    /**
     * Maps the finger's position on the track to a fraction of maxScrollRange, subtracting
     * dragOffset so the thumb stays under the point where it was grabbed. With a track of 1000 and
     * an adjusted y of 250, the fraction is 0.25 and scrollPosition becomes 0.25 × maxScrollRange.
     */
    fun scrollToTouchY(y: Float) {
        val track = viewportHeight - scrollbarPadding * 2 - thumbRect.height()
        if (track <= 0f) {
            return
        }
        val fraction = ((y - dragOffset - topInset - scrollbarPadding) / track).coerceIn(0f, 1f).toDouble()
        scrollPosition = maxScrollRange * fraction
        clampScroll()
        showScrollbarTemporarily()
        invalidate()
    }

    /**
     * Derived from scrollPosition alone, without the topInset adjustment that onDraw uses; used
     * for saving state, the top-line report and match scrolling.
     */
    fun getFirstVisibleRow(): Long {
        val row = floor(scrollPosition / lineHeight).toLong()
        if (row < 0L) {
            return 0L
        }
        return row
    }

    /**
     * Sized for at least three digits. With lineCount 12345, the width is five digit widths plus
     * padding on both sides; the gutter is absent when line numbers are off.
     */
    val gutterWidth: Float
        get() {
            if (!showLineNumbers) {
                return 0f
            }
            val digits = max(3, (if (lineCount < 1L) 1L else lineCount).toString().length).toFloat()
            val digitsWidth = gutterPaint.measureText("0") * digits
            return gutterPadding * 2 + digitsWidth
        }

    /**
     * Both insets are clamped so that at least one row still fits between them, however small the
     * view is.
     */
    val bottomInset: Float
        get() = paddingBottom.toFloat().coerceIn(0f, max(0f, height - topInset - lineHeight))

    val topInset: Float
        get() = paddingTop.toFloat().coerceIn(0f, max(0f, height - lineHeight))

    /**
     * The thumb is laid out only when the content is at least twice the viewport's height. Its
     * height is track × viewport / (viewport + range), raised to minThumbHeight. For example, a
     * viewport of 1000 and a range of 9000 give 10% of the track, which is then lifted to 72dp. A
     * false return makes callers skip drawing and dragging.
     */
    fun updateScrollbarThumb(): Boolean {
        if (scrollbarStyle.enabled && height > 0 && maxScrollRange >= viewportHeight * 2.0) {
            val trackTop = topInset + scrollbarPadding
            val track = viewportHeight - scrollbarPadding * 2
            val range = maxScrollRange
            val thumbHeight = (track * (viewportHeight / (viewportHeight + range))).toFloat()
                .coerceIn(min(minThumbHeight, track), track)
            val top = trackTop + ((track - thumbHeight) * (if (range > 0.0) scrollPosition / range else 0.0)).toFloat()
            val barWidth = if (dragging) thumbWidth else scrollbarWidth
            val left = width - scrollbarPadding - barWidth
            thumbRect.set(left, top, barWidth + left, thumbHeight + top)
            return true
        }
        return false
    }

    /**
     * Total row height plus one spare row, minus the viewport. For example, 100 rows at 20px with
     * a 500px viewport gives 2000 + 20 − 500 = 1520; the result is never negative.
     */
    val maxScrollRange: Double
        get() = max(0.0, rowCount.toDouble() * lineHeight + lineHeight - viewportHeight)

    /**
     * Closes any current file first, then creates a fresh cancellation flag and thread for this
     * file. The posted task receives this view, that flag, the file and the charset.
     */
    fun openFile(file: File, charset: String) {
        closeFile()
        val cancelled = AtomicBoolean(false)
        indexCancelled = cancelled
        val thread = HandlerThread("office-text-index")
        thread.start()
        indexThread = thread
        val handler = Handler(thread.looper)
        indexHandler = handler
        // Indexing runs on its own thread and stops once the shared flag is set.
        handler.post(i_2(this, cancelled, file, charset, 17))
    }

    /**
     * A path stored before attachment is opened once attached, but only when no file is open and
     * no indexing thread exists.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pendingPath?.let {
            pendingPath = null
            if (textFile == null && indexThread == null) openFile(File(it), charsetName)
        }
    }

    /**
     * Stops any fling so computeScroll stops requesting frames after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scroller.forceFinished(true)
    }

    /**
     * The background is painted before the file check, so a view with no file shows the theme
     * color.
     */
    override fun onDraw(canvas: Canvas) {
        val theme = palette
        val bg = theme.background
        val gutterText = theme.gutterText
        canvas.drawColor(bg)
        val file = textFile ?: return
        // first is the topmost row that is even partly visible below topInset; count covers the
        // height plus two partial rows.
        val first = floor((scrollPosition - topInset) / lineHeight).toLong().coerceAtLeast(0L)
        val count = ceil(height / lineHeight).toInt() + 2
        val loadedEnd = visibleStartLine + visibleLines.size
        // The window reads count + 96 rows starting 48 rows above first, leaving about 48 rows of
        // margin on each side.
        val needed = count + 96
        // The cache is reused only when it covers every visible row, the find query is unchanged,
        // and no newly counted rows are needed at the end.
        val covered = visibleLines.isNotEmpty() && first >= visibleStartLine && first + count <= loadedEnd
        val wantsTail = loadedEnd >= loadedRowCount && rowCount > loadedRowCount && first + count > loadedEnd
        val sameQuery = loadedQuery == findQuery
        // Reload a window reaching 48 rows above the visible ones when the cached lines no longer fit.
        if (!covered || wantsTail || !sameQuery || loadedRowCount == 0L) {
            val readFrom = (first - 48L).coerceAtLeast(0L)
            visibleLines = file.readWindow(needed, readFrom, findQuery, onlyMatch)
            visibleStartLine = readFrom
            loadedRowCount = rowCount
            loadedQuery = findQuery
            if (widthCache.size > 4096) widthCache.clear()
            // The widest line only grows as windows load; it is reset by closeFile and rescaled by
            // applyZoom, and it bounds horizontal scrolling.
            var committedWidth = maxLineWidth
            for (line in visibleLines) {
                val width = widthCache.getOrPut(line.row) { textPaint.measureText(line.text) }
                if (width > committedWidth) committedWidth = width
            }
            maxLineWidth = committedWidth
        }
        val padding = gutterPadding
        // Waits until the target row is in the window. It scrolls only when the match start is
        // left of view or beyond 80% of the text area, then places the start a third of the way
        // in. With available 600, horizontalScroll 0 and before 700, the start is past 480, so
        // horizontalScroll becomes 700 − 200 = 500.
        pendingMatch?.let { target ->
            val line = visibleLines.firstOrNull { it.row == target.first }
            if (line != null) {
                pendingMatch = null
                val limit = target.second.coerceIn(0, line.text.length)
                val before = textPaint.measureText(line.text, 0, limit)
                val available = width - gutterWidth - padding * 2
                if (before < horizontalScroll || before > available * 0.8f + horizontalScroll) {
                    horizontalScroll = (before - available / 3f).coerceAtLeast(0f)
                    clampScroll()
                }
            }
        }
        val gutterValue = gutterWidth
        // Screen y of row first; it is zero or negative when that row is partly scrolled off the
        // top.
        val firstOffset = first * lineHeight.toDouble() + topInset - scrollPosition
        val baseFirstY = firstOffset.toFloat()
        val currentMatch = matches.getOrNull(currentMatchIndex)
        var visibleIndex = 0
        while (visibleIndex < count) {
            val row = first + visibleIndex
            if (row >= rowCount) break
            val line = visibleLines.getOrNull((row - visibleStartLine).toInt())
            // Rows missing from the cached window are left blank until the next reload fills them.
            if (line != null && line.row == row) {
                val text = line.text
                val y = visibleIndex * lineHeight + baseFirstY
                if (row == selectedRow) {
                    highlightPaint.color = theme.selection
                    canvas.drawRect(0f, y, width.toFloat(), lineHeight + y, highlightPaint)
                }
                // Clipping to the text area keeps text out of the gutter, and the translation
                // applies the horizontal scroll.
                canvas.save()
                canvas.clipRect(gutterValue, y, width.toFloat(), y + lineHeight)
                canvas.translate(gutterValue + padding - horizontalScroll, 0f)
                // Match spans come in pairs of [start, length], each clamped to the text. The span
                // whose row and start column equal the current match gets the current-match color.
                val matchSpans = line.matches
                for (pairIndex in 0 until matchSpans.size / 2) {
                    val start = matchSpans[pairIndex * 2].coerceIn(0, text.length)
                    val end = (matchSpans[pairIndex * 2 + 1] + start).coerceIn(start, text.length)
                    val left = textPaint.measureText(text, 0, start)
                    val right = textPaint.measureText(text, start, end) + left
                    highlightPaint.color = if (currentMatch != null && currentMatch.row == line.row &&
                        currentMatch.column == start)
                        theme.currentMatch
                    else
                        theme.match
                    canvas.drawRect(left, y, right, y + lineHeight, highlightPaint)
                }
                val baseline = y + textBaseline
                val spans = line.tokens
                if (text.isNotEmpty()) {
                    // Visible horizontal range in translated coordinates; segments entirely
                    // outside it are measured but not drawn.
                    val left = horizontalScroll - padding
                    val right = left + width
                    // Token spans come in triples of [start, length, TokenType ordinal]. Each pass
                    // draws the plain text up to a token's start, then the token itself. For "key:
                    // 1" with [0, 3, KEY], the plain part is empty, "key" is drawn in the KEY
                    // color, and the last pass draws ": 1" plain. With highlighting off, spanCount
                    // is 0 and the whole line is drawn plain.
                    val spanCount = if (highlightSyntax) spans.size / 3 else 0
                    var start = 0
                    var index = 0
                    var paintAt = 0f
                    // Plain text up to each token, then the token in its own color.
                    while (true) {
                        val end = if (index < spanCount) spans[index * 3].coerceIn(start, text.length) else text.length
                        if (end > start) {
                            val nextPaintAt = textPaint.measureText(text, start, end) + paintAt
                            if (nextPaintAt >= left && paintAt <= right) {
                                textPaint.color = theme.text
                                canvas.drawText(text, start, end, paintAt, baseline, textPaint)
                            }
                            paintAt = nextPaintAt
                        }
                        if (index == spanCount || paintAt > right) break
                        val spanBase = index * 3
                        start = (spans[spanBase + 1] + end).coerceIn(end, text.length)
                        // Unknown ordinals fall back to TEXT; HEADING and SECTION tokens use the
                        // bold paint, and token types missing from the palette use the plain text
                        // color.
                        val tokenType = TokenType.entries.getOrNull(spans[spanBase + 2]) ?: TokenType.TEXT
                        val paint = if (tokenType != TokenType.HEADING && tokenType != TokenType.SECTION) {
                            textPaint
                        } else {
                            boldPaint
                        }
                        val color = theme.tokens[tokenType] ?: theme.text
                        val nextPaintAt = paint.measureText(text, end, start) + paintAt
                        if (nextPaintAt >= left && paintAt <= right) {
                            paint.color = color
                            canvas.drawText(text, end, start, paintAt, baseline, paint)
                        }
                        if (nextPaintAt > right || index == spanCount) break
                        paintAt = nextPaintAt
                        index++
                    }
                }
                canvas.restore()
            }
            visibleIndex++
        }
        // Gutter strip, its divider, and the line numbers drawn over the rows
        // (scrolled-in text slides under the strip).
        if (gutterValue > 0f) {
            highlightPaint.color = theme.gutter
            canvas.drawRect(0f, 0f, gutterValue, height.toFloat(), highlightPaint)
            highlightPaint.color = theme.gutterDivider
            canvas.drawRect(gutterValue - dpToPx(1f), 0f, gutterValue, height.toFloat(), highlightPaint)
            gutterPaint.color = gutterText
            visibleIndex = 0
            while (visibleIndex < count) {
                val row = first + visibleIndex
                if (row >= rowCount) break
                val line = visibleLines.getOrNull((row - visibleStartLine).toInt())
                // Continuation rows get no number. Numbers are shown 1-based, and the selected
                // row's number uses the accent color.
                if (line != null && line.row == row && !line.isContinuation) {
                    val y = visibleIndex * lineHeight + baseFirstY + textBaseline
                    gutterPaint.color = if (row == selectedRow) theme.accent else gutterText
                    canvas.drawText((line.number + 1L).toString(), gutterValue - padding, y, gutterPaint)
                }
                visibleIndex++
            }
        }
        // When the line at the top changes, the presenter is told the new line number, capped at
        // Int.MAX_VALUE to fit its Int parameter.
        val newTop = getFirstVisibleRow()
        val currentLine = visibleLines.getOrNull((newTop - visibleStartLine).toInt())
        if (currentLine != null && currentLine.row == newTop) {
            val number = currentLine.number
            if (number != topLine) {
                topLine = number
                val callback = listener
                if (callback != null) {
                    val controls = ((callback as UiTask).owner as OfficeView).controls
                    if (controls != null) {
                        val page = (if (number > Int.MAX_VALUE.toLong()) Int.MAX_VALUE.toLong() else number).toInt()
                        (controls as TextViewPresenter).setCurrentPage(page)
                    }
                }
            }
        }
        // Nothing is drawn when the bar has faded out or the content is too short for a thumb; an
        // idle thumb is drawn at 86% of its alpha.
        val alpha = getScrollbarAlpha()
        if (alpha <= 0f || !updateScrollbarThumb()) {
            return
        }
        val thumb = thumbRect
        val radius = thumb.width() / 2f
        scrollbarPaint.color = palette.accent
        scrollbarPaint.alpha = (alpha * Color.alpha(scrollbarPaint.color) * if (!dragging) 0.86f else 1f).toInt()
        canvas.drawRoundRect(thumb, radius, radius, scrollbarPaint)
        // While dragging, a bubble left of the thumb shows the 1-based top line. It is centered on
        // the thumb but kept inside the insets.
        if (dragging) {
            val label = context.getString(R.string.office_text_line_bubble, topLine + 1L).toString()
            val bubblePaddingX = dpToPx(12f)
            val bubbleHeight = bubbleTextPaint.textSize + dpToPx(16f)
            val bubbleWidth = bubblePaddingX * 2 + bubbleTextPaint.measureText(label)
            val bubbleRight = thumb.left - dpToPx(12f)
            val halfHeight = bubbleHeight / 2f
            val bubbleCenter = thumb.centerY().coerceIn(
                topInset + halfHeight,
                max(topInset + halfHeight, height - bottomInset - halfHeight)
            )
            bubbleRect.set(bubbleRight - bubbleWidth, bubbleCenter - halfHeight, bubbleRight, bubbleCenter + halfHeight)
            bubblePaint.color = palette.accent
            canvas.drawRoundRect(bubbleRect, halfHeight, halfHeight, bubblePaint)
            bubbleTextPaint.color = Color.WHITE
            val fontMetrics = bubbleTextPaint.fontMetrics
            // Offsetting by −(ascent + descent)/2 centers the glyphs vertically on bubbleCenter.
            canvas.drawText(label, bubbleRect.centerX(), bubbleCenter - (fontMetrics.ascent + fontMetrics.descent) / 2f, bubbleTextPaint)
        }
    }

    /**
     * A new size changes both scroll limits, so the offsets are clamped again.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        clampScroll()
        invalidate()
    }

    /**
     * Zoom is restored and text metrics recomputed before the row is applied, so row × lineHeight
     * uses the restored height. The row goes through pendingScrollRow and is applied at once only
     * if enough rows are already counted.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is SavedViewState) {
            super.onRestoreInstanceState(state)
            return
        }
        val saved = state
        super.onRestoreInstanceState(saved.superState)
        if (saved.zoom != zoom) {
            zoom = saved.zoom.coerceIn(0.5f, 3f)
            updateTextMetrics()
            val callback = listener
            if (callback != null) {
                val controls = ((callback as UiTask).owner as OfficeView).controls
                if (controls != null) {
                    (controls as TextViewPresenter).onZoomFitChanged(zoom, FitMode.FREE)
                }
            }
        }
        selectedRow = saved.selectedRow
        pendingScrollRow = saved.firstVisibleRow
        pendingHorizontal = saved.horizontalScroll
        applyPendingSeek()
        invalidate()
    }

    /**
     * The position is saved as a row rather than a pixel offset, so it stays valid if lineHeight
     * differs on restore.
     */
    override fun onSaveInstanceState(): Parcelable {
        val saved = SavedViewState(super.onSaveInstanceState())
        saved.firstVisibleRow = getFirstVisibleRow()
        saved.horizontalScroll = horizontalScroll
        saved.zoom = zoom
        saved.selectedRow = selectedRow
        return saved
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clampScroll()
    }

    /**
     * A touch starts a thumb drag only when the bar is visible, a thumb exists, and the touch is
     * inside the right-edge touch zone. Grabbing inside the thumb keeps the grab offset; a touch
     * elsewhere centers the thumb on the finger. All other touches go to the pinch detector, and
     * to the gesture detector only while no pinch is in progress. Returning true keeps the whole
     * event stream coming here.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handledThumb = when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (getScrollbarAlpha() > 0f &&
                    updateScrollbarThumb() &&
                    event.x >= width - scrollbarTouchWidth &&
                    event.y >= topInset &&
                    event.y <= height - bottomInset
                ) {
                    scroller.forceFinished(true)
                    dragging = true
                    dragOffset = if (event.y in thumbRect.top..thumbRect.bottom) {
                        event.y - thumbRect.top
                    } else {
                        thumbRect.height() / 2f
                    }
                    // Stops parent containers from taking over the gesture while the thumb is
                    // dragged.
                    parent?.requestDisallowInterceptTouchEvent(true)
                    scrollToTouchY(event.y)
                    true
                } else {
                    false
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    scrollToTouchY(event.y)
                    true
                } else {
                    false
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    dragging = false
                    showScrollbarTemporarily()
                    invalidate()
                    true
                } else {
                    false
                }
            }

            else -> dragging
        }

        if (!handledThumb) {
            scaleDetector.onTouchEvent(event)
            if (!scaleDetector.isInProgress) {
                gestureDetector.onTouchEvent(event)
            }
        }
        return true
    }

    val viewportHeight: Float
        get() = height - topInset - bottomInset

    /**
     * stats() supplies the row count at index 0, the line count at index 1, and a nonzero
     * exactness flag at index 4.
     */
    fun updateCounts() {
        val file = textFile ?: return
        rowCount = file.stats()[0]
        lineCount = file.stats()[1]
        lineCountExact = file.stats()[4] != 0L
    }

    /**
     * Signals cancellation, then posts the file close and thread quit behind any queued indexing
     * task, so the file is not closed while that task runs. Without an indexing thread the file is
     * closed immediately. View state is then reset, but no redraw is requested here.
     */
    fun closeFile() {
        indexCancelled.set(true)
        generation++
        val file = textFile
        textFile = null
        if (file != null) {
            val handle = file.handle
            if (handle != 0L) {
                SourceTextBridge.nativeCancel(handle)
            }
        }
        val handler = indexHandler
        val thread = indexThread
        indexThread = null
        indexHandler = null
        if (handler != null && thread != null) {
            // Close on the index thread so a running task finishes first.
            handler.post {
                file?.close()
                thread.quitSafely()
            }
        } else if (file != null) {
            file.close()
        }
        visibleLines = emptyList()
        widthCache.clear()
        loadedRowCount = 0L
        rowCount = 0L
        lineCount = 0L
        lineCountExact = false
        scrollPosition = 0.0
        horizontalScroll = 0f
        maxLineWidth = 0f
        selectedRow = -1L
        findQuery = null
        matches = ArrayList()
        currentMatchIndex = -1
    }

    /**
     * position is 1-based, so it is 0 when no match is selected.
     */
    fun currentFindState(): FindState {
        val position = currentMatchIndex + 1
        val total = matches.size
        val complete = findComplete
        val current = matches.getOrNull(currentMatchIndex)
        return FindState(position, total, complete, current)
    }

    /**
     * The scrollbar is revealed only by vertical movement; a redraw is requested for movement on
     * either axis.
     */
    fun scrollBy(dx: Float, dy: Double) {
        val previousY = scrollPosition
        val previousX = horizontalScroll
        scrollPosition = dy + previousY
        horizontalScroll = dx + previousX
        clampScroll()
        if (scrollPosition != previousY) showScrollbarTemporarily()
        if (scrollPosition != previousY || horizontalScroll != previousX) invalidate()
    }

    /**
     * Scrolls at once when line counting allows it. Otherwise the line is stored and applied later
     * by applyPendingSeek.
     */
    fun scrollToLine(line: Long) {
        val file = textFile
        if (file != null && (lineCountExact || line < lineCount)) {
            val row = file.rowForLine(if (line < 0L) 0L else line)
            scrollPosition = (if (row >= 0L) row else 0L).toDouble() * lineHeight
            clampScroll()
            showScrollbarTemporarily()
            invalidate()
            return
        }
        pendingSeekRow = line
    }

    /**
     * Returns full alpha while dragging and for 2500ms after activity, then fades linearly over
     * 300ms. At 2650ms the fade is 0.5, so the alpha is 0.5; frames keep being requested until the
     * fade ends.
     */
    fun getScrollbarAlpha(): Float {
        if (!dragging) {
            if (lastScrollbarActivity != Long.MIN_VALUE) {
                val elapsed = SystemClock.uptimeMillis() - lastScrollbarActivity
                if (elapsed <= 2500L) {
                    return 1f
                }
                val fade = (elapsed - 2500L) / 300f
                if (!(fade >= 1f)) {
                    postInvalidateOnAnimation()
                    return 1f - fade
                }
            }
            return 0f
        }
        return 1f
    }

    /**
     * Keeps the content under the pivot in place. With scrollPosition 1000, lineHeight 20 and
     * pivot y 200, the pivot is at row 60; if lineHeight becomes 40, scrollPosition becomes 2400 −
     * 200 = 2200. The horizontal offset is scaled the same way around the pivot's x inside the
     * text area.
     */
    fun applyZoom(value: Float, pivotX: Float, pivotY: Float) {
        val next = value.coerceIn(0.5f, 3f)
        if (next == zoom) return
        val scale = next / zoom
        val gutter = gutterWidth
        val pivotY2 = pivotY - topInset
        val logicalPivotY = (scrollPosition + pivotY2.toDouble()) / lineHeight
        zoom = next
        updateTextMetrics()
        scrollPosition = logicalPivotY * lineHeight - pivotY2.toDouble()
        val pivotX2 = max(0f, pivotX - gutter)
        horizontalScroll = (horizontalScroll + pivotX2) * scale - pivotX2
        // The widest line is scaled instead of remeasured, and cached widths are dropped because
        // they were measured at the old size.
        maxLineWidth *= scale
        widthCache.clear()
        clampScroll()
        val callback = listener
        if (callback != null) {
            val controls = ((callback as UiTask).owner as OfficeView).controls
            if (controls != null) {
                (controls as TextViewPresenter).onZoomFitChanged(zoom, FitMode.FREE)
            }
        }
        invalidate()
    }

    /**
     * Has no effect when the scrollbar style is disabled.
     */
    fun showScrollbarTemporarily() {
        if (!scrollbarStyle.enabled) return
        lastScrollbarActivity = SystemClock.uptimeMillis()
        // Redraw when the idle hold ends and again once the 300 ms fade-out is over.
        postInvalidateDelayed(2500)
        postInvalidateDelayed(2800)
    }

    /**
     * Scrolls only when the match lies outside rows top+1 through top+visible−3, and then puts it
     * about a third of the way down. With 30 visible rows, row 500 gives a top row of 490.
     * Emptying the window forces a reread, and pendingMatch fixes the horizontal offset during
     * that draw.
     */
    fun scrollToCurrentMatch() {
        val match = matches.getOrNull(currentMatchIndex) ?: return
        val visible = ceil(viewportHeight / lineHeight).toInt() + 1
        val top = getFirstVisibleRow()
        if (match.row < top + 1 || match.row > top + visible - 3)
            scrollPosition = (match.row - visible / 3).coerceAtLeast(0L) * lineHeight.toDouble()
        pendingMatch = Pair(match.row, match.column)
        clampScroll()
        loadedRowCount = 0L
        visibleLines = emptyList()
        invalidate()
    }

    /**
     * Picks the first or last match depending on the search direction, and scrolls to it before
     * reporting the state.
     */
    fun selectInitialMatch(hasMatches: Boolean, fromStart: Boolean): FindState {
        if (!hasMatches) {
            return FindState.withFlags(currentFindState(), 31)
        }
        currentMatchIndex = if (fromStart) 0 else matches.size - 1
        scrollToCurrentMatch()
        return FindState.withFlags(currentFindState(), 47)
    }
}
