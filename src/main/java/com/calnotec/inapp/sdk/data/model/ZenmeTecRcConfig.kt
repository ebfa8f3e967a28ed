/*
 * The remote content of the trial-card (ZenmeTec) paywall variant: its slides, plan texts, colours
 * and background image. app.zenmetec.ZenmeTecMapper prefers each value present here over the local
 * content the app gave the SDK builder. Every field may be absent.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ZenmeTecRcConfig(
    @field:SerializedName("slides") val slides: List<ZenmeTecSlideRcConfig>? = null,
    @field:SerializedName("plan_name") val planName: String? = null,
    @field:SerializedName("plan_description") val planDescription: String? = null,
    /** "#RRGGBB" or "#AARRGGBB" (app.iap.HexColorParser). */
    @field:SerializedName("accent_color") val accentColor: String? = null,
    @field:SerializedName("background_color") val backgroundColor: String? = null,
    @field:SerializedName("background_image_url") val backgroundImageUrl: String? = null,
)

/** One remote slide: its image URL (a slide without one is dropped), title and subtitle. */
@Keep
data class ZenmeTecSlideRcConfig(
    @field:SerializedName("image_url") val imageUrl: String? = null,
    @field:SerializedName("title") val title: String? = null,
    @field:SerializedName("subtitle") val subtitle: String? = null,
)
