/*
 * Builds and runs a paywall screen made of a swipeable hero carousel with page dots, a row or grid
 * of plan cards, two billing lines and a start-trial button. createBinding inflates the layout and
 * stops at once if any required view is missing. onSetupPaywall then fills the texts, sets up the
 * carousel, picks a default plan, wires the click listeners, shows skeleton placeholders and
 * launches a coroutine on the view lifecycle scope. renderPlans and updateBillingLabels redraw the
 * cards and price lines from the selected product and latestSubs. Auto-scroll is one runnable
 * posted on the pager, and it is cancelled, along with the shared page-change callback, in
 * onCleanup and onDestroyView.
 */
package app.paywall4

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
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
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.MarginPageTransformer
import app.actions.ClickActionHandler
import app.actions.ClickDispatcher
import app.actions.PaywallAnimations
import app.actions.PlanCardRenderer
import app.actions.PlanCardsRenderConfig
import app.actions.PlanCardsRenderRefs
import app.actions.SkeletonPlaceholders
import app.actions.ThemeResolver
import app.binding.PaywallBinding4
import app.billing3.PlanBilling
import app.billing3.InsetsHelper as ViewPaddingInsets
import app.callbacks2.ActionHandler
import app.callbacks3.SwitchRunnable
import app.color.ColorUtils
import app.compose.DispatchingThunk
import app.iap.PlanKind
import app.iap.PlanResolver
import app.iap.SliderHeroResolver
import billing.PlanItem
import paywall.ViewLookup as PopupHelper
import app.resources.DimenRes
import app.resources.DrawableIds
import app.resources.IapSdk
import app.resources.PaywallLayoutIds
import app.resources.StringResources
import app.resources.ViewIds
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import app.paywall.flow.availableProducts
import paywall.BasePaywallFragment
import androidx.core.view.ViewCompat

/**
 * Every method casts binding to PaywallBinding4, the type createBinding returns. Any other binding
 * object would throw ClassCastException at the first view access.
 */
class PaywallFragment2 : BasePaywallFragment<ViewBinding>() {

    companion object {
        /** A constant the screen's Java listeners read before their work (always 0). */
        const val ZERO_INDEX = 0
    }

    /**
     * Holds the runnable now posted on the hero pager, so cancelAutoScroll can remove exactly that
     * instance. It is null when nothing is pending.
     */
    var autoScrollTask: SwitchRunnable? = null
    /**
     * Gate checked by scheduleAutoScroll. onSetupPaywall sets it true only when there are at least
     * two slides, and false otherwise.
     */
    var autoScrollEnabled = false

    /**
     * Becomes true after the first non-empty plan list and is never reset here, so plan-card entry
     * motion is requested at most once.
     */
    var hasShownPlans = false

    /**
     * Product ids of the last rendered plan list, in the same order as the list passed to the
     * renderer.
     */
    var currentProductIds: List<String> = emptyList()

    /**
     * A single shared instance, so the unregister calls in onSetupPaywall, onCleanup and
     * onDestroyView all remove the same object that was registered.
     */
    val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() { override fun onPageSelected(position: Int) = updatePageIndicators(position) }

    /**
     * Last summary shown in tvTrialThenPrice. Null means the line is blank or hidden, which makes
     * the next non-blank value fade in rather than crossfade.
     */
    var lastBillingSummary: String? = null
    /**
     * Last billed-period text shown in tvAutoRenewable. It follows the same null-means-fade-in
     * rule as lastBillingSummary.
     */
    var lastBilledText: String? = null
    /**
     * Job that onCleanup cancels and then clears.
     */
    var productSubscription: Job? = null

    /**
     * Guards showSkeletons so placeholders are inserted once. Nothing here sets it back to false.
     */
    var skeletonsShown = false

    /**
     * Passed to PlanCardRenderer.render on every render. It starts false, and no code here changes
     * it.
     */
    var animatePlans = false
    /**
     * One instance, handed to the renderer on every call to renderPlans.
     */
    val planFormatter = FooterStateUpdater(1)

