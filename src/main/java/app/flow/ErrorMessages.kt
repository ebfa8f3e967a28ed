/*
 * Index-out-of-range texts the display-list readers throw, e.g. "float 7 of 5".
 */
package app.flow

object ErrorMessages {
    @JvmStatic
    fun indexMessage(index: Int, count: Int, prefix: String, middle: String): String = prefix + index + middle + count
}
