/*
 * Runs one of three suspending actions on target, which must have the type its kind expects or the
 * cast throws.
 */
package pager

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TweenSpec
import paging.PageState

// kind 0: scroll the semantics node's layout to an item,
// kind 1: snap a page state to a page,
// otherwise: animate an Animatable to 1 with a delay growing with the index.
class PageSnapCoroutine(
    private val target: Any,
    private val value: Int,
    private val kind: Int,
) : suspend (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: Any?) {
        when (kind) {
            0 -> {
                (target as ItemsSemanticsNode).pageLayout.scrollToItem(value)
            }
            1 -> {
                val state = target as PageState
                // Suspends on the state's gate first, so the page change is written only after the
                // gate lets this call through.
                state.layoutGate.await()
                val pageOffsetFraction = 0.0
                require(-0.5 <= pageOffsetFraction && pageOffsetFraction <= 0.5) {
                    "pageOffsetFraction 0.0 is not within the range -0.5 to 0.5"
                }
                // The requested page is coerced by the state before it is written; the offset
                // fraction is reset to 0 and the last known key cleared, and a remeasure is forced
                // only when a remeasurement is available.
                val page = state.coercePage(value)
                val position = state.scrollPosition
                position.currentPage.intValue = page
                position.nearestRange.update(page)
                position.pageOffsetFraction.floatValue = 0.0f
                position.lastKnownKey = null
                val remeasurement = state.remeasurementState.value
                remeasurement?.forceRemeasure()
            }
            else -> {
                val animatable = target as Animatable<Float, AnimationVector1D>
                // TweenSpec takes duration, delay and easing: a 320 ms tween whose delay is value
                // times 60 ms, so index 3 starts after 180 ms.
                animatable.animateTo(1.0f, TweenSpec(320, value * 60, b0.c0_2.a))
            }
        }
    }
}
