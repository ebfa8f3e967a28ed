/*
 * On each animation frame, maps the animator's value linearly from from to to and applies that
 * zoom about a fixed focus; for example, from 1, to 3 and a value of 0.5 give 2.
 */
package app.office

import android.animation.ValueAnimator

class ZoomAnimationListener(
    private val target: ZoomImageView,
    private val from: Float,
    private val to: Float,
    private val focusX: Float,
    private val focusY: Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(it: ValueAnimator) {
        target.applyZoom(
            (it.animatedValue as Float) * (to - from) + from,
            focusX,
            focusY
        )
    }
}
