/*
 * Validates a sheet viewport buffer and gives indexed access to its rows, columns, cells, styles,
 * borders, merges, text runs and text. The constructor checks the size, magic and version and
 * reads a 104-byte header. It then requires the sections to lie back to back in the order columns,
 * rows, cells, styles, borders, merges, runs and text, each starting exactly where the previous
 * section's count times its record size ends. Accessors find a field as section offset plus index
 * times record size plus field offset; findRow and findColumn binary-search the row and column
 * tables, and findMergeAt scans the merges in order. All reads use absolute indices, so the
 * buffer's position and limit never move.
 */
package app.layout

import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Parses a sheet viewport buffer, reading it little-endian.
 */
class SheetViewportReader(buffer: ByteBuffer) {
    val buffer: ByteBuffer
    val viewportX: Int
    val viewportY: Int
    val rowCount: Int
    val columnCount: Int
    val cellCount: Int
    val styleCount: Int
    val borderCount: Int
    val mergeCount: Int
    val rowsOffset: Int
    val columnsOffset: Int
    val cellsOffset: Int
    val stylesOffset: Int
    val bordersOffset: Int
    val mergesOffset: Int
    val textOffset: Int
    val textLength: Int
    val defaultColumnWidth: Int
    val defaultRowHeight: Int
    val runCount: Int
    val runsOffset: Int

    init {
        // order mutates the caller's buffer and returns it, so every read below, through either
        // name, is little-endian.
        this.buffer = buffer.order(ByteOrder.LITTLE_ENDIAN)
        // This runs before any header read, so a short buffer fails with IllegalArgumentException
        // rather than IndexOutOfBoundsException from getInt.
        require(buffer.capacity() >= 104) {
            val builder = StringBuilder().apply {
                append("viewport buffer is ")
                append(buffer.capacity())
                append(" bytes, shorter than its header")
            }
            builder.toString()
        }
        val magic: Int = buffer.getInt(0)
        require(magic == 0x31505653) {
            val builder = StringBuilder().apply {
                append("not a sheet viewport: magic=0x")
                append(magic.toString(16))
            }
            builder.toString()
        }
        val version: Int = buffer.getInt(4)
        require(version == 3) {
            val builder = StringBuilder().apply {
                append("sheet viewport version ")
                append(version)
                append(", expected ")
                append(3)
            }
            builder.toString()
        }
        buffer.getInt(8)
        this.viewportX = buffer.getInt(12)
        this.viewportY = buffer.getInt(16)
        this.rowCount = buffer.getInt(20)
        this.columnCount = buffer.getInt(24)
        this.cellCount = buffer.getInt(28)
        this.styleCount = buffer.getInt(32)
        this.borderCount = buffer.getInt(36)
        this.mergeCount = buffer.getInt(40)
        this.rowsOffset = buffer.getInt(44)
        this.columnsOffset = buffer.getInt(48)
        this.cellsOffset = buffer.getInt(52)
        this.stylesOffset = buffer.getInt(56)
        this.bordersOffset = buffer.getInt(60)
        this.mergesOffset = buffer.getInt(64)
        this.textOffset = buffer.getInt(68)
        this.textLength = buffer.getInt(72)
        val totalBytes: Int = buffer.getInt(76)
        this.defaultColumnWidth = buffer.getInt(80)
        this.defaultRowHeight = buffer.getInt(84)
        buffer.getInt(88)
        buffer.getInt(92)
        this.runCount = buffer.getInt(96)
        this.runsOffset = buffer.getInt(100)
        // The declared size must cover at least the header and fit in the buffer; more bytes may
        // follow totalBytes inside the buffer.
        require(totalBytes <= buffer.capacity() && totalBytes >= 104) {
            "viewport declares $totalBytes bytes, buffer holds ${buffer.capacity()}"
        }

        // Section offsets must agree with both each other and the array strides. A disagreement
        // means the C struct and this file have drifted, and reading would misparse silently.
        checkSection(this.columnsOffset, 104, "columns")
        // Each expected start is the previous section's start plus its count times its record
        // size: with columnCount 3, rows must begin at 104 + 3 * 24 = 176.
        checkSection(this.rowsOffset, this.columnsOffset + this.columnCount * 24, "rows")
        checkSection(this.cellsOffset, this.rowsOffset + rowCount * 24, "cells")
        checkSection(this.stylesOffset, this.cellsOffset + cellCount * 32, "styles")
        checkSection(this.bordersOffset, this.stylesOffset + styleCount * 24, "borders")
        checkSection(this.mergesOffset, this.bordersOffset + this.borderCount * 24, "merges")
        checkSection(this.runsOffset, this.mergesOffset + this.mergeCount * 32, "runs")
        checkSection(this.textOffset, this.runsOffset + runCount * 24, "text")
        // Text takes two bytes per char and must end exactly at totalBytes, so nothing may follow
        // it inside the declared size.
        checkSection(totalBytes, this.textOffset + this.textLength * Short.SIZE_BYTES, "end")
    }

