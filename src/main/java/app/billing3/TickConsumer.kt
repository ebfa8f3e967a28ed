package app.billing3

/** A tick observer with the format schema it renders ticks in. */
data class Consumer(
    val schema: TimerFormat,
    val onTick: (Tick) -> Unit,
    val onFinished: () -> Unit,
)
