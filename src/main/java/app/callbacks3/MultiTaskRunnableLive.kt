/*
 * Runs one of the actions live code posts, picked by type, casting the two stored arguments to the
 * types that action expects: type 11 is the mega offer screen's buy tap (the yearly plan), type 13
 * the third purchase screen's buy tap (purchase, or an offline message bar), type 23 shows the
 * soft keyboard for the PDF search field. The type and arguments must match, since a wrong pairing
 * fails its cast when run executes; other types do nothing. (The R8-merged first-commit class also
 * ran button relayouts, the other offer screen's purchase, billing and serial-executor hand-offs,
 * the splash fallback, Play services, FCM and transport tasks; no live caller builds those types.
 * It stands whole in app.callbacks3.merged, pending.)
 */
package app.callbacks3

import android.content.Context
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.ads.listing.AppState
import app.ads.listing.disableClickTemporarily
import app.ads.listing.isNetworkAvailable
import app.purchase.PurchaseActionTask
import app.remoteconfig.ServiceFactory
import com.google.android.material.snackbar.Snackbar
import pdf.annotation.PageTapListener as SearchController
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.Mega_offerActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity3

class MultiTaskRunnable(
    val type: Int,
    val arg1: Any?,
    val arg2: Any?
) : Runnable {
    override fun run() {
        when (type) {
            11 -> {
                val act = arg1 as Mega_offerActivity
                val view = arg2 as View
                // With no offerDialog nothing is launched, but the view is still disabled and the
                // log line is still written.
                act.offerDialog?.launchPurchase(act, AppState.YEARLY_PLAN, ServiceFactory(18))
                disableClickTemporarily(view)
                Log.e("Purchasing", "YEARLY")
            }
            13 -> {
                val act = arg1 as PurchasingActivity3
                val view = arg2 as View
                // When offline, no purchase starts and a message bar with duration 0 is shown
                // instead. Any exception from building or showing it is printed and swallowed.
                if (isNetworkAvailable(act)) {
                    act.purchaseManager?.launchPurchase(
                        act,
                        AppState.MONTHLY_PLAN,
                        PurchaseActionTask(act, 3)
                    )
                } else {
                    val mainLayout = act.binding.mainLayout as CoordinatorLayout
                    val message = act.getString(R.string.internet_error)
                    try {
                        Snackbar.make(mainLayout, message, Snackbar.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Runs after both paths, so the view is disabled whether the purchase started or
                // the error was shown.
                disableClickTemporarily(view)
            }
            23 -> {
                val controller = arg1 as SearchController
                val text = arg2 as EditText
                // The safe cast turns a missing or different service into null, and then no
                // keyboard is requested. Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                val systemService = controller.pageView.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                val manager = systemService as? InputMethodManager
                manager?.showSoftInput(text, 1)
            }
        }
    }
}
