/*
 * Purchase offer singleton without a trial, printed as NoTrial.
 */
package app.paywall6

import com.calnotec.inapp.sdk.api.PurchaseOffer

/** The offer without a trial. */
public data object NoTrialOffer : PurchaseOffer() {
    override fun toString(): String = "NoTrial"
}
