/*
 * Builds a free-trial paywall screen that adapts to the subscription the view model picks.
 * createBinding inflates the layout and fails fast on the first missing view. onSetupPaywall wires
 * the close, CTA and legal actions, then shows a skeleton until the subscription flow emits a
 * non-empty list. Each emission either renders a three-step trial timeline with today/later
 * amounts, when the chosen plan has a parseable trial, or a plain price with benefit rows. Because
 * the flow can emit many times, the boolean flags make skeleton, population, fade and entrance
 * animation run once, and selectedProductId and latestSubs are shared with the base class.
 */
package app.paywall5

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.actions.PaywallAnimations
import app.actions.SkeletonPlaceholders
import androidx.viewbinding.ViewBinding
import app.billing3.PlanBilling
import app.billing3.InsetsHelper.applyStatusBarInsetsToPadding
import app.binding.FreetrialPaywallBinding
import app.binding.StepItemBinding
import app.iap.DueDateFormatter
import app.iap.PlanKind
import app.iap.TrialReminderPolicy
import app.paywall.flow.SinglePlanTrialViewModel
import app.rows.StepRowBinding
import app.resources.IapSdk
import app.resources.ProviderFactory
import pdf.documentreader.pdfreader.documentviewer.R
import theme.ThemeDrawables as PaywallStyling
import app.paywall.flow.availableProducts
import paywall.ViewLookup as ViewFinder
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.launch
import paywall.BasePaywallFragment
import paywall.FreetrialBenefitRows
import paywall.PlanSelectionTracker

class FreetrialPaywallFragment : BasePaywallFragment<ViewBinding>() {

    companion object {
        /** A constant the screen's legal-link listener reads before its work (always 0). */
        const val defaultFlags = 0
    }

    private val paywallHelper = PlanSelectionTracker()
    /**
     * Supplies resolvePlan, which maps the screen config and current subscription list to the plan
     * the CTA and price rows use.
     */
    private val viewModel: SinglePlanTrialViewModel by viewModels { IapSdk.getInstance().getVmFactory() }
    /**
     * Set once benefit rows are inflated into benefitsListContainer, so later non-trial emissions
     * only toggle visibility; reset when the trial path empties the container.
     */
    private var benefitsPopulated = false
    /**
     * Set only by showBenefitRows; once true, the trial path stops hiding and emptying the benefit
     * container.
     */
    private var timelineShown = false
    /**
     * Set after the first trial render so the staggered entrance plays only once.
     */
    private var entranceAnimated = false
    /**
     * Makes the due-today/due-later fade-in a one-time effect.
     */
    private var textsFaded = false
    /**
     * Pairs showSkeleton with clearSkeleton so placeholders are added and removed at most once
     * each.
     */
    private var skeletonVisible = false
    /**
     * Kept so the flow collector, which runs later, resolves the plan with the same config.
     */
    private var paywallConfig: PaywallScreenConfig? = null

