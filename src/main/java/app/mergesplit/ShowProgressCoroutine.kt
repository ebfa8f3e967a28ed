/*
 * Shows the progress dialog, sets progressTV2 to the generating-images string and hides
 * progressTV1.
 */
package app.mergesplit

import android.view.View
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity

suspend fun MergeSplitActivity.showProgressCoroutine() {
    progress_popup_Dia.show()
    progressTV2.text = resources.getString(R.string.generating_images)
    progressTV1.visibility = View.GONE
}
