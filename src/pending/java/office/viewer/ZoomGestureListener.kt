/*
 * Turns pinch gestures into zoom changes on one of six view types, chosen by kind. Each case
 * multiplies the view's current zoom by the detector's per-event scale factor. Kinds 3 and 4 pause
 * work during the pinch: onScaleBegin sets a suspend or pending flag, and onScaleEnd clears it and
 * redraws. Other kinds use the default begin and end handling.
 */
package office.viewer

import android.view.ScaleGestureDetector
import android.view.View
import com.lorvivo.editor.PdfPageView
import office.viewer.FitMode
import office.viewer.PageView
import viewer.PageView2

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
            0 -> {
                val zoomImageView = view as ZoomImageView
                zoomImageView.applyZoom(
                    zoomImageView.zoom * detector.scaleFactor,
                    detector.focusX,
                    detector.focusY
                )
            }

            1 -> {
                val gridEditorView: GridEditorView = view as GridEditorView
                // In a mirrored layout the focus x is reflected across the width, so a width of
                // 1000 and a focus of 200 give 800.
                val focusX =
                    if (GridEditorView.isMirroredOf(gridEditorView)) gridEditorView.width - detector.focusX else detector.focusX
                gridEditorView.zoomAt(
                    gridEditorView.userZoom * detector.scaleFactor,
                    focusX,
                    detector.focusY
                )
            }

            2 -> {
                val gridView = view as GridView
                gridView.applyZoom(
                    gridView.zoom * detector.scaleFactor,
                    detector.focusX,
                    detector.focusY
                )
            }

            3 -> {
                val pageView = view as PageView
                pageView.zoomAt(
                    pageView.zoom * detector.scaleFactor,
                    FitMode.FREE,
                    detector.focusX,
                    detector.focusY
                )
            }

            4 -> {
                val pageView2 = view as PageView2
                // PageView2 is zoomed without a focus point.
                pageView2.setZoomAndFit(
                    pageView2.zoom * detector.scaleFactor,
                    FitMode.FREE
                )
            }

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

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        val z = kind == 3
        if (z) {
            (this.view as PageView).suspendRender = true
        } else {
            if (!(kind == 4)) {
                return super.onScaleBegin(detector)
            }
            (this.view as PageView2).pendingRefresh = true
        }
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        val z = kind == 3
        if (z) {
            val pageView = this.view as PageView
            pageView.suspendRender = false
            // Rendering resumes only after the gesture, so the tiles are rebuilt once at the final
            // zoom before the redraw and the reflow notice.
            pageView.updateTiles()
            pageView.invalidate()
            pageView.notifyReflow()
            return
        }
        if (!(kind == 4)) {
            super.onScaleEnd(detector)
            return
        }
        val pageView2 = this.view as PageView2
        pageView2.pendingRefresh = false
        pageView2.refreshPages()
        pageView2.invalidate()
    }
}
