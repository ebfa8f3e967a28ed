/*
 * Builds a subscription paywall with a collapsing app bar over a hero (a looping Lottie, an image,
 * or a built-in drawable), a benefits list, plan cards and a footer holding billing text and the
 * call-to-action button. createBinding inflates the layout and resolves every required view into a
 * PaywallBinding, and onSetupPaywall then wires insets, hero, texts, click handlers and benefits.
 * It shows skeleton cards and starts collecting planItems; each emission re-renders the cards
 * through renderPlans and refreshes the footer through updateBillingText. Picking a card updates
 * selectedProductId, rewrites the billing lines and calls scrollToFooter to lift that card above
 * the footer. Private flags keep one-time work from repeating across setup calls, and onCleanup
 * detaches listeners and resets setupDone so the next view gets a fresh insets listener.
 */
package app.paywall4

import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig

import app.billing3.PlanBilling
import app.billing3.PaywallBenefits
import app.iap.PlanKind
import app.iap.PlanResolver
import app.actions.PlanReveal
import app.actions.PaywallAnimations
import app.actions.PlanCardsRenderConfig
import app.actions.PlanCardsRenderRefs
import app.actions.PlanCardRenderer
import app.actions.SkeletonPlaceholders
import app.actions.resolvePaywallTheme
import app.binding.PaywallBinding
import app.resources.IapSdk
import app.resources.DimenRes
import app.resources.DrawableIds
import app.resources.ViewIds
import app.resources.PaywallLayoutIds
import app.resources.StringResources
import paywall.ViewLookup
import app.color.ColorUtils
import paywall.BasePaywallFragment
import paywall.FreetrialBenefitRows
import billing.PlanItem
import timber.log.Timber
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import popup.InfoBottomSheetDialog
import kotlinx.coroutines.flow.map
import app.paywall.flow.availableProducts

/**
 * Paywall4 — free-trial benefits + **static** hero image/Lottie; collapsing [CollapsingToolbarLayout] + pinned header.
 *
 * Layout: variant_static_image_animation_paywall. Benefits: [FreetrialBenefitRows]. Plan cards: [PlanCardRenderer].
 */
class PaywallFragment3 : BasePaywallFragment<PaywallBinding>() {

    companion object {
        /** A constant the screen's Java listeners read before their work (always 0). */
        const val DEFAULT_STATE = 0
    }

    /** The billing line's recorded height (0 until LayoutHeightUpdater stores one); the app-bar listener reads it. */
    @JvmField
    var unusedCounter = 0

