/*
 * Composable lambda whose mode decides how content and an optional leading piece are emitted. Any
 * mode other than 0 and 1 wraps a mode-1 copy of itself with LambdaFactory.rememberLambda under a
 * fixed key and passes it to ListSlots.Slot. Mode 1 emits optionalContent, when present, inside
 * its own group and then content. Mode 0 puts content in a padded box whose alignment depends on
 * whether optionalContent exists.
 */
package app.compose.ui

import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.a_2
import compat.NodeKeys
import composables.LambdaFactory
import layout.BoxPolicies
import node.NodeUpdaters
import runtime.ComposeRuntime
import runtime.ComposerBase
import runtime.DefaultComposer
import ui.Alignments
import ui.ModifierRoot
import ui.ModifierSupport

class NestedContentLambda(
    val optionalContent: ((ComposerBase, Int) -> Unit)?,
    val content: (ComposerBase, Int) -> Unit,
    val mode: Int
) : (ComposerBase, Int) -> Unit {
    override fun invoke(composer: ComposerBase, changed: Int) {
        when (mode) {
            0 -> {
                // Each mode returns early when the two low bits of changed equal 2 and the
                // composer can skip, for example with changed 2 or 6.
                if ((changed and 3) == 2 && (composer as DefaultComposer).canSkip()) {
                    (composer as DefaultComposer).skipToEnd()
                    return
                }
                val padded = a_2.i(ModifierRoot.empty, ListSlots.optionalSlotInset)
                val horizontal =
                    if (optionalContent == null) Alignments.horizontalPrimary else Alignments.horizontalSecondary
                val modifier = padded.then(HorizontalAlignElement(horizontal))
                val measurePolicy = BoxPolicies.policyFor(Alignments.boxDefault, false)
                val keyHash = ComposeRuntime.keyHashOf(composer)
                val impl = composer as DefaultComposer
                val locals = impl.currentLocals()
                val resolved = ModifierSupport.resolve(modifier, composer)
                val factory = NodeUpdaters.nodeFactory
                // The node is created or reused before its measure policy, locals, key hash and
                // modifier are applied, and content runs before endGroup so that it is emitted
                // inside this box.
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                ComposeRuntime.updateNode(NodeUpdaters.measurePolicySetter, measurePolicy, composer)
                ComposeRuntime.updateNode(NodeUpdaters.localsSetter, locals, composer)
                val keyHashSetter = NodeUpdaters.keyHashSetter
                if (impl.inserting || impl.nextSlot() != keyHash) {
                    NodeKeys.updateKeyHash(keyHash, impl, keyHash, keyHashSetter)
                }
                ComposeRuntime.updateNode(NodeUpdaters.modifierSetter, resolved, composer)
                content(composer, 0)
                impl.endGroup(true)
            }

            1 -> {
                if ((changed and 3) == 2 && (composer as DefaultComposer).canSkip()) {
                    (composer as DefaultComposer).skipToEnd()
                    return
                }
                val impl = composer as DefaultComposer
                // The group brackets the conditional call. Whether optionalContent is null changes
                // only what this group holds, and content always follows at the same place after
                // it.
                impl.startGroup(1497073862)
                optionalContent?.invoke(composer, 0)
                impl.endGroup(false)
                content(composer, 0)
            }

            else -> {
                if ((changed and 3) == 2 && (composer as DefaultComposer).canSkip()) {
                    (composer as DefaultComposer).skipToEnd()
                    return
                }
                val inset = ListSlots.baseInset
                // The wrapped mode-1 lambda keeps optionalContent and content, so the slot draws
                // the optional part first and then the main content.
                ListSlots.Slot(
                    LambdaFactory.rememberLambda(
                        1887135077,
                        NestedContentLambda(optionalContent, content, 1),
                        composer
                    ),
                    composer,
                    438
                )
            }
        }
    }
}
