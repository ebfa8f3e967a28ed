/*
 * Wraps a native slide document handle and exposes rendering, text, link, editing and saving
 * through SlideBridge. Every native call follows the same protocol. Under lock, it checks that the
 * handle is nonzero and not closing, increments pendingOps and copies the handle. It then runs the
 * call outside the lock, decrements pendingOps and frees the handle if close arrived meanwhile.
 * close only sets closing while calls are in flight, so the native document is never freed during
 * a running call. Successful edits increment revision, reload slide geometry and timing, and empty
 * the caches.
 */
package app.office

import android.graphics.Bitmap
import dispatchers.IntCompare
import pdfreader.pdfviewer.officetool.officetools.nativebridge.LayoutBridge
import pdfreader.pdfviewer.officetool.officetools.nativebridge.SlideBridge
import java.io.Closeable
import java.io.File
import java.nio.ByteBuffer
import kotlin.math.max
import kotlin.math.min

/**
 * handle becomes 0 once the native document is freed, and every operation treats 0 as closed.
 */
class SlideDocument(var handle: Long) : Closeable {
    var slideCount = 0
    var slideWidth = 0
    var slideHeight = 0
    var slideInfos: List<OfficeSlideAdvance> = emptyList()
    /**
     * Incremented by every successful edit, undo or redo; getSlideCommands compares it before and
     * after a fetch. Volatile, so that comparison sees increments made on other threads.
     */
    @Volatile
    var revision = 0L
    /**
     * closing is set by close, and pendingOps counts native calls in flight; both are read and
     * written only under lock.
     */
    var closing = false
    var pendingOps = 0

    val lock = Any()
    val slideCache = BitmapLruCache(16, 3)
    val commandCache = BitmapLruCache(50331648, 2)
    val dirtySlides = HashSet<Int>()

    init {
        loadSlideInfo()
    }

    fun loadSlideInfo() {
        // A null geometry falls back to zeros, which leaves slideCount 0 and no slide infos.
        val geometry = SlideBridge.nativeGeometry(this.handle) ?: (intArrayOf(0, 0, 0))
        this.slideCount = geometry[0]
        this.slideWidth = geometry[1]
        this.slideHeight = geometry[2]
        val advances = SlideBridge.nativeAdvance(this.handle)
        val count = this.slideCount
        val infos = ArrayList<OfficeSlideAdvance>(count)

        // Each slide has three ints: two timing values and an "advance on click" flag
        for (slide in 0 until count) {
            infos.add(
                if (advances != null && advances.size >= slide * 3 + 3) {
                    // Slide 2 reads advances[6], [7] and [8], so it needs advances.size of at
                    // least 9. Shorter or missing data gives OfficeSlideAdvance.NONE for that
                    // slide.
                    OfficeSlideAdvance(advances[slide * 3], advances[slide * 3 + 1], advances[slide * 3 + 2] != 0)
                } else {
                    OfficeSlideAdvance.NONE
                }
            )
        }

        this.slideInfos = infos
    }

