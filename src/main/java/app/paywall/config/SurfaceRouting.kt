/*
 * Describes one surface's route: its offering or placement, entitlement, styling, presentation
 * mode and an optional nested discount screen of the same type. withDefaultOffering sets the
 * "default" offering when neither target is set.
 */
package app.paywall.config

import com.calnotec.revenuecat.sdk.api.PresentationMode
import com.google.gson.annotations.SerializedName

data class SurfaceRouting(
    @SerializedName("offering_id") val offeringId: String = "",
    @SerializedName("placement_id") val placementId: String = "",
    @SerializedName("entitlement_id") val entitlementId: String = "",
    @SerializedName("background_color") val backgroundColor: String = "",
    @SerializedName("presentation_mode") val presentationModeRaw: String = "fullscreen",
    @SerializedName("display") val display: Int = -1,
    @SerializedName("discount_screen") val discountScreen: SurfaceRouting? = null,
    @SerializedName("layout_variant") val layoutVariant: Int = 0,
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