    /**
     * Each lookup stores its ID in `id` before searching, so when one returns null the block exits
     * with `id` still naming that view and control falls through to the throw below.
     * collapsingToolbar and legalLinksRow are only checked for presence and are not kept in the
     * binding.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PaywallBinding {
        val root = inflater.inflate(
            PaywallLayoutIds.variant_static_image_animation_paywall, container, false,
        )
        // Required views are looked up in order; the first missing one is reported by its resource name.
        var id = ViewIds.appBar
        // Because run is inline, `return@bind` leaves only this lambda, while the `return
        // PaywallBinding(...)` at the end returns from createBinding itself.
        run bind@{
            // `as AppBarLayout?` is a plain cast to a nullable type: a view that exists but has
            // another type throws ClassCastException instead of being reported as missing.
            val appBar = ViewLookup.findChildViewById(id, root) as AppBarLayout? ?: return@bind
            id = ViewIds.benefitsListContainer
            val benefitsList = ViewLookup.findChildViewById(id, root) as LinearLayout? ?: return@bind
            id = ViewIds.btnClose
            val btnClose = ViewLookup.findChildViewById(id, root) as ImageView? ?: return@bind
            id = ViewIds.btnStartTrial
            val btnStartTrial = ViewLookup.findChildViewById(id, root) as TextView? ?: return@bind
            id = ViewIds.collapsingToolbar
            ViewLookup.findChildViewById(id, root) as CollapsingToolbarLayout? ?: return@bind
            id = ViewIds.contentScroll
            val contentScroll = ViewLookup.findChildViewById(id, root) as NestedScrollView? ?: return@bind
            id = ViewIds.footerSection
            val footerSection = ViewLookup.findChildViewById(id, root) as LinearLayout? ?: return@bind
            id = ViewIds.heroBottomGradient
            val heroBottomGradient = ViewLookup.findChildViewById(id, root) ?: return@bind
            id = ViewIds.heroContainer
            val heroContainer = ViewLookup.findChildViewById(id, root) as ConstraintLayout? ?: return@bind
            id = ViewIds.heroImage
            val heroImage = ViewLookup.findChildViewById(id, root) as ImageView? ?: return@bind
            id = ViewIds.heroLottie
            val lottieHero = ViewLookup.findChildViewById(id, root) as LottieAnimationView? ?: return@bind
            id = ViewIds.legalLinksRow
            ViewLookup.findChildViewById(id, root) as LinearLayout? ?: return@bind
            id = ViewIds.packagesScroll
            val packagesScroll = ViewLookup.findChildViewById(id, root) as HorizontalScrollView? ?: return@bind
            id = ViewIds.packagesSection
            val packagesSection = ViewLookup.findChildViewById(id, root) as LinearLayout? ?: return@bind
            id = ViewIds.pinnedHeader
            val pinnedHeader = ViewLookup.findChildViewById(id, root) as ConstraintLayout? ?: return@bind
            id = ViewIds.scrollHeaderGroup
            val scrollHeaderGroup = ViewLookup.findChildViewById(id, root) as LinearLayout? ?: return@bind
            // The layout's root itself must be a CoordinatorLayout; this cast is not guarded and
            // throws if it is not.
            val coordinator = root as CoordinatorLayout
            id = ViewIds.tvAutoRenewable
            val tvAutoRenewable = ViewLookup.findChildViewById(id, root) as TextView? ?: return@bind
            id = ViewIds.tvCancelAnytime
            val tvCancelAnytime = ViewLookup.findChildViewById(id, root) as TextView? ?: return@bind
            id = ViewIds.tvChoosePlanTitle
            val tvChoosePlanTitle = ViewLookup.findChildViewById(id, root) as TextView? ?: return@bind
            id = ViewIds.tvCollapsedSubHeader
            val tvCollapsedSubHeader = ViewLookup.findChildViewById(id, root) as TextView? ?: return@bind
            id = ViewIds.tvCollapsedTitle
            val tvCollapsedTitle = ViewLookup.findChildViewById(id, root) as TextView? ?: return@bind
            id = ViewIds.tvHeaderTitle
            val tvHeaderTitle = ViewLookup.findChildViewById(id, root) as TextView? ?: return@bind
            id = ViewIds.tvPrivacyPolicy
            val tvPrivacyPolicy = ViewLookup.findChildViewById(id, root) as TextView? ?: return@bind
            id = ViewIds.tvSubHeader
            val tvSubHeader = ViewLookup.findChildViewById(id, root) as TextView? ?: return@bind
            id = ViewIds.tvTerms
            val tvTerms = ViewLookup.findChildViewById(id, root) as TextView? ?: return@bind
            id = ViewIds.tvTrialThenPrice
            val tvTrialThenPrice = ViewLookup.findChildViewById(id, root) as TextView? ?: return@bind
            return PaywallBinding(
                appBar = appBar,
                benefitsList = benefitsList,
                btnClose = btnClose,
                btnStartTrial = btnStartTrial,
                contentScroll = contentScroll,
                footerSection = footerSection,
                heroBottomGradient = heroBottomGradient,
                heroContainer = heroContainer,
                heroImage = heroImage,
                lottieHero = lottieHero,
                packagesScroll = packagesScroll,
                packagesSection = packagesSection,
                pinnedHeader = pinnedHeader,
                scrollHeaderGroup = scrollHeaderGroup,
                root = coordinator,
                tvAutoRenewable = tvAutoRenewable,
                tvCancelAnytime = tvCancelAnytime,
                tvChoosePlanTitle = tvChoosePlanTitle,
                tvCollapsedSubHeader = tvCollapsedSubHeader,
                tvCollapsedTitle = tvCollapsedTitle,
                tvHeaderTitle = tvHeaderTitle,
                tvPrivacyPolicy = tvPrivacyPolicy,
                tvSubHeader = tvSubHeader,
                tvTerms = tvTerms,
                tvTrialThenPrice = tvTrialThenPrice,
            )
        }
        // Reached only after a lookup returned null, so the message names the first missing view
        // rather than a generic failure.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    // ─── State ────────────────────────────────────────────────────────────────

    private val motionEnabledAtStart by lazy { paywallMotionEnabled() }

    /**
     * Cancelled and cleared in onCleanup.
     */
    private var motionJob: Job? = null
    /**
     * Guards the one-time install of the pinned header's insets listener; onCleanup sets it back
     * to false so a recreated view gets its own listener.
     */
    private var setupDone = false
    /**
     * Forwarded unchanged to PlanCardRenderer.render on every render.
     */
    var selectionLocked = false
    /**
     * Product IDs of the most recent plan list, in display order.
     */
    private var planProductIds: List<String> = emptyList()
    /**
     * Set by the first non-empty plan list and never cleared, so only that render animates card
     * entrance and schedules the delayed reveal scroll; empty lists do not use up the first
     * reveal.
     */
    private var hadSubscriptions = false

