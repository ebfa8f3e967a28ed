package com.calnotec.inapp.sdk.api

import androidx.annotation.Keep

/**
 * Outcome of a direct purchase.
 */
@Keep
abstract class DirectPurchaseResult {

    /**
     * The purchase went through; [purchaseToken] is the token of the resulting purchase.
     */
    data class Success(val productId: String, val purchaseToken: String) : DirectPurchaseResult()

    /**
     * The payment is pending and not yet completed.
     */
    data class Pending(val productId: String) : DirectPurchaseResult()

    /**
     * The product is already owned.
     */
    data class AlreadyOwned(val productId: String) : DirectPurchaseResult()

    /**
     * The purchase failed; [playResponseCode] and [message] describe the failure.
     */
    data class Error(val playResponseCode: Int, val message: String) : DirectPurchaseResult()
}
