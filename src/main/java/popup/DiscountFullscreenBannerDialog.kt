/*
 * Shows a fullscreen discount offer as a dialog, using one of four layouts chosen from the banner
 * config that IapSdk returns for the key passed in the arguments. onCreateView picks and stores
 * the variant; onViewCreated then maps it to view IDs, wires the close and footer links, starts
 * product sync and banner initialization, and feeds every DiscountBannerViewModel state into
 * bindState. On variant 3 it can also start a countdown that dismisses the dialog when it ends.
 * onCreate, onStart, onStop and onDestroy report session events to SessionTracker, gated by
 * sessionStarted. onStart hides the activity's system bars and saves their prior state; onDismiss
 * stops the countdown, restores the bars and notifies BillingEventBus and onDismissed.
 */
package popup

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import app.banner.BannerState
import app.billing3.CountdownManager
import app.billing3.PlanBilling
import app.billing3.SavedSystemBarsState
import app.billing3.TimerFormat
import app.billing3.applyHorizontalGradientText
import app.billing3.InsetsHelper.applyStatusBarInsetsToPadding
import app.logging.LoggerRegistry
import app.paywall.flow.DiscountBannerViewModel
import app.paywall.flow.PurchaseViewModel
import app.paywall6.BillingEventBus
import app.paywall6.PopupSource
import app.paywall6.SessionTracker
import app.resources.IapSdk
import pdf.documentreader.pdfreader.documentviewer.R
import app.util2.MiscUtils
import com.calnotec.inapp.sdk.data.model.BannerConfig
import kotlinx.coroutines.launch

/**
 * Fullscreen discount banner dialog.
 *
 * Inflates one of four layout variants, chosen by the `fullscreen.layoutVariant` value of the
 * banner config, and binds it to the [DiscountBannerViewModel] state.
 *
 * ## Window management
 * [onStart] sizes the dialog window to [ViewGroup.LayoutParams.MATCH_PARENT] and hides the
 * status and navigation bars of the host activity; [onDismiss] restores them.
 *
 * ## Usage
 * ```kotlin
 * DiscountFullscreenBannerDialog.newInstance(configKey)
 *     .show(supportFragmentManager, DiscountFullscreenBannerDialog.TAG)
 * ```
 */
class DiscountFullscreenBannerDialog : DialogFragment() {

    /**
     * Holds the variant numbers and the factory that puts the config key into the arguments.
     */
    companion object {
        /**
         * Callers pass this tag to show(); onDismiss sends the same text as a literal to
         * BillingEventBus.
         */
        const val TAG: String = "discount_fullscreen_banner"

        /**
         * These values match the range that onCreateView clamps the config value to, so every when
         * over layoutVariant matches one of them.
         */
        private const val LAYOUT_VARIANT_1 = 1
        private const val LAYOUT_VARIANT_2 = 2
        private const val LAYOUT_VARIANT_3 = 3
        private const val LAYOUT_VARIANT_4 = 4

        /**
         * Create a new instance of [DiscountFullscreenBannerDialog] with config key.
         *
         * @param configKey SDK banner config key.
         * @return New [DiscountFullscreenBannerDialog] instance ready to show.
         */
        fun newInstance(configKey: String): DiscountFullscreenBannerDialog {
            // The key lives in the arguments bundle rather than a field, so the framework restores
            // it when it recreates the fragment, and getConfigKey can read it in any lifecycle
            // method.
            return DiscountFullscreenBannerDialog().apply {
                arguments = Bundle().apply {
                    // This bundle key must match the one read in getConfigKey; otherwise every
                    // lookup sees null.
                    putString("arg_config_key", configKey)
                }
            }
        }
    }

    // ─── Public Callbacks ────────────────────────────────────────────────────

    /**
     * Callback invoked when the dialog is dismissed.
     *
     * @param configKey The banner configuration key that was displayed.
     */
    var onDismissed: ((configKey: String) -> Unit)? = null

    /**
     * Callback for a completed purchase.
     */
    var onPurchased: ((Any?, Any?) -> Unit)? = null

    // ─── State ───────────────────────────────────────────────────────────────

    /** Active layout variant (1–4) for the current session. */
    var layoutVariant: Int = LAYOUT_VARIANT_1

    /** The ViewModel owning banner state; scoped to this dialog. */
    private val viewModel: DiscountBannerViewModel by viewModels(
        factoryProducer = { ViewModelProvider.NewInstanceFactory() }
    )

    /** The ViewModel owning purchase state; shared with parent activity scope. */
    private val discountViewModel: PurchaseViewModel by activityViewModels(
        factoryProducer = { ViewModelProvider.NewInstanceFactory() }
    )

    /** The purchase view model ClickDispatcher's CTA kind reads. */
    val purchaseViewModel: PurchaseViewModel get() = discountViewModel

