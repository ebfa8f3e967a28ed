/*
 * The host activity is excluded from the exit popup.
 */
package model

import app.premium.ExitPopupState

data object HostBlocked : ExitPopupState
