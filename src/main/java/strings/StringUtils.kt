/*
 * The Kotlin standard library's isNullOrBlank under the name the paywall's purchase-result
 * handler calls it by.
 */
package strings

object StringUtils {
    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()
}
