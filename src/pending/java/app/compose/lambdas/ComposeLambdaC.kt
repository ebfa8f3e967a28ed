/*
 * A two-argument function object that forwards its stored menu arguments and the Composer from p1
 * to renderMenuArea.
 */
package app.compose.lambdas

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import composables.ComposableContent
import contextmenu.renderMenuArea
import platform.MenuBuilderBlock

/**
 * _firstChange holds the changed flags, not a code that picks a branch. invoke ORs 1 into them.
 */
class ComposeLambdaC(
    private val state: MenuState,
    private val onDismiss: () -> Unit,
    private val builder: MenuBuilderBlock,
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val content: ComposableContent,
    private val _firstChange: Int
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        renderMenuArea(
            state, onDismiss, builder, modifier, enabled, content, p1 as Composer, updateChangedFlags(_firstChange or 1)
        )
    }
}
