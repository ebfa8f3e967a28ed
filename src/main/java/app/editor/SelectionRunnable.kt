/*
 * Result of a handle-move point query of TextSelectionController: the character under the moved
 * handle. A result from a superseded move (older sequence) or off the text (-1) is dropped;
 * otherwise the range between the grabbed anchor and that character is selected again.
 */
package app.editor

import pdf.annotation.TextSelectionController

internal class SelectionRunnable(
    private val sequence: Int,
    private val owner: TextSelectionController,
    private val pageIndex: Int,
    private val x: Float,
    private val y: Float,
) : (Int) -> Unit {

    override fun invoke(charIndex: Int) {
        if (sequence != owner.sequence || charIndex < 0 || owner.dragHandle < 0) return
        // Handle 1 moves the end (anchorStart stays), handle 0 moves the start (anchorEnd stays).
        val start = if (owner.dragHandle == 1) minOf(owner.anchorStart, charIndex) else minOf(charIndex, owner.anchorEnd)
        val end = if (owner.dragHandle == 1) maxOf(owner.anchorStart, charIndex) + 1 else maxOf(charIndex, owner.anchorEnd) + 1
        if (start == owner.startIndex && end == owner.endIndex) return
        owner.selectRange(pageIndex, start, end, null)
    }
}
