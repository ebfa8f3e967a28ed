/*
 * Turns one native layout's page tables into a self-contained little-endian display list per page,
 * and answers hit tests, page flag queries and raw page-blob reads against the same layout buffer.
 * buildPageData collects a page's glyphs, shapes, marks, backgrounds, rects, bordered rows and
 * links, interns their styles, and writes one 32-byte cell per item. The cells follow a fixed draw
 * order, followed by a style table and a UTF-16 text block. Rect and link records are decoded
 * lazily from the buffer and reused across pages. close defers release while activeUsers is
 * positive, recording closePending instead.
 */
package app.office

import android.graphics.Typeface
import app.common.BoundedCache
import app.layout.DisplayListReader
import app.layout.NativeLayout
import app.office.PaintKey as StyleKey
import app.office.TypedLruCache as PlanOrderHelper
import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers
import pdfreader.pdfviewer.officetool.officetools.nativebridge.LayoutBridge
import java.io.Closeable
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Owns a [NativeLayout] and encodes its pages into [DisplayList] buffers.
 */
class DefaultProductResolver(
    val layout: NativeLayout,
    val pageBase: Int,
) : Closeable {
    /**
     * Cleared in release before the layout is closed.
     */
    val planOrder = PlanOrderHelper<Int, DisplayList>(true, 8, 0.75f, 0)

    /**
     * Each of these three arrays is decoded once, on first access, from the buffer's record table
     * 0, 1 or 2 by readPageInts. Every page build then reuses them; rects are 5 ints per record
     * and links 6.
     */
    val rectData: IntArray by lazy { readPageInts(layout.buffer, 0) }
    val linkData: IntArray by lazy { readPageInts(layout.buffer, 1) }
    val imageData: IntArray by lazy { readPageInts(layout.buffer, 2) }

    val lock = Any()

    /**
     * activeUsers, closed and closePending are read and written under lock in close.
     */
    var activeUsers = 0
    var closed = false
    var closePending = false

    /**
     * X position of the character [offset] inside glyph [glyphIndex], whose characters span
     * [rangeStart]..[rangeEnd]. Right-to-left glyphs are measured from their right edge.
     */
    fun offsetToX(
        glyphIndex: Int,
        originX: Int,
        rangeStart: Long,
        rangeEnd: Long,
        offset: Long,
        trailing: Boolean,
    ): Float {
        // Glyph records are 32 bytes: int x at 0, float y at 4, float size at 16, int font id at
        // 20, and an RTL bit in byte 26.
        val layout = layout
        val data = layout.buffer
        val bytes = data.buffer
        val glyphTableOffset = data.glyphTableOffset
        val base = glyphIndex * 32
        val left = bytes.getInt(base + glyphTableOffset).toFloat()
        val right = data.getGlyphWidth(glyphIndex) + left
        val rtl = (bytes.get(base + glyphTableOffset + 26).toInt() and 1) != 0
        val startX = if (rtl) right else left
        val endX = if (rtl) left else right
        // Worked example: left 100, right 160, range 10..20, no usable char rect. Offset 12 gives
        // delta 60*2/10 = 12, so 112 for LTR and 148 for RTL. An offset at or before rangeStart
        // returns the glyph's leading edge. An offset at or past rangeEnd returns the trailing
        // edge only when trailing is set.
        if (offset > rangeStart) {
            if (offset < rangeEnd) {
                val rect = layout.getRect(offset.toInt())
                if (rect != null) {
                    val rectX = (rect.left - originX).toFloat()
                    // A measured char rect is trusted only if it lands inside the glyph's
                    // horizontal extent; otherwise the position is interpolated linearly.
                    if (rectX >= left && rectX <= right) {
                        return rectX
                    }
                }
                val span = (rangeEnd - rangeStart).toFloat()
                // Guards the division below against an empty or inverted range.
                if (span <= 0f) {
                    return left
                }
                val delta = (right - left) * (offset - rangeStart) / span
                if (rtl) {
                    return right - delta
                }
                return left + delta
            }
            if (trailing) {
                return endX
            }
        }
        return startX
    }

    fun buildPageData(pageIndex: Int): DisplayList {
        val data = layout.buffer
        val segmentTableOffset = data.segmentTableOffset
        val imageCount = data.imageCount
        val rowCount = data.rowCount
        val pageCount = data.pageCount
        val rowTableOffset = data.rowTableOffset
        val lineTableOffset = data.lineTableOffset
        val glyphTableOffset = data.glyphTableOffset
        val colorOffset = data.colorOffset
        val bytes = data.buffer
        // Throws before any table is read, so an empty layout (pageCount 0) rejects every index.
        if (pageIndex < 0 || pageIndex >= pageCount) {
            throw IndexOutOfBoundsException("page $pageIndex of $pageCount")
        }
        val recordOffset = data.recordOffset

        // Text glyphs of the page's rows, each with its row's bottom and top.
        val glyphs = ArrayList<Int>()
        val start = data.getRunStart(pageIndex)
        val glyphXs = ArrayList<Float>()
        val glyphYAdjs = ArrayList<Float>()
        val end = data.getRunLength(pageIndex) + start
        // Rows come from the page's run, clamped to rowCount. Only glyphs with a non-empty run
        // (end > begin) that are not italic are kept, and glyphs past fontCount are dropped.
        for (p in start until end) {
            if (p >= rowCount) break
            val row = data.getFontIndex(p)
            val baseGlyph = data.getFillIndex(p)
            val first = data.getStrokeIndex(p)
            val count = data.getBorderIndex(p)
            val x = (baseGlyph + row).toFloat()
            for (g in first until first + count) {
                if (g >= data.fontCount) break
                if (data.getRunEnd(g) > data.getRunBegin(g) && !data.isItalic(g)) {
                    glyphs.add(g)
                    glyphXs.add(x)
                    glyphYAdjs.add(data.getFontIndex(p).toFloat())
                }
            }
        }

        // Wrapped glyphs come first.
        val order = glyphs.indices.sortedWith(compareBy<Int> { !data.isWrapped(glyphs[it]) })
        val sortedGlyphs = order.map { glyphs[it] }
        val sortedBottoms = order.map { glyphXs[it] }
        val sortedTops = order.map { glyphYAdjs[it] }
        val wrappedCount = sortedGlyphs.count { data.isWrapped(it) }

        val styleKeys = HashMap<StyleKey, Int>()
        val styleColors = ArrayList<StyleKey>()
        // Returns the existing index for an equal key or appends a new one, so equal styles share
        // one table entry and indices are dense from 0.
        fun internStyle(key: StyleKey): Int = styleKeys.getOrPut(key) {
            styleColors.add(key)
            styleColors.size - 1
        }

        val text = StringBuilder()
        val textStarts = IntArray(sortedGlyphs.size)
        val textEnds = IntArray(sortedGlyphs.size)
        val glyphStyles = IntArray(sortedGlyphs.size)
        for (n in sortedGlyphs.indices) {
            val g = sortedGlyphs[n]
            val glyphOff = g * 32 + glyphTableOffset
            val fontId = bytes.getInt(glyphOff + 20)
            val size = bytes.getFloat(glyphOff + 16)
            // Maps layout flag bits to output style bits. For example, getFlags 0x22 has bit 1
            // clear (start at 1), bit 2 set (|8) and bit 0x20 set (|0x20), giving 0x29.
            var flags = 5
            if ((data.getFlags(g) and 1) == 0) {
                flags = 1
            }
            if ((data.getFlags(g) and 2) != 0) {
                flags = flags or 8
            }
            if ((data.getFlags(g) and 4) != 0) {
                flags = flags or 0x10
            }
            if ((data.getFlags(g) and 0x20) != 0) {
                flags = flags or 0x20
            }
            if ((data.getFlags(g) and 0x40) != 0) {
                flags = flags or 0x40
            }
            if ((bytes.get(g * 32 + glyphTableOffset + 26).toInt() and 1) != 0) {
                flags = flags or 0x100
            }
            if ((data.getFlags(g) and 0x400) != 0) {
                flags = flags or 0x200
            }
            val color = if (imageCount > 0) bytes.getInt(g * 8 + imageCount) else 0
            glyphStyles[n] = internStyle(StyleKey(color, size, flags, fontId))
            // Each glyph's text is appended to one shared builder, and its [start, end) char
            // offsets are recorded for its cell.
            textStarts[n] = text.length
            text.append(data.getText(g))
            textEnds[n] = text.length
        }

        // Page shapes: plain ones and those flagged 0x10, which are laid after the text.
        val shapes = ArrayList<Int>()
        val overlayShapes = ArrayList<Int>()
        for (n in 0 until data.styleOffset) {
            val off = n * 32
            // A shape belongs to this page when bit 8 of its short at 28 is clear, its page int at
            // 16 matches, and its length at 24 is positive.
            if ((8 and bytes.getShort(off + colorOffset + 28).toInt()) == 0 &&
                bytes.getInt(off + colorOffset + 16) == pageIndex &&
                bytes.getInt(off + colorOffset + 24) > 0
            ) {
                if ((bytes.getShort(off + colorOffset + 28).toInt() and 0x10) != 0) {
                    overlayShapes.add(n)
                } else {
                    shapes.add(n)
                }
            }
        }
        // Shape cells write style index 0. This guarantees index 0 exists when shapes are present
        // but nothing else was interned.
        if ((shapes.isNotEmpty() || overlayShapes.isNotEmpty()) && styleColors.isEmpty()) {
            styleColors.add(StyleKey(-16777216))
        }

        // Background colors behind glyphs, from the color table or the built-in palette.
        val palette = ArrayList<Int>()
        val paletteIndices = ArrayList<Int>()
        for (n in sortedGlyphs.indices) {
            val g = sortedGlyphs[n]
            var color = if (imageCount > 0) PdfViewHelpers.readIntAt(bytes, g, 8, imageCount, 4) else 0
            // When the table yields no color, byte 27 selects a built-in palette entry, but only
            // for 1..20. Index 0 or, say, 25 leaves color 0, and the glyph gets no background
            // cell.
            if (color == 0) {
                val idx = bytes.get(g * 32 + glyphTableOffset + 27).toInt() and 0xff
                color = if (idx in 1..20) DisplayListReader.PALETTE[idx] else 0
            }
            if (color != 0) {
                val key = StyleKey(color)
                // Stores the position in sortedGlyphs, not the glyph id. The list is therefore
                // ascending, which the wrapped count below relies on.
                palette.add(n)
                paletteIndices.add(internStyle(key))
            }
        }

        // Colored marks of the page's lines; the color sits in the upper 24 bits.
        val markGlyphs = ArrayList<Int>()
        val markIndices = ArrayList<Int>()
        // Walks lines on this page, then their segments, then the records each segment spans,
        // clamping each level to its table's count.
        for (li in 0 until data.lineCount) {
            val off = li * 32
            if (bytes.getInt(off + lineTableOffset + 24) == pageIndex) {
                val rs = bytes.getInt(off + lineTableOffset + 16)
                val re = bytes.getInt(off + lineTableOffset + 20) + rs
                for (r in rs until re) {
                    if (r >= data.segmentCount) break
                    val segmentOff = r * 32
                    val g0 = bytes.getInt(segmentOff + segmentTableOffset + 16)
                    val g1 = bytes.getInt(segmentOff + segmentTableOffset + 20) + g0
                    for (g in g0 until g1) {
                        if (g >= data.recordCount) break
                        val t = PdfViewHelpers.readIntAt(bytes, g, 32, recordOffset, 28)
                        if ((t and 8) != 0) {
                            // Example: t = 0x12345608 has bit 8 set and yields 0xFF123456, the
                            // upper 24 bits shifted down with the top byte forced to 0xFF.
                            val key = StyleKey((t ushr 8) or 0xff000000.toInt())
                            markGlyphs.add(g)
                            markIndices.add(internStyle(key))
                        }
                    }
                }
            }
        }
        // Marks over wrapped glyphs come first.
        val markOrder = markGlyphs.indices.sortedWith(compareBy<Int> { !hasVisibleLink(data, markGlyphs[it]) })
        val markWithLink = markGlyphs.count { hasVisibleLink(data, it) }
        val sortedMarks = markOrder.map { markGlyphs[it] }
        val sortedMarkStyles = markOrder.map { markIndices[it] }
        // Wrapped glyphs occupy sortedGlyphs indices below wrappedCount, so this counts the
        // background entries belonging to wrapped glyphs.
        val paletteWrappedCount = palette.count { it < wrappedCount }

        val rectCount = rectData.size / 5
        val rectStyles = IntArray(rectCount)
        for (n in 0 until rectCount) {
            val color = rectData[n * 5 + 4]
            rectStyles[n] = internStyle(StyleKey(color))
        }

        // A row is bordered when bit 0 of the int at 28 in its 32-byte row record is set. All
        // bordered rows share one interned style.
        val borderedRows = ArrayList<Int>()
        val rowEnd = data.getRunLength(pageIndex) + start
        for (row in start until rowEnd) {
            if (row >= rowCount) break
            if ((PdfViewHelpers.readIntAt(bytes, row, 32, rowTableOffset, 28) and 1) != 0) {
                borderedRows.add(row)
            }
        }
        val borderStyle = if (borderedRows.isEmpty()) 0 else internStyle(StyleKey(-16777216))

        val links = ArrayList<Int>()
        val linkRecordCount = linkData.size / 6
        for (n in 0 until linkRecordCount) {
            if (linkData[n * 6] == pageIndex) {
                links.add(n)
            }
        }
        val linkStyles = IntArray(links.size)
        for (n in links.indices) {
            val color = linkData[links[n] * 6 + 5]
            linkStyles[n] = internStyle(StyleKey(color))
        }

        // Cell order: wrapped marks, wrapped palette, wrapped glyphs, shapes, remaining marks,
        // remaining palette, remaining glyphs, overlay shapes, rects, bordered rows, links.
        val underlayCount = markGlyphs.size + shapes.size
        val nonTextCount = palette.size + underlayCount
        val wrappedUnderlayCount = markWithLink + paletteWrappedCount
        val shapeSlot = wrappedUnderlayCount + wrappedCount
        val markSlot = shapes.size + shapeSlot
        val paletteSlot = markGlyphs.size + markSlot - markWithLink
        val glyphSlot = palette.size + paletteSlot - paletteWrappedCount
        val overlaySlot = sortedGlyphs.size + nonTextCount
        val rectSlot = overlayShapes.size + overlaySlot
        val borderSlot = rectSlot + rectCount
        val linkSlot = borderedRows.size + borderSlot
        val cellCount = links.size + linkSlot
        // Layout is a 32-byte header, 32 bytes per cell, 16 bytes per style, then 2 bytes per
        // UTF-16 char. For example, 11 cells, 3 styles and 10 chars give style base 384, text base
        // 432, and a 452-byte buffer.
        val stylePayloadBase = cellCount * 32 + 32
        val textPayloadBase = styleColors.size * 16 + stylePayloadBase

        val out = ByteBuffer.allocate(text.length * 2 + textPayloadBase).order(ByteOrder.LITTLE_ENDIAN)
        // The header records the version, cell count, cell size, style count and both payload
        // offsets so a reader can locate each section without scanning.
        out.putInt(0, 827081807)
        out.putInt(4, 1)
        out.putInt(8, cellCount)
        out.putInt(12, 32)
        out.putInt(16, styleColors.size)
        out.putInt(20, stylePayloadBase)
        out.putInt(24, textPayloadBase)
        out.putInt(28, text.length)

        val allShapes = shapes + overlayShapes
        for (n in allShapes.indices) {
            val shape = allShapes[n]
            val cell = (if (n < shapes.size) shapeSlot + n else overlaySlot + n - shapes.size) * 32
            val src = shape * 32
            val x = bytes.getInt(src + colorOffset).toFloat()
            val y = bytes.getInt(src + colorOffset + 4).toFloat()
            // Each cell starts with a short kind and a short style index, then four float bounds
            // (left, top, right, bottom), then two ints. Shapes use kind 12 when byte 30 equals 8
            // and kind 4 otherwise.
            out.putShort(32 + cell, (if ((bytes.get(src + colorOffset + 30).toInt() and 0xff) == 8) 12 else 4).toShort())
            out.putShort(cell + 34, 0.toShort())
            out.putFloat(cell + 36, x)
            out.putFloat(cell + 40, y)
            out.putFloat(cell + 44, x + bytes.getInt(src + colorOffset + 8))
            out.putFloat(cell + 48, y + bytes.getInt(src + colorOffset + 12))
            // The shape's index is shifted by pageBase and stored in the first trailing int.
            out.putInt(cell + 52, shape + pageBase)
            out.putInt(cell + 56, 0)
        }
        for (n in sortedMarks.indices) {
            val mark = sortedMarks[n]
            // Marks over wrapped glyphs fill the first slots of the buffer; the rest start at
            // markSlot.
            val cell = (if (n < markWithLink) n else markSlot + n - markWithLink) * 32
            val src = mark * 32 + recordOffset
            val x = bytes.getInt(src).toFloat()
            val y = bytes.getInt(src + 4).toFloat()
            out.putShort(32 + cell, 1.toShort())
            out.putShort(cell + 34, sortedMarkStyles[n].toShort())
            out.putFloat(cell + 36, x)
            out.putFloat(cell + 40, y)
            out.putFloat(cell + 44, x + bytes.getInt(src + 8))
            out.putFloat(cell + 48, y + bytes.getInt(src + 12))
            out.putInt(cell + 52, 0)
            out.putInt(cell + 56, 0)
        }
        for (n in palette.indices) {
            val idx = palette[n]
            val g = sortedGlyphs[idx]
            // Background cells span the glyph's width vertically between its row values. Wrapped
            // ones follow the wrapped marks.
            val cell = (if (n < paletteWrappedCount) markWithLink + n else paletteSlot + n - paletteWrappedCount) * 32
            val x = bytes.getInt(g * 32 + glyphTableOffset).toFloat()
            out.putShort(32 + cell, 1.toShort())
            out.putShort(cell + 34, paletteIndices[n].toShort())
            out.putFloat(cell + 36, x)
            out.putFloat(cell + 40, sortedTops[idx])
            out.putFloat(cell + 44, data.getGlyphWidth(g) + x)
            out.putFloat(cell + 48, sortedBottoms[idx])
            out.putInt(cell + 52, 0)
            out.putInt(cell + 56, 0)
        }
        for (n in sortedGlyphs.indices) {
            val g = sortedGlyphs[n]
            // Text cells use kind 2 and store the glyph's [start, end) offsets into the text block
            // in the two trailing ints.
            val cell = (if (n < wrappedCount) wrappedUnderlayCount + n else glyphSlot + n - wrappedCount) * 32
            val src = g * 32
            val x = bytes.getInt(src + glyphTableOffset).toFloat()
            val y = bytes.getFloat(src + glyphTableOffset + 4)
            out.putShort(32 + cell, 2.toShort())
            out.putShort(cell + 34, glyphStyles[n].toShort())
            out.putFloat(cell + 36, x)
            out.putFloat(cell + 40, y)
            out.putFloat(cell + 44, data.getGlyphWidth(g) + x)
            // The bottom is never above the glyph's own y.
            out.putFloat(cell + 48, maxOf(y, sortedBottoms[n]))
            out.putInt(cell + 52, textStarts[n])
            out.putInt(cell + 56, textEnds[n])
        }
        for (n in 0 until rectCount) {
            val cell = (rectSlot + n) * 32
            val r = n * 5
            out.putShort(32 + cell, 1.toShort())
            out.putShort(cell + 34, rectStyles[n].toShort())
            // Rect records already hold absolute bounds, which are copied as floats.
            out.putFloat(cell + 36, rectData[r].toFloat())
            out.putFloat(cell + 40, rectData[r + 1].toFloat())
            out.putFloat(cell + 44, rectData[r + 2].toFloat())
            out.putFloat(cell + 48, rectData[r + 3].toFloat())
            out.putInt(cell + 52, 0)
            out.putInt(cell + 56, 0)
        }
        for (n in borderedRows.indices) {
            val row = borderedRows[n]
            val cell = (borderSlot + n) * 32
            val src = row * 32
            val x = bytes.getInt(src + rowTableOffset).toFloat()
            // Row bounds combine the row record's x and width at 8 with the layout's per-row
            // vertical values.
            val y = data.getFontIndex(row).toFloat()
            out.putShort(32 + cell, 1.toShort())
            out.putShort(cell + 34, borderStyle.toShort())
            out.putFloat(cell + 36, x)
            out.putFloat(cell + 40, y)
            out.putFloat(cell + 44, x + bytes.getInt(src + rowTableOffset + 8))
            out.putFloat(cell + 48, y + data.getFillIndex(row))
            out.putInt(cell + 52, 0)
            out.putInt(cell + 56, 0)
        }
        for (n in links.indices) {
            val rec = links[n] * 6
            val cell = (linkSlot + n) * 32
            out.putShort(32 + cell, 1.toShort())
            out.putShort(cell + 34, linkStyles[n].toShort())
            // Link records are laid out as page, four bounds, color; only the bounds and the
            // interned color reach the cell.
            out.putFloat(cell + 36, linkData[rec + 1].toFloat())
            out.putFloat(cell + 40, linkData[rec + 2].toFloat())
            out.putFloat(cell + 44, linkData[rec + 3].toFloat())
            out.putFloat(cell + 48, linkData[rec + 4].toFloat())
            out.putInt(cell + 52, 0)
            out.putInt(cell + 56, 0)
        }
        // Styles are written in interning order, so each cell's short style index addresses the
        // record at stylePayloadBase + index * 16.
        for (s in styleColors.indices) {
            val soff = s * 16 + stylePayloadBase
            out.putInt(soff, styleColors[s].face)
            out.putFloat(soff + 4, styleColors[s].size)
            out.putInt(soff + 8, styleColors[s].flags)
            out.putInt(soff + 12, styleColors[s].colour)
        }

        // Written char by char in the buffer's little-endian order, two bytes per UTF-16 unit.
        for (ti in 0 until text.length) out.putChar(ti * 2 + textPayloadBase, text[ti])

        return DisplayList(out)
    }

    @Synchronized
    fun hitTest(pageIndex: Int, x: Float, y: Float): Long {
        val layout = layout
        // y is page-relative; adding the page's top converts it to layout coordinates.
        val pageY = layout.buffer.getPageTop(pageIndex) + y.toInt()
        val handle = layout.handle
        // A zero handle means no native layout is available, so -1 is returned without calling
        // LayoutBridge.s.
        return if (handle == 0L) -1L else LayoutBridge.hitTest(x.toInt(), pageY, handle)
    }

    @Synchronized
    fun getPageFlags(pageIndex: Int): Int {
        // Page records are 32 bytes in the color table, with styleOffset as their count. The
        // unsigned byte at 30 is returned, or -1 for any index outside that range.
        if (pageIndex >= 0) {
            val data = layout.buffer
            if (pageIndex < data.styleOffset) {
                return data.buffer.get(pageIndex * 32 + data.colorOffset + 30).toInt() and 0xFF
            }
        }
        return -1
    }

    @Synchronized
    fun readPageBytes(pageIndex: Int): ByteArray? {
        var result: ByteArray? = null
        if (pageIndex >= 0) {
            val data = layout.buffer
            if (pageIndex < data.styleOffset) {
                val bytes = data.buffer
                val colorOffset = data.colorOffset
                val offset = pageIndex * 32
                val length = bytes.getInt(colorOffset + offset + 24)
                if (length > 0) {
                    val blobOffset = bytes.getInt(offset + data.colorOffset + 20)
                    // Widening to Long keeps offset + length from overflowing Int before the bound
                    // check against dataOffset. A failed check returns null.
                    if (blobOffset >= 0 && blobOffset.toLong() + length <= data.dataOffset) {
                        result = ByteArray(length)
                        // duplicate shares the bytes but has its own position, so the read does
                        // not disturb the shared buffer's position.
                        val view = bytes.duplicate().order(ByteOrder.LITTLE_ENDIAN)
                        view.position(data.dataSize + blobOffset)
                        view.get(result, 0, length)
                    }
                }
            }
        }
        return result
    }

    @Synchronized
    override fun close() {
        // The first close wins. If users are still active it only records closePending and
        // returns, leaving release to be called once they finish.
        synchronized(lock) {
            if (closed) return
            closed = true
            if (activeUsers > 0) {
                closePending = true
                return
            }
        }
        // Runs outside lock but inside this object's monitor, which release re-enters.
        release()
    }

    fun release() {
        synchronized(this) {
            planOrder.clear()
            layout.close()
        }
    }

    private fun readPageInts(data: DisplayListReader, recordType: Int): IntArray {
        // The table header holds 8-byte entries after the 32-byte header: a byte offset, then a
        // count of ints.
        val table = 32 + recordType * 8
        val count = data.buffer.getInt(table + 4)
        val output = IntArray(count)
        if (count > 0) {
            data.buffer.asIntBuffer().let { values ->
                values.position(data.buffer.getInt(table) / 4)
                values.get(output)
            }
        }
        return output
    }

    companion object {
        /**
         * Volatile so that font state set on one thread is seen by others without locking.
         */
        @Volatile
        @JvmField
        var fontData: ByteArray? = null

        @Volatile
        @JvmField
        var fontsLoaded = false

        @Volatile
        @JvmField
        var typefaces: Array<Typeface>? = null

        @JvmField
        val cache = BoundedCache(15)

        @JvmField
        val fontFileNames: List<String> = listOf("Roboto-Regular.ttf", "DroidSans.ttf", "NotoSans-Regular.ttf")

        // True when the mark's first non-empty row starts on a wrapped glyph.
        @JvmStatic
        fun hasVisibleLink(data: DisplayListReader, size: Int): Boolean {
            val bytes = data.buffer
            val base = size * 32 + data.recordOffset
            var pos = bytes.getInt(base + 16)
            val end = bytes.getInt(base + 20) + pos
            while (pos < end && pos < data.rowCount) {
                if (data.getBorderIndex(pos) == 0) {
                    pos++
                    continue
                }
                val glyph = data.getStrokeIndex(pos)
                return glyph < data.fontCount && data.isWrapped(glyph)
            }
            return false
        }

        @JvmStatic
        fun canvasColor(data: DisplayListReader, size: Int): Boolean {
            return !data.isItalic(size) && !data.isBold(size) &&
                (!data.isLocked(size) || (data.getFlags(size) and 0x200) != 0)
        }
    }
}
