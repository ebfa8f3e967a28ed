/*
 * Holds an in-app purchase SDK object whose companion object offers the entry points for discount
 * banners, remove-ads popups, paywalls and popup trackers. A paywall request passes several checks
 * in turn: an early session result, canShowPaywall and PaywallLaunchGate2. Only then does
 * launchPaywallInHost attach a PaywallResultFragment, or startPaywallActivity start
 * SelveLinActivity directly. Banners and popups are DialogFragments looked up by tag, so a
 * second one is not added while one is showing. Popup trackers live in one concurrent map shared
 * by all callers. Outcomes return through callbacks, and a refusal becomes
 * PaywallSessionResult.NotShown with its reason.
 */
package app.resources

import analytics.AnnotationOutcomeState
import android.app.Activity
import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.paywall6.ActivityUnavailable
import app.paywall6.ActivityUnavailableReason
import app.paywall6.ConfigStore
import app.paywall6.ConsumableProductsState
import app.paywall6.CurrentValueHolder
import app.callbacks2.IapFacade
import app.paywall6.InteractionTracker
import app.iap.InterstitialDismissTracker
import app.paywall6.OverlayState
import app.paywall6.PaywallCallback
import api.PaywallSessionResult
import app.paywall6.PaywallSurface
import app.callbacks2.RemoteConfig
import app.billing3.FragmentUtils
import app.di.ModuleDefinitions
import app.billing3.PaywallLaunchGate2
import app.billing3.PlanResolver
import app.billing3.PopupEligibility
import com.calnotec.inapp.sdk.ui.paywall.SelveLinActivity
import app.paywall6.IapPaywallConfig
import app.paywall6.IapTheme
import app.billing7.PaywallDisplayMode
import gateway.toSurfaceKey
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import logging.LoggerRegistry
import paywall.PaywallLaunchInput
import paywall.PaywallResultFragment
import popup.DiscountFullscreenBannerDialog
import popup.PurchaseSheetFragment
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The constructor is private, so only code inside this class can create an instance.
 */
