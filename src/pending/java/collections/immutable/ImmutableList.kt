/*
 * Read-only random-access list base. Every mutator throws UnsupportedOperationException, while
 * search, equality, hashing and iteration are built on size and get. Empty results reuse
 * RegularImmutableList.EMPTY and one shared empty iterator, and subList returns this, EMPTY or an
 * ImmutableSubList view over the same storage.
 */
package collections.immutable

import java.util.RandomAccess

sealed class ImmutableList<E : Any> : AbstractImmutableCollection<E>(), MutableList<E>, RandomAccess {

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun <E : Any> fromArray(size: Int, array: Array<Any?>): RegularImmutableList<E> = if (size == 0) {
            RegularImmutableList.EMPTY as RegularImmutableList<E>
        } else {
            RegularImmutableList(array, size)
        }

        @PublishedApi

        internal val EMPTY_ITERATOR = ImmutableListIterator<Any>(RegularImmutableList.EMPTY, 0)
    }

    override fun add(index: Int, element: E) {

        throw UnsupportedOperationException()
    }

    override fun addAll(index: Int, elements: Collection<E>): Boolean {

        throw UnsupportedOperationException()
    }

    override fun copyInto(array: Array<Any?>): Int {
        val size = size
        for (i in 0 until size) {
            // Fills the target from position 0 and returns the number of slots written.
            array[0 + i] = get(i)
        }
        return 0 + size
    }

    override fun contains(element: E): Boolean = indexOf(element) >= 0

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is List<*>) return false
        val size = size
        if (size != other.size) return false
        // Random-access lists are compared by index; any other list is walked in step, and
        // elements left over in the other list make the result false.
        if (other is RandomAccess) {
            for (i in 0 until size) {
                if (get(i) != other[i]) return false
            }
            return true
        } else {
            val iterator = iterator()
            val otherIterator = other.iterator()
            while (iterator.hasNext()) {
                if (!otherIterator.hasNext()) return false
                val element = iterator.next()
                val otherElement = otherIterator.next()
                if (element != otherElement) return false
            }
            return !otherIterator.hasNext()
        }
    }

    override fun hashCode(): Int {
        val size = size
        var result = 1
        for (i in 0 until size) {
            val element = get(i)
            // Follows the List.hashCode formula with no null check, because elements are non-null;
            // for [1, 2] it gives (31*1+1)*31+2 = 994.
            result = 31 * result + element.hashCode()
        }
        return result
    }

    override fun indexOf(element: E): Int {
        val size = size
        for (i in 0 until size) {
            if (element == get(i)) return i
        }
        return -1
    }

    override fun iterator(): MutableIterator<E> = listIterator()

    override fun lastIndexOf(element: E): Int {
        var i = size - 1
        while (i >= 0) {
            if (element == get(i)) return i
            i--
        }
        return -1
    }

    @Suppress("UNCHECKED_CAST")
    override fun listIterator(index: Int): ImmutableListIterator<E> {
        val size = size
        if (index < 0 || index > size) throw IndexOutOfBoundsException("index: $index, size: $size")
        // An empty list accepts only index 0 here and returns the shared iterator.
        return if (isEmpty()) EMPTY_ITERATOR as ImmutableListIterator<E> else ImmutableListIterator(this, index)
    }

    override fun listIterator(): MutableListIterator<E> = listIterator(0)

    override fun removeAt(index: Int): E {

        throw UnsupportedOperationException()
    }

    override fun set(index: Int, element: E): E {

        throw UnsupportedOperationException()
    }

    @Suppress("UNCHECKED_CAST")
    override fun subList(fromIndex: Int, toIndex: Int): ImmutableList<E> {
        if (fromIndex < 0 || toIndex > size || fromIndex > toIndex) throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
        // A full range returns this list itself, and an empty range returns EMPTY, so no view is
        // created in either case.
        if (toIndex - fromIndex == size) return this
        if (fromIndex == toIndex) return RegularImmutableList.EMPTY as ImmutableList<E>
        return ImmutableSubList(this, fromIndex, toIndex - fromIndex)
    }
}
