/*
 * A purchase callback as one two-argument function object: kind picks the branch, target and arg
 * carry the values captured when the object was built, and p1 and p2 are the values passed at call
 * time. Each branch casts these to the types it expects, so a kind paired with the wrong target or
 * arg throws ClassCastException when invoked. Kind 2 is the full-screen discount banner's purchase
 * result (the banner CTA builds it), kind 7 the app's startup purchase verification
 * (MyApplication). (The R8-merged first-commit class also packed the popups' and the paywall
 * dialog's results, the RevenueCat entitlement re-check, an editor undo step and Compose content
 * of another version's screens; no live caller builds those kinds. It stands whole in
 * app.callbacks2.merged, pending.)
 */
package app.callbacks2

import android.content.Context
import android.util.Log
import app.paywall6.BillingEventBus
import app.billing3.CountdownManager
import app.config.IapFlags
import app.resources.IapSdk
import app.popup.DiscountFSBannerDialog
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.hm.admanagerx.utility.TinyDB
import timber.log.Timber

class PurchaseCallback(val kind: Int, val target: Any, val arg: Any?) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (kind) {
            2 -> {
                val planId = target as String
                val dialog = arg as DiscountFSBannerDialog
                val success = p1 as Boolean

                // Both outcomes log under the DiscountFSBannerDialog tag with planId as the format
                // argument; only success changes any state.
                if (success) {
                    Timber.tag("DiscountFSBannerDialog")
                    Timber.d("onCtaClicked: purchase SUCCESS planId=%s — dismissing", planId)
                    CountdownManager.resetSession()
                    // Completion is published with the fixed source label
                    // discount_fullscreen_banner, whatever dialog.popupSource() returns.
                    BillingEventBus.onPopupPurchaseCompleted(planId, "discount_fullscreen_banner")
                    // onPurchased runs only when popupSource() is non-null and onPurchased is set;
                    // if either is null, the step is skipped silently.
                    val source = dialog.popupSource()
                    source?.let { s ->
                        dialog.onPurchased?.invoke(s, planId)
                    }
                    // The isAdded check means a dialog already detached from its fragment manager
                    // is left alone.
                    if (dialog.isAdded) dialog.dismissAllowingStateLoss()
                } else {
                    Timber.tag("DiscountFSBannerDialog")
                    Timber.d("onCtaClicked: purchase cancelled/failed planId=%s", planId)
                }
            }
            7 -> {
                val context = target as Context
                val callback = arg as (Boolean) -> Unit
                val hasPremiumAccess = p1 as Boolean
                val responseCode = p2 as Int

                val message = "verifyPurchases premium=$hasPremiumAccess code=$responseCode"
                Log.d("IAP", message)

                // Persistence needs an OK response, IapFlags.persistPremium, and
                // IapSdk.isPremiumUser returning true. An exception from that check counts as
                // false, and this branch only ever writes true, never clearing the flag.
                if (responseCode == BillingResponseCode.OK && IapFlags.persistPremium) {
                        val isPremiumUser = runCatching { IapSdk.isPremiumUser(context) }.getOrDefault(false)
                        if(isPremiumUser)   TinyDB.getInstance(context.applicationContext).putBoolean("is_premium", true)

                }

                // callback always receives hasPremiumAccess from p1, whether or not anything was
                // persisted.
                callback(hasPremiumAccess)
            }
        }
        return Unit
    }
}
