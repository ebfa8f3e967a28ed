/*
 * Renders page and tile bitmaps for a PageBitmapCache away from the UI thread, then tells the view
 * that owns the cache to use them. A kind-0 task is a long-running worker: it takes keys from
 * loader.queue, renders each one, caches the bitmap and posts a kind-1 task to loader.handler. The
 * kind-1 task asks the view held by loader.decoder to pick up the new bitmaps and to prefetch what
 * is visible. Both kinds share the loader's running flag, generation counter, queued set and
 * caches.
 */
package office.viewer

import android.graphics.Bitmap
import callbacks.KernelHooks
import com.britevan.officesdk.viewer.OfficeThumbnailStripView

class BitmapTask : Runnable {
        /**
         * Selects the branch in run: 0 is the queue worker and 1 is the view refresh.
         */
        val kind: Int
        val loader: PageBitmapCache
        override fun run() {
            when (kind) {
                0 -> {
                    val loader: PageBitmapCache = this.loader
                    // takeFirst blocks until a key arrives, and an interrupt ends the worker.
                    // running is checked again after waking, so a stop that arrives while the
                    // worker is blocked discards the key.
                    while (loader.running.get()) {
                        val key: Long
                        key = try {
                            loader.queue.takeFirst()
                        } catch (e: InterruptedException) {
                            break
                        }
                        if (!loader.running.get()) break
                        // The generation is read before rendering. If it changes while the bitmap
                        // is being built, the result is dropped further down.
                        val gen: Int = loader.generation.get()
                        val pi: Int = com.bumptech.glide.c_2.O(key)
                        // Negative (tile) keys carry the second index in bits 24-39, page keys in the low 32 bits
                        var bits: Long = key
                        val mask: Long
                        if (bits < 0L) {
                            bits = bits ushr 24
                            mask = 65535L
                        } else {
                            mask = 4294967295L
                        }
                        // For example, a non-negative key with high word 7 and low word 9 gives tl
                        // = 9. For key -1, the shifted value keeps only its low 16 bits, which
                        // gives 65535.
                        val tl: Int = (bits and mask).toInt()
                        val isTile = key < 0L
                        var bmp: Bitmap? = null
                        try {
                            // A render failure is swallowed and leaves bmp null. The key is then
                            // only dequeued, and nothing is cached or posted.
                            bmp = if (isTile) loader.renderTile(key) else loader.source.renderPage(pi, tl)
                        } catch (ignored: Throwable) {
                        }
                        // The key leaves queued whether or not rendering succeeded.
                        synchronized(loader.queued) { loader.queued.remove(key) }
                        if (bmp != null && loader.running.get() && loader.generation.get() == gen) {
                            // prepareToDraw builds the bitmap's drawing caches here on the worker
                            // thread, before the UI thread draws it.
                            bmp.prepareToDraw()
                            (if (isTile) loader.tileCache else loader.pageCache).put(key, bmp)
                            // One refresh task is posted for each bitmap that is cached.
                            loader.handler.post(BitmapTask(loader, pi, tl))
                        }
                    }
                }
                else -> {
                    val loader2: PageBitmapCache = this.loader
                    // The refresh stops if the cache has been stopped or has no decoder to notify.
                    // decoder.what selects the kind of view held in decoder.obj.
                    if (!loader2.running.get()) return
                    val decoder: KernelHooks? = loader2.decoder
                    if (decoder == null) return
                    when (decoder.what) {
                        25 -> {
                            val pdf: PdfPageView2 = decoder.obj as PdfPageView2
                            pdf.updateBitmapCache()
                            val onDemand = pdf.pageLoader
                            if (onDemand != null) {
                                val visible: IntRange = pdf.visiblePageRange()
                                if (!(visible.isEmpty())) {
                                    val px: Int = pdf.computeRenderSize()
                                    val span: Long = visible.count().toLong()
                                    // Visible pages are prefetched only when the estimate for all
                                    // of them fits pageCache. For example, an estimate of
                                    // 4,000,000 per page over 5 visible pages needs a maxSize of
                                    // at least 20,000,000; otherwise nothing is requested.
                                    if (pdf.estimateBitmapBytes(px) * span <= onDemand.pageCache.maxSize()) {
                                        var p: Int = visible.first
                                        val lastPx: Int = visible.last
                                        while (p <= lastPx) {
                                            // Only pages missing from the cache at this size are
                                            // requested.
                                            if (onDemand.getCachedPage(p, px) == null) onDemand.requestPage(p, px, true)
                                            p++
                                        }
                                    }
                                }
                            }
                            pdf.loadPages(false)
                            pdf.postInvalidateOnAnimation()
                        }
                        24 -> {
                            val pv: PageView = decoder.obj as PageView
                            pv.shiftBitmaps()
                            val loader: PageBitmapCache? = pv.renderer
                            // Prefetch needs a renderer, at least one page and a laid-out view. If
                            // last is below first, the range is empty and nothing is requested.
                            if (loader != null && pv.pageCount > 0 && pv.width > 0 && pv.height > 0) {
                                val px: Int = pv.tileSize
                                val first: Int = pv.firstVisiblePage
                                val last: Int = pv.lastVisiblePage
                                if (pv.estimateTileBytes(px) * (last - first + 1) <= loader.pageCache.maxSize()) {
                                    for (p in first..last) {
                                        if (loader.getCachedPage(p, px) == null) loader.requestPage(p, px, true)
                                    }
                                }
                            }
                            // Tiles are refreshed and a redraw is scheduled even when prefetch was
                            // skipped.
                            pv.refreshTiles(false)
                            pv.postInvalidateOnAnimation()
                        }
                        else -> {
                            // Any other what value is expected to hold a thumbnail strip.
                            val strip: OfficeThumbnailStripView = decoder.obj as OfficeThumbnailStripView
                            strip.refreshBitmaps()
                            strip.postInvalidateOnAnimation()
                        }
                    }
                }
            }
        }

        /**
         * Builds the worker. On this kind, run stays in the queue loop until running is cleared or
         * the thread is interrupted.
         */
        constructor(loader: PageBitmapCache) {
            this.kind = 0
            this.loader = loader
        }

        /**
         * Builds the refresh task that the worker posts after it caches a bitmap.
         */
        constructor(loader: PageBitmapCache, pi: Int, tl: Int) {
            this.kind = 1
            this.loader = loader
        }
    }
