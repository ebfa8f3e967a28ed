package app.buffer2

import app.bytes.BufferedSource
import app.bytes.Options
import app.bytes.Segment

/**
 * Helpers for reading lines from a BufferedSource and matching its bytes against an Options trie.
 */
object BufferUtils {

    @JvmField
    val HEX_DIGITS = "0123456789abcdef".toByteArray(Charsets.UTF_8)

    @JvmStatic
    fun readLine(source: BufferedSource, newline: Long): String {
        return when {
            newline > 0 && source.getByte(newline - 1) == '\r'.code.toByte() -> {
                // Read everything until '\r\n', then skip the '\r\n'.
                val result = source.readUtf8(newline - 1L)
                source.skip(2L)
                result
            }
            else -> {
                // Read everything until '\n', then skip the '\n'.
                val result = source.readUtf8(newline)
                source.skip(1L) // Skip '\n'.
                result
            }
        }
    }

    @JvmStatic
    fun select(source: BufferedSource, options: Options, selectTruncated: Boolean): Int {
        // An empty source has no head segment, so there is nothing to match.
        val head = source.head ?: return if (selectTruncated) -2 else -1

        val trie = options.trie
        var currentSegment: Segment? = head
        var pos = head.pos
        var limit = head.limit
        var data = head.data

        // Holds the most recent prefix index seen on the way down. This value is returned when a
        // later byte fails to match.
        var valueResult = -1
        var scanOrSelect = 0
        navigate@ while (true) {
            // Each node starts with two ints: the node header, then a prefix index that is -1 when
            // there is none.
            val node = trie[scanOrSelect++]
            val prefixIndex = trie[scanOrSelect++]
            if (prefixIndex != -1) {
                valueResult = prefixIndex
            }

            // The source was used up by the previous step.
            if (currentSegment == null) break

            var nextStep: Int
            if (node < 0) {
                // Scan node: each of the next -node bytes has to match in order.
                val selectLimit = scanOrSelect + node * -1

                while (true) {
                    val c = data[pos++].toInt() and 0xff
                    if (c != trie[scanOrSelect++]) return valueResult
                    // Must be computed before the segment switch below, which decides whether
                    // running out is allowed.
                    val selectLimitIsEmpty = scanOrSelect == selectLimit

                    // Move on to the next segment once this one is used up.
                    if (pos == limit) {
                        // Segments form a ring, so coming back to head means every byte has been
                        // read.
                        currentSegment = currentSegment!!.next!!
                        pos = currentSegment.pos
                        limit = currentSegment.limit
                        data = currentSegment.data
                        if (currentSegment === head) {
                            // The source ran out before the scan was complete.
                            if (!selectLimitIsEmpty) break@navigate
                            // Null marks the source as used up. The loop top still records this
                            // node's prefix index before breaking.
                            currentSegment = null
                        }
                    }

                    if (selectLimitIsEmpty) {
                        nextStep = trie[scanOrSelect]
                        break
                    }
                }
            } else {
                // Select node: the next byte has to be one of the node's choices.
                val scanByte = data[pos++].toInt() and 0xff
                // The node's choice bytes come first, then the same number of next steps, so
                // choice k pairs with trie[k + node].
                val valueLimit = scanOrSelect + node

                while (true) {
                    // None of the choices matched.
                    if (scanOrSelect == valueLimit) return valueResult

                    if (scanByte == trie[scanOrSelect]) {
                        nextStep = trie[scanOrSelect + node]
                        if (pos == limit) {
                            currentSegment = currentSegment.next!!
                            pos = currentSegment.pos
                            limit = currentSegment.limit
                            data = currentSegment.data
                            if (currentSegment === head) {
                                currentSegment = null
                            }
                        }
                        break
                    }
                    scanOrSelect++
                }
            }

            // A non-negative step is the result, a negative one points at the next node.
            if (nextStep >= 0) return nextStep
            scanOrSelect = -nextStep
        }
        // Reached only when the source ended before a leaf was reached.
        return if (selectTruncated) -2 else valueResult
    }
}