    /**
     * Last summary put in tvTrialThenPrice; null means the next non-blank summary fades in instead
     * of crossfading.
     */
    private var lastSummaryText: String? = null
    /**
     * Last billed-period text shown in tvAutoRenewable, used like lastSummaryText to choose
     * between fade-in, crossfade or plain assignment.
     */
    private var lastBilledText: String? = null
    /**
     * Kept so the same listener instance can be removed before reinstalling and on cleanup.
     */
    private var heroObserver: AppBarLayout.OnOffsetChangedListener? = null
    /**
     * Not reset in onCleanup, so the staggered benefit entrance runs at most once per fragment
     * instance.
     */
    private var benefitsStaggered = false
    /**
     * Like benefitsStaggered, limits skeleton placeholders to one showing per fragment instance.
     */
    var skeletonsShown = false
    /**
     * Written by postFooterLayout with the measured height of scrollHeaderGroup.
     */
    private var cachedLayoutHeight = 0

    /**
     * Passed to the card renderer as per-card tap feedback, giving a virtual-key haptic.
     */
    private val planCardFeedback: (View) -> Unit = { card ->
        card.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }

    // ─── Header sizing ────────────────────────────────────────────────────────

    fun setHeroHeight(px: Int) {
        // Sets the header group's height to px and requests a parent layout only when the value
        // actually changes, so repeated calls with the same height cause no layout pass.
        val top = binding.scrollHeaderGroup
        val lp = top.layoutParams ?: return
        if (lp.height != px) {
            lp.height = px
            top.layoutParams = lp
            (top.parent as? View)?.requestLayout()
        }
    }

    /**
     * A null config, variant or planOrder yields false, because the receiver-nullable equals is
     * true only when both sides are null; any casing of "grid" yields true.
     */
    private fun isGridLayout(): Boolean =
        screenConfig()?.variant?.planOrder.equals("grid", ignoreCase = true)

    // ─── Scroll helpers ───────────────────────────────────────────────────────

    fun postFooterLayout() {
        if (_binding == null) return
        val group = binding.scrollHeaderGroup
        // Read inside a posted runnable so the height comes from a finished layout pass rather
        // than a zero value before measurement.
        group.post { cachedLayoutHeight = group.height }
    }

