/*
 * Collection helpers under the name their Java and Kotlin callers import (the Kotlin standard
 * library's first/firstOrNull/getOrNull/toList as statics).
 */
package collections

object ListUtils {
    @JvmStatic fun first(list: List<*>): Any? = list.first()
    @JvmStatic fun firstOf(items: Iterable<*>): Any? = items.firstOrNull()
    @JvmStatic fun firstOrNull(items: Iterable<*>): Any? = items.firstOrNull()
    @JvmStatic fun getOrNull(index: Int, list: List<*>): Any? = list.getOrNull(index)
    @JvmStatic fun toList(items: Iterable<*>): List<Any?> = items.toList()
}
