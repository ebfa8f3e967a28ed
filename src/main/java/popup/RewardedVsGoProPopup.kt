/*
 * Shows a dialog that offers a rewarded ad or an upgrade as alternative CTAs for a locked feature.
 * onCreate loads the keyed popup config and resolves its CTA list, and it dismisses at once if
 * anything is missing. onCreateView inflates one of two layouts, fills text, features and CTA
 * slots, and starts collecting the WatchAdViewModel's state and effects. Ad callbacks write into
 * the view model's saved state. A reward grants quota, publishes AccessGranted and closes the
 * dialog. Every dismissal publishes a fragment result at most once, sends analytics and notifies
 * the locked-feature request.
 */
package popup

import adstate.WatchAdState
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import api.AccessGranted
import app.paywall6.BillingEventBus
import app.paywall6.Dismissed
import app.paywall6.IapPopupBundles
import app.paywall6.IapPopupResult
import app.paywall6.PopupSource
import app.paywall6.SessionTracker
import app.binding.RvGoProPopupVariant2Binding
import app.color.ColorUtils.darkenColor as adjustColor
import app.color.ColorUtils.contrastingColor as contrastOn
import com.calnotec.inapp.sdk.data.model.RewardedPopupConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig
import app.iap.CtaAction
import app.iap.RewardedCta
import app.iap.RewardedPopupCtaResolver
import cta.RewardedQuotaStore
import databinding.OptionsBottomsheetviewBinding
import app.billing9.PaywallVisibilityCheck
import paywall.BenefitIconLoader
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import albevel.AdLoadListener
import albevel.AlbeVelAccessRequest
import albevel.RewardedVsGoProHeroBinder
import albevel.WatchAdPhase
import logging.LoggerRegistry
import app.billing3.PaywallAnalytics
import app.billing3.PaywallBenefits
import app.resources.IapSdk
import pdf.documentreader.pdfreader.documentviewer.R
import theme.IapThemeColors
import theme.ThemeDrawables
import app.actions.clearTextGradient
import ui.isDarkMode
import app.actions.linearGradientHorizontal
import app.actions.resolveIapTheme
import paywall.ViewLookup
import watchad.DeliverPopupResult
import watchad.GrantWatchAdReward
import watchad.WatchAdEffect
import app.paywall.flow.WatchAdViewModel

/**
 * Only one of the two bindings is non-null at a time, and every UI helper below checks both so the
 * same code serves either layout.
 */
class RewardedVsGoProPopup : DialogFragment() {

    /**
     * Set by the close, cancel and reward paths before dismiss(), and read in onDismiss to choose
     * the analytics event; NONE is tracked the same as BACK_OR_OUTSIDE.
     */
    @JvmField var dismissReason = FormatState.NONE
    /**
     * True once a result has been published with markDelivered, so onDismiss does not also publish
     * Dismissed.
     */
    private var resultDelivered = false
    /**
     * Set only when onCreate accepts the config, so the start, foreground, background and end
     * notifications are sent only for a popup that actually began a session.
     */
    private var sessionTracked = false

    /**
     * Chosen by the variant's layoutVariant in onCreateView and cleared in onDestroyView.
     */
    private var variantOneBinding: OptionsBottomsheetviewBinding? = null
    private var variantTwoBinding: RvGoProPopupVariant2Binding? = null

    /**
     * Falls back to FRAGMENT_TAG when no key argument is given, and also keys analytics and the
     * quota store.
     */
    private var configKey: String = FRAGMENT_TAG
    /**
     * Resolved once in onCreate; its order decides which slot each CTA occupies, and only the
     * first two are shown.
     */
    private var ctaItems: List<RewardedCta> = emptyList()
    private var variantConfig: VariantConfig? = null
    /**
     * Holds the watch-ad CTA label from wireCtaSlots, copied into saved state as the default label
     * the view model can restore.
     */
    private var watchAdCtaText: String = ""
    private var config: RewardedPopupConfig? = null
    /**
     * Captured in onCreate so it stays usable after onDismiss clears the SDK's active request.
     */
    private var albeVelRequest: AlbeVelAccessRequest? = null

    /**
     * Scoped to this fragment, so its saved-state handle and timeout job outlive view recreation
     * but not the fragment.
     */
    val viewModel: WatchAdViewModel by viewModels(factoryProducer = { WatchAdViewModel.Factory })

    /** Gate used by wireCtaSlots to hide main-paywall CTA items. */
    private val paywallVisibilityCheck by lazy { PaywallVisibilityCheck() }

