/*
 * The hash-combining steps the hand-written hashCodes of the engine's value classes (StyleFlags,
 * PageSize, TextStyle) call: (hash + value's hash) times the multiplier.
 */
package hashing

object StringUtils {
    @JvmStatic
    fun hashBoolean(hash: Int, multiplier: Int, value: Boolean): Int = (hash + value.hashCode()) * multiplier

    @JvmStatic
    fun hashFloat(value: Float, hash: Int, multiplier: Int): Int = (hash + value.hashCode()) * multiplier
}
