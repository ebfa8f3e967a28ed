/*
 * Builds and drives a paywall that compares free and paid features, on top of BasePaywallFragment.
 * createBinding inflates the layout and checks that every required view is present. onSetupPaywall
 * then fills the title, buttons and comparison rows, shows plan skeletons and launches
 * PaywallScreenJob to collect subscription UI state. renderPlans and updateBillingLine redraw the
 * plan cards and the billing summary from selectedProductId and latestSubs. Fields such as
 * hasPlans, staggerPlayed and skeletonsShown make first-time effects run once per fragment
 * instance, and onCleanup cancels renderJob.
 */
package app.legal

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.actions.ClickActionHandler
import app.actions.ClickDispatcher
import app.actions.PaywallAnimations
import app.actions.PlanCardRenderer
import app.actions.PlanCardsRenderConfig
import app.actions.PlanCardsRenderRefs
import app.actions.SkeletonPlaceholders
import app.actions.linearGradient
import app.billing3.PlanBilling
import app.billing3.InsetsHelper as ViewPaddingInsets
import app.binding.PaywallBinding3
import app.callbacks2.ActionHandler
import app.compose.DispatchingThunk
import app.legal.FreePaidFeatureRowBinding as ItemFileBinding
import app.iap.PlanKind
import app.iap.PlanResolver
import app.paywall4.FooterStateUpdater
import billing.PlanItem
import paywall.ViewLookup as PopupHelper
import app.resources.DimenRes
import app.resources.DrawableIds
import app.resources.IapSdk
import app.resources.PaywallLayoutIds
import app.resources.StringResources
import app.resources.ViewIds
import com.calnotec.inapp.sdk.data.model.FreeVsPaidRowConfig
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import paywall.BasePaywallFragment
import paywall.StaggeredEntranceTask
import androidx.core.view.ViewCompat
import theme.ThemeDrawables

/**
 * Paywall variant comparing free and paid features, with a plan picker and a start-trial button.
 */
class PaywallFragment : BasePaywallFragment<ViewBinding>() {

    /**
     * The helper is shared by the variant rows and the SDK rows in onSetupPaywall, so both sources
     * get the same cell layout and icons.
     */
    companion object {
        /** Inflates one free-vs-paid comparison row for [row] and adds it to [parent]. */
        @JvmStatic
        fun addFreeVsPaidRow(
            inflater: LayoutInflater,
            parent: LinearLayout,
            row: FreeVsPaidRowConfig,
        ) {
            val rowBinding = ItemFileBinding.inflate(inflater, parent)
            val desc = rowBinding.descriptionText as TextView
            val featureName = rowBinding.titleText as TextView
            featureName.text = row.title ?: ""
            // A null or whitespace-only description hides the text with GONE, so the row collapses
            // to its title; for example "  " trims to empty and takes the else branch.
            val descText = row.desc?.trim().orEmpty()
            if (descText.isNotEmpty()) {
                desc.text = descText
                desc.visibility = View.VISIBLE
            } else {
                desc.visibility = View.GONE
            }
            // The free column shows a check only when row.isFree is true and a close icon
            // otherwise, while the premium column below always shows a check.
            val freeIcon = rowBinding.freeIcon as ImageView
            freeIcon.setImageResource(
                if (row.isFree) DrawableIds.ic_free_paid_cell_check else DrawableIds.ic_free_paid_cell_close,
            )
            val premiumIcon = rowBinding.premiumIcon as ImageView
            premiumIcon.setImageResource(DrawableIds.ic_free_paid_cell_check)
            // Each row root is added explicitly, so rows appear in the order the caller iterates
            // them.
            parent.addView(rowBinding.root as LinearLayout)
        }
    }

