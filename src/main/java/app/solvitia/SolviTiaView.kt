/*
 * Shows a floating countdown badge that is driven by a per-config view model, and turns taps on it
 * into paywall launches. startObserving must run first, while the view sits in a hierarchy that
 * provides lifecycle and view-model owners. It resolves the view model, starts its config load,
 * and collects state and events while the lifecycle is at least STARTED. Each state goes to
 * renderState, which inflates one layout, applies dynamic styling, restarts the countdown and
 * records the display. Each event goes to handleEvent, which opens the matching paywall and feeds
 * the funnel tracker, and detaching stops both the countdown and the collectors.
 */
package app.solvitia

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import app.billing3.PaywallAnalytics
import app.di.SingletonHolder
import app.di.ViewModelFactory
import app.iap.ProductTypeMatcher
import app.paywall.flow.SolviTiaViewModel
import app.paywall6.DefaultPaywallTrigger
import app.paywall6.EmptyEvent
import app.paywall6.SolviTiaListener
import app.paywall6.SolviTiaResult
import app.paywall6.InteractionTracker
import app.paywall6.PaywallTrigger
import app.paywall6.toMonetizationOutcome
import app.paywall6.toMonetizationRoute
import app.resources.IapSdk
import pdf.documentreader.pdfreader.documentviewer.R
import app.timerstate.DiscountEvent
import app.timerstate.DismissEvent
import app.timerstate.HiddenState
import app.timerstate.RemoveAdsEvent
import app.timerstate.RevenueCatEvent
import app.timerstate.ViewEvent
import app.timerstate.ViewState
import app.timerstate.VisibleState
import billing.config.ActivityUtils
import com.calnotec.inapp.sdk.data.model.FloatingBadgeAppearanceConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * SolviTiaView — composite timer view combining a countdown, optional badge, and close button.
 *
 * Renders [VisibleState] from [SolviTiaViewModel]. When an appearance config is present the
 * dynamic layout is inflated and its colors, sizes and ribbon positions are applied from that config;
 * otherwise one of the static layouts 01–07 is chosen by the layout variant.
 */
class SolviTiaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // region Public API

    companion object {
        /** Unique tag used to identify SDK-managed [SolviTiaView] instances. */
        const val VIEW_TAG = "iap_sdk_floating_timer_view"

        /** The countdown's label text, for FloatingCountdownTimer (Java) under the name it calls. */
        @JvmStatic
        @JvmName("_access\$formatRemaining")
        fun accessFormatRemaining(view: SolviTiaView, millisUntilFinished: Long): String = view.formatRemaining(millisUntilFinished)
    }

    /** Icon resource passed to the badge loader as an override. */
    var iconResOverride: Int = 0

    /** Key of the floating timer config this view renders. */
    private var configKey: String = "floating_timer_view"

    /** The ViewModel state machine. Created by [startObserving]. */
    @JvmField internal var viewModel: SolviTiaViewModel? = null

    /** Lifecycle-scoped collection coroutines. Cancelled in [onDetachedFromWindow]. */
    private var observeJob: Job? = null

    // endregion

    // region Mutable state

    private var countDownTimer: FloatingCountdownTimer? = null
    /**
     * Child references cached by inflateVariant; each stays null if the inflated layout has no
     * view with the matching id, and every use goes through a safe call.
     */
    private var timerView: TextView? = null
    private var closeView: View? = null
    private var badgeView: ImageView? = null

    /** Layout variant in effect, clamped to 1–7. */
    var layoutVariant: Int = 1
        /**
         * Only renderState writes this, and it writes it on every visible state even though
         * inflateVariant keeps the first layout, so the value can differ from the layout actually
         * shown.
         */
        private set

    // endregion

    // region Analytics — interaction funnel tracking

    /** Tracks interaction funnel milestones for this floating timer. */
    private val tracker = InteractionTracker { listener }

    /** Flow of monetization funnel events for external observation. */
    val events get() = tracker.events

    /** Kept for API compatibility; always `null`, and setting it has no effect. */
    var listener: SolviTiaListener?
        get() = null
        set(value) { }

    /**
     * Reports the paywall result to the monetization funnel tracker.
     *
     * @param purchased `true` if the purchase went through, `false` if the paywall was dismissed.
     */
    private fun reportOutcome(purchased: Boolean) {
        // The boolean comes from whichever paywall callback fires, so each paywall launch produces
        // at most the outcomes its own callbacks report, possibly after this view has been
        // removed.
        val result = if (purchased) SolviTiaResult.Purchased else SolviTiaResult.Dismissed
        tracker.outcome(result.toMonetizationOutcome())
    }

    // endregion

    // region Event handling

    /** Routes a view-model event to the matching paywall and records it in the funnel. */
    private fun handleEvent(event: ViewEvent) {
        // Any missing piece ends the handler silently: no usable activity, an activity that is not
        // an AppCompatActivity, or a current state that is not visible. An event that arrives while hidden is
        // dropped without reaching the tracker.
        val activity = ActivityUtils.findUsableActivity(context) ?: return
        val fa = activity as? AppCompatActivity ?: return
        val vs = viewModel?.state?.value as? VisibleState ?: return
        // dismissOnAction and the plan type are read from the current state, not from the event,
        // so they reflect whatever was last rendered.
        val dismiss = vs.dismissOnAction
        // This flag picks the branch in both tap events, yet the SDK calls below receive
        // event.planId, so the two plan ids are expected to agree.
        val isRemoveAds = ProductTypeMatcher.isInAppLike(vs.planId)

        when (event) {
            is RemoveAdsEvent -> {
                // Every tap path records the interaction first, then the route, and only later the
                // outcome from a callback; this keeps the funnel order.
                tracker.interacted()
                val destination = if (isRemoveAds) {
                    PaywallTrigger.Popup("remove_ads")
                } else {
                    // For a plan that is not in-app-like, the route is recorded as the default
                    // trigger and the full-screen discount banner opens instead of the remove-ads
                    // popup.
                    DefaultPaywallTrigger
                }
                tracker.routed(destination.toMonetizationRoute())
                if (isRemoveAds) {
                    IapSdk.showRemoveAdsFromSolviTia(
                        activity = fa,
                        planId = event.planId,
                        onPurchaseCompleted = {
                            reportOutcome(purchased = true)
                        },
                        onClose = {
                            reportOutcome(purchased = false)
                        }
                    )
                } else {
                    // Here a click on the banner is reported as a purchase, and closing it is
                    // reported as a dismissal.
                    IapSdk.showDiscountFullScreenBanner(
                        activity = fa,
                        planId = event.planId,
                        onBannerClick = {
                            reportOutcome(purchased = true)
                        },
                        onClose = {
                            reportOutcome(purchased = false)
                        }
                    )
                }
                // The paywall is launched before the view is removed, and removal detaches the
                // view, which cancels the collector running this handler; the rest of this branch
                // still completes because cancellation only takes effect at a suspension point.
                if (dismiss) {
                    removeFromParent()
                }
            }

            is DiscountEvent -> {
                tracker.interacted()
                // The route name follows the plan type rather than the event type, so a discount
                // tap on an in-app-like plan is recorded and shown as remove-ads.
                val destination = if (!isRemoveAds) {
                    PaywallTrigger.Popup("discount")
                } else {
                    PaywallTrigger.Popup("remove_ads")
                }
                tracker.routed(destination.toMonetizationRoute())
                if (isRemoveAds) {
                    IapSdk.showRemoveAdsFromSolviTia(
                        activity = fa,
                        planId = event.planId,
                        onPurchaseCompleted = {
                            reportOutcome(purchased = true)
                        },
                        onClose = {
                            reportOutcome(purchased = false)
                        }
                    )
                } else {
                    // Only non-in-app-like plans reach the discount popup; its purchase and close
                    // callbacks map onto the same two outcomes as the other paywalls.
                    IapSdk.showDiscountPopup(
                        activity = fa,
                        planId = event.planId,
                        discountPercent = "discount",
                        onPurchaseCompleted = {
                            reportOutcome(purchased = true)
                        },
                        onClose = {
                            reportOutcome(purchased = false)
                        }
                    )
                }
                if (dismiss) {
                    removeFromParent()
                }
            }

            is RevenueCatEvent -> {
                // The RevenueCat path ignores the plan type. The event's configKey serves as both
                // the route placement and the resolved placement, and its planId is passed as the
                // offer identifier.
                tracker.interacted()
                val destination = PaywallTrigger.RevenueCatPaywall(event.configKey)
                tracker.routed(destination.toMonetizationRoute())
                IapSdk.isRevenueCatDelegatedToHost()
                IapSdk.showRevenueCatPaywall(
                    activity = fa,
                    resolvedPlacement = event.configKey,
                    offerIdentifier = event.planId,
                    onPaywallSaved = {
                        reportOutcome(purchased = true)
                    },
                    onPaywallExit = {
                        reportOutcome(purchased = false)
                    }
                )
                // As with the other taps, dismissal depends on the state's dismissOnAction flag
                // and happens right after the launch, not after the paywall closes.
                if (dismiss) {
                    removeFromParent()
                }
            }

            is DismissEvent -> {
                // An explicit dismiss records the empty outcome with no interaction or route
                // before it, so the funnel shows a close without a tap.
                tracker.outcome(EmptyEvent)
                removeFromParent()
            }
        }
    }

    // endregion

    // region State rendering

    private fun renderState(state: ViewState) {
        // renderState runs once for every state the collector receives, including the value
        // delivered again whenever collection restarts on a return to STARTED.
        Timber.tag("SolviTiaFlow").d("renderState: configKey='%s' state=%s", configKey, state)
        when (state) {
            is HiddenState -> {
                Timber.tag("SolviTiaFlow").d("renderState: Hidden — configKey='%s' (visibility=GONE)", configKey)
                // Hiding only changes visibility and stops the countdown; the inflated children
                // and the view itself stay in place for a later visible state.
                visibility = View.GONE
                stopTimer()
            }

            is VisibleState -> {
                val appearance = state.appearance
                val serverVariant = state.layoutVariant
                val isDynamic = appearance != null

                Timber.tag("SolviTiaFlow").d(
                    "renderState: Visible — configKey='%s' layoutVariant=%d " +
                    "action=%s planId='%s' isDynamic=%b",
                    configKey, serverVariant,
                    state.action, state.planId, isDynamic
                )

                visibility = View.VISIBLE

                // Inflate layout if needed — skip if already inflated
                val variant = serverVariant.coerceIn(1, 7)
                layoutVariant = variant
                inflateVariant(variant, isDynamic)

                // Dynamic appearance overrides — applied after inflation
                if (isDynamic && appearance != null) {
                    // The null check repeats isDynamic only so that appearance is smart-cast to
                    // non-null; styling must follow inflation, because it looks up the inflated
                    // children.
                    wireDynamicAppearance(appearance, state.config)
                }

                // Timer lifecycle
                val timerConfig = state.timerConfig
                // Any previous countdown is cancelled before a new one is built, so two timers
                // never write into the same TextView when states arrive back to back.
                stopTimer()

                val tv = timerView
                if (tv != null) {
                    if (timerConfig != null && timerConfig.show) {
                        tv.visibility = View.VISIBLE
                        // "s", "m:s" or "h:m:s"; anything else falls back to four minutes
                        val time = timerConfig.time
                        val totalMillis = if (time != null) {
                            // Segments that do not parse as numbers are dropped, not treated as
                            // errors, so the remaining ones shift position: "1:30" gives 90,000
                            // ms, "abc" leaves no parts and gives 240,000 ms, and "1:x:3" keeps
                            // [1, 3] and is read as minutes and seconds, giving 63,000 ms.
                            val parts = time.trim().split(":").mapNotNull { it.trim().toLongOrNull() }
                            val millis = when (parts.size) {
                                1 -> parts[0] * 1000L
                                2 -> (parts[0] * 60L + parts[1]) * 1000L
                                3 -> (parts[0] * 3600L + parts[1] * 60L + parts[2]) * 1000L
                                else -> 240_000L
                            }
                            // The result never goes below one second, so "0" or "-5" still gives a
                            // 1,000 ms countdown instead of one that finishes at once.
                            millis.coerceAtLeast(1000L)
                        } else {
                            240_000L
                        }
                        // The countdown gets the TextView, this view and the config's onFinish; it
                        // is kept in countDownTimer so that stopTimer can cancel it on hide,
                        // re-render, removal or detach.
                        val ct = FloatingCountdownTimer(totalMillis, tv, this@SolviTiaView, timerConfig.onFinish)
                        ct.start()
                        countDownTimer = ct
                    } else {
                        // If the config is missing or has show off, no countdown is created and
                        // the timer text is hidden, while the rest of the badge stays visible.
                        tv.visibility = View.GONE
                    }
                }

                // Close listener
                closeView?.setOnClickListener {
                    // setOnClickListener replaces the previous listener, so re-rendering does not
                    // stack close handlers; a close records the empty outcome before removal, like
                    // a DismissEvent.
                    tracker.outcome(EmptyEvent)
                    removeFromParent()
                }

                // Keep the floating view above its siblings once laid out.
                post { bringToFront() }

                // ── Display frequency recording ──
                // Called only after a View is visibly rendered on screen.
                // Uses the same featureKey and DisplayFrequency as getSolviTiaConfigUseCase().
                val vm = viewModel
                // The display is recorded each time a visible state is rendered, using the
                // featureKey and displayFrequency that startObserving copied onto the view model;
                // a blank featureKey skips recording but not the analytics calls below.
                if (vm != null && !vm.featureKey.isBlank()) {
                    Timber.tag("SolviTiaFlow").d(
                        "recordDisplay: featureKey='%s' displayFrequency=%s",
                        vm.featureKey, vm.displayFrequency
                    )
                    vm.displayRecorder.recordDisplay(
                        vm.featureKey,
                        vm.displayFrequency.toFrequencyInt()
                    )
                }

                // The analytics call receives the variant before clamping, so it can differ from
                // layoutVariant, for example 9 against 7.
                PaywallAnalytics.trackFloatingViewShown(serverVariant)
                tracker.shown()
            }
        }
    }

    /**
     * Inflates the XML layout for the given variant and caches visible child references.
     *
     * Variant mapping: dynamic → R.layout.floating_timer_view_dynamic,
     * static 1–7 → R.layout.floating_timer_view_01–07.
     *
     * If [childCount] is already > 0 (layout already inflated), the method returns immediately,
     * so later [renderState] calls do not inflate again.
     */
    private fun inflateVariant(variant: Int, isDynamic: Boolean) {
        // The child count is the only guard, so any child at all, including one added from
        // outside, blocks inflation. The first state decides between the dynamic and static
        // layouts for the life of this view.
        if (childCount > 0) {
            Timber.tag("SolviTiaFlow").d(
                "inflateVariant: already inflated — skipping (variant=%d, isDynamic=%b)", variant, isDynamic
            )
            return
        }
        val layoutRes = if (isDynamic) {
            R.layout.floating_timer_view_dynamic
        } else when (variant) {
            1 -> R.layout.floating_timer_view_01
            2 -> R.layout.floating_timer_view_02
            3 -> R.layout.floating_timer_view_03
            4 -> R.layout.floating_timer_view_04
            5 -> R.layout.floating_timer_view_05
            6 -> R.layout.floating_timer_view_06
            7 -> R.layout.floating_timer_view_07
            else -> R.layout.floating_timer_view_01
        }
        Timber.tag("SolviTiaFlow").d(
            "inflateVariant: inflating layoutRes for variant=%d isDynamic=%b", variant, isDynamic
        )
        // Attaching to this view makes the layout's root a child of the FrameLayout, which is what
        // makes the child-count guard above work on the next call.
        LayoutInflater.from(context).inflate(layoutRes, this, true)

        // These lookups search the whole subtree just inflated, so each id may sit at any depth in
        // the layout.
        timerView = findViewById(R.id.solviTia)
        closeView = findViewById(R.id.floatingClose)
        badgeView = findViewById(R.id.floatingBadge)

        Timber.tag("SolviTiaFlow").d(
            "inflateVariant: done — timerView=%s closeView=%s badgeView=%s",
            if (timerView != null) "found" else "null",
            if (closeView != null) "found" else "null",
            if (badgeView != null) "found" else "null"
        )
    }

    /**
     * Applies cosmetic overrides from [FloatingBadgeAppearanceConfig] onto the inflated dynamic layout.
     *
     * Called only when an appearance config is present; the static variants (1–7) skip this.
     * Any failure is logged and leaves the layout's defaults in place.
     */
    private fun wireDynamicAppearance(config: FloatingBadgeAppearanceConfig, fullConfig: VariantConfig?) {
        Timber.tag("SolviTiaFlow").d("wireDynamicAppearance: enter configKey='%s'", configKey)
        try {
            // ── Badge image (variant image or resource fallback) ──
            if (fullConfig != null) BadgeImageLoader.load(badgeView, fullConfig, R.drawable.floating_badge_v1, iconResOverride)

            // ── Timer text color ──
            config.timerTextColorHex?.let { hex ->
                timerView?.setTextColor(Color.parseColor(hex))
            }

            // ── Close icon visibility + tint ──
            closeView?.visibility = if (config.showCloseIcon) View.VISIBLE else View.GONE
            // The tint is applied only when the close icon is shown, because a hidden icon needs
            // no color.
            if (config.showCloseIcon) {
                config.closeIconTintHex?.let { hex ->
                    (closeView as? ImageView)?.imageTintList = ColorStateList.valueOf(Color.parseColor(hex))
                }
            }

            // ── Ribbon guideline positions ──
            val root = findViewById<ConstraintLayout>(R.id.floatingViewRoot)
            // The root is looked up by id, so on a static layout without floatingViewRoot the
            // ribbon step is skipped and the other overrides still apply.
            if (root != null) {
                val set = ConstraintSet()
                set.clone(root)
                // Each ribbon percentage is optional, and a null leaves that guideline as the
                // layout defines it; the four values go in with the ids of their guidelines.
                config.ribbonTopPercent?.let { pct ->
                    set.setGuidelinePercent(R.id.gRibbonTop, pct.toFloat())
                }
                config.ribbonBottomPercent?.let { pct ->
                    set.setGuidelinePercent(R.id.gRibbonBottom, pct.toFloat())
                }
                config.ribbonStartPercent?.let { pct ->
                    set.setGuidelinePercent(R.id.gRibbonStart, pct.toFloat())
                }
                config.ribbonEndPercent?.let { pct ->
                    set.setGuidelinePercent(R.id.gRibbonEnd, pct.toFloat())
                }
                set.applyTo(root)

                // Force re-layout after constraint change
                root.setConstraintSet(null)
                root.requestLayout()
            }

            // ── Badge size ──
            config.badgeSizeDp?.let { sizeDp ->
                val sizePx = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    sizeDp.toFloat(),
                    resources.displayMetrics
                ).toInt()
                // Apply to badge view
                badgeView?.apply {
                    layoutParams?.width = sizePx
                    layoutParams?.height = sizePx
                    // Writing the same params back lets the view notice the changed width and
                    // height; if the badge has no layout params yet, the two size writes above do
                    // nothing.
                    layoutParams = layoutParams
                }
                badgeView?.requestLayout()
            }

            Timber.tag("SolviTiaFlow").d("wireDynamicAppearance: applied successfully — configKey='%s'", configKey)
        } catch (e: Throwable) {
            // Every failure, including one from a bad color string, is caught and only logged, so
            // a broken appearance config never stops the view from showing.
            Timber.tag("SolviTiaFlow").e(e, "wireDynamicAppearance: failed to apply overrides — configKey='%s'", configKey)
        }
    }

    // endregion

    // region Helper functions

    /** Formats the remaining time as minutes and seconds, rounding up to the next second. */
    internal fun formatRemaining(millisUntilFinished: Long): String {
        // Adding 999 before dividing rounds up to whole seconds, so 61,001 ms gives 62 s and "01m
        // : 02s", and the minutes are not capped, so one hour shows as "60m : 00s". Negative input
        // clamps to zero, so -2,000 ms shows "00m : 00s".
        val totalSeconds = ((millisUntilFinished + 999L) / 1000L).coerceAtLeast(0L)
        return String.format(
            Locale.US,
            "%02dm : %02ds",
            (totalSeconds / 60L).toInt(),
            (totalSeconds % 60L).toInt()
        )
    }

    /** Removes this view from its parent and releases all resources. */
    private fun removeFromParent() {
        Timber.tag("SolviTiaFlow").d("removeFromParent: configKey='%s'", configKey)
        // The countdown is stopped before removal, so it cannot keep updating a view that is no
        // longer shown.
        stopTimer()
        val p = parent as? ViewGroup
        // Removing a view that is attached to a window also triggers onDetachedFromWindow, which
        // cancels the state and event collectors; with no parent, the call does nothing.
        p?.removeView(this)
    }

    /** Stops and nulls out the currently running countdown timer. */
    fun stopTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    // endregion

    // region Lifecycle

    override fun onDetachedFromWindow() {
        Timber.tag("SolviTiaFlow").d("onDetachedFromWindow: configKey='%s'", configKey)
        // Cancelling here ends both collectors started in startObserving, so a detached view no
        // longer renders states or opens paywalls, while the view model and its config load stay
        // in the owner's store.
        observeJob?.cancel()
        observeJob = null
        stopTimer()
        super.onDetachedFromWindow()
    }

    // endregion

    // region VM binding

    /**
     * Binds this View to the [SolviTiaViewModel] keyed by [configKey] from the view tree's
     * ViewModelStore, loads its config, and collects its state and events while the lifecycle
     * is at least STARTED.
     *
     * Returns without rendering if no ViewModelStoreOwner or LifecycleOwner is found.
     *
     * @throws IllegalStateException if the SDK is not initialized.
     */
    fun startObserving(configKey: String) {
        // The key is stored before the owner checks, so the log lines and the early returns below
        // still report the key that was asked for.
        this.configKey = configKey
        Timber.tag("SolviTiaFlow").d("startObserving: enter configKey='%s'", configKey)
        // Both owners are looked up through the view tree, so this has to be called once the view
        // has a parent chain that carries them; otherwise it logs a warning and returns, leaving
        // the view unbound.
        val owner: ViewModelStoreOwner = findViewTreeViewModelStoreOwner()
            ?: run {
                Timber.tag("SolviTiaFlow").w("startObserving: no ViewModelStoreOwner — cannot render (configKey=%s)", configKey)
                return
            }
        val lifecycleOwner = findViewTreeLifecycleOwner()
            ?: run {
                Timber.tag("SolviTiaFlow").w("startObserving: no LifecycleOwner — cannot render (configKey=%s)", configKey)
                return
            }

        val factory = ViewModelFactory(
            SingletonHolder.factory
                ?: throw IllegalStateException("IapSdk not initialized. Call IapSdk.Builder.build() first.")
        )

        // The ViewModelStore key includes configKey, so views with the same key under one owner
        // share a single view model and its state, while different keys get separate instances.
        val vmKey = "SolviTiaViewModel_$configKey"
        val provider = ViewModelProvider(owner, factory)
        viewModel = provider.get(vmKey, SolviTiaViewModel::class.java)

        Timber.tag("SolviTiaFlow").d("startObserving: viewModel resolved (vmKey='%s') — calling init", vmKey)
        val vm = viewModel
        if (vm != null) {
            Timber.tag("SolviTiaFlow").d("init: enter configKey='%s'", configKey)
            // A null config hides the view at once by writing HiddenState straight into the view
            // model's state, and it starts no load job.
            val config = vm.getSolviTiaConfigUseCase(configKey)
            if (config == null) {
                Timber.tag("SolviTiaFlow").w(
                    "init: getSolviTiaConfigUseCase returned null for configKey='%s' — Hidden", configKey
                )
                vm.mutableState.value = HiddenState
            } else {
                Timber.tag("SolviTiaFlow").d(
                    "init: config resolved — configKey='%s' layoutVariant=%d action=%s planId='%s' featureKey='%s'",
                    config.configKey, config.layoutVariant, config.action, config.planId, config.featureKey
                )
                vm.featureKey = config.featureKey
                vm.displayFrequency = config.displayFrequency
                // The previous load is cancelled before a new one starts, so calling
                // startObserving again for the same key does not run two loads against one view
                // model.
                vm.configJob?.cancel()
                // The load runs in viewModelScope, not the view's lifecycle scope, so it keeps
                // going through a detach for as long as the view model itself lives.
                vm.configJob = vm.viewModelScope.launch {
                    vm.loadConfig(config)
                }
            }
        }

        // Cancel any existing collectors before launching new ones.
        observeJob?.cancel()
        // This runs after the view model is set, because both collectors read the viewModel field
        // when they start and would collect nothing while it is null.
        observeJob = lifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels both child collectors when the lifecycle drops below
            // STARTED and relaunches them on return, which delivers the current state to
            // renderState again.
            lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel?.state?.collect { state ->
                        renderState(state)
                    }
                }
                // Events are collected in parallel with the state, and handleEvent reads the
                // latest state value itself instead of waiting for this collector.
                launch {
                    viewModel?.events?.collect { event ->
                        handleEvent(event)
                    }
                }
            }
        }
    }

    // endregion
}

