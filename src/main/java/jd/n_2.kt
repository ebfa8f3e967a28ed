/*
 * kotlin.text's String helpers under the short names the R8 output calls them by: L0 is replace
 * (every occurrence, case-sensitive).
 */
package jd

object n_2 {
    @JvmStatic
    fun L0(text: String, oldValue: String, newValue: String): String = text.replace(oldValue, newValue)
}
