package app.billing5

import billing.BillingFlowResult

/** A purchase flow that ended with the purchase made (CallbackAdapter kind 0's reading). */
internal val BillingFlowResult.success: Boolean get() = ok

/** The user backed out of the flow (Play's USER_CANCELED). */
internal val BillingFlowResult.cancelled: Boolean
    get() = responseCode == com.android.billingclient.api.BillingClient.BillingResponseCode.USER_CANCELED