    /**
     * Inflates the layout without attaching it, then looks up each required view in turn. The
     * first missing view stops the build with a NullPointerException that names its resource.
     * Because the checks run in a fixed order, the message names the earliest missing id. Five
     * views (footer section, header container, confetti, pro icon and legal links row) are checked
     * for presence but are not passed to the binding.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        // attachToRoot is false because the fragment's container adds the view itself. Passing
        // true would make inflate return the container instead of the layout root.
        val root = inflater.inflate(
            PaywallLayoutIds.variant_slider_image_animation_paywall,
            container,
            false
        )
        val btnCloseId = ViewIds.btnClose
        val btnClose = PopupHelper.findChildById(btnCloseId, root) as ImageView?
        val missingId: String
        if (btnClose == null) {
            // getResourceName turns the numeric id into its readable resource name for the error
            // message.
            missingId = root.resources.getResourceName(btnCloseId)
            throw NullPointerException("Missing required view with ID: $missingId")
        } else {
            val btnStartTrialId = ViewIds.btnStartTrial
            val btnStartTrial = PopupHelper.findChildById(btnStartTrialId, root) as TextView?
            return if (btnStartTrial == null) {
                missingId = root.resources.getResourceName(btnStartTrialId)
                throw NullPointerException("Missing required view with ID: $missingId")
            } else {
                val contentScrollId = ViewIds.contentScroll
                val contentScroll = PopupHelper.findChildById(contentScrollId, root) as NestedScrollView?
                if (contentScroll == null) {
                    missingId = root.resources.getResourceName(contentScrollId)
                    throw NullPointerException("Missing required view with ID: $missingId")
                } else {
                    val footerSectionId = ViewIds.footerSection
                    if (PopupHelper.findChildById(footerSectionId, root) as LinearLayout? == null) {
                        missingId = root.resources.getResourceName(footerSectionId)
                        throw NullPointerException("Missing required view with ID: $missingId")
                    } else {
                        val headerContainerId = ViewIds.headerContainer
                        if (PopupHelper.findChildById(headerContainerId, root) as LinearLayout? == null) {
                            missingId = root.resources.getResourceName(headerContainerId)
                            throw NullPointerException("Missing required view with ID: $missingId")
                        } else {
                            val heroCarouselContainerId = ViewIds.heroCarouselContainer
                            val heroCarouselContainer = PopupHelper.findChildById(heroCarouselContainerId, root) as ConstraintLayout?
                            if (heroCarouselContainer == null) {
                                missingId = root.resources.getResourceName(heroCarouselContainerId)
                                throw NullPointerException("Missing required view with ID: $missingId")
                            } else {
                                val ivConfettiId = ViewIds.ivConfetti
                                if (PopupHelper.findChildById(ivConfettiId, root) as ImageView? == null) {
                                    missingId = root.resources.getResourceName(ivConfettiId)
                                    throw NullPointerException("Missing required view with ID: $missingId")
                                } else {
                                    val ivProIconId = ViewIds.ivProIcon
                                    if (PopupHelper.findChildById(ivProIconId, root) as ImageView? == null) {
                                        missingId = root.resources.getResourceName(ivProIconId)
                                        throw NullPointerException("Missing required view with ID: $missingId")
                                    } else {
                                        val legalLinksRowId = ViewIds.legalLinksRow
                                        if (PopupHelper.findChildById(legalLinksRowId, root) as LinearLayout? == null) {
                                            missingId = root.resources.getResourceName(legalLinksRowId)
                                            throw NullPointerException("Missing required view with ID: $missingId")
                                        } else {
                                            val llHeroIndicatorsId = ViewIds.llHeroIndicators
                                            val llHeroIndicators = PopupHelper.findChildById(llHeroIndicatorsId, root) as LinearLayout?
                                            if (llHeroIndicators == null) {
                                                missingId = root.resources.getResourceName(llHeroIndicatorsId)
                                                throw NullPointerException("Missing required view with ID: $missingId")
                                            } else {
                                                val packagesScrollId = ViewIds.packagesScroll
                                                val packagesScroll =
                                                    PopupHelper.findChildById(packagesScrollId, root) as HorizontalScrollView?
                                                if (packagesScroll == null) {
                                                    missingId = root.resources.getResourceName(packagesScrollId)
                                                    throw NullPointerException("Missing required view with ID: $missingId")
                                                } else {
                                                    val packagesSectionId = ViewIds.packagesSection
                                                    val packagesSection =
                                                        PopupHelper.findChildById(packagesSectionId, root) as LinearLayout?
                                                    if (packagesSection == null) {
                                                        missingId = root.resources.getResourceName(packagesSectionId)
                                                        throw NullPointerException("Missing required view with ID: $missingId")
                                                    } else {
                                                        // The root must be a ConstraintLayout. Any other
                                                        // root type fails here with ClassCastException,
                                                        // before the remaining lookups run.
                                                        val rootLayout = root as ConstraintLayout
                                                        val tvAutoRenewableId = ViewIds.tvAutoRenewable
                                                        val tvAutoRenewable =
                                                            PopupHelper.findChildById(tvAutoRenewableId, root) as TextView?
                                                        if (tvAutoRenewable == null) {
                                                            missingId = root.resources.getResourceName(tvAutoRenewableId)
                                                            throw NullPointerException("Missing required view with ID: $missingId")
                                                        } else {
                                                            val tvCancelAnytimeId = ViewIds.tvCancelAnytime
                                                            val tvCancelAnytime =
                                                                PopupHelper.findChildById(tvCancelAnytimeId, root) as TextView?
                                                            if (tvCancelAnytime == null) {
                                                                missingId = root.resources.getResourceName(tvCancelAnytimeId)
                                                                throw NullPointerException("Missing required view with ID: $missingId")
                                                            } else {
                                                                val tvChoosePlanTitleId = ViewIds.tvChoosePlanTitle
                                                                val tvChoosePlanTitle =
                                                                    PopupHelper.findChildById(tvChoosePlanTitleId, root) as TextView?
                                                                if (tvChoosePlanTitle == null) {
                                                                    missingId = root.resources.getResourceName(tvChoosePlanTitleId)
                                                                    throw NullPointerException("Missing required view with ID: $missingId")
                                                                } else {
                                                                    val tvPrivacyPolicyId = ViewIds.tvPrivacyPolicy
                                                                    val tvPrivacyPolicy =
                                                                        PopupHelper.findChildById(tvPrivacyPolicyId, root) as TextView?
                                                                    if (tvPrivacyPolicy == null) {
                                                                        missingId =
                                                                            root.resources.getResourceName(tvPrivacyPolicyId)
                                                                        throw NullPointerException("Missing required view with ID: $missingId")
                                                                    } else {
                                                                        val tvSubtitleId = ViewIds.tvSubtitle
                                                                        val tvSubtitle =
                                                                            PopupHelper.findChildById(tvSubtitleId, root) as TextView?
                                                                        if (tvSubtitle == null) {
                                                                            missingId =
                                                                                root.resources.getResourceName(tvSubtitleId)
                                                                            throw NullPointerException("Missing required view with ID: $missingId")
                                                                        } else {
                                                                            val tvTermsId = ViewIds.tvTerms
                                                                            val tvTerms =
                                                                                PopupHelper.findChildById(tvTermsId, root) as TextView?
                                                                            if (tvTerms == null) {
                                                                                missingId =
                                                                                    root.resources.getResourceName(tvTermsId)
                                                                                throw NullPointerException("Missing required view with ID: $missingId")
                                                                            } else {
                                                                                val tvTitleId = ViewIds.tvTitle
                                                                                val tvTitle =
                                                                                    PopupHelper.findChildById(tvTitleId, root) as TextView?
                                                                                if (tvTitle == null) {
                                                                                    missingId =
                                                                                        root.resources.getResourceName(tvTitleId)
                                                                                    throw NullPointerException("Missing required view with ID: $missingId")
                                                                                } else {
                                                                                    val tvTrialThenPriceId =
                                                                                        ViewIds.tvTrialThenPrice
                                                                                    val tvTrialThenPrice =
                                                                                        PopupHelper.findChildById(tvTrialThenPriceId, root) as TextView?
                                                                                    if (tvTrialThenPrice == null) {
                                                                                        missingId =
                                                                                            root.resources.getResourceName(tvTrialThenPriceId)
                                                                                        throw NullPointerException("Missing required view with ID: $missingId")
                                                                                    } else {
                                                                                        val vpHeroSliderId =
                                                                                            ViewIds.vpHeroSlider
                                                                                        val vpHeroSlider =
                                                                                            PopupHelper.findChildById(vpHeroSliderId, root) as ViewPager2?
                                                                                        if (vpHeroSlider == null) {
                                                                                            missingId =
                                                                                                root.resources.getResourceName(vpHeroSliderId)
                                                                                            throw NullPointerException("Missing required view with ID: $missingId")
                                                                                        } else {
                                                                                            // rootLayout fills two constructor positions of the
                                                                                            // binding.
                                                                                            PaywallBinding4(
                                                                                                rootLayout,
                                                                                                btnClose,
                                                                                                btnStartTrial,
                                                                                                contentScroll,
                                                                                                heroCarouselContainer,
                                                                                                llHeroIndicators,
                                                                                                packagesScroll,
                                                                                                packagesSection,
                                                                                                rootLayout,
                                                                                                tvAutoRenewable,
                                                                                                tvCancelAnytime,
                                                                                                tvChoosePlanTitle,
                                                                                                tvPrivacyPolicy,
                                                                                                tvSubtitle,
                                                                                                tvTerms,
                                                                                                tvTitle,
                                                                                                tvTrialThenPrice,
                                                                                                vpHeroSlider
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
                }
            }
        }
    }

    /**
     * Replaces the plan area with placeholder cards until real plans arrive. It returns early if
     * the view binding is gone or the placeholders were already shown. Only planOrder equal to
     * "grid" in any letter case picks the grid form; a null planOrder compares as false and gives
     * the row form. Both price lines are hidden and the CTA is dimmed to 60% opacity. Nothing in
     * this method undoes the dimming.
     */
    fun showSkeletons() {
        if (_binding == null || this.skeletonsShown) return
        this.skeletonsShown = true
        val planOrder = this.screenConfig()?.variant?.planOrder
        SkeletonPlaceholders.showPlanCardSkeletons(
            this.layoutInflater,
            (this.binding as PaywallBinding4).packagesSection,
            (this.binding as PaywallBinding4).packagesScroll,
            (this.binding as PaywallBinding4).root,
            planOrder.equals("grid", ignoreCase = true)
        )
        (this.binding as PaywallBinding4).tvTrialThenPrice.visibility = View.GONE
        (this.binding as PaywallBinding4).tvAutoRenewable.visibility = View.GONE
        (this.binding as PaywallBinding4).btnStartTrial.alpha = 0.6f
    }