    // Ensures onDismissed is invoked only once
    private var dismissFired = false

    /**
     * Passed to RewardedPopupCtaResolver.execute for the watch-ad CTA; each callback returns early
     * once the fragment is detached.
     */
    private val adLoadListener = object : AdLoadListener {
        override fun onAdCompleted(rewarded: Boolean) {
            if (!isAdded) return
            val model = viewModel
            // A rewarded completion is routed through the effects flow, so the grant is handled by
            // handleWatchAdEffect on the view's lifecycle scope.
            if (rewarded) {
                model.viewModelScope.launch { model.effects.emit(GrantWatchAdReward) }
                return
            }
            // Unrewarded completion stops the load timeout, marks the ad as not ready and the
            // phase as idle, then restores the countdown from saved state (0 when absent).
            val handle = model.savedStateHandle
            model.adTimeoutJob?.cancel()
            handle["rv_go_pro_ad_ready_before_timeout"] = false
            handle["rv_go_pro_watch_ad_phase"] = WatchAdPhase.IDLE.name
            model.restoreCountdown(handle.get<Int>("rv_go_pro_watch_ad_countdown") ?: 0)
        }
        // Cancelling the timeout first keeps it from firing after the ad is already showing; the
        // empty text leaves the CTA label untouched in applyWatchAdUi.
        override fun onAdReadyToShow() {
            if (!isAdded) return
            val model = viewModel
            val handle = model.savedStateHandle
            model.adTimeoutJob?.cancel()
            handle["rv_go_pro_ad_ready_before_timeout"] = true
            handle["rv_go_pro_watch_ad_phase"] = WatchAdPhase.SHOWING.name
            model.state.update { it.copy(phase = WatchAdPhase.SHOWING, text = "") }
        }
        override fun onAdLoadTimedOut() {}
        // Failure handling is left to the view model, which reports back through its state flow.
        override fun onAdLoadFailed() {
            if (!isAdded) return
            viewModel.onAdLoadFailed()
        }
    }

