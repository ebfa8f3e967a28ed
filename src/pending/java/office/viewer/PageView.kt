/*
 * Shows a document's pages as a vertically scrolling, zoomable Android view, and draws their
 * bitmaps, tile overlays, text selection and an editing caret. It routes touches, keys and
 * input-method text to listeners. ensureLayout reads page sizes in page points from a PageSource.
 * recomputeLayout turns them, using the fit-width scale times the user zoom, into pixel tops,
 * heights and content extents. scrollToClamped is the one path that moves the viewport, picks the
 * current page and then refreshes tiles or re-requests renders through updateTiles. A saved
 * position is a page plus a fraction of it; one passed to open waits in pendingState until the
 * view has a width.
 */
package office.viewer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.InputType
import android.view.ActionMode
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.widget.OverScroller
import androidx.viewpager.widget.a_2
import app.delegate.Action
import app.editor.ViewGestureListener
import app.layout.computePageSlot
import app.layout.findFirstVisiblePage
import app.layout.findLastVisiblePage
import app.layout.layoutPages
import app.office.EditorInputConnection
import app.office.TextRect
import app.office.ZoomGestureListener
import com.vungle.ads.internal.o_2
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

public class PageView(context: Context) : View(context, null) {
    /**
     * The caret colour is written as an ARGB literal that is too large for Int, so Kotlin types it
     * as Long; toInt keeps the same 32 bits.
     */
    private val caretPaint = Paint().apply { color = 0xFF1A73E8.toInt() }
    /**
     * Posted 500 ms after each setCaret while in edit mode. It is removed whenever edit mode
     * changes, the caret moves or the view detaches, so at most one is pending.
     */
    private val blinkRunnable = a_2(this, 7)
    public var selectionEnabled: Boolean = true
    /**
     * maxZoom caps the user zoom in recomputeLayout. minZoom starts at 0.25, but every layout
     * recomputes it from the page-fit and width-fit scales.
     */
    public var maxZoom: Float = 5f
    public var minZoom: Float = 0.25f
        private set
    /**
     * A multiplier on the fit-width scale, so 1 means the first page's width fills the view less
     * the page spacing. layoutScale is the product of the two.
     */
    public var zoom: Float = 1f
        private set
    /**
     * Decides how zoom is rebuilt by applyFit and restoreState: FREE keeps the stored zoom, WIDTH
     * resets it to 1, and any other value fits the whole first page.
     */
    public var fitState: FitMode = FitMode.WIDTH
        private set
    private var mode: PageMode = PageMode.CONTINUOUS
    public var pageMode: PageMode
        get() = mode
        set(value) {
            // Switching mode keeps the reader's place: the page at the viewport top and the
            // fraction into it are read under the old layout and replayed under the new one.
            if (value == mode) {
                return
            }

            val topPage = currentPage
            val topFraction = pageOffsetAt(0f, topPage)
            // mode is assigned before the early return, so a change made while there are no pages
            // or no width is still applied by the next layout.
            mode = value

            if (pageCount <= 0 || width <= 0) {
                return
            }

            recomputeLayout()
            // SINGLE layout holds only the kept page, so the fraction is clamped to 0..1. For
            // example, 1.3 (viewport top inside the next page) becomes 1, the bottom of the kept
            // page.
            scrollToPage(if (value == PageMode.SINGLE) topFraction.coerceIn(0f, 1f) else topFraction,
                anchorY = 0f, anchorContentFraction = 0.5f,
                anchorX = width / 2f, page = topPage)
            updateTiles()
            invalidate()
            return
        }
    /**
     * Page sizes in page points as read from the source, each at least 1.
     */
    private var pageWidths: IntArray = IntArray(0)
    private var pageHeights: IntArray = IntArray(0)
    /**
     * Pixel layout from recomputeLayout, with paddingTop already added to each top. In SINGLE mode
     * only the current page has a nonzero height.
     */
    private var pageTops: IntArray = IntArray(0)
    private var pageHeightsPx: IntArray = IntArray(0)

    /** Device pixels per page point (fit scale * user zoom). */
    public var layoutScale: Float = 1f
        private set
    public val scroller: OverScroller = OverScroller(context)
    /**
     * Scratch output of computePageSlot: left, top, right and bottom of one page in content
     * pixels. Many methods overwrite it, so it is only valid until the next computePageRect call.
     */
    private val pageSlot = IntArray(4)
    private val pageRect = Rect()
    private val tempRect = Rect()
    /**
     * Window of page bitmaps indexed by page minus bitmapBase. shiftBitmaps resizes it to 2 ×
     * preload + 1; the initial 5 matches a preload of 2.
     */
    private var bitmaps: Array<Bitmap?> = arrayOfNulls(5)
    /**
     * Page and render width of the last updateTiles call. scrollToClamped compares against them to
     * choose the cheaper refreshTiles when neither has changed.
     */
    private var lastRenderedPage = -1
    private var lastRenderedScale = -1
    private val tileCache: TileCache = TileCache()
    val tempBounds = Rect()
    private val boxOut = IntArray(4)
    private var selectionBoxes: List<TextRect> = emptyList()
    /**
     * Selection boxes grouped by page, so onDraw only looks up the page it is drawing.
     */
    private var boxesByPage: Map<Int, List<TextRect>> = emptyMap()
    private var dragHandle: DragHandle = DragHandle.NONE
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
    private val fullBitmapPaint = Paint()
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gapPaint = Paint()
    private val pageBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectionPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectionRect = RectF()
    private val handlePoint = FloatArray(2)
    /**
     * Density-scaled dp values. At density 2.0, for example, 16 dp gives 32 px and 12 dp gives 24
     * px.
     */
    private val lanePaddingPx: Int = (density * 16).roundToInt()
    private val pageSpacingPx: Int = (density * 12).roundToInt()
    private val edgePaddingPx: Int = (density * 16).roundToInt()

    // Drop-shadow
    private val shadowPx: Int = (density * 3).roundToInt()
    private val handleRadiusPx: Float = density * 9f
    /**
     * A down event within this distance of a handle centre grabs that handle.
     */
    private val touchSlopPx: Float = density * 28f
    /**
     * Height of the band at the top and bottom edges in which a handle drag auto-scrolls.
     */
    private val dragEdgePx: Float = density * 48f
    private val scaleDetector: ScaleGestureDetector = ScaleGestureDetector(context, ZoomGestureListener(this))
    private val gestureDetector: GestureDetector = GestureDetector(context, ViewGestureListener(this)).apply {
        setIsLongpressEnabled(true)
    }