    /**
     * Returns how far the footer sticks up past the scroll view's bottom padding, plus gap_8.
     * Example: footer 240px, paddingBottom 180px gives 60 + gap_8. An unmeasured footer (height 0)
     * falls back to paddingBottom alone; padding taller than the footer gives only gap_8.
     */
    private fun computeFooterClearance(): Int {
        val footerH = binding.footerSection.height
        if (footerH <= 0) return binding.contentScroll.paddingBottom
        val spaceBelow = binding.contentScroll.paddingBottom
        val hiddenFooter = (footerH - spaceBelow).coerceAtLeast(0)
        return hiddenFooter + resources.getDimensionPixelSize(DimenRes.gap_8)
    }

    /**
     * Scrolls contentScroll so the packagesSection child at cardIndex (held in `footer`) ends
     * above the footer with clearance. forceShortContent scrolls even when the card already clears
     * the visible edge, and inflateShortScrollWhenNeeded allows one padding inflation when the
     * content cannot scroll.
     */
    fun scrollToFooter(cardIndex: Int, forceShortContent: Boolean, inflateShortScrollWhenNeeded: Boolean) {
        if (_binding == null || !isAdded) return
        val scrollView = binding.contentScroll
        val footer = binding.packagesSection.getChildAt(cardIndex) ?: return
        // A detached or unmeasured card would give a meaningless rect, so nothing scrolls.
        if (!footer.isAttachedToWindow || footer.width == 0 || footer.height == 0) return

        // Height of the scroll view's area inside its vertical padding.
        val viewport = scrollView.height - scrollView.paddingTop - scrollView.paddingBottom
        if (viewport <= 0) return

        val content = scrollView.getChildAt(0) ?: return
        val contentLp = content.layoutParams as? ViewGroup.MarginLayoutParams
        val contentPlusMargins = content.height +
            (contentLp?.topMargin ?: 0) + (contentLp?.bottomMargin ?: 0)
        // Example: a 1800px child with 20px top and bottom margins in a 1500px viewport gives 340;
        // content that fits gives 0.
        val maxScrollY = (contentPlusMargins - viewport).coerceAtLeast(0)

        if (maxScrollY <= 0) {
            if (inflateShortScrollWhenNeeded) {
                val gap8 =
                    resources.getDimensionPixelSize(DimenRes.gap_8)
                val inflatePad = PlanReveal.footerOverlapPx(footer, binding.footerSection, gap8)
                val inflateClear = computeFooterClearance().coerceAtLeast(0)
                // When the helper reports it extended the scroll range, the snap is retried after
                // the next layout instead of aborting.
                if (PlanReveal.ensureScrollRangeForFooterSnap(scrollView, inflatePad, inflateClear)) {
                    Timber.tag("FooterSnap").d(
                        "snap inflate paddingBottom overlapPx=%d clearance=%d", inflatePad, inflateClear,
                    )
                    // Retries with inflateShortScrollWhenNeeded false, so at most one inflation
                    // happens per call chain and a still-short content cannot loop.
                    runAfterLayout { scrollToFooter(cardIndex, forceShortContent, false) }
                    return
                }
            }
            Timber.tag("FooterSnap").d(
                "snap aborted: maxScrollY=0 contentPlusMargins=%d viewport=%d scrollY=%d",
                contentPlusMargins, viewport, scrollView.scrollY,
            )
            return
        }

        val footerRect = Rect(0, 0, footer.width, footer.height)
        // Converts the card's bounds into the scroll view's coordinate space; the scroll view's
        // own scrollY is not applied by this conversion.
        scrollView.offsetDescendantRectToMyCoords(footer, footerRect)

        val clearance = computeFooterClearance().coerceAtLeast(0)
        // Bottom edge, measured from the scroll view's top, above which the card counts as clear
        // of the footer.
        val visibleBottomEdge = scrollView.paddingTop + (viewport - clearance).coerceAtLeast(0)
        if (!forceShortContent && footerRect.bottom <= visibleBottomEdge) {
            Timber.tag("FooterSnap").d(
                "snap skipped: rect.bottom=%d visibleBottom=%d force=%s scrollY=%d",
                footerRect.bottom, visibleBottomEdge, forceShortContent, scrollView.scrollY,
            )
            return
        }

        // Picks the scrollY that puts the card's bottom `clearance` pixels above the bottom
        // padding edge. Example: rect.bottom 1700, height 1600, paddingBottom 100, clearance 40
        // gives 1700 - 1500 + 40 = 240, then clamped to 0..maxScrollY.
        val desiredScroll = (footerRect.bottom - (scrollView.height - scrollView.paddingBottom) + clearance)
            .coerceIn(0, maxScrollY)
        Timber.tag("FooterSnap").d(
            "snap scrollY %d -> %d force=%s rect.bottom=%d visibleBottom=%d maxScrollY=%d",
            scrollView.scrollY, desiredScroll, forceShortContent, footerRect.bottom, visibleBottomEdge, maxScrollY,
        )
        scrollView.scrollTo(0, desiredScroll)
    }

