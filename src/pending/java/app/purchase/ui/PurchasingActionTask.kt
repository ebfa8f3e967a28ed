/*
 * Runs one action on the purchase screen when invoked with no arguments. Kind 0 hides the loading
 * view and marks the activity ready, 1 sets the splash ad flag and marks ready, and 2 continues
 * the purchase. Any other kind shows a snackbar saying billing is not ready yet.
 */
package app.purchase.ui

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.splash.SplashAdHelper
import com.google.android.material.snackbar.Snackbar
import kotlin.jvm.functions.Function0
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity3

// kind picks which of the activity's callbacks this instance runs.
class PurchasingActionTask(private val activity: PurchasingActivity3, private val kind: Int) : Function0<Unit>
{
    override fun invoke() {
        when (kind) {
            0 -> { activity.binding.loadingView.setVisibility(View.INVISIBLE); activity.ready = true }
            1 -> { SplashAdHelper.adFlag = true; activity.ready = true }
            2 -> { activity.proceedWithPurchase() }
            else -> {
                val btm: CoordinatorLayout = activity.binding.btm
                val s: String = activity.getString(R.string.google_billing_services_not_ready_yet)
                // Any exception from building or showing the snackbar is printed and swallowed, so
                // the caller never sees it.
                try { Snackbar.make(btm, s, Snackbar.LENGTH_LONG).show() } catch (e: Exception) { e.printStackTrace() }
            }
        }
    }
}
