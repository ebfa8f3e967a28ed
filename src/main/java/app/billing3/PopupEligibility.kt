/*
 * Collects the yes/no checks that decide whether the discount, remove-ads and rewarded-versus-Pro
 * popups may show. Each check returns false first for premium users. It then reads the SDK config
 * through IapSdk before handing off to helpers such as DiscountPromptManager or
 * RewardedQuotaTracker.
 */
package app.billing3

import android.content.Context
import app.billing9.AlbeVelAccessResolver
import app.iap.QuotaExceededAction
import app.iap.QuotaExceededActionParser
import app.iap.RewardedQuotaTracker
import app.paywall6.PaywallSurface
import app.resources.IapSdk
import billing.config.IapStateStore
import com.calnotec.inapp.sdk.data.model.RewardedPopupConfig

/** 各类弹窗的资格门控。 */
object PopupEligibility {

    /**
     * 折扣弹窗的资格检查：premium 或 SDK 未配置时不展示，
     * 否则由 [DiscountPromptManager] 按展示面判定。
     */
    fun shouldShowDiscountPopup(context: Context, surface: PaywallSurface): Boolean {
        if (IapStateStore.isPremium(context)) return false
        // SDK 未配置时 fail-closed。
        if (app.resources.IapSdk.getInstanceOrNull(true)?.config == null) return false
        return DiscountPromptManager(context).shouldShowDiscountPopup(surface)
    }

    /** 去广告弹窗的资格检查。 */
    fun shouldShowRemoveAdsPopup(context: Context): Boolean {
        if (IapStateStore.isPremium(context) || IapStateStore.isRemoveAds(context)) return false
        // Eligibility only needs a configured variant; the variant's value is not inspected.
        return (app.resources.IapSdk.getInstanceOrNull(true)?.config?.removeAdsPopup?.variant) != null
    }

    /** 激励换 Pro 弹窗的资格检查；[trackerContext] 同时作为弹窗配置 key 与额度追踪上下文。 */
    @JvmOverloads
    fun shouldShowRewardedVsGoProPopup(context: Context, trackerContext: String = "rewarded_vs_go_pro_popup"): Boolean {
        if (IapStateStore.isPremium(context)) return false
        // The same string selects the popup config and the quota bucket, so callers passing
        // different contexts track separate quotas.
        val config = IapSdk.getRewardedPopupConfigByKey(trackerContext) ?: return false
        return shouldShowRewardedVsGoProPopup(config, context, trackerContext)
    }

    /** 内部重载：按给定配置判定，[trackerContext] 用于额度追踪。 */
    internal fun shouldShowRewardedVsGoProPopup(
        config: RewardedPopupConfig,
        context: Context,
        trackerContext: String = "rewarded_vs_go_pro_popup"
    ): Boolean {
        // The popup applies only when the config's quota-exceeded action parses to
        // REWARDED_VS_GO_PRO; any other action returns false.
        if (QuotaExceededActionParser.parseQuotaExceededAction(config.quotaExceededAction) != QuotaExceededAction.REWARDED_VS_GO_PRO) {
            return false
        }
        if (!AlbeVelAccessResolver.isPopupEligible(config, context.resources)) {
            return false
        }
        // The popup shows only once the rewarded quota is used up; any remaining quota returns
        // false.
        return !RewardedQuotaTracker(context, trackerContext).hasQuotaRemaining(config)
    }
}
