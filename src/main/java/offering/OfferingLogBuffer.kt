/*
 * The last lines OfferingDebug logged, newest at the end; entries is the name the debug API reads.
 */
package offering

internal object OfferingLogBuffer {
    val lock = Any()

    val lines = ArrayDeque<String>()

    val entries: ArrayDeque<String> get() = lines
}
