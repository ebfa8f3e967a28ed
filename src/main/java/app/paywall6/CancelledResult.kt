/*
 * Purchase result object for a closed sheet, printed as Cancelled.
 */
package app.paywall6

import com.calnotec.inapp.sdk.api.DirectPurchaseResult

/** The user closed the purchase sheet. */
public data object CancelledResult : DirectPurchaseResult() {
    override fun toString(): String = "Cancelled"
}
