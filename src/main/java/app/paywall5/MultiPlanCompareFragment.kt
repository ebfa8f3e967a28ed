/*
 * Builds a paywall screen with plan cards in a horizontal scroller, a free-versus-premium feature
 * table and one purchase button. createBinding inflates the layout and checks every required view.
 * onSetupPaywall then themes the CTA, wires the clicks, fills the compare rows and plays a
 * one-time entrance animation. The selected product id, held by the base fragment, drives
 * renderPlans, the purchase click and refreshBillingSummary. After setup, each emission of the
 * base's subscription flow re-runs refreshBillingSummary while the view is at least started, so
 * the price line follows the current selection.
 */
package app.paywall5

import android.app.Application
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.actions.PaywallAnimations
import app.actions.PlanCardRenderer2
import app.actions.ThemeResolver
import app.actions.ThemeUtils
import androidx.viewbinding.ViewBinding
import app.binding.MultiPlanCompareBinding
import app.billing3.CompareRowsResolver
import app.billing3.PlanBilling
import app.color.ColorUtils
import app.paywall.flow.MultiPlanCompareViewModel
import app.resources.DimenRes
import app.resources.DrawableIds
import app.resources.IapSdk
import app.resources.PaywallLayoutIds
import app.resources.ProviderFactory
import androidx.lifecycle.ViewModelProvider
import app.resources.ViewIds
import paywall.ViewLookup.findChildView
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import paywall.BasePaywallFragment
import paywall.StaggeredEntranceTask
import paywall.SinglePlanRowIconKt.loadSinglePlanRowIcon
import app.paywall.flow.availableProducts
import pdf.documentreader.pdfreader.documentviewer.R
import popup.InfoBottomSheetDialog

/**
 * Multi-plan compare variant: hero, horizontal package cards and a feature compare table,
 * with a single CTA via [BasePaywallFragment].
 */
class MultiPlanCompareFragment : BasePaywallFragment<ViewBinding>() {

    /**
     * Created on first access through the viewModels delegate; this fragment reads only its
     * planResolver, to pick the default plan.
     */
    private val viewModel: MultiPlanCompareViewModel by viewModels(factoryProducer = { ProviderFactory(6).invoke() as ViewModelProvider.Factory })

    /**
     * Set in onSetupPaywall and read by renderPlans; while it is null the grid check there yields
     * false, since a null planOrder never equals "grid".
     */
    private var paywallConfig: PaywallScreenConfig? = null
    /**
     * Limits the compare-row entrance animation to one play per fragment instance, even if
     * onSetupPaywall runs again for a new view.
     */
    private var motionPlayed = false
    /**
     * Last summary shown under the CTA; null means nothing has been shown yet, which picks the
     * fade-in path in refreshBillingSummary instead of a crossfade.
     */
    private var lastBillingText: String? = null

