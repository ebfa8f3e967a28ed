/*
 * List helpers under the name the split click sorts the selected pages with (natural order).
 */
package collect

object ListOps {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun sort(list: MutableList<*>) = (list as MutableList<Comparable<Any>>).sort()
}
