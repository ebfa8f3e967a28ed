/*
 * Builds and holds the process-wide in-app purchase SDK. A Builder collects settings, and build()
 * does all the setup in a fixed order. It validates the required settings, creates the shared Koin
 * container once and parses the bundled raw JSON config. It then primes and publishes that config,
 * registers it as remote-config defaults and starts a background fetch. Next it constructs the
 * instance and publishes it, with the product-ID sets, into volatile companion fields that other
 * code reads. Last it starts billing and RevenueCat. The companion also holds private helpers that
 * check paywall preconditions and look up live products.
 */
package app.resources

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.fragment.app.FragmentManager
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.SdkGson
import com.calnotec.revenuecat.sdk.RevenueCatSDK
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import timber.log.Timber
import billing.config.ConfigPrefs
import billing.config.IapStateStore
import app.catalog.ProductQuery
import app.component.IapComponent
import app.config.IapBillingConfig
import app.config.IapConfig
import app.di.IapKoin
import app.di.IapModules
import app.network.isOnline
import app.network.showNoInternetToast
import app.paywall6.AnalyticsTracker
import app.paywall6.BillingEventBus
import billing.BillingService
import app.paywall6.ConfigSource
import app.paywall6.ConfigStore
import app.paywall6.EvaluationState
import app.paywall6.IapFailureCause
import app.paywall6.IapLocalAssets
import app.paywall6.IapPaywallConfig
import app.paywall6.IapTheme
import app.paywall6.IapZenmeTecPaywallContent
import app.paywall6.ImageScaleType
import app.paywall6.InitializationState
import app.paywall6.NativeAdProvider
import app.paywall6.NoOpEventTracker
import app.paywall6.OverrideSource
import app.paywall6.PaywallFeature
import app.paywall6.PreflightScope
import app.paywall6.PurchaseListener
import app.resources.PurchaseStateMapping
import app.paywall6.PurchaseStateStore
import app.paywall6.defaultSdkFreeVsPaidRows
import app.paywall6.defaultSdkPaywallFeatures
import app.remoteconfig.RemoteConfigBootstrap
import app.remoteconfig.defaults.RemoteConfigDefaults
import app.remoteconfig.keys.IapConfigKeyResolver
import app.remoteconfig.registry.RemoteConfigClient
import app.remoteconfig.RemoteConfigRegistry
import app.remoteconfig.registry.RemoteConfigSpec
import app.billing7.PaywallEventListener
import app.billing7.RcRoutingBridge
import app.billing7.RevenueCatAdapter
import app.billing7.UpsellHandler
import app.iap.ScopeSettings
import app.util3.isInAppLike

/**
 * SDK entry point. Use [Builder] to configure; get instance after [Builder.build].
 */
