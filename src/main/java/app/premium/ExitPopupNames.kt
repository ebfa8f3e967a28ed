package app.premium

/** The host activity was finishing, destroyed or had saved its state, so no popup could be added. */
data object ActivityGone : ExitPopupState

/** No popup (offer, ad or fallback) could be shown. */
data object PopupUnavailable : ExitPopupState

/** The exit presenter's names for the surface events. */
typealias ExitAdShown = AdShown

typealias ExitFallbackShown = FallbackShown
