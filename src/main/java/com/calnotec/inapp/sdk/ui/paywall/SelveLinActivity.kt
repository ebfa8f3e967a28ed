/*
 * Hosts one paywall flow in a single container view. onCreate checks the launch first: network and
 * display gate on a fresh start, or SDK presence on recreation. It then commits either the paywall
 * fragment or the discount full screen fragment. Dismiss and purchase events arrive through
 * PaywallEventListener or through fragment lambdas, and currentStep decides whether a dismiss goes
 * to ExitChainResolver. The resolver picks the RC discount screen, the native discount screen, a
 * deferred popup or a plain exit. Every path ends in finishWithResult, or in setNotShownResult
 * then finish, giving the result codes that PaywallResultContract maps.
 */
package com.calnotec.inapp.sdk.ui.paywall

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.billing3.DiscountPromptManager
import app.billing3.PaywallGate
import app.billing3.PerfTracer
import app.billing3.commitStateSafe
import app.billing3.isOnline
import app.billing3.showNoInternetToast
import app.billing7.PaywallDisplayMode
import app.billing7.SurfaceKeys
import app.billing9.SuspendRefreshAction
import app.iap.DisplayFrequencyNormalizer
import app.iap.DisplayFrequencyStore
import app.iap.ProductTypeMatcher
import app.iap.featureKeyFor
import app.iap.screenConfigFor
import app.paywall6.ActivityUnavailableReason
import app.paywall6.CurrentValueHolder
import app.paywall6.PaywallCallback
import app.paywall6.PaywallResult2 as PaywallOutcome
import app.paywall6.PaywallSurface
import app.premium.ProductIdsParam
import app.resources.IapSdk
import app.resources.PaywallLayoutIds
import app.resources.ViewIds
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.launch
import paywall.DiscountCatalogRefresher
import paywall.BasePaywallFragment
import paywall.DiscountPopupStage
import paywall.DiscountPopupStage2
import paywall.DiscountStage
import paywall.PaywallStep
import paywall.PaywallSurfaceFragmentFactory
import paywall.PaywallThemeApplier
import paywall.TerminalExit
import paywall.VisibilityLifecycleObserver
import paywall.PaywallInsetsKt
import popup.DiscountFullScreenFragment
import popup.PaywallEventListener
import androidx.appcompat.app.AppCompatActivity

/**
 * Activity that hosts the paywall. After the paywall is dismissed it chains to the next
 * stage (discount full screen or deferred discount popup) based on the configured
 * postDismissDiscountPolicy.
 *
 * Launch via [newIntent] for the paywall, or via [newDiscountOnlyIntent] to show only the
 * discount full screen.
 */
class SelveLinActivity : AppCompatActivity(), PaywallEventListener {

    /**
     * Read lazily from the launch intent the first time onCreate touches it. A missing extra fails
     * requireNotNull and an unknown name fails valueOf, both with IllegalArgumentException.
     */
    internal val surface: PaywallSurface by lazy {
        PaywallSurface.valueOf(requireNotNull(intent.getStringExtra(EXTRA_SURFACE)))
    }

    private val sessionKey: String? by lazy { intent.getStringExtra(EXTRA_CONFIG_KEY) }

