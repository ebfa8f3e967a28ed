/*
 * Wraps a LongArray as a growable list; size counts the used slots, construction pads storage to
 * at least 10, and snapshot copies only the first size values.
 */
package app.buffer

internal class LongList(var elements: LongArray) : PrimitiveList() {
    var size = elements.size
    init {
        ensureCapacity(10)
    }
    override fun snapshot(): Any {
        return ReadOnlyLongArray(elements.copyOf(size))
    }

    override fun ensureCapacity(minCapacity: Int) {
        if (elements.size < minCapacity) {
            // Double the storage, or grow straight to minCapacity when that is larger
            var newLength = (elements.size * 2)
            // An empty array gives 0 * 2 = 0, so growth to 10 comes from this branch.
            if (minCapacity > newLength) {
                newLength = minCapacity
            }
            elements = elements.copyOf(newLength)
        }
    }

    override fun size(): Int {
        return size
    }
}
