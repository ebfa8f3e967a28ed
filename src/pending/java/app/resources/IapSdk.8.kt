/*
 * Exposes static entry points for showing paywalls, remove-ads popups, an embedded discount screen
 * and the exit-intent popup, plus product queries and ad-dismiss tracking. Most show methods
 * follow one path: check canShowPaywall, refuse when isPopupShowing reports another popup or the
 * activity cannot commit fragments safely, then show at once or after a wait before handing off to
 * a dialog, fragment or launchPaywall. The wait is either for billing readiness or for plan
 * preloading inside a lifecycleScope coroutine. Results return through fragment result listeners
 * keyed by PopupRequestKeys, PaywallResult or PopupShowResult callbacks, or a Boolean meaning a
 * show was started. The volatile companion instance is the state most paths read.
 */
package app.resources

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.calnotec.inapp.sdk.data.model.ConfigModel
import app.di.SingletonHolder
import app.di.ViewModelFactory
import app.iap.ExitIntentDispatcher
import app.paywall.flow.ExitPopupViewModel
import app.paywall6.ActivityUnavailable
import app.paywall6.AdDismissOutcome
import app.paywall6.AdDismissSdkUnavailable
import app.paywall6.AnotherPopupShowing
import app.paywall6.CurrentValueHolder
import app.paywall6.DirectPurchaseRoute
import app.paywall6.IapTheme
import app.paywall6.OfflineState
import app.paywall6.PaywallCallback
import app.paywall6.PaywallListener
import app.paywall6.PaywallResult
import app.paywall6.PaywallRoute
import app.paywall6.PaywallSurface
import app.paywall6.PendingRemoveAdsQueued
import app.paywall6.PopupRequestKeys
import app.paywall6.PopupShowResult
import app.paywall6.PopupUiResult
import app.paywall6.SdkNotInitialized
import billing.BillingService
import billing.BillingSettings
import exitpopup.ExitPopupOrchestrator
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import logging.Logger
import model.DisplayDisabled
import model.HostBlocked
import model.NotFragmentActivity
import model.ProductQuery
import model.SdkNotReady
import popup.DiscountFullScreenFragment
import popup.RemoveAdsPopupDialog
import app.billing3.AdDismissGate
import app.billing3.DiscountPromptManager
import presentation.DisplayTrace
import app.billing3.FragmentUtils
import app.billing3.PaywallGate
import presentation.PaywallLaunchGate
import app.billing3.RemoveAdsConfigResolver
import app.iap.RewardedPopupCtaResolver
import serial.ActivityBase
import storage.PendingPopupStore

