/*
 * Runs one of two suspend actions, chosen by which public constructor built the instance. The
 * first action ends a pending press interaction. The second animates a float to 1 or 0 and then
 * runs a callback. Both constructors pass their values to the private one, which stores them in
 * untyped fields with caseIndex 0 for the press and 1 for the animation. invoke casts the fields
 * back according to that index.
 */
package app.paywall2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class PaywallVisibilityUpdater private constructor(
    private val caseIndex: Int,
    private val visible: Boolean,
    private val state: Any?,
    private val target: Any?,
    private val callback: Any?
) : suspend (CoroutineScope) -> Unit {

    /**
     * In the animation case, state holds the Animatable, target holds the spec and callback holds
     * the function that runs after the animation.
     */
    constructor(
        animatable: Animatable<Float, AnimationVector1D>,
        visible: Boolean,
        spec: AnimationSpec<Float>,
        callback: () -> Unit
    ) : this(1, visible, animatable, spec, callback)

    constructor(
        pressedInteraction: MutableState<PressInteraction.Press?>,
        visible: Boolean,
        interactionSource: MutableInteractionSource?
    ) : this(0, visible, pressedInteraction, interactionSource, null)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            0 -> updateState(
                state as MutableState<PressInteraction.Press?>,
                target as MutableInteractionSource?
            )
            else -> animateVisibility(
                state as Animatable<Float, AnimationVector1D>,
                target as AnimationSpec<Float>,
                callback as () -> Unit
            )
        }
    }

    // Ends a pending press: released when visible is true, cancelled otherwise
    private suspend fun updateState(holder: MutableState<PressInteraction.Press?>, source: MutableInteractionSource?) {
        // Nothing happens without a pending press, and with a null source the press is still
        // cleared but nothing is emitted.
        holder.value?.let { press ->
            val interaction = if (visible) PressInteraction.Release(press) else PressInteraction.Cancel(press)
            source?.emit(interaction)
            // Because the holder is cleared, a second run against the same holder emits nothing.
            holder.value = null
        }
    }

    private suspend fun animateVisibility(
        animatable: Animatable<Float, AnimationVector1D>,
        spec: AnimationSpec<Float>,
        callback: () -> Unit
    ) {
        val targetAlpha = if (visible) 1f else 0f
        animatable.animateTo(targetAlpha, spec)
        // If the animation is interrupted, animateTo throws a CancellationException and the
        // callback does not run.
        callback()
    }
}
