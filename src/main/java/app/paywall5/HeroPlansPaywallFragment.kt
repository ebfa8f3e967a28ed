/*
 * Builds a paywall screen with a hero image, a horizontally scrolling row of plan cards and a
 * call-to-action button. createBinding inflates the layout and checks its required children to
 * produce a HeroPlansBinding, which every other method casts `binding` to, so it must run first.
 * onSetupPaywall fills texts, image, colors and click handlers, and renderPlans draws the cards. A
 * card tap updates the shared selectedProductId, redraws the cards and calls updateBillingSummary,
 * which reads latestSubs and remembers the shown line in lastBillingText.
 */
package app.paywall5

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
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.launch
import pdf.documentreader.pdfreader.documentviewer.R
import app.actions.PlanCardRenderer2
import app.actions.PaywallAnimations.crossfadePaywallText
import app.actions.PaywallAnimations.fadeInPaywallView
import app.actions.resolveIapTheme
import app.billing3.PlanBilling
import app.binding.HeroPlansBinding
import app.resources.ColorRes as ColorIds
import app.resources.DimenRes as DimenIds
import app.resources.DrawableIds
import app.resources.IapSdk
import app.resources.PaywallLayoutIds
import app.resources.ViewIds
import app.iap.PlanResolver
import app.color.ColorUtils as ColorTools
import paywall.BasePaywallFragment
import androidx.core.view.ViewCompat
import app.paywall.flow.availableProducts
import paywall.ViewLookup as ViewFinder

class HeroPlansPaywallFragment : BasePaywallFragment<ViewBinding>() {

    /**
     * Last billing line shown, after trimming. It stays null until the first non-blank summary,
     * which lets updateBillingSummary choose between a fade-in, a crossfade or a plain text set.
     */
    private var lastBillingText: String? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(PaywallLayoutIds.variant_hero_image_plans, container, false)
        // Each required child is looked up in turn; the id of the first missing one is reported.
        var missingId = ViewIds.btnClose
        // A null lookup uses return@run to leave only this block, so control falls to the throw
        // below; the return at the end of the block returns from createBinding itself.
        run {
            val closeBtn = ViewFinder.findChildView(missingId, view) as ImageView? ?: return@run
            missingId = ViewIds.btnStartFreeTrial
            val ctaLabel = ViewFinder.findChildView(missingId, view) as TextView? ?: return@run
            missingId = ViewIds.contentScroll
            ViewFinder.findChildView(missingId, view) as NestedScrollView? ?: return@run
            missingId = ViewIds.ctaContainer
            val ctaContainer = ViewFinder.findChildView(missingId, view) as FrameLayout? ?: return@run
            missingId = ViewIds.divider1
            ViewFinder.findChildView(missingId, view) ?: return@run
            missingId = ViewIds.fixedSection
            ViewFinder.findChildView(missingId, view) as LinearLayout? ?: return@run
            missingId = ViewIds.guideline_horizontal_50
            ViewFinder.findChildView(missingId, view) as Guideline? ?: return@run
            missingId = ViewIds.ivCtaArrow
            ViewFinder.findChildView(missingId, view) as ImageView? ?: return@run
            missingId = ViewIds.ivHeroImage
            val imgHero = ViewFinder.findChildView(missingId, view) as ImageView? ?: return@run
            missingId = ViewIds.llLinks
            ViewFinder.findChildView(missingId, view) as ConstraintLayout? ?: return@run
            missingId = ViewIds.packagesScroll
            val packagesScroll = ViewFinder.findChildView(missingId, view) as HorizontalScrollView? ?: return@run
            missingId = ViewIds.packagesSection
            val packagesRow = ViewFinder.findChildView(missingId, view) as LinearLayout? ?: return@run
            // The root is cast without a check, so a layout whose root is not a ConstraintLayout
            // fails here with a ClassCastException rather than the missing-view exception.
            val rootLayout = view as ConstraintLayout
            missingId = ViewIds.tvCancelAnytimeHeading
            ViewFinder.findChildView(missingId, view) as TextView? ?: return@run
            missingId = ViewIds.tvHeaderSubtitle
            val headerSubtitle = ViewFinder.findChildView(missingId, view) as TextView? ?: return@run
            missingId = ViewIds.tvHeaderTitle
            val headerTitle = ViewFinder.findChildView(missingId, view) as TextView? ?: return@run
            missingId = ViewIds.tvPrivacyPolicy
            val tvPrivacyPolicy = ViewFinder.findChildView(missingId, view) as TextView? ?: return@run
            missingId = ViewIds.tvSubscriptionsDisclaimer
            ViewFinder.findChildView(missingId, view) as TextView? ?: return@run
            missingId = ViewIds.tvTerms
            val tvTerms = ViewFinder.findChildView(missingId, view) as TextView? ?: return@run
            missingId = ViewIds.tvTrialThenPrice
            val tvTrialThenPrice = ViewFinder.findChildView(missingId, view) as TextView? ?: return@run
            return HeroPlansBinding(
                rootLayout, closeBtn, ctaLabel, ctaContainer,
                imgHero, packagesScroll, packagesRow, rootLayout, headerSubtitle,
                headerTitle, tvPrivacyPolicy, tvTerms, tvTrialThenPrice,
            )
        }
        // At this point missingId holds the id of the first lookup that returned null, for example
        // ctaContainer when that child is absent, and the message reports that id's resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Every card is redrawn with the current selectedProductId on each call. The grid style is
     * used only when the variant's planOrder equals "grid" ignoring case; a null config or variant
     * gives false.
     */
    fun renderPlans(subs: List<SubscriptionInfo>) {
        PlanCardRenderer2.render(
            (binding as HeroPlansBinding).packagesScroll,
            (binding as HeroPlansBinding).packagesRow,
            layoutInflater,
            resources,
            (binding as HeroPlansBinding).root,
            screenConfig()?.variant?.planOrder.equals("grid", ignoreCase = true),
            PlanBilling.buildPlanUiModelsFromConfigIds(screenConfig()?.planIds.orEmpty(), subs, resources),
            selectedProductId,
            { plan ->
                selectedProductId = plan.productId
                renderPlans(subs)
                updateBillingSummary()
            },
        )
    }

