/*
 * Settings of the exit-intent popup: whether it shows, its offers and how it is presented.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class ExitPopupConfig(
    @field:JsonKey("display") val display: Boolean? = null,
    @field:JsonKey("priority") val priority: String? = null,
    @field:JsonKey("offer") val offer: ExitOfferPlate? = null,
    @field:JsonKey("lifetime_offer") val lifetimeOffer: ExitOfferPlate? = null,
    @field:JsonKey("prefer_lifetime") val preferLifetime: Boolean? = null,
    @field:JsonKey("presentation_style") val presentationStyle: String? = null,
    @field:JsonKey("dialog_gravity") val dialogGravity: String? = null,
    @field:JsonKey("ad") val ad: ExitAdPlate? = null,
    @field:JsonKey("fallback") val fallback: ExitFallbackPlate? = null,
)
