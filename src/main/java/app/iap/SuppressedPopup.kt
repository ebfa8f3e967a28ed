package app.iap

import app.premium.ExitPopupState

/** The exit popup stays hidden for [state] (the presenter passes it on as the unavailable reason). */
data class SuppressedPopup(val state: ExitPopupState) : PopupDecision