    /**
     * Restyles every dot in llHeroIndicators: the one at activeIndex becomes a wider pill in full
     * primary color, and the rest become translucent dots. It works on the child views that
     * already exist, which onSetupPaywall creates one per slide. An activeIndex outside 0 until
     * childCount leaves every dot inactive.
     */
    fun updatePageIndicators(activeIndex: Int) {
        val iapTheme = ThemeResolver.resolveIapTheme(IapSdk.Companion)
        val primaryColor = iapTheme.primaryColor
        ColorUtils.onColorFor(iapTheme.primaryColor, iapTheme.onPrimaryColor)
        iapTheme.iconOnPrimaryColor
        ColorUtils.onColorFor(ColorUtils.containerColorFor(iapTheme.primaryColor), null)
        ColorUtils.onColorFor(
            ColorUtils.containerColorFor(iapTheme.primaryColor),
            iapTheme.iconOnPrimaryColor
        )
        iapTheme.selectionColor
        val host: ViewGroup = (this.binding as PaywallBinding4).llHeroIndicators
        // Sizes are dp scaled by density and truncated. At density 2.75, 6dp gives 16px and 18dp
        // gives 49px, since 49.5 is truncated.
        val dotSize = (6f * this.resources.displayMetrics.density).toInt()
        val activeWidth = (18f * this.resources.displayMetrics.density).toInt()
        val dotGap = (6f * this.resources.displayMetrics.density).toInt()
        val childCount = host.childCount
        // Loops only over existing children, so an empty indicator row makes this a no-op.
        for (index in 0..<childCount) {
            val dot = host.getChildAt(index)
            // The active dot is stretched into a pill.
            val width = if (index == activeIndex) activeWidth else dotSize
            val params = LinearLayout.LayoutParams(width, dotSize)
            // The first dot gets no leading margin so the row starts flush. Each later dot sits
            // 6dp after the one before it.
            if (index > 0) {
                params.marginStart = dotGap
            }
            dot.layoutParams = params
            val bg = if (index == activeIndex) {
                GradientDrawable().apply {
                    this.shape = GradientDrawable.RECTANGLE
                    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the radius is 3dp. That is half
                    // the 6dp dot height, which rounds the pill's ends fully.
                    this.cornerRadius = TypedValue.applyDimension(
                        1,
                        3f,
                        this@PaywallFragment2.resources.displayMetrics
                    )
                    this.setColor(primaryColor)
                }
            } else {
                // The red, green and blue bytes come from primaryColor by shifting 16, 8 and 0
                // bits and masking with 0xff. They are then repacked under a new alpha byte, so
                // any alpha in primaryColor itself is not used.
                GradientDrawable().apply {
                    this.shape = GradientDrawable.OVAL
                    // Inactive dots use the primary color at about 30% alpha.
                    this.setColor(
                        ((76.5f.toInt().coerceIn(0, 255)).coerceIn(0, 255) shl 24) or
                            (((primaryColor shr 16) and 0xff).coerceIn(0, 255) shl 16) or
                            (((primaryColor shr 8) and 0xff).coerceIn(0, 255) shl 8) or
                            (primaryColor and 0xff).coerceIn(0, 255)
                    )
                }
            }
            dot.background = bg
        }
    }

