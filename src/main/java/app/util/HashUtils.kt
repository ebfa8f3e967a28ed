/*
 * The hash-combining step the hand-written data-class hashCodes call: (hash + value's hash) times
 * the multiplier.
 */
package app.util

object HashUtils {
    @JvmStatic
    fun combine(value: Int, hash: Int, multiplier: Int): Int = (hash + Integer.hashCode(value)) * multiplier

    @JvmStatic
    fun combineInt(value: Int, hash: Int, multiplier: Int): Int = combine(value, hash, multiplier)

    @JvmStatic
    fun mixInt(value: Int, hash: Int, multiplier: Int): Int = combine(value, hash, multiplier)

    @JvmStatic
    fun hashInt(value: Int, hash: Int, multiplier: Int): Int = combine(value, hash, multiplier)

    @JvmStatic
    fun hashCombine(value: Int, hash: Int, multiplier: Int): Int = combine(value, hash, multiplier)
}
