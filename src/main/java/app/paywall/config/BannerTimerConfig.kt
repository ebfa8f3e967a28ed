/*
 * Holds a banner's countdown timer settings, each with a default value.
 */
package app.paywall.config

import com.google.gson.annotations.SerializedName as JsonKey

data class BannerTimerConfig(
    @JsonKey("show") val show: Boolean = false,
    @JsonKey("time") val time: String = "",
    @JsonKey("on_finish") val onFinish: String = "show_arrow",
)
