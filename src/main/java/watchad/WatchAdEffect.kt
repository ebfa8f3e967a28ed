/*
 * One-shot effects a rewarded popup's view model sends: publish a popup result, grant the watched
 * ad's reward (app.paywall.flow.MonetizationEffect's toast is one too).
 */
package watchad

import app.paywall6.IapPopupResult

interface WatchAdEffect

data class DeliverPopupResult(val result: IapPopupResult) : WatchAdEffect

data object GrantWatchAdReward : WatchAdEffect