    /**
     * Posts one delayed auto-scroll runnable on the hero pager. Nothing is posted if auto-scroll
     * is disabled, the view binding is gone, or the pager's adapter has fewer than two items; a
     * missing adapter counts as zero. Any earlier pending runnable is removed first, so repeated
     * calls leave at most one pending.
     */
    fun scheduleAutoScroll(intervalMs: Long) {
        if (this.autoScrollEnabled) {
            if (_binding == null) return
            val pager = (this.binding as PaywallBinding4).vpHeroSlider
            if ((pager.adapter?.itemCount ?: 0) <= 1) return
            this.cancelAutoScroll()
            val runnable = SwitchRunnable(this, 29)
            this.autoScrollTask = runnable
            // The runnable is posted on the pager itself, the same view from which
            // cancelAutoScroll removes it.
            pager.postDelayed(runnable, intervalMs)
        }
    }

    /**
     * Removes the pending runnable from the pager and forgets it. The removal sits in runCatching
     * because reading binding can fail once the view is gone. autoScrollTask is cleared either
     * way, so a second call returns at once.
     */
    fun cancelAutoScroll() {
        val task = this.autoScrollTask ?: return
        runCatching {
            (this.binding as PaywallBinding4).vpHeroSlider.removeCallbacks(task)
        }
        this.autoScrollTask = null
    }