class IapSdk private constructor(
    application: Application,
    val analyticsTracker: AnalyticsTracker = NoOpEventTracker,
    privacyPolicyUrl: String = "",
    termsOfServiceUrl: String = "",
    baseAssets: IapLocalAssets,
    var iapTheme: IapTheme,
    val paywallConfig: IapPaywallConfig,
    rewardedVsGoProFeatures: List<PaywallFeature> = emptyList(),
    nativeAdProvider: NativeAdProvider? = null,
    val zenmeTecPaywallContent: IapZenmeTecPaywallContent? = null,
) {

    /**
     * These fields are assigned once in the init block from the same-named constructor parameters,
     * so they never change after construction.
     */
    public val application: Application
    public val privacyPolicyUrl: String
    public val termsOfServiceUrl: String
    public val baseAssets: IapLocalAssets

    public val rewardedVsGoProFeatures: List<PaywallFeature>

    /**
     * Both are created fresh for each instance in init. build() then writes the bundled model and
     * JSON into config and reads config.currentConfig() to seed RevenueCat routing.
     */
    public val billing: IapBillingConfig
    internal val config: IapConfig

    /**
     * Volatile because it is written at the end of build(), after RevenueCat is set up. It stays
     * null for the whole of construction and for any instance not created by build().
     */
    @Volatile internal var rcGateway: UpsellHandler? = null

    /**
     * Same as the private constructor but always passes a null nativeAdProvider. Calling it
     * directly skips everything build() does: no Koin container, no config publishing, and the
     * companion instance is never set.
     */
    public constructor(
        application: Application,
        analyticsTracker: AnalyticsTracker,
        privacyPolicyUrl: String,
        termsOfServiceUrl: String,
        baseAssets: IapLocalAssets,
        iapTheme: IapTheme,
        paywallConfig: IapPaywallConfig,
        rewardedVsGoProFeatures: List<PaywallFeature>,
        zenmeTecPaywallContent: IapZenmeTecPaywallContent?,
    ) : this(
        application,
        analyticsTracker,
        privacyPolicyUrl,
        termsOfServiceUrl,
        baseAssets,
        iapTheme,
        paywallConfig,
        rewardedVsGoProFeatures,
        null,
        zenmeTecPaywallContent,
    )

    /**
     * Every setter only stores a value and returns the same Builder for chaining; nothing takes
     * effect until build(). The hero-asset setters copy the current baseAssets. Calling
     * setBaseAssets after them therefore discards their changes, while calling it before keeps
     * them.
     */
    public class Builder(private val application: Application) {
        private var analyticsTracker: AnalyticsTracker = NoOpEventTracker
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
        private var sdkLogLevel: PurchaseStateMapping = PurchaseStateMapping.NONE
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

        // The resource is read and parsed in build(). skipRemotePersist decides which source is
        // published and whether the bundled model and JSON are handed to the instance's config.
        public fun setBundledIapConfig(
            rawResId: Int,
            skipRemotePersist: Boolean = false,
        ): Builder =
            apply {
                bundledConfigResId = rawResId
                this.bundledSkipRemotePersist = skipRemotePersist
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

        public fun setSdkLogLevel(level: PurchaseStateMapping): Builder =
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
            if (sdkLogLevel != PurchaseStateMapping.NONE) {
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
                            modules(listOf(IapModules.coreModule, IapModules.billingModule, IapModules.paywallModule))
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
                EvaluationState.onConfigError("Failed to parse bundled config: ${e.message}")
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
                ConfigStore.publishAndPersist(application, ConfigSource)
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
            // That null is passed straight to fetchAndApply.
            val remoteClient = RemoteConfigRegistry.clients["iap"] as? RemoteConfigClient
            // With debugEnabled true and the default keys, this selects "in_app_purchase_debug";
            // otherwise it selects "in_app_purchase_release".
            val activeKey = if (debugEnabled) debugKey else releaseKey
            // The fetch is fire-and-forget. build() does not wait for it, so it can run while the
            // rest of build() publishes the instance and starts billing.
            RemoteConfigBootstrap.scope.launch {
                RemoteConfigBootstrap.fetchAndApply(
                    remoteClient,
                    skipRemotePersist,
                    application,
                    localJson,
                    activeKey,
                    bundledParsed,
                )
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
                zenmeTecPaywallContent = zenmeTecPaywallContent,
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
            builtIapSdk.config.bundledConfigModel = bundledConfigModel
            builtIapSdk.config.bundledConfigJson = bundledConfigJson
            val koin = IapKoin.koin
                ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
            // Billing starts only after the Koin container exists and the config has been
            // published.
            koin.get<BillingService>().initBilling()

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
            RevenueCatSDK.updateRoutingConfig(RcRoutingBridge.convertRawConfig(builtIapSdk.config.currentConfig()))

            return builtIapSdk
        }
    }

    /**
     * The explicit vals declared above without initializers get their values here. billing and
     * config are new objects for every instance.
     */
    init {
        this.application = application
        this.privacyPolicyUrl = privacyPolicyUrl
        this.termsOfServiceUrl = termsOfServiceUrl
        this.baseAssets = baseAssets
        this.rewardedVsGoProFeatures = rewardedVsGoProFeatures
        this.billing = IapBillingConfig()
        this.config = IapConfig()
    }

    public companion object {
        @Volatile private var pendingPopupCallback: ((Boolean) -> Unit)? = null

        /**
         * build() writes the parsed bundled config here every time, whatever the skipRemotePersist
         * setting.
         */
        @Volatile internal var bundledConfigModel: ConfigModel? = null

        private val IAP_SDK_FRAGMENT_TAGS: Set<String> = emptySet()

        /** Product IDs that belong to subscription-type products (from [Builder.setCatalogProductIds]). */
        @Volatile internal var catalogSubscriptionIds: Set<String> = emptySet()

        /** In-app product IDs (from [Builder.setCatalogProductIds]). */
        @Volatile internal var catalogInAppIds: Set<String> = emptySet()

        /** Remove-ads product IDs (from [Builder.setRemoveAdsProductIds]). */
        @Volatile internal var removeAdsProductIds: Set<String> = emptySet()

        /**
         * Set from the Builder, where blank IDs are already removed.
         */
        @Volatile internal var lifetimeProductIds: Set<String> = emptySet()

        /**
         * Null until build() publishes the instance. Each later build() replaces it.
         */
        @Volatile internal var instance: IapSdk? = null

        /**
         * Copied from setConsumableProductIds during build().
         */
        @Volatile internal var consumableProductIds: Set<String> = emptySet()

        /**
         * Copied from setShowPaywallWhileBillingConnects during build().
         */
        @Volatile internal var showPaywallWhileBillingConnects: Boolean = false

        /**
         * Only registers the listener on BillingEventBus, so it also works outside the Builder.
         * build() calls it for any listener set on the Builder.
         */
        @JvmStatic
        public fun setIapSdkListener(listener: PurchaseListener) {
            BillingEventBus.registerListener(listener)
        }

        /**
         * runCatching turns both "not built yet" and any Koin resolution failure into null, so
         * callers only need a null check.
         */
        private fun componentOrNull(): IapComponent? = runCatching {
            val koin = IapKoin.koin
                ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
            koin.get<IapComponent>()
        }.getOrNull()

        /** Looks the product (and an optional alternate ID) up in the store; null after a 4 s timeout. */
        private suspend fun liveProductExists(productId: String, alternateProductId: String?): Boolean? {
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
                EvaluationState.onBillingError(IapFailureCause.GenericFailure)
                return false
            }
            return true
        }

        /** True if any SDK paywall fragment is already attached as a child fragment. */
        private fun isAnyPopupShowing(fm: FragmentManager): Boolean {
            // A fragment counts as showing only if it is found under one of the tags and is also
            // added to this manager.
            return IAP_SDK_FRAGMENT_TAGS.any { tag ->
                val f = fm.findFragmentByTag(tag)
                f != null && f.isAdded
            }
        }
    }
}
