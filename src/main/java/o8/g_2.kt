/*
 * A stdlib helper its caller reaches under this short name: u is Array.asList (a fixed-size list
 * view of the array).
 */
package o8

object g_2 {
    @JvmStatic
    fun u(array: Array<*>): List<Any?> = array.asList()
}
