/*
 * Builds and drives a trial paywall screen. It inflates the layout, checks that every required
 * child exists and wraps them in a binding. On setup it fills the headline, close button, CTA,
 * legal links and a tinted benefits list, then starts a coroutine on the view lifecycle. Plan
 * cards show as skeleton placeholders until renderPlans draws the real list through
 * PlanCardRenderer. updatePriceLabel keeps the billing summary line and CTA text in step with the
 * selected product. Boolean fields guard one-shot work (skeletons, entrance motion, first-render
 * separators) so repeated calls do not replay it, and onCleanup cancels any pending job.
 */
package app.paywall4

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope

import app.actions.ClickActionHandler
import app.actions.ClickDispatcher
import app.actions.PlanCardRenderer
import app.actions.PlanCardsRenderConfig
import app.actions.PlanCardsRenderRefs
import app.actions.SkeletonPlaceholders
import app.actions.ThemeUtils
import app.actions.PaywallAnimations.crossfadePaywallText
import app.actions.PaywallAnimations.fadeInPaywallView
import app.actions.PaywallAnimations.preparePaywallStaggerEntrance
import app.billing3.PaywallBenefits
import app.billing3.PlanBilling
import app.billing3.InsetsHelper.applyStatusBarInsetsToPadding
import androidx.core.view.isGone
import app.binding.PaywallCompactBinding
import app.callbacks2.ActionHandler
import app.compose.DispatchingThunk
import app.iap.PlanResolver
import app.resources.DrawableIds
import app.resources.IapSdk
import app.resources.PaywallLayoutIds
import app.resources.ViewIds
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig
import com.calnotec.inapp.sdk.ui.components.AmbientGlowView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import app.paywall.flow.availableProducts
import paywall.BasePaywallFragment
import paywall.BenefitRowType
import paywall.PaywallBenefitPopulator
import paywall.StaggeredEntranceTask
import billing.PlanItem
import theme.ThemeDrawables
import paywall.ViewLookup

/**
 * Trial value-prop paywall: headline, benefits checklist, plan cards, trial CTA with the
 * billing summary line, privacy and terms links.
 */
