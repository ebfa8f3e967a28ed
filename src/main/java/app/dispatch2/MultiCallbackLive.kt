/*
 * Adapts one object to the ad library's consent callback and Play billing's consume callback,
 * so each callback is a MultiCallback holding a kind code and two untyped slots, target and
 * payload. Every interface method casts target and payload to the types its branch expects and
 * forwards to the real logic; a mismatched kind or payload fails with a ClassCastException only
 * when the callback fires. onConsumeResponse branches on kind 18 and 20, with a default for any
 * other value (kind 21, the billing manager's consume). No state is kept beyond the three
 * constructor values. (The R8-merged first-commit class also served Firebase components,
 * messaging, transport and remote config, Media3 analytics, AndroidX window splits, the GMA
 * reward, IapConnector's product query and another paywall version's popup results, on library
 * internals no caller here builds; it stands whole in app.dispatch2.merged, pending.)
 */
package app.dispatch2

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import app.billing6.GoogleBillingService
import app.billing6.ListenerNotifier
import app.billing6.PurchaseInfo
import app.helpers.onAdsAllowed
import logging.Logger.Companion.tree as AppLog
import app.paywall6.PaywallFailure as BillingError
import app.paywall6.BillingEventBus as PaywallFailure
import app.splash.AdConsentHelper
import com.hm.admanagerx.AdsConsentManager
import com.hm.admanagerx.AdsManagerX
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

/**
 * One object serving many callback interfaces; [kind] selects the behaviour where
 * an interface is served in more than one way.
 */
class MultiCallback(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
) : AdsConsentManager.ConsentCompleteListener,
    ConsumeResponseListener {

    /**
     * Runs once consent handling ends; ads start only if the activity is still alive, the consent
     * manager allows ad requests and the helper flag has not turned ads off.
     */
    override fun onConsentProcessed() {
        val activity: Activity = target as MainActivity
        val consentManager = payload as AdsConsentManager
        if (!activity.isDestroyed && consentManager.canRequestAds && !AdConsentHelper.adsDisabled) {
            onAdsAllowed(activity)
            // The completion lambda is empty, so nothing runs here after initialisation finishes.
            AdsManagerX.init(activity.application as MyApplication, true) {}
        }
    }

    /**
     * Handles a consumption result: kind 18 notifies service listeners, kind 20 reports success to
     * a callback, and any other kind logs the result and runs a completion lambda.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onConsumeResponse(
        result: BillingResult,
        purchaseToken: String,
    ) {
        when (kind) {
            18 ->
                {
                    val service = target as GoogleBillingService
                    val params = payload as Purchase
                    // Code 0 counts as success; any other code is only logged in this branch.
                    if (result.responseCode == 0) {
                        val purchaseInfo: PurchaseInfo = service.toPurchaseInfo(params)
                        // The notifier is posted to the main looper, so listeners run on the main
                        // thread after this callback has returned.
                        Handler(Looper.getMainLooper())
                            .post(
                                ListenerNotifier(
                                    service,
                                    purchaseInfo,
                                    false,
                                    1,
                                ),
                            )
                    } else {
                        Log.d(
                            "GoogleBillingService",
                            "Handling consumables : Error during consumption attempt -> " + result.debugMessage,
                        )
                    }
                }

            20 ->
                {
                    val productId = target as String
                    val callback = payload as (Boolean) -> Unit
                    val code = result.responseCode
                    val success: Boolean = code == 0
                    if (!success) {
                        PaywallFailure
                            .onBillingError(
                                BillingError.ConsumptionFailed(productId, code),
                            )
                    }
                    // The callback always runs, with false after a failure has been reported and
                    // true for code 0.
                    callback.invoke(success)
                }

            else ->
                {
                    val productId = target as String
                    val onDone = payload as () -> Unit
                    // Every result is logged before the code is checked.
                    AppLog.debug("[Billing] consumePurchase result: code=%d productId=%s", result.responseCode, productId)
                    val code = result.responseCode
                    if (code != 0) {
                        AppLog.error(
                            "[Billing] consumePurchase FAILED: productId=%s code=%d msg=%s",
                            productId,
                            code,
                            result.debugMessage,
                        )
                        PaywallFailure
                            .onBillingError(
                                BillingError.ConsumptionFailed(productId, result.responseCode),
                            )
                    }
                    // Runs after both success and failure, so callers are never left waiting.
                    onDone()
                }
        }
    }
}
