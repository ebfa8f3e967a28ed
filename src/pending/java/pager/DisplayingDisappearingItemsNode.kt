/*
 * A draw modifier node bound to an animator. Two nodes are equal exactly when their animators are
 * equal, and the hash comes from the animator, which keeps the two consistent.
 */
package pager

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DrawModifierNode
import com.pelveno.pdf_editor_lib.presentation.pdf_view.ViewCasts

class DisplayingDisappearingItemsNode : Modifier.Node(), DrawModifierNode {
    /**
     * Must be assigned before draw, equals, hashCode, onDetach or toString run, or the lateinit
     * access throws.
     */
    lateinit var animator: androidx.compose.foundation.lazy.layout.a_2

    override fun ContentDrawScope.draw() {
        val items = animator.h
        if (items.size > 0) {
            ViewCasts.checkItem(items[0])
            throw NullPointerException()
        }
        drawContent()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DisplayingDisappearingItemsNode) {
            return false
        }
        if (animator != other.animator) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = animator.hashCode()

    override fun onAttach() {
    }

    /**
     * Detaching calls d on the animator, while attaching does nothing.
     */
    override fun onDetach() {
        animator.d()
    }

    override fun toString(): String = "DisplayingDisappearingItemsNode(animator=$animator)"
}
