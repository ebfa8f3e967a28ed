/*
 * Runnable that performs viewer actions on PDFViewerActivity and is posted or run on the UI thread
 * by the other classes here. Type 0 opens the options bottom sheet and type 2 shares the file.
 * Type 1, and every other value, marks the file as password protected and shows the password
 * dialog.
 */
package app.pdfviewer.actions

import android.os.Bundle
import android.widget.Toast
import app.defaultreader.ViewerOptionsSheet
import app.files.FileOperations
import app.util.AppUtils
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity
import java.io.File

class ViewerTask(private val activity: PDFViewerActivity, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0-> {// show viewer options
                // activity.file must be set; the sheet opens only if the file still exists on
                // disk, and otherwise a toast reports it.
                if (activity.file!!.exists()) {
                    val viewerOptionsBTSV = ViewerOptionsSheet()
                    val bundle = Bundle()
                    // The sheet gets the path, the password (possibly null), the page count set by
                    // PageLoadListener, a fixed ViewerACT value of 1, the password flag and the
                    // open source.
                    bundle.putString("Filepath", activity.filePath)
                    bundle.putString("FilePassword", activity.filePassword)
                    bundle.putInt("totalPages", activity.totalPages)
                    bundle.putInt("ViewerACT", 1)
                    bundle.putBoolean("IsPasswordProtected", activity.isPageScrollEnabled)
                    bundle.putInt("FileOpenFrom", activity.fileOpenFrom)
                    viewerOptionsBTSV.arguments = bundle
                    viewerOptionsBTSV.show(activity.supportFragmentManager, "Viewer_Options_BTSV")
                } else {
                    Toast.makeText(
                        activity,
                        activity.resources.getString(R.string.FileNotExist),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            1->{// openPDfPasswordDialog
                // isPageScrollEnabled is set before the dialog so that later load errors and
                // reopen calls take the password path.
                activity.isPageScrollEnabled = true
                AppUtils.logAnalyticsEvent(activity,"pdf_viewer_activity_password_dialouge","pdf viewer password dialouge open")
                FileOperations.showPasswordDialog(activity)
            }
            2->{// share file
                // Every "/root" in the path is removed before sharing, so "/root/storage/a.pdf"
                // becomes "/storage/a.pdf".
                AppUtils.shareFiles(
                    activity,
                    File(
                        activity.filePath.toString().replace("/root", "")
                    )
               )
            }
            else->{
                // Same as type 1 but without the analytics event; PageLoadListener uses type 3
                // after a rejected password.
                activity.isPageScrollEnabled=true
                FileOperations.showPasswordDialog(activity)
            }
        }
    }
}
