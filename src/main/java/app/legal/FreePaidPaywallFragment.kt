/*
 * Builds a two-plan paywall screen with an annual/monthly segment switch, a free-versus-paid
 * comparison table, rating stars and a CTA whose label and price lines are computed from the
 * selected product. createBinding inflates the layout and resolves every required view into a
 * PaywallCardsBinding, or throws with the name of the first missing view. onSetupPaywall wires the
 * listeners, fills the comparison rows and shows loading skeletons. It then collects subscription
 * updates, and each non-empty update refreshes the texts through updatePriceTexts. The shared
 * state is selectedProductId, latestSubs and planOffers, and plan kinds are always resolved
 * through PlanBilling against latestSubs. The disclaimer is hidden on small screens, checked at
 * view creation, on resume and on configuration change.
 */
package app.legal

import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope

import app.actions.PaywallAnimations
import app.actions.PaywallRatingStarAssets
import app.actions.RatingStarsBinder
import app.actions.SkeletonPlaceholders
import app.actions.ThemeResolver
import app.actions.linearGradient
import app.binding.PaywallCardsBinding
import app.binding.PlanCardBinding
import app.billing3.PlanBilling
import app.billing3.InsetsHelper as ViewPaddingInsets
import app.iap.PlanKind
import app.iap.PlanResolver
import app.resources.ColorRes
import app.resources.DimenRes
import app.resources.DrawableIds
import app.resources.IapSdk
import app.resources.PaywallLayoutIds
import app.resources.StringResources
import app.resources.ViewIds
import billing.config.ConfigPrefs
import com.calnotec.inapp.sdk.data.model.FreeVsPaidRowConfig
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import paywall.ViewLookup
import billing.PlanItem
import app.color.ColorUtils as ColorMath
import app.paywall.flow.availableProducts
import paywall.BasePaywallFragment
import paywall.StaggeredEntranceTask
import theme.ThemeDrawables
import kotlin.random.Random

/**
 * 2-plan visual paywall with a free-vs-paid comparison and a locally derived price line.
 *
 * - Price line is derived locally from selection and subscription info.
 * - CTA label is local (trial CTA vs default CTA) based on selected product.
 */
class FreePaidPaywallFragment : BasePaywallFragment<ViewBinding>() {

