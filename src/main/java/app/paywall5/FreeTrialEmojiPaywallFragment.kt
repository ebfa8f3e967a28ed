/*
 * Renders a single-plan free-trial paywall whose content follows the current subscription.
 * createBinding inflates the layout and checks every required child view. onSetupPaywall then
 * wires clicks, styles the button, timeline and bottom sheet, shows a skeleton and starts
 * collecting subscription updates. Each non-null update goes to showTrialTimeline when it has a
 * free trial, otherwise to populateBenefitRows followed by showNoTrialSummary. The boolean fields
 * are shared by these paths so that one-time work (inflating rows, fading the summary, the
 * staggered entrance) happens once even though updates can arrive many times.
 */
package app.paywall5

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings

import app.actions.PaywallAnimations
import app.paywall.flow.availableProducts
import kotlinx.coroutines.flow.map
import app.actions.SkeletonPlaceholders
import app.billing3.PlanBilling
import app.billing3.InsetsHelper as ViewPaddingInsets
import app.binding.FreeTrialEmojiBinding
import app.iap.PlanKind
import app.iap.TrialReminderPolicy
import app.paywall.flow.SinglePlanTrialViewModel
import app.resources.IapSdk
import pdf.documentreader.pdfreader.documentviewer.R
import paywall.BasePaywallFragment
import paywall.FreetrialBenefitRows
import paywall.PlanSelectionTracker
import theme.ThemeDrawables as IapStyles
import com.calnotec.inapp.sdk.data.model.BannerPriceResult
import com.calnotec.inapp.sdk.data.model.BillingPeriodLabels
import com.calnotec.inapp.sdk.data.model.OfferType
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Expects onSetupPaywall to run after createBinding has produced the binding, since every method
 * here reads views through binding.
 */
class FreeTrialEmojiPaywallFragment : BasePaywallFragment<FreeTrialEmojiBinding>() {

    companion object {
        /**
         * Used as the fallback trial length when the duration cannot be parsed, and for the square
         * bottom corners of the bottom sheet.
         */
        const val ZERO_VALUE = 0
    }

    /**
     * Supplies the default plan for selectedProductId and the price summary for each
     * SubscriptionInfo the subscription flow emits.
     */
    private val viewModel: SinglePlanTrialViewModel by viewModels { IapSdk.getInstance().getVmFactory() }

    /**
     * Assigned in onSetupPaywall from the parameter of the same name.
     */
    private var screenConfig: PaywallScreenConfig? = null

    private val planSelectionTracker = PlanSelectionTracker()

    /**
     * Stays false until the first non-null subscription update has been rendered, so only that
     * first render passes true to showTrialTimeline and gets the staggered entrance.
     */
    private var initialized = false

    /**
     * Makes showSkeleton and hideSkeleton idempotent: repeated calls do nothing until the opposite
     * call has run.
     */
    private var skeletonVisible = false

    /** Set once the benefit rows have been inflated into the container. */
    private var benefitRowsPopulated = false

    /** Set once the benefit rows have been shown; they are then kept when the trial timeline renders. */
    private var benefitRowsReady = false

    /** One-time fade-in of the bottom summary. */
    private var subSummaryFaded = false