    /**
     * Views are styled and wired once per view. The selection set here is what the CTA click and
     * the billing summary later read.
     */
    override fun onSetupPaywall(iapSdk: IapSdk, config: PaywallScreenConfig?, variant: VariantConfig?) {
        (binding as HeroPlansBinding).rootLayout.setBackgroundResource(ColorIds.background_hero_image)
        wireCloseButton((binding as HeroPlansBinding).closeBtn, config?.xButtonDelaySec)

        // A null headline or body leaves the text from the layout unchanged.
        resolveHeadline(false)?.let { (binding as HeroPlansBinding).headerTitle.text = it }
        resolveBody(false)?.let { (binding as HeroPlansBinding).headerSubtitle.text = it }
        // The hero picture is the SDK's fallback app icon when one is set, otherwise the bundled
        // paywall image.
        val heroImageRes = iapSdk.baseAssets.fallbackAppIconImageRes ?: DrawableIds.img_paywall_image
        (binding as HeroPlansBinding).imgHero.setImageResource(heroImageRes)
        val heroImage: View = (binding as HeroPlansBinding).imgHero
        val heroCornerRadius = resources.getDimensionPixelSize(R.dimen._10sdp)
        // Without clipToOutline the rounded outline would only shape the shadow, not the drawn
        // image.
        heroImage.clipToOutline = true
        heroImage.outlineProvider = RoundedOutlineProvider(heroCornerRadius)

        configuredCtaText(config, variant)?.let { (binding as HeroPlansBinding).ctaLabel.text = it }

        // The default plan is worked out once, and a selection that is already set is not replaced
        // by it.
        val selected = PlanResolver.resolveDefaultSelectedProductIdForSurface(surface, iapSdk.config)
        if (selectedProductId == null) selectedProductId = selected

        (binding as HeroPlansBinding).ctaLabel.setOnClickListener {
            // If the selection has become null by the time of the click, the default is applied
            // again so selectCurrentPlan always gets a product.
            if (selectedProductId == null) selectedProductId = selected
            launchPurchase(selectedProductId.orEmpty())
        }
        (binding as HeroPlansBinding).tvPrivacyPolicy.setOnClickListener { browse(iapSdk.privacyPolicyUrl.orEmpty()) }
        (binding as HeroPlansBinding).tvTerms.setOnClickListener { browse(iapSdk.termsOfServiceUrl.orEmpty()) }

        // Rounded CTA background filled with the theme's primary color.
        val ctaContainer: View = (binding as HeroPlansBinding).ctaContainer
        val theme = IapSdk.resolveIapTheme()
        val primaryColor = theme.primaryColor
        ColorTools.resolveContentColor(theme.primaryColor, theme.onPrimaryColor)
        theme.iconOnPrimaryColor
        ColorTools.resolveContentColor(ColorTools.darken(theme.primaryColor), null)
        ColorTools.resolveContentColor(ColorTools.darken(theme.primaryColor), theme.iconOnPrimaryColor)
        theme.selectionColor
        val buttonCornerRadius = resources.getDimension(DimenIds.button_corner_radius)
        // The CTA background is a rectangle with the button_corner_radius dimension as its corner
        // radius, filled with the theme's primary color.
        val ctaBackground = GradientDrawable()
        ctaBackground.shape = GradientDrawable.RECTANGLE
        ctaBackground.cornerRadius = buttonCornerRadius
        ctaBackground.setColor(primaryColor)
        ctaContainer.background = ctaBackground
        ViewCompat.setBackgroundTintList(ctaContainer, null)

        val iapTheme = IapSdk.getInstance().iapTheme
        iapTheme.primaryColor
        // The label color is picked against the primary fill, taking onPrimaryColor into account,
        // so the text contrasts with the button background.
        val ctaTextColor = ColorTools.resolveContentColor(iapTheme.primaryColor, iapTheme.onPrimaryColor)
        iapTheme.iconOnPrimaryColor
        ColorTools.resolveContentColor(ColorTools.darken(iapTheme.primaryColor), null)
        ColorTools.resolveContentColor(ColorTools.darken(iapTheme.primaryColor), iapTheme.iconOnPrimaryColor)
        iapTheme.selectionColor
        (binding as HeroPlansBinding).ctaLabel.setTextColor(ctaTextColor)
        // Launching in the view lifecycle scope cancels the body animation when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            subscriptionViewModel.availableProducts.collect { subs -> latestSubs = subs; renderPlans(subs); updateBillingSummary() }
        }
    }

    /**
     * Nothing changes when no plan is selected or the selected id is not in latestSubs, for
     * example before the product list has loaded.
     */
    fun updateBillingSummary() {
        val selected = selectedProductId ?: return
        val info = latestSubs.firstOrNull { it.productId == selected } ?: return
        val periodLabel = PlanBilling.periodLabelForProduct(selected, latestSubs, resources)
        val line = PlanBilling.billingSummaryLine(info, periodLabel, resources)
            .trimEnd('.')
        // A blank line hides the text view but leaves lastBillingText as it was, so the next
        // non-blank line crossfades instead of fading in.
        if (line.isBlank()) {
            (binding as HeroPlansBinding).tvTrialThenPrice.isVisible = false
        } else {
            (binding as HeroPlansBinding).tvTrialThenPrice.isVisible = true
            // The first line fades in over 200 ms, a changed line crossfades, and a repeat of the
            // same line is set directly without animation.
            when {
                lastBillingText == null -> {
                    (binding as HeroPlansBinding).tvTrialThenPrice.text = line
                    fadeInPaywallView((binding as HeroPlansBinding).tvTrialThenPrice, 200L)
                }
                lastBillingText != line -> crossfadePaywallText((binding as HeroPlansBinding).tvTrialThenPrice, line)
                else -> (binding as HeroPlansBinding).tvTrialThenPrice.text = line
            }
            lastBillingText = line
        }
        (binding as HeroPlansBinding).ctaLabel.text = resolveCtaText(info.hasFreeTrial)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
