/*
 * Small helpers of the generated Room code under the name its callers import: appendPlaceholders
 * writes count "?" placeholders, comma-separated, for an IN list.
 */
package db

object ResultUtils {
    @JvmStatic
    fun appendPlaceholders(count: Int, builder: StringBuilder) {
        for (i in 0 until count) {
            builder.append("?")
            if (i < count - 1) builder.append(",")
        }
    }
}
