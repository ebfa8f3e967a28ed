/*
 * Draws a PDF as a horizontal strip of pages and snaps scrolling to whole pages. Each page takes
 * one view width plus a gap. setDocument resets state and calls refreshPages, which sizes renders,
 * trims the loader's request queue to a window around currentPage, requests the current page and
 * then its neighbours, and rebuilds bitmapCache. loadPages lays out tile requests for the visible
 * pages through pageDrawer. onDraw paints each visible page's frame, then its cached bitmap or a
 * gray placeholder, then its tiles. On release, settle picks a page and animates the scroller, and
 * computeScroll reloads tiles on every animation frame.
 */
package office.viewer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewConfiguration
import android.widget.OverScroller
import app.billing2.BlockingQuery
import app.dispatch2.Message
import app.editor.ViewGestureListener
import app.office.ZoomGestureListener
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Horizontal-paging PDF page view.
 *
 * - Pages are laid out left-to-right in a horizontal strip.
 * - Scrolling uses [OverScroller] and settles on a page on release.
 * - Rendered page bitmaps around the current page are kept in [bitmapCache].
 */
class PdfPageView2(context: Context) : View(context, null) {

    // Listeners
    var pageListener: PageChangeListener? = null
    var zoomListener: ZoomListener? = null
    var tapListener: AnnotationEvent? = null
    var pageTapListener: PageTapListener? = null

    /**
     * Page that settling, refresh and prefetch centre on. It is changed only by scrollToPage,
     * settle and setDocument, and only the first two notify pageListener.
     */
    var currentPage = 0
        private set
    private var pageSource: PageSource? = null
    private var pageLoader: PageBitmapCache? = null
    /**
     * Slot i holds page cacheStartPage + i. updateBitmapCache replaces the whole array with one of
     * size 2 * radius + 1, so these first five slots match a radius of 2.
     */
    private var bitmapCache = arrayOfNulls<Bitmap>(5)
    private var cacheStartPage = 0
    private val pageDrawer = TileCache()

    /**
     * While true, loadPages clears every tile and active key instead of laying out pages.
     */
    @JvmField var pendingRefresh = false
    /**
     * A saved position, applied once a document and a nonzero width both exist. onSizeChanged
     * applies it instead of doing its normal re-scroll.
     */
    @JvmField var pendingState: OfficeViewerPosition? = null

    // Zoom state
    var zoom = 1f
        private set
    var fitState = FitMode.PAGE
        private set
    // Vertical offset of a zoomed-in page, kept within [-limit, limit] by clampYOffset.
    var yOffset = 0f
    /**
     * setZoomAndFit clamps zoom between minZoom and maxZoom. A zoom within 2% above minZoom counts
     * as unzoomed, so no vertical pan is applied.
     */
    var minZoom = 1f
    var maxZoom = 6f

    // Drawing and Layout properties
    var pageGapPx = (density * 12).roundToInt()
        set(value) { field = value; invalidate() }

