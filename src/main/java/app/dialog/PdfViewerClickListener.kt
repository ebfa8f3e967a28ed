/*
 * Click handlers for the viewer. Kind 0 posts the share task through the activity's debouncer. Any
 * other kind toggles the screen between portrait and landscape, logs the change and records the
 * page in view.
 */
package app.dialog

import android.view.View
import app.ads.listing.logFirebaseEvent
import com.pelveno.pdf_editor_lib.presentation.pdf_view.PDFView
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity

class PdfViewerClickListener(
    private val activity: PDFViewerActivity,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // Sharing runs when debouncer executes the posted task, not inside the click
                // itself.
                activity.debouncer.post(PdfViewerRunnable(activity,0))
            }
            else -> {
                // 1 is SCREEN_ORIENTATION_PORTRAIT and 0 is SCREEN_ORIENTATION_LANDSCAPE: a screen
                // shown in portrait (also when nothing was requested yet) turns to landscape.
                if (activity.resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
                    activity.setRequestedOrientation(0)
                    logFirebaseEvent(
                        activity,
                        "pdf_viewer_activity_landscape",
                        "orientation changed to landscape"
                    )
                    // Saved in both branches so the page in view at the moment of the switch is
                    // kept on the activity.
                    activity.currentPage = (activity.binding.pdfView as PDFView).getCurrentPage()
                } else {
                    activity.setRequestedOrientation(1)
                    logFirebaseEvent(
                        activity,
                        "pdf_viewer_activity_portrait",
                        "orientation changed to protrait"
                    )
                    activity.currentPage = (activity.binding.pdfView as PDFView).getCurrentPage()
                }
            }
        }
    }
}
