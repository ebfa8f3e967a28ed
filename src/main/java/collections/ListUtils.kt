/*
 * The Kotlin standard library's firstOrNull under the names the purchase-result handlers call it
 * by (statics for the Java callers).
 */
package collections

object ListUtils {
    @JvmStatic fun firstOf(items: Iterable<*>): Any? = items.firstOrNull()
    @JvmStatic fun firstOrNull(items: Iterable<*>): Any? = items.firstOrNull()
}
