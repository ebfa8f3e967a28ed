/*
 * Composable lambda that places content in one of three layouts chosen by mode. Mode 0 wraps
 * content in a box node padded by ListSlots.alignedSlotInset and aligned with
 * Alignments.horizontalSecondary. Mode 1 gives the box weight 1.0, pads it by
 * ListSlots.weightedSlotInset and aligns it with Alignments.horizontalPrimary. Any other mode
 * calls content with no wrapper. Every mode first checks whether the composer may skip the whole
 * body.
 */
package app.compose.ui

import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.a_2
import compat.NodeKeys
import layout.BoxPolicies
import node.NodeUpdaters
import runtime.ComposeRuntime
import runtime.ComposerBase
import runtime.DefaultComposer
import ui.Alignments
import ui.ModifierRoot
import ui.ModifierSupport

class AlignedRowLambda(val content: (ComposerBase, Int) -> Unit, val mode: Int) :
    (ComposerBase, Int) -> Unit {

    override fun invoke(composer: ComposerBase, changed: Int) {
        when (mode) {
            0 -> {
                // Skipping applies only when the two low bits of changed equal 2 and the composer
                // allows it. Changed 6 gives 6 and 3 = 2 and may skip; changed 7 gives 3 and
                // always recomposes.
                if ((changed and 3) == 2 && (composer as DefaultComposer).canSkip()) {
                    (composer as DefaultComposer).skipToEnd()
                } else {
                    val padded = a_2.i(ModifierRoot.empty, ListSlots.alignedSlotInset)
                    val horizontal = Alignments.horizontalSecondary
                    val modifier = padded.then(HorizontalAlignElement(horizontal))
                    val measurePolicy = BoxPolicies.policyFor(Alignments.boxDefault, false)
                    // Node emission follows a fixed order: start the node, create it when
                    // inserting or reuse the existing one, apply measure policy, composition
                    // locals, key hash and modifier, and only then run content. This way content's
                    // nodes are emitted inside this box before endGroup closes it.
                    val keyHash = ComposeRuntime.keyHashOf(composer)
                    val impl = composer as DefaultComposer
                    val locals = impl.currentLocals()
                    val resolved = ModifierSupport.resolve(modifier, composer)
                    val factory = NodeUpdaters.nodeFactory
                    impl.startNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    ComposeRuntime.updateNode(NodeUpdaters.measurePolicySetter, measurePolicy, composer)
                    ComposeRuntime.updateNode(NodeUpdaters.localsSetter, locals, composer)
                    val keyHashSetter = NodeUpdaters.keyHashSetter
                    // The key hash is written only on first insertion or when the value in the
                    // next slot differs, so an unchanged recomposition does not repeat the update.
                    if (impl.inserting || impl.nextSlot() != keyHash) {
                        NodeKeys.updateKeyHash(keyHash, impl, keyHash, keyHashSetter)
                    }
                    ComposeRuntime.updateNode(NodeUpdaters.modifierSetter, resolved, composer)
                    content(composer, 0)
                    impl.endGroup(true)
                }
            }

            1 -> {
                if ((changed and 3) == 2 && (composer as DefaultComposer).canSkip()) {
                    (composer as DefaultComposer).skipToEnd()
                } else {
                    val weight = 1.0f
                    // With weight fixed at 1.0, the check passes and the Float.MAX_VALUE clamp
                    // leaves 1.0, so the element gets weight 1.0 with fill false.
                    require(weight > 0.0) { "invalid weight $weight; must be greater than zero" }
                    val padded = a_2.i(
                        LayoutWeightElement(if (weight > Float.MAX_VALUE) Float.MAX_VALUE else weight, false),
                        ListSlots.weightedSlotInset
                    )
                    val horizontal = Alignments.horizontalPrimary
                    val modifier = padded.then(HorizontalAlignElement(horizontal))
                    val measurePolicy = BoxPolicies.policyFor(Alignments.boxDefault, false)
                    val keyHash = ComposeRuntime.keyHashOf(composer)
                    val impl = composer as DefaultComposer
                    val locals = impl.currentLocals()
                    val resolved = ModifierSupport.resolve(modifier, composer)
                    val factory = NodeUpdaters.nodeFactory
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
            }

            else -> {
                if ((changed and 3) == 2 && (composer as DefaultComposer).canSkip()) {
                    (composer as DefaultComposer).skipToEnd()
                } else {
                    // Here content is emitted directly into the caller's current node, with no
                    // box, padding or alignment of its own.
                    content(composer, 0)
                }
            }
        }
    }
}
