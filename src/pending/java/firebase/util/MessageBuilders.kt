/*
 * The outlined string builders of the range checks' messages (app.util2.MiscUtils): the prefix,
 * the values and the separators appended in order; callers append the rest.
 */
package firebase.util

object MessageBuilders {
    @JvmStatic
    fun buildRange(start: Int, end: Int, prefix: String, middle: String, suffix: String): StringBuilder =
        StringBuilder().append(prefix).append(start).append(middle).append(end).append(suffix)

    @JvmStatic
    fun buildIndex(index: Int, prefix: String, suffix: String): StringBuilder =
        StringBuilder().append(prefix).append(index).append(suffix)
}
