/*
 * Purchase offer singleton for the default case, printed as Default.
 */
package app.paywall6

import com.calnotec.inapp.sdk.api.PurchaseOffer

/** The default offer. */
public data object DefaultOffer : PurchaseOffer() {
    override fun toString(): String = "Default"
}