    /**
     * Inflates without attaching to the container. Each required ID is written to missingId before
     * it is looked up, so a failed lookup leaves that ID there when return@run exits the block.
     * The binding is returned from inside run only when all lookups succeed; otherwise control
     * falls through to the exception below.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FreeTrialEmojiBinding {
        val view = inflater.inflate(R.layout.variant_emoji_freetrial, container, false)
        // Bind every required child view; the first missing ID is reported.
        var missingId = R.id.benefitsListContainer
        run {
            val benefitsListContainer = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.bottomContainer
            val bottomContainer = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.btnClose
            val btnClose = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.btnStartFreeTrial
            val btnStartFreeTrial = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.dashedLine
            val dashedLine = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.dashedLine2
            val dashedLine2 = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.dashedLine3
            val dashedLine3 = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.ivStep1
            val ivStep1 = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.ivStep2
            val ivStep2 = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.ivStep3
            val ivStep3 = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.ivStep4
            val ivStep4 = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run
            missingId = R.id.llStep1Text
            val llStep1Text = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.llStep2Text
            val llStep2Text = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.llStep3Text
            val llStep3Text = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.llStep4Text
            val llStep4Text = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.scrollView
            // The scroll view must exist in the layout, but it is not passed to the binding.
            ViewBindings.findChildViewById<NestedScrollView>(view, missingId) ?: return@run
            missingId = R.id.timelineContainer
            val timelineContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run
            missingId = R.id.tvBottomSubSummary
            val tvBottomSubSummary = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tvBottomSummary
            val tvBottomSummary = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tvCancelAnytime
            val tvCancelAnytime = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tvDisclaimer
            val tvDisclaimer = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tvHeaderTitle
            val tvHeaderTitle = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tvPrivacyPolicy
            val tvPrivacyPolicy = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tvStep1Desc
            val tvStep1Desc = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tvStep1Title
            val tvStep1Title = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tvStep2Desc
            val tvStep2Desc = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tvStep2Title
            val tvStep2Title = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tvStep3Desc
            val tvStep3Desc = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tvStep3Title
            val tvStep3Title = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tvStep4Desc
            val tvStep4Desc = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tvStep4Title
            val tvStep4Title = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.tvTerms
            val tvTerms = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            // The root is cast to ConstraintLayout, so a layout whose root is another type fails
            // with ClassCastException instead of the missing-view error.
            return FreeTrialEmojiBinding(
                view as ConstraintLayout,
                benefitsListContainer, bottomContainer, btnClose, btnStartFreeTrial, dashedLine,
                dashedLine2, dashedLine3, ivStep1, ivStep2, ivStep3,
                ivStep4, llStep1Text, llStep2Text, llStep3Text,
                llStep4Text, timelineContainer, tvBottomSubSummary, tvBottomSummary,
                tvCancelAnytime, tvDisclaimer, tvHeaderTitle, tvPrivacyPolicy, tvStep1Desc,
                tvStep1Title, tvStep2Desc, tvStep2Title, tvStep3Desc, tvStep3Title,
                tvStep4Desc, tvStep4Title, tvTerms,
            )
        }
        // Reached only after a failed lookup. For example, if dashedLine2 is absent, missingId
        // still holds R.id.dashedLine2 and the message names that resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Does nothing once the view is gone (_binding is null). Otherwise it fills the benefits list
     * with placeholders and passes timelineContainer as a view to hide while they show.
     */
    private fun showSkeleton() {
        if (_binding == null || skeletonVisible) return
        skeletonVisible = true
        SkeletonPlaceholders.showTopContentSkeleton(
            layoutInflater,
            binding.benefitsListContainer,
            binding.root,
            listOf(binding.timelineContainer),
        )
    }

    /**
     * Clears the placeholders from the benefits container. Both render paths call this first, and
     * showTrialTimeline makes the timeline visible again itself.
     */
    private fun hideSkeleton() {
        if (_binding == null || !skeletonVisible) return
        skeletonVisible = false
        SkeletonPlaceholders.clearTopContentSkeleton(binding.benefitsListContainer)
    }

    /**
     * Runs the view setup in order: insets, close button, texts, click listeners, skeleton, the
     * subscription collector, and then the drawables for the button, timeline and bottom sheet.
     */
    override fun onSetupPaywall(
        iapSdk: IapSdk,
        screenConfig: PaywallScreenConfig?,
        variant: VariantConfig?,
    ) {
        ViewPaddingInsets.applyStatusBarInsetsToPadding(binding.root)
        wireCloseButton(binding.btnClose, screenConfig?.xButtonDelaySec)
        // The false argument is passed to resolveHeadline as is. A null headline falls back to the
        // fixed annual-trial title.
        binding.tvHeaderTitle.text = resolveHeadline(false) ?: getString(R.string.freetrial_how_annual_trial_works)
        // Keeps the layout's button text unless a configured CTA text is returned.
        configuredCtaText(screenConfig, variant)?.let { binding.btnStartFreeTrial.text = it }
        binding.tvDisclaimer.visibility = View.GONE
        this.screenConfig = screenConfig
        // An earlier choice survives a repeated setup. Only an unset selection takes the plan
        // resolved from the config with an empty product list.
        if (selectedProductId == null) {
            selectedProductId = viewModel.resolvePlan(screenConfig, emptyList()).productId
        }

        binding.btnStartFreeTrial.setOnClickListener(PaywallClickListener2(this, 0))
        binding.tvPrivacyPolicy.setOnClickListener(AltLegalLinkClickListener(this, iapSdk, 0))
        binding.tvTerms.setOnClickListener(AltLegalLinkClickListener(this, iapSdk, 1))
        binding.tvCancelAnytime.setOnClickListener(PaywallClickListener2(this, 1))

        // Placeholders stay visible until the first non-null update reaches a render path that
        // calls hideSkeleton.
        showSkeleton()
        // Render the trial timeline or the benefit rows for each subscription update.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is tied to the view lifecycle, so it stops when the view is destroyed.
            // Null updates are skipped and leave the current screen, skeleton included, unchanged.
            subscriptionViewModel.availableProducts.map { subs -> latestSubs = subs; subs.firstOrNull { it.productId == selectedProductId } }.collect { info ->
                if (info == null) return@collect
                if (info.hasFreeTrial) {
                    // The argument is true only for the first rendered update, which controls the
                    // timeline's entrance animation.
                    showTrialTimeline(info, !initialized)
                } else {
                    // Rows are inflated before the summary is written; populateBenefitRows also
                    // hides the skeleton and shows the list on every call.
                    populateBenefitRows(iapSdk)
                    showNoTrialSummary(info)
                }
                // Set after either path so that later updates render without the first-time
                // entrance.
                initialized = true
            }
        }

