/*
 * Index-out-of-range texts the display-list readers throw, e.g. "float 7 of 5".
 */
package app.flow

object ErrorMessages {
    @JvmStatic
    fun indexMessage(index: Int, count: Int, prefix: String, middle: String): String = prefix + index + middle + count

    /** The parts' texts joined in order, as the inlined string templates built them. */
    @JvmStatic
    fun concat(vararg parts: Any?): String = parts.joinToString("")

    /** A text followed by a number, e.g. "... incremented to " and 3. */
    @JvmStatic
    fun format(value: Int, prefix: String): String = prefix + value
}