    /**
     * Runs before any view exists; the fields set here are what onCreateView and the click paths
     * depend on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configKey = arguments?.getString("config_key") ?: FRAGMENT_TAG
        config = IapSdk.getRewardedPopupConfigByKey(configKey)
        variantConfig = config?.variant
        albeVelRequest = IapSdk.activeAlbeVelRequest
        // Resolution needs resources; without a config the list is empty, which also triggers the
        // dismiss below.
        ctaItems = config?.let { RewardedPopupCtaResolver.resolve(it, resources) } ?: emptyList()
        // Any missing piece dismisses with state loss allowed, since this can run during state
        // restoration; sessionTracked stays false, so no session events are sent.
        if (config == null || variantConfig == null || ctaItems.isEmpty()) {
            LoggerRegistry.logger.warn("[RewardedVsGoProPopupDialog] Invalid config; dismissing.")
            dismissAllowingStateLoss()
            return
        }
        sessionTracked = true
        SessionTracker.notifySessionStarted(PopupSource.REWARDED_VS_GO_PRO_POPUP, null)
    }

    /**
     * Builds the variant's view by hand, checks every required child, then applies content,
     * listeners and watch-ad state in that order.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val vc = variantConfig
        // Any layoutVariant other than 2, including a missing variant config, uses the first
        // layout.
        val layoutVariant = vc?.layoutVariant ?: 1

        // Resolves a required child view the way generated view bindings do
        fun <T : View> requireChild(view: View, id: Int): T {
            // The cast is unchecked, so a view of the wrong type fails later at use; an absent id
            // fails here with its resource name.
            @Suppress("UNCHECKED_CAST")
            return ViewLookup.findChildViewById(id, view) as T?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        val root: ConstraintLayout
        if (layoutVariant == 2) {
            val view = inflater.inflate(R.layout.rewarded_vs_go_pro_popup_variant_2, container, false)
            val btnCtaSlot0 = requireChild<FrameLayout>(view, R.id.btnCtaSlot0)
            val btnCtaSlot1 = requireChild<FrameLayout>(view, R.id.btnCtaSlot1)
            // Looked up only to fail early when the layout lacks these containers; they are not
            // stored in the binding.
            requireChild<LinearLayout>(view, R.id.footerLinksRow)
            val ivBg = requireChild<ImageView>(view, R.id.iv_bg)
            val ivClose = requireChild<ImageView>(view, R.id.iv_close)
            requireChild<LinearLayout>(view, R.id.popupStickyFooter)
            val rowFeatures = requireChild<LinearLayout>(view, R.id.rowFeatures)
            requireChild<NestedScrollView>(view, R.id.scrollContent)
            val tvBody = requireChild<TextView>(view, R.id.tvBody)
            val tvCancelAnytime = requireChild<TextView>(view, R.id.tvCancelAnytime)
            val tvCtaSlot0AdBadge = requireChild<TextView>(view, R.id.tvCtaSlot0AdBadge)
            val tvCtaSlot0Label = requireChild<AppCompatTextView>(view, R.id.tvCtaSlot0Label)
            val tvCtaSlot1AdBadge = requireChild<TextView>(view, R.id.tvCtaSlot1AdBadge)
            val tvCtaSlot1Label = requireChild<AppCompatTextView>(view, R.id.tvCtaSlot1Label)
            val tvHeadline = requireChild<TextView>(view, R.id.tvHeadline)
            val tvPrivacyPolicy = requireChild<TextView>(view, R.id.tvPrivacyPolicy)
            val tvTerms = requireChild<TextView>(view, R.id.tvTerms)
            // The root must be a ConstraintLayout for both variants, or this cast throws.
            root = view as ConstraintLayout
            variantTwoBinding =
                RvGoProPopupVariant2Binding(
                    root, btnCtaSlot0, btnCtaSlot1, ivBg, ivClose, rowFeatures,
                    tvBody, tvCancelAnytime, tvCtaSlot0AdBadge, tvCtaSlot0Label, tvCtaSlot1AdBadge,
                    tvCtaSlot1Label, tvHeadline, tvPrivacyPolicy, tvTerms,
                )
        } else {
            val view = inflater.inflate(R.layout.rewarded_vs_go_pro_popup_variant_1, container, false)
            val btnCtaSlot0 = requireChild<FrameLayout>(view, R.id.btnCtaSlot0)
            val btnCtaSlot1 = requireChild<FrameLayout>(view, R.id.btnCtaSlot1)
            requireChild<LinearLayout>(view, R.id.footerLinksRow)
            val ivBg = requireChild<ImageView>(view, R.id.iv_bg)
            val ivClose = requireChild<ImageView>(view, R.id.iv_close)
            val ivHero = requireChild<ImageView>(view, R.id.ivHero)
            requireChild<LinearLayout>(view, R.id.popupStickyFooter)
            val rowFeatures = requireChild<LinearLayout>(view, R.id.rowFeatures)
            val tvBody = requireChild<TextView>(view, R.id.tvBody)
            val tvCancelAnytime = requireChild<TextView>(view, R.id.tvCancelAnytime)
            val tvCtaSlot0AdBadge = requireChild<TextView>(view, R.id.tvCtaSlot0AdBadge)
            val tvCtaSlot0Label = requireChild<AppCompatTextView>(view, R.id.tvCtaSlot0Label)
            val tvCtaSlot1AdBadge = requireChild<TextView>(view, R.id.tvCtaSlot1AdBadge)
            val tvCtaSlot1Label = requireChild<AppCompatTextView>(view, R.id.tvCtaSlot1Label)
            val tvHeadline = requireChild<TextView>(view, R.id.tvHeadline)
            val tvPrivacyPolicy = requireChild<TextView>(view, R.id.tvPrivacyPolicy)
            val tvTerms = requireChild<TextView>(view, R.id.tvTerms)
            root = view as ConstraintLayout
            variantOneBinding =
                OptionsBottomsheetviewBinding(
                    root, btnCtaSlot0, btnCtaSlot1, ivBg, ivClose, ivHero,
                    rowFeatures, tvBody, tvCancelAnytime, tvCtaSlot0AdBadge, tvCtaSlot0Label,
                    tvCtaSlot1AdBadge, tvCtaSlot1Label, tvHeadline, tvPrivacyPolicy, tvTerms,
                )
        }

        // A blank or null headline or body falls back to the default string resources.
        if (vc != null) {
            val iapSdk = IapSdk.getInstance()
            val theme = IapThemeColors(iapSdk.iapTheme)
            val headline =
                vc.headlineText?.takeUnless { it.isBlank() }
                    ?: getString(R.string.rv_go_pro_headline_default)
            val body =
                vc.bodyText?.takeUnless { it.isBlank() }
                    ?: getString(R.string.rv_go_pro_body_default)

            // Only the first layout has a hero image, so only it loads one.
            variantOneBinding?.let { b ->
                b.tvHeadline.text = headline
                b.tvBody.text = body
                ThemeDrawables.applyRewardedBackground(b.ivBg, theme)
                RewardedVsGoProHeroBinder.loadRewardedVsGoProHero(
                    b.ivHero,
                    this@RewardedVsGoProPopup,
                    vc,
                    iapSdk,
                )
                renderFeatures(b.rowFeatures, vc, iapSdk, theme)
            }
            variantTwoBinding?.let { b ->
                b.tvHeadline.text = headline
                b.tvBody.text = body
                ThemeDrawables.applyRewardedBackground(b.ivBg, theme)
                renderFeatures(b.rowFeatures, vc, iapSdk, theme)
            }
        }

        // Closing with the X records CROSS, which onDismiss turns into the cross-click analytics
        // event.
        val close = CloseClickListener(this, 0)
        variantOneBinding?.ivClose?.setOnClickListener(close)
        variantTwoBinding?.ivClose?.setOnClickListener(close)

        val iapSdk = IapSdk.getInstance()
        val onPrivacyPolicyClick = PolicyLinkClickListener(this, iapSdk, 0)
        val onTermsClick = PolicyLinkClickListener(this, iapSdk, 1)
        // The cancel-anytime text closes the popup like the X and is tracked the same way.
        val onCancelAnytimeClick = CloseClickListener(this, 0)
        variantOneBinding?.let { b ->
            b.tvPrivacyPolicy.setOnClickListener(onPrivacyPolicyClick)
            b.tvTerms.setOnClickListener(onTermsClick)
            b.tvCancelAnytime.setOnClickListener(onCancelAnytimeClick)
        }
        variantTwoBinding?.let { b ->
            b.tvPrivacyPolicy.setOnClickListener(onPrivacyPolicyClick)
            b.tvTerms.setOnClickListener(onTermsClick)
            b.tvCancelAnytime.setOnClickListener(onCancelAnytimeClick)
        }

        // Wire up dynamic CTA slot buttons
        wireCtaSlots()

        // Set up Watch Ad state management
        val fallbackText = getString(R.string.rv_go_pro_try_again)
        // Tied to the view lifecycle, so collection stops in onDestroyView and restarts with a new
        // view.
        viewLifecycleOwner.lifecycleScope.launch {
            // State collection runs in a child coroutine because collect never returns, so the
            // effects collector after it would otherwise never start.
            launch { viewModel.state.collect { applyWatchAdUi(it) } }
            viewModel.effects.collect { handleWatchAdEffect(it) }
        }
        val model = viewModel
        val handle = model.savedStateHandle
        // Rewrites the same keys wireCtaSlots sets, then restores the countdown so a recreated
        // view resumes where the view model left off.
        handle["rv_go_pro_watch_ad_default_cta"] = watchAdCtaText
        handle["rv_go_pro_watch_ad_try_again"] = fallbackText
        model.restoreCountdown(handle.get<Int>("rv_go_pro_watch_ad_countdown") ?: 0)

        // Counted on every view creation, including recreation after a configuration change.
        PaywallAnalytics.trackRvVsGoProDisplay(configKey)

        return root
    }

    /**
     * Back press and outside tap reach onCancel before onDismiss, so the reason is set in time for
     * analytics.
     */
    override fun onCancel(dialog: DialogInterface) {
        dismissReason = FormatState.BACK_OR_OUTSIDE
        super.onCancel(dialog)
    }

