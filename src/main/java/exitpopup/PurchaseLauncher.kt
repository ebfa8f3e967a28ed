/*
 * Starts a purchase from an exit popup, sending a started event first and a purchased event only
 * when billing reports PURCHASED.
 */
package exitpopup

import androidx.fragment.app.FragmentActivity
import app.iap.ExitIntentDispatcher
import app.resources.IapSdk

/**
 * Shared one-liner for launching a purchase flow from any exit popup.
 * Extracting this keeps the pattern in one place so the call-sites in each fragment
 * stay short: `PurchaseLauncher.start(activity, offerId)`.
 */
object PurchaseLauncher {

    /**
     * Emits the purchase-started event, then launches the billing flow for [offerId].
     * The billing flow is skipped if the SDK is not yet initialised.
     */
    fun start(activity: FragmentActivity, offerId: String) {
        // Sent before the SDK check, so a started event goes out even when no billing flow is
        // launched.
        ExitIntentDispatcher.dispatchPurchaseStarted(offerId)
        // When there is no SDK instance or it has no billing, the safe calls skip the launch and
        // the callback never runs.
        IapSdk.getInstanceOrNull()?.billing?.launchPurchase(activity, offerId) { result ->
            if (result)
                // Results other than PURCHASED send nothing, so a cancelled or failed purchase
                // leaves only the started event.
                ExitIntentDispatcher.dispatchPurchaseSucceeded(offerId)
        }
    }
}
