/*
 * A read-only list over an array of enum entries in which each entry's index is its ordinal. The
 * contains and indexOf methods look up the slot at element.ordinal through i_2.J and accept only
 * that same instance, and lastIndexOf returns the same result as indexOf.
 */
package vc

import java.io.Serializable
import pc.d_2
import pc.i_2

class b_2<T : Enum<T>>(entries: Array<T>) : d_2<T>(), a_2<T>, Serializable {

    @JvmField
    val a: Array<T> = entries

    override val size: Int get() = a.size

    override fun contains(element: T): Boolean {
        return i_2.J(element.ordinal, a) === element
    }

    override fun get(index: Int): T {
        val length = a.size
        // Valid indexes run from 0 to size minus 1. For example, index 3 on a list of 3 throws
        // IndexOutOfBoundsException.
        if (index in 0 until length) {
            return a[index]
        } else {
            throw IndexOutOfBoundsException("index: $index, size: $length")
        }
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (i_2.J(ordinal, a) === element) ordinal else -1
    }

    override fun lastIndexOf(element: T): Int = indexOf(element)

}
