/*
 * What the exit-intent popup should do: show an offer plate, show the fallback plate, stay
 * suppressed with a reason, or nothing. ExitPopupResolver's actions (ExitAction) are decisions too.
 */
package app.iap

import com.calnotec.inapp.sdk.data.model.ExitOfferPlate

interface PopupDecision {
    data class ShowOffer(val usePremiumFirst: ExitOfferPlate?, val tryLifetimeIfEnabled: () -> Unit) : PopupDecision
    data class ShowFallback(val planId: String?, val comparePlanId: String?) : PopupDecision
    data class Suppressed(val reason: String, val detail: String? = null) : PopupDecision
    data object None : PopupDecision
}

/** A surface ExitPopupResolver picked: the offer, the ad or the fallback plate. */
internal interface ExitAction : PopupDecision
