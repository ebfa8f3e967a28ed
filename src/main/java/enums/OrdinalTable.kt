/*
 * The ordinals table of an int-coded enum: its codes 1..count in order (StringUtils._values).
 */
package enums

object OrdinalTable {
    @JvmStatic
    fun range(count: Int): IntArray = IntArray(count) { it + 1 }
}
