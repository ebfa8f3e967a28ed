/*
 * Base list iterator that moves a cursor between 0 and size, while subclasses supply elements
 * through elementAt. add and set go through overridable reject hooks, which throw by default.
 */
package collections.immutable

abstract class AbstractImmutableListIterator<E : Any>(val size: Int, index: Int) : AbstractIteratorBase(), MutableListIterator<E> {
    init {
        // index may equal size, which puts the cursor after the last element.
        if (index < 0 || index > size) throw IndexOutOfBoundsException("index: $index, size: $size")
    }

    /**
     * The cursor sits between elements: next reads and then advances, previous steps back and then
     * reads. For size 3 at index 3, previous returns elementAt(2) and leaves index at 2.
     */
    private var index = index

    protected abstract fun elementAt(index: Int): E

    protected open fun rejectAdd(element: E) {
        throw UnsupportedOperationException()
    }

    protected open fun rejectSet(element: E) {
        throw UnsupportedOperationException()
    }

    final override fun add(element: E) {
        rejectAdd(element)
    }

    final override fun hasNext(): Boolean = index < size

    final override fun hasPrevious(): Boolean = index > 0

    final override fun next(): E {
        if (!hasNext()) throw NoSuchElementException()
        return elementAt(index++)
    }

    final override fun nextIndex(): Int = index

    final override fun previous(): E {
        if (!hasPrevious()) throw NoSuchElementException()
        return elementAt(--index)
    }

    final override fun previousIndex(): Int = index - 1

    final override fun set(element: E) {
        rejectSet(element)
    }
}
