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
package app.resources

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import banner.FullScreenBannerCallback
import billing.BillingState
import app.callbacks2.IapFacade
import billing.PurchaseFlowCallback
import callbacks.SeedCallbacks
import app.iap.BillingCatalog
import catalog.PlanResolver
import app.iap.ProductTypeMatcher
import com.hm.admanagerx.PaywallActionTask
import com.calnotec.inapp.sdk.api.DirectPurchaseResult
import com.calnotec.inapp.sdk.api.PurchaseOffer
import com.calnotec.inapp.sdk.data.model.ConfigModel
import app.solvitia.SolviTiaView
import kotlinx.coroutines.launch
import logging.Logger
import app.paywall6.IapPaywallConfig
import app.paywall6.IapPopupBundles
import app.paywall6.IapZenmeTecPaywallContent
import app.paywall6.PaywallCallback
import model.PaywallListener
import app.paywall6.PaywallSurface
import app.paywall6.RemoveAdsBannerSource
import popup.DiscountPopupDialog
import popup.PurchaseSheetFragment
import product.ProductType
import app.billing7.PaywallDisplayMode
import app.billing7.SurfaceKeys
import billing.config.IapStateStore
import support.DebugLogger
import support.DiscountConfigResolver
import app.billing3.FragmentUtils
import app.billing3.RemoveAdsConfigResolver
import serial.ActivityBase

/**
 * Holds the SDK's state for the process, while every entry point is static in the companion and
 * reaches this object through instance, getInstance or getInstanceOrNull.
 */
class IapSdk {
    /**
     * The discount paths suspend on this facade (awaitBillingForPopup and the awaitHas…ForPopup
     * calls) before they ask BillingCatalog. Because it is lateinit, reading it before assignment
     * throws UninitializedPropertyAccessException, so any coroutine that reads
     * getInstance().billing needs it set first.
     */
    internal lateinit var billing: IapFacade
    /**
     * apiKey, application and paywallConfig are also lateinit, so each throws if it is read before
     * it is assigned.
     */
    lateinit var apiKey: String
    lateinit var application: Application

    lateinit var paywallConfig: IapPaywallConfig
    /**
     * Unlike the lateinit fields, this one starts as null and may be read before it is set.
     */
    var analytics: IapZenmeTecPaywallContent? = null
    lateinit var billingState: BillingState

    companion object {

        /**
         * Marked volatile so that a write from one thread is seen by the entry points on another.
         * The companion reads it directly for null checks and through instance?.getConfig(), which
         * passes a null config to the resolvers when no instance exists.
         */
        @Volatile
        private var instance: IapSdk? = null

        /**
         * Marked volatile so that its latest assignment is visible across threads.
         */
        @Volatile
        var bundledConfigModel: ConfigModel? = null

        // ── checkAndShowPendingDiscountPopup ─────────────────────────────────

        /**
         * Shows the pending discount popup once billing is primed, if a pending surface exists,
         * the network is available and no other popup is on screen.
         */
        @JvmStatic
        fun checkAndShowPendingDiscountPopup(
            host: ActivityBase,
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
            val discountProductId = PlanResolver.resolvePopupProductId("discount", surface, instance?.getConfig())
            val discountComparePlanId = PlanResolver.resolveDiscountComparePlanId(surface, instance?.getConfig())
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
                val productId = PlanResolver.resolvePopupProductId("discount", stillPending, instance?.getConfig())
                val comparePlanId = PlanResolver.resolveDiscountComparePlanId(stillPending, instance?.getConfig())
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
            // If the fragment is not attached, or its activity is not an ActivityBase, this
            // returns without onSkip and the surface stays pending.
            val host = fragment.activity as? ActivityBase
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
            val discountProductId = PlanResolver.resolvePopupProductId("discount", surface, instance?.getConfig())
            val discountComparePlanId = PlanResolver.resolveDiscountComparePlanId(surface, instance?.getConfig())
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
                val productId = PlanResolver.resolvePopupProductId("discount", stillPending, instance?.getConfig())
                val comparePlanId = PlanResolver.resolveDiscountComparePlanId(stillPending, instance?.getConfig())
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
            host: ActivityBase,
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

        /** Call from a [Fragment]; uses [Fragment.requireActivity] as [ActivityBase] and the fragment's view lifecycle for listeners. */
        @JvmStatic
        @JvmOverloads
        fun checkAndShowPendingRemoveAdsPopup(
            fragment: Fragment,
            onCancel: (() -> Unit)? = null,
            onPurchase: ((Any?) -> Unit)? = null
        ) {
            // requireActivity throws when the fragment is detached. A host that is not an
            // ActivityBase returns quietly and leaves the flag pending.
            val host = fragment.requireActivity() as? ActivityBase ?: return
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
            host: ActivityBase,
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
                    androidx.media3.exoplayer.trackselection.c_2(popupKind, onCancel, onPurchase, onResult)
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
                        PurchaseSheetFragment.newInstance(popupKind, analyticsSource = bannerSource)
                            .show(host.supportFragmentManager, "discount_remove_ads_popup")
                    }
                    return true
                }
                PurchaseSheetFragment.newInstance(popupKind, analyticsSource = bannerSource)
                    .show(host.supportFragmentManager, "discount_remove_ads_popup")
                return true
            }

