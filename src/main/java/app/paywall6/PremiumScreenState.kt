package app.paywall6

/**
 * Snapshot exposed by the tracker to drive "should show premium screen" logic.
 *
 * @property isShowing True while any premium flow is currently visible.
 * @property visible Popup sources currently visible.
 * @property topSurface Surface on top, or null.
 */
data class PremiumScreenState(
    val isShowing: Boolean,
    val visible: Set<PopupSource> = emptySet(),
    val topSurface: PaywallSurface? = null,
)
