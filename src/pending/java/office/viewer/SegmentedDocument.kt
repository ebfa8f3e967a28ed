/*
 * Presents one large byte buffer as a single paged document by cutting it at segmentOffsets into
 * segments. Each segment is parsed on demand into a ParsedDocument and kept in a small
 * access-ordered cache. Global page indexes go through segmentStartPages, which updateLayout
 * rebuilds from measured page counts and from byte-density estimates for segments not yet parsed.
 * Text offsets carry their segment above bit 40 through packSegment and segmentOf. getSegment
 * parses only off the main thread and only near currentPage, under loadLock, then reports through
 * onSegmentLoaded. This object's monitor guards the cache, the page counts and the layout arrays,
 * and close empties them.
 */
package office.viewer

import android.graphics.Bitmap
import android.os.Looper
import app.holder.PageResult
import app.office.ByteSource
import app.office.CppNotImplementedException
import app.office.DisplayList
import app.office.OfficeComment
import app.office.OfficeHyperlink
import app.office.OfficeSize
import app.office.OfficeTextPosition
import app.office.OfficeTextSelection
import app.office.ParsedDocument
import app.office.TextRect
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max

/**
 * Segment i covers bytes from segmentOffsets[i] up to segmentOffsets[i + 1], so n + 1 offsets
 * define n segments.
 */
