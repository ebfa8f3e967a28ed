/*
 * Holds the premium and remove-ads entitlement ids, each with a default.
 */
package app.paywall.config

import com.google.gson.annotations.SerializedName

data class EntitlementIds(
    @SerializedName("premium") val premium: String = "premium",
    @SerializedName("remove_ads") val removeAds: String = "remove_ads",
)
