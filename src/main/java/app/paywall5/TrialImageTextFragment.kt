/*
 * Builds and runs a trial paywall screen from an inflated layout. createBinding checks that every
 * required view exists, then onSetupPaywall fills the texts, the benefit pager and its indicator
 * dots, the click handlers and the themed button. scheduleAutoScroll, cancelAutoScroll and
 * highlightPage share autoScrollEnabled and autoScrollRunnable, so at most one posted scroll task
 * is pending at a time. selectedProductId and latestSubs come from the base class and feed both
 * the purchase click and updateBillingSummary. onDestroyView stops the pending task and
 * unregisters the page callback before the base class tears the view down.
 */
package app.paywall5

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.actions.ThemeResolver
import app.billing3.PaywallBenefits
import app.billing3.PlanBilling
import app.billing3.ResolvedPaywallBenefit
import app.billing3.InsetsHelper as ViewPaddingInsets
import app.billing3.MarketingLineKt.resolveMarketingLine
import app.binding.TrialImageTextBinding
import app.filebrowser.adapter.FileListAdapter
import app.iap.PlanResolver
import app.resources.DimenRes
import app.resources.IapSdk
import app.resources.PaywallLayoutIds
import app.resources.ProviderFactory
import androidx.lifecycle.ViewModelProvider
import app.resources.StringResources
import app.resources.ViewIds
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig
import com.calnotec.inapp.sdk.ui.components.CustomSwitchView
import androidx.core.view.ViewCompat
import kotlinx.coroutines.launch
import logging.LoggerRegistry
import paywall.BasePaywallFragment
import paywall.ImageTextKt.loadImageTextCentralLogo
import popup.InfoBottomSheetDialog
import app.color.ColorUtils
import app.paywall.flow.SinglePlanTrialViewModel as ActivityViewModel
import paywall.ViewLookup

/**
 * "Image + Text" trial paywall template: an auto-scrolling benefit carousel
 * with page indicators, a central hero logo and a themed call-to-action button.
 */
class TrialImageTextFragment : BasePaywallFragment<ViewBinding>() {

