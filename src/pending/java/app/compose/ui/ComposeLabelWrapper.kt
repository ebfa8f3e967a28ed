/*
 * Replays a captured owner.Label call as a (ComposerBase, Int) lambda. The label text, state
 * flags, styling values and the leadingIcon, trailingIcon, content and placeholder slot lambdas
 * are passed on unchanged, together with the composer supplied at call time.
 */
package app.compose.ui

import androidx.lifecycle.viewmodel.compose.b_2
import composables.ItemInfo
import layout.LayoutSpec
import runtime.ComposeRuntime
import runtime.ComposerBase
import state.StateHolder

class ComposeLabelWrapper(
    val owner: ComposeOwner,
    val label: String,
    val leadingIcon: (ComposerBase, Int) -> Unit,
    val selected: Boolean,
    val enabled: Boolean,
    val viewModelStoreOwner: b_2,
    val shape: StateHolder,
    val expanded: Boolean,
    val trailingIcon: (ComposerBase, Int) -> Unit,
    val content: (ComposerBase, Int) -> Unit,
    val placeholder: (ComposerBase, Int) -> Unit,
    val colors: ColorSet,
    val typography: LayoutSpec,
    val elevation: ItemInfo,
    val changedFlags: Int
) : (ComposerBase, Int) -> Unit {

    override fun invoke(composer: ComposerBase, changed: Int) {
        // As in the other wrappers, the incoming changed value is dropped and changedFlags or 1 is
        // adjusted instead, so 0 becomes 1 before adjustChangedFlags.
        val changed1 = ComposeRuntime.adjustChangedFlags(changedFlags or 1)
        owner.Label(
            label, leadingIcon, selected, enabled, viewModelStoreOwner,
            shape, expanded, trailingIcon, content, placeholder,
            colors, typography, elevation, composer, changed1
        )
    }
}
