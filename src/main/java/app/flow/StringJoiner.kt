/*
 * The inlined string concatenation that app.ads.listing.PathFileObserver calls as
 * StringJoiner.join(path, "/", name): the parts in order, as Java's + joins them.
 */
package app.flow

object StringJoiner {
    @JvmStatic
    fun join(vararg parts: String?): String = parts.joinToString("")
}
