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
package app.resources

import app.billing9.AlbeVelAccessResolver
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentManager
import billing.BillingManager2
import com.google.gson.JsonObject
import com.calnotec.inapp.sdk.api.ConsumableProductInfo
import com.calnotec.inapp.sdk.api.ExitIntentListener
import com.calnotec.inapp.sdk.api.ExitIntentStyleOverride
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.RewardedPopupConfig
import com.calnotec.inapp.sdk.data.model.SdkGson
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.domain.entity.AlbeVelAccessOutcome
import com.calnotec.inapp.sdk.ui.paywall.SelveLinActivity
import app.flow2.EventFlow
import app.flow2.ReadOnlyStateFlow
import serial.ActivityBase
import albevel.AlbeVelAccessRequest
import logging.LoggerRegistry
import paywall.PendingPurchaseTracker
import popup.RewardedVsGoProPopup
import app.premium.AlreadyPremiumOutcome
import app.premium.DeniedOutcome
import app.paywall6.BillingEventBus
import app.paywall6.ConfigEvent
import app.paywall6.ConsumableProductsState
import app.paywall6.IapPopupBundles
import app.paywall6.InitializationState
import sdk.PaywallDismissedEvent
import app.paywall6.PaywallResult2
import app.paywall6.PaywallSurface
import app.paywall6.PopupViewState
import app.paywall6.PremiumScreenState
import app.paywall6.ProductCatalogMapper
import app.paywall6.ProductCatalogState
import app.paywall6.ProductType2
import app.paywall6.PurchaseEvent
import app.paywall6.PurchaseListener
import app.paywall6.PurchaseMarker
import app.paywall6.PurchaseStateStore
import app.paywall6.SequencedEventBus
import app.paywall6.SessionTracker
import billing.config.IapStateStore
import app.iap.BillingCatalog
import app.iap.ExitIntentDispatcher
import app.iap.ExitIntentStyleHolder
import app.iap.FreeTrialChecker
import app.iap.RewardedPopupCtaResolver
import app.iap.RewardedQuotaTracker
import app.billing3.CountdownManager
import app.billing3.FragmentUtils

