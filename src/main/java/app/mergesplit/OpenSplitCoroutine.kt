/*
 * Closes the progress dialog and opens the split screen for an unprotected PDF, using the same
 * extra keys as the protected launch.
 */
package app.mergesplit

import android.content.Intent
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PdfSplitingActivity.PDFSplitingActivity

suspend fun MergeSplitActivity.openSplitCoroutine(selectedPDFPath: String) {
    progress_popup_Dia.dismiss()
    val intent = Intent(this@openSplitCoroutine, PDFSplitingActivity::class.java)
    intent.putExtra("selectedProtectedPDFPath", selectedPDFPath)
    intent.putExtra("isPasswordProtected", false)
    // An empty password alongside isPasswordProtected false keeps the extras the same shape as the
    // protected launch.
    intent.putExtra("password", "")
    startActivity(intent)
}
