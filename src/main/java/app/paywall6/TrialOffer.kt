/*
 * Purchase offer singleton with a trial, printed as Trial.
 */
package app.paywall6

import com.calnotec.inapp.sdk.api.PurchaseOffer

/** The offer with a trial. */
public data object TrialOffer : PurchaseOffer() {
    override fun toString(): String = "Trial"
}
