package app.billing3

/**
 * One emitted tick.
 *
 * @property formatted the subscriber's schema rendering of the time parts.
 */
data class Tick(
    val hours: Int,
    val minutes: Int,
    val seconds: Int,
    val formatted: String,
)
