/*
 * A SurfaceEvent that carries one ProductType; as a data class it is compared by that value.
 */
package app.premium

data class OfferShown(val productType: PopupProduct) : SurfaceEvent