    /**
     * Posts on footerSection's queue so the action runs after pending layout; binding and isAdded
     * are checked again at run time because the view can be destroyed between posting and running.
     */
    fun runAfterLayout(action: () -> Unit) {
        if (_binding == null || !isAdded) return
        val anchor = binding.footerSection
        anchor.post { if (_binding != null && isAdded) action() }
    }

    // ─── Text / button helpers ────────────────────────────────────────────────

    private fun setHeaderTexts(title: String, subtitle: String) {
        // Expanded and collapsed headers get the same strings; an empty subtitle hides both
        // subtitle views while the collapsed title stays visible.
        binding.tvHeaderTitle.text = title
        binding.tvCollapsedTitle.text = title
        val hasSubtitle = subtitle.isNotEmpty()
        binding.tvSubHeader.text = subtitle
        binding.tvCollapsedSubHeader.text = subtitle
        binding.tvSubHeader.visibility = if (hasSubtitle) View.VISIBLE else View.GONE
        binding.tvCollapsedSubHeader.visibility = if (hasSubtitle) View.VISIBLE else View.GONE
        binding.tvCollapsedTitle.visibility = View.VISIBLE
        // New text can change the header's height, so the cached height is re-read after layout.
        postFooterLayout()
    }

    /**
     * Does nothing until a product is selected and present in latestSubs. Each footer line is
     * updated the same way: first text fades in over 200ms, changed text crossfades, and identical
     * text is simply reassigned.
     */
    fun updateBillingText() {
        val productId = selectedProductId ?: return
        val info = latestSubs.firstOrNull { it.productId == productId } ?: return

        val periodLabel = PlanBilling.periodLabelForProduct(productId, latestSubs, resources)
        val summary = PlanBilling.billingSummaryLine(info, periodLabel, resources)
        binding.tvTrialThenPrice.visibility = if (!summary.isBlank()) View.VISIBLE else View.GONE
        // A blank summary hides the line and clears the cache, so the next non-blank summary fades
        // in rather than crossfading.
        if (summary.isBlank()) {
            lastSummaryText = null
        } else {
            val previousSummary = lastSummaryText
            if (previousSummary == null) {
                binding.tvTrialThenPrice.text = summary
                PaywallAnimations.fadeInPaywallView(binding.tvTrialThenPrice, 200L)
                lastSummaryText = summary
            } else if (previousSummary != summary) {
                PaywallAnimations.crossfadePaywallText(binding.tvTrialThenPrice, summary)
                lastSummaryText = summary
            } else {
                binding.tvTrialThenPrice.text = summary
            }
        }

        // Plan kinds other than annual, monthly or weekly fall back to the yearly wording.
        val billedText = when (PlanBilling.resolvePlanKindForDisplay(productId, latestSubs)) {
            PlanKind.ANNUAL -> getString(StringResources.auto_renewable_billed_yearly)
            PlanKind.MONTHLY -> getString(StringResources.auto_renewable_billed_monthly)
            PlanKind.WEEKLY -> getString(StringResources.auto_renewable_billed_weekly)
            else -> getString(StringResources.auto_renewable_billed_yearly)
        }
        val previousBilled = lastBilledText
        if (previousBilled == null) {
            binding.tvAutoRenewable.text = billedText
            PaywallAnimations.fadeInPaywallView(binding.tvAutoRenewable, 200L)
            lastBilledText = billedText
        } else if (previousBilled != billedText) {
            PaywallAnimations.crossfadePaywallText(binding.tvAutoRenewable, billedText)
            lastBilledText = billedText
        } else {
            binding.tvAutoRenewable.text = billedText
        }

        // Runs on every billing refresh, so it replaces any CTA text set during setup once product
        // details are known.
        binding.btnStartTrial.text = resolveCtaText(info.hasFreeTrial)
    }