    /**
     * Tracks whether [SessionTracker.notifySessionStarted] was dispatched in [onCreate].
     */
    private var sessionStarted: Boolean = false

    /**
     * Saved bar visibility state before the dialog hid them — restored in [onDismiss].
     */
    private var savedBarState: SavedSystemBarsState? = null

    /**
     * Unique consumer ID for this dialog's countdown usage.
     *
     * Generated once per dialog instance.
     */
    private val consumerId: String by lazy { "discount_fullscreen_banner_${hashCode()}" }

    // ─── Arguments ───────────────────────────────────────────────────────────

    /**
     * Extract the config key from dialog arguments.
     *
     * @return The banner configuration key, or `null` if not provided.
     */
    /** The banner this dialog was opened from (its config key), handed to onPurchased. */
    fun popupSource(): String? = getConfigKey()

    fun getConfigKey(): String? {
        // Returns null when the fragment was built without newInstance; then onCreateView falls
        // back to variant 1, no timer starts, and onDismiss skips the onDismissed callback.
        return arguments?.getString("arg_config_key")
    }

    // ─── Actions ─────────────────────────────────────────────────────────────

    /**
     * Open a URL in the system browser.
     *
     * Logs any exception raised while starting the activity.
     *
     * @param url The URL to open.
     */
    fun openUrl(url: String?) {
        // A null or blank URL is ignored silently, so a footer link with no configured URL does
        // nothing on tap.
        if (url.isNullOrBlank()) return
        // runCatching also catches the IllegalStateException from requireContext when the fragment
        // is detached, and the ActivityNotFoundException thrown when no app can handle the VIEW
        // intent.
        runCatching {
            requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }.onFailure { LoggerRegistry.logger.error(it, "Failed to open url") }
    }

    // ─── Lifecycle ───────────────────────────────────────────────────────────

