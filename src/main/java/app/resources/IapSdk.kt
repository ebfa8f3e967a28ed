package app.resources

import albevel.AlbeVelAccessRequest
import app.catalog.ProductQuery
import app.iap.PlanIdValidator
import app.iap.DefaultSubscriptionLookup
import app.paywall6.GenericFailure
import app.billing3.runOnMainLooper
import app.di.CacheConfig
import app.paywall6.BillingManager
import app.premium.ProductIdsParam
import billing.BillingService
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.ConsumeParams
import org.koin.core.Koin
import app.iap.ProductTypeMatcher.isInAppLike
import app.paywall6.SdkNotReady
import kotlinx.coroutines.flow.SharedFlow
import app.di.IapKoin
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import api.ConfigPreflightResult
import api.PreflightDisabled
import api.PreflightNoConfig
import app.billing.ConsumeEligibility
import app.billing.OwnershipCache
import app.billing3.AdDismissGate
import app.billing3.CountdownManager
import app.billing3.DiscountPromptManager
import app.billing3.FragmentUtils
import app.billing3.PaywallGate
import app.billing3.PaywallLaunchGate2
import app.billing3.PlanResolver
import app.iap.PlanResolver as CatalogPlanResolver
import app.billing3.PopupEligibility
import app.billing3.RemoveAdsConfigResolver
import app.billing3.SdkLogger
import app.billing7.PaywallDisplayMode
import app.billing7.PaywallEventListener
import app.billing7.RcRoutingBridge
import app.billing7.RevenueCatAdapter
import app.billing7.SurfaceKeys
import app.billing7.UpsellHandler
import app.billing9.AlbeVelAccessResolver
import app.callbacks2.IapFacade
import app.callbacks2.PremiumChecker
import app.di.ViewModelFactory
import app.iap.BillingCatalog
import app.iap.ExitIntentDispatcher
import app.iap.ExitIntentStyleHolder
import app.iap.FreeTrialChecker
import app.iap.InterstitialDismissTracker
import app.iap.ProductTypeMatcher
import app.iap.RewardedPopupCtaResolver
import app.iap.RewardedQuotaTracker
import app.iap.ScopeSettings
import app.iap.PaywallFeatureKt.screenConfigFor
import com.hm.admanagerx.isOnline
import app.network.showNoInternetToast
import app.paywall.flow.ExitPopupViewModel
import app.paywall6.ActivityUnavailable
import app.paywall6.ActivityUnavailableReason
import app.paywall6.GateState as AdDismissOutcome
import app.paywall6.SdkNotInitialized
import app.paywall6.AnalyticsTracker
import app.paywall6.AnotherPopupShowing
import app.paywall6.PaywallFailure
import app.paywall6.BillingEventBus
import app.paywall6.ConfigEvent
import app.paywall6.ConfigSource
import app.paywall6.Bundled
import app.paywall6.ConfigStore
import app.paywall6.ConsumableProductsState
import app.paywall6.CurrentValueHolder
import app.paywall6.DirectPurchaseRoute
import app.paywall6.IapLocalAssets
import app.paywall6.IapPaywallConfig
import app.paywall6.IapPopupBundles
import app.paywall6.IapTheme
import app.paywall6.IapZenmeTecPaywallContent
import app.paywall6.ImageScaleType
import app.paywall6.InitializationState
import app.paywall6.InteractionTracker
import app.paywall6.NativeAdProvider
import app.paywall6.NoOpEventTracker
import app.paywall6.NoSubscription
import app.paywall6.OfflineState
import app.paywall6.OverlayState
import app.paywall6.OverrideSource
import app.paywall6.PaywallCallback
import app.paywall6.PaywallFeature
import app.paywall6.PaywallListener
import app.paywall6.PaywallOrigin
import app.paywall6.PaywallResult2
import app.paywall6.PaywallRoute
import app.paywall6.PaywallResult
import app.paywall6.PaywallSurface
import app.paywall6.PendingRemoveAdsQueued
import app.paywall6.InterstitialState as PopupShowResult
import app.paywall6.PaywallDismissed2
import app.paywall6.SdkNotInitialized2
import app.paywall6.PopupSource
import app.paywall6.IapPopupEvent
import app.paywall6.PopupViewState
import app.paywall6.PreflightScope
import app.paywall6.PremiumScreenState
import app.paywall6.PaywallPresentation
import app.paywall6.ProductCatalogMapper
import app.paywall6.ProductCatalogState
import app.paywall6.ProductType2
import app.paywall6.Purchase
import app.paywall6.PurchaseEvent
import app.paywall6.PurchaseListener
import app.paywall6.PurchaseMarker
import app.paywall6.PurchaseStateStore
import app.paywall6.RemoveAdsBannerSource
import app.paywall6.SequencedEventBus
import app.paywall6.SessionTracker
import app.paywall6.SubscriptionStatus2
import app.paywall6.Unloaded
import app.paywall6.DefaultSdkContent.defaultSdkFreeVsPaidRows
import app.paywall6.DefaultSdkContent.defaultSdkPaywallFeatures
import app.premium.AlreadyPremiumOutcome
import app.premium.DeniedOutcome
import app.premium.ExitPopupDisabled
import app.premium.ExitPopupState
import app.premium.HiddenPopupState
import app.premium.NoEligibleSurface
import app.premium.ProductType3
import app.billing7.PaywallEvent
import app.billing7.PaywallClosedEvent
import app.billing7.PurchaseFailed
import app.billing7.AlreadyOwnedOutcome
import app.billing7.SkippedByFrequency
import app.billing7.NoOp
import app.billing7.FailedOutcome
import iap.config.ConfigSupport
import iap.config.RemoteConfigFetcher
import app.remoteconfig.RemoteConfigRegistry
import app.remoteconfig.defaults.RemoteConfigDefaults
import app.remoteconfig.keys.IapConfigKeyResolver
import remote.RemoteJsonSource
import app.remoteconfig.registry.RemoteConfigSpec
import paywall.SdkLogLevel
import app.session.PaywallSessionCoordinator
import app.solvitia.SolviTiaView
import banner.FullScreenBannerCallback
import billing.BillingManager2
import billing.PurchaseFlowCallback
import billing.config.ConfigPrefs
import billing.config.IapStateStore
import callbacks.AlbeVelCallback
import callbacks.SeedCallbacks
import com.calnotec.inapp.sdk.api.ConsumableProductInfo
import com.calnotec.inapp.sdk.api.DirectPurchaseResult
import com.calnotec.inapp.sdk.api.ExitIntentListener
import com.calnotec.inapp.sdk.api.ExitIntentStyleOverride
import com.calnotec.inapp.sdk.api.ProductCatalogInfo
import com.calnotec.inapp.sdk.api.PurchaseOffer
import com.calnotec.inapp.sdk.api.SplashExperimentMode
import com.calnotec.inapp.sdk.data.model.BannerConfig
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.ExitOfferPlate
import com.calnotec.inapp.sdk.data.model.ExitPopupConfig
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.RemoveAdsBannerConfig
import com.calnotec.inapp.sdk.data.model.RewardedPopupConfig
import com.calnotec.inapp.sdk.data.model.SdkGson
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.domain.entity.AlbeVelAccessOutcome
import com.calnotec.inapp.sdk.ui.paywall.SelveLinActivity
import com.calnotec.revenuecat.sdk.RevenueCatSDK
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.hm.admanagerx.PaywallActionTask
import engine.IapBilling
import engine.IapConfigStore
import engine.IapState
import exitpopup.ExitPopupOrchestrator
import exitpopup.SimpleSubscriptionExitPopupOrchestrator
import exitpopup.present
import exitpopup.show
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import logging.Logger
import logging.LoggerRegistry
import model.DisplayDisabled
import model.HostBlocked
import model.NotFragmentActivity
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import paywall.PaywallLaunchInput
import paywall.PaywallResultFragment
import paywall.PendingPurchaseTracker
import popup.DiscountFullScreenFragment
import popup.DiscountFullscreenBannerDialog
import popup.DiscountPopupDialog
import popup.PurchaseSheetFragment
import popup.RemoveAdsPopupDialog
import popup.RewardedVsGoProPopup
import presentation.DisplayTrace
import readiness.ReadySignalImpl
import support.DebugLogger
import timber.log.Timber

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
    val rewardedVsGoProFeatures: List<PaywallFeature>,
    nativeAdProvider: NativeAdProvider?,
    val zenmeTecContent: IapZenmeTecPaywallContent?,
) {
    /**
     * Public readers see the constructor's theme until code in the same module replaces it through
     * the internal setter; paywallConfig below follows the same rule.
     */
    var iapTheme: IapTheme = iapTheme
        internal set

    var paywallConfig: IapPaywallConfig = paywallConfig
        internal set

    internal val adSessionTracker: InterstitialDismissTracker = InterstitialDismissTracker()

    internal val billing: IapBilling

    internal val configStore: IapConfigStore

    /** The config in force (the store's current model); null before any config is known. */
    @get:JvmName("configValue")
    val config: ConfigModel? get() = configStore.current()

    internal val state: IapState = IapState()

    // Only replaceable from within the SDK module.
    @Volatile
    internal var rcGateway: UpsellHandler = RevenueCatAdapter.DISABLED

    // The provider passed to the constructor is not kept.
    val nativeAdProvider: NativeAdProvider?
        get() = null

    /**
     * Resolved from the dependency graph's root scope on every read rather than cached, so it
     * throws IllegalStateException while IapKoin.koin is null.
     */
    internal val exitPopupOrchestrator: ExitPopupOrchestrator
        get() {
            val component = IapKoin.koin
                ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
            return component
                .get<ExitPopupOrchestrator>(ExitPopupOrchestrator::class, null, null)
        }

    /**
     * Same lookup as exitPopupOrchestrator, for the subscription variant, with the same failure
     * when the component is absent.
     */
    internal val simpleSubscriptionExitPopupOrchestrator: SimpleSubscriptionExitPopupOrchestrator
        get() {
            val component = IapKoin.koin
                ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
            return component
                .get<SimpleSubscriptionExitPopupOrchestrator>(SimpleSubscriptionExitPopupOrchestrator::class, null, null)
        }

    fun getConfig(): ConfigModel? = configStore.current()

    /** The view-model factory over the SDK's Koin container (the paywall and popup screens use it). */
    fun getVmFactory(): ViewModelProvider.Factory =
        ViewModelFactory(IapKoin.koin ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first."))

    // Reads the key from the raw config JSON; falls back to the model's pro card banner.
    internal fun getBannerConfigByKey(key: String): BannerConfig? {
        val store = configStore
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
        configStore.removeAdsBannerConfig(key)

    // Reads the key from the raw config JSON; only the default rewarded popup key falls back to the model.
    internal fun getRewardedPopupConfigByKey(key: String): RewardedPopupConfig? {
        val store = configStore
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
        if (!ScopeSettings.enabled) {
            return PreflightDisabled
        }
        val model = getConfig() ?: return PreflightNoConfig
        return ConfigPreflightResult.Checked(PlanIdValidator.INSTANCE.check(model, DefaultSubscriptionLookup.INSTANCE))
    }


    /**
     * Every setter only stores a value and returns the same Builder for chaining; nothing takes
     * effect until build(). The hero-asset setters copy the current baseAssets. Calling
     * setBaseAssets after them therefore discards their changes, while calling it before keeps
     * them.
     */
    public class Builder(private val application: Application) {
        private var analyticsTracker: AnalyticsTracker = NoOpEventTracker.INSTANCE
        private var baseTheme: IapTheme? = null
        private var paywallConfig: IapPaywallConfig? = null
        private var revenueCatApiKey: String? = null
        // These defaults are passed to the RevenueCat builder unless setRevenueCatEntitlementIds
        // replaces them.
        private var revenueCatEntitlementId: String = "premium"
        private var revenueCatEntitlementIds: String = "remove_ads"
        private var legalLinksPrivacy: String = ""
        private var legalLinksTerms: String = ""
        private var baseAssets: IapLocalAssets = IapLocalAssets()
        private var rewardedVsGoProFeatures: List<PaywallFeature> = emptyList()
        private var consumableProductIds: Set<String> = emptySet()
        private var catalogSubscriptionIds: Set<String> = emptySet()
        private var catalogInAppIds: Set<String> = emptySet()
        private var removeAdsProductIds: Set<String> = emptySet()
        private var lifetimeProductIds: Set<String> = emptySet()
        // Both keys must be non-blank at build(). debugEnabled picks which one is treated as the
        // active key for the remote fetch.
        private var remoteConfigDebugKey: String = "in_app_purchase_debug"
        private var remoteConfigReleaseKey: String = "in_app_purchase_release"
        // Zero means "not set", and build() rejects it.
        private var bundledConfigResId: Int = 0
        // These two are filled only inside build(), and they stay non-null only when
        // skipRemotePersist is true.
        private var bundledConfigJson: String? = null
        private var bundledConfigModel: ConfigModel? = null
        // Any level other than NONE makes build() plant a Timber debug tree.
        private var sdkLogLevel: SdkLogLevel = SdkLogLevel.NONE
        private var debugEnabled = false
        private var configPreflightEnabled = false
        private var configPreflightScopes: Set<PreflightScope> = setOf(PreflightScope.ALL)
        private var showPaywallWhileBillingConnects = false
        private var iapSdkListener: PurchaseListener? = null
        private var bundledSkipRemotePersist = false
        private var zenmeTecPaywallContent: IapZenmeTecPaywallContent? = null

        public fun setBaseTheme(baseTheme: IapTheme): Builder = apply { this.baseTheme = baseTheme }
        public fun setAnalyticsTracker(tracker: AnalyticsTracker): Builder = apply { analyticsTracker = tracker }
        // Both values are stored here and only pushed into ScopeSettings during build(). Each call
        // replaces the scopes as a whole.
        public fun setConfigPreflightEnabled(
            enabled: Boolean,
            scopes: Set<PreflightScope> = setOf(PreflightScope.ALL),
        ): Builder {
            this.configPreflightEnabled = enabled
            this.configPreflightScopes = scopes
            return this
        }
        public fun setLegalLinks(privacyPolicyUrl: String, termsOfServiceUrl: String): Builder =
            apply { legalLinksPrivacy = privacyPolicyUrl; legalLinksTerms = termsOfServiceUrl }
        public fun setBaseAssets(assets: IapLocalAssets): Builder = apply { baseAssets = assets }
        public fun setRewardedVsGoProFeatures(vararg features: PaywallFeature): Builder =
            apply { rewardedVsGoProFeatures = features.toList() }
        /** @param subscriptionProductIds Subscription-type product IDs. @param inAppProductIds In-app product IDs. Blank IDs are dropped. */
        public fun setCatalogProductIds(subscriptionProductIds: Collection<String>, inAppProductIds: Collection<String> = emptyList()): Builder = apply {
            // Blank entries are dropped and duplicates collapse. For example, ["a", " ", "a"]
            // becomes {"a"}.
            catalogSubscriptionIds = subscriptionProductIds.filter { !it.isBlank() }.toSet()
            catalogInAppIds = inAppProductIds.filter { !it.isBlank() }.toSet()
        }
        // Replaces the whole set with the given IDs. Duplicates collapse through toSet().
        public fun setConsumableProductIds(vararg productIds: String): Builder =
            apply { consumableProductIds = productIds.toSet() }
        // Blank IDs are dropped and the result replaces any earlier set.
        public fun setRemoveAdsProductIds(vararg ids: String): Builder = apply {
            removeAdsProductIds = ids.filter { !it.isBlank() }.toSet()
        }

        public fun setLifetimeProductIds(vararg ids: String): Builder = apply {
            lifetimeProductIds = ids.filter { !it.isBlank() }.toSet()
        }
        public fun setRemoteConfigKeys(
            debugKey: String = "in_app_purchase_debug",
            releaseKey: String = "in_app_purchase_release",
        ): Builder =
            apply {
                this.remoteConfigDebugKey = debugKey
                this.remoteConfigReleaseKey = releaseKey
            }

        // The resource is read and parsed in build(). debugOverride (stored as skipRemotePersist) decides
        // which source is published and whether the bundled model and JSON are handed to the instance's config.
        public fun setBundledIapConfig(
            rawResId: Int,
            debugOverride: Boolean = false,
        ): Builder =
            apply {
                bundledConfigResId = rawResId
                this.bundledSkipRemotePersist = debugOverride
            }

        public fun setIapSdkListener(listener: PurchaseListener): Builder =
            apply { this.iapSdkListener = listener }

        public fun setZenmeTecPaywallContent(content: IapZenmeTecPaywallContent): Builder =
            apply { zenmeTecPaywallContent = content }

        public fun setRevenueCatApiKey(apiKey: String): Builder =
            apply { revenueCatApiKey = apiKey }

        // Only the primary entitlement is required. The remove-ads entitlement keeps its default
        // unless one is given.
        public fun setRevenueCatEntitlementIds(primary: String, removeAdsEntitlement: String = "remove_ads"): Builder =
            apply { revenueCatEntitlementId = primary; revenueCatEntitlementIds = removeAdsEntitlement }

        public fun setPaywallConfig(config: IapPaywallConfig): Builder =
            apply { paywallConfig = config }

        public fun setSdkLogLevel(level: SdkLogLevel): Builder =
            apply { sdkLogLevel = level }

        public fun debug(enabled: Boolean): Builder =
            apply { debugEnabled = enabled }

        public fun setShowPaywallWhileBillingConnects(enabled: Boolean): Builder =
            apply { showPaywallWhileBillingConnects = enabled }

        // copy() keeps every other asset field, so this combines with the other hero setters.
        public fun setRewardedVsGoProHeroImage(@DrawableRes drawableRes: Int): Builder =
            apply { baseAssets = baseAssets.copy(fallbackRewardedVsGoProHeroImageRes = drawableRes) }

        public fun setVideoHeroThumbnail(@DrawableRes drawableRes: Int): Builder =
            apply { baseAssets = baseAssets.copy(videoHeroThumbnailRes = drawableRes) }

        /** Static slider images; clears any slider Lottie resources. */
        public fun setSliderHeroImages(
            @DrawableRes vararg drawableResIds: Int,
        ): Builder =
            apply {
                // Static images and Lottie slides exclude each other. Whichever of
                // setSliderHeroImages and setSliderHeroLottie runs last decides what the slider
                // shows. This overload leaves any earlier scale type in place.
                baseAssets = baseAssets.copy(
                    sliderHeroImageResIds = drawableResIds.toList(),
                    sliderHeroLottieResIds = emptyList(),
                )
            }

        /** Static slider images with a scale type; clears any slider Lottie resources. */
        public fun setSliderHeroImages(
            imageScaleType: ImageScaleType,
            @DrawableRes vararg drawableResIds: Int,
        ): Builder =
            apply {
                // Same as the overload above, but it also replaces the scale type.
                baseAssets = baseAssets.copy(
                    sliderHeroImageResIds = drawableResIds.toList(),
                    sliderHeroImageScaleType = imageScaleType,
                    sliderHeroLottieResIds = emptyList(),
                )
            }

        /**
         * Lottie resources for the slider hero; clears any static slider images.
         */
        public fun setSliderHeroLottie(
            @RawRes @DrawableRes vararg lottieResIds: Int,
        ): Builder =
            apply {
                baseAssets = baseAssets.copy(
                    sliderHeroImageResIds = emptyList(),
                    sliderHeroLottieResIds = lottieResIds.toList(),
                )
            }
        // The label list is replaced independently of the image and Lottie lists.
        public fun setSliderHeroLabels(vararg labelRes: String): Builder =
            apply { baseAssets = baseAssets.copy(sliderHeroLabelTexts = labelRes.toList()) }
        public fun setNativeAdProvider(@Suppress("UNUSED_PARAMETER") provider: NativeAdProvider): Builder = apply { /* no-op */ }

        // The require checks run before any side effect. A failed check therefore throws
        // IllegalArgumentException and leaves the global state untouched. Once they pass, build()
        // changes process-wide state: Timber, Koin, ScopeSettings, the listeners, config storage
        // and the companion fields.
        public fun build(): IapSdk {
            require(bundledConfigResId != 0) {
                "IapSdk: setBundledIapConfig(@RawRes) is required."
            }
            val theme = requireNotNull(baseTheme) { "IapSdk: setBaseTheme(IapTheme) is required." }
            require(remoteConfigDebugKey.isNotBlank()) {
                "IapSdk: setRemoteConfigKeys debugKey must not be blank."
            }
            require(remoteConfigReleaseKey.isNotBlank()) {
                "IapSdk: setRemoteConfigKeys releaseKey must not be blank."
            }

            // The check on Timber.forest() keeps repeated build() calls from stacking several
            // debug trees.
            if (sdkLogLevel != SdkLogLevel.NONE) {
                // Plant a debug tree only once.
                if (Timber.forest().none { it is Timber.DebugTree }) {
                    Timber.plant(Timber.DebugTree())
                }
            }
            // Stored state is migrated before PurchaseStateStore reads it. It is synced again
            // after the instance and the product-ID sets are published.
            IapStateStore.migrate(application)
            PurchaseStateStore.syncFrom(application)
            // Double-checked locking creates the isolated koinApplication only once per process.
            // Later builds reuse the first container and its context even if they pass a different
            // Application.
            if (IapKoin.koin == null) {
                synchronized(IapKoin) {
                    if (IapKoin.koin == null) {
                        val koinApp = koinApplication {
                            androidContext(application.applicationContext)
                            modules(listOf(CacheConfig.iapSdkCacheStore, CacheConfig.exitPopupOfferStore, CacheConfig.exitPopupFallbackStore))
                        }
                        IapKoin.koin = koinApp.koin
                    }
                }
            }
            // The preflight settings are written to the global ScopeSettings on every build,
            // replacing the values from any earlier build.
            ScopeSettings.setEnabled(configPreflightEnabled)
            ScopeSettings.setScope(configPreflightScopes)
            iapSdkListener?.let { IapSdk.setIapSdkListener(it) }

            // The whole raw resource is read into one string, and use() closes the reader. If the
            // ID does not exist, Android throws before parsing starts.
            val localJson = application.resources.openRawResource(bundledConfigResId)
                .bufferedReader().use { it.readText() }
            // A null result, as Gson gives for empty input, is turned into an
            // IllegalStateException. The catch below handles it, so every parse failure takes the
            // same path.
            val bundledParsed: ConfigModel = try {
                SdkGson.fromJson(localJson, ConfigModel::class.java)
                    ?: throw IllegalStateException(
                        "Parsed bundled config is null for raw resource $bundledConfigResId",
                    )
            } catch (e: Exception) {
                // The error is recorded in EvaluationState before the rethrow. Koin, ScopeSettings
                // and the listener have already been set up by this point.
                BillingEventBus.onConfigError("Failed to parse bundled config: ${e.message}")
                throw IllegalStateException(
                    "IapSdk: Failed to parse bundled config JSON from raw resource $bundledConfigResId. " +
                            "Ensure it matches ConfigModel schema.",
                    e,
                )
            }
            ConfigPrefs.primeOrReconcileConfigPrefs(
                application,
                bundledParsed,
                localJson,
                bundledSkipRemotePersist,
            )
            // When skipping, the bundled model and JSON are kept for the instance and
            // OverrideSource is published. Otherwise any saved source is cleared first, and
            // ConfigSource is published with the instance getting null bundled fields.
            if (bundledSkipRemotePersist) {
                bundledConfigModel = bundledParsed
                bundledConfigJson = localJson
                ConfigStore.publishAndPersist(application, OverrideSource)
            } else {
                bundledConfigModel = null
                bundledConfigJson = null
                ConfigPrefs.clearSavedConfigSource(application)
                ConfigStore.publishAndPersist(application, Bundled)
            }

            // Register the bundled JSON as remote-config defaults under both keys, then fetch.
            val skipRemotePersist = bundledSkipRemotePersist
            // Copying into locals fixes the values the coroutine and the resolver capture, so
            // later changes to this Builder cannot affect the fetch.
            val debugKey = remoteConfigDebugKey
            val releaseKey = remoteConfigReleaseKey
            Timber.tag("IapConfigFetcher").d(
                "installDefaultsAndFetch: skipRemotePersist=%b debugKey=%s releaseKey=%s",
                skipRemotePersist,
                debugKey,
                releaseKey,
            )
            val remoteDefaults = RemoteConfigDefaults("", "iap")
            // Both suppliers return the same bundled text, so either key falls back to the bundled
            // config.
            remoteDefaults.register({ localJson }, debugKey)
            remoteDefaults.register({ localJson }, releaseKey)
            val keyResolver = IapConfigKeyResolver(debugKey, releaseKey, localJson, debugEnabled)
            RemoteConfigRegistry.register(RemoteConfigSpec("", remoteDefaults.entries.toList(), "iap", keyResolver))
            // The safe cast gives null if the registry holds no RemoteConfigClient under "iap".
            // That null is passed straight to RemoteConfigFetcher.
            val remoteClient = RemoteConfigRegistry.registrations["iap"] as? RemoteJsonSource
            // With debugEnabled true and the default keys, this selects "in_app_purchase_debug";
            // otherwise it selects "in_app_purchase_release".
            val activeKey = if (debugEnabled) debugKey else releaseKey
            // The fetch is fire-and-forget. build() does not wait for it, so it can run while the
            // rest of build() publishes the instance and starts billing.
            ConfigSupport.scope.launch {
                RemoteConfigFetcher(
                    remoteClient,
                    skipRemotePersist,
                    application,
                    localJson,
                    activeKey,
                    bundledParsed,
                ).load()
            }

            // When no paywall config was set, one is built from the SDK's default features and
            // free-versus-paid rows.
            val builtIapSdk = IapSdk(
                application = application,
                analyticsTracker = analyticsTracker,
                privacyPolicyUrl = legalLinksPrivacy,
                termsOfServiceUrl = legalLinksTerms,
                baseAssets = baseAssets,
                iapTheme = theme,
                paywallConfig = paywallConfig ?: IapPaywallConfig(
                    defaultSdkPaywallFeatures(),
                    defaultSdkFreeVsPaidRows(application),
                ),
                rewardedVsGoProFeatures = rewardedVsGoProFeatures,
                nativeAdProvider = null,
                zenmeTecContent = zenmeTecPaywallContent,
            )
            // The instance and every companion setting are published before markInitialized()
            // runs, so initialization is flagged only after all of them are set.
            IapSdk.instance = builtIapSdk
            IapSdk.consumableProductIds = consumableProductIds
            IapSdk.showPaywallWhileBillingConnects = showPaywallWhileBillingConnects
            // The companion always gets the parsed bundled model. The instance's config gets it
            // only when skipRemotePersist is true.
            IapSdk.bundledConfigModel = bundledParsed
            IapSdk.catalogSubscriptionIds = catalogSubscriptionIds
            IapSdk.catalogInAppIds = catalogInAppIds
            IapSdk.removeAdsProductIds = removeAdsProductIds
            IapSdk.lifetimeProductIds = lifetimeProductIds
            PurchaseStateStore.syncFrom(application)
            InitializationState.markInitialized()

            // Hand the bundled config (kept only when remote persisting is skipped) to the instance.
            builtIapSdk.configStore.bundledConfigModel = bundledConfigModel
            builtIapSdk.configStore.bundledConfigJson = bundledConfigJson
            val koin = IapKoin.koin
                ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
            // Billing starts only after the Koin container exists and the config has been
            // published.
            koin.get<BillingManager>().initBilling()

            // RevenueCat SDK initialization
            val rcGateway = RevenueCatAdapter.ENABLED
            val rcKey = revenueCatApiKey
            val rcBuilder = RevenueCatSDK.Builder(application)
            // A null or blank key is simply not set on the RevenueCat builder.
            if (!rcKey.isNullOrBlank()) rcBuilder.setRevenueCatApiKey(rcKey)
            rcBuilder
                .setRevenueCatEntitlementIds(
                    revenueCatEntitlementId,
                    revenueCatEntitlementIds,
                )
                .setFirebaseAnalyticsEnabled(true)
                .build()
            // The listener is added each time build() runs.
            RevenueCatSDK.addListener(PaywallEventListener)
            builtIapSdk.rcGateway = rcGateway
            // Routing is seeded from the instance's config after its bundled fields are set. The
            // background remote fetch may or may not have applied by then.
            RevenueCatSDK.updateRoutingConfig(RcRoutingBridge.convertRawConfig(builtIapSdk.configStore.rawJson()))

            return builtIapSdk
        }
    }

    /**
     * The explicit vals declared above without initializers get their values here. billing and
     * config are new objects for every instance.
     */
    init {
        this.billing = IapBilling()
        this.configStore = IapConfigStore()
    }

    companion object {
        @Volatile
        internal var albeVelCallback: AlbeVelCallback? = null

        const val FLOATING_VIEW_CONFIG_KEY = "floating_timer_view"

        @Volatile
        internal var instanceRef: IapSdk? = null

        /** The built SDK; reading it before build() throws (use getInstanceOrNull for a null check). */
        @set:JvmName("setInstanceValue")
        internal var instance: IapSdk
            get() = instanceRef
                ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder(application).build() in Application.onCreate().")
            set(value) {
                instanceRef = value
            }

        /** The built SDK instance under the name the service callbacks use; null before build(). */
        internal val core: IapSdk? get() = instanceRef

        internal var cachedPremium: Boolean? = null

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
        private val paywallEmitters: Map<PaywallSurface, InteractionTracker> =
            PaywallSurface.entries.associateWith { InteractionTracker(OverlayState.Paywall(it)) }

        /**
         * Starts empty and is keyed by string; ConcurrentHashMap allows reads and inserts from
         * several threads without external locking.
         */
        internal val popupEmitters: ConcurrentHashMap<String, InteractionTracker> = ConcurrentHashMap()

        // Shared by exitIntentEmitter and exitIntentEvents; its events report the exit-intent popup.
        internal val globalEmitter: InteractionTracker = InteractionTracker(OverlayState.Popup("exit_intent", null))

        /**
         * The product-id sets are read-only Set values held in volatile vars, so they change only
         * by swapping in a whole new set, and each starts empty.
         */
        @Volatile
        internal var subscriptionProductIds: Set<String> = emptySet()

        @Volatile
        internal var inAppProductIds: Set<String> = emptySet()

        @Volatile
        var consumableProductIds: Set<String> = emptySet()

        @Volatile
        var removeAdsProductIds: Set<String> = emptySet()

        @Volatile
        var lifetimeProductIds: Set<String> = emptySet()

        /**
         * The MutableStateFlow is not kept anywhere else, so nothing can change it and this flow
         * always holds false.
         */
        private val notReady: StateFlow<Boolean> = MutableStateFlow(false).asStateFlow()

        // Set through setOpenRevenueCatPaywallListener; tryDelegateRevenueCatToHost only reads it.
        private var openRevenueCatPaywallListener: PurchaseMarker? = null

        // Keeps the listener reachable while the bus holds it weakly.
        private var listenerStrongRef: PurchaseListener? = null

        // ── IapSdk.3 ──
        /*
         * Builds and holds the process-wide in-app purchase SDK. A Builder collects settings, and build()
         * does all the setup in a fixed order. It validates the required settings, creates the shared Koin
         * container once and parses the bundled raw JSON config. It then primes and publishes that config,
         * registers it as remote-config defaults and starts a background fetch. Next it constructs the
         * instance and publishes it, with the product-ID sets, into volatile companion fields that other
         * code reads. Last it starts billing and RevenueCat. The companion also holds private helpers that
         * check paywall preconditions and look up live products.
         */
        @Volatile private var pendingPopupCallback: ((Boolean) -> Unit)? = null

        /**
         * build() writes the parsed bundled config here every time, whatever the skipRemotePersist
         * setting.
         */
        @Volatile var bundledConfigModel: ConfigModel? = null

        private val IAP_SDK_FRAGMENT_TAGS: Set<String> = emptySet()

        /** Product IDs that belong to subscription-type products (from [Builder.setCatalogProductIds]). */
        @Volatile var catalogSubscriptionIds: Set<String> = emptySet()

        /** In-app product IDs (from [Builder.setCatalogProductIds]). */
        @Volatile var catalogInAppIds: Set<String> = emptySet()

        /**
         * Copied from setShowPaywallWhileBillingConnects during build().
         */
        @Volatile var showPaywallWhileBillingConnects: Boolean = false

        /**
         * runCatching turns both "not built yet" and any Koin resolution failure into null, so
         * callers only need a null check.
         */
        private fun componentOrNull(): Koin? = runCatching {
            val koin = IapKoin.koin
                ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
            koin
        }.getOrNull()

        /** Looks the product (and an optional alternate ID) up in the store; null after a 4 s timeout. */
        internal suspend fun liveProductExists(productId: String, alternateProductId: String?): Boolean? {
            // A blank or null alternate is left out. For example, ("pro", "pro_alt") queries both
            // IDs, but only "pro" is checked in the result, so the alternate only widens the store
            // query.
            val ids = buildList {
                add(productId)
                if (alternateProductId != null && !alternateProductId.isBlank()) {
                    add(alternateProductId)
                }
            }
            // IDs that isInAppLike accepts go to the in-app list and all the rest to
            // subscriptions. ProductQuery takes the subscription list first.
            val (inAppIds, subscriptionIds) = ids.partition { isInAppLike(it) }
            val query = ProductQuery(subscriptionIds, inAppIds)
            // A timeout gives null, which is distinct from false, so callers can tell "not found"
            // from "no answer within 4000 ms".
            return withTimeoutOrNull(4000L) {
                query.fetchProductIds().contains(productId)
            }
        }

        /** False when the activity is going away or the device is offline. */
        private fun canShowPaywall(context: Context): Boolean {
            // The finishing and destroyed check applies only when the context is an Activity.
            // Other contexts go straight to the network check.
            if (context is Activity && (context.isFinishing || context.isDestroyed)) {
                Timber.i("[IapSdk] show* skipped — activity is finishing or destroyed")
                return false
            }
            // When offline, this method itself shows the toast and reports a GenericFailure
            // billing error, so callers only need to stop.
            if (!context.isOnline()) {
                context.showNoInternetToast()
                BillingEventBus.onBillingError(GenericFailure)
                return false
            }
            return true
        }

        /** True if any SDK paywall fragment is already attached as a child fragment. */
        internal fun isAnyPopupShowing(fm: FragmentManager): Boolean {
            // A fragment counts as showing only if it is found under one of the tags and is also
            // added to this manager.
            return IAP_SDK_FRAGMENT_TAGS.any { tag ->
                val f = fm.findFragmentByTag(tag)
                f != null && f.isAdded
            }
        }

        // ── IapSdk.4 ──
        /*
         * Holds an in-app purchase SDK object whose companion object offers the entry points for discount
         * banners, remove-ads popups, paywalls and popup trackers. A paywall request passes several checks
         * in turn: an early session result, canShowPaywall and PaywallLaunchGate2. Only then does
         * launchPaywallInHost attach a PaywallResultFragment, or startPaywallActivity start
         * SelveLinActivity directly. Banners and popups are DialogFragments looked up by tag, so a
         * second one is not added while one is showing. Popup trackers live in one concurrent map shared
         * by all callers. Outcomes return through callbacks, and a refusal becomes
         * PaywallResult.NotShown with its reason.
         */

        /**
         * Every log call in this object is preceded by LoggerRegistry.tag with this value.
         */
        private const val TAG = "RcPaywall"


        // ── Popup tracking ──────────────────────────────────────────────────

        /**
         * Returns a cached [InteractionTracker] for the given [popupId].
         */
        fun popupEmitter(popupId: String, placement: String? = null): InteractionTracker {
            // The tracker is created on the first call for a popupId, with that call's placement.
            // Later calls return the cached tracker, whatever placement they pass.
            return popupEmitters.getOrPut(popupId) {
                InteractionTracker(OverlayState.Popup(popupId, placement))
            }
        }

        // ── Show discount banner (plan-based entry point) ─────────────────

        //  Shows the discount banner for the plan mapped to [percentageOff].
        //  If no planId mapping exists → falls back to showDiscountFullScreenBannerFragment
        fun showDiscountForPlan(
            fragmentManager: FragmentManager,
            percentageOff: String,
            activity: AppCompatActivity,
            onDismissed: ((String) -> Unit)?,
            onPurchased: ((String, Any?) -> Unit)?,
            onCtaClicked: ((String) -> Unit)?,
        ): Boolean {
            // If a banner with this tag is already added, the request returns false and no
            // callback fires.
            val existing = fragmentManager.findFragmentByTag("discount_fullscreen_banner")
            if (existing != null && existing.isAdded) return false

            // A blank or null plan id takes the fallback path synchronously, and its result is
            // returned directly.
            val planId = PlanResolver.resolvePlanId(percentageOff)
            if (planId.isNullOrBlank()) {
                // No plan mapping — fallback
                return showDiscountFullScreenBannerFragment(activity, fragmentManager, percentageOff, onDismissed, onPurchased)
            }

            // When a compare plan id exists, onCtaClicked receives it in preference to planId.
            val comparePlanId = PlanResolver.resolveComparePlanId(percentageOff)

            // The banner is tried inside the activity's lifecycle coroutine. If it cannot be
            // shown, onCtaClicked gets comparePlanId ?: planId. For example, if the compare id is
            // null and planId is "plan_a", the callback receives "plan_a".
            activity.lifecycleScope.launch {
                if (!showDiscountFullScreenBannerFragment(activity, fragmentManager, percentageOff, onDismissed, onPurchased)) {
                    onCtaClicked?.invoke(comparePlanId ?: planId)
                }
            }
            // True here only means a plan was found and the attempt was scheduled, not that the
            // banner is on screen.
            return true
        }

        // Shows the fullscreen discount banner unless fragments can't be committed or it is already showing.
        private fun showDiscountFullScreenBannerFragment(
            activity: AppCompatActivity,
            fragmentManager: FragmentManager,
            percentageOff: String,
            onDismissed: ((String) -> Unit)?,
            onPurchased: ((String, Any?) -> Unit)?,
        ): Boolean {
            // When FragmentUtils says fragments can't be committed now, the method returns false
            // before touching the fragment manager.
            if (!FragmentUtils.isSafeToCommitFragments(activity)) return false
            val existing = fragmentManager.findFragmentByTag("discount_fullscreen_banner")
            // The tag is checked again because the coroutine path runs later than the caller's own
            // check, and a banner may have been added in between.
            if (existing != null && existing.isAdded) return false
            val dialog = DiscountFullscreenBannerDialog.newInstance(percentageOff)
            // Both callbacks are attached before show so the dialog holds them from the start.
            dialog.onDismissed = onDismissed
            dialog.onPurchased = onPurchased?.let { f -> { key: Any?, payload: Any? -> f(key.toString(), payload) } }
            dialog.show(fragmentManager, "discount_fullscreen_banner")
            return true
        }

        // ── Ready gate ──────────────────────────────────────────────────────

        //  Waits up to [timeoutMs] for readiness; `false` on timeout.
        suspend fun awaitReady(timeoutMs: Long): Boolean {
            // This fast path returns without suspending when the current readiness value is
            // already true.
            if (isReady().value) return true
            // first suspends until a true value arrives. On timeout, withTimeoutOrNull yields
            // null, so the result is false. A timeoutMs of 0 or less times out at once, so
            // awaitReady(0) is true only through the fast path.
            return withTimeoutOrNull(timeoutMs) {
                isReady().first { ready -> ready }
            } != null
        }

        // ── Show paywall once it can be shown ───────────────────────────────

        /**
         * Starts the paywall activity once [FragmentUtils.runWhenCanShow] lets [activity] show it.
         */
        fun showPaywallAfterBillingReady(
            activity: Activity,
            surface: PaywallSurface,
            callback: PaywallCallback,
            placement: String? = null,
        ) {
            // The surface is passed as a lambda, and the activity starts only when runWhenCanShow
            // runs the block.
            FragmentUtils.runWhenCanShow(activity, { surface }) {
                startPaywallActivity(activity, placement, surface, callback)
            }
        }

        // ── RevenueCat delegation ───────────────────────────────────────────

        // Logs that no host listener takes the paywall and lets the default flow run.
        fun tryDelegateRevenueCatToHost(placement: String?, surface: PaywallSurface = PaywallSurface.ONBOARDING): Boolean {
            // Every path returns false. When delegation is on, the only effect is an info log, and
            // the caller goes on with its default flow.
            if (!isRevenueCatDelegatedToHost()) return false
            openRevenueCatPaywallListener
            LoggerRegistry.tag(TAG)
            LoggerRegistry.info("use_revenue_cat=true but no OpenRevenueCatPaywallListener registered — running default flow")
            return false
        }

        // ── Config and catalog state ────────────────────────────────────────

        internal fun clearActiveAlbeVelRequest() {
            // Clearing means storing null as the active locked-feature request.
            setActiveAlbeVelRequest(null)
        }

        fun clearLiveTestConfig() {}

        fun clearPendingDiscountPopup() {
            setPendingDiscountPopupSurface(null)
        }

        fun collectAllConfigPlanIds(): List<String> = emptyList()

        /**
         * The shared state is exposed as a read-only StateFlow, so callers can observe it but not
         * emit into it.
         */
        fun configSourceState(): StateFlow<*> = ConfigStore.state

        fun consumableCatalogState(): StateFlow<*> = ConsumableProductsState.state

        // ── Paywall: exception isolation ──────────────────────────────────────

        private fun deliverPaywallFailure(
            rethrownErrorReported: AtomicBoolean,
            surface: PaywallSurface,
            onFailure: (PaywallResult) -> Unit,
            error: Exception
        ) {
            // If the flag is already set, the exception propagates instead of being turned into a
            // result. Otherwise it is logged and onFailure receives NotShown(ActivityUnavailable).
            if (rethrownErrorReported.get()) throw error
            LoggerRegistry.tag(TAG)
            LoggerRegistry.error(error, "showPaywall failed surface=%s — delivering NotShown", surface)
            onFailure.invoke(PaywallResult.NotShown(ActivityUnavailableReason.ActivityUnavailable))
        }

        // ── Paywall: start SelveLinActivity ───────────────────────────────

        private fun startPaywallActivity(
            activity: Activity,
            placement: String?,
            surface: PaywallSurface,
            callback: PaywallCallback
        ) {
            // A non-null gate reason only logs a warning and returns. The callback is not told
            // that the paywall was not shown.
            PaywallLaunchGate2.nativePlanIdsNotShownReason(surface)?.let { reason ->
                LoggerRegistry.tag(TAG)
                LoggerRegistry.warn("showPaywall native blocked — %s surface=%s", reason, surface)
                return
            }
            // The callback and placement travel to SelveLinActivity through the intent built by
            // newIntent.
            activity.startActivity(
                SelveLinActivity.newIntent(
                    context = activity,
                    surface = surface,
                    postDismissDiscountPolicy = callback,
                    configKey = placement,
                )
            )
        }

        // ── Paywall: launch through the result fragment ─────────────────────

        private fun launchPaywallInHost(
            surface: PaywallSurface,
            activity: AppCompatActivity,
            callback: PaywallCallback?,
            placement: String?,
            onResult: (PaywallResult) -> Unit,
        ) {
            // Missing native plan ids block the launch with their reason.
            PaywallLaunchGate2.nativePlanIdsNotShownReason(surface)?.let { reason ->
                onResult.invoke(PaywallResult.NotShown(reason))
                // Unlike startPaywallActivity, this path reports the gate's reason to onResult.
                return
            }
            val fragment = PaywallResultFragment.getOrAttach(activity)
            if (fragment == null) {
                // A null fragment means nothing can host the launch, which is reported as
                // ActivityUnavailable.
                onResult.invoke(PaywallResult.NotShown(ActivityUnavailableReason.ActivityUnavailable))
                return
            }
            // From here the fragment delivers the session result through onResult.
            fragment.launch(
                PaywallLaunchInput(
                    surface = surface,
                    postDismissDiscountPolicy = callback ?: PaywallCallback.AUTO,
                    configKey = placement,
                ),
                onResult
            )
        }

        // ── Remove Ads: config popup with native fragment fallback ───────────

        private fun showRemoveAdsOrFallback(
            activity: AppCompatActivity,
            hasInternet: Boolean,
            onFinished: ((Any?) -> Unit)?,
        ) {
            val sdk = getInstanceOrNull()
            val popupEnabled = PopupEligibility.shouldShowRemoveAdsPopup(activity)

            // The config popup needs all three: internet, an SDK instance and popup eligibility.
            // If any one is missing, the native fragment is used.
            if (hasInternet && sdk != null && popupEnabled) {
                // Config is ready — use native popup with config
                val placement = "remove_ads"
                // The popup runs standalone and has no dismiss action; its
                // result is passed straight to onFinished.
                sdk.rcGateway.tryShow(
                    activity,
                    placement,
                    PaywallDisplayMode.STANDALONE,
                    { result: Any? -> onFinished?.invoke(result) },
                    { },
                    SurfaceKeys.toSurfaceKey(placement),
                )
            } else {
                // Offline or no config — fall back to native fragment
                showRemoveAdsPopupNow(activity, onFinished)
            }
        }

        private fun showRemoveAdsPopupNow(
            activity: AppCompatActivity,
            onFinished: ((Any?) -> Unit)?,
        ) {
            if (!FragmentUtils.isSafeToCommitFragments(activity)) {
                // When fragments can't be committed, onFinished receives ActivityUnavailable right
                // away.
                onFinished?.invoke(ActivityUnavailable)
                return
            }
            val fragmentManager = activity.supportFragmentManager
            // If any popup is already showing, nothing is added.
            if (!isAnyPopupShowing(fragmentManager)) {
                val fragment = PurchaseSheetFragment.newInstance(type = "remove_ads")
                fragment.show(activity.supportFragmentManager, "remove_ads_popup")
            }
        }

        // ── Generic paywall: wait for billing then show ───────────────────────

        fun showPaywallWhenBillingReady(
            activity: AppCompatActivity,
            surface: PaywallSurface,
            callback: PaywallCallback,
            placement: String?,
            onPurchased: (() -> Unit)?,
            waitTimeout: (PaywallResult) -> Unit,
        ) {
            // Placement is stored before any check, so requests that are blocked later still
            // update CurrentValueHolder.
            placement?.let { CurrentValueHolder.current = it }
            // Set once billing is ready; read by the wrapped result callback.
            var purchaseHook: (() -> Unit)? = null
            // Without onPurchased, waitTimeout is used as is and no wrapper is created.
            val resolvedOnResult: (PaywallResult) -> Unit = if (onPurchased == null) {
                waitTimeout
            } else {
                { result ->
                    purchaseHook?.invoke()
                    waitTimeout(result)
                }
            }
            // An earlier session result short-circuits the launch.
            PaywallGate.earlyPaywallSessionResult(activity, surface)?.let {
                // An early result ends the request, so neither billing nor the fragment is
                // touched.
                resolvedOnResult.invoke(it)
                return
            }
            if (!canShowPaywall(activity)) {
                // canShowPaywall returning false is reported with the Offline reason.
                resolvedOnResult.invoke(PaywallResult.NotShown(ActivityUnavailableReason.Offline))
                return
            }
            // Results from the gate itself go to onResult. doJustBeforePush sets the hook first
            // and then launches, so results from the launched paywall run onPurchased.
            PaywallLaunchGate2.ensureBillingReadyOrWait(
                surface = surface,
                onUnavailable = { reason -> resolvedOnResult(PaywallResult.NotShown(reason)) },
                onReady = {
                    purchaseHook = onPurchased
                    launchPaywallInHost(surface, activity, callback, placement, resolvedOnResult)
                },
            )
        }

        // ── IapSdk.5 ──
        /*
         * Acts as the process-wide SDK singleton, whose companion keeps volatile snapshots of product-ID
         * sets (consumable, catalog subscription, catalog in-app, remove-ads, lifetime) and answers static
         * queries by combining them with stored ownership in IapStateStore, the BillingCatalog and the
         * cached config. Classification goes through resolveProductType and isInAppSku. Consumption first
         * checks the stored purchase tokens, then passes the token to the billing client taken from the
         * Koin container. Paywall and popup lifecycle events fan out to InteractionTrackers, and
         * handleRcOutcome turns remote-config paywall outcomes into those events and session coordinator
         * calls. Some accessors throw until the instance exists, while others fall back to null or false.
         */

        /**
         * Null means the host supplied no override; exposed unchanged by
         * getHostDebuggableOverride.
         */
        private var hostDebuggableOverride: Boolean? = null

        /**
         * Null when no locked-feature request is being handled.
         */
        @Volatile private var activeAlbeVelRequest: AlbeVelAccessRequest? = null

        /**
         * Consumes the one-time purchase of [productId] and reports through [callback] whether it was consumed.
         * Subscriptions and products that share a purchase with non-consumables are never consumed.
         */
        public fun consumeOneTimeProduct(
            context: Context,
            productId: String,
            callback: (Boolean) -> Unit,
        ) {
            // Every early exit reports false through the callback and returns without throwing,
            // including when the SDK has not been built.
            val sdk = getInstanceOrNull()
            if (sdk == null) {
                callback(false)
                return
            }
            sdk.billing
            val noProducts = emptySet<String>()
            // Any one signal is enough to reject: a blank ID, membership in the catalog
            // subscription set, a stored owned subscription, or a stored billing type of "sub".
            if (productId.isBlank() ||
                getCatalogSubscriptionIds().contains(productId) ||
                IapStateStore.getOwnedSubscriptions(context).contains(productId) ||
                IapStateStore.getProductBillingType(context, productId) == "sub"
            ) {
                callback(false)
                return
            }
            val consumableIds = getConsumableProductIds()
            // Maps product ID to stored ownership metadata, including the purchase token used to
            // group products bought together.
            val ownedProductMeta = IapStateStore.getOwnedProductMeta(context)
            // Eligible only when every product sharing the purchase token is a consumable.
            val eligibility = run {
                // The product must be in the consumable set before its token is even looked at.
                if (!consumableIds.contains(productId)) {
                    return@run ConsumeEligibility("", noProducts, false)
                }
                // Missing metadata, a null token and a whitespace-only token all collapse to an
                // empty string and make the product ineligible.
                val token = ownedProductMeta[productId]?.token?.trim() ?: ""
                if (token.isEmpty()) {
                    return@run ConsumeEligibility("", noProducts, false)
                }
                // Collects every owned product whose token equals this one. For example, if A and
                // B share token t1 and the consumables are {A}, B fails the check below; with
                // consumables {A, B}, both are returned.
                val sharedProductIds = ownedProductMeta.filterValues { it.token == token }.keys
                if (!sharedProductIds.all { consumableIds.contains(it) }) {
                    return@run ConsumeEligibility("", noProducts, false)
                }
                // Only this branch produces a non-empty token, so an eligible result always
                // carries a usable purchase token.
                ConsumeEligibility(token, sharedProductIds.toSet(), true)
            }
            if (!eligibility.isEligible) {
                callback(false)
                return
            }
            // runCatching turns both an uninitialized Koin holder and a failed lookup into null,
            // which reports false instead of propagating.
            val provider = runCatching {
                val koin = IapKoin.koin
                    ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
                koin.get<BillingService>()
            }.getOrNull()
            if (provider == null) {
                callback(false)
                return
            }
            val purchaseToken = eligibility.purchaseToken
            val onConsumed: (Boolean) -> Unit = { consumed -> callback(consumed) }
            val billingProvider = provider as BillingManager2
            if (purchaseToken.isBlank()) {
                onConsumed(false)
            } else {
                val params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()
                // The connection's client may be null, and then the call reports false at once
                // without retrying.
                val billingClient = billingProvider.connection.billingClient
                if (billingClient != null) {
                    // The caller's callback runs from inside the client's completion lambda, with
                    // a boolean derived from the returned billing result.
                    billingClient.consumeAsync(params) { billingResult, _ -> onConsumed(billingResult.responseCode == BillingResponseCode.OK) }
                } else {
                    onConsumed(false)
                }
            }
        }

        /** True for subscription SKUs that are not catalog in-app products. */
        @JvmStatic public fun isInAppSku(productId: String): Boolean {
            val isCatalogInApp = productId in getCatalogInAppIds()
            val isCatalogSubscription = productId in getCatalogSubscriptionIds()
            val byId =
                ProductTypeMatcher.inferProductType(productId) == ProductType3.SUB
            // Catalog in-app membership vetoes everything else. For example, an ID in both the
            // in-app and subscription sets gives false, and an ID in neither set but inferred as
            // SUB by name gives true.
            return !isCatalogInApp && (isCatalogSubscription || byId)
        }

        @JvmStatic
        public fun debugLoadIsolatedRcConfig(context: Context, timeoutSeconds: Int) {
        }

        @JvmStatic
        public fun debugResetIsolatedRcConfig() {
        }

        /** Classifies [productId] by stored billing type, billing catalog, name and consumable set. */
        public fun resolveProductType(productId: String): ProductType2 {
            // Null when no instance exists, which skips the stored-type check and moves straight
            // to the catalog lookup.
            val billingType = instance?.application?.let { IapStateStore.getProductBillingType(it, productId) }
            // The first match wins: stored "sub", then any BillingCatalog entry, then a
            // case-insensitive "remove_ads" substring, then consumable membership. For example,
            // "Pro_REMOVE_ADS" that is absent from the catalog becomes REMOVE_ADS.
            if (billingType == "sub") {
                return ProductType2.SUBSCRIPTION
            }
            if (BillingCatalog.findInfo(productId) != null) {
                return ProductType2.SUBSCRIPTION
            }
            if (productId.contains("remove_ads", ignoreCase = true)) {
                return ProductType2.REMOVE_ADS
            }
            if (getConsumableProductIds().contains(productId)) {
                return ProductType2.CONSUMABLE
            }
            return ProductType2.FEATURE_UNLOCK
        }

        /**
         * getValue cannot miss here because paywallEmitters has an entry for every PaywallSurface.
         */
        internal fun emitPaywallOutcome(
            surface: PaywallSurface,
            result: ConfigEvent,
        ) { paywallEmitters.getValue(surface).outcome(result) }

        internal fun emitPaywallRouted(
            surface: PaywallSurface,
            source: PaywallOrigin,
        ) { paywallEmitters.getValue(surface).routed(source) }

        internal fun emitPaywallShown(surface: PaywallSurface) {
            paywallEmitters.getValue(surface).shown()
        }

        internal fun emitPopupOutcome(
            key: String,
            result: ConfigEvent,
        ) { popupEmitter(key).outcome(result) }

        internal fun emitPopupShown(key: String) { popupEmitter(key).shown() }

        /**
         * Returns the same shared tracker that backs exitIntentEvents.
         */
        internal fun exitIntentEmitter(): InteractionTracker = globalEmitter

        public fun exitIntentEvents() = globalEmitter.events

        /** Locked-feature request currently being handled, if any. */
        @JvmStatic internal fun getActiveAlbeVelRequest(): AlbeVelAccessRequest? =
            activeAlbeVelRequest

        /** Config model bundled with the SDK, if any. */
        @JvmStatic internal fun getBundledConfigModel(): ConfigModel? = bundledConfigModel

        /**
         * Set of product IDs in the base in-app catalog.
         */
        @JvmStatic internal fun getCatalogInAppIds(): Set<String> =
            catalogInAppIds

        /**
         * Returns catalog product info for [productId], or null.
         */
        @JvmStatic public fun getCatalogProduct(productId: String): ProductCatalogInfo? =
            getCatalogProducts().firstOrNull { it.productId == productId }

        /**
         * All catalog product details for UI lists.
         *
         * @see getFormattedPriceFor
         */
        @JvmStatic public fun getCatalogProducts(): List<ProductCatalogInfo> = ProductCatalogState.state.value

        /**
         * Set of product IDs that are catalog subscriptions.
         */
        @JvmStatic internal fun getCatalogSubscriptionIds(): Set<String> =
            catalogSubscriptionIds

        /**
         * Returns the current config source.
         */
        @JvmStatic public fun getConfigSource(): ConfigSource = ConfigStore.current()

        /**
         * Returns consumable product info for [productId], or null if not a known consumable.
         */
        @JvmStatic public fun getConsumableProduct(productId: String): ConsumableProductInfo? {
            // A consumable also needs BillingCatalog data, so an ID that is in the set but not yet
            // in the catalog yields null.
            if (!getConsumableProductIds().contains(productId)) return null
            val info = BillingCatalog.findInfo(productId) ?: return null
            return ConsumableProductInfo(
                productId = info.productId,
                title = info.title,
                formattedPrice = info.formattedPrice,
                numericPrice = info.numericPrice,
                currencyCode = info.currencyCode,
            )
        }

        /**
         * Set of product IDs that are consumables (e.g. coins).
         */
        @JvmStatic internal fun getConsumableProductIds(): Set<String> =
            consumableProductIds

        /**
         * All consumable product info for your UI.
         * Uses catalog data for each product in [getConsumableProductIds].
         */
        @JvmStatic public fun getConsumableProducts(): List<ConsumableProductInfo> = getConsumableProductIds().mapNotNull { productId ->
            BillingCatalog.findInfo(productId)?.let { info ->
                ConsumableProductInfo(
                    productId = info.productId,
                    title = info.title,
                    formattedPrice = info.formattedPrice,
                    numericPrice = info.numericPrice,
                    currencyCode = info.currencyCode,
                )
            }
        }

        /**
         * Always returns an empty string.
         */
        @JvmStatic
        public fun getDebugAllRcSurfaces(): String {
            return ""
        }

        /**
         * Always returns null whatever the key.
         */
        @JvmStatic
        public fun getDebugBannerConfig(key: String): BannerConfig? {
            return null
        }

        @JvmStatic
        public fun getDebugRawKeyJson(key: String): String? {
            return null
        }

        @JvmStatic
        public fun getDebugRcRoutingInfo(productId: String): String {
            return ""
        }

        @JvmStatic
        public fun getDebugRemoveAdsBannerConfig(productId: String): RemoveAdsBannerConfig? {
            return null
        }

        /**
         * Null both when the SDK is not built and when the config has no exit popup.
         */
        @JvmStatic public fun getExitPopupConfig(): ExitPopupConfig? = getInstanceOrNull()?.configStore?.getExitPopupConfig()

        /**
         * Returns the formatted store price for [productId] from the SDK's product catalog,
         * else from the billing catalog. Null if unknown.
         *
         * @param context any context
         * @param productId any valid product ID string
         */
        @JvmStatic public fun getFormattedPriceFor(
            context: Context,
            productId: String,
        ): String? {
            // Blank prices count as missing at each step. For example, a catalog entry priced ""
            // falls through to the BillingCatalog price, and if that is also blank the result is
            // null.
            if (productId.isBlank()) return null
            // 1) Base catalog
            getCatalogProduct(productId)?.formattedPrice?.takeIf { it.isNotBlank() }?.let { return it }
            // 2) Billing catalog
            BillingCatalog.findInfo(productId)?.formattedPrice?.takeIf { it.isNotBlank() }?.let { return it }
            return null
        }

        /**
         * Debug override supplied by the host app, or null.
         */
        @JvmStatic
        internal fun getHostDebuggableOverride(): Boolean? = hostDebuggableOverride

        /**
         * Strict accessor that throws while the singleton has not been built.
         */
        public fun getInstance(): IapSdk =
            instance
                ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder(application).build() in Application.onCreate().")

        /**
         * Returns the current volatile snapshot of lifetime product IDs.
         */
        @JvmStatic internal fun getLifetimeProductIds(): Set<String> = lifetimeProductIds

        /**
         * Returns the config model currently applied, or the saved one when none is applied.
         */
        @JvmStatic public fun getLiveTestConfig(context: Context): ConfigModel? = getInstance().configStore
            .currentConfigModel
            ?: ConfigPrefs.getSavedConfigModel(context)

        /**
         * Returns owned products as [Purchase] list.
         */
        @JvmStatic public fun getOwnedProducts(context: Context): List<Purchase> {
            // Fails when the SDK has not been initialized.
            getInstance().state
            // Metadata is optional per product. Missing entries default to an empty token,
            // purchase time 0 and auto-renewing true.
            val meta = IapStateStore.getOwnedProductMeta(context)
            // Subscriptions come first, then remove-ads products, then feature unlocks. An ID
            // present in several stored sets is added once per set, and consumables are never
            // listed.
            return buildList {
                for (id in IapStateStore.getOwnedSubscriptions(context)) {
                    val m = meta[id]
                    add(
                        Purchase.SubscriptionPurchase(
                            productId = id,
                            purchaseToken = m?.token ?: "",
                            status = SubscriptionStatus2.Active(id, m?.isAutoRenewing ?: true),
                            isAutoRenewing = m?.isAutoRenewing ?: true,
                            purchaseTimeMillis = m?.purchaseTimeMillis ?: 0L,
                        ),
                    )
                }

                for (id in IapStateStore.getOwnedRemoveAdsProducts(context)) {
                    val m = meta[id]
                    add(
                        Purchase.RemoveAdsPurchase(
                            productId = id,
                            purchaseToken = m?.token ?: "",
                            purchaseTimeMillis = m?.purchaseTimeMillis ?: 0L,
                        ),
                    )
                }

                for (id in IapStateStore.getOwnedFeatureUnlocks(context)) {
                    val m = meta[id]
                    add(
                        Purchase.FeatureUnlockPurchase(
                            productId = id,
                            purchaseToken = m?.token ?: "",
                            purchaseTimeMillis = m?.purchaseTimeMillis ?: 0L,
                        ),
                    )
                }
            }
        }

        /**
         * Returns the cached [PaywallScreenConfig] for [surfaceId] (SDK config `paywallScreenConfigs`), or null.
         */
        internal fun getPaywallScreenConfigByKey(surfaceId: String): PaywallScreenConfig? {
            // The config JSON is an object keyed by surface ID. No instance, no config or no JSON
            // all return null before any parsing.
            val json = instance?.configStore?.getPaywallScreenConfigsJson() ?: return null
            try {
                val root = SdkGson.fromJson(json, JsonObject::class.java)
                val element = root?.get(surfaceId)
                // A missing key and an explicit JSON null are both treated as "no config".
                if (element != null && element !is JsonNull) {
                    return SdkGson.fromJson(element.toString(), PaywallScreenConfig::class.java)
                }
            } catch (e: Exception) {
                LoggerRegistry.logger.error(e, "[IapConfig] getPaywallScreenConfigByKey failed for key=%s", surfaceId)
                // Any exception while parsing the root or the element gives null rather than
                // propagating.
                return null
            }
            return null
        }

        /** Returns the surface of a pending discount popup, or null if none or unknown. */
        public fun getPendingDiscountPopupSurface(): PaywallSurface? {
            val surfaceName = instance?.application
                ?.let { IapStateStore.getPendingDiscountPopupSurface(it) }
                ?: return null
            // The stored name must exactly match an enum constant; valueOf throws on anything
            // else, and runCatching turns that into null.
            return runCatching { PaywallSurface.valueOf(surfaceName) }.getOrNull()
        }

        public fun getPurchasesSynced() = InitializationState.purchasesSynced

        /** Returns the cached [RemoveAdsBannerConfig] for [productId], or null. */
        internal fun getRemoveAdsBannerConfigByKey(productId: String): RemoveAdsBannerConfig? =
            instance?.configStore
                ?.getRemoveAdsBannerConfig(productId)

        internal fun getRemoveAdsProductIds(): Set<String> = removeAdsProductIds

        /**
         * Passes true to getInstanceOrNull and delegates to the instance's own lookup.
         */
        public fun getRewardedPopupConfigByKey(key: String): RewardedPopupConfig? =
            getInstanceOrNull(true)?.getRewardedPopupConfigByKey(key)

        internal fun getShowPaywallWhileBillingConnects(): Boolean = showPaywallWhileBillingConnects

        /**
         * Returns [Unloaded] while ownership is not loaded, [SubscriptionStatus2.Active] for the first
         * owned subscription, else [NoSubscription].
         */
        @JvmStatic public fun getSubscriptionStatus(context: Context): SubscriptionStatus2 {
            // Fails when the SDK has not been initialized.
            getInstance().state
            // Checked first so callers can tell "ownership not loaded yet" apart from "loaded, no
            // subscription", since an unloaded store could otherwise look empty.
            if (!OwnershipCache.isLoaded(context)) {
                return Unloaded
            }
            val subscriptions = IapStateStore.getOwnedSubscriptions(context)
            if (subscriptions.isNotEmpty()) {
                // Reports only the first stored subscription, so with several owned, which one is
                // returned depends on the stored set's iteration order.
                return SubscriptionStatus2.Active(subscriptions.first())
            }
            return NoSubscription
        }

        /** Maps a remote-config paywall outcome to SDK paywall results and session events. */
        internal fun handleRcOutcome(
            surface: PaywallSurface,
            presentation: PaywallDisplayMode,
            outcome: PaywallEvent,
        ) {
            // Only MAIN_SURFACE presentations deliver session results, emit failures and hold the
            // session; other presentations only notify outcomes or publish errors.
            val isMainSurface = presentation == PaywallDisplayMode.MAIN_SURFACE
            when (outcome) {
                is PaywallClosedEvent -> {
                    val productId = outcome.productId
                    // A null product ID skips type resolution, and the free-trial check then
                    // receives FEATURE_UNLOCK as the type.
                    val productType = productId?.let { resolveProductType(it) }
                    val startedWithFreeTrial = FreeTrialChecker.startedWithFreeTrial(
                        productId,
                        productType ?: ProductType2.FEATURE_UNLOCK,
                    )
                    notifyPaywallOutcome(
                        PaywallResult2.Purchased(surface, productId, startedWithFreeTrial),
                        isMainSurface = isMainSurface,
                    )
                }
                is PurchaseFailed -> {
                    val productId = outcome.productId
                    // Granted outcomes never count as a free-trial start, and they also pass an
                    // explicit Granted result alongside Purchased.
                    notifyPaywallOutcome(
                        PaywallResult2.Purchased(surface, productId, false),
                        ConfigEvent.Granted(productId, null),
                        isMainSurface,
                    )
                }
                is AlreadyOwnedOutcome, is SkippedByFrequency -> {
                    // AlreadyPremium and FrequencyCapped share one path and differ only in the
                    // skip reason delivered to the session.
                    val reason =
                        if (outcome is AlreadyOwnedOutcome) ActivityUnavailableReason.AlreadyPremium else ActivityUnavailableReason.FrequencyCapped
                    // The skipped session result is delivered before the not-purchased
                    // notification.
                    if (isMainSurface) {
                        PaywallSessionCoordinator.deliverSession(PaywallResult.NotShown(reason))
                    }
                    notifyPaywallOutcome(PaywallResult2.Dismissed(surface), isMainSurface = isMainSurface)
                }
                is NoOp -> {
                    notifyPaywallOutcome(PaywallResult2.Dismissed(surface), isMainSurface = isMainSurface)
                }
                is FailedOutcome -> {
                    // The billing error is published for every presentation. Only the main surface
                    // also emits Failed and then holds the session, in that order.
                    val message = outcome.message
                    BillingEventBus.onBillingError(PaywallFailure.RevenueCatPaywallFailed(message))
                    if (isMainSurface) {
                        emitPaywallOutcome(surface, ConfigEvent.Failed(message))
                        PaywallSessionCoordinator.hold()
                    }
                }
            }
        }

        // ── IapSdk.6 ──
        /*
         * The companion object is the static entry point for in-app purchase state. It keeps process-wide
         * settings in volatile fields, such as listeners, product id sets and the bundled config, which
         * other billing code writes through internal setters, and it exposes read-only state flows from
         * shared stores. Paywall results come in through notifyPaywallOutcome, which passes each one to
         * the pending-purchase tracker, the outcome listener, the billing event bus and the emitter for
         * the result's surface. Locked-feature access starts at requestAlbeVelAccess, which asks a
         * resolver for an outcome and then grants or denies access, or sends the user to the main paywall,
         * a discount popup, a discount full-screen activity or a rewarded popup. Methods that need the
         * application return early, or return false, while setInstance has not set an instance.
         */
        /**
         * Both listeners are invoked synchronously on whatever thread calls notifyGlobalPurchase
         * or notifyPaywallOutcome, not posted to the main thread.
         */
        @Volatile private var globalPurchaseListener: ((PurchaseEvent) -> Unit)? = null
        @Volatile private var paywallOutcomeListener: ((PaywallResult2) -> Unit)? = null
        /**
         * Unlike the two listeners above, this one is always called through a post to the main
         * looper.
         */
        @Volatile private var consumableCatalogListener: ((List<ConsumableProductInfo>) -> Unit)? = null

        /** The consumable-catalog listener as the posted catalog runnable calls it (an untyped list). */
        @Suppress("UNCHECKED_CAST")
        internal val consumableCatalogListener2: ((List<*>) -> Unit)?
            get() = consumableCatalogListener?.let { listener -> { list: List<*> -> listener(list as List<ConsumableProductInfo>) } }

        internal fun setHostDebuggableOverride(value: Boolean?) {
            hostDebuggableOverride = value
        }

        /**
         * Returns false when there is no instance or no application, so it can't fail before
         * setup; otherwise the stored flag decides.
         */
        fun hasPendingRemoveAdsPopup(): Boolean {
            val billing = instanceRef ?: return false
            val app = billing.application ?: return false
            return IapStateStore.hasPendingRemoveAdsPopup(app)
        }

        /**
         * Stores the enum constant's name, not the enum, so renaming a PaywallSurface constant
         * changes what later reads will match; a null surface is passed through as a null name.
         */
        internal fun setPendingDiscountPopupSurface(surface: PaywallSurface?) {
            val billing = instanceRef ?: return
            val app = billing.application ?: return
            IapStateStore.setPendingDiscountPopupSurface(app, surface?.name)
        }

        internal fun isAnyPopupShowingInternal(fragmentManager: FragmentManager): Boolean =
            isAnyPopupShowing(fragmentManager)

        fun isInitialized(): StateFlow<Boolean> = InitializationState.initialized

        /**
         * Checks the showing flag, while isPremiumScreenVisible checks whether the visible
         * collection is non-empty; the two can disagree.
         */
        fun isPremiumScreenShowing(): Boolean = SessionTracker.state.value.isShowing

        fun isPremiumScreenVisible(): Boolean = SessionTracker.state.value.visible.isNotEmpty()

        fun nativeAdSlotState(): StateFlow<*> = PopupViewState.state
        fun resetDiscountTimerSession() = CountdownManager.resetSession()
        /**
         * The stored remove-ads flag wins; the gateway is asked only when the store reports false,
         * and a missing instance or gateway gives false.
         */
        fun isRemoveAdsPurchased(context: Context): Boolean {
            getInstance().state
            val access = IapStateStore.isRemoveAds(context)
            if (access) return true
            // Otherwise ask the RevenueCat gateway, if there is one.
            return getInstanceOrNull()?.rcGateway?.canLoad(context) == true
        }
        /**
         * Falls back to notReady whenever the billing client is not a BillingManager2 or has no
         * connection.
         */
        fun isReady(): StateFlow<Boolean> =
            (getBillingClient() as? BillingManager2)?.connection?.readOnlyConnected ?: notReady

        /**
         * The three delegation checks use == true, so a missing instance, config or paywall
         * section counts as not delegated.
         */
        fun isRevenueCatDelegatedOnBoardingToHost(): Boolean =
            getInstanceOrNull()?.getConfig()?.onboardingPaywall?.useRevenueCat == true

        fun isRevenueCatDelegatedSplashToHost(): Boolean =
            getInstanceOrNull()?.getConfig()?.splashPaywall?.useRevenueCat == true

        fun isRevenueCatDelegatedToHost(): Boolean =
            getInstanceOrNull()?.getConfig()?.mainPaywall?.useRevenueCat == true

        fun premiumScreenState(): StateFlow<PremiumScreenState> = SessionTracker.state
        fun setExitIntentListener(listener: ExitIntentListener?) {
            ExitIntentDispatcher.setListener(listener)
        }
        fun setExitIntentStyle(style: ExitIntentStyleOverride?) { ExitIntentStyleHolder.set(style) }
        /**
         * Passing null clears the listener and skips the replay below.
         */
        fun setConsumableCatalogListener(listener: ((List<ConsumableProductInfo>) -> Unit)?) {
            consumableCatalogListener = listener
            if (listener == null) return
            // Hand an already loaded catalog to the new listener right away.
            val cached = ConsumableProductsState.state.value
            // Posting keeps delivery on the main thread, the same as
            // notifyConsumableCatalogLoaded.
            if (cached.isNotEmpty()) Handler(Looper.getMainLooper()).post { listener(cached) }
        }
        /**
         * Registers one listener per request key, all leading to the same callback and tied to the
         * activity's lifecycle; FragmentManager replaces any earlier listener registered for the
         * same key.
         */
        fun registerPopupUiResultListener(activity: AppCompatActivity, callback: (Bundle) -> Unit) {
            for (key in IapPopupBundles.ALL_REQUEST_KEYS) {
                activity.supportFragmentManager.setFragmentResultListener(key, activity) { _, bundle -> callback(bundle) }
            }
        }
        fun popupEvents(key: String): SharedFlow<*> = popupEmitter(key).events
        /**
         * Map.getValue throws NoSuchElementException if the surface has no emitter.
         */
        fun paywallEvents(surface: PaywallSurface): SharedFlow<*> = paywallEmitters.getValue(surface).events
        fun sdkState(): StateFlow<*> = SequencedEventBus.state
        internal fun setShowPaywallWhileBillingConnects(enabled: Boolean) {
            showPaywallWhileBillingConnects = enabled
        }
        internal fun notifyGlobalPurchase(event: PurchaseEvent) {
            globalPurchaseListener?.invoke(event)
        }
        /**
         * The shared state is updated before the post, so a listener set later still gets the
         * catalog through the replay in setConsumableCatalogListener.
         */
        internal fun notifyConsumableCatalogLoaded(products: List<ConsumableProductInfo>) {
            ConsumableProductsState.update(products)
            Handler(Looper.getMainLooper())
                .post { consumableCatalogListener?.invoke(products) }
        }
        @Deprecated("Deprecated API")
        fun setGlobalPurchaseListener(listener: ((PurchaseEvent) -> Unit)?) { globalPurchaseListener = listener }
        @Deprecated("Deprecated API")
        fun setPaywallOutcomeListener(listener: ((PaywallResult2) -> Unit)?) { paywallOutcomeListener = listener }
        fun productCatalogState(): StateFlow<*> = ProductCatalogState.state
        fun setPremiumScreenVisibilityListener(listener: ((Boolean) -> Unit)?) { SessionTracker.setListener(listener?.let { l -> { p: PaywallPresentation -> l(p is PaywallPresentation.Shown) } }) }
        /**
         * Example: cached entries A(old) and B with a given list of A(new) and C give the order A,
         * B, C with A(new), because a LinkedHashMap keeps the first insertion position and
         * replaces only the value.
         */
        internal fun refreshProductCatalog(subscriptions: List<SubscriptionInfo>) {
            // Cached entries go in first; the given list overrides them by product id.
            val merged = LinkedHashMap<String, SubscriptionInfo>()
            BillingCatalog.cached().forEach { merged[it.productId] = it }
            subscriptions.forEach { merged[it.productId] = it }
            ProductCatalogState.update(
                ProductCatalogMapper.from(
                    merged.values.toList(),
                    getConsumableProductIds(),
                    getCatalogInAppIds(),
                ),
            )
        }
        fun purchaseAccessState(): StateFlow<*> = PurchaseStateStore.state
        /**
         * The listener is kept in a field of this companion as well as on the bus, so it stays
         * reachable for as long as it is set.
         */
        @JvmStatic
        fun setIapSdkListener(listener: PurchaseListener?) {
            listenerStrongRef = listener
            BillingEventBus.setListener(listener)
        }
        fun setOpenRevenueCatPaywallListener(listener: PurchaseMarker?) {
            openRevenueCatPaywallListener = listener
        }
        /**
         * The Boolean isMainSurface controls delivery to PendingPurchaseTracker and to the
         * per-surface emitter; result.surface chooses which emitter is used.
         */
        internal fun notifyPaywallOutcome(
            result: PaywallResult2,
            outcome: ConfigEvent? = null,
            isMainSurface: Boolean = true,
            dispatchMarker: Boolean = false,
            emitToTracker: Boolean = true,
            fallbackProductType: ProductType2? = null,
        ) {
            if (isMainSurface) PendingPurchaseTracker.deliver(result)
            paywallOutcomeListener?.invoke(result)
            // getValue runs before either branch, so a surface with no emitter throws after the
            // tracker and listener have already been called.
            val tracker = paywallEmitters.getValue(result.surface)
            when (result) {
                is PaywallResult2.Dismissed -> {
                    // The bus always hears about a dismissal, whatever the flags; only the emitter
                    // is gated.
                    BillingEventBus.onPaywallDismissed(result.surface)
                    // An explicit outcome replaces the default ConfigEvent.Dismissed.
                    if (isMainSurface) tracker.outcome(outcome ?: ConfigEvent.Dismissed)
                }
                is PaywallResult2.Purchased -> {
                    // With dispatchMarker set, only the reported trial flag counts.
                    result.productId?.let { productId ->
                        val productType = fallbackProductType ?: resolveProductType(productId)
                        // Example: if the result reports no trial but FreeTrialChecker says the
                        // product started with one, qualifies is true when dispatchMarker is false
                        // and false when it is true.
                        val qualifies = if (dispatchMarker) result.startedWithFreeTrial
                                         else result.startedWithFreeTrial || FreeTrialChecker.startedWithFreeTrial(productId, productType)
                        // The bus is told about the purchase only when a product id exists and
                        // emitToTracker is set.
                        if (emitToTracker) BillingEventBus.onPurchaseCompleted(productId, productType, qualifies)
                    }
                    if (isMainSurface) {
                        // Here a null product id gives a null product type, which goes into
                        // ConfigEvent.Purchased unchanged; only the trial check falls back to
                        // FEATURE_UNLOCK.
                        val productType = result.productId?.let { fallbackProductType ?: resolveProductType(it) }
                        val qualifies = if (dispatchMarker) result.startedWithFreeTrial
                                        else result.startedWithFreeTrial || FreeTrialChecker.startedWithFreeTrial(
                            result.productId,
                            productType ?: ProductType2.FEATURE_UNLOCK,
                        )
                        // An explicit outcome replaces the built Purchased event, so the values
                        // worked out above are then only used for the bus.
                        tracker.outcome(outcome ?: ConfigEvent.Purchased(result.productId, productType, qualifies))
                    }
                }
            }
        }
        internal fun setInstance(instance: IapSdk?) {
            Companion.instanceRef = instance
        }

        fun injectBannerConfigJson(json: String, sourceLabel: String) {}

        internal fun setBundledConfigModel(model: ConfigModel?) {
            bundledConfigModel = model
        }

        fun setLiveTestConfig(model: ConfigModel) {
            LoggerRegistry.logger.info("[IapSdk] setLiveTestConfig() is a no-op in release builds")
        }

        /**
         * Merges only the top level: a key in the partial JSON replaces the base value as a whole.
         * Example: base {"a":{"x":1},"b":2} with partial {"a":{"y":3}} gives {"a":{"y":3},"b":2}.
         */
        fun mergeRawConfig(context: Context, resId: Int) {
            val config = getInstance().configStore
            // Without a raw override the method logs a warning and changes nothing.
            val baseRaw = config.rawConfigOverride ?: run {
                LoggerRegistry.logger.warn("[IapConfig] mergeRawConfig: rawConfigOverride is null — only works in test mode")
                return
            }
            // A resource that fails to read is swallowed by runCatching and ends the method
            // silently, with no log.
            val partial = runCatching {
                context.resources.openRawResource(resId).bufferedReader(Charsets.UTF_8).readText()
            }.getOrNull() ?: return
            try {
                val baseJson = SdkGson.fromJson(baseRaw, JsonObject::class.java) ?: return
                val partialJson = SdkGson.fromJson(partial, JsonObject::class.java) ?: return
                for (entry in partialJson.entrySet()) {
                    baseJson.add(entry.key, entry.value)
                }
                // The override is written back only after every key is merged, so a failure while
                // parsing leaves the old value in place.
                config.rawConfigOverride = baseJson.toString()
            } catch (e: Exception) {
                LoggerRegistry.logger.error(e, "[IapConfig] mergeRawConfig failed for resId=%d", resId)
            }
        }

        fun resetRawConfigOverride() {}

        /**
         * Denies access at once when no paywall can be shown; after the paywall, only Purchased
         * grants access, and a dismissal calls neither callback.
         */
        internal fun gateAlbeVel(activity: AppCompatActivity, request: AlbeVelAccessRequest) {
            if (!canShowPaywall(activity)) {
                request.onAccessDenied?.invoke()
                return
            }
            showPaywall(activity, PaywallSurface.MAIN, onResult = { result ->
                if (result is PaywallResult.Purchased) request.onAccessGranted()
            })
        }

        fun requestAlbeVelAccess(activity: AppCompatActivity, request: AlbeVelAccessRequest) {
            // The quota tracker is scoped to the request's config key, and the resolver only reads
            // it.
            val quota = RewardedQuotaTracker(activity, request.configKey)
            val outcome = AlbeVelAccessResolver(
                { key -> getInstance().getRewardedPopupConfigByKey(key) },
                getInstance().application.resources,
            ).invoke(request.configKey, isPremiumUser(activity), quota)
            when (outcome) {
                AlreadyPremiumOutcome -> request.onAccessGranted()
                is AlbeVelAccessOutcome.GrantedViaQuota -> {
                    // Usage is counted only for grants that come from quota; premium grants don't
                    // use it up.
                    quota.incrementUsage()
                    request.onAccessGranted()
                }
                DeniedOutcome -> request.onAccessDenied?.invoke()
                is AlbeVelAccessOutcome.ShowPaywall -> {
                    gateAlbeVel(activity, request)
                }
                is AlbeVelAccessOutcome.ShowDiscountPopup -> {
                    // If the discount popup could not be shown, the request falls back to the main
                    // paywall flow.
                    if (showDiscountPopup(activity, PaywallSurface.MAIN)) {
                        val discountKey = IapPopupBundles.requestKeyForType("discount")
                        // This replaces any listener set earlier for the discount key on this
                        // activity's FragmentManager, including one from
                        // registerPopupUiResultListener if that key is among its keys.
                        activity.supportFragmentManager.setFragmentResultListener(
                            discountKey,
                            activity,
                        ) { _, _ ->
                            if (isPremiumUser(getInstance().application)) request.onAccessGranted()
                            else request.onAccessDenied?.invoke()
                        }
                    } else {
                        gateAlbeVel(activity, request)
                    }
                }
                is AlbeVelAccessOutcome.ShowPopup -> {
                    handleRewardedPopup(activity, request, outcome.config)
                }
                is AlbeVelAccessOutcome.ShowDiscountFullScreen -> {
                    if (canShowPaywall(activity)) {
                        // When a popup is already on screen, the main paywall flow is used instead
                        // of starting the discount activity on top of it.
                        if (isAnyPopupShowing(activity.supportFragmentManager)) {
                            gateAlbeVel(activity, request)
                        } else {
                            activity.startActivity(SelveLinActivity.newDiscountOnlyIntent(activity, PaywallSurface.MAIN))
                        }
                    } else {
                        request.onAccessDenied?.invoke()
                    }
                }
            }
        }


        internal fun setActiveAlbeVelRequest(request: AlbeVelAccessRequest?) {
            activeAlbeVelRequest = request
        }

        fun isPremiumUser(context: Context): Boolean = getInstance().state.hasPremium(context)
        /**
         * Runs the checks in order: config and variant, resolved CTAs, watch-ad ability,
         * custom-CTA ability, then whether the UI is ready. The first failing check calls
         * onAccessDenied, and the popup opens only when every check passes.
         */
        private fun handleRewardedPopup(
            activity: AppCompatActivity,
            request: AlbeVelAccessRequest,
            config: RewardedPopupConfig?,
        ) {
            if (config == null || config.variant == null) {
                request.onAccessDenied?.invoke()
                return
            }
            val ctas = RewardedPopupCtaResolver.resolve(config, activity.resources)
            if (ctas.isEmpty()) {
                request.onAccessDenied?.invoke()
                return
            }
            // A watch_ad CTA needs the request's showRewardedAd callback; without it the popup
            // would offer a choice it cannot carry out.
            if (RewardedPopupCtaResolver.requiresWatchAd(ctas) && request.showRewardedAd == null) {
                LoggerRegistry.logger.info(
                    "[IapSdk] RC includes watch_ad CTA but showRewardedAd is null — denying access. " +
                        "Provide showRewardedAd in AlbeVelAccessRequest."
                )
                request.onAccessDenied?.invoke()
                return
            }
            if (RewardedPopupCtaResolver.requiresCustom(ctas) && request.onCustomCta == null) {
                LoggerRegistry.logger.info(
                    "[IapSdk] RC includes custom CTA but onCustomCta is null — denying access."
                )
                request.onAccessDenied?.invoke()
                return
            }
            // Needs permission to show a paywall, no other popup on screen, and a fragment state
            // that allows a commit; show() would otherwise commit at a bad time or stack popups.
            if (!canShowPaywall(activity) ||
                isAnyPopupShowing(activity.supportFragmentManager) ||
                !FragmentUtils.isSafeToCommitFragments(activity)
            ) {
                request.onAccessDenied?.invoke()
                return
            }
            // Remember which request opened the popup.
            setActiveAlbeVelRequest(request)
            // The popup's arguments carry only the config key; the request, with its callbacks, is
            // kept in activeAlbeVelRequest and is not passed in.
            RewardedVsGoProPopup.newInstance(request.configKey)
                .show(activity.supportFragmentManager, "rewarded_vs_go_pro_popup")
        }

        // ── IapSdk.7 ──
        /*
         * Serves as the static entry point for in-app purchase features. The companion reads a single
         * shared `instance` and uses it for three kinds of call. Eligibility checks return false until an
         * instance with a non-null `state` exists, and after that they delegate to `PopupEligibility` or
         * `PaywallGate`. Presentation calls check that the activity is alive and that its fragment manager
         * can commit before adding fragments or bottom sheets. The exit-intent flow validates config,
         * activity type, offer, layout variant and frequency in that order, and reports each refusal
         * through `dispatchUnavailable`. Initialization must set `instance` first; strict lookups throw in
         * debuggable hosts when it is missing.
         */

        /**
         * Returns true when the user is premium or has bought remove-ads. Otherwise it falls back
         * to the `rcGateway` entitlement and returns false when there is no gateway. `state` is
         * read with `!!`, so this requires an initialized instance with a non-null state.
         */
        fun shouldHideAds(context: Context): Boolean {
            if (!getInstance().state!!.isPremium(context) && !IapStateStore.isRemoveAds(context)) {
                val rcGateway = getInstanceOrNull()?.rcGateway
                return rcGateway != null && rcGateway.canShow(context)
            }
            return true
        }

        fun shouldShowDiscountPopup(context: Context, surface: PaywallSurface): Boolean {
            // Strict lookup: in a debuggable host this throws if the SDK was never initialized. In
            // release it yields null, and the method answers false. The same pattern guards the
            // other `shouldShow*` checks below.
            val instanceOrNull = getInstanceOrNull(true)
            if (instanceOrNull != null && instanceOrNull.state != null) {
                return PopupEligibility.shouldShowDiscountPopup(context, surface)
            }
            return false
        }

        fun shouldShowLegacy(context: Context, surface: PaywallSurface): Boolean {
            val instanceOrNull = getInstanceOrNull(true)
            if (instanceOrNull != null && instanceOrNull.state != null) {
                return PaywallGate.shouldShowLegacy(context, surface)
            }
            return false
        }

        fun shouldShowPaywall(context: Context, surface: PaywallSurface): Boolean {
            val instanceOrNull = getInstanceOrNull(true)
            if (instanceOrNull != null && instanceOrNull.state != null) {
                return PaywallGate.shouldShowPaywall(context, surface)
            }
            return false
        }

        fun shouldShowRemoveAdsPopup(context: Context): Boolean {
            val instanceOrNull = getInstanceOrNull(true)
            if (instanceOrNull != null && instanceOrNull.state != null) {
                return PopupEligibility.shouldShowRemoveAdsPopup(context)
            }
            return false
        }

        fun shouldShowRewardedVsGoProPopup(context: Context): Boolean {
            val instanceOrNull = getInstanceOrNull(true)
            if (instanceOrNull != null && instanceOrNull.state != null) {
                return PopupEligibility.shouldShowRewardedVsGoProPopup(context)
            }
            return false
        }

        /**
         * Returns true only when a new `DiscountFullScreenFragment` was committed. It returns
         * false if the activity is gone or the manager is locked. It also returns false if the
         * container already hosts this fragment type, which prevents stacking duplicates on
         * repeated taps.
         */
        fun showDiscountFullScreenFromBanner(
            activity: AppCompatActivity,
            configKey: String,
            containerId: Int,
            animate: Boolean
        ): Boolean {
            if (isActivityAlive(activity)) {
                val fragmentManager = activity.supportFragmentManager
                if (!isFragmentManagerLocked(fragmentManager) &&
                    fragmentManager.findFragmentById(containerId) !is DiscountFullScreenFragment
                ) {
                    val fragment = DiscountFullScreenFragment.newInstanceFromBanner(configKey)
                    // The dismiss handler is set before the commit, so it is in place as soon as
                    // the fragment can close. It removes the fragment and hides the container
                    // again, reversing the visibility change made below.
                    fragment.onDismissed = {
                        FragmentUtils.commitStateSafe(fragmentManager) { it.remove(fragment) }
                        activity.findViewById<View>(containerId)?.visibility = View.GONE
                    }
                    activity.findViewById<View>(containerId)?.visibility = View.VISIBLE
                    FragmentUtils.commitStateSafe(fragmentManager) { it.replace(containerId, fragment) }
                    return true
                }
            }
            return false
        }

        fun showMainPaywall(activity: Activity) {
            showPaywall(activity, PaywallSurface.MAIN)
        }

        fun showMainPaywall(activity: AppCompatActivity, callback: (Boolean) -> Unit) {
            showPaywall(activity, PaywallSurface.MAIN, onResult = { callback(it is PaywallResult.Purchased) })
        }

        fun showOnBoardingPaywall(activity: Activity) {
            showPaywall(activity, PaywallSurface.ONBOARDING)
        }

        fun showOnBoardingPaywall(activity: AppCompatActivity, listener: PaywallListener) {
            showPaywall(activity, PaywallSurface.ONBOARDING, listener)
        }

        fun showSplashPaywall(activity: Activity) {
            showPaywall(activity, PaywallSurface.SPLASH)
        }

        /**
         * The no-callback overloads use `PaywallCallback.AUTO`. The `AppCompatActivity` overloads
         * pass a Boolean result lambda or listener instead. All of them end in the shared
         * `showPaywall` or `showPaywallWithKey` implementations.
         */
        fun showPaywall(activity: Activity, surface: PaywallSurface) {
            showPaywall(activity, surface, PaywallCallback.AUTO)
        }

        fun showPaywall(activity: AppCompatActivity, surface: PaywallSurface, callback: (Boolean) -> Unit) {
            showPaywall(activity, surface, onResult = { callback(it is PaywallResult.Purchased) })
        }

        fun showPaywallWithKey(activity: Activity, key: String) {
            showPaywallWithKey(activity, key, PaywallCallback.AUTO)
        }

        fun showPaywallWithKey(activity: AppCompatActivity, key: String, callback: (Boolean) -> Unit) {
            showPaywallWithKey(activity, key, PaywallCallback.AUTO, onResult = { callback(it is PaywallResult.Purchased) })
        }

        /**
         * The popup config is looked up by `request.configKey` on the instance returned by
         * `getInstance()`, so the SDK must already be initialized.
         */
        fun showRewardedVsGoProPopup(activity: AppCompatActivity, request: AlbeVelAccessRequest) {
            handleRewardedPopup(
                activity,
                request,
                getInstance().getRewardedPopupConfigByKey(request.configKey)
            )
        }

        /**
         * Returns true only once the popup show has been launched. Every refusal path reports a
         * reason and invokes `onUnavailable` before returning false. Refusals are checked in this
         * order: no instance (`NoEligibleSurface`), popup already showing (`ExitPopupState`), a
         * non-Fragment activity (`HiddenPopupState`), and then a missing offer, unsupported
         * variant or frequency refusal (`OfferUnavailable`). A null config or `display != true`
         * gives `ExitPopupDisabled`.
         */
        fun showSimpleSubscriptionExitIntent(activity: Activity, onUnavailable: (() -> Unit)?): Boolean {
            val iapSdk = getInstanceOrNull() ?: run {
                ExitIntentDispatcher.dispatchUnavailable(SdkNotReady)
                onUnavailable?.invoke()
                return false
            }
            val orchestrator = iapSdk.simpleSubscriptionExitPopupOrchestrator

            val config: ExitPopupConfig? = orchestrator.configProvider()
            // A null config fails this check too, so it goes straight to the `ExitPopupDisabled`
            // path at the end.
            if (config?.display == true) {

                if (orchestrator.isShowing(activity)) {
                    SimpleSubscriptionExitPopupOrchestrator.dispatchUnavailable(ExitPopupState, onUnavailable)
                    return false
                }

                val fragmentActivity = activity as? FragmentActivity
                if (fragmentActivity == null) {
                    SimpleSubscriptionExitPopupOrchestrator.dispatchUnavailable(HiddenPopupState, onUnavailable)
                    return false
                }

                val offer = config.offer
                if (offer == null) {
                    SimpleSubscriptionExitPopupOrchestrator.dispatchUnavailable(
                        NoEligibleSurface(false, false, false, false),
                        onUnavailable
                    )
                    return false
                }

                // Layout variants 1 and 2 are mapped to 3 and 4; any other value is unsupported.
                val allowedVariant = when (offer.layoutVariant) {
                    1 -> 3
                    2 -> 4
                    3, 4 -> offer.layoutVariant
                    else -> null
                }
                // The offer is copied only when the variant actually changes. For example, variant
                // 1 becomes a copy with 3, variant 4 passes through as the same object, and
                // variant 7 yields null and is refused.
                val safeOffer: ExitOfferPlate = if (allowedVariant != null) {
                    if (allowedVariant == offer.layoutVariant) offer else offer.copy(layoutVariant = allowedVariant)
                } else {
                    SimpleSubscriptionExitPopupOrchestrator.dispatchUnavailable(
                        NoEligibleSurface(false, false, false, false),
                        onUnavailable
                    )
                    return false
                }

                // The frequency check runs on the normalized offer. Its frequency equals the
                // original's, because the copy changes only `layoutVariant`.
                val shouldShow = orchestrator.frequencyPolicy.shouldShow(safeOffer.frequency)
                if (!shouldShow) {
                    SimpleSubscriptionExitPopupOrchestrator.dispatchUnavailable(
                        NoEligibleSurface(false, false, false, false),
                        onUnavailable
                    )
                    return false
                }

                // The show runs asynchronously in the activity's `lifecycleScope`, so it is
                // cancelled if the activity is destroyed. The true returned below therefore means
                // "started", not "shown".
                fragmentActivity.lifecycleScope.launch {
                    orchestrator.show(fragmentActivity, safeOffer, config, onUnavailable)
                }
                return true
            }

            SimpleSubscriptionExitPopupOrchestrator.dispatchUnavailable(ExitPopupDisabled, onUnavailable)
            return false
        }

        /**
         * Falls back to `NORMAL` in three cases: no instance config, no screen config for the
         * surface, or no experiment mode set. Because the lookup is strict, a debuggable host
         * without an initialized SDK throws here.
         */
        fun splashExperimentMode(surface: PaywallSurface): SplashExperimentMode {
            val instanceOrNull = getInstanceOrNull(true)
            val config: PaywallScreenConfig? = screenConfigFor(surface, instanceOrNull?.getConfig())
            if (config != null) {
                val experimentMode = config.experimentMode
                if (experimentMode != null) {
                    return experimentMode
                }
            }
            return SplashExperimentMode.NORMAL
        }

        fun updatePaywallConfig(config: IapPaywallConfig) {
            // This reads `instance` directly rather than through the strict lookup, so an update
            // before initialization is silently dropped and never throws.
            val iapSdk = instance ?: return
            iapSdk.paywallConfig = config
            SdkLogger.node(
                "IapSdk.updatePaywallConfig: features=%d freeVsPaidRows=%d prioritizeHost=%s",
                config.features.size,
                config.freeVsPaidRows.size,
                config.prioritizeHostContent
            )
        }

        /**
         * Replace the active [IapTheme] on a live (already-initialized) SDK instance.
         */
        fun updateTheme(theme: IapTheme) {
            val iapSdk = instance ?: return
            iapSdk.iapTheme = theme
            // `%08X` prints the ARGB int as eight hex digits, so 0xFF2196F3 logs as `#FF2196F3`,
            // with the alpha byte included.
            SdkLogger.node("IapSdk.updateTheme: primaryColor=#%08X", theme.primaryColor)
        }

        /**
         * Re-query purchases through the billing layer; does nothing when the SDK is not initialized.
         */
        fun verifyPurchases(onResult: (hasPremium: Boolean, responseCode: Int) -> Any?) {
            // When no instance exists, `onResult` is never invoked, so callers waiting on it get
            // no answer.
            val iapSdk = getInstanceOrNull(true) ?: return
            iapSdk.billing.verifyPurchase(onResult, iapSdk.application)
        }

        /**
         * Runs [callback] once the SDK is ready, after [delay] milliseconds.
         * Without a ready signal the callback is posted to the main looper.
         */
        fun whenReady(delay: Long, callback: (Boolean) -> Unit) {
            // Without a ready signal the callback receives false on the main looper rather than
            // being dropped. When a signal exists, readiness is reported after the given delay
            // through the scheduler.
            val signal = readySignal()
            if (signal == null) {
                runOnMainLooper { callback(false) }
                return
            }
            (signal as ReadySignalImpl).scheduler.awaitReady(delay) { ready -> callback(ready) }
        }

        fun dismissFloatingView(activity: Activity, configKey: String = "") {
            val rootView = activity.findViewById<ViewGroup>(android.R.id.content) ?: return

            // The view is found by a fixed tag, so any attached floating timer is removed whatever
            // key it was shown for; `configKey` only appears in the log lines.
            val existingView = rootView.findViewWithTag<View>("iap_sdk_floating_timer_view")
            if (existingView == null) {
                Timber.tag("SolviTiaFlow")
                    .d("dismissFloatingView: no attached view for configKey='%s' \u2014 no-op", configKey)
                return
            }

            Timber.tag("SolviTiaFlow").d("dismissFloatingView: removing view for configKey='%s'", configKey)
            (existingView as? SolviTiaView)?.stopTimer()
            rootView.removeView(existingView)
        }

        /**
         * Returns the initialized instance, or null. In strict mode a debuggable host fails fast
         * when the SDK has not been initialized.
         */
        @JvmOverloads
        fun getInstanceOrNull(withDiagnostics: Boolean = false): IapSdk? {
            // Fast path: an initialized instance is returned at once and strict mode has no
            // effect.
            instanceRef?.let { return it }
            if (withDiagnostics) {
                // `hostDebuggableOverride` takes precedence when set. Otherwise the debuggable
                // flag is read from the application, obtained through
                // `ActivityThread.currentApplication` by reflection because no `Context` is passed
                // in.
                val isDebugBuild = hostDebuggableOverride ?: run {
                    val application: Context? = instanceRef?.application ?: try {
                        Class.forName("android.app.ActivityThread")
                            .getMethod("currentApplication")
                            .invoke(null) as? Application
                    } catch (e: Throwable) {
                        // Any reflection failure leaves the application null, which counts as a
                        // non-debuggable host, so the method returns null instead of throwing.
                        null
                    }
                    application != null &&
                        (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
                }
                if (isDebugBuild) {
                    // `error` throws `IllegalStateException`, making a missing initialization fail
                    // fast during development.
                    error("IapSdk not initialized. Call IapSdk.Builder(application).build() in Application.onCreate().")
                }
            }
            return null
        }

        /**
         * "Showing" means the tracker holds an active session for the source. This can differ from
         * the visibility check below, which reads the current `visible` set in the tracker's
         * state.
         */
        fun isPremiumScreenShowing(source: PopupSource): Boolean =
            SessionTracker.isSessionActive(source)

        fun isPremiumScreenVisible(source: PopupSource): Boolean =
            SessionTracker.state.value.visible.contains(source)

        fun launchDirectPurchase(activity: Activity, productId: String, onResult: ((Boolean) -> Unit)?) {
            // A blank product id, an uninitialized SDK or a dead activity returns silently, and
            // `onResult` is never called in those cases.
            if (productId.isBlank() || getInstanceOrNull() == null || !isActivityAlive(activity)) {
                return
            }
            getInstance().billing.launchPurchase(activity, productId) { success -> onResult?.invoke(success) }
        }

        /**
         * Both parameters are ignored; the method only logs.
         */
        fun resetRewardedFeatureQuota(context: Context, configKey: String) {
            Timber.i("[IapSdk] resetRewardedFeatureQuota() is a no-op in release builds")
        }

        @JvmOverloads
        fun showRemoveAdsExperience(
            activity: AppCompatActivity,
            configKey: String,
            source: RemoveAdsBannerSource? = null
        ) {
            if (isActivityAlive(activity)) {
                val fragmentManager = activity.supportFragmentManager
                // Both the lock check and `isSafeToCommitFragments` must pass, because `show`
                // commits a transaction. If either fails, the sheet is skipped without any
                // notification.
                if (!isFragmentManagerLocked(fragmentManager) && FragmentUtils.isSafeToCommitFragments(activity)) {
                    PurchaseSheetFragment.newInstance(
                        type = "remove_ads",
                        configKey = configKey,
                        bannerSource = source
                    ).show(activity.supportFragmentManager, "remove_ads_popup")
                }
            }
        }

        // ── IapSdk.8 ──
        /*
         * Exposes static entry points for showing paywalls, remove-ads popups, an embedded discount screen
         * and the exit-intent popup, plus product queries and ad-dismiss tracking. Most show methods
         * follow one path: check canShowPaywall, refuse when isAnyPopupShowing reports another popup or the
         * activity cannot commit fragments safely, then show at once or after a wait before handing off to
         * a dialog, fragment or launchPaywall. The wait is either for billing readiness or for plan
         * preloading inside a lifecycleScope coroutine. Results return through fragment result listeners
         * keyed by PopupRequestKeys, PaywallResult or PopupShowResult callbacks, or a Boolean meaning a
         * show was started. The volatile companion instance is the state most paths read.
         */

        @Volatile
        private var cachedConfig: ConfigModel? = null

        @JvmOverloads
        fun showRemoveAdsFromSolviTia(
            activity: AppCompatActivity,
            timerKey: String,
            onDismissed: (() -> Unit)?,
            onResult: ((IapPopupEvent) -> Unit)? = null
        ): Boolean {
            if (canShowPaywall(activity)) {
                val fragmentManager = activity.supportFragmentManager
                if (!isAnyPopupShowing(fragmentManager) && FragmentUtils.isSafeToCommitFragments(activity)) {
                    // The listener is registered only when there is a callback and is tied to the
                    // activity lifecycle; registering again under the same request key replaces
                    // the earlier listener, so the latest caller's callbacks win.
                    if (onDismissed != null || onResult != null) {
                        val requestKey = IapPopupBundles.requestKeyForType("remove_ads")
                        activity.supportFragmentManager.setFragmentResultListener(requestKey, activity) { _, bundle ->
                            onDismissed?.invoke()
                            onResult?.invoke(IapPopupBundles.parseUiEvent(bundle))
                        }
                    }
                    val planId = RemoveAdsConfigResolver.resolvePlanId(timerKey)
                    // A present, non-blank plan id means preloadPlans runs in the coroutine before
                    // the dialog is created, so the show is deferred; a null or blank id skips
                    // preloading and shows immediately.
                    if (planId != null && !planId.isBlank()) {
                        val comparePlanId = RemoveAdsConfigResolver.resolveComparePlanId(timerKey)
                        activity.lifecycleScope.launch {
                            liveProductExists(planId, comparePlanId)
                            RemoveAdsPopupDialog.newInstanceFromBannerConfig(timerKey)
                                .show(activity.supportFragmentManager, "remove_ads_floating_timer")
                        }
                        return true
                    }
                    RemoveAdsPopupDialog.newInstanceFromBannerConfig(timerKey)
                        .show(activity.supportFragmentManager, "remove_ads_floating_timer")
                    return true
                }
            }
            return false
        }

        /**
         * Each failed check reports exactly one PopupShowResult and the first failure wins, in
         * this order: cannot show, another popup showing, unsafe to commit, SDK not initialized.
         * On success, reporting is left to showRemoveAdsDialog, which receives onResult.
         */
        fun showRemoveAdsPopup(activity: AppCompatActivity, onResult: ((PopupShowResult) -> Unit)? = null) {
            if (!canShowPaywall(activity)) {
                onResult?.invoke(OfflineState)
                return
            }
            val fragmentManager = activity.supportFragmentManager
            if (isAnyPopupShowing(fragmentManager)) {
                onResult?.invoke(AnotherPopupShowing)
                return
            }
            if (!FragmentUtils.isSafeToCommitFragments(activity)) {
                onResult?.invoke(ActivityUnavailable)
                return
            }
            if (getInstanceOrNull(true) == null) {
                onResult?.invoke(SdkNotInitialized2)
                return
            }
            val layoutVariant = instance?.config?.removeAdsPopup?.variant?.layoutVariant
            // Only layout variants 1 and 4 select the alternate layout: variant 4 gives true,
            // while variant 2 or a null anywhere in the config chain gives false.
            val usesAltLayout = layoutVariant == 1 || layoutVariant == 4
            // The null key resolves the plan without a timer or banner key, unlike the
            // floating-timer and banner paths.
            val planId = RemoveAdsConfigResolver.resolvePlanId(null)
            if (planId != null && !planId.isBlank()) {
                val comparePlanId = RemoveAdsConfigResolver.resolveComparePlanId(null)
                activity.lifecycleScope.launch {
                    liveProductExists(planId, comparePlanId)
                    showRemoveAdsDialog(activity, usesAltLayout, onResult)
                }
                return
            }
            showRemoveAdsDialog(activity, usesAltLayout, onResult)
        }

        fun showSplashPaywall(activity: AppCompatActivity, onResult: (PaywallResult) -> Unit) {
            showPaywall(activity, PaywallSurface.SPLASH, onResult = onResult)
        }

        private fun showPaywallAfterBillingReady(
            activity: AppCompatActivity,
            surface: PaywallSurface,
            callback: PaywallCallback,
            onResult: (PaywallResult) -> Unit,
            configKey: String? = null
        ) {
            // The flag is passed to launchPaywall along with deliverOnce; compareAndSet lets
            // exactly one result through even if both paths or several threads try to deliver.
            val delivered = AtomicBoolean(false)
            // Hands only the first result to the caller
            val deliverOnce: (PaywallResult) -> Unit = { result ->
                if (delivered.compareAndSet(false, true)) onResult(result)
            }
            // When the activity cannot show, the caller gets PaywallResult.NotShown; otherwise
            // launchPaywall runs with deliverOnce, and whichever path delivers first is the only
            // result the caller sees.
            FragmentUtils.runWhenCanShow(
                activity,
                { deliverOnce(PaywallResult.NotShown(ActivityUnavailableReason.ActivityUnavailable)) },
                { launchPaywall(activity, surface, callback, configKey, deliverOnce, delivered) }
            )
        }

        /**
         * Blank ids are dropped first, and when nothing remains the call returns without touching
         * the catalog. Otherwise the ids are added to the catalog lists before any query, so they
         * are recorded even when no instance or billing exists yet.
         */
        fun queryProducts(subscriptionIds: Collection<String>, inAppIds: Collection<String>) {
            val subs = subscriptionIds.filter { it.isNotBlank() }
            val inApps = inAppIds.filter { it.isNotBlank() }
            if (subs.isEmpty() && inApps.isEmpty()) return
            catalogSubscriptionIds = catalogSubscriptionIds + subs
            catalogInAppIds = catalogInAppIds + inApps
            val sdk = getInstanceOrNull()
            // The query is sent only when an instance exists and its billing is set. distinct()
            // removes repeats, so subscriptionIds ["a", " ", "a"] become ["a"].
            if (sdk != null && sdk.billing != null) {
                val billingManager = IapFacade.getIapService()
                billingManager.queryProducts(
                    ProductIdsParam(
                        subs.filter { it.isNotBlank() }.distinct(),
                        inApps.filter { it.isNotBlank() }.distinct()
                    )
                )
            }
        }

        /**
         * Returns false when there is no instance or its state is null; otherwise
         * RewardedPopupCtaResolver makes the decision.
         */
        fun shouldShowRewardedVsGoProPopup(context: Context, placementKey: String): Boolean {
            val sdk = getInstanceOrNull(true)
            if (sdk != null && sdk.state != null) {
                return RewardedPopupCtaResolver.shouldShowRewardedVsGoProPopup(context, placementKey)
            }
            return false
        }

        // ── Exit popup ──────────────────────────

        /**
         * Shows the exit-intent popup when the config allows it.
         *
         * @param fallbackAction Run when the popup cannot be shown; the method then returns false.
         */
        fun showExitIntent(
            activity: Activity,
            fromBackPress: Boolean,
            forceLifetime: Boolean?,
            fallbackAction: (() -> Unit)?,
        ): Boolean {
            // Without an instance, SdkNotReady goes straight to ExitIntentDispatcher and
            // fallbackAction runs here; later failures instead pass fallbackAction to
            // ExitPopupOrchestrator.handleUnavailable.
            val sdk = getInstanceOrNull() ?: run {
                ExitIntentDispatcher.dispatchUnavailable(SdkNotReady)
                fallbackAction?.invoke()
                return false
            }
            val orchestrator = sdk.exitPopupOrchestrator
            activity::class.simpleName
            val exitCfg = orchestrator.settingsProvider()
            // A null config or display explicitly false blocks the popup, while display null is
            // treated as allowed. The checks after this one, host scope and FragmentActivity type,
            // also return false in order.
            if (exitCfg == null || exitCfg.display == false) {
                ExitPopupOrchestrator.handleUnavailable(DisplayDisabled, fallbackAction)
                return false
            }
            if (orchestrator.scope(activity)) {
                ExitPopupOrchestrator.handleUnavailable(HostBlocked, fallbackAction)
                return false
            }
            val fragmentActivity = activity as? FragmentActivity ?: run {
                ExitPopupOrchestrator.handleUnavailable(NotFragmentActivity, fallbackAction)
                return false
            }
            // An explicit forceLifetime beats the config, which beats false: forceLifetime null
            // with preferLifetime true gives true, and forceLifetime false gives false whatever
            // the config says.
            val preferLifetime = forceLifetime ?: exitCfg.preferLifetime ?: false
            exitCfg.preferLifetime
            exitCfg.presentationStyle
            // A missing DI component throws instead of returning false like the checks above.
            val component = IapKoin.koin
                ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
            val vmFactory = ViewModelFactory(component)
            // ViewModelProvider scoped to the activity returns the same ExitPopupViewModel on
            // repeated calls, so presentation and offer loading below share one instance.
            val viewModel = ViewModelProvider(fragmentActivity, vmFactory)[ExitPopupViewModel::class.java]
            // Presentation runs in the activity's lifecycleScope and offer loading in the view
            // model's scope; this method waits for neither, so returning true means a presentation
            // was started, not that the popup is visible.
            fragmentActivity.lifecycleScope.launch {
                orchestrator.present(fragmentActivity, viewModel, exitCfg, fallbackAction)
            }
            viewModel.viewModelScope.launch {
                viewModel.loadOffer(exitCfg, preferLifetime, fromBackPress)
            }
            return true
        }

        @JvmStatic
        fun showMainPaywall(activity: AppCompatActivity, listener: PaywallListener) {
            showPaywall(activity, PaywallSurface.MAIN, listener)
        }

        @JvmStatic
        fun showMainPaywallOrDirectPurchase(
            activity: Activity,
            gpPlanId: String?,
            onResult: ((PaywallResult) -> Unit)?,
            onRoute: ((PaywallRoute) -> Unit)?
        ) {
            // Returns at once when tryDelegateRevenueCatToHost reports that it took over.
            if (tryDelegateRevenueCatToHost(null)) return
            val surface = PaywallSurface.MAIN
            // When the gate rejects the main surface and a non-blank gpPlanId exists, the caller
            // gets DirectPurchaseRoute and a direct purchase starts; with a blank or null planId
            // the paywall path is taken even when gated.
            if (!PaywallGate.shouldShowPaywall(activity, surface) && !gpPlanId.isNullOrBlank()) {
                val log = Logger.instance
                log.tag("RcPaywall")
                log.debug("main paywall gated (disabled/capped) — falling back to direct purchase planId=%s", gpPlanId)
                onRoute?.invoke(DirectPurchaseRoute)
                launchDirectPurchase(activity, gpPlanId) { success -> onResult?.invoke(if (success) PaywallResult.Purchased(gpPlanId) else PaywallDismissed2) }
                return
            }

            // The Shown route is reported before any show call, so it means the paywall path was
            // chosen, not that the paywall appeared.
            onRoute?.invoke(PaywallRoute.Shown(surface))

            // The result-taking overload is used only for an AppCompatActivity with a non-null
            // onResult; otherwise showMainPaywall(activity) runs and onResult is never invoked by
            // this method.
            if (activity is AppCompatActivity && onResult != null) {
                showPaywall(activity, PaywallSurface.MAIN, onResult = onResult)
                return
            }
            showMainPaywall(activity)
        }

        @JvmStatic
        fun showOnBoardingPaywall(activity: AppCompatActivity, onResult: (PaywallResult) -> Unit) {
            showPaywall(activity, PaywallSurface.ONBOARDING, onResult = onResult)
        }

        /**
         * Returns silently, without notifying callback, when the surface uses the legacy flow or
         * canShowPaywall fails. Otherwise launchPaywall runs with no config key once billing is
         * reported ready, which may be after this method returns.
         */
        fun showPaywall(activity: Activity, source: PaywallSurface, callback: PaywallCallback) {
            // 1. Check if paywall can be shown
            if (PaywallGate.shouldShowLegacy(activity, source)) {
                val log = Logger.instance
                log.tag("RcPaywall")
                log.debug("showPaywall skipped — show_legacy surface=%s", source)
                return
            }
            if (!canShowPaywall(activity)) {
                val log = Logger.instance
                log.tag("RcPaywall")
                log.debug("showPaywall blocked — offline or activity finishing surface=%s", source)
                return
            }

            // 2. Wait for billing to be ready
            PaywallLaunchGate2.ensureBillingReadyOrWait(
                source,
                onUnavailable = {
                    Logger.instance.debug("waiting for billing surface=%s", source)
                },
                onReady = {
                    launchPaywall(activity, source, callback, null)
                }
            )
        }

        fun showPaywallWithKey(activity: Activity, configKey: String, callback: PaywallCallback) {
            // The key is stored before any check, so CurrentValueHolder changes even when the
            // paywall is then skipped or blocked.
            CurrentValueHolder.current = configKey
            val surface = PaywallSurface.CUSTOM
            if (PaywallGate.shouldShowLegacy(activity, surface)) {
                val log = Logger.instance
                log.tag("RcPaywall")
                log.debug("showPaywallWithKey skipped — show_legacy configKey=%s", configKey)
                return
            }
            if (!canShowPaywall(activity)) {
                val log = Logger.instance
                log.tag("RcPaywall")
                log.debug("showPaywallWithKey blocked — offline or activity finishing configKey=%s", configKey)
                return
            }
            PaywallLaunchGate2.ensureBillingReadyOrWait(
                surface,
                onUnavailable = {
                    Logger.instance.debug("waiting for billing configKey=%s", configKey)
                },
                onReady = {
                    launchPaywall(activity, surface, callback, configKey)
                }
            )
        }

        /**
         * Follows the same flow and Boolean contract as showRemoveAdsFromSolviTia, but keyed
         * by bannerKey and tagged remove_ads_banner_experience; onResult has no default here.
         */
        fun showRemoveAdsFromBannerConfig(
            activity: AppCompatActivity,
            bannerKey: String,
            onDismissed: (() -> Unit)?,
            onResult: ((IapPopupEvent) -> Unit)?
        ): Boolean {
            if (canShowPaywall(activity)) {
                val fragmentManager = activity.supportFragmentManager
                if (!isAnyPopupShowing(fragmentManager) && FragmentUtils.isSafeToCommitFragments(activity)) {
                    if (onDismissed != null || onResult != null) {
                        val requestKey = IapPopupBundles.requestKeyForType("remove_ads")
                        activity.supportFragmentManager.setFragmentResultListener(requestKey, activity) { _, bundle ->
                            onDismissed?.invoke()
                            onResult?.invoke(IapPopupBundles.parseUiEvent(bundle))
                        }
                    }
                    val planId = RemoveAdsConfigResolver.resolvePlanId(bannerKey)
                    if (planId != null && !planId.isBlank()) {
                        val comparePlanId = RemoveAdsConfigResolver.resolveComparePlanId(bannerKey)
                        activity.lifecycleScope.launch {
                            liveProductExists(planId, comparePlanId)
                            RemoveAdsPopupDialog.newInstanceFromBannerConfig(bannerKey)
                                .show(activity.supportFragmentManager, "remove_ads_banner_experience")
                        }
                        return true
                    }
                    RemoveAdsPopupDialog.newInstanceFromBannerConfig(bannerKey)
                        .show(activity.supportFragmentManager, "remove_ads_banner_experience")
                    return true
                }
            }
            return false
        }

        /**
         * Every call increments the dismiss count, and AdDismissGate compares it with the config's
         * displayCount, which is null when there is no config. onOutcome always receives the
         * outcome unless the instance is missing, which reports AdDismissSdkUnavailable instead.
         */
        fun trackAdDismissedAndShowRemoveAds(context: Context, onOutcome: ((AdDismissOutcome) -> Unit)?) {
            val sdk = instanceRef
            if (sdk == null) {
                onOutcome?.invoke(SdkNotInitialized)
                return
            }
            val dismissCount = sdk.adSessionTracker.incrementDismissCount()
            val displayCount = sdk.config?.removeAdsPopup?.displayCount
            val outcome = AdDismissGate.adDismissGateOutcome(displayCount, dismissCount)
            // Once the popup is queued, the count is reset so the next queue needs a fresh run of
            // dismissals, and a pending flag is stored in PendingPopupStore for a later show.
            if (outcome is PendingRemoveAdsQueued) {
                sdk.adSessionTracker.resetCount()
                IapStateStore.setPendingRemoveAdsPopup(context, true)
                Logger.instance.debug("[IapSdk] ad dismiss limit reached — remove-ads popup queued (24h expiry)")
            }
            onOutcome?.invoke(outcome)
        }

        /**
         * Registers one listener per request key on the activity's fragment manager, bound to the
         * fragment's view lifecycle, so results from any popup type arrive only while the view
         * exists. It must be called after the view is created, because viewLifecycleOwner throws
         * before that, and requireActivity throws when the fragment is detached.
         */
        fun registerPopupUiResultListener(fragment: Fragment, listener: (IapPopupEvent) -> Unit) {
            for (requestKey in IapPopupBundles.ALL_REQUEST_KEYS) {
                fragment.requireActivity().supportFragmentManager
                    .setFragmentResultListener(requestKey, fragment.viewLifecycleOwner) { _, bundle ->
                        listener(IapPopupBundles.parseUiEvent(bundle))
                    }
            }
        }

        /**
         * Embeds the discount screen in containerId instead of opening a dialog. Blocks, in order,
         * on canShowPaywall, another popup showing, the display gate only when enforceDisplayGate
         * is true, and the container already holding the screen. Every return path closes the
         * trace started below with a matching end entry.
         */
        @JvmOverloads
        fun showDiscountFullScreen(
            activity: AppCompatActivity,
            surface: PaywallSurface,
            containerId: Int,
            enforceDisplayGate: Boolean,
            onDismissed: (() -> Unit)?,
            onPurchased: (() -> Unit)? = null
        ): Boolean {
            val trace = DisplayTrace
            trace.start("showDiscountFullScreen(embedded)[%s]: enforceDisplayGate=%s", surface, enforceDisplayGate)
            if (!canShowPaywall(activity)) {
                trace.end("showDiscountFullScreen(embedded)[%s]: BLOCKED — no network", surface)
                return false
            }
            val fragmentManager = activity.supportFragmentManager
            if (isAnyPopupShowing(fragmentManager)) {
                trace.end("showDiscountFullScreen(embedded)[%s]: BLOCKED — another popup showing", surface)
                return false
            }
            val promptManager = DiscountPromptManager(activity)
            if (enforceDisplayGate && !promptManager.shouldShowDiscountScreen(surface)) {
                trace.end("showDiscountFullScreen(embedded)[%s]: BLOCKED — display gate not eligible", surface)
                return false
            }
            if (fragmentManager.findFragmentById(containerId) is DiscountFullScreenFragment) {
                trace.end("showDiscountFullScreen(embedded)[%s]: BLOCKED — already showing in container", surface)
                return false
            }
            // The shown event is recorded before the fragment is committed and the dismissed event
            // inside onDismissed, so a dismissal always follows a shown record from the same
            // promptManager.
            promptManager.recordDiscountScreenShown(surface)
            val fragment = DiscountFullScreenFragment.newInstance(surface)
            fragment.onDismissed = {
                promptManager.recordDiscountScreenDismissed(surface)
                trace.end("showDiscountFullScreen(embedded)[%s]: dismissed", surface)
                onDismissed?.invoke()
            }
            fragment.onPurchased = {
                trace.end("showDiscountFullScreen(embedded)[%s]: purchased", surface)
                onPurchased?.invoke()
            }
            // replace removes whatever fragment currently occupies the container before adding the
            // discount screen.
            FragmentUtils.commitStateSafe(fragmentManager) { it.replace(containerId, fragment) }
            trace.end("showDiscountFullScreen(embedded)[%s]: SHOWN", surface)
            return true
        }

        // ── IapSdk.9 ──
        /*
         * Gates and shows discount and Remove-Ads popups, full-screen banners, paywalls, a floating timer
         * view and direct purchases, all from static companion entry points. Most paths run the same
         * checks in order: canShowPaywall (the logs call a failure "no network"), then isAnyPopupShowing
         * on the fragment manager, and often FragmentUtils.isSafeToCommitFragments. Discount paths turn a
         * surface or config key into a product id and a compare plan id. They then suspend in a lifecycle
         * coroutine until billing is primed, re-check the gates, and show the sheet only if
         * BillingCatalog.hasDiscountFor agrees. Callers get results through fragment result listeners
         * registered before the popup is shown, and pending-popup state is kept in IapStateStore.
         */
        // ── checkAndShowPendingDiscountPopup ─────────────────────────────────

        /**
         * Shows the pending discount popup once billing is primed, if a pending surface exists,
         * the network is available and no other popup is on screen.
         */
        @JvmStatic
        fun checkAndShowPendingDiscountPopup(
            host: AppCompatActivity,
            onCancel: (() -> Unit)? = null,
            onPurchase: ((Any?) -> Unit)? = null,
            onSkip: (() -> Unit)? = null
        ) {
            // The pending surface is read before any gate, so when nothing is pending onSkip
            // always fires, even offline.
            val surface = getPendingDiscountPopupSurface()
            if (surface == null) {
                DebugLogger.node("checkAndShowPendingDiscountPopup: no pending surface \u2192 skip")
                onSkip?.invoke()
                return
            }
            DebugLogger.node("checkAndShowPendingDiscountPopup[%s]: pending surface found", surface)
            // When the network gate fails, onSkip fires but the pending surface stays stored, so a
            // later call can still show it.
            if (!canShowPaywall(host)) {
                DebugLogger.node("checkAndShowPendingDiscountPopup[%s]: no network \u2192 skip (pending kept)", surface)
                onSkip?.invoke()
                return
            }
            // A busy screen returns without calling onSkip, so in this case the caller gets no
            // callback at all and the surface stays pending.
            if (isAnyPopupShowing(host.supportFragmentManager)) {
                DebugLogger.node("checkAndShowPendingDiscountPopup[%s]: another popup showing \u2192 skip (pending kept)", surface)
                return
            }
            // These ids come from the surface seen before the wait and only tell the billing
            // awaits which discount to prime. The ids used for the final decision are resolved
            // again after the wait. When there is no instance, getConfig() is skipped and null is
            // passed.
            val discountProductId = CatalogPlanResolver.resolvePopupProductId("discount", surface, instance?.getConfig())
            val discountComparePlanId = CatalogPlanResolver.resolveDiscountComparePlanId(surface, instance?.getConfig())
            // The wait runs in the activity's lifecycleScope. If the activity is destroyed the
            // coroutine is cancelled, and nothing is shown after that.
            host.lifecycleScope.launch {
                val billing = getInstance().billing
                // Both awaits suspend until billing, and then the discount lookup, are ready.
                // Every popup path in this file passes useSharedBilling = false.
                billing.awaitBillingForPopup(useSharedBilling = false)
                billing.awaitHasDiscountForPopup(discountProductId, discountComparePlanId, useSharedBilling = false)
                // The pending surface is read again because it may have been cleared or replaced
                // during the suspension. For example, if the pending surface changed from A to B,
                // the sheet is shown for B.
                val stillPending = getPendingDiscountPopupSurface()
                if (stillPending == null) {
                    DebugLogger.node("checkAndShowPendingDiscountPopup[%s]: pending cleared after billing prime \u2192 skip", surface)
                    onSkip?.invoke()
                    return@launch
                }
                // Checked again because another popup may have appeared while the coroutine was
                // suspended.
                if (isAnyPopupShowing(host.supportFragmentManager)) {
                    DebugLogger.node("checkAndShowPendingDiscountPopup[%s]: another popup showing (after prime) \u2192 skip", surface)
                    return@launch
                }
                val productId = CatalogPlanResolver.resolvePopupProductId("discount", stillPending, instance?.getConfig())
                val comparePlanId = CatalogPlanResolver.resolveDiscountComparePlanId(stillPending, instance?.getConfig())
                // This is the final decision. Without a billing discount the sheet is not shown,
                // onSkip fires and the pending surface stays stored.
                if (!BillingCatalog.hasDiscountFor(productId, comparePlanId)) {
                    DebugLogger.node("checkAndShowPendingDiscountPopup[%s]: no billing discount \u2192 skip (pending kept)", stillPending)
                    onSkip?.invoke()
                    return@launch
                }
                DebugLogger.node(
                    "checkAndShowPendingDiscountPopup[%s]: billing discount OK — showing PurchaseSheetFragment",
                    stillPending
                )
                // The listener is registered only when a callback is given. It is keyed by the
                // discount request key, scoped to the activity, and registered before show so it
                // is in place when the sheet posts its result.
                if (onCancel != null || onPurchase != null) {
                    host.supportFragmentManager.setFragmentResultListener(
                        "com.calnotec.iap.sdk.popup.discount", host, PopupResultListener(onCancel, onPurchase, 1)
                    )
                }
                // The tag "discount_popup" is the same one the standalone surface-based
                // showDiscountPopup uses.
                PurchaseSheetFragment.newInstance("discount", stillPending)
                    .show(host.supportFragmentManager, "discount_popup")
            }
        }

        /**
         * Fragment variant: the billing wait runs in the fragment's view lifecycle.
         */
        @JvmStatic
        @JvmOverloads
        fun checkAndShowPendingDiscountPopup(
            fragment: Fragment,
            onCancel: (() -> Unit)? = null,
            onPurchase: ((Any?) -> Unit)? = null,
            onSkip: (() -> Unit)? = null
        ) {
            val surface = getPendingDiscountPopupSurface()
            if (surface == null) {
                DebugLogger.node("checkAndShowPendingDiscountPopup: no pending surface → skip")
                onSkip?.invoke()
                return
            }
            DebugLogger.node("checkAndShowPendingDiscountPopup[%s]: pending surface found", surface)
            // If the fragment is not attached, or its activity is not an AppCompatActivity, this
            // returns without onSkip and the surface stays pending.
            val host = fragment.activity as? AppCompatActivity
            if (host == null) {
                DebugLogger.node("checkAndShowPendingDiscountPopup[%s]: no host activity → skip (pending kept)", surface)
                return
            }
            // In this variant the offline case returns without calling onSkip, unlike the activity
            // variant.
            if (!canShowPaywall(host)) {
                DebugLogger.node("checkAndShowPendingDiscountPopup[%s]: no network → skip (pending kept)", surface)
                return
            }
            if (isAnyPopupShowing(host.supportFragmentManager)) {
                DebugLogger.node("checkAndShowPendingDiscountPopup[%s]: another popup showing → skip (pending kept)", surface)
                return
            }
            val discountProductId = CatalogPlanResolver.resolvePopupProductId("discount", surface, instance?.getConfig())
            val discountComparePlanId = CatalogPlanResolver.resolveDiscountComparePlanId(surface, instance?.getConfig())
            // viewLifecycleOwner throws when the fragment has no view, so callers must be between
            // onCreateView and onDestroyView. The wait is cancelled when the view is destroyed.
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                val billing = getInstance().billing
                billing.awaitBillingForPopup(useSharedBilling = false)
                billing.awaitHasDiscountForPopup(discountProductId, discountComparePlanId, useSharedBilling = false)
                val stillPending = getPendingDiscountPopupSurface()
                if (stillPending == null) {
                    DebugLogger.node("checkAndShowPendingDiscountPopup[%s]: pending cleared after billing prime → skip", surface)
                    onSkip?.invoke()
                    return@launch
                }
                // The busy check looks at the activity's fragment manager, even though the sheet
                // below goes into the child manager.
                if (isAnyPopupShowing(host.supportFragmentManager)) {
                    DebugLogger.node("checkAndShowPendingDiscountPopup[%s]: another popup showing (after prime) → skip", surface)
                    return@launch
                }
                val productId = CatalogPlanResolver.resolvePopupProductId("discount", stillPending, instance?.getConfig())
                val comparePlanId = CatalogPlanResolver.resolveDiscountComparePlanId(stillPending, instance?.getConfig())
                if (!BillingCatalog.hasDiscountFor(productId, comparePlanId)) {
                    DebugLogger.node("checkAndShowPendingDiscountPopup[%s]: no billing discount → skip (pending kept)", stillPending)
                    onSkip?.invoke()
                    return@launch
                }
                DebugLogger.node(
                    "checkAndShowPendingDiscountPopup[%s]: billing discount OK — showing PurchaseSheetFragment (fragment)",
                    stillPending
                )
                // The sheet and its result listener both use the child fragment manager, so the
                // sheet belongs to this fragment and is removed along with it.
                val childFm = fragment.childFragmentManager
                if (onCancel != null || onPurchase != null) {
                    childFm.setFragmentResultListener(
                        "com.calnotec.iap.sdk.popup.discount", fragment.viewLifecycleOwner,
                        PopupResultListener(onCancel, onPurchase, 1)
                    )
                }
                PurchaseSheetFragment.newInstance("discount", stillPending)
                    .show(childFm, "discount_popup")
            }
        }

        /**
         * Shows the Remove-Ads popup when one is pending, the network is available and no
         * other popup is on screen.
         */
        @JvmStatic
        @JvmOverloads
        fun checkAndShowPendingRemoveAdsPopup(
            host: AppCompatActivity,
            onCancel: (() -> Unit)? = null,
            onPurchase: ((Any?) -> Unit)? = null
        ) {
            // The pending Remove-Ads flag is read and written through the application context.
            val context = host.applicationContext
            if (!IapStateStore.hasPendingRemoveAdsPopup(context)) return
            if (!canShowPaywall(host)) return
            if (isAnyPopupShowing(host.supportFragmentManager)) return
            // The flag is cleared only after every gate passes and before the popup is shown. A
            // failed gate therefore leaves it pending for a later call, and a popup that was shown
            // is not offered again.
            IapStateStore.setPendingRemoveAdsPopup(context, false)
            // This listener uses the remove_ads request key, so it does not receive results from
            // discount sheets.
            if (onCancel != null || onPurchase != null) {
                host.supportFragmentManager.setFragmentResultListener(
                    "com.calnotec.iap.sdk.popup.remove_ads", host, PopupResultListener(onCancel, onPurchase, 2)
                )
            }
            showRemoveAdsPopup(host)
        }

        /** Call from a [Fragment]; uses [Fragment.requireActivity] as [AppCompatActivity] and the fragment's view lifecycle for listeners. */
        @JvmStatic
        @JvmOverloads
        fun checkAndShowPendingRemoveAdsPopup(
            fragment: Fragment,
            onCancel: (() -> Unit)? = null,
            onPurchase: ((Any?) -> Unit)? = null
        ) {
            // requireActivity throws when the fragment is detached. A host that is not an
            // AppCompatActivity returns quietly and leaves the flag pending.
            val host = fragment.requireActivity() as? AppCompatActivity ?: return
            val context = host.applicationContext
            if (!IapStateStore.hasPendingRemoveAdsPopup(context)) return
            if (!canShowPaywall(host)) return
            if (isAnyPopupShowing(host.supportFragmentManager)) return
            IapStateStore.setPendingRemoveAdsPopup(context, false)
            if (onCancel != null || onPurchase != null) {
                // The listener sits on the activity's fragment manager but is scoped to the
                // fragment's view lifecycle, so it is dropped when the fragment's view is
                // destroyed.
                host.supportFragmentManager.setFragmentResultListener(
                    "com.calnotec.iap.sdk.popup.remove_ads", fragment.viewLifecycleOwner,
                    PopupResultListener(onCancel, onPurchase, 3)
                )
            }
            showRemoveAdsPopup(host)
        }

        /**
         * Returns true when a popup was shown or a billing wait was started. After a wait the
         * popup may still not appear: onResult(null) reports a missing discount, while a busy
         * screen or saved state ends silently. Any failed gate before that returns false.
         */
        @JvmOverloads
        fun showDiscountPopup(
            host: AppCompatActivity,
            configKey: String,
            popupKind: String,
            onCancel: (() -> Unit)? = null,
            onPurchase: ((Any?) -> Unit)? = null,
            onResult: ((Any?) -> Unit)? = null,
        ): Boolean {
            if (!canShowPaywall(host)) return false
            if (isAnyPopupShowing(host.supportFragmentManager)) return false
            // Checked before anything is launched because showing a dialog fragment after the
            // host's state is saved throws IllegalStateException.
            if (!FragmentUtils.isSafeToCommitFragments(host)) {
                DebugLogger.node("showDiscountPopup[configKey=%s]: state saved / host unsafe → skip", configKey)
                return false
            }

            // With no instance this returns false before any listener is registered.
            if (getInstanceOrNull(true) == null) return false
            if (onCancel != null || onPurchase != null || onResult != null) {
                // The request key is derived from popupKind, so the listener receives results from
                // the kind of popup that is actually shown.
                val requestKey = IapPopupBundles.requestKeyForType(popupKind)
                host.supportFragmentManager.setFragmentResultListener(
                    requestKey, host,
                    androidx.media3.exoplayer.trackselection.BillingCallbacks(popupKind, onCancel, onPurchase, onResult)
                )
            }
            // For the Remove-Ads kind, the plan comes from RemoveAdsConfigResolver, and the sheet
            // carries the banner analytics source under the tag "discount_remove_ads_popup".
            if (popupKind == "remove_ads") {
                val bannerSource = RemoveAdsBannerSource(configKey, 1, "open_remove_ads", "remove_ads_banner")
                val planId = RemoveAdsConfigResolver.resolvePlanId(configKey)
                // A null or blank plan id skips the billing wait and the discount check, and the
                // sheet is shown at once. For example, planId "" takes this branch.
                if (planId != null && !planId.isBlank()) {
                    val comparePlanId = RemoveAdsConfigResolver.resolveComparePlanId(configKey)
                    host.lifecycleScope.launch {
                        val billing = getInstance().billing
                        billing.awaitBillingForPopup(useSharedBilling = false)
                        billing.awaitHasRemoveAdsBannerDiscountForPopup(
                            planId, comparePlanId, useSharedBilling = false
                        )
                        // After the suspension, the busy and saved-state gates are checked again.
                        // These two exits return without calling onResult.
                        if (isAnyPopupShowing(host.supportFragmentManager)) return@launch
                        if (!FragmentUtils.isSafeToCommitFragments(host)) return@launch
                        if (!BillingCatalog.hasDiscountFor(planId, comparePlanId)) {
                            onResult?.invoke(null)
                            return@launch
                        }
                        PurchaseSheetFragment.newInstance(popupKind, bannerSource = bannerSource)
                            .show(host.supportFragmentManager, "discount_remove_ads_popup")
                    }
                    return true
                }
                PurchaseSheetFragment.newInstance(popupKind, bannerSource = bannerSource)
                    .show(host.supportFragmentManager, "discount_remove_ads_popup")
                return true
            }

            // Every other kind takes its plan from PlanResolver (the banner config). It follows the same
            // wait-then-check pattern but shows DiscountPopupDialog built from configKey.
            val planId = PlanResolver.resolvePlanId(configKey)
            if (planId != null && !planId.isBlank()) {
                val comparePlanId = PlanResolver.resolveComparePlanId(configKey)
                host.lifecycleScope.launch {
                    val billing = getInstance().billing
                    billing.awaitBillingForPopup(useSharedBilling = false)
                    billing.awaitHasDiscountForPopup(planId, comparePlanId, useSharedBilling = false)
                    if (isAnyPopupShowing(host.supportFragmentManager)) return@launch
                    if (!FragmentUtils.isSafeToCommitFragments(host)) return@launch
                    if (!BillingCatalog.hasDiscountFor(planId, comparePlanId)) {
                        onResult?.invoke(null)
                        return@launch
                    }
                    val popup = DiscountPopupDialog.newInstanceFromBanner(configKey)
                    popup.show(host.supportFragmentManager, "discount_popup_banner")
                }
                return true
            }
            // With no usable plan id, the banner dialog is shown immediately without any billing
            // check.
            val popup = DiscountPopupDialog.newInstanceFromBanner(configKey)
            popup.show(host.supportFragmentManager, "discount_popup_banner")
            return true
        }

        /**
         * Shows a full-screen discount banner through the RevenueCat gateway, or the plan-based
         * banner when the SDK is not initialised. Returns false when another popup is showing
         * or there is no network.
         */
        @JvmStatic
        @JvmOverloads
        fun showDiscountFullScreenBanner(
            host: AppCompatActivity,
            configType: String,
            onSuccess: ((configType: String) -> Unit)? = null,
            onShown: ((configType: String, callback: Any?) -> Unit)? = null,
            onFailure: ((configType: String) -> Unit)? = null
        ): Boolean {
            if (!canShowPaywall(host)) return false
            val fm = host.supportFragmentManager
            if (isAnyPopupShowing(fm)) return false

            // Without an instance, the plan-based showDiscountForPlan handles the request and its
            // Boolean is returned. With an instance, the result of sdk.rcGateway.tryShow is
            // returned.
            val sdk = getInstanceOrNull() ?: return showDiscountForPlan(fm, configType, host, onSuccess, onShown, onFailure)

            // Uses STANDALONE mode and a surface key derived from configType.
            // FullScreenBannerCallback carries the fragment manager, the host and the caller's
            // three callbacks.
            return sdk.rcGateway.tryShow(
                host,
                configType,
                PaywallDisplayMode.STANDALONE,
                SeedCallbacks(6),
                FullScreenBannerCallback(fm, configType, host, onSuccess, onShown, onFailure),
                SurfaceKeys.toSurfaceKey(configType)
            )
        }

        /**
         * Shows the RevenueCat paywall for [configKey], unless the host app takes it over.
         * Without an initialised SDK it opens the main paywall or direct purchase and returns false.
         */
        @JvmStatic
        @JvmOverloads
        fun showRevenueCatPaywall(
            host: AppCompatActivity,
            configKey: String,
            directPaywallName: String?,
            onCancel: ((Any?) -> Unit)? = null,
            onResult: ((Any?) -> Unit)? = null
        ): Boolean {
            if (!canShowPaywall(host)) return false
            // If tryDelegateRevenueCatToHost claims the key, this returns true without showing
            // anything itself.
            if (tryDelegateRevenueCatToHost(configKey)) return true

            val sdk = getInstanceOrNull()
            // Returns false even though this fallback may open a paywall or purchase, so false
            // here does not mean nothing was shown.
            if (sdk == null) {
                showMainPaywallOrDirectPurchase(host, directPaywallName, onCancel, onResult)
                return false
            }

            // PaywallActionTask receives the same host, directPaywallName and callbacks that the
            // fallback would have used.
            return sdk.rcGateway.tryShow(
                host,
                configKey,
                PaywallDisplayMode.STANDALONE,
                SeedCallbacks(7),
                PaywallActionTask(host, directPaywallName, onCancel, onResult),
                SurfaceKeys.toSurfaceKey(configKey)
            )
        }

        /** Attaches the floating timer view to the activity's content root, once per activity. */
        fun showFloatingView(activity: Activity, configKey: String, surface: PaywallSurface, iconResOverride: Int) {
            val log = Logger.tree
            log.tag("SolviTiaFlow")
            log.debug(
                "showFloatingView: enter configKey='%s' surface=%s iconResOverride=%d",
                configKey, surface, iconResOverride
            )
            // Aborts before touching any view when no instance exists.
            if (instanceRef == null) {
                log.tag("SolviTiaFlow")
                log.warn("showFloatingView: instance == null \u2014 SDK not initialised, aborting")
                return
            }
            val applicationContext = activity.applicationContext
            // For premium users, any floating view that is already attached is removed instead of
            // a new one being added.
            if (IapStateStore.isPremium(applicationContext)) {
                log.tag("SolviTiaFlow")
                log.debug("showFloatingView: user is premium \u2014 dismissing instead of showing")
                dismissFloatingView(activity)
                return
            }
            val content: ViewGroup? = activity.findViewById(android.R.id.content)
            if (content == null) {
                log.tag("SolviTiaFlow")
                log.warn("showFloatingView: android.R.id.content not found \u2014 aborting")
                return
            }
            // The tag is the dedupe key and must match the tag set below. A second call on the
            // same activity finds the tagged view and returns, so startObserving runs once per
            // attached view.
            if (content.findViewWithTag<View>("iap_sdk_floating_timer_view") != null) {
                log.tag("SolviTiaFlow")
                log.debug("showFloatingView: a SolviTiaView is already attached \u2014 skipping (dedupe)")
                return
            }
            val floatingView = SolviTiaView(activity)
            floatingView.tag = "iap_sdk_floating_timer_view"
            floatingView.iconResOverride = iconResOverride
            content.addView(
                floatingView,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            )
            log.tag("SolviTiaFlow")
            log.debug("showFloatingView: view attached to content root \u2014 calling startObserving")
            // Observation starts only after the view is attached to the content root.
            floatingView.startObserving(configKey)
        }

        /**
         * The early exits each call onResult once with a Failure, checked in this order: blank id
         * (code 5), no instance (-1), activity finishing or destroyed (6), then no network (3).
         * For example, a blank id fails before the instance is checked.
         */
        fun launchDirectPurchase(
            activity: Activity,
            productId: String,
            offer: PurchaseOffer,
            onResult: (DirectPurchaseResult) -> Unit
        ) {
            if (productId.isBlank()) {
                onResult(DirectPurchaseResult.Error(5, "blank product id"))
                return
            }
            if (getInstanceOrNull() == null) {
                onResult(DirectPurchaseResult.Error(-1, "SDK not initialized"))
                return
            }
            // A finishing or destroyed activity skips this block and reaches the Failure with code
            // 6 at the end.
            if (!activity.isFinishing && !activity.isDestroyed) {
                if (!canShowPaywall(activity)) {
                    onResult(DirectPurchaseResult.Error(3, "No network"))
                    return
                }
                getInstance().billing
                val callback = DirectPurchaseCallback(1, productId, onResult)
                if (productId.isBlank()) {
                    callback.invoke(DirectPurchaseResult.Error(5, "blank product id"), false, false)
                    return
                }
                // Catalog membership wins; otherwise the type is inferred from the id.
                val productType = if (getCatalogInAppIds().contains(productId)) {
                    ProductType3.INAPP
                } else if (getCatalogSubscriptionIds().contains(productId)) {
                    ProductType3.SUB
                } else {
                    // An id found in neither catalog list gets its type from ProductTypeMatcher.
                    // An id found in both lists resolves as INAPP, because the in-app list is
                    // checked first.
                    ProductTypeMatcher.inferProductType(productId)
                }
                // The purchase engine is reached through the IapFacade companion, not the
                // instance's billing field, and results return through DirectPurchaseCallback.
                IapFacade.getIapService()
                    .launchPurchaseFlow(activity, productId, productType, offer, PurchaseFlowCallback(0, callback, productId))
                return
            }
            onResult(DirectPurchaseResult.Error(6, "Activity unavailable"))
        }

        /**
         * Unlike the config-key variant, this checks BillingCatalog.hasDiscountFor immediately
         * without awaiting billing, so the answer reflects whatever the catalog holds at call
         * time. The surface may be null and is passed unchanged to PlanResolver and the sheet.
         */
        fun showDiscountPopup(
            host: AppCompatActivity,
            surface: PaywallSurface?,
            onCancel: (() -> Unit)? = null,
            onPurchase: ((Any?) -> Unit)? = null
        ): Boolean {
            if (!canShowPaywall(host)) {
                DebugLogger.node("showDiscountPopup[%s]: no network \u2192 skip", surface)
                return false
            }
            if (isAnyPopupShowing(host.supportFragmentManager)) {
                DebugLogger.node("showDiscountPopup[%s]: another popup showing \u2192 skip", surface)
                return false
            }
            val productId = CatalogPlanResolver.resolvePopupProductId("discount", surface, instance?.getConfig())
            val comparePlanId = CatalogPlanResolver.resolveDiscountComparePlanId(surface, instance?.getConfig())
            val hasDiscountFor = BillingCatalog.hasDiscountFor(productId, comparePlanId)
            DebugLogger.node(
                "showDiscountPopup[%s]: billing.hasDiscount(%s, compareId=%s)=%s",
                surface, productId, comparePlanId ?: "none", hasDiscountFor
            )
            if (!hasDiscountFor) {
                DebugLogger.end("STANDALONE_POPUP_BLOCKED (no billing discount)")
                return false
            }
            // The saved-state gate runs after the discount check, so an unsafe host logs both the
            // discount result and the skip.
            if (!FragmentUtils.isSafeToCommitFragments(host)) {
                DebugLogger.node("showDiscountPopup[%s]: state saved / host unsafe \u2192 skip", surface)
                return false
            }
            if (onCancel != null || onPurchase != null) {
                host.supportFragmentManager.setFragmentResultListener(
                    "com.calnotec.iap.sdk.popup.discount", host, PopupResultListener(onCancel, onPurchase, 1)
                )
            }
            DebugLogger.end("STANDALONE_POPUP_SHOWN")
            PurchaseSheetFragment.newInstance("discount", surface)
                .show(host.supportFragmentManager, "discount_popup")
            return true
        }

        /**
         * Key-based paywalls always use PaywallSurface.CUSTOM, and the lambda-based overloads pass
         * null where the listener overloads pass PaywallLambdas.
         */
        fun showPaywallWithKey(
            host: AppCompatActivity,
            key: String,
            callback: PaywallCallback,
            onResult: (Any?) -> Unit
        ) {
            openPaywall(host, PaywallSurface.CUSTOM, callback, key, null, onResult)
        }

        /**
         * Surface-based paywalls pass no key, so the surface alone decides what openPaywall shows.
         */
        fun showPaywall(
            host: AppCompatActivity,
            surface: PaywallSurface,
            callback: PaywallCallback,
            onResult: (Any?) -> Unit
        ) {
            openPaywall(host, surface, callback, null, null, onResult)
        }

        /**
         * The listener overloads default the callback to PaywallCallback.AUTO and forward to the
         * four-argument listener variants.
         */
        fun showPaywallWithKey(host: AppCompatActivity, key: String, listener: PaywallListener) {
            showPaywallWithKey(host, key, PaywallCallback.AUTO, listener)
        }

        fun showPaywall(host: AppCompatActivity, surface: PaywallSurface, listener: PaywallListener) {
            showPaywall(host, surface, PaywallCallback.AUTO, listener)
        }

        /**
         * Wraps the listener's onResult in a lambda and passes PaywallLambdas(1), while the
         * surface-based listener variant passes PaywallLambdas(0).
         */
        fun showPaywallWithKey(
            host: AppCompatActivity,
            key: String,
            callback: PaywallCallback,
            listener: PaywallListener
        ) {
            openPaywall(host, PaywallSurface.CUSTOM, callback, key, PaywallLambdas(1)) { listener.onResult(it) }
        }

        /**
         * Casts host to Context to reach the Context overload, and wraps the host and both
         * callbacks in j_2.
         */
        fun trackAdDismissedAndShowRemoveAds(
            host: AppCompatActivity,
            onAdDismissed: (Any?) -> Unit,
            onResult: ((Any?) -> Unit)?
        ) {
            trackAdDismissedAndShowRemoveAds(
                host as Context,
                { outcome -> onAdDismissed(outcome); onResult?.invoke(outcome) }
            )
        }

        /**
         * Same as the key-based listener variant except that it passes a surface instead of a key
         * and uses PaywallLambdas(0).
         */
        fun showPaywall(
            host: AppCompatActivity,
            surface: PaywallSurface,
            callback: PaywallCallback,
            listener: PaywallListener
        ) {
            openPaywall(host, surface, callback, null, PaywallLambdas(0)) { listener.onResult(it) }
        }

        // ── Paywall launch shared by the show* entry points above ──────────

        /**
         * Shows the paywall for [surface] and reports once when it is over: [onResult] gets the
         * result (purchased, dismissed or not shown, e.g. offline or billing unavailable) and
         * [onClose] runs right after it.
         */
        fun showPaywall(
            activity: AppCompatActivity,
            surface: PaywallSurface,
            callback: PaywallCallback = PaywallCallback.AUTO,
            onClose: (() -> Unit)? = null,
            onResult: ((PaywallResult) -> Unit)? = null,
        ) {
            openPaywall(activity, surface, callback, null, null) { result ->
                onResult?.invoke(result)
                onClose?.invoke()
            }
        }

        /**
         * Shows the paywall for [surface] (CUSTOM with [configKey]) once billing is ready; every
         * outcome, including "not shown", reaches [onResult]. [onPurchased] runs before it.
         */
        private fun openPaywall(
            host: AppCompatActivity,
            surface: PaywallSurface,
            callback: PaywallCallback,
            configKey: String?,
            onPurchased: (() -> Unit)?,
            onResult: (PaywallResult) -> Unit,
        ) {
            showPaywallWhenBillingReady(host, surface, callback, configKey, onPurchased, onResult)
        }

        /**
         * Opens the paywall screen. With a result callback and an AppCompatActivity the result
         * fragment hands the outcome to [onResult]; otherwise the screen is only started. A failure
         * to open it is reported as NotShown through deliverPaywallFailure.
         */
        private fun launchPaywall(
            activity: Activity,
            surface: PaywallSurface,
            callback: PaywallCallback,
            configKey: String?,
            onResult: ((PaywallResult) -> Unit)? = null,
            delivered: AtomicBoolean = AtomicBoolean(false),
        ) {
            try {
                if (onResult != null && activity is AppCompatActivity) {
                    launchPaywallInHost(surface, activity, callback, configKey, onResult)
                } else {
                    startPaywallActivity(activity, configKey, surface, callback)
                }
            } catch (e: Exception) {
                deliverPaywallFailure(delivered, surface, onResult ?: {}, e)
            }
        }

        /** Shows the remove-ads sheet; [usesAltLayout] picks the alternate layout variant. */
        private fun showRemoveAdsDialog(
            activity: AppCompatActivity,
            usesAltLayout: Boolean,
            onResult: ((PopupShowResult) -> Unit)?,
        ) {
            if (isAnyPopupShowing(activity.supportFragmentManager)) {
                onResult?.invoke(AnotherPopupShowing)
                return
            }
            if (!FragmentUtils.isSafeToCommitFragments(activity)) {
                onResult?.invoke(ActivityUnavailable)
                return
            }
            PurchaseSheetFragment.newInstance(PurchaseSheetFragment.TYPE_REMOVE_ADS)
                .show(activity.supportFragmentManager, "remove_ads_popup")
        }

        private fun isActivityAlive(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed

        private fun isFragmentManagerLocked(fragmentManager: FragmentManager): Boolean =
            fragmentManager.isStateSaved || fragmentManager.isDestroyed

        /** Readiness answered from the store connection; null while the SDK is not built. */
        private fun readySignal(): ReadySignalImpl? = instanceRef?.let { ReadySignalImpl(isReady()) }

        /** The billing service of the SDK's container, or null before build(). */
        private fun getBillingClient(): BillingService? = runCatching { IapKoin.koin?.get<BillingService>() }.getOrNull()
    }
}
