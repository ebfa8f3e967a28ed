/*
 * The remote theme block: whether it applies, the theme mode ("light", "dark", else follow the
 * system) and a colour palette for each mode.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class IapThemeSettingsConfig(
    @field:JsonKey("enabled") val enabled: Boolean = false,
    @field:JsonKey("theme_mode") val themeMode: String? = null,
    @field:JsonKey("light") val light: Palette? = null,
    @field:JsonKey("dark") val dark: Palette? = null,
) {
    @Keep
    data class Palette(
        @field:JsonKey("primary_color") val primaryColor: String? = null,
        @field:JsonKey("on_primary_color") val onPrimaryColor: String? = null,
        @field:JsonKey("selection_color") val selectionColor: String? = null,
        @field:JsonKey("icon_on_primary_color") val iconOnPrimaryColor: String? = null,
        @field:JsonKey("enable_ui_animations") val enableUiAnimations: Boolean? = null,
    )
}
