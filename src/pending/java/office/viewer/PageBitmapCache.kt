/*
 * Keeps rendered page and tile bitmaps in two LRU caches plus a work queue of keys for a
 * background thread started in init. Callers look up bitmaps by key and request missing pages,
 * which put a key at the front or back of the queue; the queued set makes sure a key is added only
 * once. Page keys hold the page index in the upper 32 bits and the target width in the lower; tile
 * keys pack page, zoom, column and row with the sign bit set, which tilePageIndex uses to tell
 * them apart. clearAll and invalidatePage increment generation and drop keys, and stop ends the
 * worker.
 */
package office.viewer

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import app.dispatch2.Message
import app.office.BitmapLruCache
import app.office.PdfCacheFunction
import app.callbacks2.ActionHandler
import java.util.HashSet
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min

internal class PageBitmapCache @JvmOverloads constructor(
    private val source: PageSource,
    private val tileSize: Int = computeTileCacheSize(),
) {
    companion object {
        private const val TILE_SIZE = 512
        /**
         * Budget limits: 8 MiB and 96 MiB.
         */
        private const val MIN_TILE_BUDGET_BYTES = 8L shl 20
        private const val MAX_TILE_BUDGET_BYTES = 96L shl 20

        /**
         * One sixth of the heap limit, clamped; for example 256 MiB gives about 42.7 MiB, while 32
         * MiB gives 5.3 MiB, raised to 8 MiB.
         */
        private fun computeTileCacheSize(): Int {
            val maxMemory = Runtime.getRuntime().maxMemory()
            return (maxMemory / 6).coerceIn(MIN_TILE_BUDGET_BYTES, MAX_TILE_BUDGET_BYTES).toInt()
        }

        // Tile keys set the sign bit; page keys keep the page index in the upper 32 bits
        fun packTileKey(pageIndex: Int, zoomLevel: Int, col: Int, row: Int): Long {
            // Layout: 23 bits of page at bit 40, 16 bits of zoom at 24, 12 bits each of column and
            // row. Higher bits are masked off, so col 4096 packs as 0.
            val p = (pageIndex.toLong() and 0x7FFFFFL) shl 40
            val z = (zoomLevel.toLong() and 0xFFFFL) shl 24
            val c = (col.toLong() and 0xFFFL) shl 12
            val r = (row.toLong() and 0xFFFL)
            return p or z or c or r or Long.MIN_VALUE
        }

        fun tilePageIndex(key: Long): Int {
            // Negative keys read the 23-bit page field; page keys read the upper 32 bits, so page
            // 3 at width 800 gives 3.
            val n = if (key < 0) (key ushr 40) and 0x7FFFFFL else key ushr 32
            return n.toInt()
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    private val queue = LinkedBlockingDeque<Long>()
    /**
     * Keys already added, guarded by synchronizing on this set; only enqueue and clearAll touch
     * it.
     */
    private val queued = HashSet<Long>()
    private val running = AtomicBoolean(true)
    private val generation = AtomicInteger(0)
    private val workerThread: Thread
    /**
     * Shared scratch array for renderTile, so renderTile calls must not run concurrently.
     */
    private val tileBuffer = IntArray(4)

    private var decoder: Message? = null
    private var activeRequests = 0
    private val pageCache = BitmapLruCache(tileSize, 4)
    private val tileCache = BitmapLruCache(1, 5)

    fun getCachedPage(pageIndex: Int, targetWidth: Int): Bitmap? =
        pageCache[(pageIndex.toLong() shl 32) or (targetWidth.toLong() and 0xFFFFFFFFL)]

    fun requestPage(pageIndex: Int, targetWidth: Int, highPriority: Boolean) {
        if (pageIndex < 0 || pageIndex >= source.pageCount()) return
        // Pages outside 0 until pageCount are ignored, as are pages already cached at this width.
        val key = (pageIndex.toLong() shl 32) or (targetWidth.toLong() and 0xFFFFFFFFL)
        if (pageCache[key] == null) {
            enqueue(key, highPriority)
        }
    }

    fun getCachedTile(pageIndex: Int, targetWidth: Int, col: Int, row: Int): Bitmap? =
        tileCache[packTileKey(pageIndex, targetWidth, col, row)]

    /**
     * A repeated key is never added twice; with priority it is moved to the front instead. New
     * keys go to the front or back by priority, after the lock is released.
     */
    fun enqueue(pageWidthKey: Long, priority: Boolean) {
        synchronized(queued) {
            if (!queued.add(pageWidthKey)) {
                if (priority) {
                    queue.remove(pageWidthKey)
                    queue.addFirst(pageWidthKey)
                }
                return
            }
        }
        if (priority) {
            queue.addFirst(pageWidthKey)
        } else {
            queue.addLast(pageWidthKey)
        }
    }

    fun clearAll() {
        generation.incrementAndGet()
        queue.clear()
        synchronized(queued) { queued.clear() }
        pageCache.evictAll()
        tileCache.evictAll()
    }

    /**
     * Negative indexes are ignored. Queued keys are removed through a filter built around this
     * page, and cached entries whose decoded page matches are removed from both caches.
     */
    fun invalidatePage(pageIndex: Int) {
        if (pageIndex >= 0) {
            generation.incrementAndGet()

            val item = PdfCacheFunction(pageIndex, this, 2)
            val block = ItemFilter(1, item)
            queue.removeIf(block)

            pageCache.snapshot().keys
                .filter { tilePageIndex(it) == pageIndex }
                .forEach { pageCache.remove(it) }

            tileCache.snapshot().keys
                .filter { tilePageIndex(it) == pageIndex }
                .forEach { tileCache.remove(it) }
        }
    }

    /**
     * Removes queued keys through a filter built from wanted; cached bitmaps are left in place.
     */
    fun evictExcept(wanted: Set<Long>) {
        val item = ActionHandler(11, wanted, this)
        val block = ItemFilter(2, item)
        queue.removeIf(block)
    }

    /**
     * Uses zoom as the target width and derives height from the page's aspect, then renders one
     * 512-pixel cell clipped to that size. Example: page 600x800, zoom 1200 gives height 1600; col
     * 2, row 3 gives left 1024, top 1536, right 1200, bottom 1600, so a 176x64 region.
     */
    fun renderTile(key: Long): Bitmap? {
        val pageIndex = tilePageIndex(key)
        val zoomLevel = ((key ushr 24) and 0xFFFFL).toInt()
        val pageW = source.pageWidth(pageIndex)
        val pageH = source.pageHeight(pageIndex)
        val targetW = zoomLevel
        // At least 1 and capped at Int.MAX_VALUE; 0 when any size is not positive, which makes h
        // zero or less and returns null.
        val targetH = if (pageW > 0 && pageH > 0 && targetW > 0) {
            (pageH.toLong() * targetW / pageW).coerceAtLeast(1L).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
        } else {
            0
        }
        val col = ((key ushr 12) and 0xFFFL).toInt()
        val row = (key and 0xFFFL).toInt()

        val out = tileBuffer
        val left = col * TILE_SIZE
        val top = row * TILE_SIZE
        out[0] = left
        out[1] = top
        out[2] = min(left + TILE_SIZE, targetW)
        out[3] = min(top + TILE_SIZE, targetH)
        val imgLeft = out[0]
        val imgTop = out[1]
        val w = out[2] - imgLeft
        val h = out[3] - imgTop
        if (w > 0 && h > 0) {
            return source.renderRegion(pageIndex, zoomLevel, imgLeft, imgTop, w, h)
        }
        return null
    }

    /**
     * Clears the running flag and queue, interrupts the worker, then empties both caches.
     */
    fun stop() {
        running.set(false)
        queue.clear()
        workerThread.interrupt()
        pageCache.evictAll()
        tileCache.evictAll()
        decoder = null
    }

    /**
     * Runs after the property initializers above, so the worker starts with the queue and caches
     * already built; as a daemon it does not keep the JVM from exiting.
     */
    init {
        val tasks = BitmapTask(this)
        val newThread = Thread(tasks, "office-raster")
        newThread.priority = Thread.NORM_PRIORITY - 1
        newThread.isDaemon = true
        newThread.start()
        workerThread = newThread
    }

}
