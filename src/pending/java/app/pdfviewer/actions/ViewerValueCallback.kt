/*
 * Single-argument callback for viewer actions on PDFViewerActivity, chosen by type: hiding the
 * arrow view, reopening with a password, jumping to a page, and applying a rename. The expected
 * type of p1 differs per branch and is enforced by casts, so a value of the wrong type throws
 * ClassCastException.
 */
package app.pdfviewer.actions

import android.view.View
import app.ads.listing.AppState
import app.util.AppUtils
import com.github.barteksc.pdfviewer.PDFView
import java.io.File
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity

class ViewerValueCallback(private val activity: PDFViewerActivity, private val type: Int) :
    (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {// hide the arrow view
                val filename = p1 as String
                activity.binding.arrowView?.visibility = View.GONE
            }
            1 -> {// openPdfPasswordFrag
                // A null password ends the call; an empty one is still stored as filePassword but
                // does not reopen the file.
                val tempPass = p1 as String? ?: return
                activity.filePassword = tempPass.toString()
                if (tempPass!!.length > 0) {
                    // The file is rebuilt from filePath and reopened at currentPage with the new
                    // password.
                    val file = File(activity.filePath)
                    activity.file = file
                    activity.openPdfWithPassword(file, activity.currentPage, activity.filePassword!!)
                }
            }
            2 -> {// showpagePositionFromFrag
                // pos counts pages from 1 while the view counts from 0, so page 5 is sent as 4.
                var pos = p1 as Int
                (activity.binding.pdfView as PDFView).l(pos - 1)
            }
            else -> {// renameFile
                val newfile = p1 as String
                // An empty new path leaves the current file unchanged, yet the rename event below
                // is still logged.
                if (newfile.length > 0) {
                    activity.filePath = newfile
                    val file = File(newfile)
                    activity.file = file
                    activity.binding.fileNameText.text = file.name
                    // A rename sets AppState.isSubscribed to true, as a delete does in
                    // ViewerActionCallback.
                    AppState.isSubscribed = true
                }
                AppUtils.logAnalyticsEvent(activity,"pdf_viewer_activity_rename","pdf renamed")
            }
        }
    }
}
