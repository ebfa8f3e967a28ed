package app.billing3

/** Per-second time parts before any schema's formatting. */
data class RawTick(
    val totalSeconds: Long,
    val hours: Int,
    val minutes: Int,
    val seconds: Int,
)