    /**
     * Window size is applied here because the dialog's window exists only after the dialog is
     * created.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let { w ->
            w.setBackgroundDrawableResource(android.R.color.transparent)
            w.decorView.setPadding(0, 0, 0, 0)
            // The width is 92% of the screen, truncated: a 1080 px wide display gives 1080 × 0.92
            // = 993.6, so 993 px; the height wraps the content.
            w.setLayout(
                (resources.displayMetrics.widthPixels * 0.92).toInt(),
                WindowManager.LayoutParams.WRAP_CONTENT,
            )
        }
        if (sessionTracked) {
            SessionTracker.notifyForeground(PopupSource.REWARDED_VS_GO_PRO_POPUP, null)
        }
    }

    /**
     * Mirrors onStart so each foreground notification is paired with a background one.
     */
    override fun onStop() {
        if (sessionTracked) {
            SessionTracker.notifyBackground(PopupSource.REWARDED_VS_GO_PRO_POPUP, null)
        }
        super.onStop()
    }

    /**
     * Ends the session only if onCreate started it.
     */
    override fun onDestroy() {
        if (sessionTracked) {
            SessionTracker.notifySessionEnded(PopupSource.REWARDED_VS_GO_PRO_POPUP, null)
        }
        super.onDestroy()
    }

    /**
     * Stops any pending ad timeout, publishes a result if none was delivered, sends analytics,
     * notifies the request once and clears the SDK's active request.
     */
    override fun onDismiss(dialog: DialogInterface) {
        val model = viewModel
        model.adTimeoutJob?.cancel()
        model.adTimeoutJob = null
        // A reward sets resultDelivered first, so that path publishes AccessGranted and skips
        // Dismissed; results sent through DeliverPopupResult do not set it, so Dismissed still
        // follows.
        if (!resultDelivered) {
            publishResult(Dismissed, true)
        }
        super.onDismiss(dialog)
        when (dismissReason) {
            FormatState.CROSS -> PaywallAnalytics.trackRvVsGoProCrossClick(configKey)
            FormatState.BACK_OR_OUTSIDE -> PaywallAnalytics.trackRvVsGoProDismiss(configKey)
            FormatState.NONE -> PaywallAnalytics.trackRvVsGoProDismiss(configKey)
        }
        // onDismiss can run more than once for one dialog, and the flag keeps the callback to a
        // single call.
        if (!dismissFired) {
            dismissFired = true
            albeVelRequest?.onDismissed?.invoke()
        }
        // The field captured in onCreate remains, so the reward path can still call
        // onAccessGranted after this.
        IapSdk.clearActiveAlbeVelRequest()
    }

