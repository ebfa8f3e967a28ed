/*
 * Wraps a little-endian byte buffer holding a display list and exposes its header counts and
 * offsets along with indexed accessors for fixed-size record tables. The constructor checks the
 * magic and version, reads each header field by absolute index so the buffer's position never
 * moves, and builds a char view over the text block; after that the reader holds no mutable state.
 * getText takes a record's begin and end character indices and copies that slice of the char view,
 * while the boolean accessors test bits of a 16-bit flag word in the same record.
 */
package app.layout

import com.pelveno.pdf_editor_lib.presentation.pdf_view.PdfViewHelpers
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.CharBuffer

/**
 * Reads a display list from a little-endian buffer.
 */
class DisplayListReader(buffer: ByteBuffer) {
    val buffer: ByteBuffer
    val entryCount: Int
    val entryOffset: Int
    val tableSize: Int
    val recordCount: Int
    val recordOffset: Int
    val recordTableStart: Int
    val textLength: Int
    val lineCount: Int
    val runTableCount: Int
    val rowCount: Int
    val spanCount: Int
    val fontCount: Int
    val styleCount: Int
    val styleOffset: Int
    val colorOffset: Int
    val dataSize: Int
    val dataOffset: Int
    val extraSize: Int
    val text: CharBuffer

    init {
        // ByteBuffer.order changes the caller's buffer in place and returns it, so the later
        // getInt calls on the parameter are little-endian too, and so are the caller's own reads
        // afterwards.
        this.buffer = buffer.order(ByteOrder.LITTLE_ENDIAN)
        val magic: Int = buffer.getInt(0)
        // A mismatch throws IllegalArgumentException whose message shows the value read in hex;
        // the message is only built on failure.
        require(magic == 0x31505344) {
            val builder = StringBuilder().apply {
                append("not a display list: magic=0x")
                append(magic.toString(16))
            }
            builder.toString()
        }
        val version: Int = buffer.getInt(4)
        // Only version 4 is accepted; any other value throws before the remaining header fields
        // are read.
        require(version == 4) { "display list version $version, expected 4" }
        this.entryCount = buffer.getInt(8)
        this.entryOffset = buffer.getInt(12)
        this.tableSize = buffer.getInt(16)
        this.recordCount = buffer.getInt(20)
        this.recordOffset = buffer.getInt(24)
        this.recordTableStart = buffer.getInt(28)
        val textOffset: Int = buffer.getInt(32)
        this.textLength = buffer.getInt(36)
        buffer.getInt(44)
        buffer.getInt(48)
        this.lineCount = buffer.getInt(52)
        this.runTableCount = buffer.getInt(56)
        this.rowCount = buffer.getInt(60)
        this.spanCount = buffer.getInt(64)
        this.fontCount = buffer.getInt(68)
        this.styleCount = buffer.getInt(72)
        this.styleOffset = buffer.getInt(76)
        this.colorOffset = buffer.getInt(80)
        buffer.getInt(84)
        buffer.getInt(88)
        this.dataSize = buffer.getInt(92)
        this.dataOffset = buffer.getInt(96)
        // Older buffers end before this header field.
        this.extraSize = if (buffer.capacity() >= 104) {
            buffer.getInt(100)
        } else 0
        // A duplicate shares the bytes but has its own position and limit, so narrowing it leaves
        // this.buffer untouched; duplicate and slice both come back big-endian, which is why the
        // order is set again before and after slicing.
        val chars: ByteBuffer = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN)
        chars.position(textOffset)
        // textLength counts two-byte UTF-16 units: with textOffset 200 and textLength 5 the limit
        // is 210 and text holds 5 chars.
        chars.limit(textOffset + textLength * Short.SIZE_BYTES)
        this.text = chars.slice().order(ByteOrder.LITTLE_ENDIAN).asCharBuffer()
    }

    fun getRunFont(index: Int): Int =
        PdfViewHelpers.readIntAt(buffer, index, 32, recordTableStart, 16)

    fun getRunStart(index: Int): Int =
        PdfViewHelpers.readIntAt(buffer, index, 32, recordTableStart, 20)

    fun getRunLength(index: Int): Int =
        PdfViewHelpers.readIntAt(buffer, index, 32, recordTableStart, 4)

    fun getFontIndex(index: Int): Int =
        PdfViewHelpers.readIntAt(buffer, index, 32, recordOffset, 20)

    fun getFillIndex(index: Int): Int =
        PdfViewHelpers.readIntAt(buffer, index, 32, recordOffset, 12)

    fun getStrokeIndex(index: Int): Int =
        PdfViewHelpers.readIntAt(buffer, index, 32, recordOffset, 24)

    fun getBorderIndex(index: Int): Int =
        PdfViewHelpers.readIntAt(buffer, index, 32, recordOffset, 4)

    /**
     * Reads the float at byte 28 of the 32-byte record directly, in the buffer's little-endian
     * order.
     */
    fun getWeight(index: Int): Float =
        buffer.getFloat(recordTableStart + index * 32 + 28)

    fun getRunEnd(index: Int): Int =
        PdfViewHelpers.readIntAt(buffer, index, 32, recordTableStart, 12)

    fun getRunBegin(index: Int): Int =
        PdfViewHelpers.readIntAt(buffer, index, 32, recordTableStart, 8)

    /**
     * Takes begin and end from the same record, checks them against the text view, then copies
     * chars from begin up to end one by one, e.g. begin 2 and end 5 give text[2], text[3],
     * text[4]; equal bounds give an empty string, and a bad range throws IllegalArgumentException
     * naming the run.
     */
    fun getText(index: Int): String {
        val begin: Int = getRunBegin(index)
        val end: Int = getRunEnd(index)
        require(begin >= 0 && begin <= end && end <= textLength) {
            val builder = StringBuilder().apply {
                append("run ")
                append(index)
                append(" has range ")
                append(begin)
                append("..")
                append(end)
            }
            builder.toString()
        }
        val out = CharArray(end - begin)
        for (i in out.indices) {
            out[i] = text.get(begin + i)
        }
        return String(out)
    }

    /**
     * For a flag word of 0x0118, isItalic (0x10), isBold (0x100) and isLocked (8) are true and
     * isWrapped (0x80) is false.
     */
    fun isItalic(index: Int): Boolean =
        (getFlags(index) and 0x10) != 0

    fun isBold(index: Int): Boolean =
        (getFlags(index) and 0x100) != 0

    fun isWrapped(index: Int): Boolean =
        (getFlags(index) and 0x80) != 0

    fun isLocked(index: Int): Boolean =
        (getFlags(index) and 8) != 0

    /** Bit flags (unsigned 16-bit word). */
    fun getFlags(index: Int): Int {
        // Byte 24 of the 32-byte record; masking with 0xFFFF stops sign extension, so a raw short
        // of 0x8000 yields 32768 rather than -32768.
        val pos: Int = recordTableStart + index * 32 + 24
        return (buffer.getShort(pos).toInt() and 0xFFFF)
    }

    companion object {
        /** Fixed ARGB color palette. */
        val PALETTE: IntArray = intArrayOf(
            0x00000000, // transparent
            -0x1000000, // black
            -0x1, // white
            -0x10000, // red
            -0xff0100, // green
            -0xffff01, // blue
            -0x100, // yellow
            -0xff0001, // cyan
            -0xff01, // magenta
            -0xbbbbbc, // dark gray
            -0x777778, // gray
            -0x333334, // light gray
            -0x175d,
            -0xffff80, // navy
            -0xff7f80, // teal
            -0x7f7f80, // gray
            -0xff8000, // dark green
            -0x7fff80, // purple
            -0x800000, // maroon
            -0x7f8000, // olive
            -0x3f3f40, // silver
        )
    }
}
