/*
 * Hash-mixing steps of the hand-written data-class hashCodes (the pdf.annotation styles):
 * (hash + the value's hash) times the multiplier.
 */
package common

object StringUtils {
    @JvmStatic
    fun mixFloat(value: Float, hash: Int, multiplier: Int): Int = (hash + value.hashCode()) * multiplier

    @JvmStatic
    fun mixBoolean(hash: Int, multiplier: Int, value: Boolean): Int = (hash + value.hashCode()) * multiplier
}
