/*
 * View of a contiguous range of a parent ImmutableList, kept as an offset and a length with no
 * copying. Reads and the internal array bounds are shifted by offset into the parent.
 */
package collections.immutable

class ImmutableSubList<E : Any>(private val parent: ImmutableList<E>,
                                private val offset: Int,
                                private val length: Int) : ImmutableList<E>() {

    override val size: Int
        get() = length

    override fun listIterator(): MutableListIterator<E> = listIterator(0)

    override fun internalArray(): Array<out Any?> = parent.internalArray()

    override fun internalOffset(): Int = parent.internalOffset() + offset

    /**
     * Parent offset 2, offset 3 and length 4 give internal bounds 5 to 9 (end exclusive).
     */
    override fun internalEnd(): Int = parent.internalOffset() + offset + length

    override fun subList(fromIndex: Int, toIndex: Int): ImmutableList<E> {
        if (fromIndex < 0 || toIndex > length || fromIndex > toIndex) throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $length")
        // Nested ranges are resolved against the parent, so views never chain: subList(1, 3) on a
        // view with offset 3 becomes parent.subList(4, 6).
        return parent.subList(fromIndex + offset, toIndex + offset)
    }

    override fun iterator(): MutableIterator<E> = listIterator()

    override fun get(index: Int): E {
        // Checking against length rejects an index that the parent holds but that lies outside
        // this view.
        if (index < 0 || index >= length) throw IndexOutOfBoundsException("index: $index, size: $length")
        return parent[index + offset]
    }
}
