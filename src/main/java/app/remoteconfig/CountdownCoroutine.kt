/*
 * Runs a per-second ad countdown that updates saved state and the label, then retries the ad if it
 * was not ready in time.
 */
package app.remoteconfig

import androidx.lifecycle.viewModelScope
import pdf.documentreader.pdfreader.documentviewer.R
import app.paywall.flow.MonetizationEffect
import app.paywall.flow.WatchAdViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import albevel.CountdownFormatter

suspend fun WatchAdViewModel.countdown(secs: Int) {
    // For secs = 3 this stores 3, 2, 1 and takes about three seconds; secs of zero or less skips
    // the loop and goes straight to the readiness check.
    for (s in secs downTo 1) {
        handle["rv_go_pro_watch_ad_countdown"] = s
        _state.update { it.copy(countdownLabel = CountdownFormatter.formatCountdownLabel(s)) }
        delay(1000)
    }
    // Retry if the ad was not ready before the countdown ran out
    if (handle.get<Boolean?>("rv_go_pro_ad_ready_before_timeout") != true) {
        // The toast is emitted in its own coroutine so a suspended emit does not hold up retryAd.
        viewModelScope.launch {
            _effects.emit(MonetizationEffect.ShowToast(R.string.monetization_ad_loading_retry))
        }
        // Also runs when the ready key was never written, since a null value counts as not ready.
        retryAd()
    }
}
