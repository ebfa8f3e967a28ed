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
package app.resources

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.calnotec.inapp.sdk.api.SplashExperimentMode
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.ExitOfferPlate
import com.calnotec.inapp.sdk.data.model.ExitPopupConfig
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import app.billing3.FragmentUtils
import app.billing3.MainThreadUtils
import app.billing3.PaywallGate
import app.billing3.PopupEligibility
import app.billing3.SdkLogger
import app.solvitia.SolviTiaView
import app.iap.ExitIntentDispatcher
import app.iap.screenConfigFor
import app.paywall6.IapPaywallConfig
import app.paywall6.IapTheme
import app.paywall6.PaywallCallback
import app.paywall6.PaywallResultListener
import app.paywall6.PaywallSurface
import app.paywall6.PopupSource
import app.paywall6.RemoveAdsBannerSource
import app.paywall6.SessionTracker
import app.premium.ExitPopupDisabled
import app.premium.ExitPopupState
import app.premium.HiddenPopupState
import app.premium.NoEligibleSurface
import app.premium.OfferUnavailable
import billing.AnalyticsTracker
import entitlement.RemoveAdsStore
import exitpopup.SimpleSubscriptionExitPopupOrchestrator
import kotlinx.coroutines.launch
import albevel.AlbeVelAccessRequest
import popup.DiscountFullScreenFragment
import popup.PurchaseSheetFragment
import readiness.ReadySignalImpl
import timber.log.Timber

/**
 * IapSdk — the primary facade for the iap-sdk module.
 */
class IapSdk private constructor(
    val application: Application,
    val apiKey: String,
    val appId: String
) {

    private val analytics: AnalyticsTracker = AnalyticsTracker(application)

    /** Active theme, if one was set. */
    var iapTheme: IapTheme? = null
        /**
         * Outside code can only replace the theme through `updateTheme`, which calls
         * `setIapTheme`. It stays null until a theme is supplied.
         */
        private set

    // ── Companion object ──────────────────────────────────────────────────────

    companion object {

        @Volatile
        internal var instance: IapSdk? = null
        @Volatile
        private var bundledConfigModel: ConfigModel? = null

        /**
         * Returns true when the user is premium or has bought remove-ads. Otherwise it falls back
         * to the `rcGateway` entitlement and returns false when there is no gateway. `state` is
         * read with `!!`, so this requires an initialized instance with a non-null state.
         */
        fun shouldHideAds(context: Context): Boolean {
            if (!getInstance().state!!.isPremium(context) && !RemoveAdsStore.isRemoveAds(context)) {
                val rcGateway = getInstanceOrNull()?.rcGateway
                return rcGateway != null && rcGateway.hasActiveEntitlement(context)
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
                        FragmentUtils.commitStateSafe(fragmentManager) { remove(fragment) }
                        activity.findViewById<View>(containerId)?.visibility = View.GONE
                    }
                    activity.findViewById<View>(containerId)?.visibility = View.VISIBLE
                    FragmentUtils.commitStateSafe(fragmentManager) { replace(containerId, fragment) }
                    return true
                }
            }
            return false
        }

        fun showMainPaywall(activity: Activity) {
            showPaywall(activity, PaywallSurface.MAIN)
        }

        fun showMainPaywall(activity: AppCompatActivity, callback: (Boolean) -> Unit) {
            showPaywall(activity, PaywallSurface.MAIN, onResult = callback)
        }

        fun showOnBoardingPaywall(activity: Activity) {
            showPaywall(activity, PaywallSurface.ONBOARDING)
        }

        fun showOnBoardingPaywall(activity: AppCompatActivity, listener: PaywallResultListener) {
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
            showPaywall(activity, surface, onResult = callback)
        }

        fun showPaywallWithKey(activity: Activity, key: String) {
            showPaywallWithKey(activity, key, PaywallCallback.AUTO)
        }

        fun showPaywallWithKey(activity: AppCompatActivity, key: String, callback: (Boolean) -> Unit) {
            showPaywallWithKey(activity, key, onResult = callback)
        }

        /**
         * The popup config is looked up by `request.configKey` on the instance returned by
         * `getInstance()`, so the SDK must already be initialized.
         */
        fun showRewardedVsGoProPopup(activity: AppCompatActivity, request: AlbeVelAccessRequest) {
            presentRewardedVsGoProPopup(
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
                ExitIntentDispatcher.dispatchUnavailable(NoEligibleSurface)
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
                        OfferUnavailable(false, false, false, false),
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
                        OfferUnavailable(false, false, false, false),
                        onUnavailable
                    )
                    return false
                }

                // The frequency check runs on the normalized offer. Its frequency equals the
                // original's, because the copy changes only `layoutVariant`.
                val shouldShow = orchestrator.frequencyPolicy.shouldShow(safeOffer.frequency)
                if (!shouldShow) {
                    SimpleSubscriptionExitPopupOrchestrator.dispatchUnavailable(
                        OfferUnavailable(false, false, false, false),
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
            val config: PaywallScreenConfig? = screenConfigFor(surface, instanceOrNull?.config)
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
            iapSdk.setPaywallConfig(config)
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
            iapSdk.setIapTheme(theme)
            // `%08X` prints the ARGB int as eight hex digits, so 0xFF2196F3 logs as `#FF2196F3`,
            // with the alpha byte included.
            SdkLogger.node("IapSdk.updateTheme: primaryColor=#%08X", theme.primaryColor)
        }

        /**
         * Re-query purchases through the billing layer; does nothing when the SDK is not initialized.
         */
        fun verifyPurchases(onResult: (List<String>) -> Unit) {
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
                MainThreadUtils.runOnMainLooper { callback(false) }
                return
            }
            (signal as ReadySignalImpl).scheduler.awaitReady(delay) { ready -> callback(ready) }
        }

        fun dismissFloatingView(activity: Activity, configKey: String) {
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
        fun getInstanceOrNull(strict: Boolean = false): IapSdk? {
            // Fast path: an initialized instance is returned at once and strict mode has no
            // effect.
            instance?.let { return it }
            if (strict) {
                // `hostDebuggableOverride` takes precedence when set. Otherwise the debuggable
                // flag is read from the application, obtained through
                // `ActivityThread.currentApplication` by reflection because no `Context` is passed
                // in.
                val isDebugBuild = hostDebuggableOverride ?: run {
                    val application: Context? = instance?.application ?: try {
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
                        productType = "remove_ads",
                        configKey = configKey,
                        source = source
                    ).show(activity.supportFragmentManager, "remove_ads_popup")
                }
            }
        }
    }
}
