/*
 * Holds a banner's countdown timer settings, each with a default value.
 */
package app.paywall.config

import com.google.gson.annotations.SerializedName

data class BannerTimerConfig(
    @SerializedName("show") val show: Boolean = false,
    @SerializedName("time") val time: String = "",
    @SerializedName("on_finish") val onFinish: String = "show_arrow",
)
