/*
 * Maps a dismissed paywall's surface and policy to a single ExitAction for
 * SelveLinActivity.onPaywallDismissed, returning the first candidate that applies. Eligibility
 * comes from the shared DiscountPromptManager and from the RC gateway of the current IapSdk
 * instance. Only the RC branch writes to the manager.
 */
package com.calnotec.inapp.sdk.ui.paywall

import app.billing3.DiscountPromptManager
import app.billing3.PerfTracer
import app.paywall6.PaywallCallback
import app.paywall6.PaywallSurface
import app.paywall6.toRcKey
import app.resources.IapSdk
import paywall.DiscountPopupStage
import paywall.DiscountPopupStage2
import paywall.DiscountStage
import paywall.TerminalExit

/**
 * Decides what happens after the native paywall is dismissed.
 *
 * Order: host-controlled → RC discount screen → native discount screen → deferred popup → terminal.
 */
class ExitChainResolver(
    private val discountGate: DiscountPromptManager,
) {
    fun resolve(surface: PaywallSurface, policy: PaywallCallback): ExitAction {
        PerfTracer.start(
            "EXIT CHAIN start — surface=%s renderer=NATIVE policy=%s",
            surface,
            policy,
        )

        // HOST_CONTROLLED skips the gateway and every discount check, so nothing is recorded.
        if (policy == PaywallCallback.HOST_CONTROLLED) {
            PerfTracer.end("HOST_CONTROLLED (no discount flow)")
            return TerminalExit
        }

        val sdk = IapSdk.getInstanceOrNull()
        val rcKey = "${toRcKey(surface)}.discount_screen"
        // A missing SDK only skips the RC check, and the native checks below still run.
        if (sdk != null && sdk.rcGateway.isEnabledFor(rcKey)) {
            PerfTracer.node("discountScreen[%s]: rc_renderer eligible (key=%s) → ELIGIBLE (RC)", surface, rcKey)
            // The screen is recorded as shown here, when the decision is made, before the host
            // calls tryShow.
            discountGate.recordDiscountScreenShown(surface)
            PerfTracer.end("RC_DISCOUNT_SCREEN")
            return ExitAction.ShowRcDiscountScreen(rcKey)
        }

        return when {
            // The screen outranks the popup; popup eligibility is checked only when the screen is
            // not eligible.
            discountGate.shouldShowDiscountScreen(surface) -> {
                PerfTracer.end("NATIVE_DISCOUNT_SCREEN")
                DiscountStage
            }
            discountGate.shouldShowDiscountPopup(surface) -> {
                PerfTracer.end("NATIVE_DISCOUNT_POPUP_PENDING")
                DiscountPopupStage
            }
            else -> {
                PerfTracer.end("TERMINAL (nothing eligible)")
                // For this value the host finishes with RESULT_DISMISSED and notifies no outcome.
                DiscountPopupStage2
            }
        }
    }
}
