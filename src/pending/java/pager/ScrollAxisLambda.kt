/*
 * Supplies one scroll measure from the owner's page layout, chosen by kind: the usable viewport
 * length (a viewport of 1000 with padding 40 gives 960), the current offset, or the maximum
 * offset.
 */
package pager

class ScrollAxisLambda(private val owner: ItemsSemanticsNode, private val kind: Int) : () -> Float {
    override fun invoke(): Float {
        return when (kind) {
            0 -> (owner.pageLayout.viewportSize() - owner.pageLayout.contentPadding()).toFloat()
            1 -> owner.pageLayout.scrollOffset()
            else -> owner.pageLayout.maxScrollOffset()
        }
    }
}
