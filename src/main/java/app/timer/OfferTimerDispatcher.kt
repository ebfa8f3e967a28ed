package app.timer

/** Tells whoever listens that the offer countdown ran out (ServiceFactory kind 23). */
object OfferTimerDispatcher {
    @Volatile
    var onTimerFinished: (() -> Unit)? = null

    fun dispatchTimerFinished() {
        onTimerFinished?.invoke()
    }
}