    internal val discountGate: DiscountPromptManager by lazy { DiscountPromptManager() }
    private val displayRecorder: DisplayFrequencyStore by lazy { DisplayFrequencyStore() }
    internal val initBillingUseCase: SuspendRefreshAction by lazy { SuspendRefreshAction() }
    /**
     * hasExtra separates an absent override (null, keep the stored value) from an explicit 0;
     * newIntent puts this extra only when its argument is non-null.
     */
    private val layoutVariantOverride: Int? by lazy { if (intent.hasExtra(EXTRA_LAYOUT_VARIANT)) intent.getIntExtra(EXTRA_LAYOUT_VARIANT, 0) else null }
    /**
     * Same absent-versus-0 rule as layoutVariantOverride, applied to the variant option.
     */
    private val optionOverride: Int? by lazy { if (intent.hasExtra(EXTRA_VARIANT_OPTION)) intent.getIntExtra(EXTRA_VARIANT_OPTION, 0) else null }
    /**
     * A missing extra means AUTO, which is what discount-only launches get because
     * newDiscountOnlyIntent never sets it; an unknown name throws from valueOf.
     */
    private val postDismissPolicy: PaywallCallback by lazy { intent.getStringExtra(EXTRA_POST_DISMISS_DISCOUNT_POLICY)?.let { PaywallCallback.valueOf(it) } ?: PaywallCallback.AUTO }
    /**
     * Receives this activity's discountGate, so the resolver's records and checks work on the same
     * instance that showDiscountFullScreen and runExitChain use.
     */
    private val exitChainResolver: ExitChainResolver by lazy { ExitChainResolver(discountGate = discountGate) }

    /**
     * Which fragment is in the container: PAYWALL, DISCOUNT_FULL_SCREEN, or null when a restore
     * found neither. onPaywallDismissed reads it to decide whether the exit chain runs at all.
     */
    private var currentStep: PaywallStep? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before every early-finish path, so the session key is set even when the paywall
        // ends up not shown.
        CurrentValueHolder.setCurrent(sessionKey)

        // HOST WIRING — trace the 3 knobs this surface was launched with
        val discountOnly = intent.getBooleanExtra(EXTRA_DISCOUNT_ONLY, false)
        PerfTracer.start(
            "PAYWALL HOST onCreate — surface=%s freshLaunch=%b discountOnly=%b",
            surface, savedInstanceState == null, discountOnly,
        )

        // Per-surface styling, applied before super.onCreate.
        PaywallThemeApplier.apply(this, surface)
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // A null bundle means a fresh launch. The network and display-gate checks run only then,
        // so a paywall that is already on screen is never closed by them after a rotation.
        if (savedInstanceState == null) {
            // Offline check on first launch only.
            if (!isOnline(this)) {
                PerfTracer.end("PAYWALL HOST onCreate — result=NOT_SHOWN (offline)")
                // The result is set before finish, so the caller receives RESULT_NOT_SHOWN with
                // reason Offline.
                setNotShownResult(ActivityUnavailableReason.Offline)
                showNoInternetToast(this)
                finish()
                return
            }

            // A non-null reason means the gate blocks this surface; it becomes the NotShown reason
            // as is.
            val gateReason = PaywallGate.reasonForNotShowing(this, surface)
            if (gateReason != null) {
                PerfTracer.end("PAYWALL HOST onCreate — result=NOT_SHOWN (display gate: %s)", gateReason)
                setNotShownResult(gateReason)
                finish()
                return
            }
        } else if (IapSdk.getInstanceOrNull(withDiagnostics = true) == null) {
            // On recreation, for example after process death, the fragment manager restores the
            // container's fragment, but without an SDK instance the flow ends as NotShown with
            // NotConfigured instead of showing it.
            PerfTracer.end("PAYWALL HOST onCreate — result=NOT_SHOWN (restore before SDK init)")
            setNotShownResult(ActivityUnavailableReason.NotConfigured)
            finish()
            return
        }

        // The layout is inflated only after every early exit, so a launch that is not shown never
        // builds it.
        setContentView(PaywallLayoutIds.activity_paywall_host)
        // Added on every create, recreation included, because each activity instance has its own
        // lifecycle.
        lifecycle.addObserver(VisibilityLifecycleObserver(surface))
        val container = findViewById<View>(ViewIds.selveLinContainer)
        PaywallInsetsKt.applySelveLinContainerInsets(container)