    /**
     * Each lookup records its id in missingId before trying, so the first absent view is the one
     * named in the exception.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.variant_timeline_freetrial, container, false)
        // Each required view is looked up in turn; the first missing id is reported below
        var missingId = R.id.benefitsList
        // return@run only leaves this lambda and falls through to the throw, while the plain
        // return below exits createBinding with the finished binding.
        run {
            ViewFinder.findChildViewById(missingId, view) ?: return@run
            missingId = R.id.benefitsListContainer
            val benefitsListContainer = ViewFinder.findChildViewById(missingId, view) as LinearLayout? ?: return@run
            missingId = R.id.bg
            // Presence-only check: this view must exist but is not passed to the binding, as with
            // the dividers, guideline, iv_due, llLinks and timelineColumn.
            ViewFinder.findChildViewById(missingId, view) as ImageView? ?: return@run
            missingId = R.id.btnClose
            val btnClose = ViewFinder.findChildViewById(missingId, view) as ImageView? ?: return@run
            missingId = R.id.btnStartFreeTrial
            val btnStartFreeTrial = ViewFinder.findChildViewById(missingId, view) as TextView? ?: return@run
            missingId = R.id.divider1
            ViewFinder.findChildViewById(missingId, view) ?: return@run
            missingId = R.id.divider2
            ViewFinder.findChildViewById(missingId, view) ?: return@run
            missingId = R.id.freetrialStep1
            val step1View = ViewFinder.findChildViewById(missingId, view) ?: return@run
            // The three step rows are bound by different helpers; step 3 uses bindFinalStep, and
            // its connector line is hidden later.
            val freetrialStep1 = StepRowBinding.bind(step1View)
            missingId = R.id.freetrialStep2
            val step2View = ViewFinder.findChildViewById(missingId, view) ?: return@run
            val freetrialStep2 = StepItemBinding.bindStep(step2View)
            missingId = R.id.freetrialStep3
            val step3View = ViewFinder.findChildViewById(missingId, view) ?: return@run
            val freetrialStep3 = StepItemBinding.bindFinalStep(step3View)
            missingId = R.id.guideline_horizontal_50
            ViewFinder.findChildViewById(missingId, view) as Guideline? ?: return@run
            missingId = R.id.iv_due
            ViewFinder.findChildViewById(missingId, view) as ImageView? ?: return@run
            missingId = R.id.llLinks
            ViewFinder.findChildViewById(missingId, view) as ConstraintLayout? ?: return@run
            missingId = R.id.timelineColumn
            ViewFinder.findChildViewById(missingId, view) as LinearLayout? ?: return@run
            missingId = R.id.tvCancelAnytime
            val tvCancelAnytime = ViewFinder.findChildViewById(missingId, view) as TextView? ?: return@run
            missingId = R.id.tvDisclaimer
            val tvDisclaimer = ViewFinder.findChildViewById(missingId, view) as TextView? ?: return@run
            missingId = R.id.tvDueFuture
            val tvDueFuture = ViewFinder.findChildViewById(missingId, view) as TextView? ?: return@run
            missingId = R.id.tvDueFutureAmt
            val tvDueFutureAmt = ViewFinder.findChildViewById(missingId, view) as TextView? ?: return@run
            missingId = R.id.tvDueToday
            val tvDueToday = ViewFinder.findChildViewById(missingId, view) as TextView? ?: return@run
            missingId = R.id.tvDueTodayAmt
            val tvDueTodayAmt = ViewFinder.findChildViewById(missingId, view) as TextView? ?: return@run
            missingId = R.id.tvHeaderTitle
            val tvHeaderTitle = ViewFinder.findChildViewById(missingId, view) as TextView? ?: return@run
            missingId = R.id.tvPrivacyPolicy
            val tvPrivacyPolicy = ViewFinder.findChildViewById(missingId, view) as TextView? ?: return@run
            missingId = R.id.tvTerms
            val tvTerms = ViewFinder.findChildViewById(missingId, view) as TextView? ?: return@run
            // Argument order must match the FreetrialPaywallBinding constructor, since most
            // parameters share view types.
            return FreetrialPaywallBinding(
                view as ConstraintLayout,
                benefitsListContainer, btnClose, btnStartFreeTrial, freetrialStep1, freetrialStep2, freetrialStep3,
                tvCancelAnytime, tvDisclaimer, tvDueFuture, tvDueFutureAmt, tvDueToday,
                tvDueTodayAmt, tvHeaderTitle, tvPrivacyPolicy, tvTerms
            )
        }
        // getResourceName gives the full package:type/name form, so the message identifies the
        // layout id rather than a bare integer.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Order matters: listeners and the default product are set before the collector starts, so the
     * CTA works even before any subscription list arrives.
     */
    override fun onSetupPaywall(iap: IapSdk, config: PaywallScreenConfig?, variant: VariantConfig?) {
        val binding = this.binding as FreetrialPaywallBinding

        applyStatusBarInsetsToPadding(binding.root)

        // A null delay from a missing config is passed through unchanged.
        wireCloseButton(binding.btnClose, config?.xButtonDelaySec)

        // Header
        binding.tvHeaderTitle.text = resolveHeadline(false) ?: getString(R.string.freetrial_how_annual_trial_works)

        // Override CTA text from config if available
        configuredCtaText(config, variant)?.let { binding.btnStartFreeTrial.text = it }

        // Disclaimer stays hidden on this layout
        binding.tvDisclaimer.visibility = View.GONE

        // Store config for access in other methods
        paywallConfig = config

        // Default selection before subscriptions are loaded
        if (selectedProductId == null) {
            // Resolving against an empty list gives a config-only default; the CTA still falls
            // back to an empty id if this stays null.
            selectedProductId = viewModel.resolvePlan(config, emptyList()).productId
        }

        // CTA
        binding.btnStartFreeTrial.setOnClickListener(PaywallClickListener(this, 0))

        // Legal links
        binding.tvTerms.setOnClickListener { browse(iap.termsOfServiceUrl.orEmpty()) }
        binding.tvPrivacyPolicy.setOnClickListener { browse(iap.privacyPolicyUrl.orEmpty()) }
        binding.tvCancelAnytime.setOnClickListener(PaywallClickListener(this, 1))

        // Shown before collecting so placeholders cover the step rows until the first non-empty
        // list; empty emissions leave them in place.
        showSkeleton()

        // Scoped to the view lifecycle, so collection stops when the view is destroyed and binding
        // casts below see a live view.
        viewLifecycleOwner.lifecycleScope.launch {
            subscriptionViewModel.availableProducts.collect { subs ->
                if (subs.isNotEmpty()) {
                    // Stored before any rendering because PlanBilling helpers read latestSubs to
                    // classify plans and label periods.
                    latestSubs = subs
                    val chosenPlan = viewModel.resolvePlan(paywallConfig, subs)
                    val sub = subs.firstOrNull { it.productId == chosenPlan.productId }
                    // When the chosen product is not in the list, only the skeleton is removed and
                    // no price or steps are shown.
                    if (sub == null) {
                        clearSkeleton()
                    } else if (TrialReminderPolicy.parseTrialDays(sub.trialDuration) != null) {
                        // isTyping is true only on the first trial render, so later emissions
                        // update text without replaying the entrance.
                        showFreeTrialSteps(sub, isTyping = !entranceAnimated)
                        entranceAnimated = true
                    } else {
                        bindPrice(sub)
                        showBenefitRows(iap)
                    }
                }
            }
        }

        // Runs synchronously, before the collector delivers anything.
        PaywallStyling.styleCtaButton(binding.btnStartFreeTrial, resources)
    }

