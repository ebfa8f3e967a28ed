/*
 * Holds the premium and remove-ads entitlement ids, each with a default.
 */
package app.paywall.config

import com.google.gson.annotations.SerializedName as JsonKey

data class EntitlementIds(
    @JsonKey("premium") val premium: String = "premium",
    @JsonKey("remove_ads") val removeAds: String = "remove_ads",
)
