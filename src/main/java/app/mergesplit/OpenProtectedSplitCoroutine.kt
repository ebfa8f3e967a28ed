/*
 * Closes the progress dialog, asks for the PDF's password, and on a non-empty answer opens the
 * split screen with the path, a protected flag and that password as extras.
 */
package app.mergesplit

import android.content.Intent
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PdfSplitingActivity.PDFSplitingActivity

suspend fun MergeSplitActivity.openProtectedSplitCoroutine(selectedPDFPath: String) {
    progress_popup_Dia.dismiss()
    // Suspends until the password dialog returns, so the split screen can only open after the user
    // has answered.
    val s = fileCallback.requestPassword(selectedPDFPath)
    // A cancelled prompt just returns; the progress dialog is already closed, so no UI is left
    // hanging.
    if (s.isNullOrEmpty()) {
        return
    } else {
        val intent = Intent(this@openProtectedSplitCoroutine, PDFSplitingActivity::class.java)
        intent.putExtra("selectedProtectedPDFPath", selectedPDFPath)
        intent.putExtra("isPasswordProtected", true)
        intent.putExtra("password", s)
        startActivity(intent)
    }
}

/** The screen's password prompt for a protected PDF (MergeRegistry's dialog); null or "" = cancel. */
suspend fun app.security.MergeRegistry.requestPassword(file: String): String? = showPasswordDialog(file)
