/*
 * Array-backed immutable list whose content is the first length slots of elements.
 */
package collections.immutable

class RegularImmutableList<E : Any>(val elements: Array<out Any?>, private val length: Int) : ImmutableList<E>() {

    companion object {
        /**
         * Single shared empty instance that fromArray and subList return for empty results.
         */
        val EMPTY = RegularImmutableList<Any>(emptyArray(), 0)
    }

    override val size: Int = length

    override fun internalArray(): Array<out Any?> = elements

    override fun internalOffset(): Int = 0

    override fun internalEnd(): Int = length

    override fun copyInto(array: Array<Any?>): Int {
        // Copies elements 0 until size into the target from position 0 and returns size.
        elements.copyInto(array, 0, internalOffset(), size)
        return 0 + size
    }

    @Suppress("UNCHECKED_CAST")
    override fun get(index: Int): E {
        if (index < 0 || index >= size) throw IndexOutOfBoundsException("index: $index, size: $size")
        // The non-null assertion throws NullPointerException if a slot within length is null.
        return elements[index]!! as E
    }
}