    private var viewState: PlanCardBinding? = null
    /**
     * Guards the row entrance animation so it runs at most once per fragment instance, even if
     * onSetupPaywall runs again.
     */
    private var motionStarted = false
    /**
     * Set by showLoadingSkeletons so the placeholders are inserted only once.
     */
    internal var skeletonShown = false
    /**
     * Last summary text shown. It stays null until the first price update, and that decides
     * whether the next change is set directly or crossfaded.
     */
    private var lastSummaryText: String? = null
    /**
     * Same role as lastSummaryText, for the auto-renew line held in the priceLine view.
     */
    private var lastTrialText: String? = null

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Inflates with attachToRoot false, so the container only supplies layout parameters.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(PaywallLayoutIds.variant_free_paid_2, container, false)
        // Each required view is looked up in turn; missingId holds the id reported if one is absent.
        var missingId = ViewIds.annualCellWrap
        // A return@run leaves only this block and falls through to the exception below. A full
        // pass returns from createBinding at the end of the block, so the throw runs only when a
        // lookup fails.
        run {
            // Some views are only checked for presence and are not passed to the binding.
            if ((ViewLookup.findChildView(missingId, view) as FrameLayout?) == null) return@run
            missingId = ViewIds.btnClose
            val closeButton = ViewLookup.findChildView(missingId, view) as ImageView? ?: return@run
            missingId = ViewIds.btnContinue
            val ctaButton = ViewLookup.findChildView(missingId, view) as TextView? ?: return@run
            missingId = ViewIds.compareRowsContainer
            val planContainer = ViewLookup.findChildView(missingId, view) as LinearLayout? ?: return@run
            missingId = ViewIds.contentScroll
            if ((ViewLookup.findChildView(missingId, view) as NestedScrollView?) == null) return@run
            missingId = ViewIds.fixedSection
            if ((ViewLookup.findChildView(missingId, view) as LinearLayout?) == null) return@run
            missingId = ViewIds.planSegmentContainer
            val segmentContainer = ViewLookup.findChildView(missingId, view) as LinearLayout? ?: return@run
            missingId = ViewIds.proColumnHighlight
            val proColumnFade = ViewLookup.findChildView(missingId, view) as View? ?: return@run
            missingId = ViewIds.ratingSection
            val ratingSection = ViewLookup.findChildView(missingId, view) as LinearLayout? ?: return@run
            missingId = ViewIds.saveTagContainer
            val saveTagContainer = ViewLookup.findChildView(missingId, view) as FrameLayout? ?: return@run
            missingId = ViewIds.singlePlanCardContainer
            val singlePlanContainer = ViewLookup.findChildView(missingId, view) as FrameLayout? ?: return@run
            missingId = ViewIds.starRow
            val starRow = ViewLookup.findChildView(missingId, view) as LinearLayout? ?: return@run
            missingId = ViewIds.tvAutoRenewable
            val priceLine = ViewLookup.findChildView(missingId, view) as TextView? ?: return@run
            missingId = ViewIds.tvCancel
            val cancelText = ViewLookup.findChildView(missingId, view) as TextView? ?: return@run
            missingId = ViewIds.tvDisclaimer
            val spacer = ViewLookup.findChildView(missingId, view) as TextView? ?: return@run
            missingId = ViewIds.tvFeaturesHeading
            if ((ViewLookup.findChildView(missingId, view) as TextView?) == null) return@run
            missingId = ViewIds.tvFreeHeader
            if ((ViewLookup.findChildView(missingId, view) as TextView?) == null) return@run
            missingId = ViewIds.tvHeadline
            val headline = ViewLookup.findChildView(missingId, view) as TextView? ?: return@run
            missingId = ViewIds.tvPriceLine
            val summaryText = ViewLookup.findChildView(missingId, view) as TextView? ?: return@run
            missingId = ViewIds.tvPrivacyPolicy
            val privacyLink = ViewLookup.findChildView(missingId, view) as TextView? ?: return@run
            missingId = ViewIds.tvProHeader
            val proColumn = ViewLookup.findChildView(missingId, view) as TextView? ?: return@run
            missingId = ViewIds.tvSaveTag
            val saveTag = ViewLookup.findChildView(missingId, view) as TextView? ?: return@run
            missingId = ViewIds.tvSegmentAnnual
            val segmentAnnual = ViewLookup.findChildView(missingId, view) as TextView? ?: return@run
            missingId = ViewIds.tvSegmentMonthly
            val segmentMonthly = ViewLookup.findChildView(missingId, view) as TextView? ?: return@run
            missingId = ViewIds.tvSocialProof
            if ((ViewLookup.findChildView(missingId, view) as TextView?) == null) return@run
            missingId = ViewIds.tvTerms
            val termsLink = ViewLookup.findChildView(missingId, view) as TextView? ?: return@run
            // Argument order must match the binding constructor. Several binding names differ from
            // the layout ids: compareRowsContainer becomes planContainer, tvAutoRenewable becomes
            // priceLine, tvPriceLine becomes summaryText and tvDisclaimer becomes spacer.
            return PaywallCardsBinding(
                view as ConstraintLayout, closeButton, ctaButton, planContainer, segmentContainer,
                proColumnFade, ratingSection, saveTagContainer, singlePlanContainer, starRow,
                priceLine, cancelText, spacer, headline, summaryText, privacyLink, proColumn,
                saveTag, segmentAnnual, segmentMonthly, termsLink
            )
        }
        // getResourceName throws Resources.NotFoundException if the id is not a known resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Offers read by findOfferByKind and updatePriceTexts. While the list is empty, no plan kind
     * resolves and updatePriceTexts returns early.
     */
    private var planOffers: List<PlanItem> = emptyList()
    /**
     * Cancelled and cleared in onCleanup.
     */
    private var pendingJob: Job? = null

    /**
     * Returns the productId of the first offer whose kind, as resolved from latestSubs, equals
     * kind. It returns null when nothing matches; with only a weekly offer, both the ANNUAL and
     * MONTHLY lookups give null.
     */
    internal fun findOfferByKind(kind: PlanKind): String? {
        return planOffers.firstOrNull { offer ->
            PlanBilling.resolvePlanKindForDisplay(offer.productId, latestSubs) == kind
        }?.productId
    }

    private fun updateSmallScreenVisibility() {
        // Returns early because this is also called from onResume, which does not check the
        // binding itself.
        if (_binding == null) return
        val b = binding as PaywallCardsBinding
        val resources = resources
        val config = resources.configuration
        // A value of 0 means the dimension is undefined and does not count as small.
        val smallWidth = config.smallestScreenWidthDp in 1..360
        // smallestScreenWidthDp does not change with orientation, but screenHeightDp does. Either
        // small dimension hides the disclaimer: 411x600 dp hides it and 411x731 dp shows it.
        val smallHeight = config.screenHeightDp in 1..640
        // The spacer field is the tvDisclaimer view.
        b.spacer.visibility = if (smallWidth || smallHeight) View.GONE else View.VISIBLE
    }

