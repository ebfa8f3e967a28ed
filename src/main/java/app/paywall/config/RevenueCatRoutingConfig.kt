/*
 * Collects all paywall routing: entitlement ids, per-surface routes, feature locks, coin packs and
 * three string-keyed banner maps.
 */
package app.paywall.config

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so an empty instance routes no surfaces, locks nothing and lists no
 * banners.
 */
data class RevenueCatRoutingConfig(
    @SerializedName("provider") val provider: String = "revenuecat",
    @SerializedName("entitlements") val entitlements: EntitlementIds = EntitlementIds(),
    @SerializedName("surfaces") val surfaces: Map<String, SurfaceRouting> = emptyMap(),
    @SerializedName("feature_locks") val featureLocks: Map<String, String> = emptyMap(),
    @SerializedName("coin_packs") val coinPacks: List<CoinPackConfig> = emptyList(),
    @SerializedName("discount_banners") val discountBanners: Map<String, BannerVariantConfig> = emptyMap(),
    @SerializedName("pro_cards") val proCards: Map<String, BannerVariantConfig> = emptyMap(),
    @SerializedName("remove_ad_banners") val removeAdBanners: Map<String, BannerVariantConfig> = emptyMap(),
)
