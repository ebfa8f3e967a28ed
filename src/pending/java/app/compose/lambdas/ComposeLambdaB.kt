/*
 * A function object like ComposeLambdaA, but it holds three values plus content, and _firstChange
 * picks one of four composables. invoke takes the Composer from p1, ignores p2, and passes the
 * stored flags with 1 ORed in.
 */
package app.compose.lambdas

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import composables.ComposableContent
import contextmenu.bringIntoView
import platform.MenuBuilderBlock
import popup.PopupPositioner
import popup.PopupSettings
import surfaces.ContentWithOutline

/**
 * action is always a function, while first and third change meaning with the constructor used.
 */
class ComposeLambdaB private constructor(
    private val first: Any?,
    private val action: Function<*>,
    private val third: Any?,
    private val content: Function<*>,
    private val changed: Int,
    private val _firstChange: Int,
) : Function2<Any?, Any?, Unit> {

    constructor(
        state: MenuState,
        onDismiss: () -> Unit,
        modifier: Modifier,
        builder: MenuBuilderBlock,
        changed: Int
    ) : this(state, onDismiss, modifier, builder, changed, 0)

    /**
     * settings is stored first and onDismiss as action. Code 3 reaches the else branch, which puts
     * them back in ContentWithOutline's order.
     */
    constructor(
        onDismiss: () -> Unit,
        modifier: Modifier,
        settings: PopupSettings,
        content: ComposableContent,
        changed: Int
    ) : this(settings, onDismiss, modifier, content, changed, 3)

    /**
     * onReset is stored as action and modifier as third. Branch 2 reorders them so the call gets
     * factory, modifier, onReset, update.
     */
    constructor(
        factory: (Any?) -> Any?,
        modifier: Modifier,
        onReset: (Any?) -> Any?,
        update: (Any?) -> Any?,
        changed: Int
    ) : this(factory, onReset, modifier, update, changed, 2)

    /**
     * Code 1. colors goes in the third slot, which branch 1 casts to MenuColors.
     */
    constructor(
        positioner: PopupPositioner,
        onDismiss: () -> Unit,
        colors: MenuColors,
        builder: MenuBuilderBlock,
        changed: Int
    ) : this(positioner, onDismiss, colors, builder, changed, 1)

    override fun invoke(p1: Any?, p2: Any?) {
        // _firstChange selects which composable this instance calls
        when (_firstChange) {
          0  ->   bringIntoView(
                first as MenuState, action as () -> Unit, third as Modifier, content as MenuBuilderBlock,
                p1 as Composer, updateChangedFlags(changed or 1)
            )
          1  ->   renderImageSection(
                first as PopupPositioner, action as () -> Unit, third as MenuColors, content as MenuBuilderBlock,
                p1 as Composer, updateChangedFlags(changed or 1)
            )
          2  ->   androidx.compose.ui.viewinterop.a_2.a(
                first as (Any?) -> Any?, third as Modifier, action as (Any?) -> Any?, content as (Any?) -> Any?,
                p1 as Composer, updateChangedFlags(changed or 1)
            )

        else ->   ContentWithOutline(
                action as () -> Unit, third as Modifier, first as PopupSettings, content as ComposableContent,
                p1 as Composer, updateChangedFlags(changed or 1)
            )
        }
    }
}