    /**
     * Passed unchanged into PlanCardRenderer.render on every renderPlans call.
     */
    var plansAnimated = false
    /**
     * Becomes true with the first non-empty plan list and is never reset in this class, so card
     * entrance animation is requested only for that first list.
     */
    var hasPlans = false
    /** Last shown billing summary; unchanged text is set again without a crossfade. */
    var lastBillingText: String? = null
    /**
     * Set by onSetupPaywall the first time the comparison rows stagger in, so a later setup does
     * not replay the entrance.
     */
    var staggerPlayed = false
    /**
     * Set by showSkeletons; the case-0 timeout in PaywallScreenJob reports that plans are
     * unavailable only while this is still true.
     */
    var skeletonsShown = false
    /**
     * Cancelled and cleared by onCleanup.
     */
    var renderJob: Job? = null

    /**
     * Holds the product id of each PlanItem of the most recent renderPlans call, in the same order.
     */
    var plans: List<Any?> = emptyList()

    /**
     * The same instance is handed to PlanCardRenderer.render on every call, so whatever it keeps
     * lasts across renders.
     */
    val renderCache = FooterStateUpdater(4)

    fun showSkeletons() {
        // The guard inserts skeletons at most once per fragment and never after the binding has
        // been released.
        if (_binding == null || skeletonsShown) return
        skeletonsShown = true
        with(binding as PaywallBinding3) {
            val variant = screenConfig()?.variant
            // Grid is chosen only when the variant's planOrder equals "grid" ignoring case; a
            // missing variant or order gives false.
            val isGrid = variant?.planOrder?.equals("grid", ignoreCase = true) == true
            SkeletonPlaceholders.showPlanCardSkeletons(
                layoutInflater,
                packagesSection,
                packagesScroll,
                root,
                isGrid,
            )
            // While plans load, the billing summary is hidden and the CTA is dimmed to 60%
            // opacity.
            billingSummary.visibility = View.GONE
            ctaButton.alpha = 0.6f
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        // attachToRoot is false, so rootView is the inflated layout itself and not the container.
        val rootView = inflater.inflate(
            PaywallLayoutIds.variant_free_paid_1,
            container,
            false,
        )
        // missingId always holds the ID currently being looked up, so when a lookup fails and
        // breaks out, it still names the view that was missing.
        var missingId = ViewIds.btnClose
        // Every required view is looked up in turn; the first one missing is reported below.
        lookup@ do {
            val btnClose = PopupHelper.findChildById(missingId, rootView) as ImageView? ?: break@lookup
            missingId = ViewIds.btnStartTrial
            val btnStartTrial = PopupHelper.findChildById(missingId, rootView) as TextView? ?: break@lookup
            missingId = ViewIds.compareFeatureHeader
            val compareFeatureHeader = PopupHelper.findChildById(missingId, rootView) as LinearLayout? ?: break@lookup
            missingId = ViewIds.compareRowsContainer
            val compareRowsContainer = PopupHelper.findChildById(missingId, rootView) as LinearLayout? ?: break@lookup
            missingId = ViewIds.contentScroll
            val contentScroll = PopupHelper.findChildById(missingId, rootView) as NestedScrollView? ?: break@lookup
            missingId = ViewIds.fixedSection
            // Some views are looked up only to require their presence; their references are not
            // stored in the binding.
            PopupHelper.findChildById(missingId, rootView) as LinearLayout? ?: break@lookup
            missingId = ViewIds.heroTitleRow
            PopupHelper.findChildById(missingId, rootView) as LinearLayout? ?: break@lookup
            missingId = ViewIds.packagesScroll
            val packagesScroll = PopupHelper.findChildById(missingId, rootView) as HorizontalScrollView? ?: break@lookup
            missingId = ViewIds.packagesSection
            val packagesSection = PopupHelper.findChildById(missingId, rootView) as LinearLayout? ?: break@lookup
            missingId = ViewIds.tvAutoRenewable
            val tvAutoRenewable = PopupHelper.findChildById(missingId, rootView) as TextView? ?: break@lookup
            missingId = ViewIds.tvCancel
            val tvCancel = PopupHelper.findChildById(missingId, rootView) as TextView? ?: break@lookup
            missingId = ViewIds.tvCompareTitle
            val tvCompareTitle = PopupHelper.findChildById(missingId, rootView) as TextView? ?: break@lookup
            missingId = ViewIds.tvFeaturesColumnLabel
            PopupHelper.findChildById(missingId, rootView) as TextView? ?: break@lookup
            missingId = ViewIds.tvFreeHeader
            PopupHelper.findChildById(missingId, rootView) as TextView? ?: break@lookup
            missingId = ViewIds.tvPremium
            val tvPremium = PopupHelper.findChildById(missingId, rootView) as TextView? ?: break@lookup
            missingId = ViewIds.tvPremiumHeader
            PopupHelper.findChildById(missingId, rootView) as TextView? ?: break@lookup
            missingId = ViewIds.tvPrivacyPolicy
            val tvPrivacyPolicy = PopupHelper.findChildById(missingId, rootView) as TextView? ?: break@lookup
            missingId = ViewIds.tvProBadge
            PopupHelper.findChildById(missingId, rootView) as ImageView? ?: break@lookup
            missingId = ViewIds.tvTerms
            val tvTerms = PopupHelper.findChildById(missingId, rootView) as TextView? ?: break@lookup
            missingId = ViewIds.tvTitle
            val tvTitle = PopupHelper.findChildById(missingId, rootView) as TextView? ?: break@lookup
            missingId = ViewIds.tvTrialThenPrice
            val tvTrialThenPrice = PopupHelper.findChildById(missingId, rootView) as TextView? ?: break@lookup
            // This is reached only when every lookup succeeded; do-while(false) runs its body
            // once, so leaving the loop means a break happened.
            return PaywallBinding3(
                rootView as ConstraintLayout,
                btnClose,
                btnStartTrial,
                compareFeatureHeader,
                compareRowsContainer,
                contentScroll,
                packagesScroll,
                packagesSection,
                tvAutoRenewable,
                tvCancel,
                tvCompareTitle,
                tvPremium,
                tvPrivacyPolicy,
                tvTerms,
                tvTitle,
                tvTrialThenPrice,
            )
        } while (false)
        // getResourceName turns the numeric ID into its package:type/name form, which makes the
        // exception message readable.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    fun updateBillingLine() {
        // The method returns early, changing nothing, when no product is selected or when the
        // selected ID is not among latestSubs.
        val productId = selectedProductId ?: return
        val sub = latestSubs.find { it.productId == productId } ?: return
        val periodLabel = PlanBilling.periodLabelForProduct(productId, latestSubs, resources)
        val line = PlanBilling.billingSummaryLine(sub, periodLabel, resources)
        with(binding as PaywallBinding3) {
            val kind = PlanBilling.resolvePlanKindForDisplay(productId, latestSubs)
            // Any kind other than monthly or weekly gets the yearly wording, including annual and
            // any unlisted kind.
            billedLabel.text = when (kind) {
                PlanKind.MONTHLY -> getString(StringResources.auto_renewable_billed_monthly)
                PlanKind.WEEKLY -> getString(StringResources.auto_renewable_billed_weekly)
                PlanKind.ANNUAL -> getString(StringResources.auto_renewable_billed_yearly)
                else -> getString(StringResources.auto_renewable_billed_yearly)
            }
            billingSummary.visibility = if (line.isNotBlank()) View.VISIBLE else View.GONE
            if (line.isNotBlank()) {
                val prev = lastBillingText
                // The first non-blank line after none fades in over 200 ms, and a line that
                // differs from the previous one crossfades.
                when {
                    prev == null -> {
                        billingSummary.text = line
                        PaywallAnimations.fadeInPaywallView(billingSummary, 200L)
                        lastBillingText = line
                    }
                    prev != line -> {
                        PaywallAnimations.crossfadePaywallText(billingSummary, line)
                        lastBillingText = line
                    }
                    else -> billingSummary.text = line
                }
            } else {
                // Clearing the field on a blank line means the next non-blank line fades in again
                // instead of crossfading.
                lastBillingText = null
            }
            // The CTA label follows whether the selected subscription offers a free trial, and it
            // is updated even when the summary is blank.
            ctaButton.text = resolveCtaText(sub.hasFreeTrial)
        }
    }

    fun renderPlans(pairs: List<PlanItem>) {
        // Only the first non-empty list animates. For example, a first call with three plans
        // animates, a later call with three plans does not, and an empty call animates nothing and
        // leaves hasPlans unchanged.
        val shouldAnimate = pairs.isNotEmpty() && !hasPlans
        if (pairs.isNotEmpty()) hasPlans = true
        plans = pairs.map { it.productId }
        with(binding as PaywallBinding3) {
            val refs = PlanCardsRenderRefs(
                packagesScroll,
                packagesSection,
                layoutInflater,
                resources,
                viewLifecycleOwner,
                root,
                scrollView,
            )
            val variant = screenConfig()?.variant
            val isGrid = variant?.planOrder?.equals("grid", ignoreCase = true) == true
            // Selected and unselected cards use fixed drawables, and motion follows
            // paywallMotionEnabled at the time of this render.
            val config = PlanCardsRenderConfig(
                isHorizontal = isGrid,
                selectedBg = DrawableIds.bg_freetrial_media_card_selected,
                unselectedBg = DrawableIds.bg_media_trial_card,
                animateCardEntrance = shouldAnimate,
                motionEnabled = paywallMotionEnabled(),
            )
            // The current selectedProductId and plansAnimated are read at call time, so each
            // render reflects the selection at that moment.
            PlanCardRenderer.render(
                refs,
                pairs,
                selectedProductId,
                config,
                plansAnimated,
                ActionHandler(21, this@PaywallFragment, pairs),
                renderCache,
                DispatchingThunk(this@PaywallFragment, 9),
            )
        }
    }

    override fun onSetupPaywall(
        sdk: IapSdk,
        paywallScreenConfig: PaywallScreenConfig?,
        variant: VariantConfig?,
    ) {
        val headline = resolveHeadline(false).orEmpty()
        val body = resolveBody(false).orEmpty()
        with(binding as PaywallBinding3) {
            // The title falls back from headline to body to the unlock_pro string; for example, an
            // empty headline with body "Go Pro" shows "Go Pro".
            titleView.text = headline.ifEmpty { body.ifEmpty { getString(StringResources.unlock_pro) } }
            linearGradient(premiumLabel)
            wireCloseButton(closeButton, paywallScreenConfig?.xButtonDelaySec)
            // Configured CTA text is applied only when present; otherwise the layout text stays
            // until updateBillingLine replaces it.
            val ctaOverride = configuredCtaText(paywallScreenConfig, variant)
            if (ctaOverride != null) {
                ctaButton.text = ctaOverride
            }
            val defaultProduct = PlanResolver.resolveDefaultSelectedProductIdForSurface(surface, sdk.config)
            // An existing selection is kept, and the default product fills in only when nothing is
            // selected yet.
            if (selectedProductId == null) selectedProductId = defaultProduct
            // The CTA listener receives the default product as resolved here, not whatever
            // selectedProductId becomes later.
            ctaButton.setOnClickListener(ClickDispatcher(13, this@PaywallFragment, defaultProduct))
            privacyButton.setOnClickListener(LegalLinkClickListener(this@PaywallFragment, sdk, 0))
            termsButton.setOnClickListener(LegalLinkClickListener(this@PaywallFragment, sdk, 1))
            cancelButton.setOnClickListener(ClickActionHandler(this@PaywallFragment, 18))
            val compareContainer = freeVsPaidContainer
            // The container is cleared first, so a repeated setup does not stack duplicate rows.
            compareContainer.removeAllViews()
            val compareInflater = layoutInflater
            // Rows with null or blank titles are dropped from both sources before one source is
            // chosen, so a source of only blank rows counts as empty.
            val variantRows = variant?.freeVsPaid.orEmpty()
                .filter { !it.title.isNullOrBlank() }
            val featureRows = sdk.paywallConfig.freeVsPaidRows.filter { !it.title.isNullOrBlank() }
            // Variant rows win over the SDK's rows; without either, the feature list is shown.
            if (variantRows.isNotEmpty()) {
                variantRows.forEach { row ->
                    addFreeVsPaidRow(compareInflater, compareContainer, row)
                }
            } else if (featureRows.isNotEmpty()) {
                featureRows.forEach { row ->
                    addFreeVsPaidRow(compareInflater, compareContainer, row)
                }
            } else {
                // Fallback rows use string resources, and a descriptionRes of 0 means there is no
                // description; here both the free and premium columns show a check.
                sdk.paywallConfig.features.forEach { feature ->
                    val rowBinding = ItemFileBinding.inflate(compareInflater, compareContainer)
                    val desc = rowBinding.descriptionText as TextView
                    (rowBinding.titleText as TextView).setText(feature.titleRes)
                    if (feature.descriptionRes != 0) {
                        desc.setText(feature.descriptionRes)
                        desc.visibility = View.VISIBLE
                    } else {
                        desc.visibility = View.GONE
                    }
                    (rowBinding.freeIcon as ImageView).setImageResource(DrawableIds.ic_free_paid_cell_check)
                    (rowBinding.premiumIcon as ImageView).setImageResource(DrawableIds.ic_free_paid_cell_check)
                    compareContainer.addView(rowBinding.root as LinearLayout)
                }
            }
            // The stagger plays once per fragment instance and only with motion enabled. Rows
            // start offset by 10dp converted to pixels, for example 30px at density 3.
            if (!staggerPlayed && paywallMotionEnabled()) {
                staggerPlayed = true
                val rows = (0 until compareContainer.childCount).map { compareContainer.getChildAt(it) }
                if (rows.isNotEmpty()) {
                    val distance = resources.displayMetrics.density * 10f
                    rows.forEach { PaywallAnimations.preparePaywallStaggerEntrance(it, distance) }
                    // Posting runs the entrance later from the view's message queue, after every
                    // row has been prepared and added.
                    compareContainer.post(StaggeredEntranceTask(4, rows))
                }
            }
            // Skeletons are shown before the case-2 job is launched. That job collects UI state
            // whenever the view is at least STARTED, and the view lifecycle scope cancels it when
            // the view is destroyed.
            showSkeletons()
            viewLifecycleOwner.lifecycleScope.launch {
                PaywallScreenJob(this@PaywallFragment, 2).run()
            }
            val view = compareFeatureHeader
            val res = resources
            val theme = ThemeDrawables.currentIapTheme()
            val radius = res.getDimension(DimenRes.card_corner_radius)
            val bg = GradientDrawable().apply {
                this.shape = GradientDrawable.RECTANGLE
                // Only the first four radii, which are the top-left and top-right corner pairs,
                // are rounded; the bottom corners stay square.
                this.cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
                // The fill is the current IAP theme color at a fixed reduced alpha.
                this.setColor(theme.withAlpha(0.101960786f))
            }
            view.background = bg
            ViewCompat.setBackgroundTintList(view, null)
            ThemeDrawables.applyMainButton(ctaButton, resources)
        }
    }

    override fun onCleanup() {
        // Only renderJob is cancelled here, because the PaywallScreenJob launched in
        // onSetupPaywall is bound to the view lifecycle scope.
        renderJob?.cancel()
        renderJob = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding as PaywallBinding3
        // Status bar insets are added to the root's padding, so content starts below the status
        // bar.
        ViewPaddingInsets.applyStatusBarInsetsToPadding(b.root)
    }

}
