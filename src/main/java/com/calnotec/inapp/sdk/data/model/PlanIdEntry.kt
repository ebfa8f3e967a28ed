/*
 * One store product id of a paywall screen's plan list, with its highlight flag, optional product
 * type ("sub" or "inapp") and optional tag text.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PlanIdEntry(
    @field:SerializedName("id") val id: String = "",
    @field:SerializedName("highlight") val highlight: Boolean = false,
    @field:SerializedName("type") val type: String? = null,
    @field:SerializedName("tag_text") val tagText: String? = null,
) {
    val isExplicitlySubscription: Boolean get() = type?.trim()?.lowercase() in setOf("sub", "subs", "subscription")

    val isExplicitlyInApp: Boolean get() = type?.trim()?.lowercase() in setOf("inapp", "in_app")
}
