/*
 * Settings of the exit-intent popup: whether it shows, its offers and how it is presented.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ExitPopupConfig(
    @field:SerializedName("display") val display: Boolean? = null,
    @field:SerializedName("priority") val priority: String? = null,
    @field:SerializedName("offer") val offer: ExitOfferPlate? = null,
    @field:SerializedName("lifetime_offer") val lifetimeOffer: ExitOfferPlate? = null,
    @field:SerializedName("prefer_lifetime") val preferLifetime: Boolean? = null,
    @field:SerializedName("presentation_style") val presentationStyle: String? = null,
    @field:SerializedName("dialog_gravity") val dialogGravity: String? = null,
    @field:SerializedName("ad") val ad: ExitAdPlate? = null,
    @field:SerializedName("fallback") val fallback: ExitFallbackPlate? = null,
)
