/*
 * Maps paywall, banner, card, timer and popup actions to event names and parameter maps, and sends
 * every one through fire to the SDK's analytics tracker. The surface-keyed methods choose a name
 * with a `when` expression over PaywallSurface that has no else branch. A new surface therefore
 * needs a branch in each of them before this compiles. The CUSTOM branch reads the shared
 * CurrentValueHolder.current at the moment of the call, so the name depends on what was stored
 * there beforehand. The other methods send a fixed name with variant, product id, config key or
 * action parameters. A few of them send nothing for inputs they don't recognize.
 */
package app.billing3

import app.iap.CtaAction
import app.paywall6.CurrentValueHolder
import app.paywall6.PaywallSurface
import app.resources.IapSdk
import app.billing7.SurfaceKeys

/**
 * Analytics emitter for the paywall feature.
 *
 * Every surface-specific event maps each PaywallSurface explicitly; CUSTOM
 * derives its name from the current custom surface key (or "custom").
 * An `IllegalStateException` from the tracker lookup is caught here so
 * analytics can never crash the caller.
 */
object PaywallAnalytics {

    /**
     * Builds CUSTOM names in the same "<prefix>_paywall_<suffix>" shape as the built-in surfaces.
     * When current is null the prefix is "custom", so suffix "display" gives
     * "custom_paywall_display". Otherwise the prefix is whatever SurfaceKeys.toSurfaceKey returns
     * for the current value.
     */
    private fun customEventName(suffix: String): String {
        // Reading the holder once means the null check and the key lookup both see the same value,
        // even if the holder is changed in between.
        val current = CurrentValueHolder.current
        return "${if (current != null) SurfaceKeys.toSurfaceKey(current) else "custom"}" +
            "_paywall_$suffix"
    }

    /**
     * This is the fallback that trackPlanSelect uses for every plan other than "monthly" and
     * "weekly".
     */
    private fun annualSelectEvent(surface: PaywallSurface): String = when (surface) {
        PaywallSurface.ONBOARDING -> "ob_paywall_annual_select"
        PaywallSurface.SPLASH -> "sp_paywall_annual_select"
        PaywallSurface.MAIN -> "main_paywall_annual_select"
        PaywallSurface.CUSTOM -> customEventName("annual_select")
    }

    /** Sends the event; an unavailable tracker (IllegalStateException) is non-fatal. */
    fun fire(event: String, params: Map<String, Any> = emptyMap()) {
        // Only IllegalStateException is swallowed. Any other exception type thrown by getInstance
        // or trackEvent still reaches the caller.
        try {
            IapSdk.getInstance().analyticsTracker.trackEvent(event, params)
        } catch (_: IllegalStateException) {
            // Analytics is non-fatal.
        }
    }

    // paywall_* events ----------------------------------------------------

    fun trackPaywallDisplay(surface: PaywallSurface) = fire(
        when (surface) {
            // For CUSTOM, the custom surface value must be stored before this call, or the event
            // is reported under the "custom" prefix.
            PaywallSurface.ONBOARDING -> "ob_paywall_display"
            PaywallSurface.SPLASH -> "sp_paywall_display"
            PaywallSurface.MAIN -> "main_paywall_display"
            PaywallSurface.CUSTOM -> customEventName("display")
        },
    )

    /**
     * The plan is matched exactly and case-sensitively. For example, surface MAIN with plan
     * "Weekly" does not match "weekly", falls to the else branch, and sends
     * "main_paywall_annual_select".
     */
    fun trackPlanSelect(surface: PaywallSurface, plan: String) = fire(
        when (plan) {
            "monthly" -> when (surface) {
                PaywallSurface.ONBOARDING -> "ob_paywall_monthly_select"
                PaywallSurface.SPLASH -> "sp_paywall_monthly_select"
                PaywallSurface.MAIN -> "main_paywall_monthly_select"
                PaywallSurface.CUSTOM -> customEventName("monthly_select")
            }
            "weekly" -> when (surface) {
                PaywallSurface.ONBOARDING -> "ob_paywall_weekly_select"
                PaywallSurface.SPLASH -> "sp_paywall_weekly_select"
                PaywallSurface.MAIN -> "main_paywall_weekly_select"
                PaywallSurface.CUSTOM -> customEventName("weekly_select")
            }
            // "annual", "yearly" and any other plan report as annual
            else -> annualSelectEvent(surface)
        },
    )

