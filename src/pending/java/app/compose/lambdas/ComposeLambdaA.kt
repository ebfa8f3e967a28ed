/*
 * A two-argument function object that keeps two values and a content lambda, then on invoke calls
 * one composable chosen by the code in _firstChange. Each secondary constructor fixes that code
 * and the order in which its arguments are stored. invoke casts the stored values back to the
 * types the chosen branch expects. It takes the Composer from p1 and ignores p2.
 */
package app.compose.lambdas

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import composables.ComposableContent
import containers.RenderOffer
import contextmenu.bringIntoView
import db.resolveItem
import hosts.ContentHost
import panels.insertArrayIds
import platform.MenuBuilderBlock
import popup.PopupPositioner
import popup.PopupSettings
import providers.ContentProvider
import surfaces.ShadowStyle
import surfaces.shadow
import text.KeyedContent
import ui.ContentAlignment
import widgets.CueHost
import widgets.emitCueAt

/**
 * The stored values are typed Any. Only _firstChange decides how first, second and content are
 * cast, so a value stored under the wrong code fails with ClassCastException at invoke.
 */
class ComposeLambdaA(
    private val first: Any?,
    private val second: Any?,
    private val content: Function<*>,
    private val changed: Int,
    private val _firstChange: Int,
) : Function2<Any?, Any?, Unit> {

    /**
     * Code 0. bringIntoView is called with the plain Modifier companion as its modifier.
     */
    constructor(state: MenuState, onDismiss: () -> Unit, builder: MenuBuilderBlock, changed: Int) :
        this(state, onDismiss, builder, changed, 0)

    /**
     * The order is swapped: settings is stored as first and onClick as second. Branch 5 undoes
     * this when it calls resolveItem.
     */
    constructor(onClick: () -> Unit, settings: PopupSettings, content: ComposableContent, changed: Int) :
        this(settings, onClick, content, changed, 5)

    // The fourth argument is not used; the fifth is kept as the defaults mask
    constructor(
        modifier: Modifier,
        alignment: ContentAlignment,
        content: ComposableContent,
        unusedFlags: Int,
        defaults: Int
    ) : this(modifier as Any, alignment as Any, content as Function<*>, defaults, 2)

    /**
     * Code 1, which routes to renderImage.
     */
    constructor(positioner: PopupPositioner, onDismiss: () -> Unit, builder: MenuBuilderBlock, changed: Int) :
        this(positioner, onDismiss, builder, changed, 1)

    /**
     * Every branch except 2 ORs 1 into the stored flags before updateChangedFlags, as Compose
     * restart lambdas do.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        // _firstChange selects which composable this instance calls
        when (_firstChange) {
            1 -> renderImage(
                first as PopupPositioner, second as () -> Unit, content as MenuBuilderBlock,
                p1 as Composer, updateChangedFlags(changed or 1)
            )
            // Branch 2 passes a fixed 3073 as flags and forwards changed as an extra last
            // argument. From the third constructor, changed holds its defaults argument.
            2 -> RenderOffer(
                first as Modifier, second as ContentAlignment, content as ComposableContent,
                p1 as Composer, updateChangedFlags(3073), changed
            )
            3 -> emitCueAt(
                first as CueHost, second as Modifier, content as (Composer, Int) -> Unit,
                p1 as Composer, updateChangedFlags(changed or 1)
            )
            4 -> (first as ContentProvider).writeDouble(
                second, content as ComposableContent, p1 as Composer, updateChangedFlags(changed or 1)
            )
            5 -> resolveItem(
                second as () -> Unit, first as PopupSettings, content as ComposableContent,
                p1 as Composer, updateChangedFlags(changed or 1)
            )
            6 -> {
                // The keys array is copied, so the callee never receives the stored array itself.
                val keys = second as Array<Any?>
                (first as KeyedContent).getDisplayName(
                    keys.copyOf(), content as (Any?) -> Unit, p1 as Composer, updateChangedFlags(changed or 1)
                )
            }
            7 -> insertArrayIds(
                first as ContentHost, second as ContentAlignment, content as ComposableContent,
                p1 as Composer, updateChangedFlags(changed or 1)
            )
            // Any code outside 0 to 7, for example 8, falls through to shadow.
            0 -> bringIntoView(
                first as MenuState, second as () -> Unit, Modifier, content as MenuBuilderBlock,
                p1 as Composer, updateChangedFlags(changed or 1)
            )
            else -> shadow(
                first as ShadowStyle, second as Modifier, content as (Any?, Composer, Int) -> Unit,
                p1 as Composer, updateChangedFlags(changed or 1)
            )
        }
    }
}
