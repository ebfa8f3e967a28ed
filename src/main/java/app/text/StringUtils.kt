/*
 * Hash-mixing step of a hand-written data-class hashCode (AnnotationPageSaveReport):
 * (hash + the flag's hash) times the multiplier.
 */
package app.text

object StringUtils {
    @JvmStatic
    fun hashCombineBoolean(hash: Int, multiplier: Int, value: Boolean): Int = (hash + value.hashCode()) * multiplier
}
