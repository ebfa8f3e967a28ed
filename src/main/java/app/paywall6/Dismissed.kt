package app.paywall6

/** Popup flow was dismissed. */
data object Dismissed : IapPopupResult()