    /**
     * On success the labelled run block returns the binding straight out of this function; any
     * null cast leaves the block early and falls through to the exception at the end.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val rootView = inflater.inflate(PaywallLayoutIds.variant_multi_plan_compare, container, false)
        // Required child views are checked in layout order; the first missing one is reported.
        var missingId = ViewIds.btnClose
        run lookup@{
            val btnClose = findChildView(missingId, rootView) as ImageView? ?: return@lookup
            missingId = ViewIds.btnStartFreeTrial
            val btnStartFreeTrial = findChildView(missingId, rootView) as TextView? ?: return@lookup
            missingId = ViewIds.compareFeatureHeader
            // Some views are only checked for presence and not kept; just the views passed to the
            // binding constructor are held as locals.
            findChildView(missingId, rootView) as ConstraintLayout? ?: return@lookup
            missingId = ViewIds.compareRowsContainer
            val compareRowsContainer = findChildView(missingId, rootView) as LinearLayout? ?: return@lookup
            missingId = ViewIds.contentScroll
            findChildView(missingId, rootView) as NestedScrollView? ?: return@lookup
            missingId = ViewIds.ctaContainer
            val ctaContainer = findChildView(missingId, rootView) as FrameLayout? ?: return@lookup
            missingId = ViewIds.divider1
            findChildView(missingId, rootView) ?: return@lookup
            missingId = ViewIds.divider2
            findChildView(missingId, rootView) ?: return@lookup
            missingId = ViewIds.fixedSection
            findChildView(missingId, rootView) as LinearLayout? ?: return@lookup
            missingId = ViewIds.guideline_horizontal_50
            findChildView(missingId, rootView) as Guideline? ?: return@lookup
            missingId = ViewIds.ivCtaArrow
            val ivCtaArrow = findChildView(missingId, rootView) as ImageView? ?: return@lookup
            missingId = ViewIds.ivHeroBadgeFill
            val ivHeroBadgeFill = findChildView(missingId, rootView) as ImageView? ?: return@lookup
            missingId = ViewIds.ivHeroBadgeOverlay
            findChildView(missingId, rootView) as ImageView? ?: return@lookup
            missingId = ViewIds.layoutHeading
            findChildView(missingId, rootView) as LinearLayout? ?: return@lookup
            missingId = ViewIds.llLinks
            findChildView(missingId, rootView) as ConstraintLayout? ?: return@lookup
            missingId = ViewIds.packagesScroll
            val packagesScroll = findChildView(missingId, rootView) as HorizontalScrollView? ?: return@lookup
            missingId = ViewIds.packagesSection
            val packagesSection = findChildView(missingId, rootView) as LinearLayout? ?: return@lookup
            // This cast throws ClassCastException, not the missing-id error, if the layout root is
            // another type; the same instance fills two binding slots.
            val root = rootView as ConstraintLayout
            missingId = ViewIds.tvAutoRenewable
            findChildView(missingId, rootView) as TextView? ?: return@lookup
            missingId = ViewIds.tvBenefitTitle
            findChildView(missingId, rootView) as TextView? ?: return@lookup
            missingId = ViewIds.tvFreeHeader
            findChildView(missingId, rootView) as TextView? ?: return@lookup
            missingId = ViewIds.tvHeaderSubtitle
            val tvHeaderSubtitle = findChildView(missingId, rootView) as TextView? ?: return@lookup
            missingId = ViewIds.tvHeaderTitle
            val tvHeaderTitle = findChildView(missingId, rootView) as TextView? ?: return@lookup
            missingId = ViewIds.tvPremiumHeader
            findChildView(missingId, rootView) as TextView? ?: return@lookup
            missingId = ViewIds.tvPrivacyPolicy
            val tvPrivacyPolicy = findChildView(missingId, rootView) as TextView? ?: return@lookup
            missingId = ViewIds.tvSubscriptionDetails
            val tvSubscriptionDetails = findChildView(missingId, rootView) as TextView? ?: return@lookup
            missingId = ViewIds.tvTerms
            val tvTerms = findChildView(missingId, rootView) as TextView? ?: return@lookup
            missingId = ViewIds.tvTrialThenPrice
            val tvTrialThenPrice = findChildView(missingId, rootView) as TextView? ?: return@lookup
            missingId = ViewIds.view
            findChildView(missingId, rootView) ?: return@lookup
            return MultiPlanCompareBinding(
                root,
                btnClose,
                btnStartFreeTrial,
                compareRowsContainer,
                ctaContainer,
                ivCtaArrow,
                ivHeroBadgeFill,
                packagesScroll,
                packagesSection,
                root,
                tvHeaderSubtitle,
                tvHeaderTitle,
                tvPrivacyPolicy,
                tvSubscriptionDetails,
                tvTerms,
                tvTrialThenPrice,
            )
        }
        // Reached only after a failed lookup; getResourceName turns the numeric id into its full
        // resource name for the message.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Hands the current selection and selectPlan, as the per-card callback, to PlanCardRenderer2;
     * the grid flag is true only when planOrder equals "grid" ignoring case, so "GRID" counts but
     * "list" or a null config does not.
     */
    fun renderPlans(plans: List<SubscriptionInfo>?) {
        PlanCardRenderer2.render(
            (binding as MultiPlanCompareBinding).packagesScroll,
            (binding as MultiPlanCompareBinding).packagesSection,
            layoutInflater,
            resources,
            (binding as MultiPlanCompareBinding).root,
            paywallConfig?.variant?.planOrder.equals("grid", ignoreCase = true),
            PlanBilling.buildPlanUiModelsFromConfigIds(paywallConfig?.planIds.orEmpty(), plans.orEmpty(), resources),
            selectedProductId,
        ) { selectedProductId = it.productId; renderPlans(plans); refreshBillingSummary() }
    }