    /** Auto-renew billing label for the plan kind of [planId]. */
    private fun billingLabelFor(planId: String): String {
        // Any kind other than MONTHLY, ANNUAL or WEEKLY falls back to the monthly wording.
        val kind = PlanBilling.resolvePlanKindForDisplay(planId, latestSubs)
        return when (kind) {
            PlanKind.MONTHLY -> getString(StringResources.auto_renewable_billed_monthly)
            PlanKind.ANNUAL -> getString(StringResources.auto_renewable_billed_yearly)
            PlanKind.WEEKLY -> getString(StringResources.auto_renewable_billed_weekly)
            else -> getString(StringResources.auto_renewable_billed_monthly)
        }
    }

    /**
     * Gives the segment whose offer matches selectedProductId a rounded pill in the theme primary
     * color and strips the other segment's background. Each branch returns early so only one style
     * applies, and with no match both segments are reset to the unselected color.
     */
    internal fun applySelectedPlanStyle() {
        val ctx = requireContext()
        val unselectedText = ctx.getColor(ColorRes.free_paid_2_subheading)
        val annualId = findOfferByKind(PlanKind.ANNUAL)
        val monthlyId = findOfferByKind(PlanKind.MONTHLY)
        // The null check matters because null == null is true: with no selection and no annual
        // offer, the annual segment would otherwise be styled as selected.
        val isAnnual = selectedProductId != null && selectedProductId == annualId
        val isMonthly = selectedProductId != null && selectedProductId == monthlyId
        val b = binding as PaywallCardsBinding

        if (isAnnual) {
            val selectedSegment = b.segmentAnnual
            val themeColors = ThemeResolver.resolveIapTheme(IapSdk)
            val pillColor = themeColors.primaryColor
            val pillTextColor = ColorMath.contentColorFor(themeColors.primaryColor, themeColors.onPrimaryColor)
            // The remaining palette entries are evaluated but not used by the segment pill.
            themeColors.iconOnPrimaryColor
            ColorMath.contentColorFor(ColorMath.containerColorFor(themeColors.primaryColor), null)
            ColorMath.contentColorFor(ColorMath.containerColorFor(themeColors.primaryColor), themeColors.iconOnPrimaryColor)
            themeColors.selectionColor
            // getDimension returns pixels, which is what setCornerRadius takes.
            val badgeRadius = resources.getDimension(DimenRes.badge_corner_radius)
            selectedSegment.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setCornerRadius(badgeRadius)
                setColor(pillColor)
            }
            selectedSegment.setTextColor(pillTextColor)
            // The other segment must be cleared because the same two views are restyled on every
            // selection change; otherwise both could show a pill.
            b.segmentMonthly.background = null
            b.segmentMonthly.setTextColor(unselectedText)
            return
        }

