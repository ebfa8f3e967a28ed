/*
 * Sends each frame's float value from a ValueAnimator to the page view's zoomAt, together with the
 * fixed start and end zoom of the animation.
 */
package pdf.annotation

import android.animation.ValueAnimator

import com.lorvivo.editor.PdfPageView

/**
 * Passes each animated value on to the page view's zoom.
 */
internal class ZoomAnimationListener(
    private val pageView: PdfPageView,
    private val startZoom: Float,
    private val endZoom: Float,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: android.animation.ValueAnimator) {
        pageView.zoomAt(animation.animatedValue as Float, startZoom, endZoom)
    }
}
