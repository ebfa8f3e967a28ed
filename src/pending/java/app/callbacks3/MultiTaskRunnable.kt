/*
 * Runs one of twenty-six actions picked by type, casting the two stored arguments to the types
 * that action expects and then either forwarding them to a static handler or running inline logic.
 * The inline branches cover a button relayout after an action, purchase launches from three offer
 * screens, fanning billing data out to listener lists, running a task before draining a
 * SerialExecutor, continuing past the splash screen, completing a TaskCompletionSource from a
 * ResultProducer, delivering a list to a pending call's receiver, showing the soft keyboard, and
 * scheduling a report upload before releasing a latch. The type and arguments must match, since a
 * wrong pairing fails its cast when run executes.
 * Left out, as no caller builds them and they call library internals (content capture, the
 * MaterialButton relayout, IapConnector's listener fan-out, Firebase/FCM/Play services tasks and
 * transport, coroutine context events): types 8, 9, 14, 18-22, 24 and the final branch; and type
 * 11, the purchase tap of Mega_offerActivity, a screen the manifest does not declare. Types
 * without a branch now do nothing.
 */
package app.callbacks3

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.ads.listing.AppState
import app.ads.listing.disableClickTemporarily
import app.ads.listing.isNetworkAvailable
import kotlin.Pair
import app.purchase.PurchaseActionTask
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdLogs
import notice.MessageBar
import pdf.annotation.PageTapListener as SearchController
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity3
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivity
import serial.SerialExecutor

/**
 * A [Runnable] that runs one of several actions, chosen by [type], on [arg1] and [arg2].
 */
class MultiTaskRunnable(
    val type: Int,
    val arg1: Any?,
    val arg2: Any?
) : Runnable {
    /**
     * Types outside 0 to 25, including negatives, fall into the final branch, which expects a
     * ReportUploader and a CountDownLatch (that branch is left out here: they do nothing).
     */
    override fun run() {
        when (type) {
            12 -> {
                val act = arg1 as PurchasingActivity
                val view = arg2 as View
                // Options are checked in the order monthly, yearly, remove-ads, and only the first
                // checked one is bought. If none is checked, nothing happens.
                if (act.binding.monthlyOption.isChecked) {
                    val manager = act.billingManager
                    if (manager != null) {
                        val sku = AppState.MONTHLY_PLAN
                        val client = manager.requireBillingClient()
                        // When the client is not ready for the sku, the purchase is skipped and
                        // only an error is reported, so nothing is bought on this tap.
                        if (!client.isReadyFor(sku)) {
                            client.reportError("buy. Google billing service is not ready yet.")
                        } else {
                            // Both plans are bought with the subs product type, while the
                            // remove-ads path below uses inapp.
                            client.buy(act, sku, "subs")
                        }
                    }
                } else if (act.binding.yearlyOption.isChecked) {
                    val manager = act.billingManager
                    if (manager != null) {
                        val sku = AppState.YEARLY_PLAN
                        val client = manager.requireBillingClient()
                        if (!client.isReadyFor(sku)) {
                            client.reportError("buy. Google billing service is not ready yet.")
                        } else {
                            client.buy(act, sku, "subs")
                        }
                    }
                } else if (act.binding.removeAdsOption.isChecked) {
                    val manager = act.billingManager
                    if (manager != null) {
                        // The remove-ads sku comes from a string resource rather than from
                        // AppState.
                        val sku = act.getString(R.string.remove_ads)
                        val client = manager.requireBillingClient()
                        if (!client.isReadyFor(sku)) {
                            client.reportError("buy. Google billing service is not ready yet.")
                        } else {
                            client.buy(act, sku, "inapp")
                        }
                    }
                    // Only the remove-ads path disables the clicked view; the plan paths leave it
                    // enabled.
                    disableClickTemporarily(view)
                }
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
                        MessageBar.make(mainLayout, message, 0).show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Runs after both paths, so the view is disabled whether the purchase started or
                // the error was shown.
                disableClickTemporarily(view)
            }
            15 -> {
                val task = arg1 as Runnable
                val executor = arg2 as SerialExecutor
                // drainQueue sits in finally so the executor moves on to queued work even when the
                // task throws; the exception still propagates afterwards.
                try {
                    task.run()
                } finally {
                    executor.drainQueue()
                }
            }
            17 -> {
                val act = arg1 as SplashActivity
                val adManager = arg2 as AdConfigManager
                // Proceeds only if the activity was not started again through a new intent,
                // logging that the interstitial never appeared before moving to the next screen.
                if (!act.launchedFromNewIntent) {
                    AdLogs.log("SPLASH", adManager, Pair("decision", "interstitial never appeared, continuing"))
                    act.goToNextScreen()
                }
            }
            23 -> {
                val controller = arg1 as SearchController
                val text = arg2 as EditText
                // The safe cast turns a missing or different service into null, and then no
                // keyboard is requested. Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                val systemService = controller.pageView.context.getSystemService("input_method")
                val manager = systemService as? InputMethodManager
                manager?.showSoftInput(text, 1)
            }
        }
    }
}