        // Paint the primary CTA with the brand fill and the matching text color.
        val cta = binding.btnStartFreeTrial
        val ctaTheme = IapStyles.currentIapTheme()
        val ctaCornerRadius = resources.getDimension(R.dimen.button_corner_radius)
        cta.background =
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = ctaCornerRadius
                setColor(ctaTheme.primaryColor)
            }
        // Clears any tint on the background so the brand fill of the GradientDrawable is drawn as
        // set.
        ViewCompat.setBackgroundTintList(cta, null)
        cta.setTextColor(ctaTheme.textColor)

        // Tint the timeline dashed lines with the brand primary at reduced alpha.
        val theme = IapStyles.currentIapTheme()
        val accent = theme.primaryColor
        val context = binding.root.context
        // The brand color at a fixed partial alpha, wrapped in a ColorStateList so it can be the
        // background tint of the dashed lines. SRC_IN keeps each line's shape and replaces its
        // color.
        val AppColorFilter = ColorStateList.valueOf(theme.withAlpha(0.3019608f))
        listOf(binding.dashedLine, binding.dashedLine2, binding.dashedLine3).forEach { t ->
            ViewCompat.setBackgroundTintList(t, AppColorFilter)
            ViewCompat.setBackgroundTintMode(t, PorterDuff.Mode.SRC_IN)
        }

        // Step icons: brand-tinted layers under an untinted overlay layer.
        binding.ivStep1.setImageDrawable(
            LayerDrawable(
                arrayOf(
                    IapStyles.loadMutableDrawable(R.drawable.emoji_freetrial_ic_timeline_unlock_brand_halo, context).apply { setTint(theme.withAlpha(0.20f)) },
                    IapStyles.loadMutableDrawable(R.drawable.emoji_freetrial_ic_timeline_unlock_brand_body, context).apply { setTint(accent) },
                    IapStyles.loadMutableDrawable(R.drawable.emoji_freetrial_ic_timeline_unlock_overlay, context),
                ),
            ),
        )
        // LayerDrawable draws its array in order, so the tinted brand layer sits under the
        // untinted overlay. ivStep1 has an extra faint halo at the bottom of its stack.
        binding.ivStep2.setImageDrawable(
            LayerDrawable(
                arrayOf(
                    IapStyles.loadMutableDrawable(R.drawable.emoji_freetrial_ic_timeline_bell_brand, context).apply { setTint(accent) },
                    IapStyles.loadMutableDrawable(R.drawable.emoji_freetrial_ic_timeline_bell_overlay, context),
                ),
            ),
        )
        binding.ivStep3.setImageDrawable(
            LayerDrawable(
                arrayOf(
                    IapStyles.loadMutableDrawable(R.drawable.emoji_freetrial_ic_timeline_face_brand, context).apply { setTint(accent) },
                    IapStyles.loadMutableDrawable(R.drawable.emoji_freetrial_ic_timeline_face_overlay, context),
                ),
            ),
        )
        binding.ivStep4.setImageDrawable(
            LayerDrawable(
                arrayOf(
                    IapStyles.loadMutableDrawable(R.drawable.emoji_freetrial_ic_timeline_star_brand, context).apply { setTint(accent) },
                    IapStyles.loadMutableDrawable(R.drawable.emoji_freetrial_ic_timeline_star_overlay, context),
                ),
            ),
        )

        // Bottom container: 20dp rounded top corners with a faint brand fill.
        val paywallTheme = IapStyles.currentIapTheme()
        // Converts 20dp to pixels for the current screen; at density 3.0 this gives 60px.
        val sheetRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, resources.displayMetrics)
        binding.bottomContainer.background =
            GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // cornerRadii takes x/y pairs for top-left, top-right, bottom-right and
                // bottom-left. The first four values round the top corners, and the zeros keep the
                // bottom corners square.
                cornerRadii = floatArrayOf(
                    sheetRadius, sheetRadius, sheetRadius, sheetRadius,
                    ZERO_VALUE.toFloat(), ZERO_VALUE.toFloat(), ZERO_VALUE.toFloat(), ZERO_VALUE.toFloat(),
                )
                setColor(paywallTheme.withAlpha(0.078431375f))
            }
        // Clears any tint so the faint brand fill set above is not recolored.
        ViewCompat.setBackgroundTintList(binding.bottomContainer, null)
    }

    /**
     * Shows the benefits container and inflates its rows once.
     */
    private fun populateBenefitRows(iapSdk: IapSdk) {
        // Hides the skeleton and shows the container on every call, but inflates only once. Later
        // no-trial updates reuse the existing rows.
        hideSkeleton()
        val container = binding.benefitsListContainer
        container.visibility = View.VISIBLE
        if (benefitRowsPopulated) return
        FreetrialBenefitRows.populateFreetrialBenefitRows(this, container, layoutInflater, resources, screenConfig()?.variant, iapSdk.paywallConfig)
        benefitRowsPopulated = true
        // Marks the rows as shown, so a later trial update keeps them instead of clearing the
        // container.
        benefitRowsReady = true
        // The staggered entrance only happens here, so it plays once, right after the rows are
        // inflated.
        FreetrialBenefitRows.staggerFreetrialBenefitRowEntranceIfEnabled(this, container, resources)
    }

    /** Offer price with its period label, followed by the full price for introductory offers. */
    private fun buildPriceSummary(result: BannerPriceResult): String {
        // A missing period gives an empty label through orEmpty. For an introductory offer with a
        // full price the result is the offer price and its label, then ", then ", then the full
        // price with the base-period label. Any other offer type, or a null full price, gives just
        // the offer price with the base-period label.
        val fullPerLabel =
            result.basePeriod?.let { BillingPeriodLabels.perLabel(it, resources) }.orEmpty()
        return if (result.offerType == OfferType.INTRODUCTORY && result.fullPrice != null) {
            val offerPerLabel =
                result.offerPeriod?.let { BillingPeriodLabels.perLabel(it, resources) }.orEmpty()
            "${result.offerPrice}$offerPerLabel, then ${result.fullPrice}$fullPerLabel"
        } else {
            "${result.offerPrice}$fullPerLabel"
        }
    }

    /** Bottom summary and billing-cadence line for a plan without a free trial. */
    private fun showNoTrialSummary(info: SubscriptionInfo) {
        // The same pricing summary feeds both this path and the trial timeline, so both show the
        // same price text.
        val summaryResult = viewModel.summarizePricing(info)
        binding.tvBottomSummary.text =
            getString(R.string.freetrial_emoji_bottom_summary_no_trial_dynamic, buildPriceSummary(summaryResult))
        binding.tvBottomSubSummary.visibility = View.VISIBLE
        binding.tvBottomSubSummary.text =
            when (PlanBilling.resolvePlanKindForDisplay(info.productId, latestSubs)) {
                PlanKind.ANNUAL -> getString(R.string.auto_renewable_billed_yearly)
                PlanKind.MONTHLY -> getString(R.string.auto_renewable_billed_monthly)
                PlanKind.WEEKLY -> getString(R.string.auto_renewable_billed_weekly)
                else -> getString(R.string.auto_renewable_billed_yearly)
            }
        // The fade runs on the first summary render only, whichever of the two paths comes first,
        // because both share this flag.
        if (subSummaryFaded) return
        subSummaryFaded = true
        PaywallAnimations.fadeInPaywallView(binding.tvBottomSummary, 200L)
    }

    /**
     * Renders the four-step trial timeline and the two bottom summary lines from [info].
     */
    private fun showTrialTimeline(
        info: SubscriptionInfo,
        suppressSubSummaryFade: Boolean,
    ) {
        // The skeleton is cleared before the timeline is shown, so the placeholders and timeline
        // never show together.
        hideSkeleton()
        binding.timelineContainer.visibility = View.VISIBLE

        // If rows were never shown, the container is emptied and hidden, and the populated flag is
        // reset. A later no-trial update then inflates the rows afresh.
        if (!benefitRowsReady) {
            binding.benefitsListContainer.visibility = View.GONE
            binding.benefitsListContainer.removeAllViews()
            benefitRowsPopulated = false
        }

        // A duration that cannot be parsed becomes 0 days. The reminder lead days are then
        // computed from that value, and both numbers go into the step titles.
        val trialDays = TrialReminderPolicy.parseTrialDays(info.trialDuration) ?: ZERO_VALUE
        val leadDays = TrialReminderPolicy.reminderLeadDays(trialDays)
        val summaryResult = viewModel.summarizePricing(info)
        val fullPrice = buildPriceSummary(summaryResult)

        // Trial price for the free-trial phase (used in bottom sub-summary).
        val trialPhase =
            info.pricingPhases
                .firstOrNull { it.isFreeTrial }
        // Only the first free-trial phase counts. A null or blank price is logged here, and the
        // sub-summary then uses the static default string below.
        val trialPrice = trialPhase?.formattedPrice
        if (trialPrice.isNullOrBlank()) {
            Timber.tag("EmojiFreeTrialPaywall")
                .i(
                    "showTrialTimeline: productId=%s has hasFreeTrial=true but no free-trial pricing phase " +
                        "with a formattedPrice — sub-summary will fall back to the static default string",
                    info.productId,
                )
        }

        binding.tvStep1Title.text = getString(R.string.freetrial_step1_title_dynamic)
        binding.tvStep1Desc.text = PlanBilling.trialStep1Description(info, trialDays, resources)
        binding.tvStep2Title.text = getString(R.string.freetrial_step2_title_dynamic, leadDays)
        binding.tvStep2Desc.text = getString(R.string.freetrial_step2_desc_dynamic)
        binding.tvStep3Title.text = getString(R.string.freetrial_step3_title_dynamic, trialDays)
        binding.tvStep3Desc.text = getString(R.string.freetrial_step3_desc_dynamic)
        binding.tvStep4Title.text = getString(R.string.freetrial_emoji_step4_title)
        binding.tvStep4Desc.text = getString(R.string.freetrial_emoji_step4_desc)
        // The headline summary combines the trial length with the full price text from
        // buildPriceSummary.
        binding.tvBottomSummary.text = getString(R.string.freetrial_emoji_bottom_summary_trial_dynamic, trialDays, fullPrice)
        binding.tvBottomSubSummary.visibility = View.VISIBLE
        binding.tvBottomSubSummary.text =
            if (!trialPrice.isNullOrBlank()) {
                getString(R.string.freetrial_emoji_bottom_subsummary_trial_dynamic, trialPrice, fullPrice)
            } else {
                // No formatted trial price: use the static localized string.
                getString(R.string.freetrial_emoji_bottom_subsummary_default)
            }
        // This shares subSummaryFaded with showNoTrialSummary, so the bottom summary fades in at
        // most once per view.
        if (!subSummaryFaded) {
            subSummaryFaded = true
            PaywallAnimations.fadeInPaywallView(binding.tvBottomSummary, 200L)
        }

        // Staggered entrance of the step texts; any running entrance is cancelled first.
        if (suppressSubSummaryFade && paywallMotionEnabled()) {
            val targets =
                listOf(binding.llStep1Text, binding.llStep2Text, binding.llStep3Text, binding.llStep4Text).onEach {
                    PaywallAnimations.cancelPaywallEntranceAnimation(it)
                }
            val offset = resources.displayMetrics.density * 10f
            targets.forEach { PaywallAnimations.preparePaywallStaggerEntrance(it, offset) }
            binding.timelineContainer.post {
                PaywallAnimations.runPaywallStaggeredEntrance(targets)
            }
        }
    }
}
