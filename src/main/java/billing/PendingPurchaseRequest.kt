package billing

import android.app.Activity
import com.android.billingclient.api.BillingFlowParams

/**
 * Holds the inputs needed to re-launch a purchase flow while billingClient is null.
 * Written inside [BillingManager2.launchBillingFlow] when billingClient is null.
 */
internal data class PendingPurchaseRequest(
    @JvmField val activity: Activity,
    @JvmField val params: BillingFlowParams,
    @JvmField val productId: String,
    @JvmField val onResult: (BillingFlowResult) -> Any?
)
