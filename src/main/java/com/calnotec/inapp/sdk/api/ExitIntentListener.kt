/*
 * Host callbacks for the exit-intent popup; every callback is optional.
 */
package com.calnotec.inapp.sdk.api

import android.widget.FrameLayout
import app.paywall6.ProductType2
import app.premium.ExitPopupState
import app.premium.SurfaceEvent

interface ExitIntentListener {
    fun onExitIntentShown(state: SurfaceEvent) {}
    fun onExitIntentDismissed() {}
    fun onExitIntentUnavailable(state: ExitPopupState) {}
    fun onExitIntentTimerFinished() {}
    fun onExitIntentCtaTapped(productType: ProductType2) {}
    fun onExitIntentCloseAppTapped() {}
    fun onExitIntentGoBackTapped() {}
    fun onExitIntentPurchaseStarted(productId: String) {}
    fun onExitIntentPurchaseSucceeded(productId: String) {}
    fun onExitIntentPurchaseFailed(productId: String, errorCode: Int) {}
    fun onAdContainerReady(container: FrameLayout) {}
}
