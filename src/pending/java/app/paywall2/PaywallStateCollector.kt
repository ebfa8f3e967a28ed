/*
 * Handles one press gesture at the given offset. It launches a coroutine in the stored scope, then
 * suspends until tryAwaitRelease reports a release or a cancellation. After that it launches a
 * PaywallVisibilityUpdater, which ends the pending press held in state.
 */
package app.paywall2

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PaywallStateCollector(
    private val scope: CoroutineScope,
    private val state: MutableState<PressInteraction.Press?>,
    private val source: MutableInteractionSource?
) : suspend (PressGestureScope, Offset) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(gestureScope: PressGestureScope, offset: Offset) {
        scope.launch(block = c0.a_2(state, offset, source, null, 4) as suspend CoroutineScope.() -> Unit)
        val released = gestureScope.tryAwaitRelease()
        // tryAwaitRelease returns false for a cancelled gesture, so a cancellation emits Cancel
        // instead of Release.
        scope.launch(block = PaywallVisibilityUpdater(state, released, source))
    }
}