    // ─── Plan cards ───────────────────────────────────────────────────────────

    fun renderPlans(plans: List<PlanItem>) {
        // Computed before hadSubscriptions is set, so it is true only on the first non-empty list.
        val firstReveal = plans.isNotEmpty() && !hadSubscriptions
        if (plans.isNotEmpty()) {
            hadSubscriptions = true
        }
        planProductIds = plans.map { it.productId }

        val refs = PlanCardsRenderRefs(
            binding.packagesScroll,
            binding.packagesSection,
            layoutInflater,
            resources,
            viewLifecycleOwner,
            binding.root,
            null,
            0,
        )
        val currentProductId = selectedProductId
        val config = PlanCardsRenderConfig(
            isGridLayout(),
            DrawableIds.bg_freetrial_media_card_selected,
            DrawableIds.bg_media_trial_card,
            animateCardEntrance = firstReveal,
            motionEnabled = paywallMotionEnabled(),
        )
        // The selection callback stores the product, refreshes the footer text and scrolls that
        // card into view with one padding inflation allowed; the index is looked up in the `plans`
        // captured by this render.
        PlanCardRenderer.render(
            refs,
            plans,
            currentProductId,
            config,
            selectionLocked,
            { _binding != null && isAdded },
            planCardFeedback,
            { productId: String ->
                selectedProductId = productId
                updateBillingText()
                val index = plans.indexOfFirst { it.productId == productId }
                if (index >= 0) scrollToFooter(index, false, true)
            },
        )

        if (firstReveal && plans.isNotEmpty() && _binding != null) {
            val motionEnabled = paywallMotionEnabled()
            // Wait at least for the staggered card entrance before bringing the selected card into view.
            val revealDelayMs = maxOf(
                300L,
                if (firstReveal && motionEnabled && plans.isNotEmpty()) (plans.size - 1) * 90L + 380L else 0L,
            )
            // With no selection the first plan is the target; an ID not found gives -1, which the
            // clamp turns into 0.
            val targetProductId = selectedProductId ?: plans.firstOrNull()?.productId
            val selectedIndex = plans.indexOfFirst { it.productId == targetProductId }
                .coerceIn(0, plans.lastIndex)
            // Launched in the view lifecycle scope, so the pending scroll is cancelled when the
            // view is destroyed; the binding is still checked after the delay.
            viewLifecycleOwner.lifecycleScope.launch {
                delay(revealDelayMs)
                if (_binding != null && selectedIndex in plans.indices) {
                    scrollToFooter(selectedIndex, false, true)
                }
            }
        }
    }

    // ─── State → UI ───────────────────────────────────────────────────────────

