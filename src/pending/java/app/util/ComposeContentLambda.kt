/*
 * Replays one composable call through a single two-argument lambda type: invoke takes the composer
 * as p1 and, depending on kind, calls into owner with number and argument. Kinds 0, 5, 6, 7 and
 * any other value rerun a content, style, inline or handle function, using number as changed flags
 * with bit 1 set. Kinds 1, 2 and 4 call a list, grid or staggered item provider, with number as
 * the item index and flags fixed to 1. Kind 3 alone reads p2 and may skip its work.
 */
package app.util

import app.compose.support.ComposerBase
import app.compose.support.ComposerImpl
import app.compose.support.ComposerKt
import app.geometry.ElementModifier
import app.grid.GridItemProvider
import app.helpers.ComposeHelpers
import app.lazylayout.LazyItemProvider
import app.list.ListItemProvider
import app.material.TextAppearanceProvider
import app.selection.SelectionState
import app.staggered.StaggeredItemProvider
import app.style.ContentStyle
import app.text.StyledText
import app.text.TextAppearance
import app.textfield.TextHandles
import app.textfield.TextInlineContent

import kotlin.jvm.internal.Lambda

class ComposeContentLambda : Lambda<Any?>, Function2<Any?, Any?, Any?> {
    @JvmField
    val kind: Int
    @JvmField
    val owner: Any?
    @JvmField
    val number: Int
    @JvmField
    val argument: Any?

    constructor(number: Int, argument: Any?, provider: LazyItemProvider) : super(2) {
        kind = 3
        owner = provider
        this.number = number
        this.argument = argument
    }

    constructor(owner: Any?, argument: Any?, number: Int, kind: Int) : super(2) {
        this.kind = kind
        this.owner = owner
        this.argument = argument
        this.number = number
    }

    /**
     * changed is accepted but not stored.
     */
    constructor(provider: LazyItemProvider, number: Int, argument: Any?, changed: Int, kind: Int) : super(2) {
        this.kind = kind
        owner = provider
        this.number = number
        this.argument = argument
    }

    override fun invoke(p1: Any?, p2: Any?): Any?
    {
        when (kind) {
            0 -> {
                val composer = p1 as ComposerBase
                val content: KeyedContent = (this.owner as KeyedContent)
                // number holds the changed flags of the original call and is ORed with 1 before
                // updateChangedFlags.
                content.content(this.argument, composer, ComposerKt.updateChangedFlags(number or 1))
                return Unit
            }
            1 -> {
                val composer = p1 as ComposerBase
                val provider: ListItemProvider = (this.owner as ListItemProvider)
                // Here number is the item index, and the flags passed on are fixed to 1.
                provider.item(number, this.argument, composer, ComposerKt.updateChangedFlags(1))
                return Unit
            }
            2 -> {
                val composer = p1 as ComposerBase
                val provider: GridItemProvider = (this.owner as GridItemProvider)
                provider.item(number, this.argument, composer, ComposerKt.updateChangedFlags(1))
                return Unit
            }
            3 -> {
                val composer = p1 as ComposerBase
                // When the low two bits of p2 are 2 and the composer is skipping, the group is
                // skipped; otherwise the item is composed with flags 0.
                if ((((p2 as Number).toInt() and 3) == 2) && (composer as ComposerImpl).isSkipping()) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    val provider: LazyItemProvider = (this.owner as LazyItemProvider)
                    provider.item(number, this.argument, composer, 0)
                }
                return Unit
            }
            4 -> {
                val composer = p1 as ComposerBase
                val provider: StaggeredItemProvider = (this.owner as StaggeredItemProvider)
                provider.item(number, this.argument, composer, ComposerKt.updateChangedFlags(1))
                return Unit
            }
            5 -> {
                val composer = p1 as ComposerBase
                ComposeHelpers.withContentStyle((this.owner as ContentStyle), (this.argument as (ComposerBase, Int) -> Unit), composer, ComposerKt.updateChangedFlags(number or 1))
                return Unit
            }
            6 -> {
                val composer = p1 as ComposerBase
                TextInlineContent.inlineChildren((this.owner as StyledText), (this.argument as List<*>), composer, ComposerKt.updateChangedFlags(number or 1))
                return Unit
            }
            7 -> {
                val composer = p1 as ComposerBase
                TextHandles.handle((this.owner as SelectionState), (this.argument as ElementModifier), composer, ComposerKt.updateChangedFlags(number or 1))
                return Unit
            }
            else -> {
                val composer = p1 as ComposerBase
                TextAppearanceProvider.provide((this.owner as TextAppearance), (this.argument as (ComposerBase, Int) -> Unit), composer, ComposerKt.updateChangedFlags(number or 1))
                return Unit
            }
        }
    }

}
