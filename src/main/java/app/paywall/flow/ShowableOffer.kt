/*
 * Pairs a resolved exit-offer price with whether it is the lifetime offer.
 */
package app.paywall.flow

import app.iap.ResolvedPrice

data class ShowableOffer(val isLifetime: Boolean, val priceResult: ResolvedPrice)