    public var editListener: EditListener? = null
    /**
     * Entering edit mode clears any selection and takes focus. Leaving it hides the caret and the
     * keyboard. restartInput runs both ways so the IME asks onCreateInputConnection again, and
     * that returns null outside edit mode.
     */
    public var editMode: Boolean = false
        set(value) {
            if (field == value) {
                return
            }

            field = value
            isFocusableInTouchMode = value
            removeCallbacks(blinkRunnable)

            if (value) {
                clearSelection()
                requestFocus()
            } else {
                caretIndex = -1
                getInputMethodManager()?.hideSoftInputFromWindow(windowToken, 0)
            }

            getInputMethodManager()?.restartInput(this)
            invalidate()
            return
        }
    /**
     * Page index holding the caret, or -1 for no caret. caretX, caretY and caretHeight are in page
     * points on that page.
     */
    private var caretIndex: Int = -1
    private var caretX = 0f
    private var caretY = 0f
    private var caretHeight = 0f
    var caretVisible = true
    /**
     * Reported to the IME as both ends of the initial selection, which gives a collapsed caret.
     */
    var caretPosition: Int = 0
    public var pageListener: PageListener? = null
    public var zoomListener: ZoomListener? = null
    public var pageTapListener: PageTapListener? = null
    public var selectionListener: SelectionListener? = null
    public var selectionRangeListener: ((SelectionRange?) -> Unit)? = null
    public var selectionActionListener: SelectionActionListener? = null
    public var reflowListener: ReflowListener? = null
    public var readingListener: ReadingListener? = null
    public var reflowReferenceWidth: Int = 0
    public var selectionSource: SelectionSource? = null
    public var selection: SelectionRange? = null
        private set
    public var currentPage: Int = 0
        private set
    private var source: PageSource? = null
    private var renderer: PageBitmapCache? = null
    private var pageCount: Int = 0
    private var contentHeight: Int = 0
    private var contentWidth: Int = 0
    /**
     * Page number held in bitmaps[0], equal to currentPage minus the preload count. It may be
     * negative near the first page.
     */
    private var bitmapBase = 0
    /**
     * Position from open, held until restoreState can run with a nonzero width. Until then
     * captureState returns it unchanged.
     */
    private var pendingState: OfficeViewerPosition? = null
    var suspendRender: Boolean = false
    private var actionMode: ActionMode? = null
    /**
     * Character offset of the fixed end of the selection. A handle drag sets it to the end
     * opposite the handle being moved.
     */
    var selectionStart = 0L
    /**
     * When non-null, updateSelection widens each new range to cover it, so the selection cannot
     * shrink below it. Handle drags reset it to null.
     */
    private var dragStartSelection: SelectionRange? = null
    /**
     * Start and end edge x positions in page points from selectionEdgeSource. Handles use them
     * only when exactly two values arrive.
     */
    private var edgeOffsets: FloatArray? = null
    internal var selectionEdgeSource: ((Long, Long) -> FloatArray)? = null

    public var tapListener: TapListener?
        get() = null
        set(value) {}

    public val caretShown: Boolean
        get() = editMode && caretIndex >= 0

    private val density: Float
        get() = resources.displayMetrics.density
    /**
     * Reflow mode drops the top edge padding when goToPage computes a page's scroll offset.
     */
    private val edgePx: Int
        get() =
                if (reflowing) {
                    0
                } else {
                    edgePaddingPx
                }
    /**
     * The view's horizontal padding takes part in page placement and lane width only in reflow
     * mode.
     */
    private val laneLeft: Int
        get() = if (reflowing) paddingLeft else 0
    private val laneRight: Int
        get() = if (reflowing) paddingRight else 0
    private val reflowing: Boolean
        get() = mode == PageMode.REFLOW

    init {
        isFocusable = true
        setWillNotDraw(false)
        // Dark backdrop behind the pages. backgroundPaint fills a page that has no bitmap yet, and
        // in reflow mode the whole canvas; gapPaint draws the drop shadow.
        setBackgroundColor(Color.rgb(32, 33, 36))
        backgroundPaint.color = Color.WHITE
        gapPaint.color = Color.argb(60, 0, 0, 0)
        pageBorderPaint.style = Paint.Style.STROKE
        pageBorderPaint.strokeWidth = 1f
        pageBorderPaint.color = Color.argb(40, 0, 0, 0)
        // Translucent, so the text shows through.
        selectionPaint.color = 0x663F51B5
        handlePaint.color = 0xFF3F51B5.toInt()
    }

    /** Screen bounds of the current selection, written to [rect]. */
    public fun computeSelectionRect(rect: Rect): Boolean {
        // Unions all selection boxes across pages: each page's slot and layoutScale turn page
        // points into content pixels, then the scroll offset turns them into view pixels. For
        // example, a box left of 10 pt on a page whose slot starts at 24 px, at scale 2, gives 44
        // content px, and with scrollX 4 it gives 40. The result may lie off screen.
        val boxes = selectionBoxes
        val tops = pageTops
        val heights = pageHeightsPx
        val widths = pageWidths
        val count = pageCount
        val zoom = layoutScale
        val scrollX = scrollX
        val scrollY = scrollY
        val contentWidth = contentWidth
        val slot = pageSlot
        val out = boxOut
        val laneLeft = laneLeft
        val laneRight = laneRight

        if (boxes.isEmpty() || count <= 0 || zoom <= 0f) {
            return false
        }

        var left = Float.MAX_VALUE
        var top = Float.MAX_VALUE
        var right = -Float.MAX_VALUE
        var bottom = -Float.MAX_VALUE

        for (box in boxes) {
            if (box.page < 0 || box.page >= count) {
                continue
            }

            computePageSlot(box.page, tops, heights, widths, count, zoom, contentWidth, slot, laneLeft, laneRight)
            left = min(left, slot[0] + box.left * zoom)
            top = min(top, slot[1] + box.top * zoom)
            right = max(right, slot[0] + box.right * zoom)
            bottom = max(bottom, slot[1] + box.bottom * zoom)
        }

        // If every box fell on an out-of-range page, the extents are still at ±MAX_VALUE, so this
        // returns false.
        if (right <= left || bottom <= top) {
            return false
        }

        out[0] = (left - scrollX).roundToInt()
        out[1] = (top - scrollY).roundToInt()
        out[2] = (right - scrollX).roundToInt()
        out[3] = (bottom - scrollY).roundToInt()
        rect.set(out[0], out[1], out[2], out[3])
        return true
    }

    /**
     * A fitted zoom is divided by the width scale because zoom multiplies that scale. For example,
     * a width scale of 1.5 and a page-fit scale of 0.9 give zoom 0.6 and layoutScale 0.9. The zoom
     * is anchored at the top of the view.
     */
    public fun applyFit(anchorX: Float, fit: FitMode) {
        if (pageCount <= 0 || width <= 0) {
            return
        }

        val scale = fitWidthScale()
        val newZoom = when (fit) {
            FitMode.FREE -> zoom
            FitMode.WIDTH -> 1f
            else -> fitPageZoom() / scale
        }

        zoomAt(newZoom, fit, anchorX, 0f)
        return
    }

    private fun clearDragHandle() {
        // Only an active drag hands touch interception back to the parent.
        if (dragHandle == DragHandle.NONE) {
            return
        }

        dragHandle = DragHandle.NONE
        dragStartSelection = null
        parent?.requestDisallowInterceptTouchEvent(false)
        return
    }

    /**
     * Rebuilds the set of wanted tiles. The current page is queued first and then the other
     * visible pages, and fromScroll is passed on to syncKeys.
     */
    public fun refreshTiles(fromScroll: Boolean) {
        if (renderer == null || pageCount <= 0 || width <= 0 || height <= 0) {
            return
        }

        // While rendering is suspended, drop queued tiles and release the cached ones.
        if (suspendRender) {
            tileCache.pendingKeys.clear()
            val wanted = tileCache.keySnapshot
            wanted.clear()
            tileCache.backing?.evictExcept(wanted)
            return
        }

        tileCache.pendingKeys.clear()
        queuePageTiles(currentPage)
        val first = firstVisiblePage()
        val last = lastVisiblePage()

        for (page in first..last) {
            if (page != currentPage) {
                queuePageTiles(page)
            }
        }

        tileCache.syncKeys(fromScroll)
        return
    }

