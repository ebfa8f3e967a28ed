/*
 * Small string and hash helpers under the short names the R8 output calls them by: o joins a
 * prefix and a value's text, e is the data-class hash step (hash + value's hash) * multiplier,
 * s appends a value and a suffix and builds the string.
 */
package k7

object a_2 {
    @JvmStatic
    fun o(prefix: String?, value: Any?): String = prefix + value

    @JvmStatic
    fun e(hash: Int, multiplier: Int, value: Long): Int = (hash + value.hashCode()) * multiplier

    @JvmStatic
    fun s(builder: StringBuilder, value: String?, suffix: String?): String = builder.append(value).append(suffix).toString()
}
