/*
 * The closing step of hand-written toString methods: append a long and a suffix, then build.
 */
package strings

object StringUtils {
    @JvmStatic
    fun appendLongAndString(value: Long, suffix: String?, builder: StringBuilder): String =
        builder.append(value).append(suffix).toString()

    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()
}
