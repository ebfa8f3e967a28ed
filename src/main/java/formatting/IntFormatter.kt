/*
 * The closing step of hand-written toString methods: append an int and a suffix, then build.
 */
package formatting

object IntFormatter {
    @JvmStatic
    fun appendIntAndString(value: Int, suffix: String?, builder: StringBuilder): String =
        builder.append(value).append(suffix).toString()
}
