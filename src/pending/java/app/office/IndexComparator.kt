/*
 * Orders positions into an index list by a yes/no property of the entry each position points to.
 * Kind 0 tests isWrapped on the reader, and kind 1 tests PageDataProvider.hasVisibleLink.
 */
package app.office

import app.layout.DisplayListReader
import java.util.Comparator

class IndexComparator private constructor(
    private val kind: Int,
    private val target: DisplayListReader,
    private val items: ArrayList<Int>,
) : Comparator<Any?> {
    constructor(
        provider: DisplayListReader,
        indices: ArrayList<Int>,
    ) : this(0, provider, indices)

    /**
     * The provider argument only selects kind 1; it is not stored.
     */
    constructor(
        provider: PageDataProvider,
        reader: DisplayListReader,
        indices: ArrayList<Int>,
    ) : this(1, reader, indices)

    // Positions whose entry passes the check sort before the others
    override fun compare(
        first: Any?,
        second: Any?,
    ): Int {
        when (kind) {
            0 -> {
                val reader = target
                val indices = items
                // Compared values must be Numbers that are valid positions in items. Example: if
                // first points to a wrapped entry (0) and second does not (1), compareValues(0, 1)
                // is negative, so first comes earlier.
                val firstValue = if (!reader.isWrapped(indices[(first as Number).toInt()])) 1 else 0
                val secondValue = if (!reader.isWrapped(indices[(second as Number).toInt()])) 1 else 0
                return compareValues(firstValue, secondValue)
            }

            else -> {
                val reader = target
                val indices = items
                val firstValue =
                    if (!PageDataProvider.hasVisibleLink(reader, indices[(first as Number).toInt()])) 1 else 0
                val secondValue =
                    if (!PageDataProvider.hasVisibleLink(reader, indices[(second as Number).toInt()])) 1 else 0
                return compareValues(firstValue, secondValue)
            }
        }
    }
}