    /**
     * Drives horizontal movement only: computeScroll copies currX into scrollX and always keeps y
     * at 0.
     */
    val scroller = OverScroller(context)
    /**
     * Scratch output of BlockingQuery.computePageBounds, read as left, top, right, bottom.
     * clampYOffset, refreshPages, layoutPage and onDraw all share it, so its contents are
     * meaningful only right after each call.
     */
    private val tmpBounds = IntArray(4)
    private val tmpRect = Rect()
    private val tmpRectF = RectF()
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
    private val pagePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(38, 0, 0, 0) }
    private val placeholderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(20, 128, 128, 128) // Transparent gray placeholder
    }
    /**
     * Release speed at which settle treats a swipe as a fling to the next or previous page.
     */
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity.toFloat()

    // Gestures
    private val scaleDetector = ScaleGestureDetector(context, ZoomGestureListener(this, 4))
    /**
     * Long press is disabled, so holding a finger still produces no long-press callback.
     */
    private val gestureDetector = GestureDetector(context, ViewGestureListener(this, 5)).apply {
        setIsLongpressEnabled(false)
    }

    init {
        isFocusable = true
        setWillNotDraw(false)
    }

    private val density: Float get() = resources.displayMetrics.density

    // Public API
    fun setDocument(source: PageSource, loader: PageBitmapCache) {
        pageSource = source
        pageLoader = loader
        // Bitmaps from the previous document are dropped before the loader is attached, so onDraw
        // shows placeholders until new renders arrive.
        bitmapCache.fill(null)
        pageDrawer.attach(loader)
        loader.decoder = Message(this, 25)
        currentPage = 0
        scrollTo(0, 0)
        refreshPages()
        // Runs after refreshPages so a saved position overrides the reset to page 0. While width
        // is still 0 it does nothing, leaving onSizeChanged to apply the position.
        applyPendingState()
        invalidate()
    }
    fun applyPendingState() {
        // pendingState is consumed only when pages exist and the view has width; otherwise it
        // stays queued. Zoom is restored before the page, so the refresh inside scrollToPage
        // already uses the restored zoom.
        val state = pendingState ?: return
        val source = pageSource ?: return
        if (source.pageCount() <= 0 || width <= 0) return
        pendingState = null
        setZoomAndFit(state.zoom, state.fitState)
        scrollToPage(state.page)
    }

    fun setZoomAndFit(newZoom: Float, newFitState: FitMode) {
        // With the default bounds, 8 becomes 6 and 0.5 becomes 1.
        val targetZoom = if (newZoom < minZoom) minZoom else if (newZoom > maxZoom) maxZoom else newZoom
        // The early return skips listener callbacks and a refresh when the same zoom and fit are
        // set again.
        if (targetZoom == zoom && newFitState == fitState) return
        zoom = targetZoom
        fitState = newFitState
        // Near minimum zoom the vertical pan resets. Otherwise it is re-clamped, because a smaller
        // zoom leaves less room to pan.
        if (zoom <= minZoom * 1.02f) yOffset = 0f else yOffset = clampYOffset(yOffset)
        zoomListener?.onZoomChanged(zoom, fitState)
        refreshPages()
        invalidate()
    }

    override fun computeScroll() {
        // While the animation runs, scrollX follows the scroller. loadPages(false) rebuilds tiles
        // for pages moving into view without enforcing the limit, and another frame is requested
        // until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, 0)
            loadPages(false)
            postInvalidateOnAnimation()
        }
    }

    /**
     * Limits vertical pan to half the amount by which the current page's scaled height exceeds the
     * view height. For example, bounds 1800 tall in a 1200 view give a limit of 300, so 450
     * becomes 300. A page shorter than the view gives a limit of 0.
     */
    fun clampYOffset(y: Float): Float {
        val source = pageSource ?: return 0f
        if (width <= 0 || height <= 0) return 0f
        BlockingQuery.computePageBounds(
            0, 0, width + pageGapPx,
            width, height,
            source.pageWidth(currentPage), source.pageHeight(currentPage),
            zoom, tmpBounds
        )
        val verticalExtra = (tmpBounds[3] - tmpBounds[1] - height) / 2f
        val limit = if (verticalExtra < 0f) 0f else verticalExtra
        return y.coerceIn(-limit, limit)
    }

    /**
     * Render width is the current page's fitted width times zoom, rounded up to a power of two
     * within 256..2048, so small zoom changes reuse one size. A 612-wide page with fit scale 1.5
     * at zoom 1 gives 918, which rounds up to 1024. An exact power such as 512 is kept. With no
     * document the result is 256.
     */
    fun computeRenderSize(): Int {
        val source = pageSource ?: return 256
        val pW = width
        val pH = height
        val pIW = source.pageWidth(currentPage)
        val pIH = source.pageHeight(currentPage)
        val baseScale = if (pIW > 0 && pIH > 0) min(pW.toFloat() / pIW, pH.toFloat() / pIH) else 1f
        val targetPixels = (source.pageWidth(currentPage) * baseScale * zoom).roundToInt()
        return when {
            targetPixels <= 256 -> 256
            targetPixels >= 2048 -> 2048
            else -> Integer.highestOneBit(targetPixels).let { if (it == targetPixels) it else it shl 1 }.coerceIn(256, 2048)
        }
    }
    fun scrollToPage(page: Int) {
        val source = pageSource ?: return
        val total = source.pageCount()
        if (total <= 0) return
        // Out-of-range requests are clamped, so page 40 in a 10-page document becomes 9.
        val target = page.coerceIn(0, total - 1)
        val pageStride = width + pageGapPx
        val nextX = pageStride * target
        // Stopping any running animation first keeps computeScroll from moving away from the jump
        // target.
        scroller.forceFinished(true)
        scrollTo(nextX, 0)
        invalidate()
        if (target != currentPage) {
            currentPage = target
            pageListener?.onPageChanged(target)
        }
        refreshPages()
    }

    // Core Render & Cache Logic
    fun refreshPages() {
        val source = pageSource ?: return
        val loader = pageLoader ?: return
        val total = source.pageCount()
        if (total <= 0 || width <= 0) return
        val renderSize = computeRenderSize()
        val pageBoundsWidth = if (height <= 0) {
            0
        } else {
            BlockingQuery.computePageBounds(
                0, 0, width + pageGapPx,
                width, height,
                source.pageWidth(currentPage), source.pageHeight(currentPage),
                zoom, tmpBounds
            )
            tmpBounds[2] - tmpBounds[0]
        }
        // Set when the zoomed page is wider than 2048 pixels, the largest size computeRenderSize
        // returns.
        val compactRender = pageBoundsWidth > 2048
        pageDrawer.updateViewport(width, height, compactRender, false)
        // Drop queued requests outside the prefetch window around the current page.
        val radius = prefetchRadius()
        val keepStart = max(0, currentPage - radius)
        val keepEnd = minOf(total - 1, currentPage + radius)
        // Requests at a different renderSize are dropped too, since they were made at an earlier
        // zoom.
        loader.requestQueue.removeIf { it.pageIndex !in keepStart..keepEnd || it.renderSize != renderSize }
        // This call enforces the tile limit, unlike the per-frame call in computeScroll.
        loadPages(true)

        // Request the current page first
        loader.requestPage(currentPage, renderSize, highPriority = true)
        // Then prefetch neighbors
        for (distance in 1..radius) {
            // Both sides are requested at each distance even at the ends of the document; indices
            // below 0 or past the end are passed on unchanged.
            loader.requestPage(currentPage + distance, renderSize, highPriority = false)
            loader.requestPage(currentPage - distance, renderSize, highPriority = false)
        }
        // Runs last so that renders already cached at the new size are picked up.
        updateBitmapCache()
    }

    /**
     * Rebuilds the window centred on currentPage. Each slot takes the loader's bitmap at the
     * current renderSize, or else the bitmap the old window held for that page, so an older render
     * keeps showing while a new size loads. Moving from page 5 to 6 with radius 2, the start
     * shifts from 3 to 4, so page 4 comes from old slot 1.
     */
    fun updateBitmapCache() {
        val source = pageSource
        val loader = pageLoader
        val radius = prefetchRadius()

        val oldCache = bitmapCache
        val oldCacheStart = cacheStartPage
        val newCache = arrayOfNulls<Bitmap>(2 * radius + 1)
        cacheStartPage = currentPage - radius

        // Without a document, loader or width, the window is emptied but cacheStartPage still
        // moves to the new centre.
        if (source == null || loader == null || width <= 0) {
            bitmapCache = newCache
            return
        }
        val renderSize = computeRenderSize()

        for (i in newCache.indices) {
            val pageIndex = cacheStartPage + i
            if (pageIndex !in 0 until source.pageCount()) continue
            val oldIndex = pageIndex - oldCacheStart
            newCache[i] = loader.getCachedPage(pageIndex, renderSize)
                ?: oldCache.getOrNull(oldIndex)
        }

        bitmapCache = newCache
    }

    /**
     * first comes from the left edge and last from the right edge's final pixel. With width 1000
     * and gap 20 (stride 1020), scrollX 1500 gives pages 1 to 2. floorDiv plus clamping keeps a
     * negative overscroll on page 0.
     */
    fun visiblePageRange(): IntRange {
        val total = pageSource?.pageCount() ?: 0
        if (total <= 0 || width <= 0) return IntRange.EMPTY
        val stride = width + pageGapPx
        val first = if (stride > 0) Math.floorDiv(scrollX, stride).coerceIn(0, max(0, total - 1)) else 0
        val last = if (stride > 0) Math.floorDiv(scrollX + width - 1, stride).coerceIn(0, max(0, total - 1)) else 0
        return IntRange(first, last)
    }

    /**
     * Adds tile requests for one page, using the same bounds and vertical offset as onDraw and
     * limited to the visible window. Pages out of range are ignored.
     */
    fun layoutPage(source: PageSource, pageIndex: Int) {
        if (pageIndex < 0 || pageIndex >= source.pageCount()) return
        BlockingQuery.computePageBounds(
            pageIndex, 0, pageGapPx + width,
            width, height,
            source.pageWidth(pageIndex), source.pageHeight(pageIndex),
            zoom, tmpBounds
        )
        val verticalOffset = if (zoom > minZoom * 1.02f) yOffset.roundToInt() else 0
        tmpRect.set(
            tmpBounds[0], tmpBounds[1] + verticalOffset,
            tmpBounds[2], tmpBounds[3] + verticalOffset
        )
        pageDrawer.addTiles(
            pageIndex = pageIndex,
        pageLeft = tmpRect.left, pageTop = tmpRect.top, displayWidth = tmpRect.width(),
        pageWidth = source.pageWidth(pageIndex), pageHeight = source.pageHeight(pageIndex),
        viewLeft = scrollX, viewTop = 0,
        viewRight = scrollX + width, viewBottom = height,
        )
    }
    /**
     * Clears and rebuilds the tile set on every call: the current page first, then the other
     * visible pages. enforceLimit is passed through to syncKeys.
     */
    fun loadPages(enforceLimit: Boolean) {
        val source = pageSource ?: return
        val total = source.pageCount()
        if (pageLoader == null || total <= 0 || width <= 0 || height <= 0) return
        if (pendingRefresh) {
            // With a refresh pending, the loader is told that no tiles are active, so tile work
            // stops until the flag is cleared.
            pageDrawer.tiles.clear()
            val activeKeys = pageDrawer.activeKeys
            activeKeys.clear()
            pageDrawer.loader?.setActiveTiles(activeKeys)
            return
        }

        pageDrawer.tiles.clear()
        layoutPage(source, currentPage)

        val visible = visiblePageRange()
        for (page in visible.first..visible.last) {
            if (page != currentPage) {
                layoutPage(source, page)
            }
        }
        pageDrawer.syncKeys(enforceLimit)
    }

    // Pages to prefetch on each side of the current page: at most 2, fewer when the
    // cache cannot hold that many rendered pages.
    fun prefetchRadius(): Int {
        val loader = pageLoader ?: return 2

        val visiblePageCount = max(1, visiblePageRange().count())
        val estimatedPageBytes = estimateBitmapBytes(computeRenderSize())
        val cacheBytes = loader.pageCache.maxSize().toLong()
        // Starting radius is (visible + 4) / 2: 2 for one visible page, 3 for two, before the
        // final cap of 2.
        var radius = (max(1, visiblePageCount) + 4) / 2
        if (estimatedPageBytes > 0L && cacheBytes > 0L) {
            val minRadius = min(radius, max(0, visiblePageCount - 1))
            val cachedPages = cacheBytes / estimatedPageBytes
            // Clamped before toInt so that a very large cache cannot wrap to a negative count.
            val cachedPageCount = if (cachedPages > Int.MAX_VALUE.toLong()) Int.MAX_VALUE else cachedPages.toInt()
            // The window of 2 * radius + 1 pages must fit in the cache, but the radius never drops
            // below visible - 1. For example, 16,000,000 cache bytes and 4,000,000-byte pages hold
            // 4 pages, which gives radius 1.
            radius = min(radius, max(minRadius, (cachedPageCount - 1) / 2))
        }
        return min(2, radius)
    }

    /**
     * Uses 4 bytes per pixel and the current page's aspect ratio. A 1024-wide render of a 612 by
     * 792 page has 1325 rows, or 5,427,200 bytes. Unknown sizes return 0, which prefetchRadius
     * treats as imposing no cache limit.
     */
    fun estimateBitmapBytes(targetWidth: Int): Long {
        val source = pageSource ?: return 0L
        if (source.pageCount() <= 0) return 0L
        val estimationPage = currentPage.coerceIn(0, source.pageCount() - 1)
        val pageWidth = source.pageWidth(estimationPage)
        val pageHeight = source.pageHeight(estimationPage)
        if (pageWidth <= 0 || pageHeight <= 0 || targetWidth <= 0) return 0L

        val estimatedHeight = targetWidth.toLong() * pageHeight / pageWidth
        return targetWidth.toLong() * max(1L, estimatedHeight) * 4L
    }

    // Drawing & Input Delegation
    override fun onDraw(canvas: Canvas) {
        val source = pageSource ?: return
        val total = source.pageCount()
        if (total <= 0 || width <= 0 || height <= 0) return

        val pageStride = width + pageGapPx
        // Repeats visiblePageRange's arithmetic using this method's local stride.
        val startPage = if (pageStride > 0) Math.floorDiv(scrollX, pageStride).coerceIn(0, max(0, total - 1)) else 0
        val endPage = if (pageStride > 0) Math.floorDiv(scrollX + width - 1, pageStride).coerceIn(0, max(0, total - 1)) else 0

        for (index in startPage..endPage) {
            BlockingQuery.computePageBounds(
                index, 0, pageStride,
                width, height,
                source.pageWidth(index), source.pageHeight(index),
                zoom, tmpBounds
            )
            // Vertical pan applies only above minimum zoom, matching layoutPage so that the tiles
            // line up with the bitmap.
            val verticalOffset = if (zoom > minZoom * 1.02f) yOffset.roundToInt() else 0
            tmpRect.set(
                tmpBounds[0], tmpBounds[1] + verticalOffset,
                tmpBounds[2], tmpBounds[3] + verticalOffset
            )
            // The shadow is the page rect moved down 6 pixels and drawn first, so only its lower
            // edge shows beneath the page.
            tmpRectF.set(
                tmpRect.left.toFloat(), tmpRect.top + 6f,
                tmpRect.right.toFloat(), tmpRect.bottom + 6f
            )
            canvas.drawRoundRect(tmpRectF, 4f, 4f, shadowPaint)
            canvas.drawRect(tmpRect, pagePaint)

            // Lookup is relative to cacheStartPage; pages outside the window get null from
            // getOrNull and are drawn as placeholders.
            val cacheIndex = index - cacheStartPage
            val bitmap = bitmapCache.getOrNull(cacheIndex)
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, tmpRect, bitmapPaint)
            } else {
                // Draw neutral gray placeholder if page is not rendered or in cache yet
                canvas.drawRect(tmpRect, placeholderPaint)
            }
            // Tiles are drawn last, over the bitmap or placeholder, in the same page rect.
            pageDrawer.drawTiles(canvas, index, tmpRect.left, tmpRect.top, tmpRect.width(),
                source.pageWidth(index), source.pageHeight(index), scrollX, 0, scrollX + width, height)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A queued position takes precedence. Otherwise scrollX is recomputed from currentPage
        // with the new stride, because the old value was a multiple of the old width.
        if (pendingState != null) {
            applyPendingState()
            return
        }
        val pageStride = w + pageGapPx
        scroller.forceFinished(true)
        scrollTo(currentPage * pageStride, 0)
        refreshPages()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        val handledGesture = gestureDetector.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            // Releasing snaps to a page only when no animation is running; a running scroller is
            // left to finish.
            if (scroller.isFinished) settle(0f)
        }
        return handledGesture || super.onTouchEvent(event)
    }
    fun setZoomLevel(changed: Float) {
        // Any zoom set through this method switches the fit mode to FREE.
        setZoomAndFit(changed, FitMode.FREE)
    }

    private fun settle(flingVelocityX: Float) {
        val source = pageSource ?: return
        val total = source.pageCount()
        if (total <= 0 || width <= 0) return
        val stride = width + pageGapPx
        // A fast leftward swipe (negative velocity) goes to the page after the one at the left
        // edge, a fast rightward swipe goes one page back, and otherwise the nearest page wins.
        // With stride 1020 and scrollX 1300, these give 2, 1 and 1 (1.27 rounds to 1).
        val target = when {
            stride <= 0 -> 0
            flingVelocityX <= -minFlingVelocity -> (Math.floorDiv(scrollX, stride) + 1).coerceIn(0, max(0, total - 1))
            flingVelocityX >= minFlingVelocity -> (-Math.floorDiv(-scrollX, stride) - 1).coerceIn(0, max(0, total - 1))
            else -> (scrollX.toFloat() / stride).roundToInt().coerceIn(0, max(0, total - 1))
        }
        val nextX = target * stride
        if (nextX != scrollX) {
            // Animates over 260 ms, and computeScroll moves scrollX on each frame.
            scroller.startScroll(scrollX, 0, nextX - scrollX, 0, 260)
            postInvalidateOnAnimation()
        }

        // Compute the target page from the scroll position and notify listeners.
        if (target != currentPage) {
            currentPage = target
            pageListener?.onPageChanged(target)
        }

        // Refreshes at once for the target page, before the animation finishes.
        refreshPages()
    }
}
