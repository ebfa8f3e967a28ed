/*
 * The Kotlin standard library's text helpers under the name the paywall and IAP code calls them
 * by (statics for the Java callers).
 */
package text

object StringUtils {
    @JvmStatic fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()
    @JvmStatic fun contains(text: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean =
        text.contains(other, ignoreCase)
    @JvmStatic fun trim(text: CharSequence): CharSequence = text.trim()
    @JvmStatic fun removePrefix(text: String, prefix: CharSequence): String = text.removePrefix(prefix)
}
