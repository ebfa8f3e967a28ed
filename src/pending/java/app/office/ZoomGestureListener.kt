/*
 * Turns pinch gestures into zoom changes on the PDF page view: each event multiplies its current
 * zoom by the detector's per-event scale factor. Begin and end use the default handling.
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
            // Kinds 0 to 4 zoomed the native office viewer's views (ZoomImageView, GridEditorView,
            // GridView, PageView, PdfPageView2), which are not built; the PDF page view uses kind 5.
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
