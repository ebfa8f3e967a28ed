/*
 * The remote content of the trial-card (ZenmeTec) paywall variant: its slides, plan texts, colours
 * and background image. app.zenmetec.ZenmeTecMapper prefers each value present here over the local
 * content the app gave the SDK builder. Every field may be absent.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class ZenmeTecRcConfig(
    @field:JsonKey("slides") val slides: List<ZenmeTecSlideRcConfig>? = null,
    @field:JsonKey("plan_name") val planName: String? = null,
    @field:JsonKey("plan_description") val planDescription: String? = null,
    /** "#RRGGBB" or "#AARRGGBB" (app.iap.HexColorParser). */
    @field:JsonKey("accent_color") val accentColor: String? = null,
    @field:JsonKey("background_color") val backgroundColor: String? = null,
    @field:JsonKey("background_image_url") val backgroundImageUrl: String? = null,
)

/** One remote slide: its image URL (a slide without one is dropped), title and subtitle. */
@Keep
data class ZenmeTecSlideRcConfig(
    @field:JsonKey("image_url") val imageUrl: String? = null,
    @field:JsonKey("title") val title: String? = null,
    @field:JsonKey("subtitle") val subtitle: String? = null,
)
