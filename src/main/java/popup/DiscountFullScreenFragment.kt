/*
 * Shows a full-screen discount offer in one of four layouts, driven either by a named banner
 * config or by the discount screen section of a paywall surface's config. Which mode applies
 * depends only on which argument the factory put in the bundle. onCreateView picks and clamps the
 * layout variant. onViewCreated then maps that variant to a set of view IDs, wires close, back,
 * legal links and an optional countdown, and seeds or loads a BannerState in
 * DiscountBannerViewModel, whose every emission is rendered by bindState. Lifecycle callbacks
 * report session start, foreground, background and end to SessionTracker, passing the surface only
 * in surface mode, and the host learns of dismissal only through onDismissed.
 */
package popup

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import com.calnotec.inapp.sdk.data.model.DiscountBlockConfig
import app.billing3.CountdownManager
import app.billing3.PaywallAnalytics
import app.billing3.PerfTracer
import app.billing3.PlanBilling
import app.billing3.TimerFormat
import app.billing3.InsetsHelper as ViewPaddingInsets
import app.billing.applyHorizontalGradientText
import app.resources.IapSdk
import app.resources.PaywallLayoutIds
import app.resources.StringResources
import app.resources.ViewIds
import app.paywall.flow.DiscountBannerViewModel
import app.paywall.flow.PurchaseViewModel
import app.paywall.flow.syncProductsIfNeeded
import app.paywall6.PaywallSurface
import app.paywall6.PopupSource
import app.paywall6.SessionTracker
import app.iap.PlanResolver
import app.iap.ProductTypeMatcher
import app.iap.ScreenConfigResolver.screenConfigFor
import app.premium.ProductType
import app.actions.ClickDispatcher
import app.holder.ActionRunner
import app.banner.BannerState
import kotlinx.coroutines.launch

/**
 * Full screen discount popup.
 */
class DiscountFullScreenFragment : Fragment() {

    /**
     * Called when the user leaves via system back or the close view; the fragment never removes
     * itself, so the host must do that inside this callback.
     */
    @JvmField var onDismissed: (() -> Unit)? = null
    var onPurchased: (() -> Unit)? = null

    /** onDismissed under the name the timer-finish action (ActionRunner kind 4) reads. */
    val onDismiss: (() -> Unit)? get() = onDismissed

    /** This instance's tag in the timer-finish log line ("DiscountFullScreenFragment[tag]"). */
    fun instanceTag(): String = Integer.toHexString(System.identityHashCode(this))

    /**
     * Scoped to the host activity, so the product sync launched on its viewModelScope outlives
     * this fragment's view.
     */
    private val viewModel: PurchaseViewModel by activityViewModels()
    /**
     * Fragment-scoped holder of the BannerState that bindState renders, filled either by
     * loadBanner or by seeding plus queryLive.
     */
    private val discountFullScreenViewModel: DiscountBannerViewModel by viewModels()

    /** The purchase view model and analytics surface ClickDispatcher's CTA kind reads. */
    val purchaseViewModel: PurchaseViewModel get() = viewModel
    fun purchaseSource(): PaywallSurface = surface

    /**
     * Parsed lazily from the arguments; it is null in banner mode, where only the config key is
     * stored.
     */
    @get:JvmName("surfaceValue")
    private val surface: PaywallSurface by lazy { getSurface() ?: PaywallSurface.CUSTOM }
    /**
     * Keys the countdown in CountdownManager so onDestroyView stops the same timer it started; in
     * banner mode surface is null and the string template renders it as "null".
     */
    private val timerTag: String by lazy { "discount_fullscreen_$surface" }

    /**
     * Gates SessionTracker calls so foreground and background events are only sent between
     * onCreate and onDestroy, and the end event is sent at most once.
     */
    private var sessionActive: Boolean = false
    /**
     * Filled in onCreateView in surface mode only and read in onViewCreated for the timer
     * settings, so it relies on onCreateView having run first.
     */
    private var discountScreen: DiscountBlockConfig? = null
    /**
     * Holds a value from 1 to 4 once onCreateView has run; it drives the layout choice, inset
     * handling, view ID mapping and the variant branches in bindState.
     */
    @JvmField var layoutVariant: Int = 1

