/*
 * Carries the fallback plate shown on exit, as an exit action.
 */
package app.iap

import com.calnotec.inapp.sdk.data.model.ExitFallbackPlate

/** Show exit fallback. */
internal data class ExitFallbackAction(val plate: ExitFallbackPlate) : ExitAction {
    override fun toString(): String = "ShowFallback(plate=$plate)"
}
