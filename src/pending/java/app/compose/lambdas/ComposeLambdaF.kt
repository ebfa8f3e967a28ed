/*
 * A three-argument function object with two jobs, picked by _dispatchKind, with _firstChange as an
 * enabled flag. Code 0 is a composable body: it skips when Compose reports its input unchanged,
 * and otherwise renders RenderContent with a label read from a LabelProvider. Code 1 builds a
 * scrollable Modifier for a ScrollerPosition. It keeps three remembered values in a fixed order
 * inside a replace group and returns the Modifier.
 */
package app.compose.lambdas

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import text.LabelProvider
import text.PositionedScrollableState
import text.ScrollerPosition

 class ComposeLambdaF private constructor(
    private val _firstChange: Boolean,
    private val first: Any?,
    private val second: Any?,
    private val _dispatchKind: Int
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Code 0: label is stored as first, onClick as second.
     */
    constructor(label: LabelProvider, enabled: Boolean, onClick: () -> Unit) :
        this(enabled, label, onClick, 0)

    /**
     * Code 1: position is stored as first, interactionSource as second.
     */
    constructor(position: ScrollerPosition, enabled: Boolean, interactionSource: MutableInteractionSource?) :
        this(enabled, position, interactionSource, 1)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? =  when (_dispatchKind) {
        0  ->   {
            val colors = p1 as MenuColors
            val composer = p2 as Composer
            var changed = (p3 as Number).toInt()
            // If the two state bits are unset, the colors argument is compared now. For example,
            // changed 0 with equal colors becomes 2; with different colors it becomes 4.
            if ((changed and 6) == 0) {
                changed = changed or (if (composer.changed(colors)) 4 else 2)
            }
            // Skips only when the masked bits equal 18 and the composer is skipping. Changed 2
            // gives 2 & 0x13 = 2, so it renders.
            if ((changed and 0x13) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // A blank label throws instead of rendering an empty entry.
                val label = (first as LabelProvider).invoke(composer, 0) as String
                if (label.isBlank()) {
                    throw IllegalStateException("Label must not be blank")
                }
                // The shift moves the colors state bits up 6 places, and the mask 0x380 keeps that
                // slot for RenderContent's third argument. For example, 2 becomes 128.
                RenderContent(label, _firstChange, colors, second as () -> Unit, composer, changed shl 6 and 0x380)
            }
            Unit
        }
        else  -> {
            // Scroll modifier driven by the position's orientation and maximum offset
            val composer = p2 as Composer
            val position = first as ScrollerPosition
            // Must pair with endReplaceGroup below. The remembered slots inside are positional, so
            // the order of the three rememberedValue reads cannot change.
            composer.startReplaceGroup(805428266)
            val isRtl = composer.consume(LocalLayoutDirection) == LayoutDirection.Rtl
            // Reversed for vertical scrolling, or for horizontal scrolling left to right. Only
            // horizontal scrolling right to left is not reversed.
            val reverseDirection = position.orientationState.value as Orientation == Orientation.Vertical || !isRtl
            val positionChanged = composer.changed(position)
            var consumeDelta = composer.rememberedValue()
            // The delta lambda is rebuilt whenever the position changes, so it always targets the
            // current ScrollerPosition.
            if (positionChanged || consumeDelta == Composer.Empty) {
                consumeDelta = { delta: Float -> position.consumeScrollDelta(delta) }
                composer.updateRememberedValue(consumeDelta)
            }
            // The ScrollableState is built once, so it reads the latest lambda through this
            // updated state instead of capturing the first one.
            val updatedConsumeDelta = rememberUpdatedState(consumeDelta as (Float) -> Float, composer)
            var scrollableState = composer.rememberedValue()
            if (scrollableState == Composer.Empty) {
                val state = ScrollableState { delta -> updatedConsumeDelta.value.invoke(delta) }
                composer.updateRememberedValue(state)
                scrollableState = state
            }
            val wrapped = scrollableState as ScrollableState
            // The wrapper is rebuilt if either the ScrollableState or the position changes.
            val stateChanged = composer.changed(wrapped) or composer.changed(position)
            var wrappedState = composer.rememberedValue()
            if (stateChanged || wrappedState == Composer.Empty) {
                wrappedState = PositionedScrollableState(wrapped, position)
                composer.updateRememberedValue(wrappedState)
            }
            val orientation = position.orientationState.value as Orientation
            // Scrolling is disabled when the flag is false or the maximum offset is 0, as happens
            // when the content fits.
            val enabled = _firstChange && position.maximumState.floatValue != 0.0f
            val scroll = Modifier.scrollable(
                wrappedState as PositionedScrollableState, orientation, null, enabled, reverseDirection, null,
                second as MutableInteractionSource?, null
            )
            composer.endReplaceGroup()
            scroll
        }
    }
}