    /**
     * Chooses the render width bucket, trims the renderer's queue to the preload window, then
     * requests the current page and its neighbours. The current page is flagged true; neighbours
     * alternate outward, one page above and one below per step. shiftBitmaps then rebinds the
     * bitmap window to the new centre.
     */
    public fun updateTiles() {
        val rend = renderer ?: return
        if (pageCount <= 0 || width <= 0) {
            return
        }

        val newScale = tileSize()
        lastRenderedPage = currentPage
        lastRenderedScale = newScale
        val currentWidth = if (pageCount <= 0) {
            0
        } else {
            max(1, (pageWidths[lastRenderedPage.coerceIn(0, pageCount - 1)] * layoutScale).roundToInt())
        }
        // A page wider than 2048 px, the largest render bucket in tileSize, is passed to
        // updateCapacity as heavy.
        val heavy = currentWidth > 2048
        tileCache.updateCapacity(width, height, heavy, true)
        val n = getPreloadCount()
        val left = (currentPage - n).coerceAtLeast(0)
        val right = (currentPage + n).coerceAtMost(pageCount - 1)
        // Queued requests that are not flagged current are dropped if they fall outside the window
        // or were made for another width bucket.
        rend.pendingQueue.removeIf { !it.current && (it.key.page < left || it.key.page > right || it.key.scale != newScale) }
        refreshTiles(true)
        rend.requestPage(currentPage, newScale, true)

        // Neighbours past either end, such as page -1, are passed to requestPage unchanged.
        for (off in 1..n) {
            rend.requestPage(currentPage + off, newScale, false)
            rend.requestPage(currentPage - off, newScale, false)
        }

        shiftBitmaps()
        return
    }

    /**
     * The inverse of pageOffsetAt. It places pageFraction of the page at anchorY from the view
     * top, and anchorContentFraction of the content width at anchorX.
     */
    public fun scrollToPage(
        pageFraction: Float,
        anchorY: Float,
        anchorContentFraction: Float,
        anchorX: Float,
        page: Int
    ) {
        if (pageCount <= 0) {
            return
        }

        val idx = page.coerceIn(0, pageCount - 1)
        val scrollX = (anchorContentFraction * contentWidth - anchorX).roundToInt()
        // For example, a page top of 1000, height 800, fraction 0.25 and anchorY 0 give scrollY
        // 1200. A content width of 2000, fraction 0.5 and anchorX 540 give scrollX 460.
        val scrollY = (pageFraction * pageHeightsPx[idx] + pageTops[idx] - anchorY).roundToInt()
        scrollToClamped(scrollX, scrollY)
        return
    }

    private fun notifyReflow() {
        // Only reflow mode asks for a reflow, and not while rendering is suspended.
        if (mode == PageMode.REFLOW && !suspendRender) {
            reflowListener?.onReflowRequested()
        }

        return
    }

    /**
     * Stores the caret in page points and restarts the blink. With reveal, it scrolls just far
     * enough to keep the caret 32 dp inside each edge. For example, at density 2 (a 64 px margin),
     * view height 1000, scrollY 0 and a caret bottom at 1100, targetScrollY becomes 164. When the
     * caret is above the top margin, the top rule wins.
     */
    public fun setCaret(x: Float, y: Float, page: Int, reveal: Boolean, height: Float) {
        caretIndex = page
        caretX = x
        caretY = y
        caretHeight = height
        caretVisible = true
        removeCallbacks(blinkRunnable)

        if (editMode) {
            postDelayed(blinkRunnable, 500)
        }

        if (reveal) {
            val caretPage = caretIndex

            if (caretPage >= 0 && caretPage < pageCount && width > 0 && this.height > 0) {
                computePageRect(caretIndex)
                val caretContentXPx = pageSlot[0] + caretX * layoutScale
                val caretContentYPx = pageSlot[1] + caretY * layoutScale
                val caretContentBottomPx = caretContentYPx + caretHeight * layoutScale
                val margin = density * 32f
                var targetScrollX = scrollX
                var targetScrollY = scrollY

                if (caretContentYPx < scrollY + margin) {
                    targetScrollY = (caretContentYPx - margin).roundToInt()
                } else if (caretContentBottomPx > this.height + scrollY - margin) {
                    targetScrollY = (caretContentBottomPx - this.height + margin).roundToInt()
                }

                if (caretContentXPx < scrollX + margin) {
                    targetScrollX = (caretContentXPx - margin).roundToInt()
                } else if (caretContentXPx > width + scrollX - margin) {
                    targetScrollX = (caretContentXPx - width + margin).roundToInt()
                }

                if (targetScrollX != scrollX || targetScrollY != scrollY) {
                    scrollToClamped(targetScrollX, targetScrollY)
                }
            }
        }

        invalidate()
        return
    }

    private fun computePageRect(page: Int) {
        computePageSlot(page, pageTops, pageHeightsPx, pageWidths, pageCount, layoutScale, contentWidth, pageSlot,
            laneLeft, laneRight)
    }

    /**
     * For each page in the new window, takes the cache's bitmap at the current width bucket. If
     * there is none, it reuses the bitmap the old window held for that page, possibly at another
     * scale, so something stays on screen until the render arrives.
     */
    public fun shiftBitmaps() {
        val cache = renderer
        val preload = getPreloadCount()
        val pages = preload * 2 + 1
        val previous = bitmaps
        val previousBase = bitmapBase
        val next = arrayOfNulls<Bitmap>(pages)
        // The base moves even when there is no cache, so onDraw indexes the fresh, empty window
        // consistently.
        bitmapBase = currentPage - preload
        if (cache == null || pageCount <= 0 || width <= 0) {
            bitmaps = next
            return
        }

        val zoomBucket = tileSize()

        for (index in 0 until pages) {
            val page = bitmapBase + index

            if (page >= 0 && page < pageCount) {
                val old = page - previousBase
                // For example, with preload 2, current page 7 and an old base of 4, the new base
                // is 5 and page 5 comes from old index 1. getOrNull covers pages the old window
                // did not hold.
                val bitmap = cache.getCachedPage(page, zoomBucket) ?: previous.getOrNull(old)
                next[index] = bitmap
            }
        }

        bitmaps = next
        return
    }

    public fun captureState(): OfficeViewerPosition {
        // A pending restore comes first, so a position saved before the first layout is not lost.
        val pending = pendingState

        if (pending != null) {
            return pending
        }

        if (pageCount <= 0) {
            return OfficeViewerPosition(currentPage, 0f, zoom, fitState, mode)
        }

        val page = currentPage
        val tops = pageTops
        val heights = pageHeightsPx
        val count = pageCount
        var fraction = 0f

        if (count > 0) {
            val idx = page.coerceIn(0, count - 1)

            if (heights[idx] > 0) {
                // Fraction of the current page above the viewport top, normalised by
                // clampFraction.
                fraction = OfficeViewerPosition.clampFraction((scrollY - tops[idx]).toFloat() / heights[idx])
            }
        }

        return OfficeViewerPosition(page, fraction, zoom, fitState, mode)
    }

