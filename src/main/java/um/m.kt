/*
 * The collections facade under its short name, as the annotation store calls it: T0 drops repeated
 * elements, Q0 copies the result into a list.
 */
package um

object m {
    @JvmStatic
    fun <T> T0(items: Iterable<T>): List<T> = items.distinct()

    @JvmStatic
    fun <T> Q0(items: Iterable<T>): List<T> = items.toList()
}