    /**
     * Looks up each view in a fixed order inside a run block. The first missing or null lookup
     * jumps out with return@run, which skips the binding constructor and reaches the throw below.
     * Views that are looked up but not stored, such as headerContainer or ivConfetti, must still
     * exist, or inflation fails.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(PaywallLayoutIds.variant_trial_image_text, container, false)
        // Holds the id being looked up, so a missing view can be reported by name.
        var id = ViewIds.benefitsCarouselContainer
        run {
            val benefitsCarouselContainer = ViewLookup.findChildViewById(id, view) as LinearLayout? ?: return@run
            id = ViewIds.btnClose
            val btnClose = ViewLookup.findChildViewById(id, view) as ImageView? ?: return@run
            id = ViewIds.btnStartTrial
            val btnStartTrial = ViewLookup.findChildViewById(id, view) as TextView? ?: return@run
            id = ViewIds.headerContainer
            ViewLookup.findChildViewById(id, view) as LinearLayout? ?: return@run
            id = ViewIds.ivConfetti
            ViewLookup.findChildViewById(id, view) as ImageView? ?: return@run
            id = ViewIds.ivLogoCentral
            val ivLogoCentral = ViewLookup.findChildViewById(id, view) as ImageView? ?: return@run
            id = ViewIds.ivProIcon
            ViewLookup.findChildViewById(id, view) as ImageView? ?: return@run
            id = ViewIds.linksContainer
            ViewLookup.findChildViewById(id, view) as LinearLayout? ?: return@run
            id = ViewIds.llBenefitIndicators
            val llBenefitIndicators = ViewLookup.findChildViewById(id, view) as LinearLayout? ?: return@run
            id = ViewIds.scroll
            ViewLookup.findChildViewById(id, view) as NestedScrollView? ?: return@run
            id = ViewIds.switchTrialBundle
            val switchTrialBundle = ViewLookup.findChildViewById(id, view) as CustomSwitchView? ?: return@run
            id = ViewIds.toggleContainer
            val toggleContainer = ViewLookup.findChildViewById(id, view) as LinearLayout? ?: return@run
            id = ViewIds.tvCancel
            val tvCancel = ViewLookup.findChildViewById(id, view) as TextView? ?: return@run
            id = ViewIds.tvPricingBilled
            val tvPricingBilled = ViewLookup.findChildViewById(id, view) as TextView? ?: return@run
            id = ViewIds.tvPrivacyPolicy
            val tvPrivacyPolicy = ViewLookup.findChildViewById(id, view) as TextView? ?: return@run
            id = ViewIds.tvSubtitle
            val tvSubtitle = ViewLookup.findChildViewById(id, view) as TextView? ?: return@run
            id = ViewIds.tvTerms
            val tvTerms = ViewLookup.findChildViewById(id, view) as TextView? ?: return@run
            id = ViewIds.tvTitle
            val tvTitle = ViewLookup.findChildViewById(id, view) as TextView? ?: return@run
            id = ViewIds.tvTrialSwitch
            val tvTrialSwitch = ViewLookup.findChildViewById(id, view) as TextView? ?: return@run
            id = ViewIds.vpBenefits
            val vpBenefits = ViewLookup.findChildViewById(id, view) as ViewPager2? ?: return@run
            // This return leaves createBinding itself, not just the run block, so the throw below
            // runs only when a lookup failed.
            return TrialImageTextBinding(
                view as ConstraintLayout,
                benefitsCarouselContainer, btnClose, btnStartTrial, ivLogoCentral, llBenefitIndicators,
                switchTrialBundle, toggleContainer, tvCancel, tvPricingBilled, tvPrivacyPolicy,
                tvSubtitle, tvTerms, tvTitle, tvTrialSwitch, vpBenefits,
            )
        }
        // id still holds the view that failed. For example, if tvCancel is absent, the message
        // names the tvCancel resource.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * The cast assumes createBinding produced the binding; any other ViewBinding makes this
     * property throw ClassCastException.
     */
    private val trialBinding get() = binding as TrialImageTextBinding
    private val viewModel: ActivityViewModel by viewModels(factoryProducer = { ProviderFactory(3).invoke() as ViewModelProvider.Factory })

    lateinit var productId: String
    lateinit var analyticsSource: String

    /**
     * Turned on only when there are at least two benefits; scheduleAutoScroll does nothing while
     * it is false.
     */
    private var autoScrollEnabled = false
    /**
     * Holds the single pending scroll task so cancelAutoScroll can remove it from the pager's
     * queue.
     */
    private var autoScrollRunnable: Runnable? = null
    private val pageChangeCallback = object : androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() { override fun onPageSelected(position: Int) = highlightPage(position) }