    /**
     * Gives TileCache the page's pixel origin and width, its size in points and the visible
     * content rectangle, so it can decide which tiles to queue.
     */
    public fun queuePageTiles(page: Int) {
        if (page < 0 || page >= pageCount) {
            return
        }

        computePageRect(page)
        val left = pageSlot[0]
        val top = pageSlot[1]
        val pageWidthPx = pageSlot[2] - left
        tileCache.queuePage(page, left, top, pageWidthPx, pageWidths[page], pageHeights[page],
            scrollX, scrollY, width + scrollX, height + scrollY)
    }

    /** How many pages to keep rendered on each side of the current one, bounded by the cache size. */
    public fun getPreloadCount(): Int {
        // The base count is (4 + visible) / 2: one visible page gives 2, three give 3. With a
        // sized cache it is then limited to (fitting − 1) / 2 per side, but not below min(base,
        // visible − 1). For example, a 64 MB cache and 16 MB pages give fitting 4 and 1 per side.
        // With one visible page the floor is 0, so the result is 1.
        if (pageCount <= 0 || height <= 0) {
            return 2
        }

        val visible = lastVisiblePage() - firstVisiblePage() + 1
        val cache = renderer
        val cacheBytes = if (cache != null) cache.memoryCache.maxSize().toLong() else 0L
        val pageBytes = bitmapBytes(tileSize())
        var count = (2 * 2 + max(1, visible)) / 2

        if (pageBytes > 0L && cacheBytes > 0L) {
            val floor = min(count, max(0, visible - 1))
            val fitting = cacheBytes / pageBytes
            count = min(count, max(floor, (fitting.coerceAtMost(Int.MAX_VALUE.toLong()).toInt() - 1) / 2))
        }

        return count
    }

    /**
     * Fraction of the page at anchorY below the view top. It is negative above the page, above 1
     * below it, and 0 when the page has no pixel height, as off-page pages have in SINGLE mode.
     */
    public fun pageOffsetAt(anchorY: Float, page: Int): Float {
        val count = pageCount
        if (count <= 0) {
            return 0f
        }

        val idx = page.coerceIn(0, count - 1)
        if (idx < pageHeightsPx.size && pageHeightsPx[idx] > 0) {
            return (scrollY + anchorY - pageTops[idx]) / pageHeightsPx[idx]
        }

        return 0f
    }

    /**
     * Applies the saved mode and fit, rebuilds zoom as applyFit would, lays out and scrolls to the
     * saved fraction, keeping the horizontal offset. pendingState is cleared first so captureState
     * reflects the live position from here on.
     */
    public fun restoreState() {
        val saved = pendingState
        if (saved == null || pageCount <= 0 || width <= 0) {
            return
        }

        pendingState = null
        mode = saved.pageMode
        fitState = saved.fitState

        if (mode == PageMode.SINGLE) {
            val target = saved.page.coerceIn(0, pageCount - 1)

            if (target != currentPage) {
                currentPage = target
                pageListener?.onPageChanged(target)
            }
        }

        zoom = when (fitState) {
            FitMode.FREE -> saved.zoom
            FitMode.WIDTH -> 1f
            else -> fitPageZoom() / fitWidthScale()
        }
        recomputeLayout()
        val centerX = scrollX
        val count = pageCount
        var newScroll = 0

        if (count > 0) {
            val idx = saved.page.coerceIn(0, count - 1)
            newScroll = (OfficeViewerPosition.clampFraction(saved.fraction) * pageHeightsPx[idx]).roundToInt() + pageTops[idx]
        }

        scrollToClamped(centerX, newScroll)
        zoomListener?.onZoomChanged(zoom, fitState)
        updateTiles()
        invalidate()
        return
    }

    /**
     * Each fling step goes through scrollToClamped, so the current page and tiles follow the
     * animation.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollToClamped(scroller.currX, scroller.currY)
            postInvalidateOnAnimation()
        }
    }

    /**
     * Orders anchor and current into a range and widens it by dragStartSelection. An empty range
     * or a missing source clears the selection. Failures from the source leave the selection with
     * no boxes or no edge offsets instead of throwing.
     */
    public fun updateSelection(anchor: Long, current: Long) {
        val source = selectionSource
        var boxes: List<TextRect> = emptyList()
        selectionStart = anchor
        var ordered = if (anchor <= current) {
            SelectionRange(anchor, current)
        } else {
            SelectionRange(current, anchor)
        }

        dragStartSelection?.let {
            ordered = SelectionRange(
                min(ordered.start, it.start),
                max(ordered.end, it.end)
            )
        }

        // For example, anchor 40 and current 40 give an empty range, so the selection becomes
        // null.
        val range: SelectionRange? = if (source == null || ordered.end <= ordered.start) null else ordered
        // Listeners hear updateSelectionState only when a selection appears or disappears, not
        // when it merely moves.
        val changed = (range != null) != (selection != null)
        selection = range

        if (range != null && source != null) {
            boxes = runCatching {
                source.textRects(range.start, range.end)
            }.getOrElse { emptyList() }
        }

        selectionBoxes = boxes
        edgeOffsets = range?.let {
            runCatching { selectionEdgeSource?.invoke(it.start, it.end) }.getOrNull()
        }
        // LinkedHashMap keeps the pages in the order their boxes arrive.
        val grouped = LinkedHashMap<Int, ArrayList<TextRect>>()

        for (box in selectionBoxes) {
            grouped.getOrPut(box.page) { ArrayList() }.add(box)
        }

        boxesByPage = grouped

        if (changed) {
            selectionListener?.updateSelectionState(range != null)
        }

        selectionRangeListener?.invoke(range)

        if (range == null) {
            actionMode?.let {
                actionMode = null
                it.finish()
            }
        } else
                if (selectionActionListener != null) {
                    val mode = actionMode
                    if (mode != null) {
                        mode.invalidateContentRect()
                    } else {
                        // A floating action mode starts on the first non-null selection when an
                        // action listener is set. Later changes only refresh its content rect.
                        actionMode = startActionMode(DelayedRunnable(this), ActionMode.TYPE_FLOATING)
                    }
                }

        invalidate()
        return
    }

    /**
     * Records the page fraction under anchorY and the content fraction under anchorX, lays out
     * again, and puts both back so the point under the finger stays put. For example, scrollX 200,
     * anchorX 300 and content width 1000 give 0.5. After the width doubles to 2000, scrollX
     * becomes 700.
     */
    public fun zoomAt(newZoom: Float, fit: FitMode, anchorX: Float, anchorY: Float) {
        if (pageCount <= 0 || width <= 0) {
            return
        }

        val page = currentPage
        val fraction = pageOffsetAt(anchorY, page)
        val contentFraction = if (contentWidth > 0) (scrollX + anchorX) / contentWidth else 0.5f
        zoom = newZoom
        fitState = fit
        recomputeLayout()
        scrollToPage(fraction, anchorY, contentFraction, anchorX, page)
        zoomListener?.onZoomChanged(zoom, fitState)
        updateTiles()
        invalidate()
    }