    /**
     * Plain-price rendering for plans without a trial: the amount reads as the formatted price
     * plus a plan label, e.g. "4.99/weekly"; any kind other than MONTHLY or WEEKLY, including
     * null, shows "yearly".
     */
    private fun bindPrice(sub: SubscriptionInfo) {
        val binding = this.binding as FreetrialPaywallBinding
        // Price
        binding.tvDueToday.text = getString(R.string.price)
        val planLabel = when (PlanBilling.resolvePlanKindForDisplay(sub.productId, latestSubs)) {
            PlanKind.MONTHLY -> "monthly"
            PlanKind.WEEKLY -> "weekly"
            else -> "yearly"
        }
        binding.tvDueTodayAmt.text = "${sub.formattedPrice}/$planLabel"

        // Style tvDueFuture — auto-renewable disclaimer
        binding.tvDueFuture.text = getString(R.string.auto_renewable_billed_yearly)
        // Shrinks and unbolds the second row so it reads as a note rather than an amount;
        // tvDueFutureAmt is emptied to match.
        binding.tvDueFuture.textSize = 12f
        binding.tvDueFuture.setTypeface(null, Typeface.NORMAL)
        binding.tvDueFutureAmt.text = ""

        fadeInTexts()
    }

    /**
     * Trial rendering: fills the three step rows and the due-today/due-later pair from the trial
     * length, e.g. a 7-day trial gives a step 3 title and due date derived from 7.
     */
    private fun showFreeTrialSteps(sub: SubscriptionInfo, isTyping: Boolean) {
        clearSkeleton()
        val binding = this.binding as FreetrialPaywallBinding

        (binding.freetrialStep1.root as LinearLayout).visibility = View.VISIBLE
        binding.freetrialStep2.root.visibility = View.VISIBLE
        binding.freetrialStep3.root.visibility = View.VISIBLE
        // The container is emptied and benefitsPopulated reset only while benefit rows were never
        // shown, so a later non-trial emission inflates them again.
        if (!timelineShown) {
            binding.benefitsListContainer.visibility = View.GONE
            binding.benefitsListContainer.removeAllViews()
            benefitsPopulated = false
        }

        // The caller already checked for a non-null length, so the 0 fallback does not occur from
        // onSetupPaywall.
        val trialDays = TrialReminderPolicy.parseTrialDays(sub.trialDuration) ?: 0
        val reminderDay = TrialReminderPolicy.reminderLeadDays(trialDays)
        val dueDate = DueDateFormatter.formatDueDate(trialDays)
        val period = PlanBilling.periodLabelForProduct(sub.productId, latestSubs, resources)

        val step1 = binding.freetrialStep1
        val step1Title = getString(R.string.freetrial_step1_title_dynamic)
        val step1Desc = PlanBilling.trialStep1Description(sub, trialDays, resources)
        (step1.title as TextView).text = step1Title
        (step1.description as TextView).text = step1Desc
        (step1.icon as ImageView).setImageResource(R.drawable.ic_freetrial_unlock_figma)
        (step1.line as View).visibility = View.VISIBLE
        PaywallStyling.styleStepRow(step1, resources)

        val step2 = binding.freetrialStep2
        val step2Title = getString(R.string.freetrial_step2_title_dynamic, reminderDay)
        val step2Desc = getString(R.string.freetrial_step2_desc_dynamic)
        step2.title.text = step2Title
        step2.description.text = step2Desc
        step2.icon.setImageResource(R.drawable.ic_freetrial_notification_figma)
        step2.line.visibility = View.VISIBLE

        val step3 = binding.freetrialStep3
        val step3Title = getString(R.string.freetrial_step3_title_dynamic, trialDays)
        val step3Desc = getString(R.string.freetrial_step3_desc_dynamic)
        step3.title.text = step3Title
        step3.description.text = step3Desc
        step3.icon.setImageResource(R.drawable.ic_freetrial_dollar_figma)
        // The last step hides its connector line so the timeline ends at step 3.
        step3.line.visibility = View.GONE

        binding.tvDueToday.text = getString(R.string.freetrial_due_today_trial_dynamic, trialDays)
        // Today's amount is zero, formatted in the subscription's currency.
        binding.tvDueTodayAmt.text = PlanBilling.formatZeroAmount(sub.currencyCode)
        binding.tvDueFuture.text = getString(R.string.freetrial_due_future_date_dynamic, dueDate)
        // A blank period label shows the bare price; otherwise the string resource combines price
        // and period.
        binding.tvDueFutureAmt.text = if (period.isBlank()) {
            sub.formattedPrice
        } else {
            getString(R.string.freetrial_due_future_amount_dynamic, sub.formattedPrice, period)
        }

        fadeInTexts()
        // Runs only on the first render and only when motion is enabled, so repeated emissions do
        // not replay the entrance.
        if (isTyping && paywallMotionEnabled()) {
            val rows = listOf(
                binding.freetrialStep1.root as LinearLayout,
                binding.freetrialStep2.root,
                binding.freetrialStep3.root
            )
            // Any running entrance is cancelled before rows are reset, so animations do not stack.
            rows.forEach { PaywallAnimations.cancelPaywallEntranceAnimation(it) }
            // Start offset of 10dp in pixels, e.g. 20 px at density 2.0.
            val dp = 10 * resources.displayMetrics.density
            rows.forEach { PaywallAnimations.preparePaywallStaggerEntrance(it, dp) }
            (binding.freetrialStep1.root as LinearLayout).post {
                rows.forEachIndexed { i, row ->
                    PaywallAnimations.animatePaywallStaggerEntrance(row, i)
                }
            }
        }
    }