    /**
     * Returns early, leaving both the line and the CTA label untouched, when nothing is selected
     * or the selected id is not in latestSubs. Otherwise the summary uses the plan's period label
     * and loses every trailing period, e.g. "then 4.99 per week." becomes "then 4.99 per week" and
     * "..." becomes blank. The CTA label is reset from the plan's hasFreeTrial on every pass that
     * gets past the early returns.
     */
    fun refreshBillingSummary() {
        val productId = selectedProductId ?: return
        val selected = latestSubs.firstOrNull { it.productId == productId } ?: return
        val period = PlanBilling.periodLabelForProduct(productId, latestSubs, resources)
        val summary = PlanBilling.billingSummaryLine(selected, period, resources).trimEnd('.')
        // A blank summary hides the line but keeps lastBillingText, so a later non-blank text is
        // crossfaded in, not faded in.
        if (summary.isBlank()) {
            (binding as MultiPlanCompareBinding).tvTrialThenPrice.isVisible = false
        } else {
            (binding as MultiPlanCompareBinding).tvTrialThenPrice.isVisible = true
            // The first text ever shown is set and faded in over 200 ms; a different text later is
            // handed to crossfadePaywallText rather than set here; an unchanged text is simply set
            // again.
            val previous = lastBillingText
            if (previous == null) {
                (binding as MultiPlanCompareBinding).tvTrialThenPrice.text = summary
                PaywallAnimations.fadeInPaywallView((binding as MultiPlanCompareBinding).tvTrialThenPrice, 200L)
            } else if (previous != summary) {
                PaywallAnimations.crossfadePaywallText((binding as MultiPlanCompareBinding).tvTrialThenPrice, summary)
            } else {
                (binding as MultiPlanCompareBinding).tvTrialThenPrice.text = summary
            }
            lastBillingText = summary
        }
        (binding as MultiPlanCompareBinding).btnStartFreeTrial.text = resolveCtaText(selected.hasFreeTrial)
    }

