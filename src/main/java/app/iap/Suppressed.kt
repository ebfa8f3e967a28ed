/*
 * A PopupDecision that carries an ExitPopupState rather than a surface to show.
 */
package app.iap

import app.premium.ExitPopupState

data class Suppressed(val state: ExitPopupState) : PopupDecision
