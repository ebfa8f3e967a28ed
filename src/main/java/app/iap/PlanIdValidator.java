/*
 * Checks every plan id named in a ConfigModel against a SubscriptionLookup and gathers
 * ProductIssue entries into a ConfigHealthReport. check walks the three paywall screens first and
 * then the fixed banner and popup ids, tagging each issue with a dotted field path. validatePlanId
 * only checks that a product exists, and validateSubscriptionPlan also counts paid pricing phases.
 * All helpers append to one shared list, so issues appear in check's call order.
 */
package app.iap;

import color.ColorUtils;
import com.calnotec.inapp.sdk.data.model.ConfigModel;
import com.calnotec.inapp.sdk.data.model.DiscountBlockConfig;
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig;
import com.calnotec.inapp.sdk.data.model.PlanIdEntry;
import com.calnotec.inapp.sdk.data.model.SubscriptionInfo;
import com.calnotec.inapp.sdk.data.model.SubscriptionPhaseSummary;
import app.paywall6.ConfigHealthReport;
import app.paywall6.ProductIssue;
import kotlin.text.StringsKt;

import java.util.ArrayList;

public final class PlanIdValidator {
    public static final int $stable = 0;

    public static final PlanIdValidator INSTANCE = new PlanIdValidator();

    /**
     * Checks every configured plan id against the subscription lookup and collects the issues found.
     */
    public final ConfigHealthReport check(ConfigModel config, SubscriptionLookup lookup) {
        ArrayList<ProductIssue> errors = new ArrayList();

        // Requires config and every screen, banner and popup config read here to be non-null.
        validatePaywallScreen(config.getOnboardingPaywall(), "splash_onboarding_paywall_screen", lookup, errors);
        validatePaywallScreen(config.getSplashPaywall(), "splash_home_paywall_screen", lookup, errors);
        validatePaywallScreen(config.getMainPaywall(), "main_paywall_screen", lookup, errors);


        // Plan ids and compare plan ids of banners and popups get the existence check only.
        validatePlanId(config.getHomeDiscountBanner().getPlanId(), "discount_banner.plan_id", lookup, errors);
        validatePlanId(config.getHomeDiscountBanner().getComparePlanId(), "discount_banner.compare_plan_id", lookup, errors);

        validatePlanId(config.getRemoveAdsPopup().getPlanId(), "remove_ads.plan_id", lookup, errors);
        validatePlanId(config.getRemoveAdsPopup().getComparePlanId(), "remove_ads.compare_plan_id", lookup, errors);

        validatePlanId(config.getProCardBanner().getPlanId(), "pro_card_banner.plan_id", lookup, errors);

        validatePlanId(config.getRemoveAdBanner().getPlanId(), "remove_ad_banner.plan_id", lookup, errors);

        validatePlanId(config.getRemoveAdsBanner().getPlanId(), "remove_ads_banner.plan_id", lookup, errors);
        validatePlanId(config.getRemoveAdsBanner().getComparePlanId(), "remove_ads_banner.compare_plan_id", lookup, errors);

        validatePlanId(config.getProCardBannerHomeTop().getPlanId(), "pro_card_banner_home_top.plan_id", lookup, errors);

        return new ConfigHealthReport(errors, true);
    }

    public static void validatePaywallScreen(PaywallScreenConfig config, String scopeName, SubscriptionLookup lookup, ArrayList<ProductIssue> errors) {
        int index = 0;
        // The index counts every entry, so the third main-screen entry is reported as
        // main_paywall_screen.plan_ids[2].
        for (PlanIdEntry entry : config.getPlanIds()) {
            // Guards against the index wrapping past Integer.MAX_VALUE.
            if (index < 0) {
                ColorUtils.throwIndexOverflow();
                throw null;
            }
            validatePlanId(entry.getId(), scopeName + ".plan_ids[" + index + "]", lookup, errors);
            index++;
        }
        DiscountBlockConfig discountScreen = config.getDiscountScreen();
        if (discountScreen != null) {
            String planId = discountScreen.getPlanId();
            if (planId != null) {
                // Discount plan ids go through the stricter price check instead of validatePlanId.
                validateSubscriptionPlan(planId, scopeName + ".discount_screen.plan_id", lookup, errors);
            }
        }
        DiscountBlockConfig discountPopup = config.getDiscountPopup();
        if (discountPopup != null) {
            String planId = discountPopup.getPlanId();
            if (planId != null) {
                validateSubscriptionPlan(planId, scopeName + ".discount_popup.plan_id", lookup, errors);
            }
        }
    }

    /**
     * Null and blank ids are skipped silently; a non-blank id the lookup can't find adds one
     * MissingProduct with the id and field path.
     */
    public static void validatePlanId(String planId, String field, SubscriptionLookup lookup, ArrayList<ProductIssue> errors) {
        if (planId != null) {
            String id = StringsKt.isBlank(planId) ? null : planId;
            if (id != null && lookup.findInfo(id) == null) {
                errors.add(new ProductIssue.MissingProduct(id, field));
            }
        }
    }

    /** Discount plans need at least two paid pricing phases. */
    public static void validateSubscriptionPlan(String planId, String field, SubscriptionLookup lookup, ArrayList<ProductIssue> errors) {
        // Blank ids are skipped just as in validatePlanId.
        int loadedPrices;
        String id = planId == null || StringsKt.isBlank(planId) ? null : planId;
        if (id == null) {
            return;
        }
        SubscriptionInfo info = lookup.findInfo(id);
        // A missing product returns early, so it never also gets a NoDiscountAvailable issue.
        if (info == null) {
            errors.add(new ProductIssue.MissingProduct(id, field));
            return;
        }
        loadedPrices = 0;
        for (SubscriptionPhaseSummary phase : info.getPricingPhases()) {

            // The increment inside the condition runs only for phases that are not free trials and
            // cost more than 0 micros; the < 0 test catches a count that wraps.
            if (!phase.isFreeTrial() && phase.getPriceAmountMicros() > 0 && (loadedPrices = loadedPrices + 1) < 0) {
                ColorUtils.throwCountOverflow();
                throw null;
            }
        }
        // A free trial plus one paid phase counts 1 and is flagged; an intro price plus a full
        // price counts 2 and passes.
        if (loadedPrices < 2) {
            errors.add(new ProductIssue.NoDiscountAvailable(id, field));
        }
    }
}