    fun trackPurchaseClick(surface: PaywallSurface) = fire(
        when (surface) {
            PaywallSurface.ONBOARDING -> "ob_paywall_purchase_click"
            PaywallSurface.SPLASH -> "sp_paywall_purchase_click"
            PaywallSurface.MAIN -> "main_paywall_purchase_click"
            PaywallSurface.CUSTOM -> customEventName("purchase_click")
        },
    )

    /**
     * The discount popup events use the "dis_pop" segment, while the discount screen events below
     * use "dis_scn". This keeps the two discount flows under separate names.
     */
    fun trackDiscountPopupDisplay(surface: PaywallSurface) = fire(
        when (surface) {
            PaywallSurface.ONBOARDING -> "ob_paywall_dis_pop_display"
            PaywallSurface.SPLASH -> "sp_paywall_dis_pop_display"
            PaywallSurface.MAIN -> "main_paywall_dis_pop_display"
            PaywallSurface.CUSTOM -> customEventName("dis_pop_display")
        },
    )

    fun trackDiscountPopupPurchaseClick(surface: PaywallSurface) = fire(
        when (surface) {
            PaywallSurface.ONBOARDING -> "ob_paywall_dis_pop_purchase_click"
            PaywallSurface.SPLASH -> "sp_paywall_dis_pop_purchase_click"
            PaywallSurface.MAIN -> "main_paywall_dis_pop_purchase_click"
            PaywallSurface.CUSTOM -> customEventName("dis_pop_purchase_click")
        },
    )

    fun trackDiscountPopupCrossClick(surface: PaywallSurface) = fire(
        when (surface) {
            PaywallSurface.ONBOARDING -> "ob_paywall_dis_pop_cross_click"
            PaywallSurface.SPLASH -> "sp_paywall_dis_pop_cross_click"
            PaywallSurface.MAIN -> "main_paywall_dis_pop_cross_click"
            PaywallSurface.CUSTOM -> customEventName("dis_pop_cross_click")
        },
    )

    fun trackDiscountScreenDisplay(surface: PaywallSurface) = fire(
        when (surface) {
            PaywallSurface.ONBOARDING -> "ob_paywall_dis_scn_display"
            PaywallSurface.SPLASH -> "sp_paywall_dis_scn_display"
            PaywallSurface.MAIN -> "main_paywall_dis_scn_display"
            PaywallSurface.CUSTOM -> customEventName("dis_scn_display")
        },
    )

    fun trackDiscountScreenPurchaseClick(surface: PaywallSurface) = fire(
        when (surface) {
            PaywallSurface.ONBOARDING -> "ob_paywall_dis_scn_purchase_click"
            PaywallSurface.SPLASH -> "sp_paywall_dis_scn_purchase_click"
            PaywallSurface.MAIN -> "main_paywall_dis_scn_purchase_click"
            PaywallSurface.CUSTOM -> customEventName("dis_scn_purchase_click")
        },
    )

    fun trackDiscountScreenCrossClick(surface: PaywallSurface) = fire(
        when (surface) {
            PaywallSurface.ONBOARDING -> "ob_paywall_dis_scn_cross_click"
            PaywallSurface.SPLASH -> "sp_paywall_dis_scn_cross_click"
            PaywallSurface.MAIN -> "main_paywall_dis_scn_cross_click"
            PaywallSurface.CUSTOM -> customEventName("dis_scn_cross_click")
        },
    )

    /**
     * This is the close event for the paywall itself, as distinct from the popup and screen cross
     * clicks above.
     */
    fun trackCrossClick(surface: PaywallSurface) = fire(
        when (surface) {
            PaywallSurface.ONBOARDING -> "ob_paywall_cross_click"
            PaywallSurface.SPLASH -> "sp_paywall_cross_click"
            PaywallSurface.MAIN -> "main_paywall_cross_click"
            PaywallSurface.CUSTOM -> customEventName("cross_click")
        },
    )

