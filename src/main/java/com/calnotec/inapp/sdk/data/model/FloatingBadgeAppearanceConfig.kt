/*
 * Cosmetic overrides of the floating countdown badge: timer text colour, close icon, ribbon
 * guideline positions and badge size.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class FloatingBadgeAppearanceConfig(
    @field:JsonKey("timer_text_color") val timerTextColorHex: String? = null,
    @field:JsonKey("show_close_icon") val showCloseIcon: Boolean = true,
    @field:JsonKey("close_icon_tint") val closeIconTintHex: String? = null,
    @field:JsonKey("ribbon_top_percent") val ribbonTopPercent: Double? = null,
    @field:JsonKey("ribbon_bottom_percent") val ribbonBottomPercent: Double? = null,
    @field:JsonKey("ribbon_start_percent") val ribbonStartPercent: Double? = null,
    @field:JsonKey("ribbon_end_percent") val ribbonEndPercent: Double? = null,
    @field:JsonKey("badge_size_dp") val badgeSizeDp: Int? = null,
)
