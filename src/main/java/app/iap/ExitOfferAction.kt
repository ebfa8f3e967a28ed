/*
 * Carries the exit offer plate and whether the offer is lifetime, as an exit action.
 */
package app.iap

import com.calnotec.inapp.sdk.data.model.ExitOfferPlate

/** Show exit offer. */
internal data class ExitOfferAction(val plate: ExitOfferPlate, val isLifetime: Boolean) : ExitAction {
    override fun toString(): String = "ShowOffer(plate=$plate, isLifetime=$isLifetime)"
}
