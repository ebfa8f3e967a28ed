/*
 * The Kotlin standard library's isNullOrBlank under the name the paywall purchase buttons' click
 * handlers call it by.
 */
package text

object StringUtils {
    @JvmStatic fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()
}
