/*
 * Builds a single-plan free-trial paywall screen that compares free and pro benefits.
 * createBinding inflates the layout and checks that every required child view exists, then wraps
 * the ones used later in a SinglePlanFreeTrialBinding. onSetupPaywall uses that binding to colour
 * the hero badge, PRO pill and call-to-action from the current IAP theme, and to wire the close,
 * purchase and legal-link taps. It also fills one comparison row per resolved benefit, plays a
 * staggered entrance once, and starts product loading in the view's lifecycle scope. screenConfig,
 * motionPlayed and selectedProductId carry state from one setup call to the next.
 */
package app.paywall5

import android.app.Application
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.actions.PaywallAnimations
import app.actions.ThemeUtils
import app.actions.currentIapTheme
import app.billing3.CompareRowsResolver
import app.billing3.InsetsHelper.applyStatusBarInsetsToPadding
import androidx.core.view.isGone
import androidx.core.view.ViewCompat
import app.paywall.flow.availableProducts
import androidx.viewbinding.ViewBinding
import app.binding.SinglePlanFreeTrialBinding
import app.color.ColorUtils.contrastingColor as readableColorOn
import app.color.ColorUtils.darkenColor as shadeOf
import paywall.BasePaywallFragment
import paywall.StaggeredEntranceTask
import app.paywall.flow.SinglePlanTrialViewModel
import paywall.SinglePlanRowIconKt.loadSinglePlanRowIcon
import app.resources.DimenRes
import app.resources.DrawableIds
import app.resources.FactoryProducer
import app.resources.IapSdk
import app.resources.PaywallLayoutIds
import app.resources.ViewIds
import paywall.ViewLookup as ChildViews
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig
import com.calnotec.inapp.sdk.ui.components.AmbientGlowView
import kotlinx.coroutines.launch
import pdf.documentreader.pdfreader.documentviewer.R

/**
 * Paywall variant for a single plan with a free trial; most behaviour comes from the
 * BasePaywallFragment hooks overridden here.
 */
class SinglePlanFreeTrialFragment : BasePaywallFragment<ViewBinding>() {
  /**
   * Scoped to this fragment; the factory comes from FactoryProducer(2), and the view model is used
   * here only to choose a default plan.
   */
  private val viewModel: SinglePlanTrialViewModel by viewModels(factoryProducer = FactoryProducer(2))
  /**
   * Set from the onSetupPaywall argument on each setup, so it always holds the most recent
   * configuration passed in.
   */
  private var screenConfig: PaywallScreenConfig? = null
  /**
   * A fragment field, so it outlives view recreation; once true, the row entrance animation is not
   * replayed when setup runs again.
   */
  private var motionPlayed = false
  private var productId: String? = null

