/*
 * Sends one event to the view model's events by kind: 0 a default dialog, 1 a timeout result,
 * otherwise loading-started.
 */
package app.paywall.flow

import app.paywall6.WatchAdLoadingStarted
import app.paywall6.WatchAdTimedOut

class EmitCollector(private val kind: Int, private val owner: WatchAdViewModel) {
    suspend fun run() = when (kind) {
        0    -> owner.events.emit(DefaultAppDialog)
        1    -> owner.events.emit(EmitPopupResult(WatchAdTimedOut))
        else -> owner.events.emit(EmitPopupResult(WatchAdLoadingStarted))
    }
}
