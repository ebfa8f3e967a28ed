package billing

import android.app.Activity
import com.android.billingclient.api.BillingFlowParams
import com.calnotec.revenuecat.sdk.RevenueCatLambda

/**
 * Holds the inputs needed to re-launch a purchase flow while billingClient is null.
 * Written inside [BillingManager2.launchBillingFlow] when billingClient is null.
 */
internal data class PendingPurchaseRequest(
    val activity: Activity,
    val params: BillingFlowParams,
    val productId: String,
    val onResult: RevenueCatLambda
)
