/*
 * Runs a free-trial paywall screen that shows skeleton placeholders until offers arrive, then
 * shows plan cards and a three-step trial timeline for the selected plan. Each offer list from
 * the view model's loaded products goes to applyPlans, which holds it in pendingPlans until flushPendingPlans
 * opens the plansReady gate. That gate opens once handlePlanSelection or
 * bindFreeTrialDynamicBenefits has finished changing the top content, so cards appear after the
 * timeline settles. Each content transition increments transitionToken, so a delayed fade callback
 * from an older transition does nothing. Picking a card sets selectedProductId and then refreshes
 * the billing summary and CTA text.
 */
package app.paywall5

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
import app.actions.PlanCardRenderer
import app.actions.PlanCardsRenderConfig
import app.actions.PlanCardsRenderRefs
import app.actions.SkeletonPlaceholders
import app.actions.PaywallAnimations.cancelPaywallEntranceAnimation
import app.actions.PaywallAnimations.crossfadePaywallText
import app.actions.PaywallAnimations.fadeInPaywallView
import app.actions.PaywallAnimations.fadeOutPaywallViewsThen
import app.actions.PaywallAnimations.preparePaywallStaggerEntrance
import app.billing3.PlanBilling
import app.paywall.flow.availableProducts
import kotlinx.coroutines.flow.map
import app.billing3.InsetsHelper as ViewPaddingInsets
import app.binding.StepItemBinding
import app.binding.VariantFreeTrialBinding
import app.iap.PlanResolver
import app.iap.TrialReminderPolicy
import app.iap.PlanOrderKt.isGridPlanOrder
import billing.PlanItem
import app.model.TrialStep
import app.paywall4.FooterStateUpdater
import app.resources.DrawableIds
import app.resources.IapSdk
import app.resources.PaywallLayoutIds
import app.resources.StringResources
import app.resources.ViewIds
import app.rows.StepRowBinding
import theme.ThemeDrawables
import paywall.ViewLookup.findChildById
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import paywall.BasePaywallFragment
import paywall.PlanSelectionTracker
import popup.InfoBottomSheetDialog

class VariantFreeTrialFragment : BasePaywallFragment<VariantFreeTrialBinding>() {

    /**
     * Cleared by bindTrialSteps; handlePlanSelection reads it together with trialStepsVisible.
     */
    var stepsPending = false
    var animateSelection = false
    /**
     * Becomes true on the first non-empty render, so only that render animates card entrance.
     */
    var hasRenderedPlans = false
    /**
     * Set true when the step rows have faded out and the benefits container is shown; picks which
     * transition handlePlanSelection and showFreeTrialSteps run.
     */
    var trialStepsVisible = false
    /**
     * Null means the summary is hidden, which makes the next non-blank summary fade in instead of
     * crossfading.
     */
    var lastBillingSummary: String? = null
    var lastCtaText: String? = null
    /**
     * True while plan-card skeletons are on screen; applyPlans clears them once, on the first
     * render after showSkeletons.
     */
    var plansLoading = false
    var contentSkeletonShown = false
    val planSelectionHandler = PlanSelectionTracker()
    val cardPool = FooterStateUpdater(6)