    /**
     * Width scale is the view width less spacing on both sides, divided by the lane width in
     * points. Only page 0 is used, or reflowReferenceWidth in reflow mode. For example, 1080 − 2 ×
     * 24 = 1032 over 612 pt gives about 1.686.
     */
    private fun fitWidthScale(): Float {
        if (pageCount <= 0 || width <= 0) {
            return 1f
        }

        val lanePx = if (reflowing && reflowReferenceWidth > 0) {
            reflowReferenceWidth
        } else {
            pageWidths[0]
        }
        val availableWidth = width - 2 * pageSpacingPx
        return if (lanePx <= 0 || availableWidth <= 0) 1f else availableWidth.toFloat() / lanePx
    }

    /**
     * The order matters. The selection is cleared and the cache attached, scroll is reset,
     * ensureLayout sizes the arrays, and a width fit is applied before the pending state is
     * restored or page 0 is shown. With zero width, applyFit and restoreState return early and
     * onSizeChanged completes the job.
     */
    public fun open(source: PageSource, cache: PageBitmapCache, state: OfficeViewerPosition?) {
        clearSelection()

        if (state != null) {
            pendingState = state.normalized()
        }

        this.source = source
        renderer = cache
        lastRenderedPage = -1
        lastRenderedScale = -1
        bitmaps.fill(null)
        tileCache.attach(cache)
        cache.listener = Action(this, 24)
        currentPage = 0
        scrollTo(0, 0)
        ensureLayout()
        applyFit(0f, FitMode.WIDTH)

        if (pendingState != null) {
            restoreState()
            return
        }

        goToPage(0)
    }

    public fun clearSelection() {
        // Does nothing when there is no selection and no drag, so listeners are not told twice.
        if (selection == null && dragHandle == DragHandle.NONE) {
            return
        }

        selection = null
        dragStartSelection = null
        selectionBoxes = emptyList()
        edgeOffsets = null
        boxesByPage = emptyMap()
        clearDragHandle()

        actionMode?.let {
            actionMode = null
            it.finish()
        }

        selectionListener?.updateSelectionState(false)
        selectionRangeListener?.invoke(null)
        invalidate()
        return
    }

    /** Pixel width at which the current page is rendered. */
    public fun tileSize(): Int {
        // In FREE mode widths round up to a power of two. For example, 700 px becomes 1024, 512
        // stays 512, 200 becomes 256 and 3000 becomes 2048. Fitted modes use the exact width
        // clamped to 256..2048, so each fit has one bucket.
        val count = pageCount
        var size = 256
        if (count <= 0) {
            return 256
        }

        val pageWidthPx = (pageWidths[currentPage.coerceIn(0, count - 1)] * layoutScale).roundToInt()

        if (fitState == FitMode.FREE) {
            // Free zoom rounds up to a power of two.
            if (pageWidthPx > 256) {
                size = if (pageWidthPx >= 2048) {
                    2048
                } else {
                    val highest = Integer.highestOneBit(pageWidthPx)
                    (if (highest != pageWidthPx) highest shl 1 else highest).coerceIn(256, 2048)
                }
            }

            return size
        }

        return pageWidthPx.coerceIn(256, 2048)
    }

    public fun firstVisiblePage(): Int {
        if (mode == PageMode.SINGLE) {
            return currentPage
        }

        // The binary search relies on page tops rising with the index. If no page reaches below
        // the viewport top, found stays at the last index.
        val tops = pageTops
        val heights = pageHeightsPx
        val count = pageCount
        val top = scrollY
        var first = 0

        if (count > 0) {
            val lastIndex = count - 1
            var high = lastIndex
            var found = high
            var low = 0

            // First page whose bottom lies below the viewport top.
            while (low <= high) {
                val mid = (low + high) ushr 1

                if (tops[mid] + heights[mid] > top) {
                    high = mid - 1
                    found = mid
                    continue
                }

                low = mid + 1
            }

            first = found.coerceIn(0, lastIndex)
        }

        return first
    }

    public fun fitToWidth() {
        applyFit(width / 2f, FitMode.WIDTH)
        notifyReflow()
    }

    /**
     * SINGLE mode switches the laid-out page and scrolls to its top. Other modes scroll the page
     * top just under the padding and edge. There, scrollToClamped decides currentPage from
     * coverage, so a neighbour that covers more of the viewport becomes current instead.
     */
    public fun goToPage(page: Int) {
        val count = pageCount
        if (count <= 0) {
            return
        }

        if (mode == PageMode.SINGLE) {
            val target = page.coerceIn(0, count - 1)
            scroller.forceFinished(true)

            if (target != currentPage) {
                currentPage = target
                recomputeLayout()
                pageListener?.onPageChanged(target)
            }

            scrollToClamped(scrollX, 0)
            updateTiles()
            invalidate()
            return
        }

        // The target scroll is the page top minus paddingTop and edgePx, clamped to 0..maxScrollY.
        val top = (if (count <= 0) 0 else pageTops[page.coerceIn(0, count - 1)] - paddingTop - edgePx)
            .coerceIn(0, max(0, maxScrollY()))
        scroller.forceFinished(true)
        scrollToClamped(scrollX, top)
    }

    public fun goToPagePosition(fraction: Float, page: Int) {
        val count = pageCount
        if (count <= 0) {
            return
        }

        // A negative fraction means the page top, which goToPage handles.
        if (fraction < 0f) {
            goToPage(page)
            return
        }

        if (mode == PageMode.SINGLE) {
            val target = page.coerceIn(0, count - 1)
            scroller.forceFinished(true)

            if (target != currentPage) {
                currentPage = target
                recomputeLayout()
                pageListener?.onPageChanged(target)
            }

            scrollToClamped(scrollX, scrollForFraction(fraction, target, 0))
            updateTiles()
            invalidate()
            return
        }

        // The minimum is the page-top scroll offset, so a fraction can only move further into the
        // page, never above it.
        val top = scrollForFraction(fraction, page,
            if (count <= 0) 0 else pageTops[page.coerceIn(0, count - 1)] - paddingTop - edgePx)
            .coerceIn(0, max(0, maxScrollY()))
        scroller.forceFinished(true)
        scrollToClamped(scrollX, top)
    }

    /** Places the selection handle for [box] into [handlePoint], in content coordinates. */
    public fun computeHandlePoint(box: TextRect, start: Boolean): Boolean {
        // The handle x comes from the edge offsets when exactly two are known, with the start
        // handle using the first. Otherwise it is the box's left or right. The y is one radius
        // below the box bottom so the circle hangs under the text line, and the result goes to
        // handlePoint.
        val page = box.page
        if (page < 0 || page >= pageCount) {
            return false
        }

        computePageRect(page)
        val offsets = edgeOffsets
        val x = if (offsets != null && offsets.size == 2) {
            offsets[if (start) 0 else 1]
        } else if (start) {
            box.left
        } else {
            box.right
        }
        handlePoint[0] = pageSlot[0] + x * layoutScale
        handlePoint[1] = pageSlot[1] + box.bottom * layoutScale + handleRadiusPx
        return true
    }

    public fun getInputMethodManager(): InputMethodManager? {
        return context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    }