    /**
     * The bindings are dropped so no view is held after the view is destroyed; the view model's
     * timeout job is stopped as well.
     */
    override fun onDestroyView() {
        val model = viewModel
        model.adTimeoutJob?.cancel()
        model.adTimeoutJob = null
        variantOneBinding = null
        variantTwoBinding = null
        super.onDestroyView()
    }

    /**
     * Maps ctaItems onto the two slot views by index, styles each by action, and records the
     * watch-ad slot in the view model; it is also called again when the state asks for a rewire.
     */
    fun wireCtaSlots() {
        val slots =
            when {
                // Returns without doing anything when no view exists, for example before
                // onCreateView or after onDestroyView.
                variantOneBinding != null -> listOf(
                    CtaSlotViews(variantOneBinding!!.btnCtaSlot0, variantOneBinding!!.tvCtaSlot0Label, variantOneBinding!!.tvCtaSlot0AdBadge),
                    CtaSlotViews(variantOneBinding!!.btnCtaSlot1, variantOneBinding!!.tvCtaSlot1Label, variantOneBinding!!.tvCtaSlot1AdBadge),
                )
                variantTwoBinding != null -> listOf(
                    CtaSlotViews(variantTwoBinding!!.btnCtaSlot0, variantTwoBinding!!.tvCtaSlot0Label, variantTwoBinding!!.tvCtaSlot0AdBadge),
                    CtaSlotViews(variantTwoBinding!!.btnCtaSlot1, variantTwoBinding!!.tvCtaSlot1Label, variantTwoBinding!!.tvCtaSlot1AdBadge),
                )
                else -> return
            }
        // Slots past the item count are hidden: one CTA item hides slot 1, and items beyond the
        // second are never shown.
        for (i in ctaItems.size until slots.size) {
            slots[i].container.visibility = View.GONE
        }
        ctaItems.forEachIndexed { index, item ->
            if (index < slots.size) {
                val slot = slots[index]

                // Subscribe CTAs stay hidden while the main paywall is gated.
                if (item.action == CtaAction.PAYWALL && !paywallVisibilityCheck()) {
                    // A PAYWALL item is hidden while the visibility check fails, so a single
                    // watch-ad CTA can remain.
                    val logger = LoggerRegistry.logger
                    logger.tag("RewardedVsGoProPopup")
                    logger.debug("wireCtaSlots: main paywall gated — hiding subscribe CTA slot=%d", index)
                    slot.container.visibility = View.GONE
                } else {
                    // The theme is resolved once per visible slot; primaryColor fills the watch-ad
                    // badge and onPrimary is the contrasting text color chosen for it.
                    val action = item.action
                    val themeConfig = IapSdk.resolveIapTheme()
                    val primaryColor = themeConfig.primaryColor
                    val onPrimary = contrastOn(themeConfig.primaryColor, themeConfig.onPrimaryColor)
                    // Remaining palette values are evaluated but not used here
                    themeConfig.iconOnPrimaryColor
                    contrastOn(adjustColor(themeConfig.primaryColor), null)
                    contrastOn(adjustColor(themeConfig.primaryColor), themeConfig.iconOnPrimaryColor)
                    themeConfig.selectionColor

                    when (action) {
                        CtaAction.WATCH_AD -> {
                            slot.container.setBackgroundResource(R.drawable.bg_rv_go_pro_watch_video)
                            clearTextGradient(slot.label)
                            slot.label.setTextColor(requireContext().getColor(R.color.rv_go_pro_watch_video_text))
                            // Styled AD badge inside button
                            slot.adBadge.background =
                                android.graphics.drawable.GradientDrawable().apply {
                                    shape = android.graphics.drawable.GradientDrawable.RECTANGLE
                                    // The 5 dp radius is turned into pixels using the current
                                    // display density.
                                    cornerRadius =
                                        android.util.TypedValue
                                            .applyDimension(
                                                android.util.TypedValue.COMPLEX_UNIT_DIP,
                                                5f,
                                                requireContext().resources.displayMetrics,
                                            )
                                    setColor(primaryColor)
                                }
                            slot.adBadge.setTextColor(onPrimary)
                        }
                        CtaAction.PAYWALL -> {
                            slot.container.setBackgroundResource(R.drawable.bg_rv_go_pro_subscribe_button)
                        }
                        CtaAction.CUSTOM -> {
                            slot.container.setBackgroundResource(R.drawable.bg_rv_go_pro_cta_outlined)
                            // Remove text gradient for custom action
                            clearTextGradient(slot.label)
                            slot.label.setTextColor(requireContext().getColor(R.color.rv_go_pro_text_link))
                        }
                        // An unsupported action gets no styling but still receives the label, the
                        // click listener and visibility below.
                        CtaAction.UNSUPPORTED -> {}
                    }
                    slot.label.text = item.text
                    // The gradient is applied after setting the text, and only on subscribe CTAs;
                    // the other actions cleared theirs above.
                    if (item.action == CtaAction.PAYWALL) {
                        linearGradientHorizontal(slot.label)
                    }
                    // Hide AD badge for non-watch_ad actions
                    slot.adBadge.visibility = if (item.action == CtaAction.WATCH_AD) View.VISIBLE else View.GONE
                    // Shown explicitly because an earlier pass may have hidden this slot under the
                    // paywall gate.
                    slot.container.visibility = View.VISIBLE
                    // Set watch ad slot and custom texts
                    if (item.action == CtaAction.WATCH_AD) {
                        // Saving the slot index lets applyWatchAdUi write countdown and retry text
                        // into the right label and lock the other slot.
                        val model = viewModel
                        model.savedStateHandle["rv_go_pro_watch_ad_slot"] = index
                        model.state.update { it.copy(slot = index) }
                        watchAdCtaText = item.text
                        val tryAgainText = getString(R.string.rv_go_pro_try_again)
                        val handle = model.savedStateHandle
                        handle["rv_go_pro_watch_ad_default_cta"] = watchAdCtaText
                        handle["rv_go_pro_watch_ad_try_again"] = tryAgainText
                        model.restoreCountdown(handle.get<Int>("rv_go_pro_watch_ad_countdown") ?: 0)
                    }
                    // Each click passes the item, its slot index and the shared ad listener, so ad
                    // callbacks return to this fragment.
                    slot.container.setOnClickListener {
                        // CTA handling is delegated to RewardedPopupCtaResolver
                        RewardedPopupCtaResolver.execute(this, item, index, adLoadListener)
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the feature row from scratch, so calling it again does not duplicate items.
     */
    fun renderFeatures(
        rowFeatures: LinearLayout,
        vc: VariantConfig,
        iapSdk: IapSdk,
        theme: IapThemeColors,
    ) {
        rowFeatures.removeAllViews()

        // Host-supplied features take precedence when the list is non-empty; otherwise benefits
        // come from the variant and paywall config.
        val features =
            iapSdk
                .rewardedVsGoProFeatures
                .takeIf { it.isNotEmpty() }
                ?.let { PaywallBenefits.resolveHostFeatures(resources, it) }
                ?: PaywallBenefits.resolve(resources, vc, iapSdk.paywallConfig)
        // At most three features are shown, and with none the row stays empty.
        val displayFeatures = features.take(3)

        if (displayFeatures.isEmpty()) return

        val context = requireContext()
        // In dark mode the tint is a fixed color; in light mode it is picked from the relative
        // luminance of the 20% alpha theme color, using only its RGB channels.
        val textPrimaryColor =
            if (isDarkMode(context)) {
                ColorStateList.valueOf(context.getColor(R.color.rv_go_pro_text_primary))
            } else {
                val bg = theme.withAlpha(0.20f)
                // sRGB channel to linear light: 255 gives 1.0, and 128 gives about 0.216, since
                // ((0.502 + 0.055) / 1.055)^2.4.
                fun linearize(channel: Int): Double {
                    val c = channel / 255.0
                    return if (c <= 0.04045) c / 12.92 else Math.pow((c + 0.055) / 1.055, 2.4)
                }
                val red = linearize(bg shr 16 and 0xff)
                val green = linearize(bg shr 8 and 0xff)
                // Weighted sum of linear red, green and blue with weights 0.2126, 0.7152 and
                // 0.0722; pure white scores 1.0 and mid-gray 128 scores about 0.216.
                val lum = linearize(bg and 0xff) * 0.0722 + (green * 0.7152 + red * 0.2126)
                // Above 0.35 the background is light enough for near-black text, so white gives
                // dark icons and mid-gray 128 gives white ones.
                val textColor = if (lum > 0.35) 0xFF1A1A1A.toInt() else 0xFFFFFFFF.toInt()
                ColorStateList.valueOf(textColor)
            }

        // Resolves a required child view the way generated view bindings do
        fun <T : View> requireChild(view: View, id: Int): T {
            @Suppress("UNCHECKED_CAST")
            return ViewLookup.findChildViewById(id, view) as T?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        for (feature in displayFeatures) {
            val itemView =
                layoutInflater.inflate(
                    R.layout.item_rv_go_pro_feature,
                    rowFeatures,
                    false,
                )
            // The item is inflated without attaching and added here, so the row's layout params
            // apply.
            rowFeatures.addView(itemView)

            val chip = requireChild<FrameLayout>(itemView, R.id.featureIconChip)
            val ivIcon = requireChild<ImageView>(itemView, R.id.ivFeatureIcon)
            val tvTitle = requireChild<TextView>(itemView, R.id.tvFeatureTitle)

            tvTitle.text = feature.title

            // Dark mode uses a drawable chip; light mode draws an oval filled with the same 20%
            // alpha theme color that the luminance check used.
            if (isDarkMode(chip.context)) {
                chip.setBackgroundResource(R.drawable.bg_rv_go_pro_feature_chip)
            } else {
                chip.background =
                    android.graphics.drawable.GradientDrawable().apply {
                        shape = android.graphics.drawable.GradientDrawable.OVAL
                        setColor(theme.withAlpha(0.20f))
                    }
            }

            BenefitIconLoader.loadPaywallBenefitIcon(ivIcon, this, feature, textPrimaryColor)
        }
    }

    /**
     * Sends the result to the billing event bus when it is a dismissal or purchase, then always as
     * a fragment result under the popup type's request key.
     */
    fun publishResult(
        result: IapPopupResult,
        markDelivered: Boolean,
    ) {
        // When the fragment is detached nothing is sent and resultDelivered stays unchanged.
        if (!isAdded) return
        when (result) {
            is Dismissed -> BillingEventBus.onPopupDismissed(TYPE_REWARDED_VS_GO_PRO)
            is IapPopupResult.IapPopupPurchased -> BillingEventBus.onPopupPurchaseCompleted(result.productId, TYPE_REWARDED_VS_GO_PRO)
            else -> {}
        }
        parentFragmentManager.setFragmentResult(
            IapPopupBundles.requestKeyForType(TYPE_REWARDED_VS_GO_PRO),
            IapPopupBundles.bundleForResult(result, TYPE_REWARDED_VS_GO_PRO, null),
        )
        // Callers pass false for intermediate results, so onDismiss still publishes Dismissed.
        if (markDelivered) {
            resultDelivered = true
        }
    }

    /**
     * Null or blank URLs are ignored; a failure to start the activity, such as no handler, is
     * logged instead of thrown.
     */
    fun openUrl(url: String?) {
        if (url.isNullOrBlank()) return
        runCatching {
            context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }.onFailure { LoggerRegistry.logger.error(it, "Failed to open url") }
    }

    /**
     * Applies the view model's state to the CTA slots: label text for the watch-ad slot, enabled
     * flags, a slot lock, and a rewire request.
     */
    private fun applyWatchAdUi(state: WatchAdState) {
        val slot = state.slot
        // Empty text leaves the label as wired, and only slot 0 or 1 is written.
        if (state.text.isNotEmpty() && slot in 0..1) {
            val one = variantOneBinding
            if (one != null) {
                (if (slot == 0) one.tvCtaSlot0Label else one.tvCtaSlot1Label).text = state.text
            } else {
                variantTwoBinding?.let { b ->
                    (if (slot == 0) b.tvCtaSlot0Label else b.tvCtaSlot1Label).text = state.text
                }
            }
        }
        // All buttons take the shared flag first, and the lock below may then override it.
        val enabled = state.buttonsEnabled
        variantOneBinding?.let { b ->
            b.btnCtaSlot0.isEnabled = enabled
            b.btnCtaSlot1.isEnabled = enabled
        }
        variantTwoBinding?.let { b ->
            b.btnCtaSlot0.isEnabled = enabled
            b.btnCtaSlot1.isEnabled = enabled
        }
        // Only the watch-ad slot stays clickable
        if (state.lockOtherSlot) {
            // With the watch-ad CTA in slot 0, slot 0 stays enabled and slot 1 is disabled; with
            // it in slot 1, the reverse.
            val watchAdFirst = slot == 0
            variantOneBinding?.let { b ->
                b.btnCtaSlot0.isEnabled = watchAdFirst
                b.btnCtaSlot1.isEnabled = !watchAdFirst
            }
            variantTwoBinding?.let { b ->
                b.btnCtaSlot0.isEnabled = watchAdFirst
                b.btnCtaSlot1.isEnabled = !watchAdFirst
            }
        }
        // The flag is reset after rewiring, so the next emission does not rewire again.
        if (state.rewireSlots) {
            wireCtaSlots()
            viewModel.state.update { it.copy(rewireSlots = false) }
        }
    }

    /**
     * Runs on the view lifecycle scope, so effects are handled only while a view exists.
     */
    private fun handleWatchAdEffect(effect: WatchAdEffect) {
        when (effect) {
            is DeliverPopupResult -> publishResult(effect.result, false)
            // Without a config the reward is ignored.
            GrantWatchAdReward -> {
                val popupConfig = config ?: return
                // A missing grant defaults to 1 and a negative one is clamped to 0: null gives 1,
                // −2 gives 0, 3 gives 3.
                val quotaGrant = popupConfig.watchAdQuotaGrant?.let { if (it >= 0) it else 0 } ?: 1
                RewardedQuotaStore(requireContext(), configKey).applyWatchAdGrant(quotaGrant)
                // Published with markDelivered before dismiss, so onDismiss does not also send
                // Dismissed.
                publishResult(AccessGranted, true)
                // A reward is tracked as a plain dismissal rather than a cross click.
                dismissReason = FormatState.BACK_OR_OUTSIDE
                dismiss()
                // Uses the field captured in onCreate, which onDismiss does not clear.
                albeVelRequest?.onAccessGranted?.invoke()
            }
        }
    }

    /**
     * The three views of one CTA slot, so both layouts can be wired by the same loop.
     */
    data class CtaSlotViews(val container: FrameLayout, val label: AppCompatTextView, val adBadge: TextView)

    companion object {
        const val TYPE_REWARDED_VS_GO_PRO = "rewarded_vs_go_pro"
        const val FRAGMENT_TAG = "rewarded_vs_go_pro_popup"

        /**
         * The key is stored in the arguments so it survives recreation and is read back in
         * onCreate.
         */
        fun newInstance(configKey: String = FRAGMENT_TAG): RewardedVsGoProPopup =
            RewardedVsGoProPopup().apply {
                arguments = Bundle().apply { putString("config_key", configKey) }
            }
    }
}

// Names this popup reads that the SDK keeps under others: the active locked-feature request and
// the paywall visibility gate for the main surface.
private val IapSdk.Companion.activeAlbeVelRequest: AlbeVelAccessRequest? get() = getActiveAlbeVelRequest()
private operator fun PaywallVisibilityCheck.invoke(): Boolean =
    IapSdk.getInstanceOrNull()?.let { canShow(it.application, app.paywall6.PaywallSurface.MAIN) } ?: false
private fun state.WatchAdState.copy(phase: albevel.WatchAdPhase = this.phase, text: String): state.WatchAdState =
    copy(phase = phase, countdownLabel = text)