class IapSdk private constructor(
    internal val application: Application,
    internal val apiKey: String,
    internal val rewardedVsGoProFeatures: List<*>,
    internal val adSessionTracker: InterstitialDismissTracker,
    internal val analytics: AnnotationOutcomeState,
    internal val iapTheme: IapTheme,
    internal val paywallConfig: IapPaywallConfig,
) {

    // ── Public API facades ──────────────────────────────────────────────────

    var billing: IapFacade? = null
        /**
         * Outside code can read billing but not assign it, and it starts out null, so readers must
         * handle null.
         */
        private set

    var config: RemoteConfig? = null
        private set

    companion object {
        /**
         * Volatile makes a write to instance visible to other threads without extra locking.
         */
        @Volatile
        private var instance: IapSdk? = null

        /**
         * Every log call in this object is preceded by LoggerRegistry.tag with this value.
         */
        private const val TAG = "RcPaywall"

        // Popup trackers keyed by popup id
        private val trackerCache = ConcurrentHashMap<String, InteractionTracker>()

        // ── Popup tracking ──────────────────────────────────────────────────

        /**
         * Returns a cached [InteractionTracker] for the given [popupId].
         */
        fun popupEmitter(popupId: String, placement: String? = null): InteractionTracker {
            // The tracker is created on the first call for a popupId, with that call's placement.
            // Later calls return the cached tracker, whatever placement they pass.
            return trackerCache.getOrPut(popupId) {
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
            onDismissed: ((Any?) -> Unit)?,
            onPurchased: ((Any?, Any?) -> Unit)?,
            onCtaClicked: ((Any?) -> Unit)?,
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
            onDismissed: ((Any?) -> Unit)?,
            onPurchased: ((Any?, Any?) -> Unit)?,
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
            dialog.onPurchased = onPurchased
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
        fun tryDelegateRevenueCatToHost(placement: String, surface: PaywallSurface = PaywallSurface.ONBOARDING): Boolean {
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
            onFailure: (PaywallSessionResult) -> Unit,
            error: Exception
        ) {
            // If the flag is already set, the exception propagates instead of being turned into a
            // result. Otherwise it is logged and onFailure receives NotShown(ActivityUnavailable).
            if (rethrownErrorReported.get()) throw error
            LoggerRegistry.tag(TAG)
            LoggerRegistry.error(error, "showPaywall failed surface=%s — delivering NotShown", surface)
            onFailure.invoke(PaywallSessionResult.NotShown(ActivityUnavailableReason.ActivityUnavailable))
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
                    paywallScreen = surface,
                    callback = callback,
                    placement = placement,
                )
            )
        }

        // ── Paywall: launch through the result fragment ─────────────────────

        private fun launchPaywallInHost(
            surface: PaywallSurface,
            activity: AppCompatActivity,
            callback: PaywallCallback?,
            placement: String?,
            onResult: (PaywallSessionResult) -> Unit,
        ) {
            // Missing native plan ids block the launch with their reason.
            PaywallLaunchGate2.nativePlanIdsNotShownReason(surface)?.let { reason ->
                onResult.invoke(PaywallSessionResult.NotShown(reason))
                // Unlike startPaywallActivity, this path reports the gate's reason to onResult.
                return
            }
            val fragment = PaywallResultFragment.getOrAttach(activity)
            if (fragment == null) {
                // A null fragment means nothing can host the launch, which is reported as
                // ActivityUnavailable.
                onResult.invoke(PaywallSessionResult.NotShown(ActivityUnavailableReason.ActivityUnavailable))
                return
            }
            // From here the fragment delivers the session result through onResult.
            fragment.launch(
                PaywallLaunchInput(
                    surface = surface,
                    callback = callback,
                    placement = placement,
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
                // The popup runs standalone with hasActiveSubscription fixed to false, and its
                // result is passed straight to onFinished.
                sdk.rcGateway.tryShow(
                    activity = activity,
                    placement = placement,
                    mode = PaywallDisplayMode.STANDALONE,
                    hasActiveSubscription = { false },
                    onResult = { result -> onFinished?.invoke(result) },
                    surfaceKey = placement.toSurfaceKey(),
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
                val fragment = PurchaseSheetFragment.newInstance(variant = "remove_ads")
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
            waitTimeout: (PaywallSessionResult) -> Unit,
        ) {
            // Placement is stored before any check, so requests that are blocked later still
            // update CurrentValueHolder.
            placement?.let { CurrentValueHolder.current = it }
            // Set once billing is ready; read by the wrapped result callback.
            var purchaseHook: (() -> Unit)? = null
            // Without onPurchased, waitTimeout is used as is and no wrapper is created.
            val resolvedOnResult: (PaywallSessionResult) -> Unit = if (onPurchased == null) {
                waitTimeout
            } else {
                { result ->
                    purchaseHook?.invoke()
                    waitTimeout(result)
                }
            }
            // An earlier session result short-circuits the launch.
            ModuleDefinitions.earlyPaywallSessionResult(activity, surface)?.let {
                // An early result ends the request, so neither billing nor the fragment is
                // touched.
                resolvedOnResult.invoke(it)
                return
            }
            if (!canShowPaywall(activity)) {
                // canShowPaywall returning false is reported with the Offline reason.
                resolvedOnResult.invoke(PaywallSessionResult.NotShown(ActivityUnavailableReason.Offline))
                return
            }
            // Results from the gate itself go to onResult. doJustBeforePush sets the hook first
            // and then launches, so results from the launched paywall run onPurchased.
            PaywallLaunchGate2.ensureBillingReadyOrWait(
                surface = surface,
                onResult = { result -> resolvedOnResult(result) },
                doJustBeforePush = {
                    purchaseHook = onPurchased
                    launchPaywallInHost(surface, activity, callback, placement, resolvedOnResult)
                },
            )
        }
    }
}
