/*
 * Growable buffer that appends elements to the inherited array, and copies the array first while
 * isShared marks it as shared.
 */
package collections.immutable

class ArrayBuilder<E : Any> : ArrayBuilderBase<E>() {

    fun append(vararg elements: E) {
        val sourceLength = elements.size
        // Java callers can still pass nulls through the vararg array
        for (i in 0 until sourceLength) {
            if ((elements[i] as Any?) == null) throw NullPointerException("null element at index $i")
        }
        val requiredCapacity = size + sourceLength

        val capacity = array.size
        if (capacity < requiredCapacity) {
            // A negative requiredCapacity means size plus sourceLength overflowed Int.
            if (requiredCapacity < 0) throw AssertionError("cannot store more than MAX_VALUE elements")
            // Growth is about 1.5 times plus one. If that is still short, it rounds up to a power
            // of two: capacity 4 needing 10 gives 7, then highestOneBit(9) shl 1 = 16.
            var newCapacity = capacity + (capacity shr 1) + 1
            if (newCapacity < requiredCapacity) {
                newCapacity = Integer.highestOneBit(requiredCapacity - 1) shl 1
            }
            // A growth that overflows to a negative value is clamped to Int.MAX_VALUE.
            array = array.copyOf(if (newCapacity < 0) Int.MAX_VALUE else newCapacity)
            isShared = false
        } else if (isShared) {
            // There is room, but the array is shared, so it is cloned so that appending does not
            // write into storage another holder still reads.
            array = array.clone()
            isShared = false
        }

        elements.copyInto(array, size)
        size += sourceLength
    }

}