    /**
     * While false, applyPlans only stores its list, and renderPlans does nothing.
     */
    var plansReady = false
    /**
     * Holds only the latest list received while plansReady is false; earlier lists are
     * overwritten.
     */
    var pendingPlans: List<PlanItem>? = null
    var renderJob: Job? = null
    /**
     * Incremented at the start of each content transition; fade callbacks compare their captured
     * value against it.
     */
    var transitionToken: Int = 0
    /**
     * Product ids from the most recent renderPlans call.
     */
    var renderedPlans: List<String> = emptyList()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): VariantFreeTrialBinding {
        // The container supplies layout params only; attachment is left to the fragment machinery.
        val view = inflater.inflate(PaywallLayoutIds.variant_free_trial, container, false)

        // Holds the id being looked up, so the exception after the block can name the view that
        // was missing.
        var view_id = ViewIds.benefitsList
        // Leaves the block at the first required view that is missing
        run {
            findChildById(view_id, view) ?: return@run
            // A cast to the wrong view type throws ClassCastException here and in the lookups
            // below, rather than leaving the block.
            view_id = ViewIds.benefitsListContainer
            val benefitsListContainer = findChildById(view_id, view) as LinearLayout? ?: return@run
            view_id = ViewIds.btnClose
            val btnClose = findChildById(view_id, view) as ImageView? ?: return@run
            view_id = ViewIds.btnPrimaryCta
            val btnPrimaryCta = findChildById(view_id, view) as TextView? ?: return@run
            view_id = ViewIds.footerSection
            // footerSection, legalLinksRow, timelineFlexContainer and tvFooterInfo are looked up
            // only to require that they exist; they are not passed to the binding.
            findChildById(view_id, view) as LinearLayout? ?: return@run
            // The inflated layout root must be a ConstraintLayout.
            val root = view as ConstraintLayout
            view_id = ViewIds.freetrialStep1
            val freetrialStep1 = findChildById(view_id, view) ?: return@run
            val stepRowBinding = StepRowBinding.bind(freetrialStep1)
            view_id = ViewIds.freetrialStep2
            val freetrialStep2 = findChildById(view_id, view) ?: return@run
            val stepItemBinding = StepItemBinding.bind(freetrialStep2)
            view_id = ViewIds.freetrialStep3
            val freetrialStep3 = findChildById(view_id, view) ?: return@run
            val stepItemBinding2 = StepItemBinding.bindVariant(freetrialStep3)
            view_id = ViewIds.headerSection
            val headerSection = findChildById(view_id, view) as ConstraintLayout? ?: return@run
            view_id = ViewIds.legalLinksRow
            findChildById(view_id, view) as LinearLayout? ?: return@run
            view_id = ViewIds.packagesScroll
            val packagesScroll = findChildById(view_id, view) as HorizontalScrollView? ?: return@run
            view_id = ViewIds.packagesSection
            val packagesSection = findChildById(view_id, view) as LinearLayout? ?: return@run
            view_id = ViewIds.timelineColumn
            val timelineColumn = findChildById(view_id, view) as LinearLayout? ?: return@run
            view_id = ViewIds.timelineFlexContainer
            findChildById(view_id, view) as ConstraintLayout? ?: return@run
            view_id = ViewIds.timelineScroll
            val timelineScroll = findChildById(view_id, view) as NestedScrollView? ?: return@run
            view_id = ViewIds.tvCancelAnytime
            val tvCancelAnytime = findChildById(view_id, view) as TextView? ?: return@run
            view_id = ViewIds.tvChoosePlanTitle
            val tvChoosePlanTitle = findChildById(view_id, view) as TextView? ?: return@run
            view_id = ViewIds.tvFooterInfo
            findChildById(view_id, view) as TextView? ?: return@run
            view_id = ViewIds.tvPrivacyPolicy
            val tvPrivacyPolicy = findChildById(view_id, view) as TextView? ?: return@run
            view_id = ViewIds.tvTerms
            val tvTerms = findChildById(view_id, view) as TextView? ?: return@run
            view_id = ViewIds.tvTitle
            val tvTitle = findChildById(view_id, view) as TextView? ?: return@run
            view_id = ViewIds.tvTrialSummary
            val tvTrialSummary = findChildById(view_id, view) as TextView? ?: return@run
            // Returns from createBinding itself, so the throw below runs only when a lookup came
            // back null.
            return VariantFreeTrialBinding(
                root,
                benefitsListContainer,
                btnClose,
                btnPrimaryCta,
                stepRowBinding,
                stepItemBinding,
                stepItemBinding2,
                headerSection,
                packagesScroll,
                packagesSection,
                timelineColumn,
                timelineScroll,
                tvCancelAnytime,
                tvChoosePlanTitle,
                tvPrivacyPolicy,
                tvTerms,
                tvTitle,
                tvTrialSummary,
            )
        }

        // getResourceName returns the fully qualified name of the failing id for the message.
        val resourceName = view.getResources().getResourceName(view_id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onCleanup() {
        // Stops any running render so nothing touches the binding after the view is gone.
        renderJob?.cancel()
        renderJob = null
    }

    override fun onSetupPaywall(sdk: IapSdk, config: PaywallScreenConfig?, variant: VariantConfig?) {
        // With a null headline, the title from the layout stays.
        resolveHeadline(false)?.let { headline ->
            binding.tvTitle.setText(headline)
        }
        wireCloseButton(binding.btnClose, config?.xButtonDelaySec)
        configuredCtaText(config, variant)?.let { cta ->
            binding.btnPrimaryCta.text = cta
        }
        // The default applies only when no product is already selected.
        val defaultProductId = PlanResolver.resolveDefaultSelectedProductIdForSurface(surface, sdk.config)
        if (selectedProductId == null) {
            selectedProductId = defaultProductId
        }
        binding.btnPrimaryCta.setOnClickListener {
            // The selection is read when the button is clicked, so the most recently chosen card
            // is bought, with the default id as the fallback.
            launchPurchase(selectedProductId ?: defaultProductId.orEmpty())
        }
        binding.tvPrivacyPolicy.setOnClickListener(PaywallButtonListener(this, sdk, 0))
        binding.tvTerms.setOnClickListener(PaywallButtonListener(this, sdk, 1))
        binding.tvCancelAnytime.setOnClickListener {
            InfoBottomSheetDialog().show(parentFragmentManager, "InfoBottomSheetDialog")
        }
        // The summary stays hidden until updateBillingSummary has a selected subscription to
        // describe.
        binding.tvTrialSummary.visibility = View.GONE
        binding.tvCancelAnytime.visibility = View.VISIBLE
        // Skeletons go up before collection starts, so the first offers arrive while plansLoading
        // is true.
        showSkeletons()
        // Collection is bound to the view lifecycle. Each emission is stored or rendered first,
        // and then handlePlanSelection may run the content transition that flushes it. For
        // example, the first list is stored because plansReady is false; if the selected plan has
        // a trial, showFreeTrialSteps then flushes and renders it.
        viewLifecycleOwner.lifecycleScope.launch {
            subscriptionViewModel.availableProducts.map { latestSubs = it; PlanBilling.buildPlanUiModelsFromConfigIds(screenConfig()?.planIds.orEmpty(), it, resources) }.collect { plans ->
                applyPlans(plans)
                handlePlanSelection(sdk, plans)
            }
        }
        val ctaButton = binding.btnPrimaryCta
        ThemeDrawables.applyButtonBackground(
            ctaButton,
            resources,
            ThemeDrawables.currentIapTheme()
        )
    }

    override fun onViewCreated(view: View, b: Bundle?) {
        super.onViewCreated(view, b)
        // Pads the header so it sits below the status bar.
        ViewPaddingInsets.applyStatusBarInsetsToPadding(binding.headerSection)
    }

    fun showSkeletons() {
        // Re-entry while loading would stack a second set of placeholders.
        if (_binding == null || plansLoading) return
        plansLoading = true
        // Closes the gate again, so the next offers wait for another flush instead of rendering
        // over the skeletons.
        plansReady = false
        pendingPlans = null
        // The top-content skeleton is shown at most once, until clearContentSkeleton resets the
        // flag.
        if (_binding != null && !contentSkeletonShown) {
            contentSkeletonShown = true
            SkeletonPlaceholders.showTopContentSkeleton(
                layoutInflater,
                binding.benefitsListContainer,
                binding.root,
                listOf(
                    binding.freetrialStep1.root as LinearLayout,
                    binding.freetrialStep2.rootLayout,
                    binding.freetrialStep3.rootLayout
                )
            )
        }
        SkeletonPlaceholders.showPlanCardSkeletons(
            layoutInflater,
            binding.packagesSection,
            binding.packagesScroll,
            binding.root,
            isGridPlanOrder(screenConfig()?.variant)
        )
        binding.tvTrialSummary.visibility = View.GONE
        // Dimmed until applyPlans restores full alpha on the first real render.
        binding.btnPrimaryCta.alpha = 0.6f
    }

    fun flushPendingPlans() {
        // Runs once per showSkeletons cycle. A later call returns at once.
        if (_binding == null || plansReady) return
        // Set before applyPlans so the list is rendered rather than stored again. With nothing
        // pending, it only opens the gate for the next emission.
        plansReady = true
        pendingPlans?.let { plans ->
            pendingPlans = null
            applyPlans(plans)
        }
    }

    fun applyPlans(plans: List<PlanItem>) {
        if (!plansReady) {
            pendingPlans = plans
            return
        }
        // A newer list supersedes any render still in progress.
        renderJob?.cancel()
        renderJob = null
        // Runs only on the first render after showSkeletons: it removes the card skeletons,
        // restores the title and restores the CTA alpha.
        if (plansLoading) {
            plansLoading = false
            SkeletonPlaceholders.clear(binding.packagesSection)
            binding.tvChoosePlanTitle.setText(getString(StringResources.choose_your_plan))
            binding.btnPrimaryCta.alpha = 1.0f
        }
        renderPlans(plans)
    }

    fun renderPlans(plans: List<PlanItem>) {
        if (!plansReady) return
        // An empty list leaves hasRenderedPlans false, so a later non-empty list still gets the
        // entrance animation.
        val enteringPlans = plans.isNotEmpty() && !hasRenderedPlans
        if (plans.isNotEmpty()) hasRenderedPlans = true
        renderedPlans = plans.map { it.productId }

        PlanCardRenderer.render(
            PlanCardsRenderRefs(
                binding.packagesScroll,
                binding.packagesSection,
                layoutInflater,
                resources,
                viewLifecycleOwner,
                binding.root,
                binding.timelineScroll
            ),
            plans,
            selectedProductId,
            PlanCardsRenderConfig(
                isHorizontal = isGridPlanOrder(screenConfig()?.variant),
                selectedBg = DrawableIds.bg_freetrial_media_card_selected,
                unselectedBg = DrawableIds.bg_media_trial_card,
                animateCardEntrance = enteringPlans,
                motionEnabled = paywallMotionEnabled()
            ),
            animateSelection,
            { productId: String -> selectedProductId = productId },
            cardPool,
        ) { productId: String ->
            if (plans.any { it.productId == productId }) updateBillingSummary()
        }
    }

    fun handlePlanSelection(sdk: IapSdk, plans: List<PlanItem>) {
        // Nothing happens unless the current selection is in this list and latestSubs has
        // subscription info for it. Otherwise the plans stay pending until a later emission.
        val productIds = plans.map { it.productId }.toSet()
        if (productIds.isEmpty()) return
        val productId = selectedProductId
        if (productId == null || !productIds.contains(productId)) return
        val sub = latestSubs.firstOrNull { it.productId == productId } ?: return
        val hasFreeTrial = sub.hasFreeTrial
        // When onPlanSelected returns false, only a trial plan changes the content; a plan without
        // a trial leaves everything, including pending plans, as it is.
        if (!planSelectionHandler.onPlanSelected(hasFreeTrial)) {
            if (hasFreeTrial) showFreeTrialSteps(sub)
        } else if (hasFreeTrial) {
            showFreeTrialSteps(sub)
        } else if (stepsPending && trialStepsVisible) {
            flushPendingPlans()
        } else {
            // This token lets the fade callback below detect that a newer transition has started.
            val token = ++transitionToken
            clearContentSkeleton()
            val container = binding.benefitsListContainer
            // With the container already shown, no fade is needed before flushing.
            if (trialStepsVisible) {
                flushPendingPlans()
            } else {
                val stepViews = listOf(
                    binding.freetrialStep1.root as LinearLayout,
                    binding.freetrialStep2.rootLayout,
                    binding.freetrialStep3.rootLayout
                )
                // The rows fade out over 160 ms before the container replaces them. Plans render
                // only after that fade finishes.
                fadeOutPaywallViewsThen(this, stepViews, 160L) {
                    // A newer transition or a destroyed view turns this callback into a no-op.
                    if (token != transitionToken || _binding == null) return@fadeOutPaywallViewsThen Unit
                    for (v in stepViews) {
                        v.visibility = View.GONE
                    }
                    container.visibility = View.VISIBLE
                    trialStepsVisible = true
                    flushPendingPlans()
                    Unit
                }
            }
        }
    }

    fun showFreeTrialSteps(sub: SubscriptionInfo) {
        // Invalidates any pending fade callback from handlePlanSelection, so it cannot reveal the
        // container after the steps are bound.
        val token = ++transitionToken
        // When the container is showing, it fades out over 160 ms before the rows are rebound.
        // Otherwise the rows are bound immediately.
        if (trialStepsVisible) {
            clearContentSkeleton()
            val container = binding.benefitsListContainer
            fadeOutPaywallViewsThen(this, listOf(container), 160L) {
                if (token != transitionToken || _binding == null) return@fadeOutPaywallViewsThen Unit
                bindFreeTrialDynamicBenefits(sub)
                Unit
            }
            return
        }
        clearContentSkeleton()
        bindFreeTrialDynamicBenefits(sub)
    }

    private fun bindFreeTrialDynamicBenefits(sub: SubscriptionInfo) {
        // A missing or unparseable duration counts as 0 days. With 7 days, the step 3 title is
        // formatted with 7, and the step 2 title is formatted with reminderLeadDays(7).
        val trialDays = TrialReminderPolicy.parseTrialDays(sub.trialDuration ?: "") ?: 0
        val reminderDays = TrialReminderPolicy.reminderLeadDays(trialDays)
        val dynamicSteps = listOf(
            TrialStep(
                getString(StringResources.freetrial_step1_title_dynamic),
                PlanBilling.trialStep1Description(sub, trialDays, resources) ?: "",
                DrawableIds.ic_freetrial_unlock_figma
            ),
            TrialStep(
                getString(
                    StringResources.freetrial_step2_title_dynamic,
                    reminderDays
                ),
                getString(StringResources.freetrial_step2_desc_dynamic),
                DrawableIds.ic_freetrial_notification_figma
            ),
            TrialStep(
                getString(
                    StringResources.freetrial_step3_title_dynamic,
                    trialDays
                ),
                getString(StringResources.freetrial_step3_desc_dynamic),
                DrawableIds.ic_freetrial_dollar_figma
            )
        )
        // No entrance animation here; the fade-out of the container already served as the
        // transition.
        bindTrialSteps(dynamicSteps, animate = false)
        // Plan cards render only after the timeline text is in place.
        flushPendingPlans()
    }

    fun bindTrialSteps(steps: List<TrialStep>, animate: Boolean) {
        // Only the first three steps are used, one per fixed row in the layout.
        require(steps.size >= 3) { "Expected 3 trial steps for static XML rows" }
        stepsPending = false

        val container = binding.benefitsListContainer
        // The benefits container is hidden and emptied because the step rows take its place.
        container.visibility = View.GONE
        container.removeAllViews()

        val stepViews = listOf(
            binding.freetrialStep1.root as LinearLayout,
            binding.freetrialStep2.rootLayout,
            binding.freetrialStep3.rootLayout
        )

        // Stops animations left over from an earlier transition, so they cannot override the
        // visibility and alpha set below.
        for (v in stepViews) {
            v.animate().cancel()
            cancelPaywallEntranceAnimation(v)
        }

        (binding.freetrialStep1.root as LinearLayout).visibility = View.VISIBLE
        binding.freetrialStep2.rootLayout.visibility = View.VISIBLE
        binding.freetrialStep3.rootLayout.visibility = View.VISIBLE

        val step1 = binding.freetrialStep1
        val s1 = steps[0]
        (step1.stepTitle as TextView).setText(s1.title)
        (step1.stepDesc as TextView).setText(s1.description)
        (step1.lineConnector as View).visibility = View.VISIBLE
        val icon1 = step1.stepIcon as ImageView
        // An icon id of 0 means the step has no icon, so the image view is hidden.
        if (s1.icon != 0) {
            icon1.setImageResource(s1.icon)
            icon1.visibility = View.VISIBLE
        } else {
            icon1.visibility = View.GONE
        }
        ThemeDrawables.applyNegativeButton(step1, resources)

        val step2 = binding.freetrialStep2
        val s2 = steps[1]
        step2.stepTitle.setText(s2.title)
        step2.stepDesc.setText(s2.description)
        step2.lineConnector.visibility = View.VISIBLE
        val icon2 = step2.stepIcon
        if (s2.icon != 0) {
            icon2.setImageResource(s2.icon)
            icon2.visibility = View.VISIBLE
        } else {
            icon2.visibility = View.GONE
        }

        val step3 = binding.freetrialStep3
        val s3 = steps[2]
        step3.stepTitle.setText(s3.title)
        step3.stepDesc.setText(s3.description)
        // The last row has no connector, because no step follows it.
        step3.lineConnector.visibility = View.GONE
        val icon3 = step3.stepIcon
        if (s3.icon != 0) {
            icon3.setImageResource(s3.icon)
            icon3.visibility = View.VISIBLE
        } else {
            icon3.visibility = View.GONE
        }

        // Both the caller and the motion setting must allow animation.
        val animateIn = animate && paywallMotionEnabled()
        if (!animateIn) return

        // A 10 dp offset in pixels; at density 3.0 the rows start 30 px from their resting place.
        val staggerPx = resources.displayMetrics.density * 10.0f
        for (v in stepViews) {
            preparePaywallStaggerEntrance(v, staggerPx)
        }
        // The rows animate on a later message-loop turn, after their start state has been applied.
        binding.timelineColumn.post {
            for (v in stepViews) {
                v.animate().alpha(1f).translationY(0f).start()
            }
        }
    }

    fun clearContentSkeleton() {
        // Does nothing unless showSkeletons put the top skeleton up.
        if (_binding == null || !contentSkeletonShown) return
        contentSkeletonShown = false
        SkeletonPlaceholders.clearTopContentSkeleton(binding.benefitsListContainer)
    }

    fun updateBillingSummary() {
        // Nothing changes unless a product is selected and latestSubs describes it.
        val productId = selectedProductId ?: return
        val sub = latestSubs.firstOrNull { it.productId == productId } ?: return
        val periodLabel = PlanBilling.periodLabelForProduct(productId, latestSubs, resources)
        val newSummary = PlanBilling.billingSummaryLine(sub, periodLabel, resources)
        // A blank summary hides the text and resets lastBillingSummary, so the next non-blank
        // summary fades in again.
        if (newSummary.isBlank()) {
            binding.tvTrialSummary.visibility = View.GONE
            lastBillingSummary = null
        } else {
            binding.tvTrialSummary.visibility = View.VISIBLE
            // There are three cases: the first summary fades in over 200 ms, a changed summary
            // crossfades, and an unchanged summary is set without animation.
            if (lastBillingSummary == null) {
                binding.tvTrialSummary.setText(newSummary)
                fadeInPaywallView(binding.tvTrialSummary, 200L)
            } else if (!lastBillingSummary.equals(newSummary)) {
                crossfadePaywallText(binding.tvTrialSummary, newSummary)
            } else {
                binding.tvTrialSummary.setText(newSummary)
            }
            lastBillingSummary = newSummary
        }
        val newCta = resolveCtaText(sub.hasFreeTrial)
        // The CTA text is written only when it differs from the text last set.
        if (lastCtaText != newCta) {
            binding.btnPrimaryCta.setText(newCta)
            lastCtaText = newCta
        }
    }

    companion object {
        /**
         * Exposed to Java as a static field.
         */
        @JvmField
        val DEFAULT_ORDER: Int = 0
    }
}
