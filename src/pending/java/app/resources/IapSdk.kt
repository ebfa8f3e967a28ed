package app.resources

import android.app.Application
import api.ConfigPreflightResult
import api.EmitterScope
import api.EventEmitter
import api.GlobalEmitterScope
import app.paywall6.IapLocalAssets
import app.paywall6.IapPaywallConfig
import api.IapSdkListener
import app.paywall6.IapTheme
import app.paywall6.IapZenmeTecPaywallContent
import app.paywall6.AnalyticsTracker
import api.NativeAdProvider
import api.OpenRevenueCatPaywallListener
import app.paywall6.PaywallSurface
import api.PreflightDisabled
import api.PreflightNoConfig
import api.RewardedVsGoProFeature
import callbacks.AlbeVelCallback
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.calnotec.inapp.sdk.data.model.BannerConfig
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.RemoveAdsBannerConfig
import com.calnotec.inapp.sdk.data.model.RewardedPopupConfig
import com.calnotec.inapp.sdk.data.model.SdkGson
import di.IapSdkContext
import engine.IapBilling
import engine.IapConfigStore
import engine.IapState
import exitpopup.ExitPopupOrchestrator
import exitpopup.SimpleSubscriptionExitPopupOrchestrator
import graph.DependencyGraph
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.Logger
import revenuecat.RcGateway
import support.ConfigHealthChecker
import support.DefaultHealthRules
import app.iap.InterstitialDismissTracker
import support.PreflightSettings

/**
 * Holds the SDK's construction-time settings together with its billing, config and state
 * components, while shared listeners, emitters and product-id sets live in the companion; the
 * private constructor means instances can only be created from inside this class, and the
 * companion's volatile instance field can hold one.
 */