    /**
     * Sets up the whole screen in one pass each time the base calls it with the SDK and configs;
     * the subscription collector is started last, after the price line has been hidden.
     */
    override fun onSetupPaywall(sdk: IapSdk, paywallConfig: PaywallScreenConfig?, variantConfig: VariantConfig?) {
        // With no attached context the dark background is assumed; the variant backdrop is applied
        // only in that case, otherwise the layout's own background stays.
        val darkBackground = context?.let {
            ThemeUtils.isDarkMode(it)
        } ?: true
        if (darkBackground) {
            (binding as MultiPlanCompareBinding).rootLayout.setBackgroundResource(DrawableIds.bg_multi_plan_variant)
        }

        val theme = ThemeResolver.resolveIapTheme(IapSdk)
        val primaryColor = theme.primaryColor
        // The CTA text color is contentColorOn the primary color with onPrimaryColor as input; the
        // same color, as a tint list, recolors the CTA arrow.
        val ctaTextColor = ColorUtils.contentColorOn(theme.primaryColor, theme.onPrimaryColor)
        // The remaining palette entries are evaluated but not used by this variant.
        theme.iconOnPrimaryColor
        ColorUtils.contentColorOn(ColorUtils.surfaceVariantOf(theme.primaryColor), null)
        ColorUtils.contentColorOn(ColorUtils.surfaceVariantOf(theme.primaryColor), theme.iconOnPrimaryColor)
        theme.selectionColor
        val res = resources
        val ctaTint = ColorStateList.valueOf(ctaTextColor)
        (binding as MultiPlanCompareBinding).ivHeroBadgeFill.imageTintList = ColorStateList.valueOf(primaryColor)

        res.getDimension(R.dimen._61sdp)
        val ctaContainer = (binding as MultiPlanCompareBinding).ctaContainer
        val ctaTheme = ThemeResolver.resolveIapTheme(IapSdk)
        val ctaBackgroundColor = ctaTheme.primaryColor
        ColorUtils.contentColorOn(ctaTheme.primaryColor, ctaTheme.onPrimaryColor)
        ctaTheme.iconOnPrimaryColor
        ColorUtils.contentColorOn(ColorUtils.surfaceVariantOf(ctaTheme.primaryColor), null)
        ColorUtils.contentColorOn(ColorUtils.surfaceVariantOf(ctaTheme.primaryColor), ctaTheme.iconOnPrimaryColor)
        ctaTheme.selectionColor
        val cornerRadius = res.getDimension(DimenRes.button_corner_radius)
        val ctaBackground = GradientDrawable()
        ctaBackground.shape = GradientDrawable.RECTANGLE
        ctaBackground.cornerRadius = cornerRadius
        ctaBackground.setColor(ctaBackgroundColor)
        ctaContainer.background = ctaBackground
        // The container gets a new rounded rectangle filled with the primary color; clearing the
        // background tint stops a tint set in the layout from recoloring it.
        ViewCompat.setBackgroundTintList(ctaContainer, null)
        (binding as MultiPlanCompareBinding).btnStartFreeTrial.setTextColor(ctaTextColor)
        (binding as MultiPlanCompareBinding).ivCtaArrow.imageTintList = ctaTint
        // The base receives the close button together with the config's delay in seconds; a null
        // config passes null.
        wireCloseButton((binding as MultiPlanCompareBinding).btnClose, paywallConfig?.xButtonDelaySec)

        // A null body hides the subtitle instead of leaving the layout's placeholder text visible.
        val body = resolveBody(false)
        if (body != null) {
            (binding as MultiPlanCompareBinding).tvHeaderSubtitle.text = body
            (binding as MultiPlanCompareBinding).tvHeaderSubtitle.isVisible = true
        } else {
            (binding as MultiPlanCompareBinding).tvHeaderSubtitle.isVisible = false
        }

        // A configured label is applied now, but refreshBillingSummary overwrites it with
        // resolveCtaText once a selected plan is found in latestSubs.
        configuredCtaText(paywallConfig, variantConfig)?.let { (binding as MultiPlanCompareBinding).btnStartFreeTrial.text = it }

        this.paywallConfig = paywallConfig
        // The plan state is resolved with an empty subscription list; its default is applied only
        // when nothing is selected yet, so a selection made before a repeated setup is kept.
        val planState = viewModel.planResolver.resolve(paywallConfig, emptyList())
        if (selectedProductId == null) {
            selectedProductId = planState.productId
        }

        (binding as MultiPlanCompareBinding).btnStartFreeTrial.setOnClickListener { launchPurchase(selectedProductId.orEmpty()) }
        (binding as MultiPlanCompareBinding).tvPrivacyPolicy.setOnClickListener { browse(sdk.privacyPolicyUrl.orEmpty()) }
        (binding as MultiPlanCompareBinding).tvTerms.setOnClickListener { browse(sdk.termsOfServiceUrl.orEmpty()) }
        (binding as MultiPlanCompareBinding).tvSubscriptionDetails.setOnClickListener {
            // The details sheet opens on the parent fragment manager under a fixed tag.
            InfoBottomSheetDialog().show(parentFragmentManager, "InfoBottomSheetDialog")
        }

        val compareRows = (binding as MultiPlanCompareBinding).compareRowsContainer
        // Clearing first keeps a repeated setup from appending a second copy of the table.
        compareRows.removeAllViews()
        val rowInflater = layoutInflater
        val compareTheme = ThemeResolver.resolveIapTheme(IapSdk)
        val comparePrimaryColor = compareTheme.primaryColor
        ColorUtils.contentColorOn(compareTheme.primaryColor, compareTheme.onPrimaryColor)
        compareTheme.iconOnPrimaryColor
        ColorUtils.contentColorOn(ColorUtils.surfaceVariantOf(compareTheme.primaryColor), null)
        ColorUtils.contentColorOn(ColorUtils.surfaceVariantOf(compareTheme.primaryColor), compareTheme.iconOnPrimaryColor)
        compareTheme.selectionColor
        val accentTint = ColorStateList.valueOf(comparePrimaryColor)
        // Benefit icons take the accent tint only when the SDK config enables it; otherwise a null
        // tint list is passed and the icons keep their own colors.
        val compareIconTintList = if (sdk.paywallConfig.tintBenefitIcons) {
            accentTint
        } else {
            null
        }
        val application = requireContext().applicationContext as Application
        // Each row inflates its own item without attaching it, is checked like the screen root,
        // filled, and only then added; a missing view aborts the table with an exception naming
        // that id.
        for (row in CompareRowsResolver.resolve(application, variantConfig, sdk.paywallConfig)) {
            val rowView = rowInflater.inflate(PaywallLayoutIds.item_compare_row_multi_plan, compareRows, false)
            var missingId = ViewIds.ivBenefitIcon
            val rowBound = run lookup@{
                val ivBenefitIcon = findChildView(missingId, rowView) as ImageView? ?: return@lookup false
                missingId = ViewIds.ivFreeCell
                val ivFreeCell = findChildView(missingId, rowView) as ImageView? ?: return@lookup false
                missingId = ViewIds.ivProCell
                val ivProCell = findChildView(missingId, rowView) as ImageView? ?: return@lookup false
                missingId = ViewIds.layoutHeading
                findChildView(missingId, rowView) as LinearLayout? ?: return@lookup false
                missingId = ViewIds.tvBenefitTitle
                val tvBenefitTitle = findChildView(missingId, rowView) as TextView? ?: return@lookup false
                val rowRoot = rowView as ConstraintLayout
                tvBenefitTitle.text = row.title
                loadSinglePlanRowIcon(
                    ivBenefitIcon,
                    this,
                    row.iconUrl,
                    row.builderIconRes,
                    row.fallbackIconRes,
                    compareIconTintList,
                )
                // The free column shows a check for free rows and a lock otherwise; the premium
                // column always shows a check.
                ivFreeCell.setImageResource(
                    if (row.isFree) {
                        DrawableIds.ic_free_paid_check_circle
                    } else {
                        DrawableIds.ic_single_plan_cell_lock
                    },
                )
                ivProCell.setImageResource(DrawableIds.ic_free_paid_check_circle)
                compareRows.addView(rowRoot)
                // Signals that every lookup for this row succeeded; false from any earlier exit
                // leads to the exception below.
                true
            }
            // Rows added before the failing one remain in the container when this throws.
            if (!rowBound) {
                val resourceName = rowView.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
        // Plays only on the first setup with motion enabled; the flag is set before the row check,
        // so an empty table still uses up the single play.
        if (!motionPlayed && paywallMotionEnabled()) {
            motionPlayed = true
            // Snapshots the rows just added, in display order, for the entrance task.
            val rowViews = (0 until compareRows.childCount).map { compareRows.getChildAt(it) }
            if (rowViews.isNotEmpty()) {
                // Each row is first put into its start state, shifted by the _10sdp dimension, and
                // the stagger task is posted to the container's queue so it runs after this setup
                // returns.
                val entranceOffset = resources.getDimension(R.dimen._10sdp)
                for (entranceView in rowViews) {
                    PaywallAnimations.preparePaywallStaggerEntrance(entranceView, entranceOffset)
                }
                compareRows.post(StaggeredEntranceTask(7, rowViews))
            }
        }

        (binding as MultiPlanCompareBinding).tvTrialThenPrice.isVisible = false
        // Bound to the view lifecycle: collection stops below STARTED and resumes on return,
        // calling refreshBillingSummary for each emission; because the price line was just hidden,
        // the first non-blank summary fades it in.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                subscriptionViewModel.availableProducts.collectLatest { latestSubs = it; refreshBillingSummary() }
            }
        }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
