/*
 * Wraps a show or hide of the activity's progress dialog in a Runnable.
 */
package app.adapters

import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity

// Mode 0 hides the progress dialog, any other mode shows it
class ProgressDialogToggle(
    val activity: MergeSplitActivity,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // Checking isShowing first means either mode does nothing when the dialog is
                // already in the wanted state, so repeated runs change nothing.
                if (activity.progress_popup_Dia.isShowing) {
                    activity.progress_popup_Dia.dismiss()
                }
            }

            else -> {
                if (!activity.progress_popup_Dia.isShowing) {
                    activity.progress_popup_Dia.show()
                }
            }
        }
    }
}
