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
package app.resources

import android.app.Application
import android.content.Context

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.calnotec.inapp.sdk.api.ConsumableProductInfo
import com.calnotec.inapp.sdk.api.ProductCatalogInfo
import com.calnotec.inapp.sdk.data.model.BannerConfig
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.ExitPopupConfig
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.RemoveAdsBannerConfig
import com.calnotec.inapp.sdk.data.model.RewardedPopupConfig
import com.calnotec.inapp.sdk.data.model.SdkGson

import app.billing.ConsumeEligibility
import app.billing.OwnershipCache
import billing.config.ConfigPrefs
import billing.config.IapStateStore
import app.billingclient.BillingClientProvider
import app.billingclient.DefaultBillingClientProvider
import app.di.SingletonHolder
import app.iap.BillingCatalog
import app.iap.FreeTrialChecker
import app.iap.InterstitialDismissTracker
import app.iap.ProductTypeMatcher
import albevel.AlbeVelAccessRequest
import app.paywall6.BillingError
import app.paywall6.BillingEventBus
import app.paywall6.ConfigSource
import app.paywall6.ConfigStore
import app.paywall6.IapLocalAssets
import app.paywall6.IapPaywallConfig
import app.paywall6.InteractionTracker
import app.paywall6.NoSubscription
import app.paywall6.PaywallOrigin
import app.paywall6.PaywallResult2
import app.paywall6.PaywallResult3
import app.paywall6.PaywallSessionResult
import app.paywall6.PaywallSkipReason
import app.paywall6.PaywallSurface
import app.paywall6.ProductCatalogState
import app.paywall6.ProductType2
import app.paywall6.Purchase
import app.paywall6.PurchaseSync
import app.paywall6.SubscriptionStatus2
import app.paywall6.Unloaded
import app.premium.ProductType3
import app.rcpaywall.RcOutcome
import app.rcpaywall.RcPresentation
import app.session.PaywallSessionCoordinator

/**
 * IAP SDK entry point. Create from your [Application.onCreate] using [Builder].
 */
public class IapSdk private constructor() {

    /**
     * Anyone can read it, but only this class can assign it, and as a lateinit property it throws
     * if read before assignment.
     */
    public lateinit var application: Application
        private set
    /**
     * Only the private constructor's class can set these lateinit fields, and each throws if read
     * before it is assigned.
     */
    private lateinit var apiKey: String
    private lateinit var appId: String
    private lateinit var paywallConfig: IapPaywallConfig
    private lateinit var baseAssets: IapLocalAssets
    private lateinit var adSessionTracker: InterstitialDismissTracker

