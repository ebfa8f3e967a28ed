/*
 * kotlin.text's String helpers under the short names the R8 output calls them by: L0 is replace
 * (every occurrence, case-sensitive), S0 contains, B0 indexOf, E0 lastIndexOf, Q0 split.
 */
package jd

object n_2 {
    @JvmStatic
    fun L0(text: String, oldValue: String, newValue: String): String = text.replace(oldValue, newValue)

    /** contains(other, ignoreCase). */
    @JvmStatic
    fun S0(text: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean = text.contains(other, ignoreCase)

    /** indexOf(other, startIndex, ignoreCase) with its defaults mask (6: both defaulted). */
    @JvmStatic
    fun B0(text: CharSequence, other: String, startIndex: Int, ignoreCase: Boolean, mask: Int): Int =
        text.indexOf(other, if (mask and 2 != 0) 0 else startIndex, if (mask and 4 != 0) false else ignoreCase)

    /** lastIndexOf(char) with its defaults mask (6: startIndex and ignoreCase defaulted). */
    @JvmStatic
    fun E0(text: CharSequence, char: Char, startIndex: Int, mask: Int): Int =
        if (mask and 2 != 0) text.lastIndexOf(char) else text.lastIndexOf(char, startIndex)

    /** split(delimiters). */
    @JvmStatic
    fun Q0(text: CharSequence, delimiters: Array<String>): List<String> = text.split(*delimiters)
}

/** The short name AppUtils calls these by. */
typealias n = n_2

/** kotlin.io's File helpers under their short name: n0 is File.extension. */
object j_2 {
    @JvmStatic
    fun n0(file: java.io.File): String = file.extension
}

typealias j = j_2