// The SDK's popup entry points under the argument names this badge calls them with (the SDK
// takes the plan id as the popup's key; the purchase/close callbacks map onto its result and
// dismiss callbacks).
private fun IapSdk.Companion.showRemoveAdsFromSolviTia(
    activity: androidx.appcompat.app.AppCompatActivity, planId: String, onPurchaseCompleted: () -> Unit, onClose: () -> Unit,
) = showRemoveAdsFromSolviTia(activity, planId, onClose) { event ->
    if (event.result is app.paywall6.IapPopupResult.IapPopupPurchased) onPurchaseCompleted()
}

private fun IapSdk.Companion.showDiscountFullScreenBanner(
    activity: androidx.appcompat.app.AppCompatActivity, planId: String, onBannerClick: () -> Unit, onClose: () -> Unit,
) = showDiscountFullScreenBanner(activity, planId, onSuccess = { onBannerClick() }, onFailure = { onClose() })

private fun IapSdk.Companion.showDiscountPopup(
    activity: androidx.appcompat.app.AppCompatActivity, planId: String, discountPercent: String, onPurchaseCompleted: () -> Unit, onClose: () -> Unit,
) = showDiscountPopup(activity, planId, discountPercent, onCancel = onClose, onPurchase = { onPurchaseCompleted() })

private fun IapSdk.Companion.showRevenueCatPaywall(
    activity: androidx.appcompat.app.AppCompatActivity, resolvedPlacement: String, offerIdentifier: String?,
    onPaywallSaved: () -> Unit, onPaywallExit: () -> Unit,
) = showRevenueCatPaywall(activity, resolvedPlacement, offerIdentifier, onCancel = { onPaywallExit() }, onResult = { onPaywallSaved() })
