/*
 * Public entry point for a paywall and purchase layer that sits on top of RevenueCat, built once
 * by the nested Builder and then used as a process-wide singleton. Builder.build() creates a
 * private Koin container and registers listeners on the StatusManager. It loads routing JSON and
 * configures Purchases, then attaches customer-info tracking. Every later public call resolves its
 * collaborators from that container on demand. Status callbacks flow from the StatusManager
 * through one fan-out listener to every listener added with addListener. Offerings, routing config
 * and entitlement state are shared through the OfferingsCache, RoutingConfigRepository and
 * StatusManager singletons. Most public calls throw NotInitialized until build() has finished.
 */
package com.calnotec.revenuecat.sdk

import accounts.IdentityManager
import accounts.NoOpIdentityManager
import accounts.RevenueCatIdentityManager
import ads.AdEvent
import ads.AdTracker
import analytics.paywallEventName
import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import offering.OfferingLogBuffer as OfferingLog
import cache.OfferingsCache
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.analytics
import com.calnotec.revenuecat.sdk.api.BannerKind
import com.calnotec.revenuecat.sdk.api.CoinPackInfo
import com.calnotec.revenuecat.sdk.api.CoinPurchaseResult
import com.calnotec.revenuecat.sdk.api.ConfigHealthReport
import com.calnotec.revenuecat.sdk.api.LaunchOrigin
import com.calnotec.revenuecat.sdk.api.PackageInfo
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.calnotec.revenuecat.sdk.api.PaywallOwnership
import com.calnotec.revenuecat.sdk.api.PreflightResult
import com.calnotec.revenuecat.sdk.api.PremiumRevokeReason
import com.calnotec.revenuecat.sdk.api.PresentationMode
import com.calnotec.revenuecat.sdk.api.PricingInfo
import com.calnotec.revenuecat.sdk.api.PricingPhaseInfo
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkError
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkListener
import com.calnotec.revenuecat.sdk.api.SubscriptionStatus
import com.calnotec.revenuecat.sdk.api.Surface
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.ProductType
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.getCustomerInfoWith
import com.revenuecat.purchases.interfaces.SyncAttributesAndOfferingsCallback
import com.revenuecat.purchases.paywalls.events.CustomPaywallImpressionParams
import com.revenuecat.purchases.purchaseWith
import com.revenuecat.purchases.restorePurchasesWith
import customercenter.CustomerCenterLauncher
import di.SdkKoin
import di.sdkDefinitions
import entitlements.CoinManager
import entitlements.CustomerInfoAttacher
import entitlements.CustomerInfoUpdateListener
import entitlements.StatusManager
import entitlements.UpdateSource
import frequency.FrequencyCapper
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import manager.RevenueCatManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.module.Module
import org.koin.dsl.module
import presentation.ActivityTracker
import presentation.OwnershipChecker
import presentation.PaywallEventType
import presentation.PaywallRouter
import resolver.OfferingResolver
import app.paywall.config.BannerVariantConfig
import routing.BundledRoutingLoader
import app.paywall.config.EntitlementIds
import routing.RoutingConfigRepository
import snapshot.OfferingsSnapshot
import timber.log.Timber
import trace.traceStep
import util.toBundle

/**
 * Public API façade for RevenueCatSDK.
 *
 * All paywall presentation goes through [PaywallRouter].
 */
object RevenueCatSDK {

    // ── Listener fan-out ───────────────────────────────────────────────────────

    private val listeners: LinkedHashSet<RevenueCatSdkListener> = LinkedHashSet()

    /**
     * Proxy registered with the status manager that forwards every callback to all [listeners].
     */
    private val listenerFanout: RevenueCatSdkListener = object : RevenueCatSdkListener {
        // Each override only forwards its arguments through dispatchSdkListeners. The registry is
        // read at dispatch time, so a listener added with addListener after build() still receives
        // every later callback.
        override fun onActiveEntitlementsChanged(entitlementIds: Set<String>) {
            dispatchSdkListeners { onActiveEntitlementsChanged(entitlementIds) }
        }

        override fun onConfigHealthReport(report: ConfigHealthReport) {
            dispatchSdkListeners { onConfigHealthReport(report) }
        }

        override fun onPaywallEvent(event: String, params: Map<String, Any>) {
            dispatchSdkListeners { onPaywallEvent(event, params) }
        }

        override fun onPaywallOutcome(outcome: PaywallOutcome) {
            dispatchSdkListeners { onPaywallOutcome(outcome) }
        }

        override fun onPremiumRevoked(reason: PremiumRevokeReason) {
            dispatchSdkListeners { onPremiumRevoked(reason) }
        }

        override fun onRemoveAdsPurchased() {
            dispatchSdkListeners { onRemoveAdsPurchased() }
        }

        override fun onSubscriptionStatusChanged(status: SubscriptionStatus) {
            dispatchSdkListeners { onSubscriptionStatusChanged(status) }
        }
    }

    // ── Build state ────────────────────────────────────────────────────────────

    @Volatile private var built = false
    /**
     * The application context captured at build time. refreshAfterIdentityChange uses it because
     * identity callbacks carry no context of their own; while it is null, the customer-info update
     * step is skipped.
     */
    @Volatile private var appContext: Context? = null
    /**
     * True when the builder was given a non-blank API key. isRevenueCatEnabled() additionally
     * requires RevenueCatManager.isInitialized, so use that method rather than this field when
     * deciding whether Purchases may be touched.
     */
    @Volatile private var revenueCatEnabled = false
    /**
     * Copied from the builder; adTracker() returns null unless this is true.
     */
    @Volatile private var adMonetizationEnabled = false
    /**
     * Gates both the automatic preflight publishing and runConfigPreflightCheckInternal, which
     * reports Disabled while it is false.
     */
    @Volatile private var preflightEnabled = false
    /**
     * These defaults match the Builder defaults and are overwritten on every successful build(),
     * so they only matter if the accessors are read before build.
     */
    @Volatile private var debugRoutingKey: String = "revenuecat_routing_debug"
    @Volatile private var releaseRoutingKey: String = "revenuecat_routing_release"
    /**
     * Set only when a bundled routing resource was actually loaded. If no resource was given, or
     * the loader returned null, it keeps its default of false.
     */
    @Volatile private var overrideRemoteConfigForTesting: Boolean = false
    /**
     * Holds the raw bundled routing JSON so bundledRoutingJsonFallback() can hand it back later;
     * null when no bundled resource was loaded.
     */
    @Volatile private var bundledRoutingJson: String? = null

    // ── Dedupe state ───────────────────────────────────────────────────────────

    private const val EXPOSURE_DEDUPE_WINDOW_MS = 500L
    /**
     * The last exposure key, built as "offeringId|paywallId", together with its timestamp. Both
     * are read and written only inside synchronized(this) in trackPaywallExposure.
     */
    @Volatile private var lastExposureKey: String? = null
    @Volatile private var lastExposureAtMs: Long = 0L

    // ── Builder ────────────────────────────────────────────────────────────────

    class Builder(private val application: Application) {
        /**
         * Null means RevenueCat is disabled: build() then installs NoOpIdentityManager and skips
         * Purchases configuration entirely.
         */
        private var revenueCatApiKey: String? = null
        /**
         * When true, build() registers an extra listener that mirrors paywall events into Firebase
         * Analytics.
         */
        private var enableFirebaseAnalytics: Boolean = true
        private var entitlementIds: EntitlementIds = EntitlementIds()
        private var debugKey: String = "revenuecat_routing_debug"
        private var releaseKey: String = "revenuecat_routing_release"
        /**
         * Raw resource id of the bundled routing JSON; null means no bundled config is loaded.
         */
        private var bundledRoutingRes: Int? = null
        private var overrideRemoteConfigForTesting: Boolean = false
        private var enableAdMonetization: Boolean = false
        private var enablePreflight: Boolean = false
        /**
         * When this is non-empty, build() enables Koin overriding and loads these modules after
         * the SDK module, so their definitions replace the SDK's own.
         */
        private var overrideModules: List<Module> = emptyList()
        /**
         * Loaded after the bundled config, so this JSON is handed to
         * RoutingConfigRepository.loadFromJson last.
         */
        private var routingJson: String? = null
        private var fetchRoutingOnBuild: Boolean = false
        private var fetchRoutingUseDebugKey: Boolean = true

        /**
         * Provide the RevenueCat public API key. When omitted or blank, RevenueCat
         * integration is disabled and the library falls back to safe defaults.
         */
        fun setRevenueCatApiKey(apiKey: String): Builder {
            // Surrounding whitespace is removed and an all-whitespace key becomes null. For
            // example, "  " leaves RevenueCat disabled, while " pk_x " is stored as "pk_x".
            this.revenueCatApiKey = apiKey.trim().takeIf { it.isNotEmpty() }
            return this
        }

        /**
         * Only takes effect at build time; calling it on an already-built SDK changes nothing,
         * because build() returns early.
         */
        fun setFirebaseAnalyticsEnabled(enabled: Boolean = true): Builder {
            this.enableFirebaseAnalytics = enabled
            return this
        }

