/*
 * Answers page, text, selection, search, picture, comment and link queries for one document's
 * bytes, using a native layout built on first use. Every public query goes through ensureLayout.
 * That method checks the document is open, then builds or reuses a PageDataProvider over either
 * the supplied NativeLayout or a fresh LayoutBridge run, and keeps it until close. Text queries
 * walk the layout buffer from pages to line entries to runs, holding a reader count through
 * reading. Picture, page-data and native-handle queries lock on the provider instead. Picture
 * results are cached per index, and bitmaps are also cached by content when a shared cache is
 * given.
 */
package app.office

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import app.core.AppUtils
import app.layout.NativeLayout
import errors.InternalErrorException
import office.viewer.SelectionRange
import pdfreader.pdfviewer.officetool.officetools.nativebridge.LayoutBridge
import pdfreader.pdfviewer.officetool.officetools.nativebridge.ReaderBridge
import java.io.Closeable
import java.nio.ByteBuffer
import java.util.zip.CRC32

/**
 * A layouted document: the blob plus the C++ layout chain run over it.
 *
 * The native layout is built lazily on the first query, so each query can
 * name the feature that asked for it in a [CppNotImplementedException].
 */
@Suppress("PropertyName", "FunctionName")
class OfficeDocument(
    private val data: ByteArray,
    private val format: ByteSource,
    private val displayName: String,
    private val language: String,
    private val theme: String,
    private val columns: Int = 0,
    private val columnGap: Int = 0,
    private val margin: Int = 0,
    private val dpi: Int = 0,
    private val padding: Int = 0,
    /** Flags handed to the page data provider for the per-page drawing. */
    private val flags: Int = 0,
    /** Lay the document out for editing. */
    private val editable: Boolean = false,
    /** A pre-built native layout to page by instead of running the chain again. */
    private val cachedLayout: NativeLayout? = null,
    /** A shared decode cache for picture bitmaps, keyed by the picture bytes. */
    private val bitmapCache: LruCache<Long, Bitmap>? = null,
) : Closeable {

    /**
     * Set once by ensureLayout and cleared by close; null means no query has built the layout yet.
     */
    private var layout: PageDataProvider? = null
    /**
     * Once true, checkOpen makes every later query throw, and close returns at once.
     */
    private var closed = false

    /** The lossy flag the layout chain reported for this document. */
    var lossy: Boolean = false
        private set

    /** The partial flag the layout chain reported for this document. */
    var partial: Boolean = false
        private set

    /** The per-picture command lists already decoded for this document. */
    private val commandListCache = HashMap<Int, DisplayList?>()
    /**
     * Same scheme as commandListCache but for chart pictures. A stored null records that the
     * picture carries no list, so it is not read again.
     */
    private val chartListCache = HashMap<Int, DisplayList?>()
    /** Decoded picture bitmaps by picture index. */
    private val imageCache = BitmapLruCache(32 * 1024 * 1024, 0)

    /**
     * Runs [block] while holding a reader count on [layout]. When [block] fails
     * and it was the last reader of a layout waiting to close, the layout is destroyed.
     */
    private inline fun <R> reading(layout: PageDataProvider, block: () -> R): R {
        // The closed check and the increment share one lock, so no reader can start once the
        // layout is marked closed.
        synchronized(layout.lock) {
            if (layout.closed) throw IllegalStateException("the layout is closed")
            layout.readers++
        }
        val result = try {
            block()
        } catch (e: Throwable) {
            // On failure the count is dropped, and a layout waiting to close is destroyed by its
            // last reader, outside the lock, before the error is rethrown.
            val shouldDestroy: Boolean
            synchronized(layout.lock) {
                shouldDestroy = --layout.readers == 0 && layout.closePending
                if (shouldDestroy) layout.closePending = false
            }
            if (shouldDestroy) layout.destroy()
            throw e
        }
        // On success the reader count is released the same way.
        val destroyNow: Boolean
        synchronized(layout.lock) {
            destroyNow = --layout.readers == 0 && layout.closePending
            if (destroyNow) layout.closePending = false
        }
        if (destroyNow) layout.destroy()
        return result
    }

    /** The text of a page, one line per row, or "" when the page is out of range. */
    fun pageText(pageIndex: Int): String {
        val layout = ensureLayout("pageText($pageIndex)")
        return reading(layout) {
            val b = layout.nativeLayout.layoutBuffer
            // An out-of-range page gives an empty string instead of an exception, unlike pageSize
            // and hitTest.
            if (pageIndex < 0 || pageIndex >= b.entryCount) return@reading ""
            val sb = StringBuilder()
            val first = b.runStart(pageIndex)
            // Clamping to entryOffset and tableSize keeps a bad run length or stroke count from
            // reading past the line or run tables.
            val end = minOf(b.entryOffset, first + b.runLength(pageIndex))
            var e = first
            while (e < end) {
                // A newline goes before every line except the first, so the text has no trailing
                // newline.
                if (e > first) sb.append('\n')
                val fEnd = minOf(b.tableSize, b.strokeIndex(e) + b.borderIndex(e))
                var f = b.strokeIndex(e)
                // Runs that PageDataProvider.isRenderable rejects add nothing, so a line made only
                // of such runs still yields an empty row.
                while (f < fEnd) { if (PageDataProvider.isRenderable(b, f)) sb.append(b.text(f)); f++ }
                e++
            }
            sb.toString()
        }
    }

    /** The glyph rectangles of a selection: one band per line it crosses. */
    fun selectionRects(selection: OfficeTextSelection): List<LineRect> {
        val layout = ensureLayout("boundsOf(selection)")
        val p1 = selection.start.offset
        val p2 = selection.end.offset
        return reading(layout) {
            // The ends are ordered first, so a backwards selection gives the same bands as a
            // forwards one; an empty or negative range gives no bands.
            val lo = minOf(p1, p2)
            val hi = maxOf(p1, p2)
            if (lo < 0L || hi <= lo) return@reading emptyList()
            val b = layout.nativeLayout.layoutBuffer
            val result = ArrayList<LineRect>()

            // Pick a GLYPH only if its character lies in [lo, hi)
            // Pick a LINE only if it contains a character in range.
            for (rid in 0 until b.entryCount) {
                // The first int of the page's 32-byte page-table record is passed to getCharX for
                // every run on that page.
                val rf = b.buffer.getInt(rid * 32 + b.pageTableOffset)
                var e = b.runStart(rid)
                val endExcl = minOf(b.entryOffset, e + b.runLength(rid))
                while (e < endExcl) {
                    val top = b.entryType(e)
                    val bottom = top + b.entrySpan(e)
                    var f = b.strokeIndex(e)
                    val last = f + b.borderIndex(e)
                    var lineL = 0f
                    var lineR = 0f
                    var any = false
                    while (f < last && f < b.tableSize) {
                        // Runs flagged by isBold are skipped here and in selectionEdges, so they
                        // never add to a band.
                        if (b.isBold(f)) { f++; continue }
                        val fStart = b.runBegin(f)
                        val fEnd = b.runEnd(f).toLong()
                        // The selection is clipped to the run. For a run over [100, 120) and a
                        // selection [110, 200), only [110, 120) is measured.
                        val sStart = maxOf(lo, fStart)
                        val sEnd = minOf(hi, fEnd)
                        if (sEnd > sStart) {
                            // The start edge is measured with false and the end edge with true.
                            // The min and max that follow handle runs whose x decreases along the
                            // text.
                            val x0 = layout.getCharX(f, rf, fStart, fEnd, sStart, false)
                            val x1 = layout.getCharX(f, rf, fStart, fEnd, sEnd, true)
                            val gl = minOf(x0, x1)
                            val gr = maxOf(x0, x1)
                            if (gr > gl) {
                                // Merge into the current band when the spans touch or overlap.
                                if (any && gl <= lineR + 1f && gr >= lineL - 1f) {
                                    lineL = minOf(lineL, gl); lineR = maxOf(lineR, gr)
                                } else {
                                    if (any) result += LineRect(lineL, top, lineR, bottom, rid)
                                    lineL = gl; lineR = gr; any = true
                                }
                            }
                        }
                        f++
                    }
                    // Flushes the last open band of the line, so every line with a selected glyph
                    // yields at least one rect.
                    if (any) result += LineRect(lineL, top, lineR, bottom, rid)
                    e++
                }
            }
            result
        }
    }

    fun displayList(pageIndex: Int): DisplayList? {
        val layout = ensureLayout("displayListForPage($pageIndex)")
        // Locking on the provider makes the cache check and the build one step, so two threads
        // asking for the same page build it once. A cached null is treated as a miss and rebuilt.
        return synchronized(layout) {
            layout.pageCache[pageIndex] ?: layout.buildPageData(pageIndex).also {
                layout.pageCache.put(pageIndex, it)
            }
        }
    }

    fun pageSize(pageIndex: Int): OfficeSize {
        val b = ensureLayout("pageSize($pageIndex)").nativeLayout.layoutBuffer
        val pages = b.entryCount
        // Unlike pageText, a bad index throws here.
        if (pageIndex < 0 || pageIndex >= pages) throw IndexOutOfBoundsException("page $pageIndex of $pages")
        // Both ints come from the page's 32-byte page-table record, at byte offsets 8 and 12.
        // bookmarkPage treats the value at 12 as the page's height.
        return OfficeSize(
            b.buffer.getInt(pageIndex * 32 + b.pageTableOffset + 8),
            b.buffer.getInt(pageIndex * 32 + b.pageTableOffset + 12),
        )
    }

    /** The page whose vertical span holds the bookmark [name], or null. */
    fun bookmarkPage(name: String): Int? {
        val layout = ensureLayout("bookmarkPage($name)")
        synchronized(layout) {
            val handle = layout.nativeLayout.handle
            // A zero handle means no native layout is loaded; it is treated like a missing
            // bookmark.
            val offset = if (handle == 0L) -1L else LayoutBridge.bookmarkOffset(handle, name)
            // Offsets beyond Int range cannot be passed to getRect and are treated as not found.
            if (offset < 0L || offset > Int.MAX_VALUE) return null
            val bounds = layout.nativeLayout.getRect(offset.toInt()) ?: return null
            val b = layout.nativeLayout.layoutBuffer
            for (i in 0 until b.entryCount) {
                val pageTop = b.pageTop(i)
                // The first page whose span [top, top + height) holds the bookmark's top wins. A
                // bookmark whose top falls between pages gives null.
                if (bounds.top >= pageTop &&
                    bounds.top < pageTop + b.buffer.getInt(i * 32 + b.pageTableOffset + 12)
                ) return i
            }
            return null
        }
    }

    fun pictureBitmap(pictureIndex: Int): Bitmap? {
        // The per-document cache is checked before ensureLayout, so a cached bitmap is still
        // returned without rebuilding the layout.
        synchronized(imageCache) { imageCache.get(pictureIndex) }?.let { return it }
        val layout = ensureLayout("pictureBitmap($pictureIndex)")
        // Pictures with flag 9 are served by chartList, not as bitmaps.
        if (layout.getPageFlags(pictureIndex) == 9) return null
        val data = layout.readPageBytes(pictureIndex) ?: return null
        val bitmapCache = bitmapCache
        if (bitmapCache != null) {
            val crc = CRC32().also { it.update(data) }.value
            // The byte length goes in the high 32 bits and the CRC in the low 32 bits. For 100
            // bytes with CRC 0x1234 the key is 0x0000006400001234, so equal bytes share one decode
            // across documents.
            val key = (data.size.toLong() shl 32) xor crc
            val cached = synchronized(bitmapCache) { bitmapCache.get(key) }
            if (cached != null) {
                // A shared-cache hit is copied into this document's cache, so the next call skips
                // the CRC.
                synchronized(imageCache) { imageCache.put(pictureIndex, cached) }
                return cached
            }
            // decodePicture also stores the result in imageCache, so both caches end up holding
            // it.
            val decoded = decodePicture(pictureIndex, data, layout) ?: return null
            synchronized(bitmapCache) { bitmapCache.put(key, decoded) }
            return decoded
        }
        return decodePicture(pictureIndex, data, layout)
    }

    fun decodePicture(pictureIndex: Int, data: ByteArray, layout: PageDataProvider): Bitmap? {
        // Pictures with flag 5 are rasterized natively at a size read from the 32-byte record at
        // colorOffset. Other pictures go through BitmapFactory.
        if (layout.getPageFlags(pictureIndex) == 5) {
            val (srcW, srcH) = synchronized(layout) {
                val b = layout.nativeLayout.layoutBuffer
                // Indexes outside [0, styleOffset) give a 0 by 0 size, which returns null below.
                if (pictureIndex >= 0 && pictureIndex < b.styleOffset)
                    b.buffer.getInt(b.colorOffset + pictureIndex * 32 + 8) to
                        b.buffer.getInt(pictureIndex * 32 + b.colorOffset + 12)
                else 0 to 0
            }
            if (srcW <= 0 || srcH <= 0) return null
            // The longer side is capped at 2048 and the scale at 2x. 4000 by 3000 gives scale
            // 0.512 and 2048 by 1536, while 500 by 300 gives scale 2 and 1000 by 600.
            val scale = minOf(2.0f, 2048f / maxOf(srcW, srcH))
            val outW = maxOf(1, (srcW * scale).toInt())
            val outH = maxOf(1, (srcH * scale).toInt())
            val font = PageDataProvider.readSystemFont()
            // A null font or a failed rasterization returns null; it does not fall through to
            // BitmapFactory.
            return LayoutBridge.rasterizeMetafile(outW, outH, data, font)
                ?.let { Bitmap.createBitmap(it, outW, outH, Bitmap.Config.ARGB_8888) }
                ?.also { bmp -> synchronized(imageCache) { imageCache.put(pictureIndex, bmp) } }
        }
        // The bounds-only pass reads the image size without allocating pixels; data it cannot
        // parse gives a size of 0 and null.
        val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(data, 0, data.size, opts)
        if (opts.outWidth <= 0 || opts.outHeight <= 0) return null

        var sample = 1
        // Halves until the longer side is at most 2048. For a 5000-wide image, 5000 then 2500
        // exceed it, so sample ends at 4 and decodes to 1250.
        while (maxOf(opts.outWidth, opts.outHeight) / sample > 2048) sample *= 2
        val decode = data
        val out = BitmapFactory.Options().apply { inSampleSize = sample }
        return BitmapFactory.decodeByteArray(decode, 0, decode.size, out)
            ?.also { bmp -> synchronized(imageCache) { imageCache.put(pictureIndex, bmp) } }
    }

    /** A picture's decoded command list, or null when it carries none. */
    fun pictureCommandList(pictureIndex: Int): DisplayList? {
        synchronized(commandListCache) {
            // containsKey separates a cached null from a missing entry.
            if (commandListCache.containsKey(pictureIndex)) return commandListCache[pictureIndex]
        }
        val layout = ensureLayout("pictureCommandList($pictureIndex)")
        // Only flag 8 pictures carry a command list. Bytes that fail to parse become null and are
        // cached like an absent list.
        val list = if (layout.getPageFlags(pictureIndex) == 8)
            layout.readPageBytes(pictureIndex)?.let {
                runCatching { DisplayList(ByteBuffer.wrap(it)) }.getOrNull()
            }
        else null
        // The read happens outside the lock, so two threads may decode the same picture. The later
        // one overwrites the entry with an equal result.
        synchronized(commandListCache) { commandListCache[pictureIndex] = list }
        return list
    }

    /** A chart picture's decoded command list, or null when it carries none. */
    fun chartList(pictureIndex: Int): DisplayList? {
        synchronized(chartListCache) {
            if (chartListCache.containsKey(pictureIndex)) return chartListCache[pictureIndex]
        }
        val layout = ensureLayout("chartList($pictureIndex)")
        val list = if (layout.getPageFlags(pictureIndex) == 9)
            layout.readPageBytes(pictureIndex)?.let {
                runCatching { DisplayList(ByteBuffer.wrap(it)) }.getOrNull()
            } else null
        synchronized(chartListCache) { chartListCache[pictureIndex] = list }
        return list
    }

    fun commentAt(pageIndex: Int, x: Float, y: Float): OfficeComment? {
        val layout = ensureLayout("commentAt($pageIndex, $x, $y)")
        // The page is range-checked before locking, and an out-of-range page gives null instead of
        // throwing.
        if (pageIndex < 0 || pageIndex >= layout.nativeLayout.layoutBuffer.entryCount) return null
        synchronized(layout) {
            val handle = layout.nativeLayout.handle
            // A native comment marker at the point takes priority. Only when none is found is the
            // text under the point hit-tested and looked up by offset.
            var index = if (handle == 0L) -1 else LayoutBridge.commentMarkerAt(pageIndex, x.toInt(), y.toInt(), handle)
            if (index < 0) {
                val o = layout.hitTest(pageIndex, x, y)
                if (o < 0L || o > Int.MAX_VALUE) return null
                val offset = o.toInt()
                val hitHandle = layout.nativeLayout.handle
                index = if (hitHandle != 0L && offset >= 0) LayoutBridge.commentAt(offset, hitHandle) else -1
            }
            val commentHandle = layout.nativeLayout.handle
            val c = if (commentHandle != 0L && index >= 0) LayoutBridge.comment(index, commentHandle) else null
            // A comment needs at least four fields; a shorter array is treated as no comment.
            if (c == null || c.size < 4) return null
            return OfficeComment(c[0], c[1], c[2], c[3])
        }
    }

    /** Every match of [query], in document order, with the page holding each. */
    fun findAll(query: String, matchCase: Boolean): ArrayList<OfficeTextSelection> {
        val layout = ensureLayout("findAll")
        val out = ArrayList<OfficeTextSelection>()
        reading(layout) {
            // An empty query returns no matches, which also avoids matching at every position.
            if (query.isEmpty()) return@reading
            val b = layout.nativeLayout.layoutBuffer
            val text = StringBuilder()
            // anchors holds one document offset for each character appended to text. This maps
            // match positions back to the document even when the line's runs are not contiguous.
            val anchors = ArrayList<Long>() // text doc-offset per char
            for (p in 0 until b.entryCount) {
                for (e in b.runStart(p) until minOf(b.entryOffset, b.runStart(p) + b.runLength(p))) {
                    // Text is rebuilt per line, so a match never spans two lines.
                    text.setLength(0); anchors.clear()
                    val fEnd = b.strokeIndex(e) + b.borderIndex(e)
                    for (f in b.strokeIndex(e) until minOf(b.tableSize, fEnd)) {
                        if (!PageDataProvider.isRenderable(b, f)) continue
                        val t = b.text(f); val beg = b.runBegin(f)
                        for (i in t.indices) anchors.add(beg + i)
                        text.append(t)
                    }
                    var i = 0
                    while (i + query.length <= text.length) {
                        if (text.regionMatches(i, query, 0, query.length, ignoreCase = !matchCase)) {
                            // The end is the offset after the match's last character, not
                            // anchors[i] plus the length, so gaps between runs inside a match stay
                            // correct.
                            val last = anchors[i + query.length - 1] + 1
                            out.add(OfficeTextSelection(
                                OfficeTextPosition(p, anchors[i]), OfficeTextPosition(p, last)))
                            // Matches do not overlap. Searching "aa" in "aaaa" finds positions 0
                            // and 2, not 1.
                            i += query.length
                        } else i++
                    }
                }
            }
        }
        return out
    }

    fun hitTest(pageIndex: Int, x: Float, y: Float): OfficeTextPosition {
        val layout = ensureLayout("hitTest($pageIndex, $x, $y)")
        val pages = layout.nativeLayout.layoutBuffer.entryCount
        // Unlike hyperlinkAt and commentAt, an out-of-range page throws here.
        if (pageIndex < 0 || pageIndex >= pages) throw IndexOutOfBoundsException("page $pageIndex of $pages")
        return OfficeTextPosition(pageIndex, layout.hitTest(pageIndex, x, y))
    }

    /** The x of a selection's first and last character, or null when either is not laid out. */
    fun selectionEdges(start: Long, end: Long): FloatArray? {
        val layout = ensureLayout("selectionEdges")
        return reading(layout) {
            val s1 = minOf(start, end)
            val s2 = maxOf(start, end)
            if (s1 < 0L || s2 <= s1) return@reading null
            val b = layout.nativeLayout.layoutBuffer
            var xl = Float.NaN
            var xr = Float.NaN
            for (rid in 0 until b.entryCount) {
                val rf = b.buffer.getInt(rid * 32 + b.pageTableOffset)
                for (e in b.runStart(rid) until minOf(b.entryOffset, b.runStart(rid) + b.runLength(rid))) {
                    for (f in b.strokeIndex(e) until minOf(b.tableSize, b.strokeIndex(e) + b.borderIndex(e))) {
                        if (b.isBold(f)) continue
                        val fs = b.runBegin(f); val fe = b.runEnd(f).toLong()
                        // The start edge is the run that holds s1, and the end edge is the run
                        // where s2 is the exclusive end, so s2 may equal the run's end.
                        if (xl.isNaN() && s1 >= fs && s1 < fe)
                            xl = layout.getCharX(f, rf, fs, fe, s1, false)
                        if (xr.isNaN() && s2 > fs && s2 <= fe)
                            xr = layout.getCharX(f, rf, fs, fe, s2, true)
                        // The method returns as soon as both edges are found. If the loops end
                        // with either edge unset, it returns null.
                        if (!xl.isNaN() && !xr.isNaN()) return@reading floatArrayOf(xl, xr)
                    }
                }
            }
            null
        }
    }

    fun selectedText(selection: SelectionRange): String {
        val layout = ensureLayout("selectedText")
        val from = selection.start
        val to = selection.end
        return reading(layout) {
            val a = minOf(from, to)
            val c = maxOf(from, to)
            if (a < 0L || c <= a) return@reading ""
            val b = layout.nativeLayout.layoutBuffer
            val sb = StringBuilder()
            for (p in 0 until b.entryCount)
                for (e in b.runStart(p) until minOf(b.entryOffset, b.runStart(p) + b.runLength(p))) {
                    val before = sb.length
                    for (f in b.strokeIndex(e) until minOf(b.tableSize, b.strokeIndex(e) + b.borderIndex(e))) {
                        // Runs flagged locked, wrapped or bold add no text, matching the filter in
                        // wordAt.
                        if (b.isLocked(f) || b.isWrapped(f) || b.isBold(f)) continue
                        val fs = b.runBegin(f); val fe = b.runEnd(f).toLong()
                        val is_ = maxOf(a, fs); val ie = minOf(c, fe)
                        if (ie > is_) {
                            // The first text of a line starts a new row when text came before it.
                            if (sb.isNotEmpty() && sb.length == before) sb.append('\n')
                            // The run's text is sliced by offsets relative to its begin. For a run
                            // at 100 and a selection [105, 110), characters 5 to 10 are copied.
                            sb.append(b.text(f), (is_ - fs).toInt(), (ie - fs).toInt())
                        }
                    }
                }
            sb.toString()
        }
    }

    /** The word around document offset [at], found within its line. */
    fun wordAt(at: Long): SelectionRange? {
        val layout = ensureLayout("wordAt($at)")
        return reading(layout) {
            if (at < 0L) return@reading null
            val b = layout.nativeLayout.layoutBuffer
            // All line entries are searched, regardless of page, until a run holding at is found.
            // Only that run's line is handed to findTokenRange.
            for (e in 0 until b.entryOffset) {
                for (f in b.strokeIndex(e) until minOf(b.tableSize, b.strokeIndex(e) + b.borderIndex(e))) {
                    // The run that holds at is found without the locked, wrapped or bold filter.
                    // The word text below is built with that filter.
                    if (at < b.runBegin(f) || at >= b.runEnd(f)) continue
                    val sb = StringBuilder()
                    val offsets = ArrayList<Long>()
                    for (g in b.strokeIndex(e) until minOf(b.tableSize, b.strokeIndex(e) + b.borderIndex(e))) {
                        if (b.isLocked(g) || b.isWrapped(g) || b.isBold(g)) continue
                        val t = b.text(g); val beg = b.runBegin(g)
                        for (i in t.indices) offsets.add(beg + i)
                        sb.append(t)
                    }
                    val text = sb.toString()
                    val range = AppUtils.findTokenRange(text, offsets.toLongArray(), at)
                    return@reading range
                }
            }
            null
        }
    }

    fun hyperlinkAt(pageIndex: Int, x: Float, y: Float): OfficeHyperlink? {
        val layout = ensureLayout("hyperlinkAt($pageIndex, $x, $y)")
        if (pageIndex < 0 || pageIndex >= layout.nativeLayout.layoutBuffer.entryCount) return null
        // The hit test runs before the lock is taken; only the native link lookup is done under
        // it.
        val o = layout.hitTest(pageIndex, x, y)
        synchronized(layout) {
            if (o < 0L || o > Int.MAX_VALUE) return null
            val handle = layout.nativeLayout.handle
            val offset = o.toInt()
            val l = if (handle != 0L && offset >= 0) LayoutBridge.linkAt(offset, handle) else null
            if (l == null || l.size < 2) return null
            // A first field that parses to 5 becomes a bookmark link. Any other value, including
            // one that is not numeric, becomes a URL.
            return OfficeHyperlink(if (l[0].toIntOrNull() == 5) HyperlinkType.BOOKMARK else HyperlinkType.URL, l[1])
        }
    }

    /**
     * Builds the layout if needed, so even a page count can throw the layout failures of
     * ensureLayout.
     */
    fun pageCount(): Int = ensureLayout("pageCount").nativeLayout.layoutBuffer.entryCount

    @Synchronized
    override fun close() {
        // Closing twice is a no-op.
        if (closed) return
        closed = true
        // A cachedLayout is closed directly only when no provider was built. Otherwise it is
        // closed through the provider that wraps it.
        if (layout == null) cachedLayout?.close()
        layout?.close()
        layout = null
    }

    fun checkOpen() {
        if (closed) throw IllegalStateException("OfficeDocument for $displayName is closed")
    }

    /** Build the layout chain over the blob, once. Fails loudly. */
    @Synchronized
    fun ensureLayout(feature: String): PageDataProvider {
        // Order matters. The closed check comes first, a built layout is returned before any
        // native work, and the format check comes before loading the native library.
        checkOpen()
        layout?.let { return it }
        // A format without a code cannot be laid out, so the failure names the query that first
        // needed the layout.
        val fmt = format.code()
            ?: throw CppNotImplementedException(
                feature,
                "officecore has readers and a shape model but no layout, pagination or draw stage (Tier 4). " +
                    "Until that lands there is no display list to hand across the JNI boundary. " +
                    "This SDK does not fall back to the legacy Java engine.",
            )
        if (!LayoutBridge.ensureLoaded()) {
            throw ImageDecodeException(ReaderBridge.loadFailure)
        }
        // The font is required before the cachedLayout shortcut, so a missing system font fails
        // even when a layout was supplied.
        val font = PageDataProvider.readSystemFont()
            ?: throw InternalErrorException("no readable .ttf under /system/fonts, and the C++ layout cannot measure without one", 0)
        // On this path lossy and partial are never set and stay false.
        cachedLayout?.let { return PageDataProvider(it, flags).also { l -> layout = l } }
        // editable wins over columns. A positive columns value selects reflow, and anything else
        // selects page layout with margin, dpi and padding.
        val result = when {
            editable -> LayoutBridge.layoutEditable(data, fmt, font, theme, margin)
            columns > 0 -> LayoutBridge.layoutReflow(data, fmt, font, columns, columnGap, theme, language)
            else -> LayoutBridge.layoutDocument(data, fmt, font, theme, language, margin, dpi, padding)
        }
        // Status 6 is checked before the layout is read, so it throws even when a layout came
        // back.
        if (result.status == 6) throw EncryptedFileException(displayName)
        // These flags are recorded before the null check, so they reflect the last attempt even
        // when it throws.
        lossy = result.lossy
        partial = result.partial
        val native = result.layout as NativeLayout?
        if (native == null) {
            // Status 5: the content is over the size limit.
            if (result.status == 5) {
                // An over-limit editable document reports the size as a decode failure, while a
                // read-only one gets DocumentException with TOO_LARGE.
                if (editable) throw ImageDecodeException("$displayName is too large to edit", 0)
                throw DocumentException(
                    "$displayName is too large to open: its content is over the reader's size limit",
                    LowMemoryReason.TOO_LARGE, null)
            }
            throw ImageDecodeException("the C++ layout chain produced no layout for $displayName (status ${result.status})", 0)
        }
        // Storing the provider inside this synchronized method means later calls reuse it, and the
        // layout chain runs at most once for each open document.
        return PageDataProvider(native, flags).also { layout = it }
    }
}