        // Mirror of the annual branch, with the roles of the two segments swapped.
        if (isMonthly) {
            val selectedSegment = b.segmentMonthly
            val themeColors = ThemeResolver.resolveIapTheme(IapSdk)
            val pillColor = themeColors.primaryColor
            val pillTextColor = ColorMath.contentColorFor(themeColors.primaryColor, themeColors.onPrimaryColor)
            // The remaining palette entries are evaluated but not used by the segment pill.
            themeColors.iconOnPrimaryColor
            ColorMath.contentColorFor(ColorMath.containerColorFor(themeColors.primaryColor), null)
            ColorMath.contentColorFor(ColorMath.containerColorFor(themeColors.primaryColor), themeColors.iconOnPrimaryColor)
            themeColors.selectionColor
            val badgeRadius = resources.getDimension(DimenRes.badge_corner_radius)
            selectedSegment.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setCornerRadius(badgeRadius)
                setColor(pillColor)
            }
            selectedSegment.setTextColor(pillTextColor)
            b.segmentAnnual.background = null
            b.segmentAnnual.setTextColor(unselectedText)
            return
        }

        // Reached when the selection is neither plan, for example a weekly product or no offers
        // loaded yet.
        b.segmentAnnual.background = null
        b.segmentMonthly.background = null
        b.segmentAnnual.setTextColor(unselectedText)
        b.segmentMonthly.setTextColor(unselectedText)
    }

    /**
     * Shows skeleton placeholders once, hiding the price texts and dimming the CTA.
     */
    private fun showLoadingSkeletons() {
        if (_binding == null || skeletonShown) return
        skeletonShown = true
        val b = binding as PaywallCardsBinding
        SkeletonPlaceholders.showSegmentSkeleton(layoutInflater, b.segmentContainer, b.rootLayout)
        SkeletonPlaceholders.showPlanCardSkeletons(layoutInflater, b.singlePlanContainer, null, b.singlePlanContainer, false, 1)
        b.segmentContainer.visibility = View.VISIBLE
        // updatePriceTexts uses this container's visibility to choose single-plan mode, so making
        // it visible here selects the zero-commitment summary text.
        b.singlePlanContainer.visibility = View.VISIBLE
        b.summaryText.visibility = View.GONE
        b.priceLine.visibility = View.GONE
        // Dims the CTA to 60% opacity during loading.
        b.ctaButton.alpha = 0.6f
    }

    /**
     * Updates the CTA label, the price summary and the auto-renew line for the selected product.
     * Changed texts are crossfaded; the first text is set directly.
     */
    internal fun updatePriceTexts() {
        // Returns without touching the texts when nothing is selected or the selection is not
        // among planOffers.
        val selectedId = selectedProductId ?: return
        val offer = planOffers.firstOrNull { it.productId == selectedId }
        if (offer == null) return

        val b = binding as PaywallCardsBinding

        val hasTrial = offer.hasFreeTrial
        val sub = latestSubs.firstOrNull { it.productId == selectedId }
        // A trial counts if either the offer has an intro trial or the matching subscription
        // reports a free trial.
        val hasTrialDuration = hasTrial || (sub != null && sub.hasFreeTrial)

        // Replaces any configured CTA text set in onSetupPaywall with the trial or default CTA.
        val ctaTextValue = resolveCtaText(hasTrialDuration)
        b.ctaButton.text = ctaTextValue

        val period = PlanBilling.periodLabelForProduct(selectedId, latestSubs, resources)
        val singleMode = b.singlePlanContainer.visibility == View.VISIBLE

        val summaryText: String
        // Summary priority: single-plan mode first, then a subscription trial summary, then a text
        // built from the offer's own price and period strings.
        if (singleMode) {
            summaryText = getString(StringResources.zero_commitment_full_access)
        } else if (sub != null && sub.hasFreeTrial) {
            summaryText = PlanBilling.billingSummaryLine(sub, period, resources)
        } else {
            val productId = offer.productId
            val periodText = offer.period
            val priceText = offer.price
            val kind = PlanBilling.resolvePlanKindForDisplay(productId, latestSubs)
            // For example, a monthly offer with priceText "$4.99" and periodText "/month" gives
            // "$4.99 /month, " followed by the enjoy suffix. An annual offer appends a non-blank
            // intro text after two spaces, and a blank intro is treated as absent.
            summaryText = when (kind) {
                PlanKind.MONTHLY -> {
                    "$priceText $periodText, ${getString(StringResources.free_paid_2_enjoy_suffix)}"
                }
                PlanKind.ANNUAL -> {
                    val introText = offer.trialDuration?.takeIf { !it.isBlank() }
                    if (introText != null) {
                        "$priceText $periodText  $introText"
                    } else {
                        "$priceText $periodText"
                    }
                }
                else -> "$priceText $periodText"
            }
        }

        // Trial info comes from the subscription when it reports a trial, and from the offer only
        // when no subscription exists. A subscription without a trial therefore gets the plain
        // label even if the offer has an intro trial.
        val billingLabel = when {
            sub != null && sub.hasFreeTrial -> {
                val billingHint = billingLabelFor(selectedId)
                // The trial duration is formatted, then shortened to a hyphen label. If that label
                // is null or blank, only the auto-renew hint is shown.
                val ladder = ConfigPrefs.formatTrialDuration(sub.trialDuration)
                val trialShort = PlanBilling.durationToHyphenLabel(ladder)
                if (!trialShort.isNullOrBlank()) {
                    getString(StringResources.free_paid_2_trial_then_auto_renew, trialShort, billingHint)
                } else {
                    billingHint
                }
            }
            sub == null && hasTrial -> {
                val hint = billingLabelFor(selectedId)
                val ladder = ConfigPrefs.formatTrialDuration(offer.trialDuration)
                val t = PlanBilling.durationToHyphenLabel(ladder)
                if (!t.isNullOrBlank()) getString(StringResources.free_paid_2_trial_then_auto_renew, t, hint) else hint
            }
            else -> billingLabelFor(selectedId)
        }

        // The first update sets the text directly and a changed text is crossfaded. Identical text
        // is reassigned without animation, which also overwrites anything else that changed the
        // view.
        if (lastSummaryText == null) {
            b.summaryText.text = summaryText
            lastSummaryText = summaryText
        } else if (lastSummaryText != summaryText) {
            PaywallAnimations.crossfadePaywallText(b.summaryText, summaryText)
            lastSummaryText = summaryText
        } else {
            b.summaryText.text = summaryText
        }

        // Same set, crossfade or reassign logic as the summary, applied to the auto-renew line.
        if (lastTrialText == null) {
            b.priceLine.text = billingLabel
            lastTrialText = billingLabel
        } else if (lastTrialText != billingLabel) {
            PaywallAnimations.crossfadePaywallText(b.priceLine, billingLabel)
            lastTrialText = billingLabel
        } else {
            b.priceLine.text = billingLabel
        }
    }

    override fun onCleanup() {
        pendingJob?.cancel()
        pendingJob = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the visibility check is guarded here; super always runs.
        if (_binding != null) updateSmallScreenVisibility()
    }

    override fun onResume() {
        super.onResume()
        // Rechecks on every resume, so a size change made while the fragment was paused is
        // reflected.
        updateSmallScreenVisibility()
    }

    override fun onSetupPaywall(
        sdk: IapSdk,
        paywall: PaywallScreenConfig?,
        variant: VariantConfig?
    ) {
        val b = binding as PaywallCardsBinding

        // Headline priority is the resolved headline, then the body, then the built-in string;
        // null values count as empty.
        val headline = resolveHeadline(false).orEmpty()
        val body = resolveBody(false).orEmpty()
        b.headline.text = when {
            headline.isNotEmpty() -> headline
            body.isNotEmpty() -> body
            else -> getString(StringResources.free_paid_2_headline)
        }

        // The close-button delay is null when there is no paywall config.
        wireCloseButton(b.closeButton, paywall?.xButtonDelaySec)

        // The configured CTA text applies only until updatePriceTexts replaces it after
        // subscriptions arrive.
        configuredCtaText(paywall, variant)?.let { b.ctaButton.text = it }
        val defaultSelected = PlanResolver.resolveDefaultSelectedProductIdForSurface(surface, sdk.config)
        // Keeps an existing selection and falls back to the surface default only when none is set.
        if (selectedProductId == null) selectedProductId = defaultSelected
        b.ctaButton.setOnClickListener { launchPurchase(selectedProductId.orEmpty()) }
        b.privacyLink.setOnClickListener { browse(sdk.privacyPolicyUrl.orEmpty()) }
        b.termsLink.setOnClickListener { browse(sdk.termsOfServiceUrl.orEmpty()) }
        b.cancelText.setOnClickListener { launchPurchase(selectedProductId.orEmpty()) }
        // A segment tap passes null to selectPlanAndPurchase when no offer of that kind exists.
        b.segmentAnnual.setOnClickListener(PlanClickListener(this, 2))
        b.segmentMonthly.setOnClickListener(PlanClickListener(this, 3))

        val container = b.planContainer
        // Clears earlier children so running setup again does not duplicate the rows.
        container.removeAllViews()
        // Row source priority: variant rows with non-blank titles, then the global rows with
        // non-blank titles, then rows built from the paywall feature list.
        val configRows = (variant?.freeVsPaid ?: emptyList())
            .filter { !it.title.isNullOrBlank() }
        val globalRows = sdk.paywallConfig.freeVsPaidRows
            .filter { !it.title.isNullOrBlank() }
        val rows: List<FreeVsPaidRowConfig> =
            configRows.ifEmpty { globalRows }.ifEmpty {
                sdk.paywallConfig.features.map { f ->
                    FreeVsPaidRowConfig(getString(f.titleRes), getString(f.descriptionRes), Random.nextBoolean())
                }
            }
        if (rows.isNotEmpty()) {
            rows.forEachIndexed { index, row ->
                val rowView = layoutInflater.inflate(PaywallLayoutIds.item_free_paid_2_row, container, false)
                var missingId = ViewIds.ivFreeCell
                // Same early-exit lookup pattern as createBinding, applied to each row view.
                run {
                    val freeCell = ViewLookup.findChildView(missingId, rowView) as ImageView? ?: return@run
                    missingId = ViewIds.ivPremiumCell
                    val premiumCell = ViewLookup.findChildView(missingId, rowView) as ImageView? ?: return@run
                    missingId = ViewIds.rowDivider
                    val rowDivider = ViewLookup.findChildView(missingId, rowView) as View? ?: return@run
                    missingId = ViewIds.tvFeature
                    val featureText = ViewLookup.findChildView(missingId, rowView) as TextView? ?: return@run
                    val rowLayout = rowView as LinearLayout
                    featureText.text = row.title.orEmpty()
                    // The free column shows a check or a cross depending on isFree, while the
                    // premium column always shows a check.
                    freeCell.setImageResource(
                        if (row.isFree) DrawableIds.ic_free_paid_2_cell_check
                        else DrawableIds.ic_free_paid_2_cell_close
                    )
                    premiumCell.setImageResource(DrawableIds.ic_free_paid_2_cell_check)
                    // The divider is hidden on the last row only. With 4 rows, indexes 0 to 2 show
                    // it and index 3 hides it.
                    rowDivider.visibility =
                        if (index < rows.lastIndex) View.VISIBLE else View.GONE
                    container.addView(rowLayout)
                    // Skips the throw below for a row whose views were all found.
                    return@forEachIndexed
                }
                throw NullPointerException(
                    "Missing required view with ID: " + rowView.resources.getResourceName(missingId)
                )
            }
            if (!motionStarted && paywallMotionEnabled()) {
                motionStarted = true
                // Takes every child of the container, which after removeAllViews are exactly the
                // rows just added.
                val rowViews = (0 until container.childCount).map { container.getChildAt(it) }
                if (rowViews.isNotEmpty()) {
                    val density = resources.displayMetrics.density
                    rowViews.forEach { rowView ->
                        PaywallAnimations.preparePaywallStaggerEntrance(rowView, density * 10f)
                    }
                    // Posting defers the staggered start until the container has been laid out.
                    container.post(
                        StaggeredEntranceTask(5, rowViews)
                    )
                }
            }
        }

        // Skeletons are shown before collection starts, so they are in place until the first price
        // update.
        showLoadingSkeletons()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is tied to the view lifecycle and stops when the view is destroyed. Empty
            // subscription lists are skipped, leaving the current texts unchanged.
            subscriptionViewModel.availableProducts.collect { subs -> latestSubs = subs; planOffers = PlanBilling.buildPlanUiModelsFromConfigIds(screenConfig()?.planIds.orEmpty(), subs, resources)
                if (subs.isEmpty()) return@collect
                updatePriceTexts()
            }
        }

        RatingStarsBinder.bind(
            b.ratingSection,
            b.starRow,
            variant,
            PaywallRatingStarAssets(
                DrawableIds.ic_free_paid_2_star,
                DrawableIds.ic_paywall_star_empty
            )
        )

        val fade = b.proColumnFade
        val accent = ThemeDrawables.currentIapTheme()
        // Converts 10 dp to pixels for the top corners of the fade.
        val topRadii = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)
        val fadeHeight = resources.getDimensionPixelSize(DimenRes.free_paid_2_pro_column_fade_height)
        val topFadeDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            gradientType = GradientDrawable.LINEAR_GRADIENT
            orientation = GradientDrawable.Orientation.TOP_BOTTOM
            // The fade runs from 20% accent alpha at the top to fully transparent.
            colors = intArrayOf(accent.withAlpha(0.2f), android.graphics.Color.TRANSPARENT)
            // cornerRadii holds x/y pairs in top-left, top-right, bottom-right, bottom-left order,
            // so only the top corners are rounded.
            cornerRadii = floatArrayOf(topRadii, topRadii, topRadii, topRadii, 0f, 0f, 0f, 0f)
        }
        // The single layer is pinned to the top and limited to fadeHeight pixels, so the rest of
        // the column has no fade.
        fade.background = LayerDrawable(arrayOf(topFadeDrawable)).apply {
            setLayerGravity(0, Gravity.TOP)
            setLayerHeight(0, fadeHeight)
        }
        // Clears any background tint so the accent gradient is drawn in its own colors.
        ViewCompat.setBackgroundTintList(fade, null)

        ThemeDrawables.applyMainButton(b.ctaButton, resources)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding as PaywallCardsBinding
        // Pads the root by the status bar inset so the content starts below it.
        ViewPaddingInsets.applyStatusBarInsetsToPadding(b.rootLayout)

        linearGradient(b.proColumn)
        // Applies the small-screen rule once the view exists, before the first resume.
        updateSmallScreenVisibility()
    }
}