        /**
         * Configure which RevenueCat entitlement identifiers this integration treats
         * as "premium" and "remove ads" respectively. [removeAds] defaults to `"remove_ads"`.
         */
        fun setRevenueCatEntitlementIds(premium: String, removeAds: String = "remove_ads"): Builder {
            // For example, setRevenueCatEntitlementIds("pro") yields EntitlementIds("pro",
            // "remove_ads"). build() assigns these ids to the StatusManager before any customer
            // info is processed.
            this.entitlementIds = EntitlementIds(premium, removeAds)
            return this
        }

        /**
         * Override the Remote Config keys this SDK reads for paywall routing.
         * Defaults to `"revenuecat_routing_debug"` / `"revenuecat_routing_release"`.
         */
        fun setRemoteConfigKeys(debug: String, release: String): Builder {
            // build() copies both keys into the SDK object, where remoteConfigDebugKey() and
            // remoteConfigReleaseKey() return them.
            this.debugKey = debug
            this.releaseKey = release
            return this
        }

        /**
         * Bundle a raw resource routing config that is loaded at build time and kept
         * as the fallback routing JSON.
         */
        fun setBundledRoutingConfig(
            routingJsonRes: Int,
            overrideRemoteConfigForTesting: Boolean = false,
        ): Builder {
            // The resource is read only inside build(). The override flag is kept only if that
            // load produces JSON.
            this.bundledRoutingRes = routingJsonRes
            this.overrideRemoteConfigForTesting = overrideRemoteConfigForTesting
            return this
        }

        /** Enables the preflight consistency check against loaded RevenueCat offerings. */
        fun setConfigPreflightEnabled(enabled: Boolean): Builder {
            // Stored in preflightEnabled at build time.
            this.enablePreflight = enabled
            return this
        }

        fun setAdMonetizationEnabled(enabled: Boolean): Builder {
            // Stored in adMonetizationEnabled at build time.
            this.enableAdMonetization = enabled
            return this
        }

        /** Extra Koin modules loaded after the SDK module, with overriding allowed. */
        fun overrideModules(modules: List<Module>): Builder {
            // Replaces any list given earlier rather than appending to it.
            this.overrideModules = modules
            return this
        }

        /**
         * Inline routing JSON, loaded at build time after the bundled config.
         */
        fun setRoutingJson(json: String?): Builder {
            // Null is allowed and means no inline routing JSON is loaded.
            this.routingJson = json
            return this
        }

        /**
         * Stores whether routing should be fetched on build and whether the debug
         * remote-config key is used for it.
         */
        fun setFetchRoutingOnBuild(
            enabled: Boolean,
            useDebugRemoteConfigKey: Boolean = true,
        ): Builder {
            // Both values are only stored on the builder.
            this.fetchRoutingOnBuild = enabled
            this.fetchRoutingUseDebugKey = useDebugRemoteConfigKey
            return this
        }