class TrialValuePropFragment : BasePaywallFragment<PaywallCompactBinding>() {

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): PaywallCompactBinding {
        // attachToRoot is false, so the inflated layout root itself is returned; it is later cast
        // to ConstraintLayout and used as the binding root.
        val view = inflater.inflate(PaywallLayoutIds.variant_trial_value_prop, container, false)
        // Every required child is looked up in turn; the id that failed is reported.
        var id = ViewIds.ambientView
        val ambientView = ViewLookup.findChildById(id, view) as AmbientGlowView?
        if (ambientView != null) {
            id = ViewIds.benefitsContainer
            val benefitsContainer = ViewLookup.findChildById(id, view) as LinearLayout?
            if (benefitsContainer != null) {
                id = ViewIds.btnClose
                val btnClose = ViewLookup.findChildById(id, view) as ImageView?
                if (btnClose != null) {
                    id = ViewIds.btnStartTrial
                    val btnStartTrial = ViewLookup.findChildById(id, view) as TextView?
                    if (btnStartTrial != null) {
                        id = ViewIds.contentScroll
                        val contentScroll = ViewLookup.findChildById(id, view) as NestedScrollView?
                        if (contentScroll != null) {
                            id = ViewIds.fixedSection
                            // fixedSection is only checked for presence and is not kept in the
                            // binding.
                            if ((ViewLookup.findChildById(id, view) as LinearLayout?) != null) {
                                id = ViewIds.guideline_horizontal_50
                                // The horizontal guideline is likewise only checked for presence
                                // and not passed on.
                                if ((ViewLookup.findChildById(id, view) as Guideline?) != null) {
                                    id = ViewIds.packagesScroll
                                    val packagesScroll = ViewLookup.findChildById(id, view) as HorizontalScrollView?
                                    if (packagesScroll != null) {
                                        id = ViewIds.packagesSection
                                        val packagesSection = ViewLookup.findChildById(id, view) as LinearLayout?
                                        if (packagesSection != null) {
                                            // The root must be a ConstraintLayout; any other root
                                            // type throws ClassCastException here instead of
                                            // reaching the missing-view error at the end.
                                            val rootLayout = view as ConstraintLayout
                                            id = ViewIds.tvAutoRenewable
                                            val tvAutoRenewable = ViewLookup.findChildById(id, view) as TextView?
                                            if (tvAutoRenewable != null) {
                                                id = ViewIds.tvCancel
                                                val tvCancel = ViewLookup.findChildById(id, view) as TextView?
                                                if (tvCancel != null) {
                                                    id = ViewIds.tvChoosePlan
                                                    val tvChoosePlan = ViewLookup.findChildById(id, view) as TextView?
                                                    if (tvChoosePlan != null) {
                                                        id = ViewIds.tvHeaderTitle
                                                        val tvHeaderTitle = ViewLookup.findChildById(id, view) as TextView?
                                                        if (tvHeaderTitle != null) {
                                                            id = ViewIds.tvPrivacyPolicy
                                                            val tvPrivacyPolicy = ViewLookup.findChildById(id, view) as TextView?
                                                            if (tvPrivacyPolicy != null) {
                                                                id = ViewIds.tvTerms
                                                                val tvTerms = ViewLookup.findChildById(id, view) as TextView?
                                                                if (tvTerms != null) {
                                                                    id = ViewIds.tvTrialThenPrice
                                                                    val tvTrialThenPrice =
                                                                        ViewLookup.findChildById(id, view) as TextView?
                                                                    if (tvTrialThenPrice != null) {
                                                                        id = ViewIds.vDivider1
                                                                        // Both dividers are presence checks only; neither is
                                                                        // handed to the binding.
                                                                        if (ViewLookup.findChildById(id, view) != null) {
                                                                            id = ViewIds.vDivider2
                                                                            if (ViewLookup.findChildById(id, view) != null) {
                                                                                return PaywallCompactBinding(
                                                                                    rootLayout, ambientView, benefitsContainer,
                                                                                    btnClose, btnStartTrial, contentScroll,
                                                                                    packagesScroll, packagesSection, rootLayout,
                                                                                    tvAutoRenewable, tvCancel, tvChoosePlan,
                                                                                    tvHeaderTitle, tvPrivacyPolicy, tvTerms,
                                                                                    tvTrialThenPrice,
                                                                                )
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null. id still holds the last id tried, so
        // getResourceName reports the package:type/entry name of exactly the view that was
        // missing.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Read on every renderPlans call and passed straight to PlanCardRenderer.render.
     */
    var planListReady = false
    /**
     * Set by the first non-empty plan list. After that, renderPlans stops asking for bottom-sheet
     * separators.
     */
    var hasRenderedPlans = false
    /**
     * The plan of each rendered item, in render order; each renderPlans call replaces the whole
     * list.
     */
    var plansData: List<Any?> = emptyList()
    /**
     * Last text shown in the billing summary line. Null means the line was blank or never shown,
     * so the next non-blank text fades in instead of crossfading.
     */
    var lastBillingText: String? = null
    /**
     * Keeps the benefit-row entrance animation to a single run, even if onSetupPaywall runs again.
     */
    var motionPlayed = false

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Set by showSkeletons; while it is true, later calls return early, so placeholders are not
     * inserted twice.
     */
    var skeletonsShown = false

    /**
     * Cancelled and cleared in onCleanup.
     */
    var pendingJob: Job? = null

    /**
     * The same instance goes to every PlanCardRenderer.render call, so it is shared across
     * re-renders.
     */
    val selectionState = FooterStateUpdater(3)

    fun showSkeletons()
    {
        // Nothing happens before the binding exists or once placeholders have already been shown.
        if( _binding==null || skeletonsShown )
            return

        skeletonsShown = true

        // Grid layout is chosen when the variant's planOrder equals "grid", ignoring case. A null
        // config, variant or planOrder gives false, because equals on a null String receiver is
        // true only when the other value is also null.
        SkeletonPlaceholders.showPlanCardSkeletons(
            layoutInflater,
            binding.packagesSection,
            binding.packagesScroll,
            binding.root,
            screenConfig()?.variant?.planOrder.equals("grid", ignoreCase = true),
        )

        // While placeholders stand in for plans, the price line is hidden and the CTA dimmed.
        // updatePriceLabel makes the line visible again once it has text.
        binding.tvTrialThenPrice.visibility = View.GONE
        binding.btnStartTrial.alpha = 0.6f
    }

    fun updatePriceLabel() {
        // Returns silently when no product is selected or the selected id is not in latestSubs,
        // leaving both the label and the CTA untouched.
        val key = selectedProductId ?: return
        val info = latestSubs.find { it.productId == key } ?: return

        // The period label is worked out from the whole latestSubs list, not from info alone.
        val periodLabel = PlanBilling.periodLabelForProduct(
            key,
            latestSubs,
            resources,
        )

        val newText = PlanBilling.billingSummaryLine(info,periodLabel,resources)
        binding.tvTrialThenPrice.visibility =
            if (!newText.isBlank()) View.VISIBLE else View.GONE

        // Blank text resets lastBillingText, so the next text fades in. The first text after that
        // fades in over 200 ms, changed text crossfades, and identical text is reassigned without
        // animation. Example: null then "A" fades, "A" then "B" crossfades, "B" then "B" just sets
        // the text.
        if (newText.isBlank()) {
            lastBillingText = null
        } else if (lastBillingText == null) {
            binding.tvTrialThenPrice.text = newText
            fadeInPaywallView(binding.tvTrialThenPrice, 200L)
            lastBillingText = newText
        } else if (lastBillingText != newText) {
            crossfadePaywallText(binding.tvTrialThenPrice, newText)
            lastBillingText = newText
        } else {
            binding.tvTrialThenPrice.text = newText
        }

        // The CTA label follows whether the selected product has a free trial, so it changes with
        // the selection.
        binding.btnStartTrial.text = resolveCtaText(info.hasFreeTrial)
    }

    fun renderPlans(items: List<PlanItem>) {
        // True only for the first non-empty list. For example, calls with an empty list, then 3
        // items, then 3 items give false, true, false.
        val enableStagger = items.isNotEmpty() && !hasRenderedPlans

        if (items.isNotEmpty())
            hasRenderedPlans = true

        plansData = items
        // Each call re-renders all cards. animateEntrance follows paywallMotionEnabled on every
        // call, independent of the first-render flag.
        PlanCardRenderer.render(
            PlanCardsRenderRefs(
                binding.packagesScroll,
                binding.packagesSection,
                layoutInflater,
                resources,
                viewLifecycleOwner,
                binding.root,
                binding.contentScroll,
            ),
            items,
            selectedProductId,
            PlanCardsRenderConfig(
                screenConfig()?.variant?.planOrder.equals("grid", ignoreCase = true),
                DrawableIds.bg_freetrial_media_card_selected,
                DrawableIds.bg_media_trial_card,
                animateCardEntrance = enableStagger,
                motionEnabled = paywallMotionEnabled(),
            ),
            planListReady,
            DispatchingThunk(this, 6),
            selectionState,
            ActionHandler(20, this, items),
        )
    }

    override fun onCleanup() {
        // Cancels with no cause; clearing the field makes a second cleanup do nothing.
        pendingJob?.cancel(null)
        pendingJob = null
    }

    override fun onSetupPaywall(
        sdk: IapSdk,
        cfg: PaywallScreenConfig?,
        v: VariantConfig?,
    ) {
        // The headline is replaced only when resolveHeadline returns non-null; otherwise the
        // layout's text stays.
        resolveHeadline(false)?.let { binding.tvHeaderTitle.text = it }
        // The close delay comes from the screen config and is null when cfg is null.
        wireCloseButton(binding.btnClose, cfg?.xButtonDelaySec)
        configuredCtaText(cfg, v)?.let { binding.btnStartTrial.text = it }

        // A null context (fragment not attached) takes the else branch, the same as dark mode.
        val ctx = context
        if( ctx!=null && !ThemeUtils.isDarkMode(ctx) )
        {
            // Light mode animates the glow with the theme primary color as both of its colors.
            binding.ambientView.animateToColor(
                IapSdk.getInstance().iapTheme.primaryColor,
                IapSdk.getInstance().iapTheme.primaryColor
            )
        }
        else
        {
            // Dark mode (or no context) uses a static surface drawable and hides the glow
            // entirely.
            binding.rootLayout.setBackgroundResource(DrawableIds.free_trial_value_prop_surface)
            binding.ambientView.isGone = true
        }
        val defaultAnnualId = PlanResolver.resolveDefaultSelectedProductIdForSurface(
            surface,
            sdk.config,
        )

        // An existing selection wins; the surface default is used only when nothing is selected
        // yet.
        if (selectedProductId == null)
            selectedProductId = defaultAnnualId

        // The click handler is given the default id itself, not whatever product is selected at
        // click time.
        binding.btnStartTrial.setOnClickListener(ClickDispatcher(12, this, defaultAnnualId))

        // Privacy and terms share one listener class and differ only in the last argument.
        binding.tvPrivacyPolicy.setOnClickListener(LegalLinkClickListener(this, sdk, 0))

        binding.tvTerms.setOnClickListener(LegalLinkClickListener(this, sdk, 1))

        binding.tvCancel.setOnClickListener(ClickActionHandler(this, 17))

        val container = binding.benefitsContainer
        val benefits = PaywallBenefits.resolve(resources, v, sdk.paywallConfig)
        PaywallBenefitPopulator.populateLinearList(
            this,
            layoutInflater,
            container,
            benefits,
            BenefitRowType.VALUE_PROP_TICK_ROW
        )

        // The tick tint is applied after the rows are populated, so it overrides any tint from the
        // row layout. Rows without an ivTick view are skipped by the safe call.
        val colors = ThemeDrawables.currentIapTheme()
        for (i in 0 until container.childCount) {
            val row = container.getChildAt(i)
            row.findViewById<ImageView>(ViewIds.ivTick)?.imageTintList =
                ColorStateList.valueOf(colors.primaryColor)
        }

        if (!motionPlayed && paywallMotionEnabled()) {
            motionPlayed = true
            // Snapshot of the rows taken before any are offset, so the entrance task gets them in
            // layout order.
            val rows = (0 until container.childCount).map { container.getChildAt(it) }
            if (rows.isNotEmpty()) {
                // Rows start 10dp off their resting place before the staggered entrance.
                val offset = resources.displayMetrics.density * 10f
                for (row in rows) {
                    preparePaywallStaggerEntrance(row, offset)
                }
                // Posted to the container's message queue, so the staggered entrance runs after
                // setup returns, with every row already moved to its offset.
                container.post(
                    StaggeredEntranceTask(3, rows)
                )
            }
        }

        // Both lines start hidden; the price line reappears only through updatePriceLabel.
        binding.tvAutoRenewable.visibility = View.GONE
        binding.tvTrialThenPrice.visibility = View.GONE
        showSkeletons()

        // Runs in the view lifecycle scope, so it is cancelled when the view is destroyed,
        // independently of pendingJob.
        viewLifecycleOwner.lifecycleScope.launch { subscriptionViewModel.availableProducts.collectLatest { latestSubs = it; renderPlans(PlanBilling.buildPlanUiModelsFromConfigIds(screenConfig()?.planIds.orEmpty(), it, resources)) } }

        // CTA styling runs last, after its text was set above.
        ThemeDrawables.applyFreeTrialCta(binding.btnStartTrial,resources)
    }

    /**
     * Pads the ambient glow view by the status bar inset.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyStatusBarInsetsToPadding(binding.ambientView)
    }

}
