/*
 * Pairs a hero slider URL with its label text, both nullable JSON fields.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SliderHeroUrlConfig(
    @field:SerializedName("url") val url: String? = null,
    @field:SerializedName("label_text") val labelText: String? = null
)
