/*
 * Publishes scroll semantics for a paged list: traversal grouping, key-to-index lookup, one scroll
 * axis range, viewport length and collection info. Values are read lazily through lambdas that
 * call back into the current pageLayout and visibleSizeProvider. refreshSemantics rebuilds the
 * range and the scroll-to-index action from the current fields, and it must run before
 * applySemantics because scrollAxisRange is lateinit.
 */
package pager

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.SemanticsModifierNode
import androidx.compose.ui.semantics.ScrollAxisRange
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.getScrollViewportLength
import androidx.compose.ui.semantics.horizontalScrollAxisRange
import androidx.compose.ui.semantics.indexForKey
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.scrollToIndex
import androidx.compose.ui.semantics.verticalScrollAxisRange

class ItemsSemanticsNode(
    var visibleSizeProvider: () -> SuspendAction,
    var pageLayout: PageLayout,
    var orientation: Orientation,
    var reverseLayout: Boolean,
) : Modifier.Node(), SemanticsModifierNode {

    lateinit var scrollAxisRange: ScrollAxisRange

    var scrollToIndexAction: ItemIndexLambda? = null

    val scrollToScrollAction: ItemIndexLambda = ItemIndexLambda(this, 0)

    init {
        refreshSemantics()
    }

    /**
     * With auto-invalidation off, Compose does not redo semantics when the node is updated, so
     * changes to the var fields show only after semantics are invalidated explicitly.
     */
    override val shouldAutoInvalidate: Boolean
        get() = false

    @Suppress("UNCHECKED_CAST")
    override fun SemanticsPropertyReceiver.applySemantics() {
        isTraversalGroup = true
        indexForKey(scrollToScrollAction as (Any) -> Int)
        // Only the range for the current orientation is published; the other axis gets none.
        if (orientation == Orientation.Vertical) {
            verticalScrollAxisRange = scrollAxisRange
        } else {
            horizontalScrollAxisRange = scrollAxisRange
        }
        scrollToIndexAction?.let {
            scrollToIndex(action = it as (Int) -> Boolean)
        }
        getScrollViewportLength(action = ScrollAxisLambda(this@ItemsSemanticsNode, 0))
        collectionInfo = pageLayout.collectionInfo()
    }

    fun refreshSemantics() {
        scrollAxisRange = ScrollAxisRange(ScrollAxisLambda(this, 1), ScrollAxisLambda(this, 2))
        // The scroll-to-index action is built only when reverseLayout is true; otherwise
        // applySemantics publishes none.
        scrollToIndexAction = if (reverseLayout) ItemIndexLambda(this, 1) else null
    }
}
