/*
 * The remote theme block: whether it applies, the theme mode ("light", "dark", else follow the
 * system) and a colour palette for each mode.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class IapThemeSettingsConfig(
    @field:SerializedName("enabled") val enabled: Boolean = false,
    @field:SerializedName("theme_mode") val themeMode: String? = null,
    @field:SerializedName("light") val light: Palette? = null,
    @field:SerializedName("dark") val dark: Palette? = null,
) {
    @Keep
    data class Palette(
        @field:SerializedName("primary_color") val primaryColor: String? = null,
        @field:SerializedName("on_primary_color") val onPrimaryColor: String? = null,
        @field:SerializedName("selection_color") val selectionColor: String? = null,
        @field:SerializedName("icon_on_primary_color") val iconOnPrimaryColor: String? = null,
        @field:SerializedName("enable_ui_animations") val enableUiAnimations: Boolean? = null,
    )
}
