/*
 * Deferred viewer tasks run as a Runnable. Kind 0 shares the open file. Any other kind opens the
 * viewer options sheet loaded with the document's current state, or shows a toast when the file no
 * longer exists.
 */
package app.dialog

import android.os.Bundle
import android.widget.Toast
import app.ads.listing.shareFiles
import app.dialogs.ViewerOptionsSheet
import java.io.File
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity

class PdfViewerRunnable(
    private val activity: PDFViewerActivity,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Removes every "/root" from the path before sharing, so /root/storage/a.pdf
                // becomes /storage/a.pdf.
                activity.shareFiles(File(activity.filePath.toString().replace("/root", "", false)))
            }
            else -> {
                val pdfFile = activity.pdfFile
                // pdfFile must already be set, because the !! throws if it is null.
                if (pdfFile!!.exists()) {
                    val newInstance = ViewerOptionsSheet()
                    val bundle = Bundle()
                    bundle.putString("Filepath", activity.filePath)
                    bundle.putString("FilePassword", activity.password)
                    bundle.putInt("totalPages", activity.pageCount)
                    // Code that reads these arguments must use the same key strings. isReady is
                    // passed as the IsPasswordProtected flag, and pageCount as totalPages.
                    bundle.putInt("ViewerACT", 1)
                    bundle.putBoolean("IsPasswordProtected", activity.isReady)
                    bundle.putInt("FileOpenFrom", activity.fileOpenFrom)
                    newInstance.arguments = bundle
                    newInstance.show(activity.supportFragmentManager, "Viewer_Options_BTSV")
                } else {
                    Toast.makeText(
                        activity,
                        activity.resources.getString(R.string.FileNotExist),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
