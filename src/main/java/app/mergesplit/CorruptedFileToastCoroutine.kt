/*
 * Closes the progress dialog, then shows a short toast saying the selected file is corrupted;
 * callers switch to the main dispatcher first.
 */
package app.mergesplit

import android.widget.Toast
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity

suspend fun MergeSplitActivity.corruptedFileToastCoroutine() {
    progress_popup_Dia.dismiss()
    Toast.makeText(this@corruptedFileToastCoroutine, "Corrupted File Selected", Toast.LENGTH_SHORT).show()
}
