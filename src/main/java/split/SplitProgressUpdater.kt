/*
 * Handles a failed split by clearing the application's paused flag, dismissing the progress
 * dialog, showing a short error toast and then leaving the screen through the activity's back
 * handling.
 */
package split

import android.widget.Toast
import app.helpers.dismissProgressDialog
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PdfSplitingActivity.PDFSplitingActivity

class SplitProgressUpdater(val activity: PDFSplitingActivity) {
    fun reportError() {
        (activity.application as MyApplication).isPaused = false
        dismissProgressDialog()
        Toast.makeText(activity, "Error Occurred while Split PDF", Toast.LENGTH_SHORT).show()
        activity.onBackPressed()
    }
}
