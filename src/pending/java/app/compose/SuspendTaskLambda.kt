/*
 * Runs one of two coroutine bodies, chosen by a kind fixed by the constructor. Kind 0
 * auto-advances a pager to the next page every three seconds and wraps around at the end. Kind 1
 * collects one flow from a shared array into a shared channel. The last collector to finish closes
 * that channel. The untyped fields are reused per kind: counter holds the PagerState or the
 * AtomicInteger, and collector holds the stop flag or the channel.
 */
package app.compose

import androidx.compose.animation.core.tween
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.isActive
import java.util.concurrent.atomic.AtomicInteger

class SuspendTaskLambda private constructor(
    private val kind: Int,
    private val flows: Array<Flow<Any?>>?,
    private val count: Int,
    private val counter: Any?,
    private val collector: Any?
) : suspend (CoroutineScope) -> Unit {

    /**
     * Kind 1: index selects which flow to collect, and counter must start at the number of flows
     * sharing the channel.
     */
    constructor(flows: Array<Flow<Any?>>, index: Int, counter: AtomicInteger, channel: SendChannel<Any?>)
            : this(1, flows, index, counter, channel)

    /**
     * Kind 0: pageCount is stored in count and must be positive, or the modulo below throws.
     */
    constructor(pagerState: PagerState, pageCount: Int, autoScrollStopped: z0.a1_2)
            : this(0, null, pageCount, pagerState, autoScrollStopped)

    override suspend fun invoke(p1: CoroutineScope) {
        when (kind) {
            0 -> {
                // Advance the pager to the next page every 3 seconds, wrapping around
                val pagerState = counter as PagerState
                val autoScrollStopped = collector as z0.a1_2
                // The stop flag is read once, at start; the loop below does not read it again.
                if (autoScrollStopped.value as Boolean) {
                    return
                }
                while (p1.isActive) {
                    delay(3000L)
                    // With count 4, page 3 wraps to (3 + 1) % 4 = 0.
                    val nextPage = (pagerState.currentPage + 1) % count
                    pagerState.animateScrollToPage(
                        nextPage,
                        animationSpec = tween(durationMillis = 600, easing = b0.c0_2.a)
                    )
                }
            }

            else -> {
                // Collect one flow; the last one to finish closes the shared channel
                val remaining = counter as AtomicInteger
                @Suppress("UNCHECKED_CAST")
                val channel = collector as SendChannel<Any?>
                try {
                    // The flow at position count is collected with a collector built from the
                    // channel and that index.
                    flows!![count].collect(yn.m(channel, count))
                } finally {
                    // Because this is in finally, the counter drops on completion, failure or
                    // cancellation alike; with three flows, only the third to end sees 0 and
                    // closes the channel.
                    if (remaining.decrementAndGet() == 0) {
                        channel.close(null)
                    }
                }
            }
        }
    }
}
