/*
 * Carries the exit ad plate to show, as an exit action.
 */
package app.iap

import com.calnotec.inapp.sdk.data.model.ExitAdPlate

/** Show exit ad. */
internal data class ExitAdAction(val plate: ExitAdPlate) : ExitAction {
    override fun toString(): String = "ShowAd(plate=$plate)"
}