    /**
     * Draws the plan cards for the given list through PlanCardRenderer, using the current
     * selection. Entry motion is requested only on the first non-empty list: an empty first call
     * leaves hasShownPlans false, a later list of three plans gets motionEnabled true, and every
     * call after that gets false. The grid choice uses the same case-insensitive planOrder test as
     * showSkeletons, so placeholders and real cards share one layout.
     */
    fun renderPlans(plans: List<PlanItem>) {
        val motionEnabled = plans.isNotEmpty() && !this.hasShownPlans
        if (plans.isNotEmpty()) {
            this.hasShownPlans = true
        }
        // Recorded even for an empty list, which clears the previous ids.
        this.currentProductIds = plans.map { it.productId }
        val refs = PlanCardsRenderRefs(
            (this.binding as PaywallBinding4).packagesScroll,
            (this.binding as PaywallBinding4).packagesSection,
            this.layoutInflater,
            this.resources,
            this.viewLifecycleOwner,
            (this.binding as PaywallBinding4).root,
            (this.binding as PaywallBinding4).contentScroll,
            0
        )
        val selProductId = this.selectedProductId
        val planOrder = this.screenConfig()?.variant?.planOrder
        val gridLayout = planOrder.equals("grid", ignoreCase = true)
        val selBgRes = DrawableIds.bg_freetrial_media_card_selected
        val unSelBgRes = DrawableIds.bg_media_trial_card
        // motionEnabled and paywallMotionEnabled() are passed as separate arguments. The renderer
        // therefore gets both the first-render flag and the screen-wide motion setting.
        val config = PlanCardsRenderConfig(
            gridLayout,
            selBgRes,
            unSelBgRes,
            0,
            false,
            false,
            motionEnabled,
            this.paywallMotionEnabled()
        )
        val animate = this.animatePlans
        // Both callbacks are built fresh on each render, and listCallback also captures this
        // call's plans list.
        val planCallback = DispatchingThunk(this, 5)
        val listCallback = ActionHandler(18, this, plans)
        PlanCardRenderer.render(
            refs,
            plans,
            selProductId,
            config,
            animate,
            planCallback,
            this.planFormatter,
            listCallback
        )
    }

