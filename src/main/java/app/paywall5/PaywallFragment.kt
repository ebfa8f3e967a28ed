/*
 * Runs a paywall screen built on a coordinator layout, with a collapsing hero that shows either a
 * video or an image, plan cards in a horizontal scroller, and a body that shows either a
 * three-step free-trial timeline or benefit rows depending on the selected plan. createBinding
 * inflates the layout and resolves every required view, and onSetupPaywall then wires insets, the
 * close button, the CTA, the headline, the hero media, the app bar listener, the default product
 * and the click listeners. It also shows skeletons until renderPlans draws the cards.
 * bindPlanDetails and updateBillingSummary respond to plan selection, while boolean flags guard
 * one-time work and videoJob, videoPlayer and pendingAction are shared by the hero methods.
 * onCleanup undoes listeners, jobs and the player, and every view access is guarded by _binding
 * where the view may already be gone.
 */
package app.paywall5

import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.VariantConfig
import app.editor.PlanRevealCoroutine
import app.editor.PostedRunnable
import app.editor.ViewActionTask
import app.actions.ClickActionHandler
import app.actions.ClickDispatcher
import app.actions.FooterSnap
import app.actions.PaywallAnimations
import app.actions.PlanCardRenderer
import app.actions.PlanCardsRenderConfig
import app.actions.PlanCardsRenderRefs
import app.actions.SkeletonPlaceholders
import app.actions.ThemeResolver
import app.binding.PaywallBinding2
import app.binding.StepItemBinding
import app.binding.TodayStepBinding
import paywall.ViewLookup as ViewFinder
import app.callbacks2.ActionHandler
import app.billing3.PlanBilling
import app.color.ColorUtils
import app.resources.DimenRes
import app.resources.DrawableIds
import app.resources.IapSdk
import app.resources.PaywallLayoutIds
import app.resources.StringResources
import app.resources.ViewIds
import app.holder.ActionRunner
import billing.PlanItem
import app.hero.HeroVideoListener
import app.iap.HeroMediaConfig
import app.iap.TrialReminderPolicy
import app.iap.PlanResolver
import app.paywall4.AppBarOffsetListener
import app.paywall4.FooterStateUpdater
import app.paywall4.TopInsetPaddingListener
import paywall.BasePaywallFragment
import paywall.FreetrialBenefitRows
import paywall.PlanSelectionTracker
import app.paywall.applyPaywallRemoteImageTransition
import app.paywall.remoteImageFallbackRes
import app.paywall.videoThumbnailFallbackRes
import app.support.LoggerRegistry
import app.timeline.TrialTimeline
import video.player.VideoPlayback
import video.player.VideoPlayerFactory
import com.hm.admanagerx.PaywallActionTask
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PaywallFragment : BasePaywallFragment<PaywallBinding2>() {

    companion object {
        /** A constant the screen's Java listeners read before their work (always 0). */
        const val ZERO = 0
    }

    /**
     * Set when showPlanSkeletons adds the top content skeleton and cleared by hideTopSkeleton, so
     * the skeleton is added and removed at most once each.
     */
    var topSkeletonShown: Boolean = false
    var animationJob: Job? = null
    @JvmField
    var videoPlayer: VideoPlayback? = null
    var heroImageShown: Boolean = false
    var scrollListener: AppBarOffsetListener? = null
    /**
     * Passed unchanged to PlanCardRenderer.render on every render.
     */
    var planPending: Boolean = false
    /**
     * Becomes true on the first non-empty plan list, so the card entrance animation and delayed
     * reveal in renderPlans run only for that first list.
     */
    var plansLoaded: Boolean = false
    /**
     * Runs once through runPendingAction, which clears it before invoking it. releaseVideo,
     * onCleanup and onSetupPaywall drop it without running it.
     */
    var pendingAction: (() -> Unit)? = null
    var videoJob: Job? = null
    /**
     * Set after the benefit rows are populated. bindPlanDetails uses it to choose between fading
     * the rows out and showing the timeline directly.
     */
    var benefitRowsShown: Boolean = false
    /**
     * Makes the trial-step entrance animation play only the first time the timeline is shown.
     */
    var trialStepsShown: Boolean = false
    /**
     * Keeps the top-inset listener from being installed twice. onCleanup resets it, so the next
     * setup installs it again.
     */
    var insetsApplied: Boolean = false
    var skeletonsShown: Boolean = false
    /**
     * Last summary shown. Null means the summary is hidden, and the next non-blank summary then
     * fades in instead of crossfading.
     */
    var lastBillingSummary: String? = null

    /**
     * False while onSetupPaywall is bringing up a hero video. runPendingAction and releaseVideo
     * set it back to true.
     */
    var showFallbackHero: Boolean = true
    /**
     * Product IDs of the most recently rendered plan list, in display order.
     */
    var latestPlans: List<String> = emptyList()
    val planSelectionTracker = PlanSelectionTracker()

    /** Hero fallback drawable; replaced from the SDK in onSetupPaywall. */
    var fallbackImageRes: Int = DrawableIds.freetrial_img
    /**
     * Image shown over the hero video until it plays, and used when video setup falls back to the
     * image. Both values are recomputed in onSetupPaywall.
     */
    var heroImageRes: Int = fallbackImageRes
    @JvmField
    val lazyBinding = lazy(OfficeChromePart(this, 3))
    /**
     * The same instance is handed to every PlanCardRenderer.render call, so it carries over from
     * one render to the next.
     */
    val renderCache = FooterStateUpdater(5)

    /** Removes the top content skeleton if it is showing. */
    fun hideTopSkeleton() {
        // Checking _binding first avoids touching the views after they are gone. The flag keeps an
        // already cleared skeleton from being cleared again.
        if (_binding != null && topSkeletonShown) {
            topSkeletonShown = false
            SkeletonPlaceholders.clearTopContentSkeleton(binding.benefitsListContainer)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): PaywallBinding2 {
        // Inflated with attachToRoot false, so the returned view is not yet added to container.
        val view = inflater.inflate(PaywallLayoutIds.coordinator_variant_image_video, container, false)
        // id is updated before each lookup so that, when a lookup fails, it still holds the ID of
        // the first missing view. return@missing leaves the run block and falls through to the
        // throw below.
        var id = ViewIds.appBar
        run missing@{
            val appBar = ViewFinder.findById(id, view) as AppBarLayout? ?: return@missing
            id = ViewIds.benefitsListContainer
            val benefitsListContainer = ViewFinder.findById(id, view) as LinearLayout? ?: return@missing
            id = ViewIds.bodyScroll
            val bodyScroll = ViewFinder.findById(id, view) as NestedScrollView? ?: return@missing
            id = ViewIds.btnClose
            val btnClose = ViewFinder.findById(id, view) as ImageView? ?: return@missing
            id = ViewIds.btnStartTrial
            val btnStartTrial = ViewFinder.findById(id, view) as TextView? ?: return@missing
            id = ViewIds.collapsingToolbar
            // Some views are looked up only to require that they exist. They are not stored in the
            // binding.
            ViewFinder.findById(id, view) as CollapsingToolbarLayout? ?: return@missing
            id = ViewIds.footerSection
            val footerSection = ViewFinder.findById(id, view) as LinearLayout? ?: return@missing
            id = ViewIds.heroContainer
            ViewFinder.findById(id, view) as ConstraintLayout? ?: return@missing
            id = ViewIds.heroImage
            val heroImage = ViewFinder.findById(id, view) as ImageView? ?: return@missing
            id = ViewIds.heroMediaStack
            ViewFinder.findById(id, view) as FrameLayout? ?: return@missing
            id = ViewIds.heroVideo
            val heroVideo = ViewFinder.findById(id, view) as TextureView? ?: return@missing
            // Unchecked cast: a layout whose root is not a CoordinatorLayout fails here with a
            // ClassCastException rather than with the missing-view error.
            val root = view as CoordinatorLayout
            id = ViewIds.legalLinksRow
            ViewFinder.findById(id, view) as LinearLayout? ?: return@missing
            id = ViewIds.packagesScroll
            val packagesScroll = ViewFinder.findById(id, view) as HorizontalScrollView? ?: return@missing
            id = ViewIds.packagesSection
            val packagesSection = ViewFinder.findById(id, view) as LinearLayout? ?: return@missing
            id = ViewIds.pinnedHeader
            val pinnedHeader = ViewFinder.findById(id, view) as ConstraintLayout? ?: return@missing
            id = ViewIds.stepCharge
            // The three step rows are wrapped in their own item bindings. The today step uses a
            // separate binding type.
            val stepChargeView = ViewFinder.findById(id, view) ?: return@missing
            val stepCharge = StepItemBinding.bindChargeStep(stepChargeView)
            id = ViewIds.stepReminder
            val stepReminderView = ViewFinder.findById(id, view) ?: return@missing
            val stepReminder = StepItemBinding.bindReminderStep(stepReminderView)
            id = ViewIds.stepToday
            val stepTodayView = ViewFinder.findById(id, view) ?: return@missing
            val stepToday = TodayStepBinding.bind(stepTodayView)
            id = ViewIds.timelineColumn
            val timelineColumn = ViewFinder.findById(id, view) as LinearLayout? ?: return@missing
            id = ViewIds.tvBillingSummary
            val tvBillingSummary = ViewFinder.findById(id, view) as TextView? ?: return@missing
            id = ViewIds.tvCancelAnytime
            val tvCancelAnytime = ViewFinder.findById(id, view) as TextView? ?: return@missing
            id = ViewIds.tvChoosePlanTitle
            val tvChoosePlanTitle = ViewFinder.findById(id, view) as TextView? ?: return@missing
            id = ViewIds.tvCollapsedTitle
            val tvCollapsedTitle = ViewFinder.findById(id, view) as TextView? ?: return@missing
            id = ViewIds.tvHeaderTitle
            val tvHeaderTitle = ViewFinder.findById(id, view) as TextView? ?: return@missing
            id = ViewIds.tvLegal
            ViewFinder.findById(id, view) as TextView? ?: return@missing
            id = ViewIds.tvPrivacyPolicy
            val tvPrivacyPolicy = ViewFinder.findById(id, view) as TextView? ?: return@missing
            id = ViewIds.tvTerms
            val tvTerms = ViewFinder.findById(id, view) as TextView? ?: return@missing
            return PaywallBinding2(
                root, appBar, benefitsListContainer,
                bodyScroll, btnClose, btnStartTrial, footerSection, heroImage,
                heroVideo, packagesScroll, packagesSection, pinnedHeader, stepCharge, stepReminder,
                stepToday, timelineColumn, tvBillingSummary, tvCancelAnytime, tvChoosePlanTitle,
                tvCollapsedTitle, tvHeaderTitle, tvPrivacyPolicy, tvTerms,
            )
        }
        // The message names the resource of the first missing view, taken from id as it stood when
        // the lookup failed.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".concat(resourceName))
    }

    /**
     * Scrolls the body so the plan card at [step] ends just above the footer. When the content
     * cannot scroll and [allowScrollGrow] is set, the scroll range is grown first and the snap reposted.
     */
    /** The name ViewActionTask's deferred footer snap calls this under. */
    fun selectItem(step: Int, force: Boolean, allowScrollGrow: Boolean) = snapToFooter(step, force, allowScrollGrow)

    fun snapToFooter(step: Int, force: Boolean, allowScrollGrow: Boolean) {
        // Posted reruns can arrive after the view is destroyed or the fragment is detached, so
        // both states are checked first.
        if (_binding == null || !isAdded) return
        val scrollView = binding.bodyScroll
        // step is a child index in packagesSection. An index out of range gives null, and the
        // method then returns without scrolling.
        val anchor = binding.packagesSection.getChildAt(step)
        // A card that is not attached or not yet measured has no usable bounds, so no scroll is
        // attempted.
        if (anchor == null || !anchor.isAttachedToWindow || anchor.width == 0 || anchor.height == 0) {
            return
        }
        val visibleHeight = scrollView.height - scrollView.paddingTop - scrollView.paddingBottom
        if (visibleHeight <= 0) return
        val firstChild = scrollView.getChildAt(0) ?: return
        val mlp = firstChild.layoutParams as? ViewGroup.MarginLayoutParams
        // maxScroll is the content height plus its margins minus the viewport. For example,
        // content 1400 and viewport 1200 give 200, while content 1000 gives 0 after clamping.
        val contentPlusMargins = firstChild.height + (mlp?.topMargin ?: 0) + (mlp?.bottomMargin ?: 0)
        val maxScroll = (contentPlusMargins - visibleHeight).coerceAtLeast(0)
        // When the content fits the viewport there is nothing to scroll. The code can only try to
        // grow the scroll range, or log and give up.
        if (maxScroll <= 0) {
            if (allowScrollGrow) {
                val breatheGapPx = resources.getDimensionPixelSize(DimenRes.gap_8)
                val overlapPx = FooterSnap.footerOverlapPx(anchor, binding.footerSection, breatheGapPx)
                val clearance = footerClearance().coerceAtLeast(0)
                // A true result means the scroll range was grown (the log names paddingBottom).
                // The snap is then posted on the footer to run again after the new layout, instead
                // of scrolling now.
                if (FooterSnap.ensureScrollRangeForFooterSnap(scrollView, overlapPx, clearance)) {
                    val logger = LoggerRegistry.logger
                    logger.tag("FooterSnap")
                    logger.log(
                        "snap inflate paddingBottom overlapPx=%d clearance=%d",
                        overlapPx,
                        clearance,
                    )
                    val rerun = ViewActionTask(this, step, 2)

                    // If the view went away while the range was being grown, nothing is posted.
                    // Both branches return.
                    if (_binding != null && isAdded) {

                        binding.footerSection.post(ChromeParts(this, rerun, 0))
                        return
                    }
                    return
                }
            }
            val logger = LoggerRegistry.logger
            logger.tag("FooterSnap")
            logger.log(
                "snap aborted: maxScrollY=0 contentPlusMargins=%d viewport=%d scrollY=%d",
                contentPlusMargins,
                visibleHeight,
                scrollView.scrollY,
            )
            return
        }

        // The card's bounds are mapped into the scroll view's content coordinates, so rect.bottom
        // can be compared directly with a scroll offset.
        val rect = Rect(0, 0, anchor.width, anchor.height)
        scrollView.offsetDescendantRectToMyCoords(anchor, rect)
        val clearance = footerClearance().coerceAtLeast(0)
        val paddingTop = scrollView.paddingTop
        val visibleBottom = (visibleHeight - clearance).coerceAtLeast(0) + paddingTop
        // This scrollY puts the card's bottom edge clearance pixels above the viewport bottom. For
        // example, bottom 1500, height 1200, paddingBottom 100 and clearance 80 give 1500 - 1100 +
        // 80 = 480, then clamped to 0..maxScroll.
        val targetScroll = (rect.bottom - (scrollView.height - scrollView.paddingBottom) + clearance).coerceIn(0, maxScroll)
        val logger = LoggerRegistry.logger
        logger.tag("FooterSnap")
        logger.log(
            "snap scrollY %d -> %d force=%s rect.bottom=%d visibleBottom=%d maxScrollY=%d",
            scrollView.scrollY,
            targetScroll,
            true,
            rect.bottom,
            visibleBottom,
            maxScroll,
        )
        scrollView.scrollTo(0, targetScroll)
    }

    fun showFreeTrialSteps(selectedPlan: SubscriptionInfo) {
        // A trial duration that cannot be parsed counts as 0 days, and the reminder and charge
        // texts are built from that 0.
        val trialDays = TrialReminderPolicy.parseTrialDays(selectedPlan.trialDuration) ?: 0
        // The fade to the benefit rows leaves the step rows GONE (PaywallActionTask kind 6), so a
        // trial plan shows them again.
        for (row in listOf(binding.stepToday.root, binding.stepReminder.root, binding.stepCharge.root)) {
            row.visibility = View.VISIBLE
        }
        // The reminder step's day count is derived from the trial length, so both step titles
        // change together with the selected plan.
        val reminderDays = TrialReminderPolicy.reminderLeadDays(trialDays)
        val todayTitle = getString(StringResources.freetrial_step1_title_dynamic)
        val todayDescription = PlanBilling.trialStep1Description(selectedPlan, trialDays, resources)
        val today = binding.stepToday
        (today.title as TextView).text = todayTitle
        (today.description as TextView).text = todayDescription
        (today.icon as ImageView).setImageResource(DrawableIds.ic_freetrial_unlock_figma)
        (today.connector as View).visibility = View.VISIBLE
        TrialTimeline.styleTodayStep(today, resources)
        val reminderTitle = getString(StringResources.freetrial_step2_title_dynamic, reminderDays)
        val reminderDescription = getString(StringResources.freetrial_step2_desc_dynamic)
        val reminder = binding.stepReminder
        reminder.title.text = reminderTitle
        reminder.description.text = reminderDescription
        reminder.icon.setImageResource(DrawableIds.ic_freetrial_notification_figma)
        reminder.connector.visibility = View.VISIBLE
        val chargeTitle = getString(StringResources.freetrial_step3_title_dynamic, trialDays)
        val chargeDescription = getString(StringResources.freetrial_step3_desc_dynamic)
        val charge = binding.stepCharge
        charge.title.text = chargeTitle
        charge.description.text = chargeDescription
        charge.icon.setImageResource(DrawableIds.ic_freetrial_dollar_figma)
        // The charge step is last, so it has no connector. The first two keep theirs visible to
        // link them to the next step.
        charge.connector.visibility = View.GONE
    }

    fun updateBillingSummary(productId: String) {
        // An ID missing from latestSubs leaves the summary exactly as it was.
        val info = latestSubs.firstOrNull { it.productId == productId } ?: return
        val periodLabel = PlanBilling.periodLabelForProduct(productId, latestSubs, resources)
        val summary = PlanBilling.billingSummaryLine(info, periodLabel, resources)
        // A blank summary hides the line and resets lastBillingSummary, so the next real summary
        // fades in again.
        if (summary.isBlank()) {
            binding.tvBillingSummary.visibility = View.GONE
            lastBillingSummary = null
            return
        }
        val previous = lastBillingSummary
        // First summary after hiding: the text is set and the view fades in over 200 ms.
        if (previous == null) {
            binding.tvBillingSummary.visibility = View.VISIBLE
            binding.tvBillingSummary.text = summary
            PaywallAnimations.fadeInPaywallView(binding.tvBillingSummary, 200L)
            lastBillingSummary = summary
            return
        }
        // For a changed summary, the new text goes to the crossfade instead of being set here.
        if (previous != summary) {
            binding.tvBillingSummary.visibility = View.VISIBLE
            PaywallAnimations.crossfadePaywallText(binding.tvBillingSummary, summary)
            lastBillingSummary = summary
            return
        }
        // Same text as before: it is reassigned with no animation.
        binding.tvBillingSummary.text = summary
    }

    fun resetHeroMedia() {
        // Stops any running fade and the video coroutine before the hero is switched to the still
        // image.
        binding.heroVideo.animate().cancel()
        videoJob?.cancel(null)
        videoJob = null

        // Without motion the switch is immediate: the image is shown at full alpha, any pending
        // action runs, and the player is released. With motion, the video fades out over 160 ms
        // before the follow-up callback runs.
        if (!paywallMotionEnabled()) {
            binding.heroVideo.visibility = View.GONE
            binding.heroImage.visibility = View.VISIBLE
            binding.heroImage.alpha = 1f
            runPendingAction()
            releaseVideo()
            return
        }
        PaywallAnimations.fadeOutPaywallViewsThen(this, listOf(binding.heroVideo), 160L, OfficeChromePart(this, 1))
    }

    fun bindPlanDetails(selectedPlan: SubscriptionInfo?) {
        // Called up front so the top skeleton is always gone, whichever branch below runs.
        hideTopSkeleton()
        val freeTrialSelected = selectedPlan != null && selectedPlan.hasFreeTrial

        // When the tracker returns false, the layout of the section is left unchanged. Only the
        // trial step texts are refreshed, and only for a trial plan.
        if (!planSelectionTracker.onPlanSelected(freeTrialSelected)) {
            if (freeTrialSelected && selectedPlan != null) {
                showFreeTrialSteps(selectedPlan)
            }
            return
        }

        if (selectedPlan != null && selectedPlan.hasFreeTrial) {
            // If benefit rows are showing, they fade out over 160 ms and the switch to the
            // timeline is handed to the completion callback. Nothing else changes here.
            if (benefitRowsShown) {
                hideTopSkeleton()
                val container = binding.benefitsListContainer
                PaywallAnimations.fadeOutPaywallViewsThen(
                    this,
                    listOf(container),
                    160L,
                    ActionRunner(container, this, selectedPlan, 16),
                )
                return
            }
            // No benefit rows to remove: the timeline replaces the container at once and is filled
            // for the selected plan.
            binding.timelineColumn.visibility = View.VISIBLE
            binding.benefitsListContainer.visibility = View.GONE
            showFreeTrialSteps(selectedPlan)
            if (!trialStepsShown) {
                trialStepsShown = true
                animatePlanEntrance()
            }
        } else {
            val instance = IapSdk.getInstance()
            hideTopSkeleton()
            val container = binding.benefitsListContainer
            // Benefit rows are populated only once. Later non-trial selections leave the existing
            // rows in place.
            if (!benefitRowsShown) {
                if (binding.timelineColumn.visibility == View.VISIBLE) {
                    val stepRows = listOf(
                        binding.stepToday.root as LinearLayout,
                        binding.stepReminder.root,
                        binding.stepCharge.root,
                    )
                    PaywallAnimations.fadeOutPaywallViewsThen(
                        this,
                        stepRows,
                        160L,
                        PaywallActionTask(stepRows, this, container, instance, 6),
                    )
                    return
                }
                // Rows come from the screen variant and the SDK paywall config. The flag is set
                // before the staggered entrance, which runs only when motion is enabled.
                container.visibility = View.VISIBLE
                FreetrialBenefitRows.populateFreetrialBenefitRows(this, container, layoutInflater, resources, screenConfig()?.variant, instance.paywallConfig)
                benefitRowsShown = true
                FreetrialBenefitRows.staggerFreetrialBenefitRowEntranceIfEnabled(this, container, resources)
            }
            binding.timelineColumn.visibility = View.GONE
        }
    }

    fun renderPlans(plans: List<PlanItem>) {
        // True only for the first non-empty list. An empty list leaves plansLoaded false, so the
        // next non-empty list still counts as the first.
        val firstRenderPending = plans.isNotEmpty() && !plansLoaded
        if (plans.isNotEmpty()) plansLoaded = true

        latestPlans = plans.map { it.productId }

        // The whole card row is re-rendered for every list, with the current selectedProductId
        // highlighted. The entrance animation is requested only on the first render.
        PlanCardRenderer.render(
            PlanCardsRenderRefs(
                binding.packagesScroll,
                binding.packagesSection,
                layoutInflater,
                resources,
                viewLifecycleOwner,
                binding.root,
                null,
                0,
            ),
            plans,
            selectedProductId,
            PlanCardsRenderConfig(
                isGridLayout(),
                DrawableIds.bg_freetrial_media_card_selected,
                DrawableIds.bg_media_trial_card,
                animateCardEntrance = firstRenderPending,
                motionEnabled = paywallMotionEnabled(),
            ),
            planPending,
            OfficeChromePart(this, 0),
            renderCache,
            ActionHandler(28, this, plans),
        )

        if (firstRenderPending && plans.isNotEmpty() && plans.isNotEmpty() && _binding != null) {
            val motionEnabled = paywallMotionEnabled()
            // Wait at least until the staggered card entrance has played before revealing the selection.
            val revealDelayMs = maxOf(
                300L,
                if (firstRenderPending && motionEnabled && plans.isNotEmpty()) (plans.size - 1) * 90L + 380L else 0L,
            )
            // With no selection yet, the first plan is revealed. An ID not in the list gives -1,
            // which is clamped to index 0.
            val selectedId = selectedProductId ?: plans.firstOrNull()?.productId
            val selectedIndex = plans.indexOfFirst { it.productId == selectedId }.coerceIn(0, plans.lastIndex)
            // Launched in the view lifecycle scope, so the delayed reveal is cancelled if the view
            // is destroyed before the delay ends.
            viewLifecycleOwner.lifecycleScope.launch(
                block = PlanRevealCoroutine(this, selectedIndex, plans, revealDelayMs, null, 2),
            )
        }
    }

    fun isGridLayout(): Boolean {
        val planOrder = screenConfig()?.variant?.planOrder
        // A missing config, variant or planOrder gives null, and the null-aware equals returns
        // false, so the row layout is used.
        return planOrder.equals("grid", ignoreCase = true)
    }

    fun runPendingAction() {
        showFallbackHero = true
        // The action is cleared before it is invoked, so a nested call cannot run it a second
        // time.
        val action = pendingAction
        if (action != null) {
            pendingAction = null
            action()
        }
    }

    fun releaseVideo() {
        videoJob?.cancel(null)
        videoJob = null
        showFallbackHero = true
        // Any pending action is dropped without being run before the player is released.
        pendingAction = null

        videoPlayer?.release()
        videoPlayer = null
    }

    fun animatePlanEntrance() {
        if (!paywallMotionEnabled()) return
        val entranceViews = listOf(
            binding.stepToday.root as LinearLayout,
            binding.stepReminder.root,
            binding.stepCharge.root,
        )
        for (view in entranceViews) {
            // Running entrance animations are cancelled first, so a repeat call restarts from a
            // clean state instead of stacking animations.
            PaywallAnimations.cancelPaywallEntranceAnimation(view)
        }
        // The start offset is 10 dp in pixels, for example 27.5 px at density 2.75. The stagger is
        // posted on the timeline column so it starts after the pending layout pass.
        val offsetPx = resources.displayMetrics.density * 10f
        for (view in entranceViews) {
            PaywallAnimations.preparePaywallStaggerEntrance(view, offsetPx)
        }
        binding.timelineColumn.post(PostedRunnable(entranceViews, 2))
    }

    fun showPlanSkeletons() {
        // Skeletons are shown at most once. The top skeleton has its own flag because
        // hideTopSkeleton can remove it on its own.
        if (_binding == null || skeletonsShown) return
        skeletonsShown = true

        if (_binding != null && !topSkeletonShown) {
            topSkeletonShown = true
            SkeletonPlaceholders.showTopContentSkeleton(
                layoutInflater,
                binding.benefitsListContainer,
                binding.root,
                listOf(binding.timelineColumn),
            )
        }
        SkeletonPlaceholders.showPlanCardSkeletons(
            layoutInflater,
            binding.packagesSection,
            binding.packagesScroll,
            binding.root,
            isGridLayout(),
        )
        // Until real plans arrive, the billing line is hidden and the CTA is dimmed to 60% alpha.
        binding.tvBillingSummary.visibility = View.GONE
        binding.btnStartTrial.alpha = 0.6f
    }

    /**
     * The part of the footer not already covered by the scroll view's bottom padding. For example,
     * footer 180 with padding 100 gives 80, and padding at or above the footer height gives 0.
     */
    fun footerClearance(): Int = (binding.footerSection.height - binding.bodyScroll.paddingBottom).coerceAtLeast(0)

    override fun onCleanup() {
        // Listeners are removed before the references are cleared, so the app bar and header hold
        // no callbacks into this fragment.
        scrollListener?.let { _binding?.appBar?.removeOnOffsetChangedListener(it) }
        scrollListener = null
        if (_binding != null) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.pinnedHeader, null)
        }
        // Reset so the next onSetupPaywall installs the inset listener again.
        insetsApplied = false
        videoJob?.cancel(null)
        videoJob = null
        pendingAction = null
        animationJob?.cancel(null)
        animationJob = null
        releaseVideo()
    }

    override fun onSetupPaywall(
        sdk: IapSdk,
        screenConfig: PaywallScreenConfig?,
        variant: VariantConfig?,
    ) {
        // The listener receives the header's top padding as it stands now. requestApplyInsets then
        // makes it run without waiting for the next insets change.
        if (!insetsApplied) {
            insetsApplied = true
            val header: View = binding.pinnedHeader
            ViewCompat.setOnApplyWindowInsetsListener(
                header,
                TopInsetPaddingListener(header.paddingTop, 1),
            )
            ViewCompat.requestApplyInsets(header)
        }

        // The close button is wired with the configured delay in seconds, which may be null.
        wireCloseButton(binding.btnClose, screenConfig?.xButtonDelaySec)
        // The hero fallback image is resolved from the SDK first. The video thumbnail is then
        // resolved with that image as its own fallback.
        fallbackImageRes = remoteImageFallbackRes(sdk, DrawableIds.freetrial_img)
        heroImageRes = videoThumbnailFallbackRes(sdk, fallbackImageRes)

        configuredCtaText(screenConfig, variant)?.let {
            binding.btnStartTrial.text = it
        }

        // The collapsed title starts as a copy of the layout's header title. A resolved headline
        // then replaces both so they stay identical.
        binding.tvCollapsedTitle.text = binding.tvHeaderTitle.text
        resolveHeadline(false)?.let {
            binding.tvHeaderTitle.text = it
            binding.tvCollapsedTitle.text = it
        }

        // The flag passed here is true only when layoutVariant and option are both 3.
        val hero = HeroMediaConfig.resolve(
            variant?.mediaUrl,
            variant?.layoutVariant == 3 && variant?.option == 3,
            sdk.baseAssets.fallbackHeroVideoRes,
        )

        // All hero state and animations are reset before a branch is chosen, so a repeated setup
        // never mixes the old media with the new.
        heroImageShown = false
        videoJob?.cancel(null)
        videoJob = null
        pendingAction = null
        binding.heroVideo.animate().cancel()
        binding.heroImage.animate().cancel()
        // Video path: the thumbnail sits on top at full alpha while the video stays at alpha 0
        // until it can be revealed. With motion off, the video is set to full alpha at once.
        if (hero.showVideo) {
            showFallbackHero = false
            binding.heroVideo.visibility = View.VISIBLE
            binding.heroVideo.alpha = 0f
            binding.heroImage.visibility = View.VISIBLE
            binding.heroImage.bringToFront()
            binding.heroImage.alpha = 1f
            binding.heroImage.setImageResource(heroImageRes)
            val videoUrl = hero.videoUrl
            val fallbackVideo = hero.fallbackVideoRes
            try {
                val motionEnabled = paywallMotionEnabled()
                binding.heroVideo.alpha = if (!motionEnabled) 1f else 0f
                heroImageShown = false
                // A non-blank remote URL wins, then the bundled fallback video as an
                // android.resource URI. With neither, the URI is null and the hero falls back to
                // the image.
                val videoRawUri: Uri? = when {
                    videoUrl != null && !videoUrl.isBlank() -> Uri.parse(videoUrl)
                    fallbackVideo == null -> null
                    else -> Uri.parse(
                        "android.resource://" + requireActivity().packageName + "/" + fallbackVideo,
                    )
                }
                if (videoRawUri == null) {
                    resetHeroMedia()
                } else {
                    val listener = HeroVideoListener(this, 13)
                    val createdPlayer = VideoPlayerFactory.create(
                        requireContext(),
                        binding.heroVideo,
                        videoRawUri,
                        listener,
                    )
                    // The factory can return null. That case, like any exception during setup,
                    // goes through resetHeroMedia to the still image.
                    if (createdPlayer == null) {
                        resetHeroMedia()
                    } else {
                        videoPlayer = createdPlayer
                        if (view != null) {
                            // The video coroutine is launched only while the fragment has a view,
                            // because it uses the view lifecycle scope.
                            videoJob = viewLifecycleOwner.lifecycleScope.launch(block = PaywallCoroutines(this, null, 1))
                        }
                    }
                }
            } catch (e: Exception) {
                resetHeroMedia()
            }
        } else if (hero.showImage) {
            runPendingAction()
            binding.heroVideo.visibility = View.GONE
            binding.heroImage.visibility = View.VISIBLE
            releaseVideo()
            val url = hero.imageUrl?.trim()?.takeIf { it.length > 0 }
            if (url != null) {
                val request = Glide.get(context!!).requestManagerRetriever
                    .get(this)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(fallbackImageRes)
                    .error(fallbackImageRes)
                applyPaywallRemoteImageTransition(request, requireContext(), paywallMotionEnabled())
                    .into(binding.heroImage)
            } else {
                binding.heroImage.setImageResource(fallbackImageRes)
            }
        } else {
            // No hero media resolved: the local fallback image is shown and any video is released.
            runPendingAction()
            binding.heroVideo.visibility = View.GONE
            binding.heroImage.visibility = View.VISIBLE
            releaseVideo()
            binding.heroImage.setImageResource(fallbackImageRes)
        }

        // The previous offset listener is removed first, so repeated setups never stack listeners
        // on the app bar.
        scrollListener?.let { _binding?.appBar?.removeOnOffsetChangedListener(it) }
        val offsetListener = AppBarOffsetListener(this, 1)
        _binding?.appBar?.addOnOffsetChangedListener(offsetListener)
        scrollListener = offsetListener

        val config: ConfigModel? = sdk.config
        val defaultSelectedId = PlanResolver.resolveDefaultSelectedProductIdForSurface(surface, config)
        // The default product is applied only when nothing is selected yet. The CTA click handler
        // still receives the default ID either way.
        if (selectedProductId == null) selectedProductId = defaultSelectedId

        binding.btnStartTrial.setOnClickListener(ClickDispatcher(15, this, defaultSelectedId))
        binding.tvPrivacyPolicy.setOnClickListener(LegalLinkClickListener(this, sdk, 0))
        binding.tvTerms.setOnClickListener(LegalLinkClickListener(this, sdk, 1))
        binding.tvCancelAnytime.setOnClickListener(ClickActionHandler(this, 19))

        // Placeholders stand in for the cards and top content until renderPlans and
        // bindPlanDetails replace them.
        showPlanSkeletons()

        viewLifecycleOwner.lifecycleScope.launch(block = PaywallCoroutines(this, null, 3))

        // Primary-colored rounded background for the CTA button, taken from the SDK theme.
        val ctaButton = binding.btnStartTrial
        val theme = ThemeResolver.resolveIapTheme(IapSdk.Companion)
        val primaryColor = theme.primaryColor
        // The text color is chosen to stay readable on the primary color, with the theme's
        // onPrimaryColor passed in as well.
        val textColor = ColorUtils.readableOnColor(theme.primaryColor, theme.onPrimaryColor)
        theme.iconOnPrimaryColor
        ColorUtils.readableOnColor(ColorUtils.pressedColor(theme.primaryColor), null)
        ColorUtils.readableOnColor(ColorUtils.pressedColor(theme.primaryColor), theme.iconOnPrimaryColor)
        theme.selectionColor
        val cornerRadius = resources.getDimension(DimenRes.button_corner_radius)
        val background = GradientDrawable()
        background.shape = GradientDrawable.RECTANGLE
        background.cornerRadius = cornerRadius
        background.setColor(primaryColor)
        ctaButton.background = background
        // The background tint is cleared so that any tint cannot recolor the drawable's primary
        // fill.
        ViewCompat.setBackgroundTintList(ctaButton, null)
        ctaButton.setTextColor(textColor)
    }
}