    /**
     * Create the dialog fragment, setting the fullscreen style resource.
     *
     * @param savedInstanceState Previous state, if any.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // setStyle must run before the dialog is created, which happens after onCreate, so calling
        // it here applies the theme to the first dialog.
        super.onCreate(savedInstanceState)
        // Fullscreen dialog style — no title bar
        setStyle(STYLE_NO_TITLE, R.style.Theme_DiscountFullScreenBanner)
        // Every log call in this class is preceded by setTag with the same tag.
        val logger = LoggerRegistry.logger
        logger.setTag("DiscountFSBannerDialog")
        logger.log("onCreate: configKey=%s restored=%b", getConfigKey(), savedInstanceState != null)
        // Set before the start event so that onStart, onStop and onDestroy report only for a
        // session that was actually started; onDestroy clears it so the end event is sent at most
        // once.
        sessionStarted = true
        // Runs on every onCreate, including recreation with saved state, so a restored dialog
        // begins a new session.
        SessionTracker.notifySessionStarted(PopupSource.DISCOUNT_POPUP, null)
    }

    /**
     * Inflate the variant-specific layout XML.
     *
     * Reads the layout variant from the banner config (clamped to 1–4) and inflates the
     * corresponding layout.
     *
     * @param inflater The layout inflater.
     * @param container Optional parent container.
     * @param savedInstanceState Previous state, if any.
     * @return The inflated root view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val configKey = getConfigKey()
        // No lookup happens without a key, and the lookup itself can return null for an unknown
        // key; both leave bannerConfig null.
        val bannerConfig: BannerConfig? = configKey?.let { IapSdk.getInstance().getBannerConfigByKey(it) }
        // The result is stored because onViewCreated and bindState branch on it later. Example: a
        // configured value of 0 becomes 1 and 7 becomes 4; a missing config, fullscreen block or
        // value gives variant 1.
        layoutVariant = bannerConfig?.fullscreen?.layoutVariant?.coerceIn(1, 4) ?: LAYOUT_VARIANT_1
        val logger = LoggerRegistry.logger
        logger.setTag("DiscountFSBannerDialog")
        logger.log(
            "onCreateView: configKey=%s layoutVariant=%d planId=%s timerShow=%b",
            getConfigKey(),
            layoutVariant,
            bannerConfig?.planId ?: "none",
            bannerConfig?.fullscreen?.timer?.show ?: false
        )
        // After the clamp, the else branch only satisfies the when expression over Int; it never
        // chooses a different layout than variant 1.
        val layoutRes = when (layoutVariant) {
            LAYOUT_VARIANT_1 -> R.layout.full_screen_discount_variant_1
            LAYOUT_VARIANT_2 -> R.layout.full_screen_discount_variant_2
            LAYOUT_VARIANT_3 -> R.layout.full_screen_discount_variant_3
            LAYOUT_VARIANT_4 -> R.layout.full_screen_discount_variant_4
            else -> R.layout.full_screen_discount_variant_1
        }
        // attachToRoot is false because DialogFragment attaches the returned view to the dialog
        // itself.
        return inflater.inflate(layoutRes, container, false)
    }

    /**
     * Make the dialog window fill the screen and hide the status/navigation bars.
     */
    override fun onStart() {
        super.onStart()
        val logger = LoggerRegistry.logger
        // This work sits in onStart because the dialog, and so its window, has been created by
        // then.
        val window = dialog?.window
        // dialog.window can be null before the dialog is fully attached
        if (window == null) {
            logger.setTag("DiscountFSBannerDialog")
            logger.warn("onStart: dialog window is null — skipping window setup")
        } else {
            // Filling both dimensions replaces the default wrap-content dialog size, so the layout
            // covers the whole screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // A transparent window background removes the default dialog frame, so only the
            // layout's own background shows.
            window.setBackgroundDrawableResource(android.R.color.transparent)
            // Called with false so the content extends under the system bars; onViewCreated pads
            // the root for the status bar on every variant except 3.
            MiscUtils.setDecorFitsSystemWindows(window, false)
            // Let the window draw into the display-cutout area
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val params = window.attributes
                // ALWAYS exists only from API 30 (R), so API 28–29 falls back to SHORT_EDGES,
                // which still uses the cutout on the short edges.
                params.layoutInDisplayCutoutMode =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                    else
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                // Assigning attributes back to the window is what makes the changed cutout mode
                // take effect.
                window.attributes = params
            }
            // Save the current bar state before hiding — restored in onDismiss()
            val activityWindow = activity?.window
            if (activityWindow != null) {
                // True only on the onStart that saves the state. A later onStart, for example
                // after returning from the browser opened by openUrl, finds state already saved
                // and does not overwrite the pre-dialog state with the hidden one.
                val barsHidden = savedBarState == null
                if (savedBarState == null) {
                    savedBarState = SystemBarsController.hide(activityWindow, window)
                    SystemBarsController.hide(activityWindow, window)
                }
                logger.setTag("DiscountFSBannerDialog")
                logger.log("onStart: window MATCH_PARENT applied barsHidden=%b", barsHidden)
            }
        }
        // Sent on every start, including each return from the background, and only after onCreate
        // has started the session.
        if (sessionStarted) SessionTracker.notifyForeground(PopupSource.DISCOUNT_POPUP, null)
    }

    /**
     * Notify [SessionTracker] when the dialog moves to the background.
     */
    override fun onStop() {
        // Reported before super.onStop so the background event precedes the framework's stop
        // handling.
        if (sessionStarted) SessionTracker.notifyBackground(PopupSource.DISCOUNT_POPUP, null)
        super.onStop()
    }

    /**
     * Ends the popup session if one was started in [onCreate].
     */
    override fun onDestroy() {
        // The guard and reset keep a recreated or repeatedly destroyed instance from ending the
        // same session twice.
        if (sessionStarted) {
            SessionTracker.notifySessionEnded(PopupSource.DISCOUNT_POPUP, null)
            sessionStarted = false
        }
        super.onDestroy()
    }

    /**
     * Stops this dialog's countdown when its views go away; onViewCreated starts it again.
     */
    override fun onDestroyView() {
        CountdownManager.stop(consumerId)
        super.onDestroyView()
    }

    /**
     * Stop the timer, restore the system bars and notify [BillingEventBus] when the dialog is dismissed.
     *
     * [BillingEventBus.onPopupDismissed] is called with tag `"discount_fullscreen_banner"`,
     * and [onDismissed] is invoked when the configuration key is available.
     *
     * @param dialog The dismissing dialog interface.
     */
    override fun onDismiss(dialog: DialogInterface) {
        val logger = LoggerRegistry.logger
        logger.setTag("DiscountFSBannerDialog")
        logger.log("onDismiss: configKey=%s timerStopped consumerId=%s", getConfigKey(), consumerId)
        // Stops whatever was started under this consumerId in onViewCreated; for variants or
        // configs that never started a countdown, nothing was registered under this id.
        CountdownManager.stop(consumerId)
        // Restore status/nav bars to their pre-dialog state
        val state = savedBarState
        // savedBarState is null when onStart never found both windows, or when an earlier dismiss
        // already restored it.
        if (state == null) {
            logger.setTag("DiscountFSBannerDialog")
            logger.log("restoreSystemBars: no saved state — nothing to restore")
        } else {
            val activityWindow = activity?.window
            if (activityWindow != null) {
                SystemBarsController.restore(activityWindow, state)
                // Cleared only after a successful restore, so if the activity window is gone, the
                // state is kept.
                savedBarState = null
                logger.setTag("DiscountFSBannerDialog")
                logger.log("restoreSystemBars: system bars restored")
            }
        }
        // Notified before the dismiss callback and before super.onDismiss, so the bus event is
        // sent even when there is no config key.
        BillingEventBus.onPopupDismissed("discount_fullscreen_banner")
        // Invoked only when a key exists; a dialog built without newInstance never reports to
        // onDismissed.
        getConfigKey()?.let { key ->
            onDismissed?.invoke(key)
        }
        // Calling super last lets the timer stop, the bar restore and the callbacks all run before
        // the fragment is removed.
        super.onDismiss(dialog)
    }

    // ─── View Setup ──────────────────────────────────────────────────────────

    /** Per-variant UI references. */
    data class VariantUiRefs(
        val headlineId: Int?, val subtitleId: Int?,
        val discountedPriceId: Int?, val periodId: Int?, val oldPriceId: Int?,
        val firstRenewalDescriptionId: Int?, val recurringNoteId: Int?,
        val ctaId: Int?,
        val closeId: Int?,
        val privacyId: Int?, val termsId: Int?, val subscriptionDetailsId: Int?,
        val planTypeId: Int?,
    )

    /**
     * Initialize views, bind state, apply insets, and start timer if configured.
     *
     * Steps:
     * 1. **Insets** — apply status-bar inset padding to the root view (all variants except 3).
     * 2. Wire variant-specific close button and footer links via [VariantUiRefs].
     * 3. Start the purchase ViewModel work and initialize [DiscountBannerViewModel] from the banner key.
     * 4. Observe [DiscountBannerViewModel.stateFlow] and call [bindState] on each update.
     * 5. Start [CountdownManager] on variant 3 if the banner's timer has `show` = true.
     *
     * @param view The inflated variant layout root.
     * @param savedInstanceState Previous state, if any.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        /**
         * The steps below read layoutVariant, which onCreateView set just before this method runs.
         */
        super.onViewCreated(view, savedInstanceState)
        // Variant 3 is laid out edge-to-edge and gets no inset padding
        if (layoutVariant != LAYOUT_VARIANT_3) {
            applyStatusBarInsetsToPadding(view)
        }
        /**
         * The else branch covers variant 4 and uses the same IDs as variant 1, so both share the
         * line-break headline handling in bindState.
         */
        val refs: VariantUiRefs = when (layoutVariant) {
            LAYOUT_VARIANT_1 -> VariantUiRefs(
                headlineId = R.id.discountHeadline,
                subtitleId = R.id.tvSubtitle,
                discountedPriceId = R.id.tv_discounted_price,
                periodId = R.id.timeInfo,
                oldPriceId = R.id.tv_old_price,
                firstRenewalDescriptionId = R.id.tv_discount_first_renewal,
                recurringNoteId = R.id.tvRecurring,
                ctaId = R.id.claimOfferBtn,
                closeId = R.id.iv_close,
                privacyId = R.id.tvPrivacyPolicy,
                termsId = R.id.tvTerms,
                subscriptionDetailsId = R.id.tvSubscriptionDetails,
                planTypeId = null
            )

            // Variant 2's headline ID is the one bindState strips the trailing percent text from.
            LAYOUT_VARIANT_2 -> VariantUiRefs(
                headlineId = R.id.tvFullscreenHeadline,
                subtitleId = R.id.tvOfferUrgency,
                discountedPriceId = R.id.tv_discounted_price,
                periodId = R.id.timeInfo,
                oldPriceId = R.id.tv_old_price,
                firstRenewalDescriptionId = R.id.tv_discount_first_renewal,
                recurringNoteId = R.id.tvRecurring,
                ctaId = R.id.claimOfferBtn,
                closeId = R.id.iv_close,
                privacyId = R.id.tvPrivacyPolicy,
                termsId = R.id.tvTerms,
                subscriptionDetailsId = R.id.tvSubscriptionDetails,
                planTypeId = R.id.tvAnnuallyBadge
            )

            // Variant 3's headline view, tvOffTitle, is overwritten in bindState with the percent
            // label whenever the discount percent is positive.
            LAYOUT_VARIANT_3 -> VariantUiRefs(
                headlineId = R.id.tvOffTitle,
                subtitleId = R.id.tvSubtitle,
                discountedPriceId = R.id.tv_discounted_price,
                periodId = R.id.timeInfo,
                oldPriceId = R.id.tv_old_price,
                firstRenewalDescriptionId = R.id.tv_discount_first_renewal,
                recurringNoteId = R.id.tvRecurringNote,
                ctaId = R.id.claimOfferBtn,
                closeId = R.id.iv_close,
                privacyId = R.id.tvPrivacyPolicy,
                termsId = R.id.tvTerms,
                subscriptionDetailsId = R.id.tvSubscriptionDetails,
                planTypeId = R.id.tvPlanType // Monthly/Yearly pill label
            )

            else -> VariantUiRefs(
                headlineId = R.id.discountHeadline,
                subtitleId = R.id.tvSubtitle,
                discountedPriceId = R.id.tv_discounted_price,
                periodId = R.id.timeInfo,
                oldPriceId = R.id.tv_old_price,
                firstRenewalDescriptionId = R.id.tv_discount_first_renewal,
                recurringNoteId = R.id.tvRecurring,
                ctaId = R.id.claimOfferBtn,
                closeId = R.id.iv_close,
                privacyId = R.id.tvPrivacyPolicy,
                termsId = R.id.tvTerms,
                subscriptionDetailsId = R.id.tvSubscriptionDetails,
                planTypeId = null
            )
        }

        // ─── Close button ────────────────────────────────────────────────────
        refs.closeId?.let { id ->
            view.findViewById<View?>(id)
                ?.setOnClickListener(SheetClickListener(this, 1))
            view.findViewById<View?>(R.id.iv_close)?.setOnClickListener(SheetClickListener(this, 1))
        }

        // ─── Footer links (Privacy Policy / Terms) ────────────────────────────
        val sdk = IapSdk.getInstance()
        /**
         * The URL is fetched from the SDK at tap time, not at setup time.
         */
        refs.privacyId?.let { id ->
            view.findViewById<View?>(id)
                ?.setOnClickListener(PolicyLinkListener(this, sdk, 0))
        }
        refs.termsId?.let { id ->
            view.findViewById<View?>(id)
                ?.setOnClickListener(PolicyLinkListener(this, sdk, 1))
        }
        refs.subscriptionDetailsId?.let { id ->
            view.findViewById<View?>(id)?.setOnClickListener { }
        }
        val logger = LoggerRegistry.logger
        logger.setTag("DiscountFSBannerDialog")
        logger.log("onViewCreated: variant=%d insetPaddingApplied=%b", layoutVariant, layoutVariant != LAYOUT_VARIANT_3)
        /**
         * Runs in the activity-scoped PurchaseViewModel's own scope, so the sync is not cancelled
         * when this dialog's view is destroyed.
         */
        discountViewModel.viewModelScope.launch { discountViewModel.syncProducts() }
        /**
         * A null key is passed through as is; how the ViewModel handles it is up to
         * initFromBanner.
         */
        viewModel.initFromBanner(getConfigKey())

        logger.setTag("DiscountFSBannerDialog")
        logger.log("onViewCreated: ViewModel.initFromBanner() called for key=%s", getConfigKey())

        // ── Observe banner state ──────────────────────────────────────────────
        // Collect on STARTED so binding pauses while the view is stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled at STOPPED and restarted at STARTED, so bindState never
            // touches views while they are stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emission rebinds every field and replaces the CTA click listener, so the
                // views always reflect the latest state.
                viewModel.stateFlow.collect { state -> bindState(view, state, refs) }
            }
        }

        // ── Timer ─────────────────────────────────────────────────────────────
        val timerConfig = getConfigKey()?.let { key ->
            IapSdk.getInstance().getBannerConfigByKey(key)?.fullscreen?.timer
        }
        /**
         * Only an explicit true counts; a missing config, timer block or show value all count as
         * hidden.
         */
        val timerShown = timerConfig?.show == true
        // VARIANT_3: show the whole timerRow only when the timer is configured
        if (layoutVariant == LAYOUT_VARIANT_3) {
            // Only variant 3 toggles the timer row here; other variants' timer views keep whatever
            // visibility their layout sets.
            view.findViewById<View>(R.id.timerRow)?.isVisible = timerShown
        }
        /**
         * Returning here ends onViewCreated, so no countdown is ever registered under consumerId.
         */
        if (!timerShown) {
            logger.setTag("DiscountFSBannerDialog")
            logger.log(
                "wireTimerIfNeeded: timer hidden (show=%b variant=%d)",
                timerConfig?.show ?: false,
                layoutVariant
            )
            return
        }
        logger.setTag("DiscountFSBannerDialog")
        logger.log(
            "wireTimerIfNeeded: variant=%d time=%s onFinish=%s",
            layoutVariant,
            timerConfig?.time ?: "default",
            timerConfig?.onFinish
        )
        // ── Timer — split (hour/minute/second) only on VARIANT_3 ─────────────
        if (layoutVariant == LAYOUT_VARIANT_3) {
            // Without the hour view the countdown is not started and onDismiss's stop has nothing
            // to stop.
            val hourView = view.findViewById<TextView>(R.id.time_hour)
            if (hourView == null) {
                logger.setTag("DiscountFSBannerDialog")
                logger.warn("wireSplitTimer: time_hour view not found — timer aborted")
                return
            }
            // A missing minute or second view also aborts the timer, but without a log entry,
            // unlike the hour view.
            val minuteView = view.findViewById<TextView?>(R.id.time_minutes) ?: return
            val secondView = view.findViewById<TextView?>(R.id.time_seconds) ?: return
            // Non-numeric segments are dropped before counting parts. Example: "1:xx" keeps one
            // part and gives 1000 ms; "0" gives 0, raised to 1000 by the floor; "1:2:3:4" has four
            // parts and falls back to 240,000 ms.
            val durationMs = timerConfig?.time?.let { timeStr ->
                timeStr.trim().split(":")
                    .mapNotNull { it.trim().toLongOrNull() }
                    .let { parts ->
                        when (parts.size) {
                            1 -> parts[0] * 1000          // "60"         → 1 min
                            2 -> (parts[0] * 60 + parts[1]) * 1000  // "10:00"
                            3 -> (parts[0] * 3600 + parts[1] * 60 + parts[2]) * 1000 // "4:00:00"
                            else -> 240_000L              // fallback 4 min
                        }
                    }
                    .coerceAtLeast(1000L)   // minimum 1 second
            } ?: 240_000L              // default 4 minutes when time not configured

            logger.setTag("DiscountFSBannerDialog")
            logger.log(
                "wireSplitTimer: starting consumerId=%s durationMs=%d onFinish=%s",
                consumerId, durationMs, timerConfig?.onFinish
            )
            // The tick callback writes the three formatted strings into the split views. The
            // finish callback checks isAdded so a detached fragment is not dismissed, and it uses
            // dismissAllowingStateLoss because it may fire after the state has been saved.
            CountdownManager.start(
                consumerId,
                TimerFormat.HOUR_MIN_SEC,
                durationMs,
                { hours, minutes, seconds ->
                    hourView.text = hours
                    minuteView.text = minutes
                    secondView.text = seconds
                },
                { if (isAdded) dismissAllowingStateLoss() }
            )
            // Returning here skips the "no timer views" log below, which is meant for the other
            // variants.
            return
        }

        /**
         * Reached only on variants 1, 2 and 4 with the timer shown; no countdown is started for
         * them.
         */
        logger.setTag("DiscountFSBannerDialog")
        logger.log("wireTimerIfNeeded: variant %d has no timer views — timer not started", layoutVariant)
    }

    // ─── State Binding ───────────────────────────────────────────────────────

    /**
     * Bind view content for the current banner state.
     *
     * Headline, subtitle and CTA are always bound; price views are bound only once
     * the offer price is known. The discount percent badge is bound per layout variant.
     *
     * @param view Root view after layout inflation.
     * @param state Current [BannerState] from [DiscountBannerViewModel].
     * @param refs [VariantUiRefs] mapping logical field names to view IDs.
     */
    private fun bindState(
        view: View,
        state: BannerState,
        refs: VariantUiRefs,
    ) {
        // Called once per state emission, so everything below must set both the shown and hidden
        // cases, because views keep their previous values.
        val logger = LoggerRegistry.logger
        logger.setTag("DiscountFSBannerDialog")
        logger.log(
            "bindState: variant=%d pricePending=%b ctaEnabled=%b discountPct=%s headline='%s'",
            state.variant, state.offerPrice == null, state.ctaEnabled,
            state.discountPct?.toString() ?: "none",
            state.headline.take(30)
        )
        // Resolved on every call and used both for a blank headline and for a variant-2 headline
        // that becomes empty after stripping.
        val defaultDiscountTitle = getString(R.string.discount_popup_default_discount_title)
        // ── Headline (falls back to the default discount title) ───────────────
        refs.headlineId?.let { id ->
            val raw = state.headline.takeIf { it.isNotBlank() } ?: defaultDiscountTitle
            // Branches on the view ID, not the variant, so variants 1 and 4, which share
            // discountHeadline, both get the line break.
            val title = when (id) {
                R.id.discountHeadline -> raw
                    .let { s ->
                        // Break the line after the first word
                        val idx = s.indexOf(' ')
                        // Example: "Limited Time Offer" becomes "Limited\nTime Offer". A string
                        // with no space, or one that starts with a space (idx 0), is left
                        // unchanged.
                        if (idx > 0) "${s.substring(0, idx)}\n${
                            s.substring(idx + 1).trim()
                        }" else s
                    }

                // Example: "Spring Sale 50% OFF" becomes "Spring Sale"; a headline that is only
                // "50% off" strips to blank and falls back to the default title.
                R.id.tvFullscreenHeadline -> {
                    // VARIANT_2: strip trailing "X% off" — the separate tvFullscreenPercent slot owns that display
                    raw.replace(Regex("(?i)\\s*\\d+\\s*%\\s*off\\s*$"), "")
                        .trim().takeIf { it.isNotBlank() } ?: defaultDiscountTitle
                }

                else -> raw
            }
            // A missing view is skipped silently, so a layout without this ID simply shows nothing
            // new.
            view.findViewById<TextView?>(id)?.apply { text = title }
        }

        // Both branches set visibility, so a subtitle hidden by an earlier blank state appears
        // again once text arrives.
        refs.subtitleId?.let { id ->
            view.findViewById<TextView?>(id)?.apply {
                if (state.subtitle.isBlank()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = state.subtitle
                }
            }
        }

        // ── CTA text + click action ───────────────────────────────────────────
        refs.ctaId?.let { id ->
            view.findViewById<AppCompatTextView?>(id)?.apply {
                // A blank CTA text falls back to the generic continue string, so the button never
                // shows empty.
                text = state.ctaText.takeIf<String> { it.isNotBlank() }
                    ?: getString(R.string.continue_cta)
            }?.run {
                // A disabled button also loses its listener, so taps do nothing while the state
                // disallows purchase.
                if (state.ctaEnabled) {
                    isEnabled = true
                    alpha = 1f
                    // The listener captures this emission's state, so a purchase uses the state
                    // that enabled the button until the next emission replaces it.
                    setOnClickListener { discountViewModel.purchase(requireActivity(), state) }
                } else {
                    isEnabled = false
                    alpha = 0.6f
                    setOnClickListener(null)
                }
            }
        }

        // ── Bind pricing (only once the offer price is known) ─────────────────
        val discountPct = state.discountPct
        val offerPrice = state.offerPrice
        // Price views keep their layout placeholders until a price is known, but the discount
        // badges below are still bound either way.
        if (offerPrice == null) {
            logger.setTag("DiscountFSBannerDialog")
            logger.log("bindPricing: billing not yet resolved — skipping price views")
            // Placeholder values stay visible
        } else {
            val priceDescriptionText = state.pricingDescription
            val priceLabel = state.billingPeriod
            val normalPriceText = state.fullPrice
            logger.setTag("DiscountFSBannerDialog")
            logger.log(
                "bindPricing: offerPrice=%s period=%s fullPrice=%s summary='%s'",
                offerPrice, priceLabel, normalPriceText ?: "none", priceDescriptionText.take(40)
            )
            // The offer price goes in as plain text, unlike the old-price and description fields,
            // which are parsed as HTML.
            refs.discountedPriceId?.let { id ->
                view
                    .findViewById<TextView>(id)?.apply { text = offerPrice }
            }
            // A blank billing period hides the period view, and the text is still set so a stale
            // value does not remain.
            refs.periodId?.let { id ->
                view.findViewById<TextView>(id)?.apply {
                    visibility = if (priceLabel.isNotBlank()) View.VISIBLE else View.GONE
                    text = priceLabel
                }
            }

            // The old-price suffix is the override when it is non-blank, otherwise the billing
            // period.
            refs.oldPriceId?.let { id ->
                val oldPriceText = state.oldPriceOverride.takeIf { it.isNotBlank() }
                    ?: priceLabel
                // The full price is joined directly to the suffix. Example: "$9.99" and "/month"
                // give "$9.99/month"; with no full price the result is null and the view is
                // hidden.
                val fullPriceText = normalPriceText?.let { it + oldPriceText }
                // Compares the raw full price with the offer price, so a full price equal to the
                // offer price hides the strikethrough even when a suffix exists.
                val isSamePrice = normalPriceText != null && normalPriceText == offerPrice
                view.findViewById<TextView?>(id)?.apply {
                    if (!fullPriceText.isNullOrBlank() && !isSamePrice) {
                        visibility = View.VISIBLE
                        // The text is wrapped in s tags and parsed, which draws it struck through.
                        text = Html.fromHtml(
                            "<s>$fullPriceText</s>",
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    } else {
                        visibility = View.GONE
                    }
                }
            }
            // The description is parsed as HTML, so markup in pricingDescription is rendered
            // rather than shown as text.
            refs.firstRenewalDescriptionId?.let { id ->
                val priceDescriptionTextLogger = priceDescriptionText.takeIf { it.isNotBlank() }
                view.findViewById<TextView?>(id)?.apply {
                    if (priceDescriptionTextLogger != null) {
                        visibility = View.VISIBLE
                        text = Html.fromHtml(
                            priceDescriptionTextLogger,
                            Html.FROM_HTML_MODE_COMPACT
                        )

                    } else {
                        visibility = View.GONE
                    }
                }
            }

            // A fixed string, independent of state, set only once a price is known.
            refs.recurringNoteId?.let { id ->
                view.findViewById<TextView?>(id)?.apply {
                    text = getString(R.string.discount_fullscreen_auto_renew_disclaimer)
                }
            }

            // ── Plan type pill (Monthly / Yearly) ─────────────────────────
            refs.planTypeId?.let { id ->
                view.findViewById<TextView?>(id)?.text =
                    PlanBilling.planTypeBadgeLabel(state.planBillingPeriod, resources)
            }

        }
        // ── VARIANT_1 discount percent badge ─────────────────────────────────
        // Without a discount percent the fallback image is shown instead.
        if (layoutVariant == LAYOUT_VARIANT_1) {
            // A percent of zero or less is treated the same as none, and the fallback image
            // replaces the badge.
            val discountPercentView = view.findViewById<TextView?>(R.id.tvDiscountPercent)
            val gradientLayout = view.findViewById<TextView?>(R.id.tvDiscountOffLabel)
            val imgNotDiscount = view.findViewById<View?>(R.id.imgNotDiscount)

            if (discountPct != null && discountPct > 0) {
                logger.setTag("DiscountFSBannerDialog")
                logger.log("bindGradientPercentV1: applying gradient pct=%d", discountPct)
                discountPercentView?.isVisible = true
                gradientLayout?.isVisible = true
                imgNotDiscount?.isVisible = false
                discountPercentView?.text = PlanBilling.formatDiscountPercentNumber(discountPct)
                gradientLayout?.text = getString(R.string.discount_percent_off_suffix)
                // The gradient is applied after the text is set, and again on every bind that has
                // a positive percent.
                discountPercentView?.applyHorizontalGradientText(
                    Color.parseColor("#A855F7"),
                    Color.parseColor("#F97316")
                )
            } else {
                logger.setTag("DiscountFSBannerDialog")
                logger.log("bindGradientPercentV1: no pct — showing fallback image")
                discountPercentView?.isVisible = false
                gradientLayout?.isVisible = false
                imgNotDiscount?.isVisible = true
            }
        }
        // ── VARIANT_2 discount badge ─────────────────────────────────────────
        // Hidden entirely when no discount is active.
        if (layoutVariant == LAYOUT_VARIANT_2) {
            val discountPercentView = view.findViewById<TextView?>(R.id.tvFullscreenPercent)
            // Shares the zero-or-less rule with variant 1; the visibility is set before the text,
            // so a hidden badge is never updated.
            val hasPct = discountPct != null && discountPct > 0
            discountPercentView?.isVisible = hasPct
            if (hasPct && discountPercentView != null) {
                discountPercentView.text = PlanBilling.formatDiscountOffLabel(discountPct, resources)
            }
            logger.setTag("DiscountFSBannerDialog")
            logger.log("bindStrokedPercentV2: pct=%s hasPct=%b", discountPct?.toString() ?: "none", hasPct)
        }
        // ── VARIANT_3 tvOffTitle = "{pct}% OFF" ──────────────────────────────
        if (layoutVariant == LAYOUT_VARIANT_3 && discountPct != null && discountPct > 0) {
            // This overwrites the headline bound earlier in the same call, so with a positive
            // percent variant 3 shows the percent label, and otherwise it shows the state
            // headline.
            view.findViewById<TextView?>(R.id.tvOffTitle)?.text =
                PlanBilling.formatDiscountOffLabel(discountPct, resources)
            logger.setTag("DiscountFSBannerDialog")
            logger.log("bindState V3: tvOffTitle = %d%% OFF", discountPct)
        }

        // ── VARIANT_4 Vertical Discount Pill ──────────────────────────────────
        if (layoutVariant == LAYOUT_VARIANT_4) {
            val hasPct = discountPct != null && discountPct > 0
            view.findViewById<TextView>(R.id.discountPricePercentage)?.apply {
                // The !! relies on hasPct, which is true only when discountPct is non-null and
                // positive.
                text = if (hasPct) "${PlanBilling.formatDiscountPercentNumber(discountPct!!)}%" else ""
                visibility = if (hasPct) View.VISIBLE else View.GONE
            }

            view.findViewById<TextView>(R.id.discountPricePercentageText)?.apply {
                visibility = if (hasPct) View.VISIBLE else View.GONE
            }
            // The percent text, its label and the animation view all share one visibility, so they
            // always appear or disappear together.
            view.findViewById<View>(R.id.discountPercentAnimationView)?.apply {
                visibility = if (hasPct) View.VISIBLE else View.GONE
            }
            // The fallback image is the exact inverse of the badge group, so exactly one of them
            // is visible.
            view.findViewById<View>(R.id.imgNotDiscount)?.apply {
                visibility = if (!hasPct) View.VISIBLE else View.GONE
            }
            logger.setTag("DiscountFSBannerDialog")
            logger.log("bindDiscountPercentV4: pct=%s hasPct=%b", discountPct?.toString() ?: "none", hasPct)
        }
    }

}

// Names this dialog calls that the SDK keeps under others: the legal links as calls, the window's
// edge-to-edge switch, and the countdown with the tick split into its two-digit parts.
private operator fun String?.invoke(): String? = this
private fun MiscUtils.Companion.setDecorFitsSystemWindows(window: android.view.Window, fits: Boolean) =
    androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, fits)
private fun CountdownManager.start(key: String, format: TimerFormat, durationMs: Long, onTick: (String, String, String) -> Unit, onFinished: () -> Unit) =
    start(key, format, durationMs, { tick: app.billing3.Tick ->
        onTick("%02d".format(tick.hours), "%02d".format(tick.minutes), "%02d".format(tick.seconds))
    }, onFinished)
