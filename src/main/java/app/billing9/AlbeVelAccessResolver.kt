/*
 * Decides what happens when a user opens a locked feature. Premium users pass straight through;
 * others need a RewardedPopupConfig for the feature key, and while quota remains they are granted
 * access. Once quota is spent, the quota-exceeded action of a displayable config picks a paywall,
 * a discount popup or screen, or a rewarded popup, which must also pass isPopupEligible.
 */
package app.billing9

import android.content.res.Resources
import app.iap.QuotaExceededAction
import app.iap.QuotaExceededActionParser
import app.iap.RewardedPopupCtaResolver
import app.iap.RewardedQuotaTracker
import app.premium.AlreadyPremiumOutcome
import app.premium.DeniedOutcome
import com.calnotec.inapp.sdk.data.model.RewardedPopupConfig
import com.calnotec.inapp.sdk.domain.entity.AlbeVelAccessOutcome

class AlbeVelAccessResolver(
    private val configProvider: (String) -> RewardedPopupConfig?,
    private val resources: Resources,
) : ResolveAlbeVelAccessUseCase {

    /**
     * Premium → [AlreadyPremiumOutcome]. Sem [RewardedPopupConfig] não há como saber o limite,
     * então non-premium sem config → [DeniedOutcome].
     */
    override operator fun invoke(
        featureKey: String,
        isPremium: Boolean,
        quotaTracker: RewardedQuotaTracker,
    ): AlbeVelAccessOutcome {
        if (isPremium) return AlreadyPremiumOutcome
        // The provider is asked only for non-premium users.
        val config = configProvider(featureKey)
            ?: return DeniedOutcome
        if (quotaTracker.hasQuotaRemaining(config)) {
            return AlbeVelAccessOutcome.GrantedViaQuota(config)
        }
        // Quota esgotada: a ação configurada decide a UI.
        if (config.display != true) return DeniedOutcome
        // The when covers every QuotaExceededAction value, so adding one requires a branch here.
        return when (QuotaExceededActionParser.parseQuotaExceededAction(config.quotaExceededAction)) {
            QuotaExceededAction.PAYWALL ->
                AlbeVelAccessOutcome.ShowPaywall(config)
            QuotaExceededAction.DISCOUNT_POPUP ->
                AlbeVelAccessOutcome.ShowDiscountPopup(config)
            QuotaExceededAction.DISCOUNT_FULL_SCREEN ->
                AlbeVelAccessOutcome.ShowDiscountFullScreen(config)
            QuotaExceededAction.REWARDED_VS_GO_PRO -> {
                // A rewarded popup with no variant or no call-to-action falls back to denial.
                if (!isPopupEligible(config, resources)) {
                    DeniedOutcome
                } else {
                    AlbeVelAccessOutcome.ShowPopup(config)
                }
            }
        }
    }

    companion object {
        /**
         * All three checks must pass: display exactly true, a variant set, and a non-empty result
         * from RewardedPopupCtaResolver.
         */
        fun isPopupEligible(config: RewardedPopupConfig, resources: Resources): Boolean {
            if (config.display != true) return false
            if (config.variant == null) return false
            if (RewardedPopupCtaResolver.resolve(config, resources).isEmpty()) return false
            return true
        }
    }
}
