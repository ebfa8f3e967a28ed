/*
 * Builds a paywall screen with the app name, a headline, a close button, legal links, a two-column
 * benefits grid and plan cards. Plan-card skeletons show first, and the real cards replace them
 * when the view model's product flow emits. Each emission runs renderPlans and then
 * updateBillingSummary, which reads the base class's selectedProductId and latestSubs to fill in
 * the summary line, the billing label and the CTA text. Flags on the instance make the stagger,
 * the card entrance and the skeletons happen once. The last* fields choose between a fade-in, a
 * crossfade and a plain text update.
 */
package app.paywall4

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import app.paywall.flow.availableProducts
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.actions.ClickDispatcher
import app.actions.PaywallAnimations
import app.actions.PlanCardRenderer
import app.actions.PlanCardsRenderConfig
import app.actions.PlanCardsRenderRefs
import app.actions.SkeletonPlaceholders
import app.actions.resolveIapTheme
import app.binding.VariantBenefitsValuePropBinding
import app.billing3.PaywallBenefits
import app.billing3.PlanBilling
import app.billing3.InsetsHelper as ViewPaddingInsets
import app.color.ColorUtils
import app.iap.PlanKind
import app.iap.PlanResolver
import billing.PlanItem
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import app.resources.DimenRes
import app.resources.DrawableIds
import app.resources.IapSdk
import app.resources.StringResources
import theme.IapThemeColors
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import paywall.BasePaywallFragment
import paywall.PaywallBenefitPopulator
import paywall.StaggeredEntranceTask
import popup.InfoBottomSheetDialog

/**
 * Paywall with a two-column benefits grid and horizontally scrolling plan cards.
 */
class PaywallFragment : BasePaywallFragment<VariantBenefitsValuePropBinding>() {

    companion object {
        const val ZERO_INDEX = 0

        /** A constant FooterStateUpdater's kind for this screen reads (always 0). */
        const val defaultIndex = 0
    }

    /**
     * Passed unchanged to PlanCardRenderer.render on every render.
     */
    var skipAnimation = false
    /**
     * Becomes true only after a non-empty list, so an empty emission before plans load doesn't use
     * up the card entrance animation.
     */
    var hasRendered = false
    /**
     * Null means no summary is showing, so the next non-blank line fades in instead of
     * crossfading.
     */
    var lastSummaryText: String? = null
    /**
     * Works like lastSummaryText, but nothing resets it, so the billing label fades in only the
     * first time.
     */
    var lastBillingLabel: String? = null
    var staggerPlayed = false
    var skeletonsShown = false
    var collectJob: Job? = null

    // Product IDs of the last rendered plans.
    var displayedItems: Any = emptyList<String>()

