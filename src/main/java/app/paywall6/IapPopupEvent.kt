/*
 * A popup's result as read back from its fragment result bundle (IapPopupBundles.parseUiEvent).
 */
package app.paywall6

data class IapPopupEvent(
    val result: IapPopupResult,
    val popupType: String,
    val surface: PaywallSurface?,
)