            // Every other kind takes its plan from DiscountConfigResolver. It follows the same
            // wait-then-check pattern but shows DiscountPopupDialog built from configKey.
            val planId = DiscountConfigResolver.resolvePlanId(configKey)
            if (planId != null && !planId.isBlank()) {
                val comparePlanId = DiscountConfigResolver.resolveComparePlanId(configKey)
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
            host: ActivityBase,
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
            host: ActivityBase,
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
            if (instance == null) {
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
            floatingView.setIconResOverride(iconResOverride)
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
                onResult(DirectPurchaseResult.Failure(5, "blank product id"))
                return
            }
            if (getInstanceOrNull() == null) {
                onResult(DirectPurchaseResult.Failure(-1, "SDK not initialized"))
                return
            }
            // A finishing or destroyed activity skips this block and reaches the Failure with code
            // 6 at the end.
            if (!activity.isFinishing && !activity.isDestroyed) {
                if (!canShowPaywall(activity)) {
                    onResult(DirectPurchaseResult.Failure(3, "No network"))
                    return
                }
                getInstance().billing
                val callback = DirectPurchaseCallback(1, productId, onResult)
                if (productId.isBlank()) {
                    callback.invoke(DirectPurchaseResult.Failure(5, "blank product id"), false, false)
                    return
                }
                // Catalog membership wins; otherwise the type is inferred from the id.
                val productType = if (getCatalogInAppIds().contains(productId)) {
                    ProductType.INAPP
                } else if (getCatalogSubscriptionIds().contains(productId)) {
                    ProductType.SUB
                } else {
                    // An id found in neither catalog list gets its type from ProductTypeMatcher.
                    // An id found in both lists resolves as INAPP, because the in-app list is
                    // checked first.
                    ProductTypeMatcher.inferProductType(productId)
                }
                // The purchase engine is reached through the IapFacade companion, not the
                // instance's billing field, and results return through DirectPurchaseCallback.
                IapFacade.purchaseEngine()
                    .launchPurchaseFlow(activity, productId, productType, offer, PurchaseFlowCallback(0, callback, productId))
                return
            }
            onResult(DirectPurchaseResult.Failure(6, "Activity unavailable"))
        }

        /**
         * Unlike the config-key variant, this checks BillingCatalog.hasDiscountFor immediately
         * without awaiting billing, so the answer reflects whatever the catalog holds at call
         * time. The surface may be null and is passed unchanged to PlanResolver and the sheet.
         */
        fun showDiscountPopup(
            host: ActivityBase,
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
            val productId = PlanResolver.resolvePopupProductId("discount", surface, instance?.getConfig())
            val comparePlanId = PlanResolver.resolveDiscountComparePlanId(surface, instance?.getConfig())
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
            host: ActivityBase,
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
            host: ActivityBase,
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
        fun showPaywallWithKey(host: ActivityBase, key: String, listener: PaywallListener) {
            showPaywallWithKey(host, key, PaywallCallback.AUTO, listener)
        }

        fun showPaywall(host: ActivityBase, surface: PaywallSurface, listener: PaywallListener) {
            showPaywall(host, surface, PaywallCallback.AUTO, listener)
        }

        /**
         * Wraps the listener's onResult in a lambda and passes PaywallLambdas(1), while the
         * surface-based listener variant passes PaywallLambdas(0).
         */
        fun showPaywallWithKey(
            host: ActivityBase,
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
            host: ActivityBase,
            onAdDismissed: (Any?) -> Unit,
            onResult: ((Any?) -> Unit)?
        ) {
            trackAdDismissedAndShowRemoveAds(
                host as Context,
                androidx.lifecycle.j_2(host, onAdDismissed, onResult, 13)
            )
        }

        /**
         * Same as the key-based listener variant except that it passes a surface instead of a key
         * and uses PaywallLambdas(0).
         */
        fun showPaywall(
            host: ActivityBase,
            surface: PaywallSurface,
            callback: PaywallCallback,
            listener: PaywallListener
        ) {
            openPaywall(host, surface, callback, null, PaywallLambdas(0)) { listener.onResult(it) }
        }
    }
}
