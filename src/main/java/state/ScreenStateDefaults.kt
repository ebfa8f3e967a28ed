/*
 * The seed states the SDK's Java view models start their state flows from: an empty discount
 * banner and an idle watch-ad CTA (no slot, no label, CTAs enabled).
 */
package state

import albevel.WatchAdPhase

object ScreenStateDefaults {
    @JvmField
    val DEFAULT_STATE = BannerState()

    @JvmField
    val DEFAULT_WATCH_AD = WatchAdState(WatchAdPhase.IDLE, -1, "", true, false, false)
}