    override fun onSetupPaywall(sdk: IapSdk, screen: PaywallScreenConfig?, variant: VariantConfig?) {
        // The pinned header's inset listener is installed once per view.
        if (!setupDone) {
            setupDone = true

            // Base padding is captured once so every inset dispatch adds the status-bar inset to
            // the original padding instead of stacking on earlier results.
            val pinnedTopBase = binding.pinnedHeader.paddingTop
            ViewCompat.setOnApplyWindowInsetsListener(binding.pinnedHeader) { view, insets ->
                val topInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
                view.setPadding(view.paddingLeft, pinnedTopBase + topInset, view.paddingRight, view.paddingBottom)
                // Insets are returned unconsumed so other views still receive them.
                insets
            }
            // Asks for a fresh dispatch so the listener runs even if insets were already delivered
            // to this view.
            ViewCompat.requestApplyInsets(binding.pinnedHeader)
        }

        val assets = sdk.baseAssets
        val heroLottie = assets.fallbackHeroLottieRes
        val heroImage = assets.fallbackAppIconImageRes
        // Hero priority: the Lottie resource, then the app icon image, then a built-in drawable
        // shown CENTER_INSIDE.
        when {
            heroLottie != null -> {
                binding.lottieHero.visibility = View.VISIBLE
                binding.heroImage.visibility = View.GONE
                binding.lottieHero.setAnimation(heroLottie)
                binding.lottieHero.repeatCount = LottieDrawable.INFINITE
                // With motion off the animation is paused at progress 0, leaving its first frame
                // on screen.
                if (paywallMotionEnabled()) binding.lottieHero.playAnimation()
                else {
                    binding.lottieHero.pauseAnimation()
                    binding.lottieHero.progress = 0f
                }
            }
            heroImage != null -> {
                binding.lottieHero.visibility = View.GONE
                binding.heroImage.visibility = View.VISIBLE
                binding.heroImage.setImageResource(heroImage)
            }
            else -> {
                binding.lottieHero.visibility = View.GONE
                binding.heroImage.visibility = View.VISIBLE
                binding.heroImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
                binding.heroImage.setImageResource(DrawableIds.ic_unlimited_scans)
            }
        }

        // A missing headline falls back to a string resource; a missing body becomes empty, which
        // hides both subtitle views.
        setHeaderTexts(
            resolveHeadline(false) ?: getString(StringResources.unlock_premium_features),
            resolveBody(false).orEmpty(),
        )
        wireCloseButton(binding.btnClose, screen?.xButtonDelaySec)
        val ctaText = configuredCtaText(screen, variant)
        // Only a configured text overrides the layout's default label.
        if (ctaText != null) binding.btnStartTrial.text = ctaText

        val defaultProductId = PlanResolver.resolveDefaultSelectedProductIdForSurface(surface, sdk.config)
        // An existing selection survives repeated setup calls; the default applies only when
        // nothing is selected.
        if (selectedProductId == null) {
            selectedProductId = defaultProductId
        }

        binding.btnStartTrial.setOnClickListener { launchPurchase(selectedProductId ?: defaultProductId.orEmpty()) }
        // A null or empty URL makes the link do nothing, as does a missing openUrl handler.
        binding.tvPrivacyPolicy.setOnClickListener { sdk.privacyPolicyUrl.orEmpty().let { if (it.isNotEmpty()) browse(it) } }
        binding.tvTerms.setOnClickListener { sdk.termsOfServiceUrl.orEmpty().let { if (it.isNotEmpty()) browse(it) } }
        binding.tvCancelAnytime.setOnClickListener { InfoBottomSheetDialog().show(parentFragmentManager, InfoBottomSheetDialog.TAG) }

        val benefitsList = binding.benefitsList
        // Resolved here only to decide visibility; the rows themselves are built from the same
        // variant and paywall config.
        val benefits = PaywallBenefits.resolve(resources, variant, sdk.paywallConfig)
        benefitsList.visibility = if (benefits.isNotEmpty()) View.VISIBLE else View.GONE
        if (benefits.isNotEmpty()) {
            FreetrialBenefitRows.populateFreetrialBenefitRows(this, benefitsList, layoutInflater, resources, variant, sdk.paywallConfig)
            // The stagger runs once per fragment and only when motion is enabled.
            if (!benefitsStaggered && paywallMotionEnabled()) {
                benefitsStaggered = true
                FreetrialBenefitRows.staggerFreetrialBenefitRowEntranceIfEnabled(this, benefitsList, resources)
            }
        }

        // Placeholders appear before collection starts, so the card area is filled until the first
        // plan list arrives.
        showPlanSkeletons()
        // Every emission re-renders the cards and then refreshes the footer, so the billing text
        // always matches the latest list.
        viewLifecycleOwner.lifecycleScope.launch {
            subscriptionViewModel.availableProducts.map { latestSubs = it; PlanBilling.buildPlanUiModelsFromConfigIds(screenConfig()?.planIds.orEmpty(), it, resources) }.collect { plans ->
                renderPlans(plans)
                updateBillingText()
            }
        }

        // CTA background and text color follow the SDK theme; the other palette entries are only read here.
        val startTrialButton = binding.btnStartTrial
        val theme = IapSdk.resolvePaywallTheme()
        val primaryColor = theme.primaryColor
        val textColor = ColorUtils.contentColorOn(theme.primaryColor, theme.onPrimaryColor)
        theme.iconOnPrimaryColor
        ColorUtils.contentColorOn(ColorUtils.pressedVariant(theme.primaryColor), null)
        ColorUtils.contentColorOn(ColorUtils.pressedVariant(theme.primaryColor), theme.iconOnPrimaryColor)
        theme.selectionColor
        val cornerRadius = resources.getDimension(DimenRes.button_corner_radius)
        // A rounded rectangle filled with the theme's primary color replaces the button
        // background.
        val background = GradientDrawable()
        background.shape = GradientDrawable.RECTANGLE
        background.cornerRadius = cornerRadius
        background.setColor(primaryColor)
        startTrialButton.background = background
        // Clearing the tint list keeps a theme tint from recoloring the new background.
        ViewCompat.setBackgroundTintList(startTrialButton, null)
        startTrialButton.setTextColor(textColor)

        // Installed last, after the views it touches have been configured; any earlier observer is
        // replaced.
        installPinnedHeaderHeroObserver()
    }

