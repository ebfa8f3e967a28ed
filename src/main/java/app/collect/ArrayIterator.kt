/*
 * Walks one of several index-addressable sources through a single iterator, with hasNext and next
 * both switching on kind and sharing the index cursor. Signed primitive arrays come out as their
 * unsigned counterparts, and only ViewGroup children support remove.
 */
package app.collect

import android.view.ViewGroup

// kind selects the source: 0 ViewGroup children, 1-4 unsigned views of primitive arrays, 5 list, otherwise an object array.
open class ArrayIterator(val array: Any?, val kind: Int): MutableIterator<Any?> {
  /**
   * Position of the next element; a successful next adds one, and remove for kind 0 takes one
   * back.
   */
  var index: Int = 0

  public constructor(array: ByteArray) : this(array = array, kind = 1)

  public constructor(array: IntArray) : this(array = array, kind = 2)

  public constructor(array: LongArray) : this(array = array, kind = 3)

  /**
   * Object arrays take kind 6, which reaches the else branch just as any kind outside 0 to 5 does.
   */
  public constructor(array: Array<*>) : this(array = array, kind = 6)

  public constructor(array: ShortArray) : this(array = array, kind = 4)

  /**
   * Reads the size on every call, so children added to or removed from a ViewGroup between calls
   * move the bound.
   */
  public override operator fun hasNext(): Boolean = when(kind) {
      0 -> index < (array as ViewGroup).childCount
      1 -> index < (array as ByteArray).size
      2 -> index < (array as IntArray).size
      3 -> index < (array as LongArray).size
      4 -> index < (array as ShortArray).size
      5 -> index < (array as List<*>).size
      else -> index < (array as Array<*>).size
    }

  public override operator fun next(): Any? {
    when(kind) {
      0 -> {
        val child = (array as ViewGroup).getChildAt(index++)
        if (child == null) throw IndexOutOfBoundsException()
        return child
      }
      1 -> {
        if(index >= (array as ByteArray).size) throw NoSuchElementException(index.toString())
        // Keeps the bits: byte -1 is returned as 255u.
        return (array as ByteArray)[index++].toUByte()
      }
      2 -> {
        if(index >= (array as IntArray).size) throw NoSuchElementException(index.toString())
        return (array as IntArray)[index++].toUInt()
      }
      3 -> {
        if(index >= (array as LongArray).size) throw NoSuchElementException(index.toString())
        return (array as LongArray)[index++].toULong()
      }
      4 -> {
        if(index >= (array as ShortArray).size) throw NoSuchElementException(index.toString())
        return (array as ShortArray)[index++].toUShort()
      }
      5 -> {
        if (!hasNext()) throw NoSuchElementException()
        return (array as List<*>)[index++]
      }
      else -> try {
        // The increment has already run when the index is out of range, so the catch undoes it and
        // the position stays unchanged.
        return (array as Array<*>)[index++]
      } catch(e: ArrayIndexOutOfBoundsException) {
        index--
        throw NoSuchElementException(e.message)
      }
    }
  }

  public override fun remove() {
    when(kind) {
      // Removes the child that next just returned; later children move down one slot, so the index
      // points at the one that followed.
      0 -> { (array as ViewGroup).removeViewAt(--index); Unit }
      else -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
  }
}
