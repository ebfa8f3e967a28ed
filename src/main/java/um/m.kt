/*
 * The collections facade under its short name, as the annotation store calls it: T0 drops repeated
 * elements, Q0 copies the result into a list, P0 walks the elements as a sequence, s1 copies Ints
 * into an IntArray.
 */
package um

object m {
    @JvmStatic
    fun <T> T0(items: Iterable<T>): List<T> = items.distinct()

    @JvmStatic
    fun <T> Q0(items: Iterable<T>): List<T> = items.toList()

    @JvmStatic
    fun <T> P0(items: Iterable<T>): Sequence<T> = items.asSequence()

    @JvmStatic
    fun s1(items: Collection<Int>): IntArray = items.toIntArray()
}