    /**
     * Refreshes the two price lines and the CTA label for the selected product. It does nothing if
     * no product is selected or latestSubs has no entry with that id, so the previous text stays.
     * Each line follows the same steps: a blank value hides it and clears its memory field; the
     * first non-blank value is set and faded in over 200 ms; a changed value is crossfaded; an
     * unchanged value is set again. Finally, the CTA text is resolved from whether that product
     * has a free trial.
     */
    fun updateBillingLabels() {
        val selProductId = this.selectedProductId
        if (selProductId == null) return
        // firstOrNull takes the first match, so if latestSubs holds duplicate ids only the
        // earliest is used.
        val info = this.latestSubs.firstOrNull { it.productId == selProductId }
        if (info == null) return
        val planTypeLabel = PlanBilling.periodLabelForProduct(
            selProductId,
            this.latestSubs,
            this.resources
        )
        // The summary combines the product's subscription info with a period label taken from the
        // same latestSubs list.
        val summary = PlanBilling.billingSummaryLine(info, planTypeLabel, this.resources)
        (this.binding as PaywallBinding4).tvTrialThenPrice.visibility = if (!summary.isBlank()) 0 else 8
        if (summary.isBlank()) {
            // Clearing the memory here makes the next non-blank summary fade in, instead of
            // crossfading from text that is no longer shown.
            this.lastBillingSummary = null
        } else if (this.lastBillingSummary == null) {
            (this.binding as PaywallBinding4).tvTrialThenPrice.setText(summary)
            PaywallAnimations.fadeInPaywallView((this.binding as PaywallBinding4).tvTrialThenPrice, 200L)
            this.lastBillingSummary = summary
        } else if (this.lastBillingSummary != summary) {
            PaywallAnimations.crossfadePaywallText((this.binding as PaywallBinding4).tvTrialThenPrice, summary)
            this.lastBillingSummary = summary
        } else {
            (this.binding as PaywallBinding4).tvTrialThenPrice.setText(summary)
        }

        // The billed-period wording depends only on the plan kind resolved for the selected id,
        // not on the summary computed above.
        val planKind = PlanBilling.resolvePlanKindForDisplay(selProductId, this.latestSubs)
        // Any result other than the three listed kinds falls back to the yearly wording.
        val billedText = when (planKind) {
            PlanKind.ANNUAL -> this.getString(StringResources.auto_renewable_billed_yearly)
            PlanKind.MONTHLY -> this.getString(StringResources.auto_renewable_billed_monthly)
            PlanKind.WEEKLY -> this.getString(StringResources.auto_renewable_billed_weekly)
            else -> this.getString(StringResources.auto_renewable_billed_yearly)
        }

        (this.binding as PaywallBinding4).tvAutoRenewable.visibility = if (!billedText.isBlank()) 0 else 8
        // Same state steps as the summary line above, tracked in lastBilledText.
        if (billedText.isBlank()) {
            this.lastBilledText = null
        } else if (this.lastBilledText == null) {
            (this.binding as PaywallBinding4).tvAutoRenewable.setText(billedText)
            PaywallAnimations.fadeInPaywallView((this.binding as PaywallBinding4).tvAutoRenewable, 200L)
            this.lastBilledText = billedText
        } else if (this.lastBilledText != billedText) {
            PaywallAnimations.crossfadePaywallText((this.binding as PaywallBinding4).tvAutoRenewable, billedText)
            this.lastBilledText = billedText
        } else {
            (this.binding as PaywallBinding4).tvAutoRenewable.setText(billedText)
        }

        (this.binding as PaywallBinding4).btnStartTrial.text = this.resolveCtaText(info.hasFreeTrial)
    }

    /**
     * Stops the work tied to this screen: it cancels the product job and drops its reference,
     * cancels auto-scroll and unregisters the page-change callback. The unregister is skipped when
     * the view binding is already null, and is wrapped in runCatching otherwise, so a late call
     * does not throw.
     */
    override fun onCleanup() {
        val job: Job? = this.productSubscription
        // cancel(null) cancels the job without giving a specific cause.
        if (job != null) job.cancel(null)
        this.productSubscription = null
        this.cancelAutoScroll()
        if (_binding != null) {
            runCatching {
                (this.binding as PaywallBinding4).vpHeroSlider.unregisterOnPageChangeCallback(this.pageChangeCallback)
            }
        }
    }

    /**
     * Auto-scroll and the pager callback are detached before super.onDestroyView() runs.
     * runCatching keeps a failed binding lookup from stopping the base-class teardown.
     */
    override fun onDestroyView() {
        this.cancelAutoScroll()
        runCatching {
            (this.binding as PaywallBinding4).vpHeroSlider.unregisterOnPageChangeCallback(this.pageChangeCallback)
        }
        super.onDestroyView()
    }

