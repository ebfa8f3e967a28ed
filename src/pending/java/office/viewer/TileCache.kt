/*
 * Tracks which 512-pixel tiles of rendered pages are wanted, draws the ones a PageBitmapCache
 * already holds, and sizes the memory it may use for them. After attach, capacity stays zero until
 * updateCapacity sets it, and until then drawTiles and addTiles do nothing. addTiles packs visible
 * tile positions into long keys in pendingKeys, and syncKeys hands that set to the backing cache,
 * evicting everything else and enqueueing tiles not yet cached. drawTiles reads tiles back by
 * page, scale, column and row, and falls back to stretched tiles from the last fully drawn scale.
 */
package office.viewer

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.bumptech.glide.f_2.F
import com.bumptech.glide.f_2.R
import com.bumptech.glide.f_2.T
import kotlin.math.ceil
import kotlin.math.floor

/** Edge length in pixels of one square tile. */
private const val TILE_SIZE = 512

class TileCache {
    /**
     * Tile keys wanted for the current frame, in the order addTiles added them; the set drops
     * duplicates and is capped at capacity.
     */
    val pendingKeys = LinkedHashSet<Long>()

    /**
     * Copy of pendingKeys taken by the last syncKeys, so an unchanged set can skip eviction and
     * enqueueing.
     */
    val keySnapshot = HashSet<Long>()

    /**
     * Maps a page index to the last scale whose visible tiles were all drawn, used as a fallback
     * while a new scale loads.
     */
    val lastSizes = HashMap<Int, Int>()

    /**
     * Maximum number of pending keys; zero disables both drawing and adding tiles.
     */
    var capacity = 0

    var backing: PageBitmapCache? = null

    /**
     * Reused across calls: the inclusive column range sits in slots 0 and 2, the row range in
     * slots 1 and 3.
     */
    val tileRange = IntArray(4)

    /**
     * Reused per tile: left, top, right and bottom in page pixels, cut at the page edge.
     */
    val tileBounds = IntArray(4)

    val dstRect = RectF()

    val paint = Paint()

