/*
 * Turns pinch gestures into zoom changes on the PDF page view (kind 5): each event multiplies the
 * view's current zoom by the detector's per-event scale factor. The native office views' kinds are
 * left out (those views are not built; the first-commit class stands whole in office.viewer, pending
 * with them).
 */
package app.office

import android.view.ScaleGestureDetector
import android.view.View
import com.lorvivo.editor.PdfPageView

class ZoomGestureListener(
    private val view: View,
    private val kind: Int
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    /**
     * Factors compound: a zoom of 2 with a factor of 1.1 becomes 2.2, and the next event scales
     * from 2.2.
     */
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        when (kind) {
            else -> {
                val pdfPageView = view as PdfPageView
                pdfPageView.zoomAt(
                    pdfPageView.zoom * detector.scaleFactor,
                    detector.focusX,
                    detector.focusY
                )
            }
        }
        // Returning true marks the event as handled, so the detector resets its baseline and the
        // next factor is relative to this step.
        return true
    }
}