    // Banner
    fun trackBannerDisplay() = fire("home_discount_banner_display")

    /**
     * The checks run in order on a lowercased id, so matching ignores case. An id containing both
     * "lifetime" and "annual" is reported as lifetime, and "annual" or "yearly" wins over "month".
     * For example, "Pro_Monthly" becomes "home_discount_banner_monthly_purchase". An id such as
     * "premium_weekly" matches nothing and returns before fire, so no event is sent.
     */
    fun trackBannerPurchase(productId: String) {
        val event = when {
            productId.lowercase().contains("lifetime") -> "home_discount_banner_lifetime_purchase"
            productId.lowercase().contains("annual") || productId.lowercase().contains("yearly") ->
                "home_discount_banner_annual_purchase"
            // The substring "month" also matches ids containing "monthly".
            productId.lowercase().contains("month") -> "home_discount_banner_monthly_purchase"
            else -> return
        }
        // The parameter carries the productId exactly as passed in, not the lowercased form used
        // for matching.
        fire(event, mapOf("product_id" to productId))
    }

    // Remove-Ads lifetime
    fun trackRemoveAdsDisplay() = fire("inter_close_remove_ads_display")
    fun trackRemoveAdsLifetimePurchase() = fire("inter_close_remove_ads_lifetime_purchase")


    // Remove-Ads card
    fun trackRemoveAdsCardDisplay(variant: Int) {
        // The variant is sent as an Int parameter value. The card display, purchase and click
        // events all share the "variant" key, so they can be grouped by variant.
        fire("remove_ads_card_display", mapOf("variant" to variant))
    }

    fun trackRemoveAdsCardPurchase(variant: Int, productId: String) {
        fire("remove_ads_card_purchase", mapOf("variant" to variant, "product_id" to productId))
    }

    fun trackRemoveAdsCardClick(variant: Int) {
        fire("remove_ads_card_click", mapOf("variant" to variant))
    }

    // Remove-Ad banner
    fun trackRemoveAdBannerShown(variant: Int) {
        // The "remove_ad_banner_*" events carry no config key. The separate "remove_ads_banner_*"
        // family below adds one.
        fire("remove_ad_banner_shown", mapOf("variant" to variant))
    }
    fun trackRemoveAdBannerClicked(variant: Int, action: String) {
        // The action string is forwarded unchanged as the "action" parameter.
        fire("remove_ad_banner_clicked", mapOf("variant" to variant, "action" to action))
    }
    fun trackRemoveAdBannerPaywallOpened(variant: Int) {
        fire("remove_ad_banner_paywall_opened", mapOf("variant" to variant))
    }
    fun trackRemoveAdBannerPurchaseInitiated(variant: Int, productId: String) {
        fire("remove_ad_banner_purchase_initiated", mapOf("variant" to variant, "product_id" to productId))
    }
    fun trackRemoveAdBannerPurchaseCancelled(variant: Int, productId: String) {
        fire("remove_ad_banner_purchase_cancelled", mapOf("variant" to variant, "product_id" to productId))
    }
    fun trackRemoveAdBannerPurchased(variant: Int, productId: String) {
        fire("remove_ad_banner_purchased", mapOf("variant" to variant, "product_id" to productId))
    }

    // Remove-Ads banner (with config key)

