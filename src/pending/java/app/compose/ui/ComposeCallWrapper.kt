/*
 * Captures every argument of an owner.Button call so that the call can be replayed later as a
 * (ComposerBase, Int) lambda with whichever composer is supplied.
 */
package app.compose.ui

import runtime.ComposeRuntime
import runtime.ComposerBase
import state.StateHolder
import style.TextStyleHolder
import ui.PaintHolder

class ComposeCallWrapper(
    val owner: ComposeOwner,
    val enabled: Boolean,
    val checked: Boolean,
    val interactionSource: StateHolder,
    val modifier: PaintHolder,
    val colors: ColorSet,
    val textStyle: TextStyleHolder,
    val width: Float,
    val height: Float,
    val changedFlags: Int,
    val defaultFlags: Int
) : (ComposerBase, Int) -> Unit {

    override fun invoke(composer: ComposerBase, changed: Int) {
        // The changed argument is ignored. The captured changedFlags get their lowest bit set
        // before adjustment, so 6 becomes 7 and 7 stays 7.
        val changed1 = ComposeRuntime.adjustChangedFlags(changedFlags or 1)
        owner.Button(
            enabled, checked, interactionSource, modifier,
            colors, textStyle, width, height, composer, changed1, defaultFlags
        )
    }
}
