/*
 * Pairs a hero slider URL with its label text, both nullable JSON fields.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class SliderHeroUrlConfig(
    @field:JsonKey("url") val url: String? = null,
    @field:JsonKey("label_text") val labelText: String? = null
)
