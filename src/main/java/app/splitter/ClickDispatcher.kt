/*
 * The storage-full dialog's OK on the split screen (showSplitSuccessCoroutine): the else kind of the
 * R8-merged app.dispatch.ClickDispatcher, copied unchanged. That class's other kinds (an InMobi
 * internal, the older breadcrumb adapter) have no live builder and it stays pending.
 */
package app.splitter

import android.app.Dialog
import android.view.View
import app.ads.listing.AppState
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PdfSplitingActivity.PDFSplitingActivity

class ClickDispatcher(val kind: Int, val first: Any, val second: Any) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        val owner = first
        val arg = second
        // Closes the dialog and clears the dark mode and busy flags before leaving, so the
        // activity is left through its normal back handling.
        val dialog = owner as Dialog
        val activity = arg as PDFSplitingActivity
        dialog.dismiss()
        AppState.isRefreshing = false
        (activity.application as MyApplication).isPaused = false
        activity.onBackPressed()
    }
}
