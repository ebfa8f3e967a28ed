/*
 * Runnable that drives the activity's progress dialog: mode 0 hides it, and any other mode shows
 * it.
 */
package app.mergesplit

import android.app.Dialog
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity

class DialogVisibilityRunnable(private val activity: MergeSplitActivity, private val mode: Int) :
    Runnable {
    override fun run() {
        // Each branch checks isShowing first, so running the same mode twice does nothing the
        // second time instead of dismissing or showing the dialog again.
        when (mode) {
            0 -> {
                // Hide dialog if showing
                if (activity.progress_popup_Dia.isShowing) {
                    activity.progress_popup_Dia.dismiss()
                }
            }
            else -> {
                // Show dialog if not showing
                if (!activity.progress_popup_Dia.isShowing) {
                    activity.progress_popup_Dia.show()
                }
            }
        }
    }
}
