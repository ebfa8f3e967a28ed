/*
 * Joins the two halves of a language label (English name, native name) into the row's text.
 */
package text

object TextJoiner {
    fun join(first: String, second: String): String = "$first $second"
}