  override fun createBinding(
    inflater: LayoutInflater,
    container: ViewGroup?,
  ): ViewBinding {
    // Inflated without attaching, since the host attaches the returned binding root; the parent is
    // passed only so that layout params resolve.
    val root =
      inflater.inflate(
        PaywallLayoutIds.variant_single_plan_freetrial,
        container,
        false,
      )
    // Each lookup fails fast with a NullPointerException naming the missing resource, so a broken
    // layout crashes at inflation and not later at first use.
    val ambientView =
      ChildViews.findById(ViewIds.ambientView, root) as AmbientGlowView?
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ViewIds.ambientView))
    val btnClose =
      ChildViews.findById(ViewIds.btnClose, root) as ImageView?
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ViewIds.btnClose))
    val btnStartFreeTrial =
      ChildViews.findById(ViewIds.btnStartFreeTrial, root) as TextView?
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ViewIds.btnStartFreeTrial))
    val compareRowsContainer =
      ChildViews.findById(ViewIds.compareRowsContainer, root) as LinearLayout?
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ViewIds.compareRowsContainer))
    // The layout must also contain these views, even though they are not bound
    ChildViews.findById(ViewIds.compareTableHeader, root) as LinearLayout?
      ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ViewIds.compareTableHeader))
    ChildViews.findById(ViewIds.contentScroll, root) as NestedScrollView?
      ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ViewIds.contentScroll))
    val ctaContainer =
      ChildViews.findById(ViewIds.ctaContainer, root) as FrameLayout?
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ViewIds.ctaContainer))
    ChildViews.findById(ViewIds.divider1, root)
      ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ViewIds.divider1))
    ChildViews.findById(ViewIds.divider2, root)
      ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ViewIds.divider2))
    ChildViews.findById(ViewIds.fixedSection, root) as LinearLayout?
      ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ViewIds.fixedSection))
    ChildViews.findById(ViewIds.guideline_horizontal_50, root) as Guideline?
      ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ViewIds.guideline_horizontal_50))
    val ivCtaArrow =
      ChildViews.findById(ViewIds.ivCtaArrow, root) as ImageView?
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ViewIds.ivCtaArrow))
    val ivHeroBadgeFill =
      ChildViews.findById(ViewIds.ivHeroBadgeFill, root) as ImageView?
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ViewIds.ivHeroBadgeFill))
    ChildViews.findById(ViewIds.ivHeroBadgeOverlay, root) as ImageView?
      ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ViewIds.ivHeroBadgeOverlay))
    val ivProCrown =
      ChildViews.findById(ViewIds.ivProCrown, root) as ImageView?
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ViewIds.ivProCrown))
    ChildViews.findById(ViewIds.llLinks, root) as ConstraintLayout?
      ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ViewIds.llLinks))
    val proBadgeContainer =
      ChildViews.findById(ViewIds.proBadgeContainer, root) as LinearLayout?
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ViewIds.proBadgeContainer))
    // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
    val rootLayout = root as ConstraintLayout
    ChildViews.findById(ViewIds.tvAutoRenewable, root) as TextView?
      ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ViewIds.tvAutoRenewable))
    ChildViews.findById(ViewIds.tvCancelAnytimeMessage, root) as TextView?
      ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ViewIds.tvCancelAnytimeMessage))
    ChildViews.findById(ViewIds.tvFreeHeader, root) as TextView?
      ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ViewIds.tvFreeHeader))
    val tvHeaderSubtitle =
      ChildViews.findById(ViewIds.tvHeaderSubtitle, root) as TextView?
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ViewIds.tvHeaderSubtitle))
    val tvHeaderTitle =
      ChildViews.findById(ViewIds.tvHeaderTitle, root) as TextView?
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ViewIds.tvHeaderTitle))
    val tvPrivacyPolicy =
      ChildViews.findById(ViewIds.tvPrivacyPolicy, root) as TextView?
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ViewIds.tvPrivacyPolicy))
    val tvProBadge =
      ChildViews.findById(ViewIds.tvProBadge, root) as TextView?
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ViewIds.tvProBadge))
    val tvSubscriptionDetails =
      ChildViews.findById(ViewIds.tvSubscriptionDetails, root) as TextView?
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ViewIds.tvSubscriptionDetails))
    val tvTerms =
      ChildViews.findById(ViewIds.tvTerms, root) as TextView?
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ViewIds.tvTerms))
    val tvTrialThenPrice =
      ChildViews.findById(ViewIds.tvTrialThenPrice, root) as TextView?
        ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(ViewIds.tvTrialThenPrice))
    // The same ConstraintLayout fills both root slots, so binding.rootLayout (whose background
    // onSetupPaywall may replace) is the fragment's root view.
    return SinglePlanFreeTrialBinding(
      rootLayout,
      ambientView,
      btnClose,
      btnStartFreeTrial,
      compareRowsContainer,
      ctaContainer,
      ivCtaArrow,
      ivHeroBadgeFill,
      ivProCrown,
      proBadgeContainer,
      rootLayout,
      tvHeaderSubtitle,
      tvHeaderTitle,
      tvPrivacyPolicy,
      tvProBadge,
      tvSubscriptionDetails,
      tvTerms,
      tvTrialThenPrice,
    )
  }

  /**
   * Themes and fills the screen from the SDK and both configs, then loads products asynchronously;
   * views are reached through the binding cast each time.
   */
  override fun onSetupPaywall(
    sdk: IapSdk,
    screenConfig: PaywallScreenConfig?,
    config: VariantConfig?,
  ) {
    // Shadows the fragment property so the null check and isDarkMode see one value.
    val context = context
    // Light mode animates the ambient glow to the primary colour; dark mode, or a detached
    // fragment with no context, uses a static surface drawable and hides the glow.
    if (context != null && !ThemeUtils.isDarkMode(context)) {
      (binding as SinglePlanFreeTrialBinding).ambientView.animateToColor(
        sdk.iapTheme.primaryColor,
        sdk.iapTheme.primaryColor,
      )
    } else {
      (binding as SinglePlanFreeTrialBinding).rootLayout.setBackgroundResource(DrawableIds.free_trial_value_prop_surface)
      (binding as SinglePlanFreeTrialBinding).ambientView.isGone = true
    }

    // Hero badge and PRO pill colors
    val badgeTheme = IapSdk.currentIapTheme()
    // The primary colour fills the hero badge and the PRO pill.
    val primaryColor = badgeTheme.primaryColor
    // Foreground colour for content on the primary fill, worked out from the primary and onPrimary
    // theme colours; it is reused for the crown, PRO text, CTA text and arrow.
    val onPrimaryColor = readableColorOn(badgeTheme.primaryColor, badgeTheme.onPrimaryColor)
    badgeTheme.iconOnPrimaryColor
    readableColorOn(shadeOf(badgeTheme.primaryColor), null)
    readableColorOn(shadeOf(badgeTheme.primaryColor), badgeTheme.iconOnPrimaryColor)
    badgeTheme.selectionColor
    val res: Resources = resources
    // One tint list is shared by the crown and the CTA arrow so both match the text colour.
    val onPrimaryTint: ColorStateList = ColorStateList.valueOf(onPrimaryColor)
    (binding as SinglePlanFreeTrialBinding).ivHeroBadgeFill.imageTintList = ColorStateList.valueOf(primaryColor)
    // A large radius, so that GradientDrawable, which caps corners at half the shorter side, draws
    // a short pill with fully round ends.
    val pillRadius = res.getDimension(R.dimen._61sdp)
    val proBadgeContainer: View = (binding as SinglePlanFreeTrialBinding).proBadgeContainer
    // A fresh drawable built in code, so the pill colour follows the runtime theme and not a
    // colour fixed in XML.
    val pillBackground = GradientDrawable()
    pillBackground.shape = GradientDrawable.RECTANGLE
    pillBackground.cornerRadius = pillRadius
    pillBackground.setColor(primaryColor)
    proBadgeContainer.background = pillBackground
    (binding as SinglePlanFreeTrialBinding).ivProCrown.imageTintList = onPrimaryTint
    (binding as SinglePlanFreeTrialBinding).tvProBadge.setTextColor(onPrimaryColor)

    // CTA container background
    val ctaContainer: View = (binding as SinglePlanFreeTrialBinding).ctaContainer
    // The theme is read again here; the CTA fill uses the primary colour, like the pill.
    val ctaTheme = IapSdk.currentIapTheme()
    val ctaColor = ctaTheme.primaryColor
    readableColorOn(ctaTheme.primaryColor, ctaTheme.onPrimaryColor)
    ctaTheme.iconOnPrimaryColor
    readableColorOn(shadeOf(ctaTheme.primaryColor), null)
    readableColorOn(shadeOf(ctaTheme.primaryColor), ctaTheme.iconOnPrimaryColor)
    ctaTheme.selectionColor
    // Unlike the pill, the CTA uses the shared button corner radius dimension.
    val ctaRadius = res.getDimension(DimenRes.button_corner_radius)
    val ctaBackground = GradientDrawable()
    ctaBackground.shape = GradientDrawable.RECTANGLE
    ctaBackground.cornerRadius = ctaRadius
    ctaBackground.setColor(ctaColor)
    ctaContainer.background = ctaBackground
    ViewCompat.setBackgroundTintList(ctaContainer, null)
    (binding as SinglePlanFreeTrialBinding).btnStartFreeTrial.setTextColor(onPrimaryColor)
    (binding as SinglePlanFreeTrialBinding).ivCtaArrow.imageTintList = onPrimaryTint
    // Null when screenConfig is null, and that null is passed on to wireCloseButton unchanged.
    val closeDelaySec = screenConfig?.xButtonDelaySec
    wireCloseButton((binding as SinglePlanFreeTrialBinding).btnClose, closeDelaySec)

    // The subtitle is shown only when resolveBody returns text; the let block ends in an
    // assignment that yields Unit, which is non-null, so the run branch that hides the subtitle
    // fires only when the body is null.
    resolveBody(false)?.let { text ->
      (binding as SinglePlanFreeTrialBinding).tvHeaderSubtitle.text = text
      (binding as SinglePlanFreeTrialBinding).tvHeaderSubtitle.visibility = View.VISIBLE
    } ?: run {
      (binding as SinglePlanFreeTrialBinding).tvHeaderSubtitle.visibility = View.GONE
    }
    // When no configured CTA text exists, the button keeps the text from its layout.
    configuredCtaText(screenConfig, config)?.let {
      (binding as SinglePlanFreeTrialBinding).btnStartFreeTrial.text = it
    }

    // Stored after the views are themed so that later steps in this fragment see the latest
    // configuration.
    this.screenConfig = screenConfig
    // A plan is picked only when none is selected yet, so an earlier selection survives repeated
    // setup; the product list is empty because products have not been loaded at this point.
    if (selectedProductId == null) {
      selectedProductId =
        viewModel.resolvePlan(
          screenConfig,
          emptyList(),
        ).productId
    }
    (binding as SinglePlanFreeTrialBinding).btnStartFreeTrial.setOnClickListener(PaywallButtonListener2(this, 0))
    (binding as SinglePlanFreeTrialBinding).tvPrivacyPolicy.setOnClickListener {
      // Opens the privacy page via the activity using the SDK's paywall configuration; the terms
      // link below works the same way.
      browse(sdk.privacyPolicyUrl.orEmpty())
    }
    (binding as SinglePlanFreeTrialBinding).tvTerms.setOnClickListener {
      browse(sdk.termsOfServiceUrl.orEmpty())
    }
    (binding as SinglePlanFreeTrialBinding).tvSubscriptionDetails.setOnClickListener(PaywallButtonListener2(this, 1))

    // Cleared first so that running setup again rebuilds the rows and does not append duplicates.
    val compareRowsContainer = (binding as SinglePlanFreeTrialBinding).compareRowsContainer
    compareRowsContainer.removeAllViews()
    val rowInflater: LayoutInflater = layoutInflater
    val rowTheme = IapSdk.currentIapTheme()
    val rowIconColor = rowTheme.primaryColor
    readableColorOn(rowTheme.primaryColor, rowTheme.onPrimaryColor)
    rowTheme.iconOnPrimaryColor
    readableColorOn(shadeOf(rowTheme.primaryColor), null)
    readableColorOn(shadeOf(rowTheme.primaryColor), rowTheme.iconOnPrimaryColor)
    rowTheme.selectionColor
    val rowIconTint: ColorStateList = ColorStateList.valueOf(rowIconColor)
    // Benefit icons are tinted with the primary colour only when the paywall configuration asks
    // for it; otherwise null is passed as the tint.
    val singlePlanIconTint =
      if (sdk.paywallConfig.tintBenefitIcons) {
        rowIconTint
      } else {
        null
      }
    // Resolves the benefit rows from the variant config and paywall config, using the application
    // context.
    val resolvedRows =
      CompareRowsResolver.resolve(
        requireContext().applicationContext as Application,
        config,
        sdk.paywallConfig,
      )
    // Each row is inflated unattached and then added at the end, so the rows appear in resolved
    // order.
    resolvedRows.forEach { row ->
      val rowView =
        rowInflater.inflate(
          PaywallLayoutIds.item_single_plan_compare_row,
          compareRowsContainer,
          false,
        )
      // As in createBinding, a row layout missing any cell view throws at once.
      val ivRowIcon =
        ChildViews.findById(ViewIds.ivBenefitIcon, rowView) as ImageView?
          ?: throw NullPointerException("Missing required view with ID: " + rowView.resources.getResourceName(ViewIds.ivBenefitIcon))
      val ivRowFree =
        ChildViews.findById(ViewIds.ivFreeCell, rowView) as ImageView?
          ?: throw NullPointerException("Missing required view with ID: " + rowView.resources.getResourceName(ViewIds.ivFreeCell))
      val ivRowPro =
        ChildViews.findById(ViewIds.ivProCell, rowView) as ImageView?
          ?: throw NullPointerException("Missing required view with ID: " + rowView.resources.getResourceName(ViewIds.ivProCell))
      val tvRowTitle =
        ChildViews.findById(ViewIds.tvBenefitTitle, rowView) as TextView?
          ?: throw NullPointerException("Missing required view with ID: " + rowView.resources.getResourceName(ViewIds.tvBenefitTitle))
      val rowLayout = rowView as LinearLayout
      tvRowTitle.text = row.title
      // The icon may come from a URL, a builder resource or a fallback resource; the fragment is
      // passed so that loading can follow its lifecycle.
      loadSinglePlanRowIcon(
        ivRowIcon,
        this@SinglePlanFreeTrialFragment,
        row.iconUrl,
        row.builderIconRes,
        row.fallbackIconRes,
        singlePlanIconTint,
      )
      // The free column shows a check for a row marked isFree and a lock otherwise; for example, a
      // row with isFree false shows lock in the free column and check in the pro column.
      ivRowFree.setImageResource(
        if (row.isFree) {
          DrawableIds.ic_single_plan_cell_check
        } else {
          DrawableIds.ic_single_plan_cell_lock
        },
      )
      // The pro column is always a check, because every benefit is included in the plan.
      ivRowPro.setImageResource(DrawableIds.ic_single_plan_cell_check)
      compareRowsContainer.addView(rowLayout)
    }

    // The flag is set before the row check, so an empty first setup also uses up the single chance
    // to animate.
    if (!motionPlayed && paywallMotionEnabled()) {
      motionPlayed = true
      // Snapshots the rows just added, in display order.
      val rowViews = (0 until compareRowsContainer.childCount).map { compareRowsContainer.getChildAt(it) }
      if (rowViews.isNotEmpty()) {
        // The _10sdp dimension, in pixels, is passed to each row as it is prepared for the
        // entrance.
        val dp10 = resources.getDimension(R.dimen._10sdp)
        rowViews.forEach { PaywallAnimations.preparePaywallStaggerEntrance(it, dp10) }
        // Posted so that the staggered animation starts after the container's next layout pass and
        // not during setup.
        compareRowsContainer.post(StaggeredEntranceTask(6, rowViews))
      }
    }

    (binding as SinglePlanFreeTrialBinding).tvTrialThenPrice.visibility = View.GONE
    // Runs in the view lifecycle scope, so loading is cancelled if the view is destroyed; the
    // trial-then-price line has just been hidden before it starts.
    viewLifecycleOwner.lifecycleScope.launch {
      subscriptionViewModel.availableProducts.collect { latestSubs = it }
    }
  }

  /**
   * Extends the base setup only by padding the ambient glow below the status bar.
   */
  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    // The base call comes first, so the binding is in place before it is read.
    super.onViewCreated(view, savedInstanceState)
    applyStatusBarInsetsToPadding((binding as SinglePlanFreeTrialBinding).ambientView)
  }
}
