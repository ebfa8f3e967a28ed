/*
 * Decides how a locked feature is opened: premium, rewarded quota, a paywall or a popup.
 */
package app.billing9

import app.iap.RewardedQuotaTracker
import com.calnotec.inapp.sdk.domain.entity.AlbeVelAccessOutcome

interface ResolveAlbeVelAccessUseCase {
    operator fun invoke(featureKey: String, isPremium: Boolean, quotaTracker: RewardedQuotaTracker): AlbeVelAccessOutcome
}