    /**
     * Gets the slide's picture extent from native code, then rasterizes data at that aspect ratio.
     * Returns null when the document is closed, the extent is missing or not positive, or
     * rasterizing yields no pixels.
     */
    fun renderSlidePreview(slideIndex: Int, data: ByteArray?): Bitmap? {
        val nativeHandle = synchronized(lock) {
            if (handle == 0L || closing) {
                return null
            }

            ++pendingOps
            handle
        }

        val extent: IntArray? = try {
            SlideBridge.nativePictureExtent(nativeHandle, slideIndex)
        } finally {
            // Runs even if the native call throws, so pendingOps always drops back; the last call
            // to finish after close performs the deferred free.
            synchronized(lock) {
                if (--pendingOps == 0) {
                    if (closing) {
                        releaseNative()
                    }
                }
            }
        }

        return if (extent == null) {
            null
        } else {
            val width = extent[0]
            val height = extent[1]
            if (width > 0 && height > 0) {
                val widthF = width.toFloat()
                val heightF = height.toFloat()
                // The scale fits the longer side into 2048 but never enlarges past 2x. For
                // example, 4096 by 1024 scales by 0.5 to 2048 by 512, while 500 by 300 is capped
                // at 2.0 to 1000 by 600. Each side is at least 1.
                val fitScale: Float = 2048 / max(widthF, heightF)
                val scale = min(2.0f, fitScale)
                val scaledWidth = max(1, (scale * width).toInt())
                val scaledHeight = max(1, (scale * height).toInt())
                val pixels = LayoutBridge.rasterizeMetafile(
                    scaledWidth,
                    scaledHeight,
                    data,
                    PageDataProvider.pageCache.current()
                )
                if (pixels == null) null else Bitmap.createBitmap(pixels, scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
            } else {
                null
            }
        }
    }

    /**
     * Out-of-range indices and a closed document return null, and cached display lists are
     * returned without a native call.
     */
    fun getSlideCommands(slideIndex: Int): DisplayList? {
        if (slideIndex >= 0 && slideIndex < slideCount) {
            val cached = slideCache.get(slideIndex) as DisplayList?
            if (cached != null) {
               return cached
            } else {
                // Read before the native call, so an edit that finishes during the fetch can be
                // detected.
                val startRevision = revision
                val nativeHandle = synchronized(lock) {
                    if (handle != 0L && !closing) {
                        ++pendingOps
                        handle
                    } else {
                        return null
                    }
                }

                val commands: ByteArray? = try {
                    SlideBridge.nativeSlideCommands(nativeHandle, slideIndex)
                } finally {
                    synchronized(lock) {
                        if (--pendingOps == 0) {
                            if (closing) {
                                releaseNative()
                            }
                        }
                    }
                }
                return if (commands != null) {
                    val displayList = DisplayList(ByteBuffer.wrap(commands))
                    // Only cache if no edit happened while the commands were being fetched
                    synchronized(lock) {
                        if (startRevision == revision) {
                            slideCache.put(slideIndex, displayList)
                        }
                    }

                    displayList
                } else {
                    null
                }
            }
        } else {
            return null
        }
    }

    fun findTextShapes(slideIndex: Int): List<SlideTextShape> {
        val nativeHandle = synchronized(lock) {
            if (handle == 0L || closing) {
                return emptyList()
            }

            ++pendingOps
            handle
        }

        return try {
            val shapeTexts = SlideBridge.nativeEditTextShapes(nativeHandle, slideIndex)
            if (shapeTexts != null) {
                val shapes = ArrayList<SlideTextShape>()
                for (shapeText in shapeTexts) {
                    // Shape strings that parseTextShape rejects are skipped rather than failing
                    // the whole list.
                    val shape = IntCompare.parseTextShape(shapeText)
                    if (shape != null) {
                        shapes.add(shape)
                    }
                }

                shapes
            } else {
                emptyList()
            }
        } finally {
            synchronized(lock) {
                if (--pendingOps == 0) {
                    if (closing) {
                       releaseNative()
                    }
                }
            }
        }
    }

    fun getLayouts(): List<String> {
        val nativeHandle = synchronized(lock) {
            if (handle == 0L || closing) {
                return emptyList()
            }

            ++pendingOps
            handle
        }

        return try {
            val layouts = SlideBridge.nativeEditLayouts(nativeHandle)
            if (layouts != null) layouts.toList() else emptyList()
        } finally {
            synchronized(lock) {
                if (--pendingOps == 0) {
                    if (closing) {
                        releaseNative()
                    }
                }
            }
        }
    }

    fun linkAt(slideIndex: Int, x: Float, y: Float): OfficeSlideLink? {
        if (slideIndex >= 0 && slideIndex < slideCount) {
            val nativeHandle = synchronized(lock) {
                if (handle != 0L && !closing) {
                    ++pendingOps
                    handle
                } else {
                    return null
                }
            }

            val link: Array<String>? = try {
                SlideBridge.nativeLinkAt(nativeHandle, slideIndex, x, y)
            } finally {
                synchronized(lock) {
                    if (--pendingOps == 0) {
                        if (closing) {
                            releaseNative()
                        }
                    }
                }
            }

            // Native result: [type, target, slide index]
            if (link == null || link.size < 3) {
                return null
            } else {
                val linkType: LinkType2
                // Only type codes 0, 1 and 2 are accepted; any other code, or a field that is not
                // a number, means no link.
                when (link[0].toIntOrNull()) {
                    0 -> linkType = LinkType2.URL
                    1 -> linkType = LinkType2.FILE
                    2 -> linkType = LinkType2.SLIDE
                    else -> return null
                }

                val targetSlide = link[2].toIntOrNull() ?: -1
                // A slide link must point inside 0 until slideCount. URL and file links keep
                // target -1 when the third field is not a number.
                return if (linkType === LinkType2.SLIDE && (targetSlide < 0 || targetSlide >= slideCount)) null else OfficeSlideLink(linkType, link[1], targetSlide)
            }
        } else {
            return null
        }
    }

    /**
     * Returns the native status, or -1 when the document is closed; status 0 counts as success and
     * invalidates the caches.
     */
    fun beginEdit(): Int {
        val nativeHandle = synchronized(lock) {
            if (handle == 0L || closing) {
                return -1
            }

            ++pendingOps
            handle
        }

        return try {
            val status = SlideBridge.nativeEditBegin(nativeHandle)
            if (status == 0) {
                invalidateCaches()
            }

            status
        } finally {
            synchronized(lock) {
                if (--pendingOps == 0) {
                    if (closing) {
                        releaseNative()
                    }
                }
            }
        }
    }

    /**
     * Passes the text and the four integers for the slide to nativeEditApply, with the same status
     * convention as beginEdit.
     */
    fun applyEdit(text: String, slideIndex: Int, first: Int, second: Int, third: Int, fourth: Int): Int {
        val nativeHandle = synchronized(lock) {
            if (handle == 0L || closing) {
                return -1
            }

            ++pendingOps
            handle
        }

        return try {
            val status = SlideBridge.nativeEditApply(nativeHandle, slideIndex, first, second, third, fourth, text)
            if (status == 0) {
                invalidateCaches()
            }

            status
        } finally {
            synchronized(lock) {
                if (--pendingOps == 0) {
                    if (closing) {
                        releaseNative()
                    }
                }
            }
        }
    }

    /**
     * Returns true only when nativeEditHistory reports 0, and in that case the caches are
     * invalidated.
     */
    fun undoRedo(redo: Boolean): Boolean {
        val nativeHandle = synchronized(lock) {
            if (handle == 0L || closing) {
                return false
            }

            ++pendingOps
            handle
        }

        return try {
            val changed = SlideBridge.nativeEditHistory(nativeHandle, redo) == 0
            if (changed) {
                invalidateCaches()
            }

            changed
        } finally {
            synchronized(lock) {
                if (--pendingOps == 0) {
                    if (closing) {
                        releaseNative()
                    }
                }
            }
        }
    }

    /**
     * Incrementing revision first makes any getSlideCommands call already in flight skip caching
     * its stale result. Slide info is reloaded because an edit can change the slide count or
     * timing.
     */
    fun invalidateCaches() {
        ++revision
        this.loadSlideInfo()
        synchronized(lock) { slideCache.evictAll() }
        commandCache.evictAll()
        synchronized(this.dirtySlides) { dirtySlides.clear() }
    }

    /**
     * Returns the native save status, or -1 when closed; unlike the edit calls, it leaves the
     * caches alone.
     */
    fun saveAs(file: File): Int {
        val nativeHandle = synchronized(lock) {
            if (handle == 0L || closing) {
                return -1
            }

            ++pendingOps
            handle
        }

        return try {
            val status = SlideBridge.nativeEditSave(nativeHandle, file.path)
            status
        } finally {
            synchronized(lock) {
                if (--pendingOps == 0) {
                    if (closing) {
                        releaseNative()
                    }
                }
            }
        }
    }

    /**
     * Unlike getSlideCommands, slideshow command lists are built fresh on every call and never
     * cached.
     */
    fun getSlideshowCommands(slideIndex: Int, first: Int, second: Int, third: Int, fourth: Int): DisplayList? {
        if (slideIndex >= 0 && slideIndex < slideCount) {
            val nativeHandle = synchronized(lock) {
                if (handle != 0L && !closing) {
                    ++pendingOps
                    handle
                } else {
                    return null
                }
            }

            val commands: ByteArray? = try {
                SlideBridge.nativeSlideshowCommands(nativeHandle, slideIndex, first, second, third, fourth)
            } finally {
                synchronized(lock) {
                    if (--pendingOps == 0) {
                        if (closing) {
                            releaseNative()
                        }
                    }
                }
            }

            return if (commands == null) {
                null
            } else {
                DisplayList(ByteBuffer.wrap(commands))
            }
        } else {
            return null
        }
    }

    /**
     * Every caller invokes this under lock with pendingOps at 0. Zeroing handle before the free
     * makes later calls see the document as closed.
     */
    fun releaseNative() {
        val oldHandle = handle
        handle = 0L
        slideCache.evictAll()
        commandCache.evictAll()
        SlideBridge.nativeFree(oldHandle)
    }

    // Frees the native document now, or defers it until the last pending call finishes
    override fun close() {
        synchronized(lock) {
            // A second close, or a close after release, does nothing.
            if (handle == 0L) {
               return
            } else if (closing) {
               return
            } else {
                closing = true
                if (pendingOps == 0) {
                   releaseNative()
                }
            }
        }
    }

    companion object {
        @JvmField
        val symbolFonts = listOf(
            *arrayOf(
                "/system/fonts/NotoSansSymbols-Regular-Subsetted.ttf",
                "/system/fonts/NotoSansSymbols-Regular-Subsetted2.ttf"
            )
        )

        @JvmStatic
        fun byteAt(index: Int, bytes: ByteArray): Int {
            return if (index < bytes.size) bytes[index].toInt() and 255 else -1
        }
    }
}