class IapSdk {
    companion object Companion {
        @Volatile private var instance: IapSdk? = null
        private var hostDebuggableOverride: Boolean? = null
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
        @Volatile private var showPaywallWhileBillingConnects: Boolean = false
        @Volatile private var bundledConfigModel: ConfigModel? = null
        /**
         * Each product id set is replaced as a whole by its setter and never changed in place, so
         * a reader sees either the old set or the new one.
         */
        @Volatile private var consumableProductIds: Set<String> = emptySet()
        @Volatile private var catalogSubscriptionIds: Set<String> = emptySet()
        @Volatile private var catalogInAppIds: Set<String> = emptySet()
        @Volatile private var removeAdsProductIds: Set<String> = emptySet()
        @Volatile private var lifetimeProductIds: Set<String> = emptySet()

        internal fun setConsumableProductIds(ids: Set<String>) {
            consumableProductIds = ids
        }

        internal fun setCatalogSubscriptionIds(ids: Set<String>) {
            catalogSubscriptionIds = ids
        }

        internal fun setCatalogInAppIds(ids: Set<String>) {
            catalogInAppIds = ids
        }

        internal fun setLifetimeProductIds(ids: Set<String>) {
            lifetimeProductIds = ids
        }

        internal fun setRemoveAdsProductIds(ids: Set<String>) {
            removeAdsProductIds = ids
        }

        internal fun setHostDebuggableOverride(value: Boolean?) {
            hostDebuggableOverride = value
        }

        /**
         * Returns false when there is no instance or no application, so it can't fail before
         * setup; otherwise the stored flag decides.
         */
        fun hasPendingRemoveAdsPopup(): Boolean {
            val billing = instance ?: return false
            val app = billing.application ?: return false
            return IapStateStore.hasPendingRemoveAdsPopup(app)
        }

        /**
         * Stores the enum constant's name, not the enum, so renaming a PaywallSurface constant
         * changes what later reads will match; a null surface is passed through as a null name.
         */
        internal fun setPendingDiscountPopupSurface(surface: PaywallSurface?) {
            val billing = instance ?: return
            val app = billing.application ?: return
            IapStateStore.setPendingDiscountPopupSurface(app, surface?.name)
        }

        internal fun isAnyPopupShowingInternal(fragmentManager: FragmentManager): Boolean =
            isAnyPopupShowing(fragmentManager)

        fun isInitialized(): ReadOnlyStateFlow<Boolean> = InitializationState.initialized

        /**
         * Checks the showing flag, while isPremiumScreenVisible checks whether the visible
         * collection is non-empty; the two can disagree.
         */
        fun isPremiumScreenShowing(): Boolean = SessionTracker.state.value.isShowing

        fun isPremiumScreenVisible(): Boolean = SessionTracker.state.value.visible.isNotEmpty()

        fun nativeAdSlotState(): ReadOnlyStateFlow<*> = PopupViewState.state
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
        fun isReady(): ReadOnlyStateFlow<Boolean> =
            (getBillingClient() as? BillingManager2)?.connection?.readyState ?: notReady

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

        fun premiumScreenState(): ReadOnlyStateFlow<PremiumScreenState> = SessionTracker.state
        fun setExitIntentListener(listener: ExitIntentListener?) {
            ExitIntentDispatcher.listener = listener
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
        fun registerPopupUiResultListener(activity: ActivityBase, callback: (Bundle) -> Unit) {
            for (key in IapPopupBundles.ALL_REQUEST_KEYS) {
                activity.supportFragmentManager.setFragmentResultListener(key, activity) { _, bundle -> callback(bundle) }
            }
        }
        fun popupEvents(key: String): EventFlow<*> = popupEmitter(key).events
        /**
         * Map.getValue throws NoSuchElementException if the surface has no emitter.
         */
        fun paywallEvents(surface: PaywallSurface): EventFlow<*> = paywallEmitters.getValue(surface).events
        fun sdkState(): ReadOnlyStateFlow<*> = SequencedEventBus.state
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
        fun productCatalogState(): ReadOnlyStateFlow<*> = ProductCatalogState.state
        fun setPremiumScreenVisibilityListener(listener: ((Boolean) -> Unit)?) { SessionTracker.setListener(listener) }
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
        fun purchaseAccessState(): ReadOnlyStateFlow<*> = PurchaseStateStore.state
        /**
         * The listener is kept in a field of this companion as well as on the bus, so it stays
         * reachable for as long as it is set.
         */
        fun setIapSdkListener(listener: PurchaseListener?) {
            listenerStrongRef = listener
            BillingEventBus.listener = listener
        }
        fun setOpenRevenueCatPaywallListener(listener: PurchaseMarker?) {
            openRevenueCatPaywallListener = listener
        }
        /**
         * The Boolean named surface controls delivery to PendingPurchaseTracker and to the
         * per-surface emitter; result.surface chooses which emitter is used.
         */
        internal fun notifyPaywallOutcome(
            result: PaywallResult2,
            outcome: ConfigEvent?,
            surface: Boolean,
            dispatchMarker: Boolean,
            emitToTracker: Boolean,
            fallbackProductType: ProductType2?,
        ) {
            if (surface) PendingPurchaseTracker.deliver(result)
            paywallOutcomeListener?.invoke(result)
            // getValue runs before either branch, so a surface with no emitter throws after the
            // tracker and listener have already been called.
            val tracker = paywallEmitters.getValue(result.surface)
            when (result) {
                is PaywallResult2.Dismissed -> {
                    // The bus always hears about a dismissal, whatever the flags; only the emitter
                    // is gated.
                    BillingEventBus.onPaywallDismissed(result.surface)
                    // An explicit outcome replaces the default PaywallDismissedEvent.
                    if (surface) tracker.outcome(outcome ?: PaywallDismissedEvent)
                }
                is PaywallResult2.Purchased -> {
                    // With dispatchMarker set, only the reported trial flag counts.
                    result.productId?.let { productId ->
                        val productType = fallbackProductType ?: getProductType(productId)
                        // Example: if the result reports no trial but FreeTrialChecker says the
                        // product started with one, qualifies is true when dispatchMarker is false
                        // and false when it is true.
                        val qualifies = if (dispatchMarker) result.startedWithFreeTrial
                                         else result.startedWithFreeTrial || FreeTrialChecker.startedWithFreeTrial(productId, productType)
                        // The bus is told about the purchase only when a product id exists and
                        // emitToTracker is set.
                        if (emitToTracker) BillingEventBus.onPurchaseCompleted(productId, productType, qualifies)
                    }
                    if (surface) {
                        // Here a null product id gives a null product type, which goes into
                        // ConfigEvent.Purchased unchanged; only the trial check falls back to
                        // FEATURE_UNLOCK.
                        val productType = result.productId?.let { fallbackProductType ?: getProductType(it) }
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
            Companion.instance = instance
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
            val config = getInstance().config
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
                for ((key, value) in partialJson.entrySet()) {
                    baseJson.add(key, value)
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
        internal fun gateAlbeVel(activity: ActivityBase, request: AlbeVelAccessRequest) {
            if (!canShowPaywall(activity)) {
                request.onAccessDenied?.invoke()
                return
            }
            showMainPaywall(activity) { result ->
                if (result is PaywallResult2.Purchased) request.onAccessGranted()
            }
        }

        fun requestAlbeVelAccess(activity: ActivityBase, request: AlbeVelAccessRequest) {
            // The quota tracker is scoped to the request's config key, and the resolver only reads
            // it.
            val quota = RewardedQuotaTracker(activity, request.configKey)
            val outcome = AlbeVelAccessResolver(
                { System.currentTimeMillis() },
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

        /**
         * Holds the request whose rewarded popup was most recently opened by handleRewardedPopup.
         */
        @Volatile private var activeAlbeVelRequest: AlbeVelAccessRequest? = null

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
            activity: ActivityBase,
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
    }
}