    /**
     * Smooths the stretched fallback tiles; tiles at the exact scale use the plain paint.
     */
    val filterPaint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)

    /**
     * Clears every key and stored size so nothing from a previous cache carries over.
     */
    fun attach(cache: PageBitmapCache) {
        backing = cache
        pendingKeys.clear()
        keySnapshot.clear()
        lastSizes.clear()
        capacity = 0
    }

    fun syncKeys(force: Boolean) {
        val cache = backing ?: return
        val src = pendingKeys
        val snap = keySnapshot
        // An unforced call with the same set as last time does nothing.
        if (!force && src == snap) {
            return
        }
        snap.clear()
        snap.addAll(src)
        cache.evictExcept(snap)
        val keys = src.toLongArray()
        // Walks the keys from the last added to the first.
        for (index in keys.indices.reversed()) {
            val key = keys[index]
            // Only tile keys, which carry the sign bit, are enqueued, and only while the tile
            // budget is nonzero; the reversed walk enqueues the newest keys first.
            if (cache.activeRequests > 0 && key < 0L) {
                // For page 3, shifting right by 40 leaves the page below the sign bit, which now
                // sits at bit 23; the mask drops that bit, giving 3.
                val page = (if (key < 0L) (key ushr 40) and 0x7fffffL else key ushr 32).toInt()
                if (page in 0 until cache.source.pageCount() &&
                    cache.tileCache.get(key) == null
                ) {
                    cache.enqueue(key, true)
                }
            }
        }
    }

    fun drawTiles(
        canvas: Canvas,
        pageIndex: Int,
        drawLeft: Int,
        drawTop: Int,
        drawScale: Int,
        pageWidth: Int,
        pageHeight: Int,
        clipLeft: Int,
        clipTop: Int,
        clipRight: Int,
        clipBottom: Int,
    ) {
        val cache = backing ?: return
        if (capacity <= 0) return
        val drawHeight = F(pageWidth, pageHeight, drawScale)
        if (!R(pageIndex, drawScale, drawHeight)) {
            // A page that fails this check loses its fallback scale.
            lastSizes.remove(pageIndex)
            return
        }
        val lastScale = lastSizes[pageIndex]
        val fitRange = tileRange
        val buf = tileBounds
        var allReady = true
        // Stretches the tiles of the last fully drawn scale under the current ones.
        if (lastScale != null && lastScale != drawScale) {
            val lastHeight = F(pageWidth, pageHeight, lastScale)
            if (lastHeight > 0) {
                // Maps the clip rectangle into the old scale's pixels, and floor and ceil widen it
                // so partly covered tiles are included. With scale 2048 over 1024 the ratio is 2,
                // so a clip edge 200 past drawLeft becomes 100.
                val ratio = drawScale.toFloat() / lastScale
                val lc = floor((clipLeft - drawLeft) / ratio).toInt()
                val lr = floor((clipTop - drawTop) / ratio).toInt()
                val rc = ceil((clipRight - drawLeft) / ratio).toInt()
                val rr = ceil((clipBottom - drawTop) / ratio).toInt()
                if (T(0, 0, lastScale, lastHeight, lc, lr, rc, rr, fitRange)) {
                    for (row in fitRange[1]..fitRange[3]) {
                        for (col in fitRange[0]..fitRange[2]) {
                            val tile = cache.getCachedTile(pageIndex, lastScale, col, row)
                            if (tile != null) {
                                val tx = col * TILE_SIZE
                                val ty = row * TILE_SIZE
                                buf[0] = tx
                                buf[1] = ty
                                // The scale doubles as the page width in pixels, so edge tiles are
                                // cut short: with width 1100, column 2 spans 1024 to 1100.
                                buf[2] = minOf(tx + TILE_SIZE, lastScale)
                                buf[3] = minOf(ty + TILE_SIZE, lastHeight)
                                dstRect.set(
                                    drawLeft + buf[0] * ratio,
                                    drawTop + buf[1] * ratio,
                                    drawLeft + buf[2] * ratio,
                                    drawTop + buf[3] * ratio,
                                )
                                // These are drawn before the current-scale pass so that exact
                                // tiles paint over the stretched ones.
                                canvas.drawBitmap(tile, null, dstRect, filterPaint)
                            }
                        }
                    }
                }
            }
        }
        if (T(
                drawLeft,
                drawTop,
                drawScale,
                drawHeight,
                clipLeft,
                clipTop,
                clipRight,
                clipBottom,
                fitRange,
            )
        ) {
            for (row in fitRange[1]..fitRange[3]) {
                for (col in fitRange[0]..fitRange[2]) {
                    val tile = cache.getCachedTile(pageIndex, drawScale, col, row)
                    if (tile == null) {
                        allReady = false
                    } else {
                        val tx = col * TILE_SIZE
                        val ty = row * TILE_SIZE
                        buf[0] = tx
                        buf[1] = ty
                        buf[2] = minOf(tx + TILE_SIZE, drawScale)
                        buf[3] = minOf(ty + TILE_SIZE, drawHeight)
                        // Exact tiles are drawn unscaled at their offset from the page origin.
                        canvas.drawBitmap(
                            tile,
                            (drawLeft + buf[0]).toFloat(),
                            (drawTop + buf[1]).toFloat(),
                            paint,
                        )
                    }
                }
            }
            // A single missing tile leaves the stored fallback scale unchanged; only a complete
            // pass promotes this scale.
            if (allReady) {
                lastSizes[pageIndex] = drawScale
            }
        }
    }

    fun updateCapacity(requiredW: Int, requiredH: Int, needHQ: Boolean, columnMajor: Boolean) {
        val cache = backing ?: return
        val total = cache.tileSize
        var neededBytes = 0L
        // Reserves memory for the visible tiles plus one extra row or column.
        if (needHQ) {
            // Width 1080 gives (1080 + 510) / 512 + 1 = 4 columns and height 1920 gives 5 rows, so
            // the row-major count is 5 * 5 = 25 tiles of 1,048,576 bytes each.
            val cols = if (requiredW > 0) (requiredW + TILE_SIZE - 2) / TILE_SIZE + 1 else 0
            val rows = if (requiredH > 0) (requiredH + TILE_SIZE - 2) / TILE_SIZE + 1 else 0
            if (cols > 0 && rows > 0) {
                val count = if (columnMajor) (rows + 1) * cols else rows * (cols + 1)
                val tileBytes = TILE_SIZE.toLong() * TILE_SIZE * 4L
                val candidate = tileBytes * count
                // The request is kept only if it needs at most half of the cache's total size;
                // otherwise neededBytes stays zero.
                if (candidate > 0 && total > 0 && candidate * 2L <= total) {
                    neededBytes = candidate
                }
            }
        }
        val p = cache.pageCache
        val t = cache.tileCache
        val splitBytes = neededBytes.coerceIn(0L, total / 2L).toInt()
        if (splitBytes != cache.activeRequests) {
            cache.activeRequests = splitBytes
            // With no tile budget, the tile cache is emptied and shrunk to 1, and the page cache
            // gets the whole total.
            if (splitBytes == 0) {
                cache.evictExcept(emptySet())
                t.evictAll()
                t.resize(1)
                p.resize(total)
            } else {
                // Otherwise the total is divided between the two caches, with the tile share taken
                // out of the page cache.
                p.resize(total - splitBytes)
                t.resize(splitBytes)
            }
        }
        val tileBytes = TILE_SIZE.toLong() * TILE_SIZE * 4L
        capacity = if (cache.activeRequests <= 0 || tileBytes <= 0) {
            0
        } else {
            // A budget of 26,214,400 bytes gives a capacity of 25, and the result is capped at
            // Int.MAX_VALUE.
            val maxTiles = cache.activeRequests / tileBytes
            if (maxTiles > Int.MAX_VALUE) Int.MAX_VALUE else maxTiles.toInt()
        }
        // With no capacity, stale keys and fallback scales are discarded.
        if (capacity == 0) {
            pendingKeys.clear()
            keySnapshot.clear()
            lastSizes.clear()
        }
    }

    fun addTiles(
        pageIndex: Int,
        drawLeft: Int,
        drawTop: Int,
        drawScale: Int,
        pageWidth: Int,
        pageHeight: Int,
        clipLeft: Int,
        clipTop: Int,
        clipRight: Int,
        clipBottom: Int,
    ) {
        if (capacity <= 0) return
        val drawHeight = F(pageWidth, pageHeight, drawScale)
        if (!R(pageIndex, drawScale, drawHeight)) return
        if (!T(
                drawLeft,
                drawTop,
                drawScale,
                drawHeight,
                clipLeft,
                clipTop,
                clipRight,
                clipBottom,
                tileRange,
            )
        ) {
            return
        }
        for (row in tileRange[1]..tileRange[3]) {
            for (col in tileRange[0]..tileRange[2]) {
                // Adding stops at capacity; because duplicates don't grow the set, re-adding a
                // tile that is already pending costs nothing.
                if (pendingKeys.size >= capacity) return
                // Key layout: sign bit set, page in bits 40-62, scale in 24-39, column in 12-23, row in 0-11.
                pendingKeys.add(
                    ((pageIndex.toLong() and 0x7fffffL) shl 40) or
                        Long.MIN_VALUE or
                        ((drawScale.toLong() and 0xffffL) shl 24) or
                        ((col.toLong() and 0xfffL) shl 12) or
                        (row.toLong() and 0xfffL),
                )
            }
        }
    }
}