    override fun onSetupPaywall(sdk: IapSdk, v3Screen: PaywallScreenConfig?, screen: VariantConfig?) {
        wireCloseButton(trialBinding.btnClose, v3Screen?.xButtonDelaySec)

        resolveHeadline(false)?.let { trialBinding.tvTitle.text = it }
        resolveBody(false)?.let { trialBinding.tvSubtitle.text = it }

        val benefits = PaywallBenefits.resolve(resources, screen, sdk.paywallConfig)
        // Unregistering first means that calling setup more than once never leaves the same
        // callback registered twice.
        trialBinding.vpBenefits.unregisterOnPageChangeCallback(pageChangeCallback)
        // With no benefits, the carousel is hidden, its adapter is dropped and any pending scroll
        // is stopped.
        if (benefits.isEmpty()) {
            cancelAutoScroll()
            autoScrollEnabled = false
            trialBinding.benefitsCarouselContainer.visibility = View.GONE
            trialBinding.vpBenefits.adapter = null
        } else {
            trialBinding.benefitsCarouselContainer.visibility = View.VISIBLE
            val adapter = FileListAdapter(this).apply {
                // Fills the adapter's own payload list in place, so the adapter must expose an
                // ArrayList of ResolvedPaywallBenefit as its payload.
                val items = payload as ArrayList<ResolvedPaywallBenefit>
                items.clear()
                items.addAll(benefits)
                notifyDataSetChanged()
            }
            trialBinding.vpBenefits.adapter = adapter
            val peekPaddingStart = resources.getDimensionPixelSize(DimenRes.trial_benefit_peek_padding_start)
            val peekPaddingEnd = resources.getDimensionPixelSize(DimenRes.trial_benefit_peek_padding_end)
            // Let neighbouring pages peek in at the edges.
            trialBinding.vpBenefits.apply {
                clipToPadding = false
                clipChildren = false
                // Keeping three pages alive on each side lets the peeking neighbours render inside
                // the padding instead of appearing blank.
                offscreenPageLimit = 3
                setPadding(peekPaddingStart, 0, peekPaddingEnd, 0)
                setPageTransformer(null)
            }
            trialBinding.vpBenefits.registerOnPageChangeCallback(pageChangeCallback)
            // A single benefit needs neither dots nor scrolling, so both are cleared.
            if (benefits.size <= 1) {
                cancelAutoScroll()
                autoScrollEnabled = false
                trialBinding.llBenefitIndicators.removeAllViews()
                trialBinding.llBenefitIndicators.visibility = View.GONE
            } else {
                autoScrollEnabled = true
                val itemCount = benefits.size
                val theme = ThemeResolver.resolveIapTheme(IapSdk)
                val activeColor = theme.primaryColor
                val inactiveColor = ColorUtils.blend(theme.primaryColor, theme.onPrimaryColor)
                val iconOnPrimaryColor = theme.iconOnPrimaryColor
                val pressedBg = ColorUtils.blend(

                    ColorUtils.lighten(theme.primaryColor),
                    null
                )
                val pressedStroke = ColorUtils.blend(
                    ColorUtils.lighten(theme.primaryColor),
                    theme.iconOnPrimaryColor
                )
                val errorColor = theme.selectionColor
                trialBinding.llBenefitIndicators.removeAllViews()
                // Converts 6dp to pixels and truncates. At density 2.75, 6 × 2.75 = 16.5, which
                // becomes 16px for both the size and the gap.
                val dotSize = (6 * resources.displayMetrics.density).toInt()
                val dotMargin = (6 * resources.displayMetrics.density).toInt()
                for (i in 0 until itemCount) {
                    val dot = View(requireContext())
                    val lp = LinearLayout.LayoutParams(dotSize, dotSize).apply {
                        // Only dots after the first get a start margin, so the row has no leading
                        // gap.
                        if (i > 0) marginStart = dotMargin
                    }
                    dot.layoutParams = lp
                    // Indicator dots use the primary color at about 30% alpha.
                    val drawable = GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        // Packs a colour with 76 in the alpha byte and the red, green and blue
                        // bytes taken from activeColor with shifts of 16, 8 and 0, each masked
                        // with 255.
                        setColor((76.coerceIn(0, 255).coerceIn(0, 255) shl 24) or ((activeColor shr 16 and 255).coerceIn(0, 255) shl 16) or ((activeColor shr 8 and 255).coerceIn(0, 255) shl 8) or (activeColor and 255).coerceIn(0, 255))
                    }
                    dot.background = drawable
                    trialBinding.llBenefitIndicators.addView(dot)
                }
                trialBinding.llBenefitIndicators.visibility = View.VISIBLE
            }
            // Jumps to the first page without animation, so the highlight and the first scroll
            // delay both count from page 0.
            trialBinding.vpBenefits.setCurrentItem(0, false)
            if (benefits.size > 1) {
                highlightPage(0)
                // The first automatic step is posted 2.5 seconds after setup.
                scheduleAutoScroll(2500L)
            }
        }

        configuredCtaText(v3Screen, screen)?.let { trialBinding.btnStartTrial.text = it }

        // An existing selection is kept, so repeated setup does not reset the user's choice.
        if (selectedProductId == null) {
            selectedProductId = PlanResolver.resolveDefaultSelectedProductIdForSurface(surface, sdk.getConfig())
        }

        trialBinding.btnStartTrial.setOnClickListener {
            // With no selection, the purchase starts with an empty product id.
            val selected = selectedProductId ?: ""
            launchPurchase(selected)
        }