    fun trackRemoveAdsBannerShown(configKey: String, variant: Int) {
        // Every event in this family puts "config_key" alongside "variant", so events can be split
        // by the key they were sent with.
        fire("remove_ads_banner_shown", mapOf("config_key" to configKey, "variant" to variant))
    }
    fun trackRemoveAdsBannerClicked(configKey: String, variant: Int, action: String) {
        fire("remove_ads_banner_clicked", mapOf("config_key" to configKey, "variant" to variant, "action" to action))
    }
    fun trackRemoveAdsBannerOpenExperience(configKey: String, variant: Int, action: String) {
        // Of all the events here, only this one adds a fixed "entry_point" parameter, whose value
        // is always "remove_ads_banner".
        fire("remove_ads_banner_open_experience", mapOf("config_key" to configKey, "variant" to variant, "action" to action, "entry_point" to "remove_ads_banner"))
    }
    fun trackRemoveAdsBannerPurchaseInitiated(configKey: String, variant: Int, productId: String) {
        fire("remove_ads_banner_purchase_initiated", mapOf("config_key" to configKey, "variant" to variant, "product_id" to productId))
    }
    fun trackRemoveAdsBannerPurchaseCancelled(configKey: String, variant: Int, productId: String) {
        fire("remove_ads_banner_purchase_cancelled", mapOf("config_key" to configKey, "variant" to variant, "product_id" to productId))
    }
    fun trackRemoveAdsBannerPurchased(configKey: String, variant: Int, productId: String) {
        fire("remove_ads_banner_purchased", mapOf("config_key" to configKey, "variant" to variant, "product_id" to productId))
    }

    // Pro card
    fun trackProCardShown(variant: Int) {
        // The pro card events are all named with the "pro_card_banner_" prefix and carry the same
        // variant parameter as the other card families.
        fire("pro_card_banner_shown", mapOf("variant" to variant))
    }
    fun trackProCardClicked(variant: Int, action: String) {
        fire("pro_card_banner_clicked", mapOf("variant" to variant, "action" to action))
    }
    fun trackProCardPaywallOpened(variant: Int) {
        fire("pro_card_banner_paywall_opened", mapOf("variant" to variant))
    }
    fun trackProCardPurchaseInitiated(variant: Int, productId: String) {
        fire("pro_card_banner_purchase_initiated", mapOf("variant" to variant, "product_id" to productId))
    }
    fun trackProCardPurchaseCancelled(variant: Int, productId: String) {
        fire("pro_card_banner_purchase_cancelled", mapOf("variant" to variant, "product_id" to productId))
    }
    fun trackProCardPurchased(variant: Int, productId: String) {
        fire("pro_card_banner_purchased", mapOf("variant" to variant, "product_id" to productId))
    }

    // Floating timer
    fun trackFloatingViewShown(variant: Int) {
        fire("floating_timer_shown", mapOf("variant" to variant))
    }
    fun trackFloatingViewClicked(variant: Int, action: String) {
        fire("floating_timer_clicked", mapOf("variant" to variant, "action" to action))
    }
    /**
     * The finished event carries an action as well as the variant, the same as the click event
     * above it.
     */
    fun trackFloatingViewTimerFinished(variant: Int, action: String) {
        fire("floating_timer_finished", mapOf("variant" to variant, "action" to action))
    }

    // RV-vs-Pro
    fun trackRvVsGoProDisplay(configKey: String) {
        // The RV-vs-Pro popup events are keyed only by config_key, with no variant.
        fire("rv_vs_go_pro_popup_display", mapOf("config_key" to configKey))
    }
    fun trackRvVsGoProCtaClick(configKey: String, ctaKey: String, ctaAction: CtaAction) {
        // The `when` is an expression with no else branch, so a new CtaAction value needs a branch
        // here before this compiles.
        val ev = when (ctaAction) {
            CtaAction.WATCH_AD -> "rv_vs_go_pro_popup_ad_click"
            CtaAction.PAYWALL  -> "rv_vs_go_pro_popup_sub_click"
            CtaAction.CUSTOM   -> "rv_vs_go_pro_popup_custom_click"
            // Returning here means an UNSUPPORTED action sends no event at all.
            CtaAction.UNSUPPORTED -> return
        }
        // The "cta_key" parameter is sent only on CTA clicks, so each recognized click reports
        // both which config and which CTA produced it.
        fire(ev, mapOf("config_key" to configKey, "cta_key" to ctaKey))
    }
    fun trackRvVsGoProCrossClick(configKey: String) {
        fire("rv_vs_go_pro_popup_cross_click", mapOf("config_key" to configKey))
    }
    fun trackRvVsGoProDismiss(configKey: String) {
        // Dismiss is sent under its own name, separate from the cross click above.
        fire("rv_vs_go_pro_popup_dismiss", mapOf("config_key" to configKey))
    }
}
