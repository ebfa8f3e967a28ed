/*
 * Makes a view draggable inside its parent while still treating a tap as a click. ACTION_DOWN
 * records the raw touch point and the view's starting position. ACTION_MOVE switches into dragging
 * once movement exceeds the system touch slop, then moves the view clamped to the parent.
 * ACTION_UP or ACTION_CANCEL either fires the click or animates the view to its resting place, and
 * onPositionChanged receives that final position.
 */
package app.billing3

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

class DraggableTouchListener(
    private val onClick: () -> Unit,
    private val onPositionChanged: ((Float, Float) -> Unit)? = null,
    /**
     * true：松手后吸附到最近的左右边缘。
     * false：松手后只夹在容器内，不自动吸附边缘。
     */
    private val snapToNearestSide: Boolean = true
) : View.OnTouchListener {
    private var downRawX = 0f
    private var downRawY = 0f
    private var startX = 0f
    private var startY = 0f
    private var isDragging = false
    /**
     * -1 marks the slop as not yet read; it is loaded from the view's context on the first touch.
     */
    private var touchSlop = -1

    private fun animateToEdge(target: View) {
        // Without a parent View there are no bounds to settle into, so the current position is
        // reported unchanged.
        val parent = target.parent as? View ?: run {
            onPositionChanged?.invoke(target.x, target.y)
            return
        }

        // coerceAtLeast(0f) keeps the range valid when the view is larger than its parent, so
        // coerceIn never receives a maximum below 0.
        val maxX = (parent.width - target.width).toFloat().coerceAtLeast(0f)
        val maxY = (parent.height - target.height).toFloat().coerceAtLeast(0f)
        val safeY = target.y.coerceIn(0f, maxY)
        val safeX = if (snapToNearestSide) {
            // The view's centre picks the side: in a 1000 px parent, a 200 px view at x = 350 has
            // centre 450 and goes to 0, while at x = 450 its centre is 550 and it goes to maxX =
            // 800.
            if (target.x + target.width / 2f < parent.width / 2f) 0f else maxX
        } else {
            target.x.coerceIn(0f, maxX)
        }

        target.animate()
            .x(safeX)
            .y(safeY)
            .setDuration(180L)
            .withEndAction { onPositionChanged?.invoke(safeX, safeY) }
            .start()
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (touchSlop < 0) touchSlop = ViewConfiguration.get(v.context).scaledTouchSlop

        return when (event.actionMasked) {
            // Returning true here is what lets the view receive the MOVE and UP events that
            // follow.
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                startX = v.x
                startY = v.y
                isDragging = false
                true
            }
            MotionEvent.ACTION_MOVE -> {
                // Raw screen coordinates are used because they do not shift as the view itself
                // moves, unlike event.x.
                val dx = event.rawX - downRawX
                val dy = event.rawY - downRawY
                if (!isDragging && (abs(dx) > touchSlop || abs(dy) > touchSlop)) {
                    isDragging = true
                }
                if (isDragging) {
                    val parent = v.parent as? View ?: return true
                    val maxX = (parent.width - v.width).toFloat().coerceAtLeast(0f)
                    val maxY = (parent.height - v.height).toFloat().coerceAtLeast(0f)
                    v.x = (startX + dx).coerceIn(0f, maxX)
                    v.y = (startY + dy).coerceIn(0f, maxY)
                }
                true
            }
            MotionEvent.ACTION_UP -> {
                if (!isDragging) {
                    // performClick runs the view's own click handling before the onClick callback.
                    v.performClick()
                    onClick()
                } else {
                    animateToEdge(v)
                }
                true
            }
            MotionEvent.ACTION_CANCEL -> {
                // A cancelled gesture that never became a drag leaves the view in place and fires
                // no click.
                if (isDragging) animateToEdge(v)
                true
            }
            else -> false
        }
    }
}