    public companion object {
        /**
         * Volatile so that a published instance is visible across threads; getInstance throws
         * while it is null, whereas resolveProductType, getPaywallScreenConfigByKey and
         * getPendingDiscountPopupSurface treat null as "no data".
         */
        @Volatile
        private var instance: IapSdk? = null

        /**
         * Null means the host supplied no override; exposed unchanged by
         * getHostDebuggableOverride.
         */
        private var hostDebuggableOverride: Boolean? = null

        @Volatile
        private var bundledConfigModel: ConfigModel? = null

        /**
         * Starts false; read only through getShowPaywallWhileBillingConnects.
         */
        @Volatile
        private var showPaywallWhileBillingConnects: Boolean = false

        /**
         * One tracker per PaywallSurface constant, built eagerly, so getValue in the emit
         * functions always finds an entry for any enum value.
         */
        private val paywallEmitters =
            PaywallSurface.entries.associateWith { InteractionTracker() }

        /**
         * Single tracker shared by exitIntentEmitter and exitIntentEvents, so whatever is emitted
         * through one is observed through the other.
         */
        private val defaultState = InteractionTracker()

        /**
         * These sets start empty. While empty, consumeOneTimeProduct always reports false and
         * isInAppSku relies only on name inference.
         */
        @Volatile private var consumableProductIds: Set<String> = emptySet()

        @Volatile
        private var catalogSubscriptionIds: Set<String> = emptySet()

        @Volatile private var catalogInAppIds: Set<String> = emptySet()

        @Volatile private var removeAdsProductIds: Set<String> = emptySet()

        @Volatile private var lifetimeProductIds: Set<String> = emptySet()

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
                val koin = SingletonHolder.koin
                    ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
                koin.get<BillingClientProvider>()
            }.getOrNull()
            if (provider == null) {
                callback(false)
                return
            }
            val purchaseToken = eligibility.purchaseToken
            val onConsumed: (Boolean) -> Unit = { consumed -> callback(consumed) }
            val billingProvider = provider as DefaultBillingClientProvider
            if (purchaseToken.isBlank()) {
                onConsumed(false)
            } else {
                val params = cb.o_2()
                params.a = purchaseToken
                // The connection's client may be null, and then the call reports false at once
                // without retrying.
                val billingClient = billingProvider.connection.billingClient
                if (billingClient != null) {
                    // The caller's callback runs from inside the client's completion lambda, with
                    // a boolean derived from the returned billing result.
                    billingClient.b(params) { billingResult, _ -> onConsumed(billingResult.a == 0) }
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
            result: PaywallResult3,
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
            result: PaywallResult3,
        ) { popupEmitter(key).outcome(result) }

        internal fun emitPopupShown(key: String) { popupEmitter(key).shown() }

        /**
         * Returns the same shared tracker that backs exitIntentEvents.
         */
        internal fun exitIntentEmitter(): InteractionTracker = defaultState

        public fun exitIntentEvents() = defaultState.events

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
        @JvmStatic public fun getExitPopupConfig(): ExitPopupConfig? = getInstanceOrNull()?.config?.getExitPopupConfig()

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
        @JvmStatic public fun getLiveTestConfig(context: Context): ConfigModel? = getInstance().config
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
                            token = m?.token ?: "",
                            status = SubscriptionStatus2.Active(id, m?.isAutoRenewing ?: true),
                            autoRenewing = m?.isAutoRenewing ?: true,
                            purchaseTimeMillis = m?.purchaseTimeMillis ?: 0L,
                        ),
                    )
                }

                for (id in IapStateStore.getOwnedRemoveAdsProducts(context)) {
                    val m = meta[id]
                    add(
                        Purchase.RemoveAdsPurchase(
                            productId = id,
                            token = m?.token ?: "",
                            purchaseTimeMillis = m?.purchaseTimeMillis ?: 0L,
                        ),
                    )
                }

                for (id in IapStateStore.getOwnedFeatureUnlocks(context)) {
                    val m = meta[id]
                    add(
                        Purchase.FeatureUnlockPurchase(
                            productId = id,
                            token = m?.token ?: "",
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
            val json = instance?.config?.getPaywallScreenConfigsJson() ?: return null
            try {
                val root = SdkGson.fromJson(json, JsonObject::class.java)
                val element = root?.get(surfaceId)
                // A missing key and an explicit JSON null are both treated as "no config".
                if (element != null && element !is JsonNull) {
                    return SdkGson.fromJson(element.toString(), PaywallScreenConfig::class.java)
                }
            } catch (e: Exception) {
                qs.d_2.a.j(e, "[IapConfig] getPaywallScreenConfigByKey failed for key=%s", surfaceId)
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

        public fun getPurchasesSynced() = PurchaseSync.purchasesSynced

        /** Returns the cached [RemoveAdsBannerConfig] for [productId], or null. */
        internal fun getRemoveAdsBannerConfigByKey(productId: String): RemoveAdsBannerConfig? =
            instance?.config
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
            presentation: RcPresentation,
            outcome: RcOutcome,
        ) {
            // Only MAIN_SURFACE presentations deliver session results, emit failures and hold the
            // session; other presentations only notify outcomes or publish errors.
            val isMainSurface = presentation == RcPresentation.MAIN_SURFACE
            when (outcome) {
                is RcOutcome.Purchased -> {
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
                is RcOutcome.Granted -> {
                    val productId = outcome.productId
                    // Granted outcomes never count as a free-trial start, and they also pass an
                    // explicit Granted result alongside Purchased.
                    notifyPaywallOutcome(
                        PaywallResult2.Purchased(surface, productId, false),
                        PaywallResult3.Granted(productId, null),
                        isMainSurface,
                    )
                }
                is RcOutcome.AlreadyPremium, is RcOutcome.FrequencyCapped -> {
                    // AlreadyPremium and FrequencyCapped share one path and differ only in the
                    // skip reason delivered to the session.
                    val reason =
                        if (outcome is RcOutcome.AlreadyPremium) PaywallSkipReason.AlreadyPremium else PaywallSkipReason.FrequencyCapped
                    // The skipped session result is delivered before the not-purchased
                    // notification.
                    if (isMainSurface) {
                        PaywallSessionCoordinator.deliverSession(PaywallSessionResult.Skipped(reason))
                    }
                    notifyPaywallOutcome(PaywallResult2.NotPurchased(surface), isMainSurface = isMainSurface)
                }
                RcOutcome.Dismissed -> {
                    notifyPaywallOutcome(PaywallResult2.NotPurchased(surface), isMainSurface = isMainSurface)
                }
                is RcOutcome.Error -> {
                    // The billing error is published for every presentation. Only the main surface
                    // also emits Failed and then holds the session, in that order.
                    val message = outcome.message
                    BillingEventBus.onBillingError(BillingError.Generic(message))
                    if (isMainSurface) {
                        emitPaywallOutcome(surface, PaywallResult3.Failed(message))
                        PaywallSessionCoordinator.hold()
                    }
                }
            }
        }
    }
}
