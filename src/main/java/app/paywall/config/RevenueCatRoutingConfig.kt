/*
 * Collects all paywall routing: entitlement ids, per-surface routes, feature locks, coin packs and
 * three string-keyed banner maps.
 */
package app.paywall.config

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field has a default, so an empty instance routes no surfaces, locks nothing and lists no
 * banners.
 */
data class RevenueCatRoutingConfig(
    @JsonKey("provider") val provider: String = "revenuecat",
    @JsonKey("entitlements") val entitlements: EntitlementIds = EntitlementIds(),
    @JsonKey("surfaces") val surfaces: Map<String, SurfaceRouting> = emptyMap(),
    @JsonKey("feature_locks") val featureLocks: Map<String, String> = emptyMap(),
    @JsonKey("coin_packs") val coinPacks: List<CoinPackConfig> = emptyList(),
    @JsonKey("discount_banners") val discountBanners: Map<String, BannerVariantConfig> = emptyMap(),
    @JsonKey("pro_cards") val proCards: Map<String, BannerVariantConfig> = emptyMap(),
    @JsonKey("remove_ad_banners") val removeAdBanners: Map<String, BannerVariantConfig> = emptyMap(),
)