        if (savedInstanceState == null) {
            if (discountOnly) {
                // Discount-only: show the discount screen as a standalone full screen
                PerfTracer.node("onCreate[%s]: fresh launch → discount-only fullscreen", surface)
                // This screen's dismissal runs runExitChain, so at most a deferred popup can
                // follow it.
                showDiscountFullScreen()
            } else {
                PerfTracer.node("onCreate[%s]: fresh launch → showPaywall", surface)
                showPaywall()

                // Prime the discount catalog (in-app + subscription ids) in the background while the paywall is visible.
                val sdk = IapSdk.getInstanceOrNull()
                // Only the paywall path primes the catalog; a discount-only launch goes straight
                // to its screen without priming.
                if (sdk != null) {
                    refreshDiscountCatalogInBackground(sdk, surface)
                }
            }
        } else {
            PerfTracer.node("onCreate[%s]: process/config restore → restoreCurrentStepAndCallbacks", surface)
            // Recreation: re-wire callbacks of the restored fragment to this activity instance.
            restoreCurrentStepAndCallbacks()
        }

        PerfTracer.end("PAYWALL HOST onCreate — result=SHOWN step=%s", currentStep)
    }

    /**
     * currentStep is set before the SDK lookup, so it already reads PAYWALL even if that lookup
     * finishes the activity. Each call records one display in displayRecorder before the fragment
     * is committed.
     */
    private fun showPaywall() {
        currentStep = PaywallStep.PAYWALL

        // Without an SDK instance the activity ends as NotShown with NotConfigured before any
        // fragment is committed.
        val sdk = IapSdk.getInstanceOrNull(withDiagnostics = true) ?: run {
            setNotShownResult(ActivityUnavailableReason.NotConfigured)
            finish()
            return
        }
        val config = sdk.config
        val stored = screenConfigFor(surface, config)
        // Per-launch layout variant / option overrides replace the stored variant values.
        val paywallConfig = stored?.let { cfg ->
            if (layoutVariantOverride != null || optionOverride != null) {
                // Example: a stored variant of layoutVariant=2, option=1 with only
                // layoutVariantOverride=3 gives layoutVariant=3, option=1. With no stored variant,
                // a default VariantConfig is copied and any field without an override stays null.
                // A null stored config stays null, and the factory receives null.
                val v = cfg.variant ?: VariantConfig()
                cfg.copy(
                    variant = v.copy(
                        layoutVariant = layoutVariantOverride ?: cfg.variant?.layoutVariant,
                        option = optionOverride ?: cfg.variant?.option,
                    ),
                )
            } else cfg
        }
        // The fragment class comes from the surface plus the config after overrides, which may be
        // null.
        val fragment: Fragment = PaywallSurfaceFragmentFactory.create(surface, paywallConfig)
        PerfTracer.node(
            "showPaywall[%s]: layoutVariant=%s option=%s (override=%s/%s) → %s",
            surface,
            paywallConfig?.variant?.layoutVariant,
            paywallConfig?.variant?.option,
            layoutVariantOverride,
            optionOverride,
            fragment::class.simpleName,
        )

        val feature = featureKeyFor(surface)
        // Uses the stored config's display value, not the overridden one; with no stored config
        // the normalizer receives null.
        val freq = DisplayFrequencyNormalizer.normalizeDisplayToFrequency(stored?.display)
        // Reached only from a fresh launch, never on recreation, so a rotation does not record
        // another display.
        displayRecorder.recordDisplay(feature, freq)

        // replace rather than add keeps one fragment in the container, which is what
        // restoreCurrentStepAndCallbacks relies on when it calls findFragmentById.
        supportFragmentManager.commitStateSafe {
            replace(ViewIds.selveLinContainer, fragment)
        }
    }

    /**
     * Gathers the discount screen and popup plan ids from this surface's config and splits them
     * into in-app and subscription ids. It then runs SuspendRefreshAction with them in
     * lifecycleScope, which cancels the call if the activity is destroyed first. It does nothing
     * when the config, the screen config or every id is missing.
     */
    private fun refreshDiscountCatalogInBackground(sdk: IapSdk, surface: PaywallSurface) {
        val config = sdk.config ?: return
        val screenConfig = screenConfigFor(surface, config) ?: return
        // Non-blank, trimmed, distinct discount plan ids of the screen and the popup.
        val planIds = buildList {
            // Example: a screen planId of " year " with comparePlanId null, plus a popup planId of
            // "year" with comparePlanId "", gives ["year"]. Each id is trimmed, null and blank ids
            // are dropped, and duplicates are removed.
            add(screenConfig.discountScreen?.planId)
            add(screenConfig.discountScreen?.comparePlanId)
            add(screenConfig.discountPopup?.planId)
            add(screenConfig.discountPopup?.comparePlanId)
        }.mapNotNull { id -> id?.trim()?.takeUnless { it.isBlank() } }.distinct()

        if (planIds.isEmpty()) {
            PerfTracer.node("refreshDiscountCatalogInBackground[%s]: no discount plan_ids configured — skip", surface)
            return
        }
        // Ids for which isInAppLike is true go to inAppIds; every other id is treated as a
        // subscription id.
        val (inAppIds, subIds) = planIds.partition { ProductTypeMatcher.isInAppLike(it) }
        PerfTracer.node(
            "refreshDiscountCatalogInBackground[%s]: priming cache — subIds=%s inAppIds=%s",
            surface, subIds, inAppIds,
        )
        // ProductIdsParam takes subscription ids first and in-app ids second, the reverse of the
        // partition order above.
        val params = ProductIdsParam(subIds, inAppIds)
        lifecycleScope.launch {
            DiscountCatalogRefresher(this@SelveLinActivity, params)()
        }
    }

    /**
     * Sets currentStep and records the screen as shown in discountGate before the fragment exists.
     * The two lambdas are set only on the instance created here, which is why
     * restoreCurrentStepAndCallbacks sets them again on a restored one.
     */
    private fun showDiscountFullScreen() {
        currentStep = PaywallStep.DISCOUNT_FULL_SCREEN
        PerfTracer.node("showDiscountFullScreen[%s]: replacing container with DiscountFullScreenFragment", surface)
        discountGate.recordDiscountScreenShown(surface)
        val fragment = DiscountFullScreenFragment.newInstance(surface).apply {
            onDismissed = { runExitChain() }
            onPurchased = { finishWithResult(RESULT_PURCHASED) }
        }
        supportFragmentManager.commitStateSafe {
            replace(ViewIds.selveLinContainer, fragment)
        }
    }

    /**
     * Ends the flow after the discount full screen. It never shows anything itself; it only
     * stashes the surface in IapSdk when discountGate allows the popup, then finishes with
     * RESULT_DISMISSED on either branch.
     */
    internal fun runExitChain() {
        PerfTracer.start(
            "EXIT CHAIN start — surface=%s renderer=NATIVE policy=%s",
            surface, postDismissPolicy,
        )

        if (discountGate.shouldShowDiscountPopup(surface)) {
            // Popup is deferred, not shown here: stash the surface for later display.
            IapSdk.setPendingDiscountPopupSurface(surface)
            PerfTracer.end("NATIVE_DISCOUNT_POPUP_PENDING (after fullscreen)")
        } else {
            PerfTracer.end("TERMINAL (after fullscreen, no popup eligible)")
        }
        finishWithResult(RESULT_DISMISSED)
    }

    // PaywallEventListener — paywall fragment dismissed
    override fun onPaywallDismissed() {
        // Only the PAYWALL step runs the exit chain; any other step ends the flow directly.
        PerfTracer.node("onPaywallDismissed[%s]: currentStep=%s", surface, currentStep)
        // A null step (no known fragment after restore) or DISCOUNT_FULL_SCREEN also ends up here
        // and finishes without asking the resolver.
        if (currentStep != PaywallStep.PAYWALL) {
            PerfTracer.node(
                "onPaywallDismissed[%s]: currentStep=%s not PAYWALL — skipping exit chain, ending flow directly",
                surface, currentStep,
            )
            finishWithResult(RESULT_DISMISSED)
            return
        }
        // resolve may already have recorded the RC discount screen as shown before returning
        // ShowRcDiscountScreen. Every branch below either finishes, replaces the container, or
        // hands finishing to the RC gateway's callbacks.
        when (val action = exitChainResolver.resolve(surface, postDismissPolicy)) {
            // Among the dismiss branches, only this one calls notifyPaywallOutcome before
            // finishing.
            TerminalExit -> {
                IapSdk.notifyPaywallOutcome(PaywallOutcome.Dismissed(surface))
                finishWithResult(RESULT_DISMISSED)
            }
            is ExitAction.ShowRcDiscountScreen -> {
                // If no SDK instance is found at this point, the flow ends as dismissed without
                // the RC screen.
                val sdk = IapSdk.getInstanceOrNull() ?: run {
                    finishWithResult(RESULT_DISMISSED)
                    return
                }
                // This branch does not finish the activity itself; finishing is left to the
                // callbacks passed to tryShow.
                sdk.rcGateway.tryShow(
                    activity = this,
                    surfaceKey = action.surfaceKey,
                    mode = PaywallDisplayMode.EXIT_DISCOUNT_SCREEN,
                    onDismiss = { _, _ -> finishWithResult(RESULT_DISMISSED) },
                    onPurchase = { _, _ -> runExitChain() },
                    propertiesResolver = SurfaceKeys.toSurfaceKey(action.surfaceKey),
                )
            }
            // Swaps the paywall for the discount screen in the same container and sets
            // currentStep, so the next dismissal goes through the fragment's onDismissed lambda
            // into runExitChain.
            DiscountStage -> showDiscountFullScreen()
            DiscountPopupStage -> {
                // Defer the popup: stash the surface before finishing.
                IapSdk.setPendingDiscountPopupSurface(surface)
                finishWithResult(RESULT_DISMISSED)
            }
            // The resolver returns this when nothing is eligible; the flow ends with no stashed
            // popup and no outcome notification.
            DiscountPopupStage2 -> finishWithResult(RESULT_DISMISSED)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    // PaywallEventListener — paywall purchase
    /**
     * Paywall purchase completes the flow: notify the outcome and finish with
     * [RESULT_PURCHASED]. No exit chain, no discount screen, no pending popup.
     */
    override fun onPaywallPurchased() {
        PerfTracer.node(
            "onPaywallPurchased[%s]: currentStep=%s — bypassing exit chain (purchase completes the flow)",
            surface,
            currentStep,
        )
        IapSdk.notifyPaywallOutcome(PaywallOutcome.Purchased(surface))
        finishWithResult(RESULT_PURCHASED)
    }

    /**
     * Shared exit for decided outcomes: it sets a result code with no data intent, then finishes.
     * NotShown results go through setNotShownResult instead, because they carry a reason extra.
     */
    internal fun finishWithResult(resultCode: Int) {
        PerfTracer.node(
            "endFlow[%s]: resultCode=%s — finishing SelveLinActivity",
            surface,
            if (resultCode == RESULT_PURCHASED) "PURCHASED" else "DISMISSED",
        )
        setResult(resultCode)
        finish()
    }

    /**
     * Must run after super.onCreate, which restores the container's fragment. It rebuilds
     * currentStep from that fragment's type and, for the discount screen, points its lambdas at
     * this activity instance.
     */
    private fun restoreCurrentStepAndCallbacks() {
        val current = supportFragmentManager.findFragmentById(ViewIds.selveLinContainer)
        when (current) {
            is DiscountFullScreenFragment -> {
                currentStep = PaywallStep.DISCOUNT_FULL_SCREEN
                current.onDismissed = { runExitChain() }
                current.onPurchased = { finishWithResult(RESULT_PURCHASED) }
                PerfTracer.node("restoreCurrentStepAndCallbacks[%s]: found DiscountFullScreenFragment → step=DISCOUNT_FULL_SCREEN", surface)
            }
            is BasePaywallFragment<*> -> {
                // Paywall fragments get no lambdas here; their dismiss and purchase events reach
                // this activity through PaywallEventListener.
                currentStep = PaywallStep.PAYWALL
                PerfTracer.node("restoreCurrentStepAndCallbacks[%s]: found %s → step=PAYWALL", surface, current::class.simpleName)
            }
            else -> {
                // An empty or unknown container leaves currentStep null, so a later
                // onPaywallDismissed finishes without the exit chain.
                PerfTracer.node("restoreCurrentStepAndCallbacks[%s]: no known fragment attached (%s) → step=null", surface, current?.let { it::class.simpleName } ?: "none")
            }
        }
    }

    private fun setNotShownResult(reason: ActivityUnavailableReason) {
        // The reason travels as its enum name, and PaywallResultContract turns it back into a
        // value with valueOf.
        setResult(RESULT_NOT_SHOWN, Intent().putExtra(EXTRA_NOT_SHOWN_REASON, reason.name))
    }

    companion object {
        /**
         * These keys are written only by newIntent and newDiscountOnlyIntent and read by the lazy
         * fields above, so a key change must be made on both sides.
         */
        const val EXTRA_SURFACE = "extra_paywall_surface"
        const val EXTRA_LAYOUT_VARIANT = "extra_layout_variant"
        const val EXTRA_VARIANT_OPTION = "extra_variant_option"
        const val EXTRA_POST_DISMISS_DISCOUNT_POLICY = "extra_post_dismiss_discount_policy"
        const val EXTRA_DISCOUNT_ONLY = "extra_discount_only"
        /** Resolved paywall config key. */
        const val EXTRA_CONFIG_KEY = "extra_paywall_config_key"
        /** Reason name when [setNotShownResult] — contract maps to [PaywallResult.NotShown]. */
        const val EXTRA_NOT_SHOWN_REASON = "extra_not_shown_reason"

        /** Result code: user purchased from paywall. */
        const val RESULT_PURCHASED = 2001
        /** Result code: paywall dismissed without purchase. */
        const val RESULT_DISMISSED = 2002
        /** Result code: paywall never shown (offline, display gate or SDK not configured). */
        const val RESULT_NOT_SHOWN = 2003

        /**
         * Intent that shows only the discount full screen.
         */
        fun newDiscountOnlyIntent(context: Context, surface: PaywallSurface, configKey: String? = null): Intent {
            // Sets no policy or variant extras, so the activity falls back to AUTO and applies no
            // layout overrides.
            return Intent(context, SelveLinActivity::class.java).apply {
                putExtra(EXTRA_SURFACE, surface.name)
                putExtra(EXTRA_DISCOUNT_ONLY, true)
                configKey?.let { putExtra(EXTRA_CONFIG_KEY, it) }
            }
        }

        /**
         * The Int overrides are put only when non-null, so hasExtra can tell "not given" from 0.
         * The policy is always put, carried by its enum name.
         */
        fun newIntent(
            context: Context,
            surface: PaywallSurface,
            layoutVariant: Int? = null,
            option: Int? = null,
            postDismissDiscountPolicy: PaywallCallback = PaywallCallback.AUTO,
            configKey: String? = null,
        ): Intent {
            return Intent(context, SelveLinActivity::class.java).apply {
                putExtra(EXTRA_SURFACE, surface.name)
                layoutVariant?.let { putExtra(EXTRA_LAYOUT_VARIANT, it) }
                option?.let { putExtra(EXTRA_VARIANT_OPTION, it) }
                putExtra(EXTRA_POST_DISMISS_DISCOUNT_POLICY, postDismissDiscountPolicy.name)
                configKey?.let { putExtra(EXTRA_CONFIG_KEY, it) }
            }
        }
    }
}