    /** UI view IDs for current variant; nullable since not every variant has every view */
    private data class VariantUiRefs(
        val headlineId: Int?,
        val subtitleId: Int?,
        val discountedPriceId: Int?,
        val periodId: Int?,
        val oldPriceId: Int?,
        val firstRenewalDescriptionId: Int?,
        val recurringNoteId: Int?,
        val ctaId: Int?,
        val closeId: Int?,
        val privacyId: Int?,
        val termsId: Int?,
        val subscriptionDetailsId: Int?,
        val planTypeId: Int?
    )

    /**
     * Marks the session active before reporting its start, so the later foreground, background and
     * end reports are allowed; banner mode reports a null surface.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sessionActive = true
        SessionTracker.notifySessionStarted(
            PopupSource.DISCOUNT_POPUP,
            if (hasBannerConfig()) null else surface
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The variant comes from one of two config sources; values outside 1..4 are clamped, so 0
        // becomes 1 and 7 becomes 4, and a missing config falls back to 1.
        val variant: Int
        if (hasBannerConfig()) {
            // Banner mode: read the variant from the banner config
            val bannerConfig = getBannerConfigKey()?.let { IapSdk.getInstance().getBannerConfigByKey(it) }
            variant = (bannerConfig?.fullscreen?.layoutVariant ?: 1).coerceIn(1, 4)
            timber.log.Timber.tag("IAP_SDK").d(
                "onCreateView [banner mode] configKey=%s variant=%d",
                getBannerConfigKey(),
                variant
            )
        } else {
            // Surface mode: use screenConfig
            val config = IapSdk.getInstance().getConfig()
            val screenConfig = screenConfigFor(surface, config)
            // Kept for onViewCreated, which reads the timer settings from it in surface mode.
            discountScreen = screenConfig?.discountScreen
            variant = (screenConfig?.discountScreen?.layoutVariant ?: 1).coerceIn(1, 4)
            timber.log.Timber.tag("IAP_SDK").d(
                "screenConfig:$screenConfig, variant: $variant"
            )
        }
        layoutVariant = variant

        // Any variant other than 2, 3 or 4 maps to the first layout, which after clamping means
        // only variant 1.
        val layoutRes = when (layoutVariant) {
            2 -> PaywallLayoutIds.full_screen_discount_variant_2
            3 -> PaywallLayoutIds.full_screen_discount_variant_3
            4 -> PaywallLayoutIds.full_screen_discount_variant_4
            else -> PaywallLayoutIds.full_screen_discount_variant_1
        }

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Skipped after onDestroy has cleared the flag.
        if (sessionActive) {
            SessionTracker.notifyForeground(
                PopupSource.DISCOUNT_POPUP,
                if (hasBannerConfig()) null else surface
            )
        }
    }

    override fun onStop() {
        if (sessionActive) {
            SessionTracker.notifyBackground(
                PopupSource.DISCOUNT_POPUP,
                if (hasBannerConfig()) null else surface
            )
        }
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the countdown keyed by timerTag so its tick callback no longer writes into the
        // destroyed views; a later view creation starts a new one.
        CountdownManager.stop(timerTag)
    }

    override fun onDestroy() {
        if (sessionActive) {
            SessionTracker.notifySessionEnded(
                PopupSource.DISCOUNT_POPUP,
                if (hasBannerConfig()) null else surface
            )
            // Clearing the flag makes the end report happen once and silences onStart and onStop
            // from then on.
            sessionActive = false
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Variant 3 offsets only the close button by the status bar inset; other variants pad the root view.
        if (layoutVariant != 3) {
            // Pads the whole root view by the status bar height.
            ViewPaddingInsets.applyStatusBarInsetsToPadding(view)
        } else {
            // Apply insets to close button with additive margin so it is fully clickable
            val close = view.findViewById<View>(ViewIds.iv_close)
            close?.let { closeView ->
                (closeView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                    val baseTopMargin = params.topMargin
                    // The base margin is captured once outside the listener, so each inset
                    // dispatch sets base plus inset instead of adding the inset again on every
                    // pass.
                    ViewCompat.setOnApplyWindowInsetsListener(closeView) { v, insets ->
                        val statusBarTop = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                        (v.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                            lp.topMargin = baseTopMargin + statusBarTop
                            v.layoutParams = lp
                        }
                        // Returning the insets unconsumed lets other views still receive them.
                        insets
                    }
                    // Requests a fresh dispatch so the listener runs even if insets were already
                    // delivered before it was set.
                    ViewCompat.requestApplyInsets(closeView)
                }
            }
        }

        // View IDs for the current layout variant
        val refs: VariantUiRefs = when (layoutVariant) {
            // Variants differ mainly in the headline and plan-type views; a null ID turns the
            // matching bind step into a no-op through ?.let, e.g. variant 2 has no subtitle and
            // variants 1 and 4 have no plan-type badge.
            2 -> VariantUiRefs(
                headlineId = ViewIds.tvFullscreenHeadline,
                subtitleId = null,
                discountedPriceId = ViewIds.tv_discounted_price,
                periodId = ViewIds.timeInfo,
                oldPriceId = ViewIds.tv_old_price,
                firstRenewalDescriptionId = ViewIds.tv_discount_first_renewal,
                recurringNoteId = ViewIds.tvRecurring,
                ctaId = ViewIds.claimOfferBtn,
                closeId = ViewIds.iv_close,
                privacyId = ViewIds.tvPrivacyPolicy,
                termsId = ViewIds.tvTerms,
                subscriptionDetailsId = ViewIds.tvSubscriptionDetails,
                planTypeId = ViewIds.tvAnnuallyBadge
            )

            // Variant 3 uses tvOffTitle as its headline; bindState overwrites that text with the
            // percent label when a positive percent is known.
            3 -> VariantUiRefs(
                headlineId = ViewIds.tvOffTitle,
                subtitleId = ViewIds.tvSubtitle,
                discountedPriceId = ViewIds.tv_discounted_price,
                periodId = ViewIds.timeInfo,
                oldPriceId = ViewIds.tv_old_price,
                firstRenewalDescriptionId = ViewIds.tv_discount_first_renewal,
                recurringNoteId = ViewIds.tvRecurringNote,
                ctaId = ViewIds.claimOfferBtn,
                closeId = ViewIds.iv_close,
                privacyId = ViewIds.tvPrivacyPolicy,
                termsId = ViewIds.tvTerms,
                subscriptionDetailsId = ViewIds.tvSubscriptionDetails,
                planTypeId = ViewIds.tvPlanType
            )

            4 -> VariantUiRefs(
                headlineId = ViewIds.discountHeadline,
                subtitleId = ViewIds.tvSubtitle,
                discountedPriceId = ViewIds.tv_discounted_price,
                periodId = ViewIds.timeInfo,
                oldPriceId = ViewIds.tv_old_price,
                firstRenewalDescriptionId = ViewIds.tv_discount_first_renewal,
                recurringNoteId = ViewIds.tvRecurring,
                ctaId = ViewIds.claimOfferBtn,
                closeId = ViewIds.iv_close,
                privacyId = ViewIds.tvPrivacyPolicy,
                termsId = ViewIds.tvTerms,
                subscriptionDetailsId = ViewIds.tvSubscriptionDetails,
                planTypeId = null
            )

            else -> VariantUiRefs(
                headlineId = ViewIds.discountHeadline,
                subtitleId = ViewIds.tvSubtitle,
                discountedPriceId = ViewIds.tv_discounted_price,
                periodId = ViewIds.timeInfo,
                oldPriceId = ViewIds.tv_old_price,
                firstRenewalDescriptionId = ViewIds.tv_discount_first_renewal,
                recurringNoteId = ViewIds.tvRecurring,
                ctaId = ViewIds.claimOfferBtn,
                closeId = ViewIds.iv_close,
                privacyId = ViewIds.tvPrivacyPolicy,
                termsId = ViewIds.tvTerms,
                subscriptionDetailsId = ViewIds.tvSubscriptionDetails,
                planTypeId = null
            )
        }

        // Analytics: discount screen shown
        PaywallAnalytics.trackDiscountScreenDisplay(surface)
        // Handle back button press
        val backPressedCallback = object : OnBackPressedCallback(true) {
            // Does the same tracing, analytics and callback as the close view, so both exits look
            // identical to the host.
            override fun handleOnBackPressed() {
                // Trace discount screen dismissal
                PerfTracer.node(
                    "DiscountFullScreenFragment[%s]: dismissed via system back",
                    surface
                )
                // Analytics: Discount upsell back press
                PaywallAnalytics.trackDiscountScreenCrossClick(surface)
                onDismissed?.invoke()
            }
        }
        // Registered with viewLifecycleOwner so the callback is dropped with the view; while the
        // view exists it consumes back presses, so leaving depends on what the host does in
        // onDismissed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )

        // Close button click listener
        refs.closeId?.let { id ->
            view.findViewById<View>(id)?.setOnClickListener {
                // Trace discount screen dismissal
                PerfTracer.node("DiscountFullScreenFragment[%s]: dismissed via close button", surface)
                // Analytics: Discount upsell link close button
                PaywallAnalytics.trackDiscountScreenCrossClick(surface)
                onDismissed?.invoke()
            }
        }

        // Disclaimer click listeners
        // Legal links
        val sdk = IapSdk.getInstance()
        // Each legal link is bound only if the variant maps it and the view exists; a null or
        // blank link from the SDK makes the click do nothing.
        refs.privacyId?.let { id ->
            view.findViewById<TextView>(id)?.setOnClickListener(TermsPolicyClickListener(this, sdk, 1))
        }
        refs.termsId?.let { id ->
            view.findViewById<TextView>(id)?.setOnClickListener(TermsPolicyClickListener(this, sdk, 0))
        }
        refs.subscriptionDetailsId?.let { id ->
            view.findViewById<TextView>(id)?.setOnClickListener {
                // The subscription details view only records a trace node; it opens nothing.
                PerfTracer.node("DiscountFullScreenFragment[%s]: subscription details clicked", surface)
            }
        }

        // Countdown timer
        val timer = when {
            // Banner mode reads the banner config by key again here rather than reusing the one
            // read in onCreateView.
            hasBannerConfig() -> {
                val bannerConfig =
                    getBannerConfigKey()?.let { IapSdk.getInstance().getBannerConfigByKey(it) }
                bannerConfig?.fullscreen?.timer
            }

            else -> discountScreen?.timer
        }
        // Only show timer for variant 3
        val shouldShowTimer = (layoutVariant == 3) && (timer?.show == true)

        // Set visibility of timerRow for variant 3
        if (layoutVariant == 3) {
            // Only the variant 3 layout has a timer row; it is hidden when the config omits the
            // timer or sets show to anything but true.
            view.findViewById<View>(ViewIds.timerRow)?.visibility =
                if (shouldShowTimer) View.VISIBLE else View.GONE
        }

        if (shouldShowTimer) {
            // All three hour, minute and second views must exist; if any is missing, no countdown
            // starts.
            view.findViewById<TextView>(ViewIds.time_hour)?.let { hourView -> view.findViewById<TextView>(
                ViewIds.time_minutes)?.let { minsView -> view.findViewById<TextView>(ViewIds.time_seconds)?.let { secsView ->
                val totalTimeText = timer?.time
                // "s", "m:s" or "h:m:s"; defaults to 4 minutes, at least 1 second
                val totalTimeMillis = if (!totalTimeText.isNullOrBlank()) {
                    // Parts that are not numbers are dropped before counting, so the count decides
                    // the format: "90" gives 90000 ms, "1:30" gives 90000 ms, "1:00:00" gives
                    // 3600000 ms, and four or more parts fall back to 4 minutes. Results under one
                    // second, such as "0" or "-5", become 1000 ms.
                    val parts = totalTimeText.trim().split(":").mapNotNull { it.trim().toLongOrNull() }
                    when (parts.size) {
                        1 -> parts[0] * 1000L
                        2 -> (parts[0] * 60 + parts[1]) * 1000L
                        3 -> (parts[0] * 3600 + parts[1] * 60 + parts[2]) * 1000L
                        else -> 4 * 60 * 1000L
                    }.let { if (it < 1000L) 1000L else it }
                } else {
                    4 * 60 * 1000L
                }
                // The configured finish action is handed to ActionRunner with this fragment and
                // the root view, to be run when the countdown ends.
                val onFinish = timer?.onFinish
                // Started under timerTag, the same key onDestroyView uses to stop it.
                CountdownManager.start(
                    tag = timerTag,
                    format = TimerFormat.HOUR_MIN_SEC,
                    durationMillis = totalTimeMillis,
                    onTick = TimeTextUpdater(hourView, minsView, secsView),
                    onFinish = ActionRunner(this@DiscountFullScreenFragment, onFinish, view)
                )
            }
            }
            }
        }

        // Load and bind products
        viewModel.viewModelScope.launch { viewModel.syncProductsIfNeeded() }

        // Banner mode hands all loading to loadBanner; the key is non-blank here because
        // hasBannerConfig has just checked it, so the !! cannot throw.
        if (hasBannerConfig()) {
            // Banner mode: use DiscountBannerViewModel with configKey
            discountFullScreenViewModel.loadBanner(getBannerConfigKey()!!)
        } else {
            // Retrieve resolved discount plan for current surface and layoutVariant
            val disc = surface
            val config = IapSdk.getInstanceOrNull()?.getConfig()
            val discount = disc?.let { screenConfigFor(it, config) }?.discountScreen
            val effectiveDiscountProduct =
                PlanResolver.resolveDiscountProductId(disc ?: PaywallSurface.ONBOARDING, config)
            val discountScreenCompareProduct = PlanResolver.resolveDiscountScreenComparePlanId(
                surface = disc,
                config = config
            )
            // Unlike layoutVariant, this value is not clamped to 1..4 before it goes into the
            // state.
            val variant = discount?.layoutVariant ?: 1
            // The product type is inferred from the product ID; with no configured product it is
            // INAPP, and no live query follows.
            val productType = if (effectiveDiscountProduct != null && !effectiveDiscountProduct.isBlank()) {
                ProductTypeMatcher.inferProductType(effectiveDiscountProduct)
            } else {
                ProductType.INAPP
            }
            PerfTracer.node(
                "DiscountFullScreenBannerViewModel: mode=SURFACE surface=%s layoutVariant=%d planId=%s compareId=%s",
                disc, variant, effectiveDiscountProduct ?: "none", discountScreenCompareProduct ?: "none"
            )
            // Seed state from the surface config, then query live prices.
            discountFullScreenViewModel._state.value = BannerState(
                layoutVariant = variant,
                headline = discount?.headlineText ?: "",
                subtitle = discount?.bodyText ?: "",
                cta = discount?.ctaButtonText ?: "",
                configProductId = effectiveDiscountProduct,
                productType = productType,
            )
            // Live prices are queried only for a non-blank product ID; otherwise the seeded state
            // keeps its price unset and bindState shows the cleared price block.
            if (!effectiveDiscountProduct.isNullOrBlank()) {
                discountFullScreenViewModel.queryLive(
                    productId = effectiveDiscountProduct,
                    resolvedComparisonProductId = discountScreenCompareProduct
                )
            }
        }

        // Bind button + prices using BannerState
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts each time it
            // returns there; every emission rebinds the whole screen.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                discountFullScreenViewModel.state.collect { state ->
                    bindState(view, state, refs)
                }
            }
        }

    }


    /**
     * Writes one BannerState into the views named by refs. Because it runs for every emission,
     * each branch sets both the shown and the hidden case instead of relying on what an earlier
     * state left behind, and blank texts fall back to string resources.
     */
    private fun bindState(view: View, state: BannerState, refs: VariantUiRefs) {
        val defaultTitle = getString(StringResources.discount_popup_default_discount_title)

        // Headline
        refs.headlineId?.let { headlineId ->
            val raw = state.headline.ifBlank { defaultTitle }
            // For discountHeadline the text is split at the first space into two lines: "Special
            // offer today" becomes "Special" over "offer today"; with no space, or a space only at
            // index 0, it stays on one line.
            val text = if (headlineId == ViewIds.discountHeadline) {
                val spaceIdx = raw.indexOf(' ')
                if (spaceIdx > 0) raw.substring(0, spaceIdx) + "\n" + raw.substring(spaceIdx + 1).trim() else raw
            } else if (headlineId == ViewIds.tvFullscreenHeadline) {
                // Strip trailing percentage instances like "xxx% off"
                val percentRemoved = raw.replace(Regex("(?i)\\s*\\d+\\s*%\\s*off\\s*$"), "")
                // The regex removes a trailing "N% off" in any letter case, so "Save 50% OFF"
                // becomes "Save"; if nothing is left, as with "50% off", the default title is
                // shown.
                percentRemoved.trim().ifBlank { defaultTitle }
            } else raw
            view.findViewById<TextView>(headlineId)?.text = text
        }

        // Subtitle
        refs.subtitleId?.let { id ->
            view.findViewById<TextView>(id)?.text =
                state.subtitle.ifBlank { getString(StringResources.discount_popup_default_headline_small) }
        }

        // CTA + click
        refs.ctaId?.let { ctaId ->
            val cta = view.findViewById<AppCompatTextView>(ctaId)
            cta?.text = state.cta.ifBlank { getString(StringResources.continue_cta) }

            // An enabled CTA gets a ClickDispatcher built from this exact state, so a later
            // emission replaces it with one holding newer data; a disabled CTA is dimmed to 0.6
            // and loses its listener.
            if (state.ctaEnabled) {
                cta?.isEnabled = true
                cta?.alpha = 1.0f
                cta?.setOnClickListener(ClickDispatcher(this, state))
            } else {
                cta?.isEnabled = false
                cta?.alpha = 0.6f
                cta?.setOnClickListener(null)
            }
        }

        // Price block
        val price = state.price
        val percent = state.percent
        val oldPriceCandidate = state.oldPrice
        val period = state.period
        // With no price yet, the price texts are cleared and the optional lines hidden, so values
        // from an earlier state cannot linger.
        if (price == null) {
            refs.discountedPriceId?.let { view.findViewById<TextView>(it)?.text = "" }
            refs.periodId?.let { view.findViewById<TextView>(it)?.text = "" }
            refs.oldPriceId?.let { view.findViewById<TextView>(it)?.visibility = View.GONE }
            refs.firstRenewalDescriptionId?.let { view.findViewById<TextView>(it)?.apply {
                text = ""
                visibility = View.GONE
            } }
            refs.recurringNoteId?.let { view.findViewById<TextView>(it)?.text = "" }
            refs.planTypeId?.let { view.findViewById<TextView>(it)?.text = "" }
        } else {
            refs.discountedPriceId?.let {
                view.findViewById<TextView>(it)?.text = price
            }
            refs.periodId?.let { id ->
                view.findViewById<TextView>(id)?.apply {
                    // A blank period hides its view rather than leaving an empty gap.
                    visibility = if (period.isBlank()) View.GONE else View.VISIBLE
                    text = period
                }
            }
            refs.oldPriceId?.let { oldId ->
                val oldView = view.findViewById<TextView>(oldId)
                // Builds the struck-through old price from oldPrice plus priceOverride, or period
                // when the override is blank: oldPrice "$19.99" with period "/month" shows
                // "$19.99/month" inside <s> tags.
                val priceWithPeriod = state.priceOverride.ifBlank { period }
                val oldText =
                    oldPriceCandidate?.let { it + priceWithPeriod }
                // Only show strike-through if there is a genuine old price string
                val isSameAsNew = (oldPriceCandidate != null && oldPriceCandidate == state.price)
                // Hidden when there is no old price or it equals the current price; that check
                // compares the bare price strings, without the period suffix.
                if (!oldText.isNullOrBlank() && !isSameAsNew) {
                    oldView?.visibility = View.VISIBLE
                    oldView?.text = Html.fromHtml("<s>$oldText</s>", Html.FROM_HTML_MODE_COMPACT)
                } else {
                    // Hide if no valid old price or if it's same as current price
                    oldView?.visibility = View.GONE
                }
            }
            refs.firstRenewalDescriptionId?.let { frId ->
                val firstView = view.findViewById<TextView>(frId)
                // A blank first-renewal text becomes null, which hides the view; otherwise the
                // text is rendered as HTML.
                val tail = state.firstRenewal.ifBlank { null }
                if (tail != null) {
                    firstView?.visibility = View.VISIBLE
                    firstView?.text = Html.fromHtml(tail, Html.FROM_HTML_MODE_COMPACT)
                } else {
                    firstView?.visibility = View.GONE
                }
            }
            refs.recurringNoteId?.let {
                // The recurring note is a fixed string resource, not taken from the state.
                view.findViewById<TextView>(it)?.text = getString(StringResources.discount_fullscreen_auto_renew_disclaimer)
            }
            // The badge label comes from the state's billing period, resolved through PlanBilling
            // with this fragment's resources.
            refs.planTypeId?.let { id ->
                // Label based on the state's billing period
                view.findViewById<TextView>(id)?.text =
                    PlanBilling.planTypeBadgeLabel(state.billingPeriod, resources)
            }
        }

        // Variant-specific UI adjustments
        if (layoutVariant == 1) {
            // Variant 1 shows the number, the OFF label and the gradient only for a positive
            // percent; a null, zero or negative percent shows the fallback image instead.
            val percentTv = view.findViewById<TextView>(ViewIds.tvDiscountPercent)
            val offLabel = view.findViewById<TextView>(ViewIds.tvDiscountOffLabel)
            val notDiscountImg = view.findViewById<View>(ViewIds.imgNotDiscount)
            if (percent != null && percent > 0) {
                // Show native percent stack; hide fallback image
                percentTv?.visibility = View.VISIBLE
                offLabel?.visibility = View.VISIBLE
                notDiscountImg?.visibility = View.GONE

                // Populate percent number and "OFF" label
                percentTv?.text = PlanBilling.formatDiscountPercentNumber(percent)
                offLabel?.text = getString(StringResources.discount_percent_off_suffix)

                // Apply purple → orange gradient on the number
                percentTv?.applyHorizontalGradientText(
                    startColor = Color.parseColor("#A855F7"),
                    endColor = Color.parseColor("#F97316")
                )
            } else {
                // No numeric discount → hide native percent UI and show fallback image
                percentTv?.visibility = View.GONE
                offLabel?.visibility = View.GONE
                notDiscountImg?.visibility = View.VISIBLE
            }
        }

        // Variant 2: stroked percent text
        if (layoutVariant == 2) {
            // Variant 2 always sets the label and passes percent even when it is null, leaving
            // that case to PlanBilling.
            val strokedPercentTv = view.findViewById<TextView>(ViewIds.tvFullscreenPercent)
            strokedPercentTv?.text = PlanBilling.formatDiscountOffLabel(percent, resources)
            timber.log.Timber.tag("IAP_SDK").d(
                "bindStrokedPercentV2: pct=%s", percent ?: "none"
            )
        }

        // Variant 3: stroked percent text (hollow text effect)
        if (layoutVariant == 3) {
            // Runs after the headline step in the same call, so a positive percent replaces the
            // variant 3 headline text; otherwise the headline from the state stays.
            percent?.let { pct ->
                if (pct > 0) {
                    val strokedPercentV3 = view.findViewById<TextView>(ViewIds.tvOffTitle)
                    strokedPercentV3?.text = PlanBilling.formatDiscountOffLabel(pct, resources)
                }
            }
        }

        // Variant 4: Show percentage or "Not a discount" image
        if (layoutVariant == 4) {
            // The same positive-percent test as variant 1; it also proves percent is non-null, so
            // the later percent!! cannot throw.
            val hasDiscount = percent != null && percent > 0
            val discountPercentageTv = view.findViewById<TextView>(ViewIds.discountPricePercentage)
            val discountPercentageText = view.findViewById<TextView>(ViewIds.discountPricePercentageText)
            val percentAnimationView = view.findViewById<View>(ViewIds.discountPercentAnimationView)
            val notDiscountImg = view.findViewById<View>(ViewIds.imgNotDiscount)

            if (hasDiscount) {
                // Show discount percentage
                discountPercentageTv?.text = PlanBilling.formatDiscountPercentNumber(percent!!) +  "%"
                discountPercentageTv?.visibility = View.VISIBLE
                discountPercentageText?.visibility = View.VISIBLE
                percentAnimationView?.visibility = View.VISIBLE
                notDiscountImg?.visibility = View.GONE
            } else {
                // Show "not a discount" image
                discountPercentageTv?.text = ""
                discountPercentageTv?.visibility = View.GONE
                discountPercentageText?.visibility = View.GONE
                percentAnimationView?.visibility = View.GONE
                notDiscountImg?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Banner mode is chosen by a non-blank key alone; a blank key falls back to surface mode.
     */
    fun hasBannerConfig(): Boolean = !getBannerConfigKey().isNullOrBlank()

    fun getBannerConfigKey(): String? = arguments?.getString(ARG_BANNER_CONFIG_KEY)

    /**
     * Null or blank URLs do nothing; an error while starting the activity, such as no app handling
     * ACTION_VIEW, is caught and logged so the click cannot crash the screen.
     */
    fun openUrl(url: String?) {
        if (url.isNullOrBlank()) return
        runCatching {
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            requireContext().startActivity(intent)
        }.onFailure { ex ->
            timber.log.Timber.e(ex, "Failed to open url")
        }
    }

    fun getSurface(): PaywallSurface? {
        return arguments?.getString(ARG_SURFACE)?.let {
            // valueOf throws IllegalArgumentException for a name that is not a PaywallSurface
            // constant; names written by newInstance always match.
            PaywallSurface.valueOf(it)
        }
    }

    companion object {
        private const val ARG_SURFACE = "arg_surface"
        private const val ARG_BANNER_CONFIG_KEY = "arg_banner_config_key"

        /**
         * Surface mode stores only the enum name, which getSurface turns back into the constant.
         */
        fun newInstance(surface: PaywallSurface): DiscountFullScreenFragment {
            val fragment = DiscountFullScreenFragment()
            val args = Bundle().apply {
                putString(ARG_SURFACE, surface.name)
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * Factory for banner mode.
         * Creates a fragment that reads its config by the given banner config key.
         */
        fun newInstanceFromBanner(configKey: String): DiscountFullScreenFragment {
            val fragment = DiscountFullScreenFragment()
            val args = Bundle().apply {
                // Only the key is stored, so surface resolves to null and every session call
                // passes null.
                putString(ARG_BANNER_CONFIG_KEY, configKey)
            }
            fragment.arguments = args
            return fragment
        }
    }
}

// Names this screen calls that the SDK keeps under others: the plan badge from the state's period
// label, and the countdown start under its argument names.
private fun PlanBilling.planTypeBadgeLabel(periodLabel: String, resources: android.content.res.Resources): String =
    periodLabel.ifBlank { planTypeBadgeLabel(null, resources) }
private fun CountdownManager.start(tag: String, format: TimerFormat, durationMillis: Long, onTick: (Any?) -> Any?, onFinish: () -> Any?) =
    start(tag, format, durationMillis, { tick -> onTick(tick) }, { onFinish() })
