/*
 * Routes a click to one of three handlers chosen by kind, casting first and second to the types
 * that branch expects. Kind 0 passes both objects and the view to a static handler. Kind 1 reports
 * the holder's adapter position to the adapter's item click listener. Any other kind closes a
 * dialog, clears two flags and goes back.
 */
package app.dispatch

import android.app.Dialog
import android.view.View
import app.ads.listing.AppState
import breadcrumb.BreadCrumbAdapter
import breadcrumb.BreadCrumbViewHolder
import com.inmobi.media.D7
import com.inmobi.media.d8_2
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PdfSplitingActivity.PDFSplitingActivity

class ClickDispatcher(val kind: Int, val first: Any, val second: Any) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        val owner = first
        val arg = second
        when (kind) {
            0 -> d8_2.a(owner as d8_2, arg as D7, view)
            1 -> {
                val adapter = owner as BreadCrumbAdapter
                val holder = arg as BreadCrumbViewHolder
                // The view is force-unwrapped here, so this branch needs a non-null view.
                adapter.clickListener.onItemClick(holder.adapterPosition, view!!)
            }
            else -> {
                val dialog = owner as Dialog
                val activity = arg as PDFSplitingActivity
                // The dialog is dismissed and both flags are cleared before going back.
                dialog.dismiss()
                AppState.isRefreshing = false
                (activity.application as MyApplication).isPaused = false
                activity.onBackPressed()
            }
        }
    }
}
