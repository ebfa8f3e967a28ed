/*
 * Runs one of twenty-six actions picked by type, casting the two stored arguments to the types
 * that action expects and then either forwarding them to a static handler or running inline logic.
 * The inline branches cover a button relayout after an action, purchase launches from three offer
 * screens, fanning billing data out to listener lists, running a task before draining a
 * SerialExecutor, continuing past the splash screen, completing a TaskCompletionSource from a
 * ResultProducer, delivering a list to a pending call's receiver, showing the soft keyboard, and
 * scheduling a report upload before releasing a latch. The type and arguments must match, since a
 * wrong pairing fails its cast when run executes.
 */
package app.callbacks3.merged

import android.content.Context
import android.content.Intent
import android.util.Log
import android.util.LongSparseArray
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.ads.listing.AppState
import app.ads.listing.disableClickTemporarily
import app.ads.listing.isNetworkAvailable
import app.billing6.BillingClientWrapper
import app.coroutines.Pair
import app.crash.CoroutineContextType
import app.paywall6.PaywallPresentation
import app.purchase.PurchaseActionTask
import app.remoteconfig.ServiceFactory
import calls.PendingCall
import capture.ContentCaptureTracker
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.button.MaterialButton
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdLogs
import com.inmobi.media.b2_2
import com.inmobi.media.d2_2
import com.inmobi.media.f5
import com.inmobi.media.g6_2
import com.inmobi.media.h1_2
import com.inmobi.media.h6_2
import com.inmobi.media.h7
import com.inmobi.media.i2_2
import com.inmobi.media.k_2
import com.inmobi.media.l6_2
import com.inmobi.media.pa_2
import com.inmobi.media.pb_2
import com.inmobi.media.qa_2
import com.inmobi.media.qb
import com.inmobi.media.r1_2
import com.inmobi.media.u2_2
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.services.store.core.api.Store
import delivery.DataReceiver
import events.EventHandler
import functions.SingleArgCallback
import java.util.LinkedHashMap
import java.util.concurrent.CountDownLatch
import notice.MessageBar
import pdf.annotation.SearchController
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.Mega_offerActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity3
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivity
import priority.DeliveryPriority
import receiver.IntentHandler
import receiver.ResultProducer
import reporting.ReportUploader
import serial.SerialExecutor
import firebase.util.BillingState
import transport.TransportTarget
import transport.UploadRuntime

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
     * ReportUploader and a CountDownLatch.
     */
    override fun run() {
        when (type) {
            0 -> g6_2.a(arg1 as g6_2, arg2 as d2_2)
            1 -> h1_2.a(arg1 as Context, arg2 as h1_2)
            2 -> h7.a(arg1 as b2_2, arg2 as h7)
            3 -> l6_2.a(arg1 as LinkedHashMap<*, *>, arg2 as h6_2)
            4 -> pb_2.a(arg1 as pb_2, arg2 as qb)
            5 -> qa_2.a(arg1 as SingleArgCallback, arg2 as pa_2)
            6 -> r1_2.b(arg1 as k_2, arg2 as String)
            7 -> u2_2.a(arg1 as i2_2, arg2 as f5)
            8 -> com.bumptech.glide.f_2.l(arg1 as ContentCaptureTracker, arg2 as LongSparseArray<*>)
            9 -> {
                val view = arg1 as MaterialButton
                val action = arg2 as Runnable
                // The action runs before any layout change. requestLayout is called whether or not
                // C held params, so a layout pass always follows the action unless the action
                // throws.
                action.run()
                val params = view.C
                if (params != null) {
                    view.layoutParams = params
                    view.C = null
                    view.z = -2.1474836E9f
                }
                view.requestLayout()
            }
            10 -> InMobiSdk.c(arg1 as SdkInitializationListener, arg2 as String)
            11 -> {
                val act = arg1 as Mega_offerActivity
                val view = arg2 as View
                // With no offerDialog nothing is launched, but the view is still disabled and the
                // log line is still written.
                act.offerDialog?.launchPurchase(act, AppState.YEARLY_PLAN, ServiceFactory(18))
                disableClickTemporarily(view)
                Log.e("Purchasing", "YEARLY")
            }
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
            14 -> {
                val wrapper = arg1 as BillingClientWrapper
                val data = arg2 as Map<String, String>
                // The same map reaches every purchase listener first and then every restore
                // listener. An exception from one listener stops the ones after it.
                wrapper.purchaseListeners.forEach { it.onUpdate(data) }
                wrapper.restoreListeners.forEach { it.onUpdate(data) }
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
            16 -> LevelPlayNativeAd.e(arg1 as LevelPlayNativeAd, arg2 as IronSourceError)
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
            // Always passes false as the second argument to update.
            18 -> (arg1 as BillingState).update(arg2 as String, false)
            19 -> (arg1 as IntentHandler).handle(arg2 as Intent)
            20 -> {
                val producer = arg1 as ResultProducer
                val src = arg2 as TaskCompletionSource<Any?>
                try {
                    // Exceptions from compute fail the task instead of escaping run. Errors are
                    // not caught, and they leave the task without a result.
                    src.setResult(producer.compute())
                } catch (e: Exception) {
                    src.setException(e)
                }
            }
            21 -> (arg1 as SingleArgCallback).invoke(arg2 as PaywallPresentation)
            22 -> {
                val call = arg1 as PendingCall
                // The pending call's target must be a DataReceiver and its key a String; the list
                // is passed on as given.
                val list = arg2 as List<*>
                (call.target as DataReceiver).deliver(call.key as String, list)
            }
            23 -> {
                val controller = arg1 as SearchController
                val text = arg2 as EditText
                // The safe cast turns a missing or different service into null, and then no
                // keyboard is requested. Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                val systemService = controller.view.context.getSystemService("input_method")
                val manager = systemService as? InputMethodManager
                manager?.showSoftInput(text, 1)
            }
            24 -> (arg1 as EventHandler).accept(arg2 as CoroutineContextType)
            25 -> Store.a(arg1 as Int?, arg2 as String)
            else -> {
                val uploader = arg1 as ReportUploader
                val latch = arg2 as CountDownLatch
                try {
                    val holder = uploader.transportHolder
                    // The transport target is given HIGHEST priority and then handed to the upload
                    // scheduler with 1 as its second argument.
                    val priority = DeliveryPriority.HIGHEST
                    val target = (holder.target as TransportTarget).withPriority(priority)
                    UploadRuntime.getInstance().scheduler.schedule(target, 1)
                } catch (e: Exception) {
                    // ignore errors
                }
                // Any Exception from scheduling is swallowed so countDown is still reached. That
                // releases threads waiting on the latch whether or not the upload was scheduled.
                latch.countDown()
            }
        }
    }
}
