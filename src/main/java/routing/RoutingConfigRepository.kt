/*
 * The RevenueCat routing config in force: which offering/placement each surface uses, the banner
 * variants, coin packs and feature locks. loadFromJson replaces it; unparsable JSON keeps the old one.
 */
package routing

import app.paywall.config.BannerVariantConfig
import app.paywall.config.RevenueCatRoutingConfig
import app.paywall.config.SurfaceRouting
import com.google.gson.Gson

class RoutingConfigRepository {
    @Volatile
    private var config: RevenueCatRoutingConfig = RevenueCatRoutingConfig()

    /** One routed surface as the SDK reads it. */
    class SurfaceOptions(private val routing: SurfaceRouting) {
        val offeringId: String get() = routing.offeringId
        val placementId: String get() = routing.trimmedPlacementId
        val premiumEntitlementId: String get() = routing.entitlementId
        val appPresentationMode get() = routing.presentationMode
        val rcDisplayMode: Int get() = routing.display
        val isBlocked: Boolean get() = routing.isRoutable
    }

    /** A coin pack: the product and the coins it credits. */
    data class CoinPack(val productId: String, val coins: Long)

    /** Banner variants, coin packs and feature locks of the routing config. */
    class BannerVariants(config: RevenueCatRoutingConfig) {
        val coinPacks: List<CoinPack> = config.coinPacks.map { CoinPack(it.productId, it.coinAmount) }
        val featureEntitlements: Map<String, String> = config.featureLocks
        val discount: Map<String, BannerVariantConfig> = config.discountBanners
        val proCard: Map<String, BannerVariantConfig> = config.proCards
        val removeAd: Map<String, BannerVariantConfig> = config.removeAdBanners
    }

    val bannerVariants: BannerVariants get() = BannerVariants(config)

    fun loadFromJson(json: String?) {
        if (json.isNullOrBlank()) return
        runCatching { Gson().fromJson(json, RevenueCatRoutingConfig::class.java) }.getOrNull()?.let { config = it }
    }

    fun getAllSurfaces(): Map<String, SurfaceOptions> = config.surfaces.mapValues { SurfaceOptions(it.value) }

    fun getConfigurationOptional(surfaceKey: String): SurfaceOptions =
        SurfaceOptions(config.surfaces[surfaceKey] ?: SurfaceRouting.Fallback)
}