        /**
         * Runs under the RevenueCatSDK object lock, so concurrent builds are serialized. Once
         * built is true, later calls return the existing object and ignore every setting on their
         * own builder.
         */
        fun build(): RevenueCatSDK = synchronized(RevenueCatSDK) {
            if (built) {
                Timber.w("RevenueCatSDK already built — returning existing instance")
                return@synchronized RevenueCatSDK
            }
            val key = revenueCatApiKey
            // For example, a null key or "   " gives false, and this one flag decides between the
            // real and the no-op identity manager, as well as whether Purchases is configured
            // below.
            revenueCatEnabled = !key.isNullOrBlank()
            adMonetizationEnabled = enableAdMonetization
            preflightEnabled = enablePreflight
            debugRoutingKey = debugKey
            releaseRoutingKey = releaseKey
            // The application context, rather than an Activity, is kept so the singleton does not
            // hold a screen alive.
            appContext = application.applicationContext
            // RevenueCatIdentityManager receives a lambda rather than an instance, so
            // Purchases.sharedInstance is only fetched when identity is first used. That happens
            // after Purchases.configure below; using it before then fails the check.
            val identity: IdentityManager = if (revenueCatEnabled) {
                RevenueCatIdentityManager {
                    check(RevenueCatManager.isInitialized) {
                        "RevenueCatManager: call RevenueCatSDK.Builder.setRevenueCatApiKey() first."
                    }
                    Purchases.sharedInstance
                }
            } else {
                NoOpIdentityManager()
            }
            // Double-checked creation: the outer null test avoids taking the SdkKoin lock on later
            // builds, and the inner test stops two threads from both creating a container.
            traceStep("koinInit") {
                if (SdkKoin.koinApplication == null) {
                    synchronized(SdkKoin) {
                        if (SdkKoin.koinApplication == null) {
                            val koinApplication = KoinApplication.init()
                            koinApplication.androidContext(application.applicationContext)
                            // Overriding must be enabled before the override modules are loaded,
                            // otherwise Koin refuses definitions that replace ones from the SDK
                            // module.
                            if (overrideModules.isNotEmpty()) {
                                koinApplication.allowOverride(true)
                            }
                            // The SDK module is loaded first and the override modules second; that
                            // order is what lets an override definition win.
                            koinApplication.modules(listOf(module { sdkDefinitions(identity) }))
                            if (overrideModules.isNotEmpty()) {
                                koinApplication.modules(overrideModules)
                            }
                            // Eager singletons are created here, before the container is
                            // published, so they exist by the time anything reads
                            // SdkKoin.koinApplication.
                            koinApplication.createEagerInstances()
                            // Published only after modules and eager instances are ready. Every
                            // other null check on this field treats it as the "SDK is usable"
                            // signal.
                            SdkKoin.koinApplication = koinApplication
                        }
                    }
                }
            }
            // checkNotNull throws IllegalStateException with this message if the container is
            // missing. The same pattern appears throughout this object wherever a Koin dependency
            // is fetched.
            val offeringsCache = checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }
                .koin.get<OfferingsCache>()
            val statusManager = checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }
                .koin.get<StatusManager>()
            // Assigned before listeners are attached and before any customer info is fetched, so
            // every entitlement evaluation uses the configured ids.
            statusManager.entitlementIds = entitlementIds
            // The StatusManager's listener list is locked for the add, because status updates may
            // iterate that same collection on other threads.
            synchronized(statusManager.listeners) {
                statusManager.listeners.add(listenerFanout)
            }
            // This listener overrides only onPaywallEvent, so only paywall events are mirrored to
            // Firebase.
            if (enableFirebaseAnalytics) {
                val firebaseListener = object : RevenueCatSdkListener {
                    override fun onPaywallEvent(event: String, params: Map<String, Any>) {
                        // Checked on every event rather than once at build time, so a Firebase app
                        // initialized after build() is still picked up. Events raised before that
                        // point are logged locally and dropped.
                        if (FirebaseApp.getApps(application).isEmpty()) {
                            Timber.tag("RcPaywallAnalytics").w(
                                "firebaseAvailable=false event=%s params=%s — no Firebase project configured (google-services.json missing); event NOT sent",
                                event, params,
                            )
                            return
                        }
                        // runCatching keeps a Firebase failure inside this listener, so it cannot
                        // escape into dispatchSdkListeners and stop the remaining listeners from
                        // being called.
                        runCatching { Firebase.analytics.logEvent(event, params.toBundle()) }
                            .onSuccess {
                                Timber.tag("RcPaywallAnalytics").d("firebaseAvailable=true event=%s params=%s — sent", event, params)
                            }
                            .onFailure { error ->
                                Timber.tag("RcPaywallAnalytics").e(error, "firebaseAvailable=true event=%s — logEvent failed", event)
                            }
                    }
                }
                synchronized(statusManager.listeners) {
                    statusManager.listeners.add(firebaseListener)
                }
            }
            val routing = checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }
                .koin.get<RoutingConfigRepository>()
            // When BundledRoutingLoader returns null, routing keeps whatever it had, no fallback
            // JSON is stored and the override flag stays false.
            bundledRoutingRes?.let { resId ->
                val json = BundledRoutingLoader.load(resId, application)
                if (json != null) {
                    routing.loadFromJson(json)
                    bundledRoutingJson = json
                    // Qualified with RevenueCatSDK because the builder has a field of the same
                    // name that would otherwise shadow the object's field.
                    RevenueCatSDK.overrideRemoteConfigForTesting = overrideRemoteConfigForTesting
                    Timber.d("[RcRouting] bundled routing config primed res=%d override=%b", resId, overrideRemoteConfigForTesting)
                }
            }
            // Runs after the bundled config, so when both are set, this inline JSON is the last
            // one passed to loadFromJson.
            routingJson?.let { routing.loadFromJson(it) }
            // Everything below touches Purchases, so it runs only when an API key was supplied.
            if (revenueCatEnabled) {
                // revenueCatEnabled was computed from this key being non-blank, so it is non-null
                // on this path.
                val apiKey = key!!
                traceStep("purchasesConfigure") {
                    // There are three cases. If this SDK already configured Purchases, nothing
                    // happens. If the host app configured it, that instance is reused and marked
                    // initialized. Otherwise Purchases is configured here with the builder's key.
                    if (RevenueCatManager.isInitialized) {
                        Timber.d("[RevenueCatManager] already initialized — skipping")
                    } else if (Purchases.isConfigured) {
                        Timber.d("[RevenueCatManager] Purchases already configured by host — reusing")
                        RevenueCatManager.isInitialized = true
                    } else {
                        Purchases.configure(PurchasesConfiguration.Builder(application.applicationContext, apiKey).build())
                        RevenueCatManager.isInitialized = true
                        Timber.d("[RevenueCatManager] initialized")
                    }
                }
                val applicationContext = application.applicationContext
                // Lifecycle callbacks can only be registered on an Application, so other context
                // types skip ActivityTracker registration.
                if (applicationContext is Application) {
                    // Double-checked under the ActivityTracker lock, so the tracker is registered
                    // at most once even if build() races with another caller.
                    if (!ActivityTracker.registered) {
                        synchronized(ActivityTracker) {
                            if (!ActivityTracker.registered) {
                                applicationContext.registerActivityLifecycleCallbacks(ActivityTracker)
                                ActivityTracker.registered = true
                            }
                        }
                    }
                }
                // The attacher is a Koin singleton, and its attached flag ensures the hydrate,
                // listener and fetch steps run once per process.
                traceStep("customerInfoAttach") {
                    val attacher = checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }
                        .koin.get<CustomerInfoAttacher>()
                    if (!attacher.attached && RevenueCatManager.isInitialized) {
                        // The flag is set before any work starts, so a re-entrant or repeated
                        // build cannot install a second customer-info listener.
                        attacher.attached = true
                        val attachContext = application.applicationContext
                        // Hydrates stored entitlement state first, so premium checks have an
                        // answer before the network fetch below completes.
                        traceStep("hydrateEntitlements") { attacher.hydrate(attachContext) }
                        check(RevenueCatManager.isInitialized) {
                            "RevenueCatManager: call RevenueCatSDK.Builder.setRevenueCatApiKey() first."
                        }
                        val purchases = Purchases.sharedInstance
                        // Installs the listener that receives pushed customer-info changes from
                        // Purchases. It replaces any listener the host app had set on the shared
                        // instance.
                        purchases.updatedCustomerInfoListener = CustomerInfoUpdateListener(attacher, attachContext)
                        // This one-off fetch seeds the attacher. Failures are ignored, leaving the
                        // hydrated state in place until the update listener delivers something.
                        purchases.getCustomerInfoWith(
                            onError = { },
                            onSuccess = { customerInfo -> attacher.onCustomerInfo(attachContext, customerInfo) },
                        )
                    }
                }
                // If offerings are already cached, preflight runs immediately; otherwise it is
                // queued on the cache and runs once offerings arrive.
                if (preflightEnabled) {
                    val onOfferingsReady: (Offerings) -> Unit = { RevenueCatSDK.publishPreflightIfNeeded() }
                    val offerings = offeringsCache.cached.get()
                    if (offerings != null) {
                        onOfferingsReady(offerings)
                    } else {
                        offeringsCache.readyCallbacks.add(onOfferingsReady)
                    }
                }
            }
            // Set last, so if any earlier step throws, built stays false and public calls keep
            // failing with NotInitialized.
            built = true
            Timber.d("RevenueCatSDK built rcEnabled=%b", revenueCatEnabled)
            RevenueCatSDK
        }

        companion object {
            /** The configured Purchases instance (the identity manager's supplier); fails before RevenueCat is set up. */
            @JvmStatic
            fun create(): Purchases {
                check(RevenueCatManager.isInitialized) {
                    "RevenueCatManager: call RevenueCatSDK.Builder.setRevenueCatApiKey() first."
                }
                return Purchases.sharedInstance
            }

            @JvmStatic
            fun getConfiguredPurchases(): Purchases = create()
        }
    }

    // ── Remote config accessors ────────────────────────────────────────────────

    fun remoteConfigDebugKey(): String = debugRoutingKey
    fun remoteConfigReleaseKey(): String = releaseRoutingKey
    /**
     * Null unless a bundled routing resource was loaded during build().
     */
    internal fun bundledRoutingJsonFallback(): String? = bundledRoutingJson
    fun isAdMonetizationEnabled(): Boolean = adMonetizationEnabled
    internal fun isOverrideRemoteConfigForTesting(): Boolean = overrideRemoteConfigForTesting

    // ── Internal helpers ───────────────────────────────────────────────────────

    private fun ensureBuilt() {
        // This guard is what makes most public calls throw RevenueCatSdkError.NotInitialized
        // before build(); the status and query getters below use a Koin null check instead and
        // return defaults.
        if (!built) throw RevenueCatSdkError.NotInitialized()
    }

    /**
     * Both conditions are needed. The key only says RevenueCat was requested, while isInitialized
     * confirms that Purchases was configured or reused.
     */
    fun isRevenueCatEnabled(): Boolean = revenueCatEnabled && RevenueCatManager.isInitialized

    // The callers' default callbacks (logOut / purchaseCoinPack / logIn): nothing to do.
    @JvmStatic fun logOutDone() = Unit
    @JvmStatic fun purchaseCoinPackSuccess() = Unit
    @JvmStatic fun logInDone() = Unit
    // logIn / logOut's onSuccess wrappers (NavigationActionHandler kinds 0 and 1).
    @JvmStatic fun logInRefresh(onDone: () -> Any?): Any = refreshAfterIdentityChange { onDone.invoke() }
    @JvmStatic fun logOutRefresh(onDone: () -> Any?): Any = refreshAfterIdentityChange { onDone.invoke() }

    /**
     * This and the helpers below look up their dependency from Koin on each call and throw
     * IllegalStateException if the container does not exist yet.
     */
    private fun identity(): IdentityManager =
        checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }.koin.get()

    private fun status(): StatusManager =
        checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }.koin.get()

    /**
     * Returns the currently cached Offerings, or null if nothing has been fetched or the cache was
     * cleared; it never triggers a network fetch.
     */
    private fun cachedSnapshot(): Offerings? =
        checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }.koin
            .get<OfferingsCache>().cached.get()

    private fun router(): PaywallRouter =
        checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }.koin.get()

    // ── Premium status ─────────────────────────────────────────────────────────

    fun isPremiumUser(context: Context): Boolean {
        // Returns false instead of throwing when the container does not exist, so it can be called
        // safely from early startup code.
        if (SdkKoin.koinApplication == null) return false
        return status().store.isPremium(context)
    }

    // ── Listener registry ──────────────────────────────────────────────────────

    fun addListener(listener: RevenueCatSdkListener) {
        // LinkedHashSet ignores duplicate registrations of the same listener and keeps callbacks
        // in registration order.
        synchronized(listeners) { listeners.add(listener) }
    }

    fun removeListener(listener: RevenueCatSdkListener) {
        synchronized(listeners) { listeners.remove(listener) }
    }

    /**
     * The set is copied under the lock and the callbacks run outside it. Listeners can therefore
     * add or remove listeners from inside a callback without a ConcurrentModificationException or
     * a deadlock.
     */
    internal fun dispatchSdkListeners(block: RevenueCatSdkListener.() -> Unit) {
        val snapshot: List<RevenueCatSdkListener>
        synchronized(listeners) { snapshot = listeners.toList() }
        snapshot.forEach { it.block() }
    }

    // ── Identity ───────────────────────────────────────────────────────────────

    fun logIn(
        appUserId: String,
        onSuccess: () -> Unit = {},
        onError: (Throwable) -> Unit = {},
    ) {
        // onSuccess is delayed until customer info and offerings have been reloaded for the new
        // user; onError is passed straight through.
        ensureBuilt()
        identity().logIn(
            appUserId = appUserId,
            onSuccess = { refreshAfterIdentityChange(onSuccess) },
            onError = onError,
        )
    }

    fun logOut(
        onSuccess: () -> Unit = {},
        onError: (Throwable) -> Unit = {},
    ) {
        ensureBuilt()
        // Same sequence as logIn: the caller's onSuccess runs only after
        // refreshAfterIdentityChange completes.
        identity().logOut(onSuccess = { refreshAfterIdentityChange(onSuccess) }, onError = onError)
    }

    /** Reloads customer info and offerings for the new identity, then calls [onDone]. */
    private fun refreshAfterIdentityChange(onDone: () -> Unit) {
        // The refresh happens only when Purchases is usable. Otherwise onDone runs immediately, so
        // callers are always called back exactly once.
        if (isRevenueCatEnabled() && SdkKoin.koinApplication != null) {
            // Captured before the async call, because the callback has no context of its own.
            val context = appContext
            // Even when fetching customer info fails, offerings are still force-refreshed before
            // onDone, so the caller does not keep offerings from the previous identity.
            Purchases.sharedInstance.getCustomerInfoWith(
                onError = { error ->
                    Timber.w("identity refresh CustomerInfo failed: %s", error.message)
                    refreshOfferings(true) { onDone() }
                },
                onSuccess = { customerInfo ->
                    if (context != null) {
                        // Applied as a VERIFY update, so the StatusManager treats it as a state
                        // check rather than a purchase or restore event.
                        status().onCustomerInfoUpdated(
                            context = context,
                            customerInfo = customerInfo,
                            source = UpdateSource.VERIFY,
                        )
                    }
                    val offeringsCache = checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }
                        .koin.get<OfferingsCache>()
                    offeringsCache.cached.set(null)
                    offeringsCache.lastFetchAtMs = 0L
                    refreshOfferings(true) { onDone() }
                },
            )
            // Returns here so that onDone is not also called synchronously; it runs later from
            // inside refreshOfferings.
            return
        }
        onDone()
    }

    /**
     * onComplete receives true only when the restore succeeded and the restored customer info was
     * applied. It receives false when RevenueCat is off or the restore failed.
     */
    fun restore(context: Context, onComplete: ((Boolean) -> Unit)? = null) {
        ensureBuilt()
        if (!isRevenueCatEnabled()) {
            onComplete?.invoke(false)
            return
        }
        check(RevenueCatManager.isInitialized) {
            "RevenueCatManager: call RevenueCatSDK.Builder.setRevenueCatApiKey() first."
        }
        // A successful restore is tagged PAYWALL_RESTORE, which lets the StatusManager tell it
        // apart from a routine VERIFY refresh.
        Purchases.sharedInstance.restorePurchasesWith(
            onError = { onComplete?.invoke(false) },
            onSuccess = { customerInfo ->
                status().onCustomerInfoUpdated(
                    context = context.applicationContext,
                    customerInfo = customerInfo,
                    source = UpdateSource.PAYWALL_RESTORE,
                )
                onComplete?.invoke(true)
            },
        )
    }

    /**
     * Pulls the latest customer info and applies it as a VERIFY update. onComplete reports only
     * whether that fetch succeeded.
     */
    fun refreshCustomerInfo(context: Context, onComplete: ((Boolean) -> Unit)? = null) {
        ensureBuilt()
        if (!isRevenueCatEnabled()) {
            onComplete?.invoke(false)
            return
        }
        check(RevenueCatManager.isInitialized) {
            "RevenueCatManager: call RevenueCatSDK.Builder.setRevenueCatApiKey() first."
        }
        Purchases.sharedInstance.getCustomerInfoWith(
            onError = { onComplete?.invoke(false) },
            onSuccess = { customerInfo ->
                status().onCustomerInfoUpdated(
                    context = context.applicationContext,
                    customerInfo = customerInfo,
                    source = UpdateSource.VERIFY,
                )
                onComplete?.invoke(true)
            },
        )
    }

    /**
     * With forceRefresh, the cache is emptied and its fetch timestamp reset, so no stale offerings
     * are served while the new request is in flight.
     */
    fun refreshOfferings(forceRefresh: Boolean = true, onComplete: ((Boolean) -> Unit)? = null) {
        ensureBuilt()
        if (!isRevenueCatEnabled()) {
            onComplete?.invoke(false)
            return
        }
        val offeringsCache = checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }
            .koin.get<OfferingsCache>()
        if (forceRefresh) {
            offeringsCache.cached.set(null)
            offeringsCache.lastFetchAtMs = 0L
        }
        // On success, preflight is re-evaluated against the new offerings; it posts only if its
        // findings changed.
        offeringsCache.requestOfferings(
            forceRefresh = forceRefresh,
            onSuccess = { _ ->
                publishPreflightIfNeeded()
                onComplete?.invoke(true)
            },
            onError = { _ -> onComplete?.invoke(false) },
        )
    }

    /**
     * Forwarded to the identity manager; with the no-op manager used when RevenueCat is off,
     * nothing is sent.
     */
    fun setAttributes(attributes: Map<String, String>) {
        ensureBuilt()
        identity().setAttributes(attributes)
    }

    fun setEmail(email: String) {
        ensureBuilt()
        identity().setEmail(email)
    }

    /**
     * Returns null, rather than throwing, before the container exists or when RevenueCat is off.
     */
    fun getAppUserId(): String? {
        if (SdkKoin.koinApplication == null || !isRevenueCatEnabled()) return null
        return identity().appUserId()
    }

    // ── Observer API (Flow-based) ──────────────────────────────────────────────

    /** Hot stream of premium status. */
    fun observePremium(): StateFlow<Boolean> = status().premiumFlow

    /** Hot stream of remove-ads status. */
    fun observeRemoveAds(): StateFlow<Boolean> = status().removeAdsFlow

    /** Hot stream of subscription status. */
    fun observeSubscriptionStatus(): StateFlow<SubscriptionStatus> = status().subscriptionFlow

    /** Hot stream of active entitlement IDs. */
    fun observeActiveEntitlements(): StateFlow<Set<String>> = status().entitlementsFlow

    // ── Manual exposure reporting ──────────────────────────────────────────────

    /**
     * Report a custom paywall exposure.
     *
     * Synchronously consults the cached offerings and forwards the resolved [Offering]
     * to [Purchases.trackCustomPaywallImpression] — never blocks on the network. When
     * no cache is available, falls back to offering-id-only attribution. Deduplicates
     * within a [EXPOSURE_DEDUPE_WINDOW_MS] window keyed on (offeringId, paywallId).
     *
     * @param offeringId RC offering identifier, or null for default context
     * @param paywallId  Remote-config paywall ID, or null if not using remote config
     */
    fun trackPaywallExposure(offeringId: String? = null, paywallId: String? = null) {
        // The RevenueCat check comes after ensureBuilt, so a disabled SDK returns silently while
        // an unbuilt one throws.
        ensureBuilt()
        if (!isRevenueCatEnabled()) return

        // Null parts are rendered by the string template, so offeringId "main" with no paywall id
        // gives the key "main|null".
        val key = "$offeringId|$paywallId"
        // For example, two calls with the same key 300 ms apart report once, because 300 < 500; a
        // third call 600 ms after the first is reported again.
        val now = System.currentTimeMillis()
        // The check and the update happen under one lock, so two threads firing the same exposure
        // together cannot both pass the window test.
        synchronized(this) {
            if (key == lastExposureKey && (now - lastExposureAtMs) < EXPOSURE_DEDUPE_WINDOW_MS) {
                Timber.w("trackPaywallExposure ignored duplicate call within %dms offeringId=%s paywallId=%s", EXPOSURE_DEDUPE_WINDOW_MS, offeringId, paywallId)
                return
            }
            lastExposureKey = key
            lastExposureAtMs = now
        }

        // Only the in-memory cache is consulted. A null offeringId, an empty cache or an unknown
        // id all leave this null.
        val cachedOffering = offeringId?.let { cachedSnapshot()?.get(it) }

        // Attribution is chosen from the richest data available: the full cached Offering,
        // otherwise just the offering id, otherwise the paywall id alone.
        val params = when {
            cachedOffering != null ->
                CustomPaywallImpressionParams(paywallId = paywallId, offering = cachedOffering)
            offeringId != null ->
                CustomPaywallImpressionParams(paywallId = paywallId, offeringId = offeringId)
            else ->
                CustomPaywallImpressionParams(paywallId = paywallId)
        }
        // Called on the shared Purchases instance; isRevenueCatEnabled above confirmed it was
        // configured.
        Purchases.sharedInstance.trackCustomPaywallImpression(params)

        Timber.d("trackPaywallExposure offeringId=%s paywallId=%s", offeringId, paywallId)
    }

    // ── Config ─────────────────────────────────────────────────────────────────

    fun updateRoutingConfig(json: String?) {
        // Replaces the routing config at runtime and then re-runs preflight, so a config that
        // references offerings missing from RevenueCat is reported straight away.
        ensureBuilt()
        checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }
            .koin.get<RoutingConfigRepository>().loadFromJson(json)
        publishPreflightIfNeeded()
    }

    /**
     * Posts a report only when the findings differ from the last ones posted. lastHealthFindings
     * starts as null, so the first report is always posted, even one with no findings.
     */
    private fun publishPreflightIfNeeded() {
        if (!preflightEnabled || SdkKoin.koinApplication == null || !isRevenueCatEnabled()) return
        val result = runConfigPreflightCheckInternal()
        if (result is PreflightResult.Report) {
            if (result.report.findings != lastHealthFindings) {
                lastHealthFindings = result.report.findings
                status().postPreflight(result.report)
            }
        }
    }

    /** Last reported preflight findings, used to suppress duplicate listener firings. */
    @Volatile private var lastHealthFindings: List<String>? = null

    // ── Preflight ──────────────────────────────────────────────────────────────

    @Deprecated("Use RevenueCatSDK.Debug.runConfigPreflightCheck()")
    fun runConfigPreflightCheck(): PreflightResult = Debug.runConfigPreflightCheck()

    /**
     * The guards run in order: no container gives NotConfigured, preflight off gives Disabled, and
     * RevenueCat off gives NotConfigured again.
     */
    private fun runConfigPreflightCheckInternal(): PreflightResult {
        if (SdkKoin.koinApplication == null) return PreflightResult.NotConfigured
        if (!preflightEnabled) return PreflightResult.Disabled
        if (!isRevenueCatEnabled()) return PreflightResult.NotConfigured

        val routing = checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }
            .koin.get<RoutingConfigRepository>()
        // Only cached offerings are used. If nothing is cached yet, the result is NotYetResolved
        // and no fetch is started.
        val offerings = checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }
            .koin.get<OfferingsCache>()
            .cached.get()
            ?: return PreflightResult.NotYetResolved

        val findings = mutableListOf<String>()
        routing.getAllSurfaces().forEach { (surfaceKey, config) ->
            // Only surfaces without a placement are checked against the offering list.
            if (config.placementId.isNotBlank()) return@forEach
            val offeringId = config.offeringId.trim()
            // Blank ids and the literal "default" are skipped. For example, offering_id "spring"
            // with RevenueCat offerings {main, promo} adds one finding naming the surface and
            // listing those two keys.
            if (offeringId.isNotBlank() && offeringId != "default" && !offerings.all.containsKey(offeringId)) {
                findings.add("Surface '$surfaceKey' offering_id='$offeringId' not found in RevenueCat offerings ${offerings.all.keys}")
            }
        }
        return PreflightResult.Report(ConfigHealthReport(findings, true))
    }

    /** Returns a snapshot of all surface→resolved-config mappings for debug dashboards. */
    @Deprecated("Use RevenueCatSDK.Debug.getDebugAllSurfaces()")
    fun getDebugAllSurfaces(): Map<String, String> = Debug.getDebugAllSurfaces()

    // ── showPaywall ────────────────────────────────────────────────────────────

    /**
     * Show the paywall for a typed [surface].
     *
     * @param context    Hosting activity
     * @param surface    Surface whose routing key is resolved by the router
     * @param forcePresentation If non-null, overrides routing-config presentation mode
     * @param analyticsSurfaceName  Surface name for analytics; defaults to a short name per surface
     * @param onError    Called with [RevenueCatSdkError.NotConfigured] when RevenueCat is off
     */
    fun showPaywall(
        context: FragmentActivity,
        surface: Surface,
        forcePresentation: PresentationMode? = null,
        analyticsSurfaceName: String? = null,
        onDismiss: ((PaywallOutcome) -> Unit)? = null,
        onComplete: ((PaywallOutcome) -> Unit)? = null,
        onError: ((RevenueCatSdkError) -> Unit)? = null,
    ): Boolean {
        // The analytics name is resolved before the enabled check, so even the not-configured
        // error event is tagged with the right surface name.
        ensureBuilt()
        // A blank or whitespace-only override falls back to the per-surface default; for example,
        // "  " on Surface.SPLASH becomes "sp".
        val surfaceName: String = analyticsSurfaceName?.trim()?.takeIf { it.isNotBlank() }
            ?: defaultAnalyticsName(surface)

        // When RevenueCat is off, an error event is posted through the StatusManager, onError
        // receives NotConfigured and the call returns false without reaching the router.
        if (!isRevenueCatEnabled()) {
            status().postError(
                scope = paywallEventName(surfaceName, PaywallEventType.ERROR),
                data = mapOf("surfaceKey" to surface.routingKey, "reason" to "not_configured"),
            )
            onError?.invoke(RevenueCatSdkError.NotConfigured())
            return false
        }
        // Typed surfaces are sent as MAIN_SURFACE launches, and the final null means there is no
        // route stack for back navigation.
        return router().showPaywall(
            context,
            surface.routingKey,
            LaunchOrigin.MAIN_SURFACE,
            forcePresentation,
            surfaceName,
            onDismiss,
            onComplete,
            onError,
            null,
        )
    }

    /**
     * The when covers every Surface entry, so adding an enum entry fails compilation until it is
     * given an analytics name here.
     */
    private fun defaultAnalyticsName(surface: Surface): String = when (surface) {
        Surface.ONBOARDING -> "ob"
        Surface.SPLASH -> "sp"
        Surface.MAIN -> "main"
        Surface.REMOVE_ADS -> "rmads"
        Surface.DISCOUNT_SCREEN -> "disc"
    }

    /**
     * Show the paywall via typed [Surface] shortcuts.
     */
    fun showMainPaywall(
        context: FragmentActivity,
        forcePresentation: PresentationMode? = null,
        analyticsSurfaceName: String? = null,
        onDismiss: ((PaywallOutcome) -> Unit)? = null,
        onComplete: ((PaywallOutcome) -> Unit)? = null,
        onError: ((RevenueCatSdkError) -> Unit)? = null,
    ) = showPaywall(context, Surface.MAIN, forcePresentation, analyticsSurfaceName, onDismiss, onComplete, onError)

    /**
     * Same as showPaywall with Surface.ONBOARDING; it returns the router's Boolean result.
     */
    fun showOnboardingPaywall(
        context: FragmentActivity,
        forcePresentation: PresentationMode? = null,
        analyticsSurfaceName: String? = null,
        onDismiss: ((PaywallOutcome) -> Unit)? = null,
        onComplete: ((PaywallOutcome) -> Unit)? = null,
        onError: ((RevenueCatSdkError) -> Unit)? = null,
    ) = showPaywall(context, Surface.ONBOARDING, forcePresentation, analyticsSurfaceName, onDismiss, onComplete, onError)

    /**
     * Same as showPaywall with Surface.SPLASH.
     */
    fun showSplashPaywall(
        context: FragmentActivity,
        forcePresentation: PresentationMode? = null,
        analyticsSurfaceName: String? = null,
        onDismiss: ((PaywallOutcome) -> Unit)? = null,
        onComplete: ((PaywallOutcome) -> Unit)? = null,
        onError: ((RevenueCatSdkError) -> Unit)? = null,
    ) = showPaywall(context, Surface.SPLASH, forcePresentation, analyticsSurfaceName, onDismiss, onComplete, onError)

    /**
     * Same as showPaywall with Surface.REMOVE_ADS.
     */
    fun showRemoveAdsPaywall(
        context: FragmentActivity,
        forcePresentation: PresentationMode? = null,
        analyticsSurfaceName: String? = null,
        onDismiss: ((PaywallOutcome) -> Unit)? = null,
        onComplete: ((PaywallOutcome) -> Unit)? = null,
        onError: ((RevenueCatSdkError) -> Unit)? = null,
    ) = showPaywall(context, Surface.REMOVE_ADS, forcePresentation, analyticsSurfaceName, onDismiss, onComplete, onError)

    /**
     * Show a paywall by raw routing key string.
     * Useful when the [Surface] enum does not have an entry for your custom key.
     */
    fun showPaywallByKey(
        context: FragmentActivity,
        surfaceKey: String,
        forcePresentation: PresentationMode? = null,
        analyticsSurfaceName: String? = null,
        onDismiss: ((PaywallOutcome) -> Unit)? = null,
        onComplete: ((PaywallOutcome) -> Unit)? = null,
        onError: ((RevenueCatSdkError) -> Unit)? = null,
        routeStackForBackTo: Set<String>? = null,
    ): Boolean {
        // Unlike showPaywall, no default analytics name is derived here. The raw surfaceKey is
        // used only for the not-configured error event, and the router receives
        // analyticsSurfaceName as given, possibly null.
        ensureBuilt()
        if (!isRevenueCatEnabled()) {
            val surfaceName = analyticsSurfaceName?.trim()?.takeIf { it.isNotBlank() } ?: surfaceKey
            status().postError(
                scope = paywallEventName(surfaceName, PaywallEventType.ERROR),
                data = mapOf("surfaceKey" to surfaceKey, "reason" to "not_configured"),
            )
            onError?.invoke(RevenueCatSdkError.NotConfigured())
            return false
        }
        // Raw-key launches use the STANDALONE origin and pass routeStackForBackTo through to the
        // router.
        return router().showPaywall(
            context,
            surfaceKey,
            LaunchOrigin.STANDALONE,
            forcePresentation,
            analyticsSurfaceName,
            onDismiss,
            onComplete,
            onError,
            routeStackForBackTo,
        )
    }

    /**
     * Show a paywall by raw routing key for a host that reports RevenueCat outcomes through its own
     * listener and dismiss handler (the app's upsell handler).
     */
    fun showPaywallByKey(
        hostFragmentManager: FragmentActivity,
        surfaceKey: String,
        entitlementId: String,
        paywallEventListener: (Any?) -> Any?,
        onDismiss: (Any?) -> Any?,
        ownedSubscriptions: Set<String>,
    ): Boolean = showPaywallByKey(
        context = hostFragmentManager,
        surfaceKey = surfaceKey,
        onDismiss = { outcome -> onDismiss(outcome) },
        onComplete = { outcome -> paywallEventListener(outcome) },
    )

    // ── Customer Center ────────────────────────────────────────────────────────

    fun showCustomerCenter(
        context: FragmentActivity,
        onError: (Throwable) -> Unit = {},
    ) {
        ensureBuilt()
        checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }
            .koin.get<CustomerCenterLauncher>()
        onError(RevenueCatSdkError.CustomerCenterNotImplemented())
    }

    // ── Purchases ──────────────────────────────────────────────────────────────

    /**
     * Purchase the coin pack [productId] from the resolved offering and credit its coins.
     */
    fun purchaseCoinPack(
        context: FragmentActivity,
        defaultOfferingId: String,
        productId: String,
        surfaceKey: String = "",
        onSuccess: (CoinPurchaseResult) -> Unit,
        onCancel: () -> Unit = {},
        onError: (RevenueCatSdkError) -> Unit,
    ) {
        // Coins are credited only after a successful purchase of a package that also has a
        // coin_packs config entry.
        ensureBuilt()
        if (!isRevenueCatEnabled()) { onError(RevenueCatSdkError.NotConfigured()); return }
        // The offering is resolved through resolveOffering, which forces a fresh offerings fetch
        // when surfaceKey is not blank.
        resolveOffering(defaultOfferingId, surfaceKey, onError) { offering, offerings ->
            val rcPackage = offering.availablePackages.firstOrNull { it.product.id == productId }
            // The coin amount comes from the routing config's coin_packs list, matched by product
            // id; null means the product is not a configured coin pack.
            val coins = checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }
                .koin.get<RoutingConfigRepository>()
                .bannerVariants.coinPacks
                .firstOrNull { it.productId == productId }
                ?.coins
            // Both the store package and the config entry are required. If either is missing,
            // control falls through to the OfferingUnresolved error below.
            if (rcPackage != null && coins != null) {
                check(RevenueCatManager.isInitialized) {
                    "RevenueCatManager: call RevenueCatSDK.Builder.setRevenueCatApiKey() first."
                }
                Purchases.sharedInstance.purchaseWith(
                    PurchaseParams.Builder(context, rcPackage).build(),
                    onError = { error, userCancelled ->
                        if (userCancelled) {
                            onCancel()
                        } else {
                            onError(RevenueCatSdkError.PurchaseFailed(productId, Exception(error.message)))
                        }
                    },
                    onSuccess = { _, customerInfo ->
                        val applicationContext = context.applicationContext
                        status().onCustomerInfoUpdated(
                            context = applicationContext,
                            customerInfo = customerInfo,
                            source = UpdateSource.PAYWALL_PURCHASE,
                        )
                        val coinManager = checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }
                            .koin.get<CoinManager>()
                        coinManager.initialize(applicationContext)
                        val coinStore = coinManager.store
                        val newBalance = synchronized(coinStore) {
                            // The read, add and write happen under the coinStore lock, so
                            // concurrent credits cannot overwrite each other. For example, a
                            // stored 120 plus a 50-coin pack writes and returns 170.
                            val balance = applicationContext.applicationContext
                                .getSharedPreferences(coinStore.prefsName, Context.MODE_PRIVATE)
                                .getLong("coin_balance", 0L) + coins
                            // apply() writes to disk asynchronously; the new value is already
                            // visible to later reads of these SharedPreferences.
                            applicationContext.applicationContext
                                .getSharedPreferences(coinStore.prefsName, Context.MODE_PRIVATE)
                                .edit().putLong("coin_balance", balance).apply()
                            balance
                        }
                        coinManager.balance.value = newBalance
                        onSuccess(CoinPurchaseResult(newBalance, coins))
                    },
                )
                // Returning here keeps the fall-through error from firing after a purchase has
                // started.
                return@resolveOffering
            }
            // Reached only when the package or the coin_packs entry was missing; the message names
            // the product so the config can be checked.
            onError(
                RevenueCatSdkError.OfferingUnresolved(
                    defaultOfferingId, surfaceKey, offerings.all.keys,
                    "productId='$productId' has no matching package or coin_packs config entry.",
                )
            )
        }
    }

    /**
     * Purchase [productId] from the resolved offering.
     */
    fun purchaseProduct(
        context: FragmentActivity,
        defaultOfferingId: String,
        productId: String,
        surfaceKey: String = "",
        onResult: (PaywallOutcome) -> Unit,
        onError: (RevenueCatSdkError) -> Unit,
    ) {
        // Unlike purchaseCoinPack, this has no cancel callback; a user cancel arrives in onResult
        // as PaywallOutcome.Dismissed.
        ensureBuilt()
        if (!isRevenueCatEnabled()) { onError(RevenueCatSdkError.NotConfigured()); return }
        // The package is looked up by product id inside the resolved offering, not across all
        // offerings.
        resolveOffering(defaultOfferingId, surfaceKey, onError) { offering, offerings ->
            val rcPackage = offering.availablePackages.firstOrNull { it.product.id == productId }
            if (rcPackage == null) {
                onError(
                    RevenueCatSdkError.OfferingUnresolved(
                        defaultOfferingId, surfaceKey, offerings.all.keys,
                        "productId='$productId' not found in offering='${offering.identifier}'.",
                    )
                )
                return@resolveOffering
            }
            purchasePackage(context, rcPackage, productId, defaultOfferingId, onResult, onError)
        }
    }

    /**
     * Expects Purchases to be configured; both callers check isRevenueCatEnabled first.
     */
    private fun purchasePackage(
        context: FragmentActivity,
        rcPackage: Package,
        productId: String,
        offeringId: String,
        onResult: (PaywallOutcome) -> Unit,
        onError: (RevenueCatSdkError) -> Unit,
    ) {
        check(RevenueCatManager.isInitialized) {
            "RevenueCatManager: call RevenueCatSDK.Builder.setRevenueCatApiKey() first."
        }
        Purchases.sharedInstance.purchaseWith(
            PurchaseParams.Builder(context, rcPackage).build(),
            onError = { error, userCancelled ->
                if (userCancelled) {
                    // The outcome carries the offeringId argument, which purchaseProduct passes as
                    // defaultOfferingId rather than the resolved offering's identifier.
                    onResult(PaywallOutcome.Dismissed(offeringId))
                } else {
                    onError(RevenueCatSdkError.PurchaseFailed(productId, Exception(error.message)))
                }
            },
            onSuccess = { _, customerInfo ->
                status().onCustomerInfoUpdated(
                    context = context.applicationContext,
                    customerInfo = customerInfo,
                    source = UpdateSource.PAYWALL_PURCHASE,
                )
                onResult(PaywallOutcome.Purchased(offeringId, productId))
            },
        )
    }

    // ── Typed accessors for replaced app logic ─────────────────────────────────

    /** Current coin balance. */
    fun getCoinBalance(context: Context): Long {
        // Returns 0 before the container exists. Otherwise the coin manager is initialized with
        // the context before its balance is read.
        if (SdkKoin.koinApplication == null) return 0L
        val coins = checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }
            .koin.get<CoinManager>()
        coins.initialize(context)
        return coins.balance.value
    }

    /** Hot stream of coin balance changes. */
    fun observeCoinBalance(context: Context): StateFlow<Long> {
        // Before the container exists, this returns a fresh flow fixed at 0; it is not connected
        // to any later balance.
        if (SdkKoin.koinApplication == null) return MutableStateFlow(0L).asStateFlow()
        val coins = checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }
            .koin.get<CoinManager>()
        coins.initialize(context)
        coins.balance.value
        return coins.balanceFlow
    }

    /** Current subscription status. */
    fun getSubscriptionStatus(context: Context): SubscriptionStatus {
        // Premium is read from the stored status. The returned id is the first element of the
        // stored subscription_ids set, or null if that set is empty.
        if (SdkKoin.koinApplication == null) return SubscriptionStatus.NotSubscribed
        val store = status().store
        return if (store.isPremium(context)) {
            SubscriptionStatus.Active(
                store.prefs(context).getStringSet("subscription_ids", emptySet())?.firstOrNull()
            )
        } else {
            SubscriptionStatus.NotSubscribed
        }
    }

    /** All active entitlement identifiers, read from the cached SharedPreferences. */
    fun getActiveEntitlementIds(context: Context): Set<String> {
        // Reads from stored SharedPreferences and not from a live Purchases call, so the result
        // reflects the last customer info applied.
        if (SdkKoin.koinApplication == null) return emptySet()
        return status().store.prefs(context)
            .getStringSet("active_entitlement_ids", emptySet())
            ?.toSet()
            ?: emptySet()
    }

    /** Whether the user has a specific entitlement by identifier. */
    fun hasEntitlement(context: Context, entitlementId: String): Boolean {
        if (SdkKoin.koinApplication == null) return false
        // The id is trimmed before lookup, so " pro " matches a stored "pro". A blank id always
        // returns false.
        val trimmed = entitlementId.trim()
        if (trimmed.isEmpty()) return false
        val activeIds = status().store.prefs(context).getStringSet("active_entitlement_ids", emptySet())
        return (activeIds?.toSet() ?: emptySet()).contains(trimmed)
    }

    /**
     * Whether a feature is unlocked according to its mapped entitlement; a feature
     * without a mapping is checked as an entitlement id itself.
     */
    fun isFeatureUnlocked(context: Context, feature: String): Boolean {
        if (SdkKoin.koinApplication == null) return false
        // Looks the feature up in featureEntitlements first. For example, if "export" maps to
        // "pro", then isFeatureUnlocked(ctx, "export") checks "pro"; an unmapped feature name is
        // checked as an entitlement id.
        val entitlementId = checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }
            .koin.get<RoutingConfigRepository>()
            .bannerVariants.featureEntitlements[feature]
        return hasEntitlement(context, entitlementId ?: feature)
    }

    /** Whether ads have been permanently removed. */
    fun isRemoveAdsPurchased(context: Context): Boolean {
        if (SdkKoin.koinApplication == null) return false
        // Reads the stored is_remove_ads flag, defaulting to false when it has never been written.
        return status().store.prefs(context).getBoolean("is_remove_ads", false)
    }

    // ── Offerings — read-only queries ──────────────────────────────────────────

    /**
     * In-app coin packs of the resolved offering that have a coin_packs config entry.
     * [defaultOfferingId] is passed to the offering resolver.
     */
    fun getCoinPacks(
        defaultOfferingId: String,
        placementKey: String = "",
        onSuccess: (List<CoinPackInfo>) -> Unit,
        onError: (RevenueCatSdkError) -> Unit,
    ) {
        // Reports the result through callbacks; the offering may be fetched over the network.
        ensureBuilt()
        if (!isRevenueCatEnabled()) { onError(RevenueCatSdkError.NotConfigured()); return }
        resolveOffering(defaultOfferingId, placementKey, onError) { offering, _ ->
            val coinsByProductId = checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }
                .koin.get<RoutingConfigRepository>()
                .bannerVariants.coinPacks
                .associate { it.productId to it.coins }
            // Only in-app (non-subscription) products that also appear in coin_packs are returned.
            // For example, an offering with a monthly subscription and a configured 100-coin
            // product yields one CoinPackInfo.
            val packs = offering.availablePackages
                .filter { it.product.type == ProductType.INAPP }
                .mapNotNull { pkg ->
                    coinsByProductId[pkg.product.id]?.let { coins ->
                        CoinPackInfo(pkg.product.id, pkg.product.price.formatted, coins)
                    }
                }
            onSuccess(packs)
        }
    }

    /**
     * All available packages from the resolved offering.
     * [defaultOfferingId] is passed to the offering resolver.
     */
    fun getOfferingPackages(
        defaultOfferingId: String,
        surfaceKey: String = "",
        onSuccess: (List<PackageInfo>) -> Unit,
        onError: (RevenueCatSdkError) -> Unit,
    ) {
        ensureBuilt()
        if (!isRevenueCatEnabled()) { onError(RevenueCatSdkError.NotConfigured()); return }
        // Lists every package in the resolved offering with its id, title and formatted price, and
        // applies no product-type filter.
        resolveOffering(defaultOfferingId, surfaceKey, onError) { offering, _ ->
            onSuccess(offering.availablePackages.map { pkg ->
                PackageInfo(pkg.product.id, pkg.product.title, pkg.product.price.formatted)
            })
        }
    }

    /**
     * Typed localized pricing for a specific product, including the pricing phases
     * of its default subscription offer.
     * [defaultOfferingId] is passed to the offering resolver.
     */
    fun getOfferingPricingInfo(
        defaultOfferingId: String,
        productId: String,
        surfaceKey: String = "",
        onSuccess: (PricingInfo) -> Unit,
        onError: (RevenueCatSdkError) -> Unit,
    ) {
        ensureBuilt()
        if (!isRevenueCatEnabled()) { onError(RevenueCatSdkError.NotConfigured()); return }
        resolveOffering(defaultOfferingId, surfaceKey, onError) { offering, offerings ->
            val rcPackage = offering.availablePackages.firstOrNull { it.product.id == productId }
            if (rcPackage == null) {
                onError(
                    RevenueCatSdkError.OfferingUnresolved(
                        defaultOfferingId, surfaceKey, offerings.all.keys,
                        "productId='$productId' not found in offering='${offering.identifier}'.",
                    )
                )
                return@resolveOffering
            }
            val product = rcPackage.product
            // Phases come from the default subscription offer. In-app products have no
            // subscription options, so their list is empty.
            val phases = (product.subscriptionOptions?.defaultOffer?.pricingPhases ?: emptyList()).map { phase ->
                PricingPhaseInfo(
                    phase.price.formatted,
                    phase.price.amountMicros,
                    phase.price.currencyCode,
                    phase.billingPeriod.unit.name,
                    phase.billingPeriod.value,
                    phase.price.amountMicros == 0L,
                )
            }
            // amountMicros is converted to a decimal amount; for example, 4990000 micros becomes
            // 4.99. hasFreeTrial is true when any phase is free.
            onSuccess(PricingInfo(
                product.id,
                product.price.formatted,
                product.price.amountMicros / 1e6,
                product.price.currencyCode,
                phases.any { it.isFreeTrial },
                phases,
            ))
        }
    }

    // ── Banner variant config ──────────────────────────────────────────────────

    /** Returns banner metadata for the named [kind] + [slot], or null if not configured. */
    fun getBannerVariantConfig(kind: BannerKind, slot: String): BannerVariantConfig? {
        // Returns null before the container exists. Otherwise the kind selects one of three maps,
        // and the slot is looked up in it.
        if (SdkKoin.koinApplication == null) return null
        val variants = checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }
            .koin.get<RoutingConfigRepository>()
            .bannerVariants
        return when (kind) {
            BannerKind.DISCOUNT -> variants.discount[slot]
            BannerKind.PRO_CARD -> variants.proCard[slot]
            BannerKind.REMOVE_AD -> variants.removeAd[slot]
        }
    }

    // ── Hybrid migration ───────────────────────────────────────────────────────

    /**
     * True when RevenueCat is enabled and the surface is routed through RevenueCat.
     */
    fun isSurfaceRcRouted(surfaceKey: String): Boolean {
        // The result is the isBlocked flag from the surface's optional configuration, and false
        // whenever RevenueCat is off.
        ensureBuilt()
        if (!isRevenueCatEnabled()) return false
        val routing = checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }
            .koin.get<RoutingConfigRepository>()
        return routing.getConfigurationOptional(surfaceKey).isBlocked
    }

    /**
     * Delegates with the surface's routing key.
     */
    fun shouldShowPaywall(context: Context, surface: Surface): Boolean =
        shouldShowPaywall(context, surface.routingKey)

    /**
     * Whether a paywall should be shown now for [surfaceKey]: the surface must be
     * routed and the frequency gate must allow it.
     */
    fun shouldShowPaywall(context: Context, surfaceKey: String): Boolean {
        ensureBuilt()
        if (!isRevenueCatEnabled()) return false
        val routing = checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }
            .koin.get<RoutingConfigRepository>()
        val config = routing.getConfigurationOptional(surfaceKey)
        // A surface that is not isBlocked never shows a paywall through this path, and the
        // frequency store is not consulted for it.
        if (!config.isBlocked) return false
        // The final decision comes from the frequency store, which is keyed by surface and the
        // configured rcDisplayMode.
        return checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }
            .koin.get<FrequencyCapper>()
            .store.shouldShow(surfaceKey, config.rcDisplayMode)
    }

    // ── Ownership check ────────────────────────────────────────────────────────

    /**
     * Asynchronous ownership check for a surface.
     *
     * - RevenueCat off → [PaywallOwnership.Unavailable] with [RevenueCatSdkError.NotConfigured]
     * - Surface not routed → [PaywallOwnership.Unavailable] with [RevenueCatSdkError.SurfaceNotConfigured]
     * - Otherwise offerings are loaded and [onResult] receives the resolved ownership.
     */
    fun checkPaywallOwnership(
        context: Context,
        surfaceKey : Surface,
        forceRefresh: Boolean = false,
        onResult: (PaywallOwnership) -> Unit,
    ) {
        // Delegates with the routing key of the typed surface.
        checkPaywallOwnership(context, surfaceKey.routingKey,forceRefresh, onResult)
    }

    fun checkPaywallOwnership(
        context: Context,
        surfaceKey: String,
        forceRefresh: Boolean = false,
        onResult: (PaywallOwnership) -> Unit,
    ) {
        ensureBuilt()

        // Despite its name, this local holds whether RevenueCat is usable, not a routing config.
        val routing = isRevenueCatEnabled()
        if (!routing) {
            onResult(PaywallOwnership.Unavailable(RevenueCatSdkError.NotConfigured()))
            return
        }
        val checker = checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }
            .koin
            .get<OwnershipChecker>()
        // Uses the checker's own routing repository, so it reads the same config that the checker
        // later resolves against.
        val options = checker.routing.getConfigurationOptional(surfaceKey)
        if (!options.isBlocked) {
            // RC routing is not enabled for this surface.
            onResult(PaywallOwnership.Unavailable(RevenueCatSdkError.SurfaceNotConfigured(surfaceKey)))
            return
        }

        // For example, a surface with a placement id always refetches, even when the caller passes
        // forceRefresh = false.
        val placement = options.placementId
        // Surfaces with a placement always load fresh offerings.
        val refresh = forceRefresh || placement.isNotBlank()

        // A fetch failure is reported as Unavailable with NotConfigured, the same error used when
        // RevenueCat is off.
        checker.offeringsCache.requestOfferings(forceRefresh = refresh, onSuccess = { offerings ->
            checker.resolveOwnership(context, surfaceKey, options, placement, offerings, onResult)
        } , onError = { _ ->
            onResult(
                PaywallOwnership.Unavailable(
                    RevenueCatSdkError.NotConfigured()
                )
            )
        })

    }
    // ── Auth / Sync ─────────────────────────────────────────────────────────────

    /**
     * Sync subscriber attributes and offerings with the RevenueCat backend when needed.
     *
     * Mirrors the native `syncAttributesAndOfferingsIfNeeded` Purchases API.
     */
    fun syncAttributesAndOfferingsIfNeeded(
        onSuccess: ((Offerings) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
    ) {
        ensureBuilt()
        // When RevenueCat is off, the failure is an IllegalStateException passed to onError;
        // nothing is thrown.
        if (!isRevenueCatEnabled()) {
            onError?.invoke(IllegalStateException("RevenueCat not configured"))
            return
        }
        // The PurchasesError is wrapped in a plain Exception carrying only its message, so error
        // codes are not passed on.
        Purchases.sharedInstance.syncAttributesAndOfferingsIfNeeded(object : SyncAttributesAndOfferingsCallback {
            override fun onSuccess(offerings: Offerings) {
                onSuccess?.invoke(offerings)
            }

            override fun onError(error: PurchasesError) {
                onError?.invoke(Exception(error.message))
            }
        })
    }

    // ── Ad Tracking ─────────────────────────────────────────────────────────────

    /** Reporting single ad events is not implemented. */
    fun trackAdEvent(event: AdEvent) {
        TODO("Implement with Purchases synthetic ad APIs")
    }

    /**
     * Returns a tracker for integrating RevenueCat ad analytics into ad callbacks,
     * or null if RevenueCat is not configured or ad monetization is disabled.
     */
    fun adTracker(): AdTracker? {
        // A new AdTracker is created on every call; null means either RevenueCat is off or ad
        // monetization was not enabled at build time.
        if (!isRevenueCatEnabled() || !adMonetizationEnabled) return null
        return AdTracker()
    }

    // ── Offerings helper ───────────────────────────────────────────────────────

    /**
     * Loads offerings and resolves the one for [surfaceKey], falling back to the
     * current offering. Surfaces with a key force a fresh fetch.
     */
    private fun resolveOffering(
        defaultOfferingId: String,
        surfaceKey: String,
        onError: (RevenueCatSdkError) -> Unit,
        onSuccess: (Offering, Offerings) -> Unit,
    ) {
        // A non-blank surfaceKey forces a network fetch, while a blank one may be answered from
        // the cache.
        checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }
            .koin
            .get<OfferingsCache>().requestOfferings(forceRefresh = surfaceKey.isNotBlank(),
                onSuccess = { offerings ->
                    val resolvedId = OfferingResolver.resolve(OfferingsSnapshot(offerings), defaultOfferingId, surfaceKey).offeringId
                    val offering = resolvedId?.let { offerings.getOffering(it) }
                        ?: offerings.current
                    if (resolvedId != null && offering != null) {
                        onSuccess(offering, offerings)
                    } else {
                        onError(
                            RevenueCatSdkError.OfferingUnresolved(
                                defaultOfferingId, surfaceKey,
                                offerings.all.keys,
                            )
                        )
                    }
                },
                onError = { error ->
                    onError(RevenueCatSdkError.OfferingsFetchFailed(Exception(error.message)))
                },
            )
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // DEBUG / TESTING — Methods for QA dashboards and regression testing.
    // These are NOT for production business logic.
    // ═══════════════════════════════════════════════════════════════════════════

    object Debug {
        /**
         * Describes the routing config of every surface in the active routing config.
         */
        fun getDebugAllSurfaces(): Map<String, String> = RevenueCatSDK.getDebugAllSurfacesInternal()

        /**
         * Switch to a fresh anonymous user, clear frequency state and reload
         * offerings and customer info.
         */
        fun resetLikeFreshInstall(context: Context, onComplete: ((Boolean) -> Unit)? = null) {
            // Delegates to the private implementation, which requires a built SDK with RevenueCat
            // enabled.
            RevenueCatSDK.resetLikeFreshInstallInternal(context, onComplete)
        }

        /** Snapshot of the in-memory offering log. */
        fun getOfferingLogTail(): List<String> = synchronized(OfferingLog.lock) { OfferingLog.entries.toList() }

        /** Clear the in-memory offering log. Useful between test cases. */
        fun clearOfferingLog() { synchronized(OfferingLog.lock) { OfferingLog.entries.clear() } }

        /**
         * Validate routing config against loaded offerings and publish the resulting
         * [ConfigHealthReport].
         */
        fun runConfigPreflightCheck(): PreflightResult {
            // Unlike publishPreflightIfNeeded, this posts every report, including repeats, and
            // leaves lastHealthFindings unchanged.
            return RevenueCatSDK.runConfigPreflightCheckInternal().let { result ->
                if (result is PreflightResult.Report) {
                    RevenueCatSDK.status().postPreflight(result.report)
                }
                result
            }
        }
    }

    private fun getDebugAllSurfacesInternal(): Map<String, String> {
        // Returns an empty map before the container exists. Otherwise each surface is described as
        // one readable line.
        if (SdkKoin.koinApplication == null) return emptyMap()
        return checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }
            .koin.get<RoutingConfigRepository>()
            .getAllSurfaces()
            .mapValues { (_, config) ->
                "offering=${config.offeringId}, placement=${config.placementId}, " +
                    "entitlement=${config.premiumEntitlementId}, " +
                    "mode=${config.appPresentationMode}, display=${config.rcDisplayMode}"
            }
    }

    @Deprecated("Use RevenueCatSDK.Debug.resetLikeFreshInstall()")
    fun resetLikeFreshInstall(context: Context, onComplete: ((Boolean) -> Unit)? = null) {
        // Kept for existing callers; delegates to Debug.resetLikeFreshInstall.
        Debug.resetLikeFreshInstall(context, onComplete)
    }

    private fun resetLikeFreshInstallInternal(context: Context, onComplete: ((Boolean) -> Unit)?) {
        ensureBuilt()
        if (!isRevenueCatEnabled()) {
            onComplete?.invoke(false)
            return
        }
        // The application context is used so callbacks that finish later do not hold an Activity.
        val appContext = context.applicationContext
        val offerings = checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }
            .koin.get<OfferingsCache>()

        Timber.tag("RcOffering").i("resetLikeFreshInstall start appUserId=%s", identity().appUserId() ?: "(none)")

        // Logging out normally gives a new anonymous user. If logOut fails, the code falls back to
        // logging in as a random "qa_" user so the reset still starts from a fresh identity.
        identity().logOut(
            onSuccess = {
                Timber.tag("RcOffering").i("resetLikeFreshInstall: logOut → new anonymous")
                resetAfterIdentityReady(offerings, appContext, onComplete)
            },
            onError = { _ ->
                // Already anonymous: log in as a throwaway QA user instead.
                val qaUserId = "qa_" + UUID.randomUUID()
                identity().logIn(
                    appUserId = qaUserId,
                    onSuccess = {
                        Timber.tag("RcOffering").i("resetLikeFreshInstall: already anonymous → logIn %s", qaUserId)
                        resetAfterIdentityReady(offerings, appContext, onComplete)
                    },
                    onError = { error ->
                        Timber.tag("RcOffering").w("resetLikeFreshInstall failed: %s", error.message)
                        onComplete?.invoke(false)
                    },
                )
            },
        )
    }

    private fun resetAfterIdentityReady(
        offerings: OfferingsCache,
        context: Context,
        onComplete: ((Boolean) -> Unit)?,
    ) {
        // Clears all frequency-cap state, so every surface behaves as if no paywall had ever been
        // shown.
        checkNotNull(SdkKoin.koinApplication) { "RevenueCatSDK not initialized. Call Builder.build() first." }
            .koin.get<FrequencyCapper>()
            .store.prefs.edit().clear().apply()
        // The offerings cache is emptied and its timestamp reset before the forced fetch, so
        // offerings from the previous user are never served.
        offerings.cached.set(null)
        offerings.lastFetchAtMs = 0L
        // Customer info is refreshed whether or not the offerings fetch succeeds. onComplete
        // therefore reports only the customer-info result.
        offerings.requestOfferings(
            forceRefresh = true,
            onSuccess = { _ ->
                refreshCustomerInfo(context) { customerOk ->
                    Timber.tag("RcOffering").i(
                        "resetLikeFreshInstall done appUserId=%s customerOk=%b",
                        identity().appUserId() ?: "(none)", customerOk,
                    )
                    onComplete?.invoke(customerOk)
                }
            },
            onError = { _ ->
                refreshCustomerInfo(context) { customerOk -> onComplete?.invoke(customerOk) }
            },
        )
    }
}
