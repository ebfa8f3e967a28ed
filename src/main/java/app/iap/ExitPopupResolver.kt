/*
 * Chooses the exit surface from the server config and runtime flags: an offer, an ad, a fallback,
 * or a suppressed state. Priority "offer_first" tries the offer before the ad. Any other value,
 * including null, tries the ad first. The fallback is tried only when neither the offer nor the ad
 * wins. The final suppressed state records which conditions failed.
 */
package app.iap

import com.calnotec.inapp.sdk.data.model.ExitPopupConfig
import app.premium.HiddenPopupState
import app.premium.NoEligibleSurface

object ExitPopupResolver {
    fun resolve(
        config: ExitPopupConfig?,
        adAvailable: Boolean,
        allowLifetime: Boolean,
        hasAnyOffer: Boolean,
        canShowOffer: Boolean,
        fallbackEligible: Boolean,
    ): PopupDecision {
        val cfg = config ?: return Suppressed(HiddenPopupState)
        if (cfg.display == false) {
            return Suppressed(HiddenPopupState)
        }

        val priority = cfg.priority
        val offerFirst = priority?.equals("offer_first", ignoreCase = true) == true

        val lifetimeOffer = cfg.lifetimeOffer
        val offer = cfg.offer
        // The lifetime offer is also used whenever no regular offer is configured.
        val selectedOffer = when {
            // Because && binds tighter than ||, the lifetime offer is picked when allowed and
            // present. It is also picked whenever the regular offer is null, in which case it may
            // itself be null.
            allowLifetime && lifetimeOffer != null || offer == null -> lifetimeOffer
            else -> offer
        }
        // This is a reference-identity check, so only the exact lifetime object sets the flag.
        val usingLifetimeOffer = selectedOffer != null && selectedOffer === lifetimeOffer

        val offerNeedsProducts = selectedOffer != null
        val offerEnabled = offerNeedsProducts && hasAnyOffer && canShowOffer
        val adEnabled = cfg.ad != null && adAvailable

        if (offerFirst) {
            if (offerEnabled) {
                return ExitOfferAction(requireNotNull(selectedOffer), usingLifetimeOffer)
            }
            if (adEnabled) {
                return ExitAdAction(requireNotNull(cfg.ad))
            }
        } else {
            if (adEnabled) {
                return ExitAdAction(requireNotNull(cfg.ad))
            }
            if (offerEnabled) {
                return ExitOfferAction(requireNotNull(selectedOffer), usingLifetimeOffer)
            }
        }

        val fallback = cfg.fallback
        // A fallback is enabled unless its display is explicitly false; a null display still
        // counts.
        val fallbackEnabled = fallback != null && fallback.display != false
        if (fallbackEnabled && fallbackEligible) {
            return ExitFallbackAction(requireNotNull(fallback))
        }

        // This is true when an offer and products exist but canShowOffer blocked it.
        val offerLoadError = offerNeedsProducts && hasAnyOffer && !canShowOffer
        val suppressed = NoEligibleSurface(
            offerLoadError = offerLoadError,
            adAvailable = adAvailable,
            allowLifetime = allowLifetime,
            fallbackConfigured = fallbackEnabled,
        )
        return Suppressed(suppressed)
    }
}