    /**
     * Hides the trial-price line and dims the CTA to 60% alpha while placeholder cards stand in
     * for real plans.
     */
    fun showPlanSkeletons() {
        if (_binding == null || skeletonsShown) return
        skeletonsShown = true
        SkeletonPlaceholders.showPlanCardSkeletons(
            layoutInflater = layoutInflater,
            packagesSection = binding.packagesSection,
            packagesScroll = binding.packagesScroll,
            contentRoot = binding.root,
            useGridLayout = isGridLayout(),
        )
        binding.tvTrialThenPrice.visibility = View.GONE
        binding.btnStartTrial.alpha = 0.6f
    }

    // ─── Collapsing hero ──────────────────────────────────────────────────────

    private fun installPinnedHeaderHeroObserver() {
        // Removing the previous observer first keeps repeated installs from stacking listeners on
        // the app bar.
        heroObserver?.let { _binding?.appBar?.removeOnOffsetChangedListener(it) }
        val observer = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val range = appBarLayout.totalScrollRange
            // Collapse fraction runs from 0 when expanded to 1 when fully collapsed. Example:
            // range 400, offset -100 gives 0.25, so the gradient alpha is 0.75; a zero range keeps
            // alpha at 1.
            val collapsed = if (range > 0) -verticalOffset.toFloat() / range else 0f
            _binding?.heroBottomGradient?.alpha = 1f - collapsed
        }
        _binding?.let { current ->
            val appBar = current.appBar
            appBar.addOnOffsetChangedListener(observer)
            // The first call is posted so totalScrollRange is read after the app bar has been laid
            // out.
            appBar.post {
                observer.onOffsetChanged(appBar, appBar.totalScrollRange)
            }
        }
        heroObserver = observer
    }

    /**
     * Detaches the app-bar and insets listeners, resets setupDone so the next onSetupPaywall
     * reinstalls the insets listener, cancels motionJob and stops the hero animation.
     */
    override fun onCleanup() {
        heroObserver?.let { _binding?.appBar?.removeOnOffsetChangedListener(it) }
        heroObserver = null
        // The pinned header is reachable only while a binding exists, so the insets listener is
        // cleared only in that case.
        if (_binding != null) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.pinnedHeader, null)
        }
        setupDone = false
        motionJob?.cancel()
        motionJob = null
        _binding?.lottieHero?.cancelAnimation()
    }
}
