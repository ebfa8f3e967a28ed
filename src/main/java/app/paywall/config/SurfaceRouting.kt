/*
 * Describes one surface's route: its offering or placement, entitlement, styling, presentation
 * mode and an optional nested discount screen of the same type. withDefaultOffering sets the
 * "default" offering when neither target is set.
 */
package app.paywall.config

import com.calnotec.revenuecat.sdk.api.PresentationMode
import com.google.gson.annotations.SerializedName as JsonKey

data class SurfaceRouting(
    @JsonKey("offering_id") val offeringId: String = "",
    @JsonKey("placement_id") val placementId: String = "",
    @JsonKey("entitlement_id") val entitlementId: String = "",
    @JsonKey("background_color") val backgroundColor: String = "",
    @JsonKey("presentation_mode") val presentationModeRaw: String = "fullscreen",
    @JsonKey("display") val display: Int = -1,
    @JsonKey("discount_screen") val discountScreen: SurfaceRouting? = null,
    @JsonKey("layout_variant") val layoutVariant: Int = 0,
) {
    val trimmedPlacementId: String
        get() = placementId.trim()

    /**
     * A blank offeringId with placementId "  " is not routable, because the placement is trimmed
     * before the check.
     */
    val isRoutable: Boolean
        get() = offeringId.isNotBlank() || trimmedPlacementId.isNotEmpty()

    fun withDefaultOffering(): SurfaceRouting =
        if (isRoutable) this else copy(offeringId = "default")

    val presentationMode: PresentationMode
        get() = PresentationMode.fromConfig(presentationModeRaw)

    companion object {
        // Fallback is not routable, since both offeringId and placementId are empty.
        val Fallback = SurfaceRouting()
    }
}
