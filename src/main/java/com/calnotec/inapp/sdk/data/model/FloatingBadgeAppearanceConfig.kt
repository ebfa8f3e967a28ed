/*
 * Cosmetic overrides of the floating countdown badge: timer text colour, close icon, ribbon
 * guideline positions and badge size.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FloatingBadgeAppearanceConfig(
    @field:SerializedName("timer_text_color") val timerTextColorHex: String? = null,
    @field:SerializedName("show_close_icon") val showCloseIcon: Boolean = true,
    @field:SerializedName("close_icon_tint") val closeIconTintHex: String? = null,
    @field:SerializedName("ribbon_top_percent") val ribbonTopPercent: Double? = null,
    @field:SerializedName("ribbon_bottom_percent") val ribbonBottomPercent: Double? = null,
    @field:SerializedName("ribbon_start_percent") val ribbonStartPercent: Double? = null,
    @field:SerializedName("ribbon_end_percent") val ribbonEndPercent: Double? = null,
    @field:SerializedName("badge_size_dp") val badgeSizeDp: Int? = null,
)
