/*
 * Picks the offering a surface uses: its placement's offering, else the default offering id, else the
 * current offering.
 */
package resolver

import snapshot.OfferingsSnapshot

object OfferingResolver {
    data class Resolution(val offeringId: String?)

    fun resolve(snapshot: OfferingsSnapshot, defaultOfferingId: String, surfaceKey: String): Resolution {
        val placement = surfaceKey.takeIf { it.isNotBlank() }
            ?.let { snapshot.offerings.getCurrentOfferingForPlacement(it)?.identifier }
        if (placement != null) return Resolution(placement)
        if (defaultOfferingId.isNotBlank() && defaultOfferingId != "default" && snapshot.all.containsKey(defaultOfferingId)) {
            return Resolution(defaultOfferingId)
        }
        return Resolution(snapshot.current?.identifier)
    }
}