    fun getMergeBottom(index: Int): Int =
        PdfViewHelpers.readIntAt(buffer, index, 32, mergesOffset, 28)

    /**
     * Unsigned 16-bit value at byte 12 of the 32-byte cell record; the mask turns a raw 0xFFFF
     * into 65535.
     */
    fun getCellStyleId(index: Int): Int {
        val pos: Int = cellsOffset + index * 32 + 12
        return buffer.getShort(pos).toInt() and 0xFFFF
    }

    fun getTextRunFlags(index: Int): Int {
        // Byte 20 of the 24-byte run record, masked to an unsigned 16-bit value.
        val pos: Int = runsOffset + index * 24 + 20
        return buffer.getShort(pos).toInt() and 0xFFFF
    }

    fun getCellValueLength(index: Int): Int =
        PdfViewHelpers.readIntAt(buffer, index, 32, cellsOffset, 28)

    fun getCellValueOffset(index: Int): Int =
        PdfViewHelpers.readIntAt(buffer, index, 32, cellsOffset, 24)

    fun getMergeFlags(index: Int): Int =
        PdfViewHelpers.readIntAt(buffer, index, 32, mergesOffset, 20)

    fun getCellRowIndex(index: Int): Int =
        PdfViewHelpers.readIntAt(buffer, index, 32, cellsOffset, 4)

    /** Signed 16-bit value. */
    fun getCellFormat(index: Int): Int {
        // There is no mask here, so the short sign-extends: a stored 0xFFFF reads back as -1.
        val pos: Int = cellsOffset + index * 32 + 14
        return buffer.getShort(pos).toInt()
    }

    /**
     * Index of the row holding `row`, or -1.
     */
    fun findRow(row: Int): Int {
        // The binary search relies on rows sorted by start with no overlaps; row i covers start up
        // to but not including start + height. Example: rows (0, 20) and (20, 30) with row 25: mid
        // 0 misses because 25 >= 20, lo becomes 1, and mid 1 covers 20..49 and returns 1. Values
        // in gaps or past the last row, and rows of height 0, give -1.
        val count: Int = rowCount
        if (count == 0) return -1
        var lo = 0
        var hi = count - 1
        while (lo <= hi) {
            // ushr keeps the midpoint correct even if lo + hi overflows into the sign bit.
            val mid: Int = (lo + hi) ushr 1
            val start: Int = getRowStart(mid)
            if (row < start) {
                hi = mid - 1
            } else if (row < start + getRowHeight(mid)) {
                return mid
            } else {
                lo = mid + 1
            }
        }
        return -1
    }

    fun getTextRunLength(index: Int): Int =
        PdfViewHelpers.readIntAt(buffer, index, 24, runsOffset, 8)

    /**
     * Reads the int at byte 0 of the 24-byte column record directly.
     */
    fun getColumnPosition(index: Int): Int =
        buffer.getInt(columnsOffset + index * 24)

