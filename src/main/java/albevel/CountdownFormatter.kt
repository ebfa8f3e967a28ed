/*
 * The countdown label of the watch-ad button: the seconds left.
 */
package albevel

object CountdownFormatter {
    fun formatCountdownLabel(seconds: Int): String = seconds.coerceAtLeast(0).toString()
}