    /**
     * Fills the static parts of the screen from the SDK and config, then starts the coroutine.
     * Order matters here. The carousel is set up and autoScrollEnabled set before
     * scheduleAutoScroll is called. The selection is defaulted before the CTA listener captures
     * defaultProductId. Skeletons go up before the coroutine is launched.
     */
    override fun onSetupPaywall(
        iapSdk: IapSdk,
        screenConfig: PaywallScreenConfig?,
        variant: VariantConfig?
    ) {
        // xButtonDelaySec is null when there is no screenConfig, and it is passed on as is.
        this.wireCloseButton((this.binding as PaywallBinding4).btnClose, screenConfig?.xButtonDelaySec)
        val resolvedHeadline = this.resolveHeadline(false)
        // A null headline falls back to the get_unlimited_access string. A null body becomes
        // empty, which hides the subtitle below.
        val headline = if (resolvedHeadline != null) resolvedHeadline else this.getString(StringResources.get_unlimited_access)
        val resolvedBody = this.resolveBody(false)
        val body = if (resolvedBody != null) resolvedBody else ""
        (this.binding as PaywallBinding4).tvTitle.text = headline
        val hasBody: Int
        // Any non-empty body counts, including one made only of spaces, which stays visible.
        if (body.length > 0) {
            hasBody = 1
        } else {
            hasBody = 0
        }
        (this.binding as PaywallBinding4).tvSubtitle.text = body
        (this.binding as PaywallBinding4).tvSubtitle.visibility = if (hasBody != 0) 0 else 8
        // Right after the slides are resolved, the callback is unregistered before either branch
        // runs. This means a repeated setup never leaves it registered twice; only the non-empty
        // branch registers it again.
        val slides = SliderHeroResolver.resolve(variant, iapSdk.baseAssets)
        (this.binding as PaywallBinding4).vpHeroSlider.unregisterOnPageChangeCallback(this.pageChangeCallback)
        // With no slides the whole carousel is hidden and the adapter is dropped. Auto-scroll is
        // also turned off so no runnable stays posted.
        if (slides.isEmpty()) {
            this.cancelAutoScroll()
            this.autoScrollEnabled = false
            (this.binding as PaywallBinding4).heroCarouselContainer.visibility = View.GONE
            (this.binding as PaywallBinding4).vpHeroSlider.adapter = null
        } else {
            (this.binding as PaywallBinding4).heroCarouselContainer.visibility = View.VISIBLE
            // A new adapter is made on every setup, and its slides list is replaced in full before
            // the adapter is attached.
            val heroAdapter = HeroSlideAdapter(this, iapSdk, this.paywallMotionEnabled())
            val adapterSlides = heroAdapter.slides
            adapterSlides.clear()
            adapterSlides.addAll(slides)
            heroAdapter.notifyDataSetChanged()
            (this.binding as PaywallBinding4).vpHeroSlider.adapter = heroAdapter
            // Start and end padding make the current page narrower than the pager, so parts of the
            // previous and next pages show beside it. Turning clipToPadding off lets them draw
            // inside that padding.
            val peekStart =
                this.resources.getDimensionPixelSize(DimenRes.slider_hero_peek_padding_start)
            val peekEnd = this.resources.getDimensionPixelSize(DimenRes.slider_hero_peek_padding_end)
            val pageGap = this.resources.getDimensionPixelSize(DimenRes.slider_hero_page_gap)
            val pager = (this.binding as PaywallBinding4).vpHeroSlider
            pager.setClipToPadding(false)
            pager.setClipChildren(false)
            // Keeps three pages laid out on each side of the current one, so the peeking
            // neighbours already exist when they come into view.
            pager.offscreenPageLimit = 3
            pager.setPadding(peekStart, 0, peekEnd, 0)
            pager.setPageTransformer(MarginPageTransformer(pageGap))
            // Let neighbouring pages peek past the pager's inner RecyclerView bounds.
            val firstChild = (this.binding as PaywallBinding4).vpHeroSlider.getChildAt(0)
            // ViewPager2 holds its pages in an internal RecyclerView as its first child. If that
            // child is not a RecyclerView, the clipping change is skipped.
            val pagerRecycler: RecyclerView?
            if (firstChild is RecyclerView) {
                pagerRecycler = firstChild
            } else {
                pagerRecycler = null
            }

            if (pagerRecycler != null) {
                pagerRecycler.setClipToPadding(false)
                pagerRecycler.setClipChildren(false)
            }
            (this.binding as PaywallBinding4).vpHeroSlider.registerOnPageChangeCallback(this.pageChangeCallback)
            // A single slide needs no dots and no auto-scroll, so the indicator row is emptied and
            // hidden.
            if (slides.size <= 1) {
                this.cancelAutoScroll()
                this.autoScrollEnabled = false
                (this.binding as PaywallBinding4).llHeroIndicators.removeAllViews()
                (this.binding as PaywallBinding4).llHeroIndicators.visibility = View.GONE
            } else {
                // This must be set before the scheduleAutoScroll call further down, which returns
                // without posting while the flag is false.
                this.autoScrollEnabled = true
                val slideCount = slides.size
                val iapTheme = ThemeResolver.resolveIapTheme(IapSdk.Companion)

                val primaryColor = iapTheme.primaryColor
                ColorUtils.onColorFor(iapTheme.primaryColor, iapTheme.onPrimaryColor)
                iapTheme.iconOnPrimaryColor
                ColorUtils.onColorFor(ColorUtils.containerColorFor(iapTheme.primaryColor), null)
                ColorUtils.onColorFor(
                    ColorUtils.containerColorFor(iapTheme.primaryColor),
                    iapTheme.iconOnPrimaryColor
                )
                iapTheme.selectionColor
                val indicators: ViewGroup = (this.binding as PaywallBinding4).llHeroIndicators
                // Old dots are removed so the count always equals slideCount, which
                // updatePageIndicators relies on when it restyles by child index.
                indicators.removeAllViews()
                val dotSize = (6f * this.resources.displayMetrics.density).toInt()
                val dotGap = (6f * this.resources.displayMetrics.density).toInt()
                var index = 0
                while (index < slideCount) {
                    // Every dot starts as a 6dp oval (shape 1 is GradientDrawable.OVAL) in the
                    // translucent primary color. updatePageIndicators(0) below then widens the
                    // first one.
                    val dot = View(this.requireContext())
                    val params = LinearLayout.LayoutParams(dotSize, dotSize)
                    if (index > 0) {
                        params.marginStart = dotGap
                    }
                    dot.layoutParams = params
                    val dotBackground = GradientDrawable()
                    dotBackground.shape = 1
                    // updatePageIndicators feeds the same value, 76.5f truncated to 76, through
                    // the same steps. Both paths therefore produce the same inactive dot color.
                    val alpha = 76.coerceIn(0, 255).coerceIn(0, 255) shl 24
                    val red = (((primaryColor shr 16) and 0xff).coerceIn(0, 255) shl 16) or alpha
                    val green = (((primaryColor shr 8) and 0xff).coerceIn(0, 255) shl 8) or red
                    val color = (primaryColor and 0xff).coerceIn(0, 255) or green

                    dotBackground.setColor(color)
                    dot.background = dotBackground
                    indicators.addView(dot)
                    index++
                }

                (this.binding as PaywallBinding4).llHeroIndicators.visibility = View.VISIBLE
            }

            (this.binding as PaywallBinding4).vpHeroSlider.setCurrentItem(0, false)
            // Runs only with two or more slides, matching the branch that enabled auto-scroll. The
            // first page is selected without animation just before this.
            if (slides.size > 1) {
                this.updatePageIndicators(0)
                // The first auto-scroll runnable fires 2500 ms after setup.
                this.scheduleAutoScroll(2500L)
            }
        }

        // A configured CTA text overrides the label from the layout. Null keeps that label, and
        // updateBillingLabels may replace it later.
        val ctaText = this.configuredCtaText(screenConfig, variant)
        if (ctaText != null) {
            (this.binding as PaywallBinding4).btnStartTrial.text = ctaText
        }

        val defaultProductId = PlanResolver.resolveDefaultSelectedProductIdForSurface(
            this.surface,
            iapSdk.config
        )
        // The default only fills an empty selection, so a product chosen earlier survives a
        // repeated setup.
        if (this.selectedProductId == null) {
            this.selectedProductId = defaultProductId
        }

        (this.binding as PaywallBinding4).btnStartTrial.setOnClickListener(ClickDispatcher(10, this, defaultProductId))
        (this.binding as PaywallBinding4).tvPrivacyPolicy.setOnClickListener(LegalLinkClickListenerC(this, iapSdk, 0))
        (this.binding as PaywallBinding4).tvTerms.setOnClickListener(LegalLinkClickListenerC(this, iapSdk, 1))
        (this.binding as PaywallBinding4).tvCancelAnytime.setOnClickListener(ClickActionHandler(this, 15))
        // Because showSkeletons checks skeletonsShown, a repeated setup does not add a second set
        // of placeholders.
        this.showSkeletons()
        // The coroutine runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed.
        this.viewLifecycleOwner.lifecycleScope.launch { subscriptionViewModel.availableProducts.collectLatest { latestSubs = it; renderPlans(PlanBilling.buildPlanUiModelsFromConfigIds(screenConfig()?.planIds.orEmpty(), it, resources)); updateBillingLabels() } }
        // The CTA is styled in code: a rectangle (shape 0) with button_corner_radius corners,
        // filled with the theme primary color. Its text uses the on-primary color that
        // ColorUtils.onColorFor picks for that primary.
        val button = (this.binding as PaywallBinding4).btnStartTrial
        val res = this.resources
        val buttonTheme = ThemeResolver.resolveIapTheme(IapSdk.Companion)
        val primaryColor = buttonTheme.primaryColor
        val textColor = ColorUtils.onColorFor(buttonTheme.primaryColor, buttonTheme.onPrimaryColor)
        buttonTheme.iconOnPrimaryColor
        ColorUtils.onColorFor(ColorUtils.containerColorFor(buttonTheme.primaryColor), null)
        ColorUtils.onColorFor(
            ColorUtils.containerColorFor(buttonTheme.primaryColor),
            buttonTheme.iconOnPrimaryColor
        )
        buttonTheme.selectionColor
        val cornerRadius = res.getDimension(DimenRes.button_corner_radius)
        val buttonBackground = GradientDrawable()
        buttonBackground.shape = 0
        buttonBackground.cornerRadius = cornerRadius
        buttonBackground.setColor(primaryColor)
        button.background = buttonBackground
        ViewCompat.setBackgroundTintList(button, null)
        button.setTextColor(textColor)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Status-bar insets are added to the root's padding once the view exists, so the content
        // begins below the status bar.
        ViewPaddingInsets.applyStatusBarInsetsToPadding((this.binding as PaywallBinding4).paywallRoot)
    }
}
