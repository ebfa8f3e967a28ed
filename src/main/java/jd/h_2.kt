/*
 * kotlin.text.Regex under the short name the R8 output calls it by (SearchTextWatcher's input
 * filter, app.text.NumberRegex): a(input) is containsMatchIn.
 */
package jd

open class h_2(pattern: String) {
    private val regex = Regex(pattern)

    fun a(input: CharSequence): Boolean = regex.containsMatchIn(input)
}
