/*
 * Sends one event to the view model's events by kind: 0 a default dialog, 1 a timeout result,
 * otherwise loading-started.
 */
package app.paywall.flow

import app.paywall6.WatchAdLoadingStarted
import app.paywall6.WatchAdLoadTimedOut
import watchad.GrantWatchAdReward

class EmitCollector(private val kind: Int, private val owner: WatchAdViewModel) {
    suspend fun run() = when (kind) {
        0    -> owner.effects.emit(GrantWatchAdReward)
        1    -> owner.effects.emit(EmitPopupResult(WatchAdLoadTimedOut))
        else -> owner.effects.emit(EmitPopupResult(WatchAdLoadingStarted))
    }
}