    /**
     * Index of the column covering `column`, or -1.
     */
    fun findColumn(column: Int): Int {
        // Same search as findRow over column start and span, with the same sorted, non-overlapping
        // precondition; column 7 against columns (0, 5) and (5, 5) moves lo to 1 and returns index
        // 1.
        val count: Int = columnCount
        if (count == 0) return -1
        var lo = 0
        var hi = count - 1
        while (lo <= hi) {
            val mid: Int = (lo + hi) ushr 1
            val start: Int = getColumnStart(mid)
            if (column < start) {
                hi = mid - 1
            } else if (column < start + getColumnSpan(mid)) {
                return mid
            } else {
                lo = mid + 1
            }
        }
        return -1
    }

    fun getColumnStart(index: Int): Int =
        PdfViewHelpers.readIntAt(buffer, index, 24, columnsOffset, 4)

    fun getColumnSpan(index: Int): Int =
        PdfViewHelpers.readIntAt(buffer, index, 24, columnsOffset, 8)

    fun getCellType(index: Int): Int =
        PdfViewHelpers.readIntAt(buffer, index, 32, cellsOffset, 16)

    fun getCellFlags(index: Int): Int {
        // Flags are the unsigned 16-bit word at byte 0 of the cell record.
        val pos: Int = cellsOffset + index * 32
        return buffer.getShort(pos).toInt() and 0xFFFF
    }

    fun getCellSharedIndex(index: Int): Int =
        PdfViewHelpers.readIntAt(buffer, index, 32, cellsOffset, 20)

    fun getCellColumnIndex(index: Int): Int =
        PdfViewHelpers.readIntAt(buffer, index, 32, cellsOffset, 8)

    fun getMergeLeft(index: Int): Int =
        PdfViewHelpers.readIntAt(buffer, index, 32, mergesOffset, 16)

    fun getMergeRight(index: Int): Int =
        PdfViewHelpers.readIntAt(buffer, index, 32, mergesOffset, 24)

    fun getMergeTop(index: Int): Int =
        PdfViewHelpers.readIntAt(buffer, index, 32, mergesOffset, 4)

    /**
     * Index of the merge covering `(column,row)`, or -1.
     *
     * Column bounds sit at offsets 0 and 8 of a merge record, row bounds at 4 and 12.
     */
    fun findMergeAt(column: Int, row: Int): Int {
        // Bounds are inclusive at both ends, and the first merge in table order wins if merges
        // overlap: a merge over columns 2..4 and rows 1..1 matches (3, 1) but not (5, 1) or (3,
        // 2). The cost grows with mergeCount.
        for (i in 0 until this.mergeCount) {
            val base: Int = i * 32
            val firstColumn: Int = buffer.getInt(base + mergesOffset)
            if (column <= buffer.getInt(base + mergesOffset + 8) && firstColumn <= column) {
                val firstRow: Int = getMergeTop(i)
                if (row <= buffer.getInt(base + mergesOffset + 12) && firstRow <= row) {
                    return i
                }
            }
        }
        return -1
    }

    fun getBorderStyle(index: Int): Int {
        // Unsigned 16-bit value at byte 12 of a 24-byte record in the styles section.
        val pos: Int = stylesOffset + index * 24 + 12
        return buffer.getShort(pos).toInt() and 0xFFFF
    }

    fun getRowHeight(index: Int): Int =
        PdfViewHelpers.readIntAt(buffer, index, 24, rowsOffset, 8)

    fun getRowStart(index: Int): Int =
        PdfViewHelpers.readIntAt(buffer, index, 24, rowsOffset, 4)

    fun getTextRunStart(index: Int): Int =
        PdfViewHelpers.readIntAt(buffer, index, 24, runsOffset, 4)

    /**
     * Reads the int at byte 0 of the 24-byte row record directly.
     */
    fun getRowOffset(index: Int): Int =
        buffer.getInt(rowsOffset + index * 24)

    companion object {
        /**
         * Throws when a section does not start where the strides of the sections before it place it.
         */
        @JvmStatic
        fun checkSection(actual: Int, expected: Int, name: String) {
            // The message lambda only runs when the offsets differ, so checks that pass build no
            // strings.
            require(actual == expected) {
                val message: String =
                    "sheet viewport $name starts at $actual but this reader's strides put it at $expected" +
                        "; officecore/src/sheet/SheetViewport.h and FlatSheetViewport.kt have gone out of step"
                message
            }
        }
    }
}
