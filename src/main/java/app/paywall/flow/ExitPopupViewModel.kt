/*
 * Decides which exit popup to show and publishes the outcome as a single event on a buffered
 * channel read through exitFlow. launchExitPopup checks the passed price result, then asks
 * ExitPopupResolver for a decision using session flags and the fallback plate's frequency check. A
 * coroutine then resolves an offer plate's billing price, builds a fallback plate, reports
 * suppression, or does nothing. A plate is offered only when its frequency check passes and its
 * resolved offer price is non-blank; otherwise a skipped event is sent.
 */
package app.paywall.flow

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.iap.ExitOfferPriceResolver
import app.iap.ExitPopupResolver
import app.iap.ExitPopupTracker
import app.iap.PopupDecision
import app.iap.PriceResolution
import app.iap.ResolvedPrice
import app.paywall6.IapPopupResult
import com.calnotec.inapp.sdk.data.model.ExitOfferPlate
import com.calnotec.inapp.sdk.data.model.ExitPopupConfig
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ExitPopupViewModel(
    private val offerRepository: ExitPopupTracker,
    private val planRepository: ExitPopupTracker,
    private val configSource: ExitOfferPriceResolver
) : ViewModel() {

    /**
     * trySend never suspends, so once the buffer is full further events are dropped, and
     * receiveAsFlow hands each event to just one collector.
     */
    private val exitEvents = Channel<IapPopupResult>(Channel.BUFFERED)
    val exitFlow: Flow<IapPopupResult> = exitEvents.receiveAsFlow()

    /** One decision for ExitPopupPresenter: the surface to show (or why none) and its price. */
    data class ExitDecision(val action: PopupDecision, val resolution: PriceResolution?)

    private val decisions = Channel<ExitDecision>(Channel.BUFFERED)
    val exitDecisions: Flow<ExitDecision> = decisions.receiveAsFlow()

    /**
     * Resolves the exit offer's price (the lifetime offer first when [preferLifetime]) and asks
     * ExitPopupResolver what to show; no ad is ever available here.
     */
    suspend fun loadOffer(config: ExitPopupConfig, preferLifetime: Boolean, fromBackPress: Boolean) {
        val plate = (if (preferLifetime) config.lifetimeOffer else null) ?: config.offer ?: config.lifetimeOffer
        val price = plate?.let { configSource.resolve(it.planId, it.comparePlanId, it !== config.lifetimeOffer) }
        val canShowOffer = (price as? ResolvedPrice)?.price?.offerPrice?.isNotBlank() == true && offerRepository.shouldShow(plate?.frequency)
        val action = ExitPopupResolver.resolve(config, false, preferLifetime, plate != null, canShowOffer, planRepository.shouldShow(config.fallback?.frequency))
        decisions.trySend(ExitDecision(action, price))
    }

    suspend fun resolveExitOffer(
        config: ExitPopupConfig,
        plate: ExitOfferPlate?,
        useDefaultPrice: () -> Unit
    ): ShowableOffer? {
        // A missing plate or a failed frequency check returns null without calling the
        // default-price callback.
        if (plate == null || !offerRepository.shouldShow(plate.frequency)) return null

        // Identity comparison: only the very instance stored as the config's lifetime offer counts
        // as lifetime, and an equal copy does not.
        val isLifetime = (plate === config.lifetimeOffer)
        val priceResult = configSource.resolve(plate.planId, plate.comparePlanId, !isLifetime)
        val resolved = priceResult as? ResolvedPrice
        // Only a resolved price with non-blank offer text is showable; a failed resolution or a
        // blank price falls through to the callback and null.
        if (resolved != null && !resolved.price.offerPrice.isBlank()) {
            return ShowableOffer(isLifetime, resolved)
        }

        plate.planId
        useDefaultPrice()
        return null
    }

    fun launchExitPopup(
        config: ExitPopupConfig,
        purchaseCompletedThisSession: Boolean,
        watchAdCompletedThisSession: Boolean,
        hasBillingPriceData: Boolean,
        priceResult: PriceResolution
    ) {
        val resolved = priceResult as? ResolvedPrice
        // True only when the passed result is resolved and its offer price is non-blank; this
        // reaches the resolver separately from hasBillingPriceData.
        val hasBillingPrice = resolved?.price?.offerPrice?.isNotBlank() == true
        val decision = ExitPopupResolver.resolve(
            config,
            purchaseCompletedThisSession,
            watchAdCompletedThisSession,
            hasBillingPriceData,
            hasBillingPrice,
            planRepository.shouldShow(config.fallback?.frequency)
        )

        viewModelScope.launch {
            when (decision) {
                is PopupDecision.ShowOffer -> {
                    val offer = resolveExitOffer(
                        config,
                        decision.usePremiumFirst,
                        decision.tryLifetimeIfEnabled
                    )
                    // Null means no showable billing price, so the UI is told the popup was
                    // skipped.
                    if (offer == null) {
                        exitEvents.trySend(IapPopupResult.ExitPopupSkippedNoBillingData)
                        return@launch
                    }
                    // The plate kind follows the offer's lifetime flag, and the reported frequency
                    // comes from that same plate so it can be tracked.
                    exitEvents.trySend(
                        IapPopupResult.ShowExitOfferPopup(
                            plate =
                                if (offer.isLifetime) ShowLifetimeOfferAction(config = config)
                                else ShowExitOfferAction(config = config),
                            billingLabels =
                                BillingLabels(
                                    priceResult,
                                    offer.priceResult.price,
                                    offer.priceResult.isCompareCompatible,
                                    offer.priceResult.basePeriod,
                                    offer.priceResult.comparePeriod
                                ),
                            plateFrequency = if (offer.isLifetime) {
                                config.lifetimeOffer?.frequency
                            } else {
                                decision.usePremiumFirst?.frequency
                            }
                        )
                    )
                }

                is PopupDecision.ShowFallback -> {
                    val planId = decision.planId
                    // A fallback decision without a plan id sends no event at all.
                    if (planId == null) {
                        return@launch
                    }
                    // Fallback labels come from the price result passed in, so all its price
                    // fields are null when that result was not resolved.
                    exitEvents.trySend(
                        IapPopupResult.ShowExitPopup(
                            plate = ShowCancelPlanAction(
                                config = config,
                                fallback = config.fallback!!,
                                planId = planId,
                                comparePlanId = decision.comparePlanId
                            ),
                            billingLabels =
                                BillingLabels(
                                    priceResult,
                                    resolved?.price,
                                    resolved?.isCompareCompatible,
                                    resolved?.basePeriod,
                                    resolved?.comparePeriod
                                ),
                            plateFrequency = config.fallback?.frequency
                        )
                    )
                }

                is PopupDecision.Suppressed ->
                    exitEvents.trySend(
                        IapPopupResult.ExitPopupSuppressed(
                            reason = decision.reason,
                            detail = decision.detail
                        )
                    )
                is PopupDecision.None -> {
                }
            }
        }
    }
}
