/*
 * Holds one value for the code that reads through it. Around a java.io.RandomAccessFile (FontRegistry's
 * cmap lookup) it reads big-endian unsigned shorts and ints at absolute file positions; for the
 * selection queries of app.security.MergeRegistry it carries their list of entries.
 */
package app.holder

import java.io.RandomAccessFile

class TaggedHolder(val value: Any?) {
    /** The entries a selection query walks (MergeRegistry kinds 3 and 4). */
    var entries: Any? = null

    private val file: RandomAccessFile get() = value as RandomAccessFile

    /** The big-endian unsigned 16-bit value at pos. */
    fun readUnsignedShortAt(pos: Long): Int {
        file.seek(pos)
        return file.readUnsignedShort()
    }

    /** The big-endian unsigned 32-bit value at pos. */
    fun readUnsignedIntAt(pos: Long): Long {
        file.seek(pos)
        return file.readInt().toLong() and 0xFFFFFFFFL
    }
}