    /**
     * Non-trial rendering: hides the step rows and shows the benefit list, inflating it only on
     * the first call.
     */
    private fun showBenefitRows(iap: IapSdk) {
        clearSkeleton()
        val binding = this.binding as FreetrialPaywallBinding
        (binding.freetrialStep1.root as LinearLayout).visibility = View.GONE
        binding.freetrialStep2.root.visibility = View.GONE
        binding.freetrialStep3.root.visibility = View.GONE
        val container = binding.benefitsListContainer
        container.visibility = View.VISIBLE

        if (benefitsPopulated) return

        // The variant comes from the base class's screen config, not from the paywallConfig field.
        val config = screenConfig()
        FreetrialBenefitRows.populateFreetrialBenefitRows(this, container, layoutInflater, resources, config?.variant, iap.paywallConfig)
        this.benefitsPopulated = true
        // Marks benefit rows as shown, so a later trial render keeps them instead of emptying the
        // container.
        timelineShown = true
        FreetrialBenefitRows.staggerFreetrialBenefitRowEntranceIfEnabled(this, container, resources)
    }

    /**
     * Runs once per fragment instance; later text updates appear without fading, with each view
     * fading over 200 ms.
     */
    private fun fadeInTexts() {
        if (textsFaded) return
        textsFaded = true
        with(binding as FreetrialPaywallBinding) {
            listOf(tvDueToday, tvDueTodayAmt, tvDueFuture, tvDueFutureAmt).forEach {
                PaywallAnimations.fadeInPaywallView(it, 200L)
            }
        }
    }

    private fun showSkeleton() {
        // The _binding check makes the call a no-op when no view exists, and the flag prevents
        // inserting placeholders twice.
        if (_binding == null || skeletonVisible) return
        skeletonVisible = true
        val b = binding as FreetrialPaywallBinding
        // The step rows are passed as hideRows so they stay hidden while placeholders fill the
        // benefit container.
        SkeletonPlaceholders.showTopContentSkeleton(
            layoutInflater,
            b.benefitsListContainer,
            b.root,
            listOf(b.freetrialStep1.root as LinearLayout, b.freetrialStep2.root, b.freetrialStep3.root)
        )
    }

    private fun clearSkeleton() {
        // Safe to call on every emission; it acts only while placeholders are showing.
        if (_binding == null || !skeletonVisible) return
        skeletonVisible = false
        val b = binding as FreetrialPaywallBinding
        SkeletonPlaceholders.clearTopContentSkeleton(b.benefitsListContainer)
    }
}
