/*
 * Immutable settings for one feature's banner, with a default for every property so that an
 * instance can be built from any subset of values. By default nothing shows: display is Off and
 * visible is false. Each property carries its SerializedName name, and @Keep keeps the class through code
 * shrinking. Three separate VariantConfig slots hold the variant, popup and full-screen settings.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Banner configuration for a feature.
 */
@Keep
data class BannerConfig constructor(
    @SerializedName("display") val display: DisplayFrequency = DisplayFrequency.Off,
    @SerializedName("plan_id") val planId: String? = null,
    @SerializedName("compare_plan_id") val comparePlanId: String? = null,
    @SerializedName("action") val action: String? = null,
    @SerializedName("dismiss_on_action") val dismissOnAction: Boolean = false,
    @SerializedName("placement") val placement: List<String> = emptyList(),
    @SerializedName("variant") val variant: VariantConfig? = null,
    /** Color of the discount suffix in the headline. Default [DISCOUNT_SUFFIX_COLOR_DEFAULT]. */
    @SerializedName("discount_suffix_color") val discountSuffixColor: String? = null,
    /** Banner type: [POPUP_TYPE_DISCOUNT] or [POPUP_TYPE_REMOVE_ADS]. */
    @SerializedName("popup_type") val popupType: String? = null,
    /** Optional top-level visibility. */
    @SerializedName("visible") val visible: Boolean = false,
    /** Popup config. */
    @SerializedName("popup") val popup: VariantConfig? = null,
    /** Full-screen config. */
    @SerializedName("fullscreen") val fullscreen: VariantConfig? = null,
) {
    /**
     * These are the string values that the property comments above refer to. Because they are
     * const val, each use is inlined at compile time.
     */
    companion object {
        const val DISCOUNT_SUFFIX_COLOR_DEFAULT = "#FFE522"
        const val POPUP_TYPE_REMOVE_ADS = "remove_ads"
        const val POPUP_TYPE_DISCOUNT = "discount"
    }
}
