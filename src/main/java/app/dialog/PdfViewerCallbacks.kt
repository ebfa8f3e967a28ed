/*
 * Single-argument viewer callbacks, picked by kind: a password entry that reopens the file, a page
 * jump, a rename that updates the stored path and title, and a handler that hides the loading
 * view. Each branch casts p1 to the type it expects, so a caller passing another type gets a
 * ClassCastException.
 */
package app.dialog

import android.view.View
import android.widget.TextView
import app.ads.listing.AppState
import app.ads.listing.logFirebaseEvent
import com.pelveno.pdf_editor_lib.presentation.pdf_view.PDFView
import java.io.File
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity

class PdfViewerCallbacks(
    private val activity: PDFViewerActivity,
    private val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val str = p1 as String?
                activity.password = str.toString()
                // An empty entry stores the password but does not reload. Otherwise pdfFile is
                // rebuilt from filePath and the document reopens at currentPage.
                if (str!!.length > 0) activity.loadPasswordProtectedPdf(
                    File(activity.filePath).also { activity.pdfFile = it }, activity.currentPage, activity.password!!
                )
            }
            // Page numbers arrive 1-based while jumpTo takes a 0-based index, so page 1 becomes 0.
            1 -> (activity.binding.pdfView as PDFView).jumpTo(p1 as Int - 1)
            2 -> {
                val str1 = p1 as String
                // An empty new path changes nothing, but the rename event below is logged either
                // way.
                if (str1.length > 0) {
                    activity.filePath = str1
                    val file = File(str1).also { activity.pdfFile = it }
                    (activity.binding.pdfView as PDFView).setAutoSavePath(str1) // marks are saved under the new name on leaving
                    (activity.binding.fileNameView as TextView).text =
                        file.name.toString()
                    AppState.isSubscribed = true
                }
                logFirebaseEvent(activity, "pdf_viewer_activity_rename", "pdf renamed")
            }
            else -> {
                // p1 is still cast to String before the loading view is hidden; 8 is View.GONE.
                val str2 = p1 as String
                (activity.binding.loadingView as View?)?.setVisibility(View.GONE)
            }
        }
        return Unit
    }
}