internal class SegmentedDocument(
    val data: ByteArray,
    val source: ByteSource,
    val documentName: String,
    val charset: String,
    val segmentOffsets: IntArray,
    val onSegmentLoaded: CallbackDispatcher,
) : OfficeDocument {

    /** The segment the reader is in; only segments within one of it are loaded. */
    @Volatile
    var currentPage = 0

    /**
     * Set first in close; getSegment checks it before loading and again after parsing, so a closed
     * document neither returns nor caches a segment.
     */
    @Volatile
    var closed = false

    /** True once every segment's page count is known, so the total page count is exact. */
    @Volatile
    var fullyLoaded = false

    /**
     * One less than the number of offsets because consecutive offsets bound each segment; offsets
     * [0, 5000, 12000] give 2 segments.
     */
    val segmentCount = segmentOffsets.size - 1

    /**
     * Measured page count per segment, -1 until the segment has been parsed; only getSegment
     * writes it, under this object's lock.
     */
    val segmentPageCounts = IntArray(segmentCount) { -1 }

    /** Page counts currently shown, with estimates for segments not yet loaded; [segmentPageCounts]
     *  holds the counts actually measured (-1 while unknown). */
    var segmentSizes = IntArray(segmentCount)

    /** First display page of each segment, with a final sentinel holding the total page count. */
    var segmentStartPages = IntArray(segmentCount + 1)

    /** Scale reported for pages whose segment is not loaded. */
    var defaultScale = OfficeSize(1f, 1f)

    /** Loaded segments in access order; at most [CACHED_SEGMENTS] are kept. */
    val segmentCache = LinkedHashMap<Int, ParsedDocument>(8, 0.75f, true)

    /** Held while a segment is being loaded — see [getSegment]. */
    val loadLock = Any()

    /** Single-thread executor; shut down in [close]. */
    val loaderExecutor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "SegmentedDocument").apply { isDaemon = true }
    }

    /** Puts the segment index into the bits above 40 of a segment-local text offset.
     *  Negative offsets are returned unchanged.
     */
    fun packSegment(segment: Int, offset: Long): Long {
        // Masking a negative offset would drop its sign, so negative values pass through and stay
        // negative.
        if (offset < 0) return offset
        // Example: segment 2 with offset 1234 gives 2199023255552 or 1234 = 2199023256786; only
        // the low 40 bits of the offset are kept.
        return (segment.toLong() shl 40) or (offset and 0xFFFFFFFFFFL)
    }

    /**
     * Shifts out the 40 offset bits and clamps the result, so upper bits beyond the segment range,
     * including those of a negative value, map to the last segment.
     */
    fun segmentOf(packed: Long): Int =
        (packed ushr 40).toInt().coerceIn(0, segmentCount - 1)

    override fun getSelf(): OfficeDocument? = this
    override fun getRotation(): Int = 0

    /** The total page count, including the estimated pages of segments not yet loaded. */
    override fun getPageCount(): Int {
        // Reads the total page count, stored as the sentinel, under the same lock that
        // updateLayout holds while it replaces segmentStartPages.
        synchronized(this) {
            return segmentStartPages[segmentCount]
        }
    }

    override fun getPageCount(from: Int, count: Int): Int = from

    /**
     * Recomputes the display layout from what is known so far.
     *
     * Segments that are not loaded yet are shown at a size estimated from the bytes per page of
     * the segments that have been loaded. [fullyLoaded] tells whether the result is exact.
     *
     * @return whether any segment's shown size changed
     */
    @Synchronized
    fun updateLayout(): Boolean {
        // What the loaded segments say their density is.
        var knownSpan = 0L
        // Only segments with a positive measured count feed the density; a segment that parsed to
        // zero pages is known but adds nothing.
        var knownPages = 0L
        for (segment in 0 until segmentCount) {
            val pages = segmentPageCounts[segment]
            if (pages > 0) {
                knownSpan += (segmentOffsets[segment + 1] - segmentOffsets[segment]).toLong()
                knownPages += pages.toLong()
            }
        }
        // Bytes per page; 3000 while nothing has been measured.
        val typical = if (knownPages > 0L && knownSpan > 0L) {
            // Example: loaded segments of 30000 and 10000 bytes with 12 and 8 pages give 40000 /
            // 20 = 2000 bytes per page.
            knownSpan.toDouble() / knownPages
        } else {
            3000.0
        }

        val shown = IntArray(segmentCount) { segment ->
            val pages = segmentPageCounts[segment]
            // A measured count, even 0, is shown as it is; only -1 leads to an estimate.
            if (pages != -1) {
                pages
            } else {
                val bytes = (segmentOffsets[segment + 1] - segmentOffsets[segment]).toDouble()
                // Estimates round up and never drop below one page; 4500 bytes at 2000 bytes per
                // page shows ceil(2.25) = 3 pages.
                max(1, ceil(bytes / typical).toInt())
            }
        }

        // Compared before the assignment, so the return value reports whether any shown size
        // moved.
        val changed = !shown.contentEquals(segmentSizes)
        segmentSizes = shown

        // Volatile and read without the lock by isPageCountExact.
        fullyLoaded = segmentPageCounts.none { it == -1 }

        val starts = IntArray(segmentCount + 1)
        for (segment in 0 until segmentCount) {
            // Prefix sums of the shown sizes: sizes [3, 5, 2] give starts [0, 3, 8, 10], and the
            // last entry is the total.
            starts[segment + 1] = starts[segment] + shown[segment]
        }
        segmentStartPages = starts

        return changed
    }

    /** Maps a document-global page index to a (segment, segment-local page) pair. */
    @Synchronized
    fun findSegmentAndPage(page: Int): Pair<Int, Int> {
        val total = segmentStartPages[segmentCount]
        // Pages out of range are clamped to the first or last page; with no pages at all, every
        // page maps to 0.
        val clamped = page.coerceIn(0, max(0, total - 1))
        // Binary-search for the last segment whose starting page is <= clamped.
        var lo = 0
        var hi = segmentCount - 1
        while (lo < hi) {
            // Rounding mid up makes lo = mid always advance, so the loop ends. With starts [0, 3,
            // 8, 10], page 5 ends at segment 1, local page 2. When segments share a start because
            // one is shown with zero pages, the last of them is chosen.
            val mid = (lo + hi + 1) / 2
            if (segmentStartPages[mid] <= clamped) lo = mid else hi = mid - 1
        }
        return Pair(lo, clamped - segmentStartPages[lo])
    }

    override fun getPageScale(page: Int): OfficeSize {
        val (segment, localPage) = findSegmentAndPage(page)
        // Reads the cache directly and never loads, so this is cheap on any thread.
        val doc = synchronized(this) { segmentCache[segment] }
        // Falls back to defaultScale when the segment is not cached or localPage lies past its
        // measured count, which happens while the shown size is still an estimate.
        if (doc == null || localPage >= segmentPageCounts[segment]) return defaultScale
        return doc.pageSize2(localPage)
    }

    override fun getSelectionRects(selection: OfficeTextSelection): List<TextRect> {
        val startSegment = segmentOf(selection.start.offset)
        val endSegment = segmentOf(selection.end.offset)
        // A selection is drawn only when both ends lie in one segment; one that crosses a boundary
        // yields no rectangles.
        if (startSegment != endSegment) return emptyList()
        // Never loads; a segment that is not cached also gives an empty list.
        val doc = getSegment(startSegment, false) ?: return emptyList()
        // Offsets are cut to their low 40 bits for the segment, and the local pages of the
        // returned rectangles are mapped back to global pages.
        return doc.selectionRects(
            OfficeTextSelection(
                OfficeTextPosition(selection.start.pageIndex, selection.start.offset and 0xFFFFFFFFFFL),
                OfficeTextPosition(selection.end.pageIndex, selection.end.offset and 0xFFFFFFFFFFL),
            ),
        ).map { rect ->
            TextRect(rect.left, rect.top, rect.right, rect.bottom, toDocumentPage(startSegment, rect.pageIndex))
        }
    }

    /** Maps a segment-local page to a document-global page index. */
    @Synchronized
    fun toDocumentPage(segment: Int, localPage: Int): Int {
        // The segment is clamped as in segmentOf, so an index out of range maps to the first or
        // last segment's start.
        return segmentStartPages[segment.coerceIn(0, segmentCount - 1)] + localPage
    }

    override fun getWordRange(offset: Long): SelectionRange? {
        val segment = segmentOf(offset)
        val doc = getSegment(segment, false) ?: return null
        // The word is found with a segment-local offset, and both ends are packed with the same
        // segment, so the range can go straight to getTextInSelection.
        val range = doc.wordAt2(offset and 0xFFFFFFFFFFL) ?: return null
        return SelectionRange(packSegment(segment, range.start), packSegment(segment, range.end))
    }

    /**
     * Returns a fixed PageResult without a document, whatever the page, mode, text or values.
     */
    override fun getPageLinks(
        page: Int,
        rotation: Int,
        mode: Int,
        text: String?,
        values: IntArray?,
        extra: String?,
    ): PageResult = PageResult(null, rotation, 4, rotation, 5)

    override fun getPage(page: Int): DisplayList {
        val (segment, localPage) = findSegmentAndPage(page)
        // This lookup asks to load, yet getSegment still returns null on the main thread, more
        // than one segment away from currentPage, or after close, and each of these becomes an
        // IllegalStateException when the segment is not cached.
        val doc = getSegment(segment, true)
            ?: throw IllegalStateException("segment $segment is not loaded")
        // A local page that fits the estimated size but lies past the measured count throws
        // instead of drawing a blank page.
        if (localPage >= doc.pageCount()) throw IndexOutOfBoundsException("page $localPage of segment $segment")
        return doc.displayList(localPage)
    }

    override fun getOutline(): EditResultTask = throw CppNotImplementedException(
        "lineTable()",
        "a segmented document has no single line table",
    )

    override fun getPageImage(page: Int): Bitmap? {
        // Here page is not a display page: the bits from 20 upward select the segment and the low
        // 20 bits go to it, so 0x300005 means segment 3, item 5. This matches the lineBase of
        // segment shl 20 that getSegment gives each parsed segment.
        val segment = page ushr 20
        val doc = getSegment(segment, false) ?: return null
        return doc.pictureBitmap2(page and 0x000FFFFF)
    }

    override fun getPageLink(page: Int): DisplayList? {
        // Uses the same segment shl 20 encoding as getPageImage.
        val segment = page ushr 20
        val doc = getSegment(segment, false) ?: return null
        return doc.chartList2(page and 0x000FFFFF)
    }

    override fun getPageAnnotation(page: Int): DisplayList? {
        // Uses the same segment shl 20 encoding as getPageImage.
        val segment = page ushr 20
        val doc = getSegment(segment, false) ?: return null
        return doc.pictureCommandList2(page and 0x000FFFFF)
    }

    override fun getPageAnnotations(page: Int, from: Int): Pair<Int, Int>? = null

    override fun getPageTitle(page: Int): String {
        val (segment, localPage) = findSegmentAndPage(page)
        // Asks to load only off the main thread, so a main-thread call for a segment that is not
        // cached returns an empty title.
        val doc = getSegment(segment, Looper.myLooper() != Looper.getMainLooper())
            ?: return ""
        return if (localPage < doc.pageCount()) doc.pageText2(localPage) else ""
    }

    override fun getPageLabel(page: Int): String? = null

    override fun getLinkAt(page: Int, x: Float, y: Float): OfficeComment? {
        val (segment, localPage) = findSegmentAndPage(page)
        val doc = getSegment(segment, false) ?: return null
        // Local pages past the measured count, which exist only in the estimate, give null without
        // reaching the segment.
        return if (localPage < doc.pageCount()) doc.commentAt2(localPage, x, y) else null
    }

    override fun findText(name: String): Int? {
        // Only cached segments are searched, in cache access order, and each getSegment call
        // refreshes that segment's recency. The first segment whose bookmarkPage2 answers wins.
        for (segment in loadedSegments()) {
            val doc = getSegment(segment, false) ?: continue
            val hitPage = doc.bookmarkPage2(name)
            if (hitPage != null) return toDocumentPage(segment, hitPage)
        }
        return null
    }

    override fun getCharAt(page: Int, x: Float, y: Float): OfficeHyperlink? {
        val (segment, localPage) = findSegmentAndPage(page)
        val doc = getSegment(segment, false) ?: return null
        return if (localPage < doc.pageCount()) doc.hyperlinkAt2(localPage, x, y) else null
    }

    /**
     * Text in a selection crossing segment boundaries.
     *
     * Only the loaded segments contribute: an unloaded one yields empty text rather than being
     * loaded for text extraction.
     */
    override fun getTextInSelection(selection: SelectionRange): String {
        val startPacked = selection.start
        val endPacked = selection.end
        val firstSegment = segmentOf(startPacked)
        val lastSegment = segmentOf(endPacked)
        val out = StringBuilder()
        // If the start's segment comes after the end's, the loop runs zero times and the result is
        // empty.
        for (segment in firstSegment..lastSegment) {
            val doc = getSegment(segment, false) ?: continue
            // The first segment starts at the unpacked start offset; every later segment starts at
            // 0.
            val start = if (segment == firstSegment) startPacked and 0xFFFFFFFFFFL else 0L
            // The last segment stops at the unpacked end offset; earlier ones are asked up to
            // Int.MAX_VALUE.
            val end = if (segment == lastSegment) endPacked and 0xFFFFFFFFFFL else Int.MAX_VALUE.toLong()
            out.append(doc.selectedText(SelectionRange(start, end)))
        }
        return out.toString()
    }

    override fun getPageAt(page: Int, x: Float, y: Float): Int = -1

    override fun getPositionAt(page: Int, x: Float, y: Float): OfficeTextPosition {
        val (segment, localPage) = findSegmentAndPage(page)
        // A miss keeps the global page and uses offset -1, both when the segment is not cached and
        // when the local page lies past its count.
        val doc = getSegment(segment, false) ?: return OfficeTextPosition(page, -1L)
        if (localPage >= doc.pageCount()) return OfficeTextPosition(page, -1L)
        val offset = doc.hitTest2(localPage, x, y)
        // The hit offset is packed with the segment, while pageIndex stays the global page that
        // was passed in.
        return OfficeTextPosition(page, packSegment(segment, offset.offset))
    }

    override fun getSelectionQuads(start: Long, end: Long): FloatArray? {
        val segment = segmentOf(start)
        // Both ends must fall in one segment, otherwise there are no quads.
        if (segmentOf(end) != segment) return null
        val doc = getSegment(segment, false) ?: return null
        return doc.selectionEdges(start and 0xFFFFFFFFFFL, end and 0xFFFFFFFFFFL)
    }

    override fun getPageLineBounds(page: Int): IntArray? = null

    /** Searches only the segments that are currently loaded, in segment order. */
    override fun searchAll(query: String, wholeWord: Boolean): ArrayList<OfficeTextSelection> {
        val selections = ArrayList<OfficeTextSelection>()
        // Sorting puts results in document order whatever the cache access order is. Each match
        // has its pages mapped to global pages and its offsets packed with its segment.
        for (segment in loadedSegments().sorted()) {
            val doc = getSegment(segment, false) ?: continue
            selections += doc.findAll(query, wholeWord).map { selection ->
                OfficeTextSelection(
                    OfficeTextPosition(
                        pageIndex = toDocumentPage(segment, selection.start.pageIndex),
                        offset = packSegment(segment, selection.start.offset),
                    ),
                    OfficeTextPosition(
                        pageIndex = toDocumentPage(segment, selection.end.pageIndex),
                        offset = packSegment(segment, selection.end.offset),
                    ),
                )
            }
        }
        return selections
    }

    override fun getOutline2(): OfficeDocument? = null
    override fun getDocumentBytes(): ByteArray? = null
    override fun hasOutline(): Boolean = false
    override fun isTextSelectable(): Boolean = false
    override fun hasTextLayer(): Boolean = true
    override fun isReflowable(): Boolean = false
    /**
     * Reads the volatile flag that updateLayout sets once no segment count is -1.
     */
    override fun isPageCountExact(): Boolean = fullyLoaded

    override fun reflow(width: Int, height: Int): OfficeDocument = throw CppNotImplementedException(
        "reflow",
        "reflow is not available for a document this large",
    )

    /** A snapshot of the indexes of the loaded segments. */
    @Synchronized
    fun loadedSegments(): List<Int> = segmentCache.keys.toList()

    override fun close() {
        // Set before the executor stops, so getSegment calls already running see it, and a parse
        // that finishes later closes its own new segment.
        closed = true
        loaderExecutor.shutdownNow()
        // The cache is emptied under the lock, and the segments are closed after leaving it.
        val segments = synchronized(this) {
            val loadedSegments = segmentCache.values.toList()
            segmentCache.clear()
            loadedSegments
        }
        for (segment in segments) segment.close()
    }

    /**
     * Returns the segment,
     * loading it first when [loadIfMissing] is set,
     * the calling thread is not the main thread
     * and the segment is within one of [currentPage]
     */
    fun getSegment(segment: Int, loadIfMissing: Boolean): ParsedDocument? {
        // An index out of range, or a closed document, gives null before any lookup.
        if (segment !in 0 until segmentCount || closed) return null
        // A cache hit is returned on any thread, even the main one, and counts as an access for
        // eviction order.
        synchronized(this) { segmentCache[segment] }?.let { return it }
        if (!loadIfMissing || Looper.myLooper() == Looper.getMainLooper()) return null
        // Only segments next to the current one are loaded.
        if (abs(segment - currentPage) > 1) return null
        // loadLock lets only one segment be parsed at a time, while this object's monitor is taken
        // only briefly, so readers are not blocked during a parse.
        synchronized(loadLock) {
            // Another thread may have loaded it while this one waited for the lock.
            synchronized(this) { segmentCache[segment] }?.let { return it }
            // The current position may have moved on while waiting.
            if (abs(segment - currentPage) > 1) return null
            // Parses just this segment's byte range of the shared buffer; lineBase is segment shl
            // 20, the encoding that the page-image, page-link and annotation lookups split with
            // ushr 20.
            val doc = ParsedDocument(
                data,
                source,
                documentName,
                charset,
                null,
                limit = 20000,
                offset = segmentOffsets[segment],
                endOffset = segmentOffsets[segment + 1],
                lineBase = segment shl 20,
            )
            val pages = doc.pageCount()
            // Segments evicted from the cache are closed after the lock is released.
            val evicted = ArrayList<ParsedDocument>()
            val learnedNew = synchronized(this) {
                // A document closed while parsing must not keep the new segment.
                if (closed) {
                    doc.close()
                    return null
                }
                segmentCache[segment] = doc
                // True when the stored count differs from the new one; reloading an evicted
                // segment with an unchanged count gives false.
                val wasUnknown = segmentPageCounts[segment] != pages
                segmentPageCounts[segment] = pages
                // Evict the least recently used segments beyond the limit, never the one just loaded.
                val iterator = segmentCache.entries.iterator()
                // With the limit of 3, a fourth segment evicts the least recently accessed ones;
                // the key just inserted is skipped even if iteration reaches it.
                while (segmentCache.size > CACHED_SEGMENTS && iterator.hasNext()) {
                    val entry = iterator.next()
                    if (entry.key != segment) {
                        evicted += entry.value
                        iterator.remove()
                    }
                }
                wasUnknown
            }
            // Evicted segments are closed outside this object's monitor, though loadLock is still
            // held.
            for (doc in evicted) doc.close()

            // True when the measured count differs from the size currently shown.
            val invalidated = learnedNew && synchronized(this) { segmentSizes[segment] } != pages
            // Runs on the loading thread while loadLock is still held.
            onSegmentLoaded.invoke(invalidated)
            return doc
        }
    }

    companion object {
        /**
         * With loads limited to currentPage ± 1, three segments cover the current one and both
         * neighbours.
         */
        const val CACHED_SEGMENTS = 3
    }
}