    override fun onCheckIsTextEditor(): Boolean {
        return editMode
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        if (!editMode) {
            return null
        }

        // Asks the IME for capitalised, multi-line text with no extracted or fullscreen editor, so
        // typing stays on the page.
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
            InputType.TYPE_TEXT_FLAG_MULTI_LINE
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN or
            EditorInfo.IME_ACTION_NONE
        outAttrs.initialSelStart = caretPosition
        outAttrs.initialSelEnd = caretPosition
        return EditorInputConnection(this)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(blinkRunnable)
        super.onDetachedFromWindow()
    }

    /**
     * For each visible page it draws the shadow, the bitmap or a plain fill, the tile overlay, the
     * selection boxes and the border. The handles and the caret are drawn last so they stay on
     * top. The canvas already carries the scroll translation, so content coordinates are used
     * directly.
     */
    override fun onDraw(canvas: Canvas) {
        if (pageCount <= 0 || width <= 0 || height <= 0) {
            return
        }

        if (reflowing) {
            canvas.drawColor(backgroundPaint.color)
        }

        val first = firstVisiblePage()
        val last = lastVisiblePage()

        for (page in first..last) {
            computePageRect(page)
            val rect = pageRect
            rect.set(pageSlot[0], pageSlot[1], pageSlot[2], pageSlot[3])

            if (!reflowing) {
                val shadow = shadowPx
                // The shadow is two strips, shadowPx thick, along the bottom and right edges, each
                // offset by shadowPx.
                tempRect.set(rect.left + shadow, rect.bottom, rect.right + shadow, rect.bottom + shadow)
                canvas.drawRect(tempRect, gapPaint)
                tempRect.set(rect.right, rect.top + shadow, rect.right + shadow, rect.bottom)
                canvas.drawRect(tempRect, gapPaint)
            }

            val slot = page - bitmapBase
            val bitmap = if (slot >= 0 && slot < bitmaps.size) bitmaps[slot] else null

            if (bitmap != null) {
                // Filtering is used only when the bitmap must be scaled to the slot width.
                canvas.drawBitmap(bitmap, null, rect, if (bitmap.width == rect.width()) fullBitmapPaint else bitmapPaint)
            } else {
                canvas.drawRect(rect, backgroundPaint)
            }

            tileCache.draw(canvas, page, rect.left, rect.top, rect.width(), pageWidths[page], pageHeights[page],
                scrollX, scrollY, scrollX + width, height + scrollY)

            boxesByPage[page]?.let { boxes ->
                for (box in boxes) {
                    selectionRect.set(
                        rect.left + box.left * layoutScale,
                        rect.top + box.top * layoutScale,
                        rect.left + box.right * layoutScale,
                        rect.top + box.bottom * layoutScale
                    )
                    canvas.drawRect(selectionRect, selectionPaint)
                }
            }

            if (!reflowing) {
                canvas.drawRect(rect, pageBorderPaint)
            }
        }

        // The start handle comes from the first box and the end handle from the last. Each is
        // drawn only if its page is visible.
        if (selection != null && selectionBoxes.isNotEmpty()) {
            for (index in 0 until 2) {
                val box = if (index == 0) selectionBoxes.first() else selectionBoxes.last()

                if (box.page >= first && box.page <= last && computeHandlePoint(box, index == 0)) {
                    canvas.drawCircle(handlePoint[0], handlePoint[1], handleRadiusPx, handlePaint)
                    canvas.drawRect(handlePoint[0] - 1f, handlePoint[1] - handleRadiusPx * 2f,
                        handlePoint[0] + 1f, handlePoint[1], handlePaint)
                }
            }
        }

        // The caret is hidden while a selection exists. It is 2 dp wide and at least 1 px in each
        // direction.
        if (caretShown && caretVisible && selection == null) {
            val page = caretIndex

            if (page >= first && page <= last) {
                computePageRect(page)
                val x = pageSlot[0] + caretX * layoutScale
                val y = pageSlot[1] + caretY * layoutScale
                canvas.drawRect(x, y, max(1f, density * 2f) + x, max(1f, caretHeight * layoutScale) + y, caretPaint)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val listener = editListener
        if (!editMode || listener == null) {
            return super.onKeyDown(keyCode, event)
        }

        // moveCaret receives 0 to 5 for left, right, up, down, home and end.
        when (keyCode) {
            KeyEvent.KEYCODE_TAB -> listener.insertText("\t")
            KeyEvent.KEYCODE_FORWARD_DEL -> listener.deleteForward()
            KeyEvent.KEYCODE_NUMPAD_ENTER, KeyEvent.KEYCODE_ENTER -> listener.insertText("\n")
            KeyEvent.KEYCODE_DEL -> listener.deleteBackward()
            KeyEvent.KEYCODE_MOVE_HOME -> listener.moveCaret(4)
            KeyEvent.KEYCODE_MOVE_END -> listener.moveCaret(5)
            KeyEvent.KEYCODE_DPAD_UP -> listener.moveCaret(2)
            KeyEvent.KEYCODE_DPAD_DOWN -> listener.moveCaret(3)
            KeyEvent.KEYCODE_DPAD_LEFT -> listener.moveCaret(0)
            KeyEvent.KEYCODE_DPAD_RIGHT -> listener.moveCaret(1)
            else -> {
                val unicodeChar = event.unicodeChar

                // Zero or control characters fall through to the default handling.
                // Character.toChars turns a supplementary code point into its surrogate pair.
                if (unicodeChar == 0 || Character.isISOControl(unicodeChar)) {
                    return super.onKeyDown(keyCode, event)
                }

                listener.insertText(String(Character.toChars(unicodeChar)))
            }
        }

        return true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // A pending state means the first real size has arrived, so the saved position is restored
        // instead of the current one being kept.
        if (pendingState != null) {
            ensureLayout()
            restoreState()
            return
        }

        val topPage = currentPage
        val topFraction = pageOffsetAt(0f, topPage)
        // Keeps the top page and fraction, and recentres horizontally on the middle of the
        // content.
        recomputeLayout()
        scrollToPage(topFraction, anchorY = 0f, anchorContentFraction = 0.5f,
            anchorX = w / 2f, page = topPage)
        updateTiles()
        invalidate()

        // Only a width change in reflow mode posts the o_2 task.
        if (w != oldw && reflowing) {
            post(o_2(this, 20))
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Handle-drag interception runs first: it owns the sequence until release.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            val x = event.x
            val y = event.y

            // Grabs the nearer handle whose centre lies within touchSlopPx of the touch, comparing
            // in content coordinates.
            if (selection != null && selectionBoxes.isNotEmpty() && layoutScale > 0f) {
                val contentX = x + scrollX
                val contentY = y + scrollY
                var handle = DragHandle.NONE
                var bestDistance = touchSlopPx

                for (index in 0..1) {
                    val boxes = selectionBoxes
                    val box = if (index == 0) boxes.first() else boxes.last()

                    if (!computeHandlePoint(box, index == 0)) {
                        continue
                    }

                    val actual = hypot((contentX - handlePoint[0]).toDouble(), (contentY - handlePoint[1]).toDouble()).toFloat()

                    // Using <= lets the end handle, checked second, win a tie.
                    if (actual <= bestDistance) {
                        handle = if (index == 0) DragHandle.START else DragHandle.END
                        bestDistance = actual
                    }
                }

                if (handle != DragHandle.NONE) {
                    val current = selection

                    if (current != null) {
                        // The opposite end stays fixed while this handle moves.
                        selectionStart = if (handle == DragHandle.START) current.end else current.start
                        dragStartSelection = null
                        dragHandle = handle
                        scroller.forceFinished(true)
                        parent?.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
        }

        // Both detectors see every event, even during a handle drag, so their internal state stays
        // consistent.
        scaleDetector.onTouchEvent(event)
        val gestureHandled = gestureDetector.onTouchEvent(event)

        if (dragHandle != DragHandle.NONE) {
            when (event.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    val locationY = event.y

                    // Auto-scroll while the finger is near the top or bottom edge.
                    if (height > 0) {
                        // For example, a finger 10 px above the top band scrolls up 10 px on each
                        // move event.
                        val top = paddingTop + dragEdgePx
                        val bottom = height - paddingBottom - dragEdgePx
                        val deltaY = when {
                            locationY < top -> locationY - top
                            locationY > bottom -> locationY - bottom
                            else -> 0f
                        }.toInt()

                        if (deltaY != 0) {
                            scrollToClamped(scrollX, scrollY + deltaY)
                        }
                    }

                    // Each move extends the selection from the fixed end to the character under
                    // the finger.
                    hitTestCharacter(event.x, event.y)?.let { updateSelection(selectionStart, it) }
                    return true
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    hitTestCharacter(event.x, event.y)?.let { updateSelection(selectionStart, it) }
                    clearDragHandle()
                    return true
                }

                // A second finger ends the handle drag so pinch zoom can take over.
                MotionEvent.ACTION_POINTER_DOWN -> {
                    clearDragHandle()
                    return true
                }

                else -> return true
            }
        }

        return gestureHandled || super.onTouchEvent(event)
    }

    public fun lastVisiblePage(): Int {
        if (mode == PageMode.SINGLE) {
            return currentPage
        }

        return findLastVisiblePage(pageCount, scrollY, height, pageTops, pageHeightsPx)
    }

    /** Scroll offset that shows [fraction] of [page] at the top, never below [minimum]. */
    public fun scrollForFraction(fraction: Float, page: Int, minimum: Int): Int {
        // A fraction of 0, below 0 or NaN returns the minimum. The subtracted offset uses
        // edgePaddingPx in every mode.
        val tops = pageTops
        val heights = pageHeightsPx
        val count = pageCount
        val offset = paddingTop + edgePaddingPx

        if (count <= 0 || fraction.isNaN() || fraction <= 0f) {
            return minimum
        }

        val idx = page.coerceIn(0, count - 1)
        return max(minimum, (OfficeViewerPosition.clampFraction(fraction) * heights[idx]).roundToInt() + tops[idx] - offset)
    }

    public fun maxScrollY(): Int {
        return max(0, contentHeight - height)
    }

    public fun scrollToClamped(x: Int, y: Int) {
        // Horizontal range is 0 when the content is no wider than the view.
        val targetX = x.coerceIn(0, max(0, max(0, contentWidth - width)))
        val targetY = y.coerceIn(0, max(0, maxScrollY()))

        if (targetX != scrollX || targetY != scrollY) {
            scrollTo(targetX, targetY)
        }

        val count = pageCount
        // In continuous modes the page with the most visible pixels becomes current. For example,
        // with a viewport of 0..1000, page 0 at 0..700 and page 1 at 700..1500, visible heights
        // are 700 and 300, so page 0 wins. Strict > favours the earlier page on ties.
        val page: Int = if (count > 0) {
            if (mode == PageMode.SINGLE) {
                currentPage
            } else {
                // The page covering most of the viewport becomes current.
                val tops = pageTops
                val heights = pageHeightsPx
                val top = scrollY
                val viewHeight = height
                val firstPage = findFirstVisiblePage(count, top, tops, heights)
                val lastPage = findLastVisiblePage(count, top, viewHeight, tops, heights)
                val bottom = viewHeight + top
                var best = firstPage

                if (firstPage <= lastPage) {
                    var bestVisible = -1

                    for (candidate in firstPage..lastPage) {
                        val visible = min(tops[candidate] + heights[candidate], bottom) - max(tops[candidate], top)

                        if (visible > bestVisible) {
                            best = candidate
                            bestVisible = visible
                        }
                    }
                }

                best
            }
        } else {
            0
        }

        if (page != currentPage) {
            currentPage = page
            pageListener?.onPageChanged(page)
        }

        if (pageCount > 0 && width > 0) {
            // Tiles are only refreshed when neither the page nor the width bucket changed.
            // Otherwise renders are re-requested for the new window.
            if (currentPage == lastRenderedPage && tileSize() == lastRenderedScale) {
                refreshTiles(false)
            } else {
                updateTiles()
            }
        }

        invalidate()

        if (reflowing) {
            readingListener?.onReadingScroll()
        }
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Compared before super.setPadding replaces the old values.
        val verticalChanged = top != paddingTop || bottom != paddingBottom
        val horizontalChanged = left != paddingLeft || right != paddingRight
        super.setPadding(left, top, right, bottom)

        // Vertical padding shifts every page top. Horizontal padding only matters in reflow mode,
        // where it narrows the lane, which is also why only a horizontal change asks for a reflow.
        if (verticalChanged || (horizontalChanged && reflowing)) {
            if (pageCount <= 0 || width <= 0) {
                return
            }

            val topPage = currentPage
            val topFraction = pageOffsetAt(0f, topPage)
            recomputeLayout()
            scrollToPage(topFraction, anchorY = 0f, anchorContentFraction = 0.5f,
                anchorX = width / 2f, page = topPage)
            updateTiles()
            invalidate()

            if (horizontalChanged) {
                notifyReflow()
            }
        }
    }

    internal fun setPageColor(color: Int) {
        // In reflow mode this also colours the whole canvas.
        backgroundPaint.color = color
        invalidate()
    }

    public fun setZoomLevel(level: Float) {
        // A zoom set by level is FREE and anchored at the view centre.
        zoomAt(level, FitMode.FREE, width / 2f, height / 2f)
        notifyReflow()
    }

    public fun hitTestCharacter(x: Float, y: Float): Long? {
        val src = selectionSource
        if (src == null || pageCount <= 0 || layoutScale <= 0f) {
            return null
        }

        val contentX = x + scrollX
        val contentY = y + scrollY
        var page = firstVisiblePage()
        val last = lastVisiblePage()

        for (candidate in page..last) {
            computePageRect(candidate)

            // Takes the first visible page whose bottom lies below the touch, or the last visible
            // page.
            if (contentY < pageSlot[3] || candidate == last) {
                page = candidate
                break
            }
        }

        computePageRect(page)
        val pageWidth = max(1, pageSlot[2] - pageSlot[0]).toFloat()
        val pageHeight = max(1, pageSlot[3] - pageSlot[1]).toFloat()
        // The touch is clamped into the page rectangle before conversion to points, so touches in
        // gaps map to the nearest page edge.
        val pageX = (contentX - pageSlot[0]).coerceIn(0f, pageWidth) / layoutScale
        val pageY = (contentY - pageSlot[1]).coerceIn(0f, pageHeight) / layoutScale
        // A throwing source or a negative offset gives null.
        val position = runCatching { src.characterAt(page, pageX, pageY) }.getOrDefault(-1L)
        val character = if (position < 0) null else position
        return character
    }

    /** ARGB bytes of the current page rendered [size] pixels wide. */
    public fun bitmapBytes(size: Int): Long {
        // The height follows the page aspect ratio in integer Long arithmetic, at 4 bytes per
        // pixel. For example, a 612 × 792 pt page at size 1024 is 1325 px tall, giving 5,427,200
        // bytes.
        val count = pageCount
        var bytes = 0L
        if (count <= 0) {
            return 0L
        }

        val idx = currentPage.coerceIn(0, count - 1)
        val pageWidth = pageWidths[idx]
        val pageHeight = pageHeights[idx]

        if (pageWidth > 0 && pageHeight > 0 && size > 0) {
            val side = size.toLong()
            bytes = max(1L, pageHeight * side / pageWidth) * side * 4L
        }

        return bytes
    }

    private fun fitPageZoom(): Float {
        // In reflow mode the page fit equals the width fit, so fitted zoom is 1.
        if (reflowing) {
            return fitWidthScale()
        }

        if (pageCount <= 0 || width <= 0 || height <= 0) {
            return 1f
        }

        val availableWidth = width - 2 * pageSpacingPx
        val widthRatio = if (pageWidths[0] <= 0 || availableWidth <= 0) 1f else availableWidth.toFloat() / pageWidths[0]

        if (pageHeights[0] <= 0) {
            return widthRatio
        }

        // The usable height is the view height less vertical padding, less edge padding top and
        // bottom.
        val availableHeight = max(1, height - paddingTop - paddingBottom) - 2 * edgePaddingPx

        if (availableHeight <= 0) {
            return widthRatio
        }

        // The page fits when both its width and height fit. For example, a width ratio of 1.686
        // and 1136 px over 792 pt (about 1.434) give 1.434.
        return min(widthRatio, availableHeight.toFloat() / pageHeights[0])
    }

    private fun ensureLayout() {
        val src = source
        if (src == null) {
            pageCount = 0
            return
        }

        val count = max(0, src.getPageCount())

        // Arrays are reallocated only when the page count changes.
        if (count != pageCount || pageWidths.size < count) {
            pageWidths = IntArray(count)
            pageHeights = IntArray(count)
            pageTops = IntArray(count)
            pageHeightsPx = IntArray(count)
        }

        pageCount = count

        for (index in 0 until count) {
            // Sizes are raised to at least 1 point, so later divisions by page width never divide
            // by zero.
            pageWidths[index] = max(1, src.getPageWidth(index))
            pageHeights[index] = max(1, src.getPageHeight(index))
        }

        return
    }

    /** Page at the top of the viewport and the offset into it, in page points. */
    public fun topPosition(belowPadding: Boolean): Pair<Int, Float>? {
        if (pageCount <= 0 || layoutScale <= 0f) {
            return null
        }

        var page = 0
        val top = if (belowPadding) {
            // With belowPadding, the reference line sits below the edge padding, the top padding
            // and 2 px more.
            max(0, edgePaddingPx) + max(0, paddingTop) + 2 + scrollY
        } else {
            scrollY
        }

        if (mode == PageMode.SINGLE) {
            page = currentPage.coerceIn(0, pageCount - 1)
        } else {
            val tops = pageTops
            val heights = pageHeightsPx
            val count = pageCount

            if (count > 0) {
                val lastIndex = count - 1
                var low = 0
                var high = lastIndex
                var found = high

                while (low <= high) {
                    val mid = (low + high) ushr 1

                    if (tops[mid] + heights[mid] > top) {
                        high = mid - 1
                        found = mid
                        continue
                    }

                    low = mid + 1
                }

                page = found.coerceIn(0, lastIndex)
            }
        }

        // The offset is converted back to page points and never goes negative.
        return Pair(page, max(0f, (top - pageTops[page]) / layoutScale))
    }

    private fun recomputeLayout() {
        if (pageCount <= 0 || width <= 0) {
            return
        }

        // Zoom may go down to whole-page fit, but the floor is never above 0.25.
        val widthScale = fitWidthScale()
        // The floor compares the page-fit zoom, expressed relative to the width fit, with 0.25.
        val pageHeightScale = fitPageZoom()
        val minimum = if (widthScale <= 0f) 0.25f else min(pageHeightScale / widthScale, 0.25f)
        minZoom = minimum
        zoom = zoom.coerceIn(minimum, maxZoom)
        layoutScale = widthScale * zoom

        // In SINGLE mode every page top is the edge padding and only the current page has height.
        // The content is that page plus two edges.
        contentHeight =
                if (mode == PageMode.SINGLE) {
                    val heights = pageHeights
                    val page = currentPage.coerceIn(0, pageCount - 1)
                    val single = max(1, (heights[page] * layoutScale).roundToInt())
                    val edge = edgePaddingPx
                    for (index in 0 until pageCount) {
                        pageTops[index] = edge
                        pageHeightsPx[index] = if (index == page) single else 0
                    }
                    single + edge + edge
                } else {
                    // Continuous layouts are built by layoutPages, which fills tops and heights
                    // and returns their total span. Reflow passes no lane or edge padding.
                    val pagesHeight = if (reflowing) {
                        layoutPages(
                            pageHeights,
                            pageCount,
                            layoutScale,
                            0,
                            0,
                            pageTops,
                            pageHeightsPx
                        )
                    } else {
                        layoutPages(
                            pageHeights,
                            pageCount,
                            layoutScale,
                            lanePaddingPx,
                            edgePaddingPx,
                            pageTops,
                            pageHeightsPx
                        )
                    }
                    paddingTop + pagesHeight + paddingBottom
                }

        // The top padding is added to every page top after layout.
        for (index in 0 until pageCount) {
            pageTops[index] += paddingTop
        }

        val margin = if (reflowing) 0 else pageSpacingPx
        var laneWidth = 0

        if (pageCount > 0) {
            var widest = 0

            for (index in 0 until pageCount) {
                val pageWidthPx = max(1, (pageWidths[index] * layoutScale).roundToInt())

                if (pageWidthPx > widest) {
                    widest = pageWidthPx
                }
            }

            // The lane holds the widest page plus spacing on both sides, plus the reflow padding.
            laneWidth = margin * 2 + widest + laneLeft + laneRight
        }

        // Content is never narrower than the view.
        contentWidth = max(width, laneWidth)
        return
    }

    public fun relayoutKeepPosition() {
        // Re-reads page sizes from the source, then keeps the top page fraction and the content
        // fraction at the view centre across the new layout.
        val topPage = currentPage
        val topFraction = pageOffsetAt(0f, topPage)
        val centerX = width / 2f
        val contentFraction = if (contentWidth > 0) (scrollX + centerX) / contentWidth else 0.5f
        ensureLayout()
        recomputeLayout()
        scrollToPage(topFraction, anchorY = 0f, anchorContentFraction = contentFraction,
            anchorX = width / 2f, page = topPage)
        updateTiles()
        invalidate()
        return
    }

    public companion object {
        /**
         * JvmField exposes it to Java as a plain static field.
         */
        @JvmField
        public val FIRST_PAGE: Int = 0
    }
}
