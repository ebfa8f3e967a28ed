/*
 * Describes one hinge or fold: its bounds and how it splits the window.
 */
package window.posture

import geometry.Rect

data class HingeInfo(
    val bounds: Rect,
    val isFlat: Boolean,
    val isVertical: Boolean,
    val isSeparating: Boolean,
    val isOccluding: Boolean,
)