class IapSdk {
    companion object {
        @Volatile
        private var instance: IapSdk? = null

        @Volatile
        private var cachedConfig: ConfigModel? = null

        @JvmOverloads
        fun showRemoveAdsFromSolviTia(
            activity: ActivityBase,
            timerKey: String,
            onDismissed: (() -> Unit)?,
            onResult: ((PopupUiResult) -> Unit)? = null
        ): Boolean {
            if (canShowPaywall(activity)) {
                val fragmentManager = activity.supportFragmentManager
                if (!isPopupShowing(fragmentManager) && FragmentUtils.isSafeToCommitFragments(activity)) {
                    // The listener is registered only when there is a callback and is tied to the
                    // activity lifecycle; registering again under the same request key replaces
                    // the earlier listener, so the latest caller's callbacks win.
                    if (onDismissed != null || onResult != null) {
                        val requestKey = PopupRequestKeys.requestKeyForType("remove_ads")
                        activity.supportFragmentManager.setFragmentResultListener(requestKey, activity) { _, bundle ->
                            onDismissed?.invoke()
                            onResult?.invoke(PopupUiResult.fromBundle(bundle))
                        }
                    }
                    val resolver = RemoveAdsConfigResolver
                    val planId = resolver.resolvePlanId(timerKey)
                    // A present, non-blank plan id means preloadPlans runs in the coroutine before
                    // the dialog is created, so the show is deferred; a null or blank id skips
                    // preloading and shows immediately.
                    if (planId != null && !planId.isBlank()) {
                        val comparePlanId = resolver.resolveComparePlanId(timerKey)
                        activity.lifecycleScope.launch {
                            RemoveAdsConfigResolver.preloadPlans(planId, comparePlanId)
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
        fun showRemoveAdsPopup(activity: ActivityBase, onResult: ((PopupShowResult) -> Unit)?) {
            if (!canShowPaywall(activity)) {
                onResult?.invoke(OfflineState)
                return
            }
            val fragmentManager = activity.supportFragmentManager
            if (isPopupShowing(fragmentManager)) {
                onResult?.invoke(AnotherPopupShowing)
                return
            }
            if (!FragmentUtils.isSafeToCommitFragments(activity)) {
                onResult?.invoke(ActivityUnavailable)
                return
            }
            if (getInstanceOrNull(true) == null) {
                onResult?.invoke(SdkNotInitialized)
                return
            }
            val layoutVariant = instance?.config?.removeAdsPopup?.variant?.layoutVariant
            // Only layout variants 1 and 4 select the alternate layout: variant 4 gives true,
            // while variant 2 or a null anywhere in the config chain gives false.
            val usesAltLayout = layoutVariant == 1 || layoutVariant == 4
            val resolver = RemoveAdsConfigResolver
            // The null key resolves the plan without a timer or banner key, unlike the
            // floating-timer and banner paths.
            val planId = resolver.resolvePlanId(null)
            if (planId != null && !planId.isBlank()) {
                val comparePlanId = resolver.resolveComparePlanId(null)
                activity.lifecycleScope.launch {
                    RemoveAdsConfigResolver.preloadPlans(planId, comparePlanId)
                    showRemoveAdsDialog(activity, usesAltLayout, onResult)
                }
                return
            }
            showRemoveAdsDialog(activity, usesAltLayout, onResult)
        }

        fun showSplashPaywall(activity: ActivityBase, onResult: (PaywallResult) -> Unit) {
            showPaywall(activity, PaywallSurface.SPLASH, onResult = onResult)
        }

        private fun showPaywallAfterBillingReady(
            activity: ActivityBase,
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
                { deliverOnce(PaywallResult.NotShown) },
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
                val billingManager = BillingService.manager()
                billingManager.queryProducts(
                    ProductQuery(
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
            val component = SingletonHolder.component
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
        fun showMainPaywall(activity: ActivityBase, listener: PaywallListener) {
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
            val gate = PaywallGate
            val surface = PaywallSurface.MAIN
            // When the gate rejects the main surface and a non-blank gpPlanId exists, the caller
            // gets DirectPurchaseRoute and a direct purchase starts; with a blank or null planId
            // the paywall path is taken even when gated.
            if (!gate.shouldShowPaywall(activity, surface) && !gpPlanId.isNullOrBlank()) {
                val log = Logger.instance
                log.tag("RcPaywall")
                log.debug("main paywall gated (disabled/capped) — falling back to direct purchase planId=%s", gpPlanId)
                onRoute?.invoke(DirectPurchaseRoute)
                launchDirectPurchase(activity, gpPlanId) { result -> onResult?.invoke(result) }
                return
            }

            // The Shown route is reported before any show call, so it means the paywall path was
            // chosen, not that the paywall appeared.
            onRoute?.invoke(PaywallRoute.Shown(surface))

            // The result-taking overload is used only for an ActivityBase with a non-null
            // onResult; otherwise showMainPaywall(activity) runs and onResult is never invoked by
            // this method.
            if (activity is ActivityBase && onResult != null) {
                showMainPaywall(activity, onResult)
                return
            }
            showMainPaywall(activity)
        }

        @JvmStatic
        fun showOnBoardingPaywall(activity: ActivityBase, onResult: (PaywallResult) -> Unit) {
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
            PaywallLaunchGate.ensureBillingReadyOrWait(
                source,
                onWaiting = {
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
            PaywallLaunchGate.ensureBillingReadyOrWait(
                surface,
                onWaiting = {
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
            activity: ActivityBase,
            bannerKey: String,
            onDismissed: (() -> Unit)?,
            onResult: ((PopupUiResult) -> Unit)?
        ): Boolean {
            if (canShowPaywall(activity)) {
                val fragmentManager = activity.supportFragmentManager
                if (!isPopupShowing(fragmentManager) && FragmentUtils.isSafeToCommitFragments(activity)) {
                    if (onDismissed != null || onResult != null) {
                        val requestKey = PopupRequestKeys.requestKeyForType("remove_ads")
                        activity.supportFragmentManager.setFragmentResultListener(requestKey, activity) { _, bundle ->
                            onDismissed?.invoke()
                            onResult?.invoke(PopupUiResult.fromBundle(bundle))
                        }
                    }
                    val resolver = RemoveAdsConfigResolver
                    val planId = resolver.resolvePlanId(bannerKey)
                    if (planId != null && !planId.isBlank()) {
                        val comparePlanId = resolver.resolveComparePlanId(bannerKey)
                        activity.lifecycleScope.launch {
                            RemoveAdsConfigResolver.preloadPlans(planId, comparePlanId)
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
            val sdk = instance
            if (sdk == null) {
                onOutcome?.invoke(AdDismissSdkUnavailable)
                return
            }
            val dismissCount = sdk.adSessionTracker.incrementDismissCount()
            val displayCount = sdk.config?.removeAdsPopup?.displayCount
            val outcome = AdDismissGate.adDismissGateOutcome(displayCount, dismissCount)
            // Once the popup is queued, the count is reset so the next queue needs a fresh run of
            // dismissals, and a pending flag is stored in PendingPopupStore for a later show.
            if (outcome is PendingRemoveAdsQueued) {
                sdk.adSessionTracker.resetCount()
                PendingPopupStore.setPendingRemoveAdsPopup(context, true)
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
        fun registerPopupUiResultListener(fragment: Fragment, listener: (PopupUiResult) -> Unit) {
            for (requestKey in PopupRequestKeys.ALL_REQUEST_KEYS) {
                fragment.requireActivity().supportFragmentManager
                    .setFragmentResultListener(requestKey, fragment.viewLifecycleOwner) { _, bundle ->
                        listener(PopupUiResult.fromBundle(bundle))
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
            activity: ActivityBase,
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
            if (isPopupShowing(fragmentManager)) {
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
            FragmentUtils.commitStateSafe(fragmentManager) { replace(containerId, fragment) }
            trace.end("showDiscountFullScreen(embedded)[%s]: SHOWN", surface)
            return true
        }
    }

    /**
     * These properties are set on the instance after construction; reading any of them before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var application: Application
    lateinit var apiKey: String
    lateinit var appId: String
    lateinit var iapTheme: IapTheme
    lateinit var billingSettings: BillingSettings
}
