/*
 * Turns a single snapshot of a subscriber count into commands for a shared flow. Any subscriber
 * emits START at once, while zero subscribers waits strategy.a milliseconds before emitting STOP.
 */
package split

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import app.flow2.d1_2

class ThumbnailSplitHelper(private val strategy: d1_2) {
    suspend fun collectWhileSubscribed(sink: FlowCollector<SharingCommand>, subscriptionCount: Int) {
        var observersCount = subscriptionCount

        // The count is read once per call, so later subscriber changes do not alter which branch
        // runs.
        if (observersCount > 0) {
            sink.emit(SharingCommand.START)
        } else {
            // Stop after the timeout, then keep the replay cache until cancelled
            delay(strategy.a)
            sink.emit(SharingCommand.STOP)
            delay(Long.MAX_VALUE)
            sink.emit(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
        }
    }
}