        trialBinding.tvPrivacyPolicy.setOnClickListener {
            browse(sdk.privacyPolicyUrl.orEmpty())
        }
        trialBinding.tvTerms.setOnClickListener {
            browse(sdk.termsOfServiceUrl.orEmpty())
        }
        trialBinding.tvCancel.setOnClickListener {
            InfoBottomSheetDialog().show(parentFragmentManager, "InfoBottomSheetDialog")
        }

        // Runs in the view's lifecycle scope, so the work is cancelled if the view is destroyed
        // first.
        viewLifecycleOwner.lifecycleScope.launch {
            updateBillingSummary()
        }

        val ctaButton = trialBinding.btnStartTrial
        val ctaIapTheme = ThemeResolver.resolveIapTheme(IapSdk)
        val ctaActiveColor = ctaIapTheme.primaryColor
        val ctaTextColor = ColorUtils.blend(ctaIapTheme.primaryColor, ctaIapTheme.onPrimaryColor)
        val ctaIconColor = ctaIapTheme.iconOnPrimaryColor
        val ctaPressedBg = ColorUtils.blend(

            ColorUtils.lighten(ctaIapTheme.primaryColor),
            null
        )
        val ctaPressedStroke = ColorUtils.blend(
            ColorUtils.lighten(ctaIapTheme.primaryColor),
            ctaIapTheme.iconOnPrimaryColor
        )
        val ctaErrorColor = ctaIapTheme.selectionColor
        val cornerRadius = resources.getDimension(
            DimenRes.iap_freetrial_cta_half_corner

        )
        val ctaDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // Eight values are four corner pairs of x and y radii; all are equal, so every corner
            // gets the same rounding.
            cornerRadii = floatArrayOf(
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius,
                cornerRadius
            )
            setColor(ctaActiveColor)
        }
        ctaButton.background = ctaDrawable
        // Clearing the tint keeps the button's own background tint from recolouring the drawable
        // set just above.
        ViewCompat.setBackgroundTintList(ctaButton, null)
        ctaButton.setTextColor(ctaTextColor)

        loadImageTextCentralLogo(trialBinding.ivLogoCentral, this, screen, sdk)
        // Logs the hero's maximum width in pixels next to the configuration's sizes in dp; nothing
        // is logged if the fragment has no context.
        context?.let { ctx ->
            val cfg = ctx.resources.configuration
            val heroMaxPx = ctx.resources.getDimensionPixelSize(DimenRes.trial_image_text_central_hero_max_width
            )
            val logger = LoggerRegistry.logger
            logger.setTag("PaywallDimen")
            logger.info("heroMax=%dpx, sw=%ddp, w=%ddp, h=%ddp", *arrayOf(heroMaxPx, cfg.smallestScreenWidthDp, cfg.screenWidthDp, cfg.screenHeightDp))
        }
    }

    /**
     * Resizes and recolours every indicator child. The dot at position becomes an 18dp-wide pill
     * with 3dp corners, and the rest become 6dp faded ovals. At density 2.0 that gives 36×12px for
     * the current page and 12×12px for the others. A position outside the child range leaves every
     * dot faded.
     */
    fun highlightPage(position: Int) {
        val iT = ThemeResolver.resolveIapTheme(IapSdk)
        val activeColor = iT.primaryColor
        val inactiveColor = ColorUtils.blend(iT.primaryColor, iT.onPrimaryColor)
        val iconOnPrimaryColor = iT.iconOnPrimaryColor
        val pressedBg = ColorUtils.blend(ColorUtils.lighten(iT.primaryColor), null)
        val pressedStroke = ColorUtils.blend(ColorUtils.lighten(iT.primaryColor), iT.iconOnPrimaryColor)
        val errorColor = iT.selectionColor

        val ll = trialBinding.llBenefitIndicators
        val dotH = (6 * resources.displayMetrics.density).toInt()
        val activeW = (18 * resources.displayMetrics.density).toInt()
        val gap = (6 * resources.displayMetrics.density).toInt()

        for (i in 0 until ll.childCount) {
            val dot = ll.getChildAt(i)
            val isCurrent = i == position
            val width = if (isCurrent) activeW else dotH

            // New layout params replace the old ones on every call, so the widths always follow
            // the latest position.
            val lp = LinearLayout.LayoutParams(width, dotH)
            if (i > 0) lp.marginStart = gap
            dot.layoutParams = lp
            // The current page gets a wide rounded pill, the others a faded dot.
            val drawable = if (isCurrent) {
                GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        3f,
                        resources.displayMetrics
                    )
                    setColor(activeColor)
                }
            } else {
                GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor((76.coerceIn(0, 255).coerceIn(0, 255) shl 24) or ((activeColor shr 16 and 255).coerceIn(0, 255) shl 16) or ((activeColor shr 8 and 255).coerceIn(0, 255) shl 8) or (activeColor and 255).coerceIn(0, 255))
                }
            }
            dot.background = drawable
        }
    }

    /**
     * Returns without posting when auto-scroll is off, the view is gone, there is no adapter, or
     * the adapter holds one item or none. It cancels first, so a new call replaces the pending
     * task instead of stacking a second one.
     */
    fun scheduleAutoScroll(delayMs: Long) {
        if (!autoScrollEnabled || _binding == null) return
        val vp = trialBinding.vpBenefits
        val adapter = vp.adapter ?: return
        if (adapter.itemCount <= 1) return
        cancelAutoScroll()
        autoScrollRunnable = Runnable { if (_binding != null) { vp.currentItem = (vp.currentItem + 1) % adapter.itemCount; scheduleAutoScroll(delayMs) } }
        // Posting through the pager ties the task to that view's message queue, which is where
        // cancelAutoScroll removes it.
        vp.postDelayed(autoScrollRunnable!!, delayMs)
    }

    /**
     * Does nothing when no task is pending. Any exception from reaching the pager is swallowed,
     * and the reference is cleared either way, so the next schedule starts fresh.
     */
    fun cancelAutoScroll() {
        val r = autoScrollRunnable ?: return
        runCatching { trialBinding.vpBenefits.removeCallbacks(r) }
        autoScrollRunnable = null
    }


    /**
     * Sets the headline and body for the annual or non-annual state,
     * falling back to the bundled marketing strings.
     */
    fun updateMarketingText(isAnnual: Boolean) {
        // Returns quietly when called after the view has been destroyed.
        if (_binding == null) return
        val ctx = requireContext()

        // The headline override from resolveHeadline(isAnnual) goes to resolveMarketingLine
        // together with two string resources as fallbacks.
        trialBinding.tvTitle.text = resolveMarketingLine(isAnnual, resolveHeadline(isAnnual), ctx, StringResources.freetrial_how_annual_trial_works
,StringResources.get_unlimited_access)

        trialBinding.tvSubtitle.text = resolveMarketingLine(isAnnual, resolveBody(isAnnual), ctx, StringResources.unlock_pro
, StringResources.accessible_anywhere

            )
    }



    /**
     * Does nothing without a selection or when latestSubs holds no subscription with that product
     * id. Otherwise it writes the billing line built from that subscription and its period label.
     */
    fun updateBillingSummary() {
        val selected = selectedProductId ?: return
        val sub = latestSubs.find { it.productId == selected } ?: return
        val periodLabel = PlanBilling.periodLabelForProduct(
            selected,
            latestSubs,
            resources
        )
        trialBinding.tvPricingBilled.text = PlanBilling.billingSummaryLine(
            sub,
            periodLabel,

            resources
        )
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)
        // Insets are applied after the base class has set the view up, and they pad the root of
        // this binding.
        ViewPaddingInsets.applyStatusBarInsetsToPadding(trialBinding.root)
    }

    override fun onDestroyView() {
        // Stops the pending scroll before the binding goes away, so a posted task cannot reach a
        // destroyed view.
        cancelAutoScroll()
        runCatching { trialBinding.vpBenefits.unregisterOnPageChangeCallback(pageChangeCallback) }
        // Wrapped in runCatching so a failure here cannot keep super.onDestroyView from running.
        runCatching { Glide.with(this).clear(trialBinding.ivLogoCentral) }
        super.onDestroyView()
    }

    private companion object {
        const val initialPage = 0
    }
}
