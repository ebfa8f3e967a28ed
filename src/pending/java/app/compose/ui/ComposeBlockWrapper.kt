/*
 * Holds the arguments of an AnnotationOutcomeState.render call and replays them with the given
 * composer each time it is invoked as a (ComposerBase, Int) lambda.
 */
package app.compose.ui

import composables.ItemInfo
import layout.LayoutSpec
import palette.ColorPalette
import runtime.ComposeRuntime
import runtime.ComposerBase
import style.TextStyleHolder
import ui.PaintHolder

class ComposeBlockWrapper(
    val content: () -> Unit,
    val modifier: PaintHolder,
    val enabled: Boolean,
    val textStyle: TextStyleHolder,
    val shape: ShapeHolder,
    val colors: ColorPalette,
    val typography: LayoutSpec,
    val elevation: ItemInfo,
    val changedFlags: Int
) : (ComposerBase, Int) -> Unit {

    override fun invoke(composer: ComposerBase, changed: Int) {
        // Only the captured changedFlags reach render, with the lowest bit forced on (for example
        // 4 becomes 5); the changed parameter passed in is not used.
        val changed1 = ComposeRuntime.adjustChangedFlags(changedFlags or 1)
        AnnotationOutcomeState.render(
            content, modifier, enabled, textStyle, shape,
            colors, typography, elevation, composer, changed1
        )
    }
}
