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

    @JvmStatic
    fun <T> t1(items: Iterable<T>): List<T> = items.toList()

    @JvmStatic
    fun <T> x1(items: Iterable<T>): MutableSet<T> = items.toMutableSet()

    @JvmStatic
    fun <T> y1(items: Iterable<T>): Set<T> = items.toSet()

    @JvmStatic
    fun <T> a1(items: Iterable<T>): T? = items.firstOrNull()

    @JvmStatic
    fun <T> c1(index: Int, items: List<T>): T? = items.getOrNull(index)
}