    /**
     * The same instance goes to PlanCardRenderer on every render, so its state carries over
     * between plan emissions.
     */
    val cardStore = FooterStateUpdater(0)

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): VariantBenefitsValuePropBinding {
        // attachToParent is false because the fragment returns the view and the container attaches
        // it.
        return VariantBenefitsValuePropBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the close button by the status bar inset so it isn't drawn under the status bar.
        ViewPaddingInsets.applyStatusBarInsetsToPadding(binding.btnClose)
    }

    override fun onSetupPaywall(
        sdk: IapSdk,
        config: PaywallScreenConfig?,
        variant: VariantConfig?,
    ) {
        // App name
        val pm = requireContext().packageManager
        // The label comes from the package manager, not from the paywall config.
        binding.tvAppName.text = requireContext().applicationInfo.loadLabel(pm).toString()

        // Headline, falling back to the body text, then to the default title.
        val jsonHeadline = resolveHeadline(false).orEmpty()
        val jsonBody = resolveBody(false).orEmpty()
        binding.tvHeaderTitle.text =
            when {
                // orEmpty makes null and "" behave the same. For example, an empty headline with
                // the body "Go Pro" shows "Go Pro", and both empty shows the unlock_pro string.
                jsonHeadline.isNotEmpty() -> jsonHeadline
                jsonBody.isNotEmpty() -> jsonBody
                else -> getString(StringResources.unlock_pro)
            }

        // A null config passes a null delay, and wireCloseButton decides what that means.
        wireCloseButton(binding.btnClose, config?.xButtonDelaySec)

        // Configured CTA text, if any
        configuredCtaText(config, variant)?.let {
            // Without configured text the layout's text stays until updateBillingSummary sets the
            // CTA text.
            binding.btnStartTrial.text = it
        }

        // Default product for this surface; an existing selection is kept.
        val defaultProductId = PlanResolver.resolveDefaultSelectedProductIdForSurface(surface, sdk.config)
        // If this setup runs again, it keeps the user's earlier choice instead of resetting to the
        // default.
        if (selectedProductId == null ) {
            selectedProductId = defaultProductId
        }

        // CTA click
        binding.btnStartTrial.setOnClickListener(ClickDispatcher(9, this, defaultProductId))

        // Legal links
        binding.tvPrivacyPolicy.setOnClickListener { browse(sdk.privacyPolicyUrl.orEmpty()) }
        binding.tvTerms.setOnClickListener { browse(sdk.termsOfServiceUrl.orEmpty()) }
        binding.tvCancel.setOnClickListener { InfoBottomSheetDialog().show(parentFragmentManager, InfoBottomSheetDialog.TAG) }

        // Benefits grid in two columns.
        val cfg = sdk.paywallConfig
        val gridBenefits =
            PaywallBenefits.resolve(
                resources,
                variant,
                cfg,
            )
        // The gap in pixels, placed between the grid cells.
        val gridGap = resources.getDimensionPixelSize(DimenRes.gap_16)
        PaywallBenefitPopulator.populateTwoColumnGrid(this, layoutInflater, binding.benefitsGridContainer, gridBenefits, gridGap, resources, IapThemeColors(sdk.iapTheme))

        // Staggered entrance for the benefit cards, played only once.
        if (!staggerPlayed && paywallMotionEnabled()) {
            // Set before the children are checked, so an empty grid also counts as played and is
            // never staggered later.
            staggerPlayed = true
            val grid = binding.benefitsGridContainer
            // The children are captured now, and the posted task animates exactly this list.
            val children = (0 until grid.childCount).map { grid.getChildAt(it) }
            if (children.isNotEmpty()) {
                // 10 dp in pixels; at density 3.0 the cards start 30 px from their final place.
                val offset = resources.displayMetrics.density * 10f
                for (child in children) {
                    PaywallAnimations.preparePaywallStaggerEntrance(child, offset)
                }
                // Posting runs the entrance after the current setup work, once every child is in
                // its prepared start state.
                grid.post(StaggeredEntranceTask(0, ArrayList(children)))
            }
        }

        // Plan card skeletons until the plans are loaded.
        showLoadingSkeletons()

        // repeatOnLifecycle stops collecting below STARTED and starts again on return, and
        // collectLatest drops an unfinished render when a newer list arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                subscriptionViewModel.availableProducts.collectLatest { plans ->
                    renderPlans(plans)
                    // Runs after the render, and does nothing until the selected product is in
                    // latestSubs.
                    updateBillingSummary()
                }
            }
        }

        // CTA background and text colors from the theme.
        val iapTheme = IapSdk.resolveIapTheme()
        val bgColor = iapTheme.primaryColor
        // The text color comes from the primary background, with onPrimaryColor passed as the
        // preferred color.
        val textColor = ColorUtils.contrastingColor(iapTheme.primaryColor, iapTheme.onPrimaryColor)
        iapTheme.iconOnPrimaryColor
        ColorUtils.contrastingColor(ColorUtils.darken(iapTheme.primaryColor), null)
        ColorUtils.contrastingColor(ColorUtils.darken(iapTheme.primaryColor), iapTheme.iconOnPrimaryColor)
        iapTheme.selectionColor

        val radius = resources.getDimension(DimenRes.button_corner_radius)
        // A rounded rectangle filled with the primary color replaces the button's background.
        val bg = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            setColor(bgColor)
        }
        binding.btnStartTrial.background = bg
        // Clearing the tint list keeps a theme tint from recoloring the new drawable.
        ViewCompat.setBackgroundTintList(binding.btnStartTrial, null)
        binding.btnStartTrial.setTextColor(textColor)
    }

    /** Keeps the loaded products for the billing summary and renders their configured plans. */
    @JvmName("renderProducts")
    fun renderPlans(subs: List<SubscriptionInfo>) {
        latestSubs = subs
        renderPlans(PlanBilling.buildPlanUiModelsFromConfigIds(screenConfig()?.planIds.orEmpty(), subs, resources))
    }

    /**
     * Renders [plans] as plan cards.
     */
    fun renderPlans(plans: List<PlanItem>) {
        // Animate the card entrance only on the first non-empty render.
        val animateCards = plans.isNotEmpty() && !hasRendered
        if (plans.isNotEmpty()) hasRendered = true
        // Product IDs in the order they were emitted, replaced on every call.
        displayedItems = plans.map { it.productId }

        // horizontal is true only when planOrder equals "grid" in any case, such as "Grid"; a null
        // config or variant gives false. A price change on any card updates the billing summary
        // again.
        PlanCardRenderer.render(
            refs = PlanCardsRenderRefs(
                packagesScroll = binding.packagesScroll,
                packagesSection = binding.packagesSection,
                inflater = layoutInflater,
                resources = resources,
                lifecycleOwner = viewLifecycleOwner,
                widthFallbackView = binding.root,
                verticalRevealParent = binding.contentScroll,
            ),
            plans = plans,
            selectedProductId = selectedProductId,
            renderConfig = PlanCardsRenderConfig(
                isHorizontal = "grid".equals(screenConfig()?.variant?.planOrder, ignoreCase = true),
                selectedBg = DrawableIds.bg_freetrial_media_card_selected,
                unselectedBg = DrawableIds.bg_media_trial_card,
                animateCardEntrance = animateCards,
                motionEnabled = paywallMotionEnabled(),
            ),
            skipAnimation = skipAnimation,
            onCardClick = { productId: String -> selectedProductId = productId },
            cardStyler = cardStore,
            doOnPriceChange = { productId: String -> updateBillingSummary() },
        )
    }

    /**
     * Shows plan card skeleton placeholders once, while the plans are loading.
     */
    fun showLoadingSkeletons() {
        // The view may already be destroyed when this runs, so it stops without touching the
        // binding.
        if (_binding == null) return
        if (skeletonsShown) return
        // Set before showing, so later calls from this instance do nothing.
        skeletonsShown = true
        SkeletonPlaceholders.showPlanCardSkeletons(
            layoutInflater,
            binding.packagesSection,
            binding.packagesScroll,
            binding.root,
            "grid".equals(screenConfig()?.variant?.planOrder, ignoreCase = true),
        )
        // Stays hidden until updateBillingSummary has a non-blank line to show.
        binding.tvTrialThenPrice.visibility = View.GONE
        // Dim the CTA while loading.
        binding.btnStartTrial.alpha = 0.6f
    }

    /**
     * Updates the bottom summary, billing label and CTA for the selected product.
     * No-op if nothing is selected or the product is not among the latest subscriptions.
     */
    fun updateBillingSummary() {
        val productId = selectedProductId ?: return
        // It stops early when nothing is selected or the selection isn't in latestSubs yet; the
        // summary, label and CTA text then keep their old values.
        val match = latestSubs.find { it.productId == productId } ?: return
        val line = PlanBilling.billingSummaryLine(
            match,
            PlanBilling.periodLabelForProduct(productId, latestSubs, resources),
            resources,
        )
        binding.tvTrialThenPrice.visibility = if (line.isNotBlank()) View.VISIBLE else View.GONE
        if (line.isBlank()) {
            // Reset so a later non-blank line fades in again instead of crossfading.
            lastSummaryText = null
        } else if (lastSummaryText == null) {
            // First set: fade in.
            binding.tvTrialThenPrice.text = line
            PaywallAnimations.fadeInPaywallView(binding.tvTrialThenPrice, 200L)
            lastSummaryText = line
        } else if (lastSummaryText != line) {
            // Text changed: crossfade to the new text.
            PaywallAnimations.crossfadePaywallText(binding.tvTrialThenPrice, line)
            lastSummaryText = line
        } else {
            // Same text — just keep it in sync without animating.
            binding.tvTrialThenPrice.text = line
        }

        // Billing period label for the plan kind.
        val billingResId = when (PlanBilling.resolvePlanKindForDisplay(productId, latestSubs)) {
            // Any other kind, such as an unresolved one, falls back to the yearly label.
            PlanKind.ANNUAL -> StringResources.auto_renewable_billed_yearly
            PlanKind.MONTHLY -> StringResources.auto_renewable_billed_monthly
            PlanKind.WEEKLY -> StringResources.auto_renewable_billed_weekly
            else -> StringResources.auto_renewable_billed_yearly
        }
        val billingText = getString(billingResId)
        // Same fade path as the summary line.
        if (lastBillingLabel == null) {
            binding.tvAutoRenewable.text = billingText
            PaywallAnimations.fadeInPaywallView(binding.tvAutoRenewable, 200L)
            lastBillingLabel = billingText
        } else if (lastBillingLabel != billingText) {
            PaywallAnimations.crossfadePaywallText(binding.tvAutoRenewable, billingText)
            lastBillingLabel = billingText
        } else {
            // The text is the same, so it is set directly and no animation restarts.
            binding.tvAutoRenewable.text = billingText
        }

        // CTA text follows whether the selected product has a free trial.
        binding.btnStartTrial.text = resolveCtaText(match.hasFreeTrial)
    }
    

    override fun onCleanup() {
        // Set to null after cancelling so a second cleanup does nothing.
        collectJob?.cancel()
        collectJob = null
    }
}
