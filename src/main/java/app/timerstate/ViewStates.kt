/*
 * The floating timer badge's state and events (SolviTiaViewModel -> SolviTiaView): hidden, or
 * visible with its config's layout, action, plan, timer and appearance; the taps route to a
 * remove-ads, discount or RevenueCat paywall, or dismiss the badge.
 */
package app.timerstate

import com.calnotec.inapp.sdk.data.model.FloatingBadgeAppearanceConfig
import com.calnotec.inapp.sdk.data.model.TimerConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig

sealed interface ViewState

data object HiddenState : ViewState

data class VisibleState(
    val layoutVariant: Int,
    val action: String,
    val planId: String,
    val dismissOnAction: Boolean,
    val timerConfig: TimerConfig?,
    val config: VariantConfig?,
    val appearance: FloatingBadgeAppearanceConfig?,
    @JvmField val configKey: String = "",
) : ViewState

sealed interface ViewEvent

data class RemoveAdsEvent(val planId: String) : ViewEvent

data class DiscountEvent(val planId: String) : ViewEvent

data class RevenueCatEvent(val configKey: String, val planId: String) : ViewEvent

data object DismissEvent : ViewEvent