class IapSdk private constructor(
    val application: Application,
    val analyticsTracker: AnalyticsTracker,
    val privacyPolicyUrl: String?,
    val termsOfServiceUrl: String?,
    val baseAssets: IapLocalAssets,
    iapTheme: IapTheme,
    paywallConfig: IapPaywallConfig,
    val rewardedVsGoProFeatures: List<RewardedVsGoProFeature>,
    nativeAdProvider: NativeAdProvider?,
    val zenmeTecContent: IapZenmeTecPaywallContent,
) {
    /**
     * Public readers see the constructor's theme until code in the same module replaces it through
     * the internal setter; paywallConfig below follows the same rule.
     */
    var iapTheme: IapTheme = iapTheme
        internal set

    var paywallConfig: IapPaywallConfig = paywallConfig
        internal set

    internal val adSessionTracker: InterstitialDismissTracker

    internal val billing: IapBilling

    internal val config: IapConfigStore

    internal val state: IapState

    @Volatile
    internal var rcGateway: RcGateway? = null

    // The provider passed to the constructor is not kept.
    val nativeAdProvider: NativeAdProvider?
        get() = null

    /**
     * Resolved from the dependency graph's root scope on every read rather than cached, so it
     * throws IllegalStateException while IapSdkContext.component is null, and a graph that is not
     * a DependencyGraph fails the cast.
     */
    internal val exitPopupOrchestrator: ExitPopupOrchestrator
        get() {
            val component = IapSdkContext.component
                ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
            return (component.graph as DependencyGraph).rootScope
                .get(ExitPopupOrchestrator::class, null, null) as ExitPopupOrchestrator
        }

    /**
     * Same lookup as exitPopupOrchestrator, for the subscription variant, with the same failure
     * when the component is absent.
     */
    internal val simpleSubscriptionExitPopupOrchestrator: SimpleSubscriptionExitPopupOrchestrator
        get() {
            val component = IapSdkContext.component
                ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
            return (component.graph as DependencyGraph).rootScope
                .get(SimpleSubscriptionExitPopupOrchestrator::class, null, null) as SimpleSubscriptionExitPopupOrchestrator
        }

    fun getConfig(): ConfigModel? = config.current()

    // Reads the key from the raw config JSON; falls back to the model's pro card banner.
    internal fun getBannerConfigByKey(key: String): BannerConfig? {
        val store = config
        // With no raw JSON stored, parsing is skipped and the model's pro card banner is returned
        // directly.
        val raw = store.rawJson() ?: return store.current()?.proCardBanner
        return try {
            // The whole raw string is parsed on each call and only the top-level key is taken; a
            // JSON null value counts as missing.
            val element = SdkGson.fromJson(raw, JsonObject::class.java)?.get(key)
            if (element != null && element !is JsonNull) {
                // The element is serialized back to text so Gson can bind it to BannerConfig; for
                // example, a missing key "promo" returns proCardBanner instead.
                SdkGson.fromJson(element.toString(), BannerConfig::class.java)
            } else {
                store.current()?.proCardBanner
            }
        } catch (e: Exception) {
            // Any parse or binding error is logged with the key and answered with the same
            // fallback as a missing key.
            Logger.Default.error(e, "[IapConfig] getBannerConfigByKey failed for key=%s", key)
            store.current()?.proCardBanner
        }
    }

    internal fun getRemoveAdsBannerConfigByKey(key: String): RemoveAdsBannerConfig? =
        config.removeAdsBannerConfig(key)

    // Reads the key from the raw config JSON; only the default rewarded popup key falls back to the model.
    internal fun getRewardedPopupConfigByKey(key: String): RewardedPopupConfig? {
        val store = config
        val raw = store.rawJson()
        // Unlike the banner lookup, a null raw JSON does not return early and goes straight to the
        // key check below.
        if (raw != null) {
            try {
                val element = SdkGson.fromJson(raw, JsonObject::class.java)?.get(key)
                if (element != null && element !is JsonNull) {
                    return SdkGson.fromJson(element.toString(), RewardedPopupConfig::class.java)
                }
            } catch (e: Exception) {
                // The error is logged and the method falls through to the fallback rather than
                // returning here.
                Logger.Default.error(e, "[IapConfig] getRewardedPopupConfigByKey failed for key=%s", key)
            }
        }
        // For example, a missing "discount_popup" yields null, while a missing
        // "rewarded_vs_go_pro_popup" yields the model's rewardedVsGoProPopup.
        return if (key == "rewarded_vs_go_pro_popup") store.current()?.rewardedVsGoProPopup else null
    }

    /**
     * Checks run in a fixed order: a disabled setting wins even when no config exists, then a null
     * model gives PreflightNoConfig, and only then are the DefaultHealthRules evaluated.
     */
    fun runConfigPreflightCheck(): ConfigPreflightResult {
        if (!PreflightSettings.enabled) {
            return PreflightDisabled
        }
        val model = getConfig() ?: return PreflightNoConfig
        return ConfigPreflightResult.Checked(ConfigHealthChecker.check(model, DefaultHealthRules))
    }

    companion object {
        @Volatile
        internal var albeVelCallback: AlbeVelCallback? = null

        const val FLOATING_VIEW_CONFIG_KEY = "floating_timer_view"

        @Volatile
        internal var instance: IapSdk? = null

        internal var cachedPremium: Boolean? = null

        @Volatile
        internal var globalPurchaseListener: ((Any?) -> Unit)? = null

        @Volatile
        internal var paywallOutcomeListener: ((Any?) -> Unit)? = null

        @Volatile
        internal var premiumScreenVisibilityListener: ((Any?) -> Unit)? = null

        @Volatile
        internal var premiumScreenShowing: Boolean = false

        @Volatile
        internal var liveTestConfig: ConfigModel? = null

        /**
         * A fixed set of top-level config keys; "rewarded_vs_go_pro_popup" is the only one whose
         * lookup falls back to the typed model.
         */
        internal val popupConfigKeys: Set<String> = setOf(
            "discount_popup", "discount_popup_banner", "discount_remove_ads_popup",
            "remove_ads_popup", "remove_ads_floating_timer", "remove_ads_banner_experience",
            "discount_fullscreen_banner", "rewarded_vs_go_pro_popup", "exit_popup_bottom_sheet",
            "exit_popup_dialog", "subscription_exit_bottom_sheet", "subscription_exit_dialog",
            "inapp_exit_bottom_sheet", "inapp_exit_dialog",
        )

        /**
         * Built eagerly when the companion initializes, with exactly one emitter per
         * PaywallSurface entry, and the map is read-only afterwards.
         */
        private val paywallEmitters: Map<PaywallSurface, EventEmitter> =
            PaywallSurface.entries.associateWith { EventEmitter(EmitterScope.Surface(it)) }

        /**
         * Starts empty and is keyed by string; ConcurrentHashMap allows reads and inserts from
         * several threads without external locking.
         */
        internal val popupEmitters: ConcurrentHashMap<String, EventEmitter> = ConcurrentHashMap()

        internal val globalEmitter: EventEmitter = EventEmitter(GlobalEmitterScope)

        /**
         * The product-id sets are read-only Set values held in volatile vars, so they change only
         * by swapping in a whole new set, and each starts empty.
         */
        @Volatile
        internal var subscriptionProductIds: Set<String> = emptySet()

        @Volatile
        internal var inAppProductIds: Set<String> = emptySet()

        @Volatile
        internal var consumableProductIds: Set<String> = emptySet()

        @Volatile
        internal var removeAdsProductIds: Set<String> = emptySet()

        @Volatile
        internal var lifetimeProductIds: Set<String> = emptySet()

        /**
         * The MutableStateFlow is not kept anywhere else, so nothing can change it and this flow
         * always holds false.
         */
        private val notReady: StateFlow<Boolean> = MutableStateFlow(false).asStateFlow()

        // Not retained: reads always yield null and writes are discarded.
        private var openRevenueCatPaywallListener: OpenRevenueCatPaywallListener?
            get() = null
            set(@Suppress("UNUSED_PARAMETER") value) {}

        // Not retained: writes are discarded.
        private var listenerStrongRef: IapSdkListener?
            get() = null
            set(@Suppress("UNUSED_PARAMETER") value) {}
    }
}
