/*
 * Possible results of trying to open a locked feature, from granting access via quota to showing a
 * popup, discount popup, paywall or full-screen discount. Every variant carries a
 * RewardedPopupConfig.
 */
package com.calnotec.inapp.sdk.domain.entity

import androidx.annotation.Keep
import com.calnotec.inapp.sdk.data.model.RewardedPopupConfig

@Keep
abstract class AlbeVelAccessOutcome {
    data class GrantedViaQuota(val config: RewardedPopupConfig) : AlbeVelAccessOutcome()

    data class ShowPopup(val config: RewardedPopupConfig) : AlbeVelAccessOutcome()

    data class ShowDiscountPopup(val config: RewardedPopupConfig) : AlbeVelAccessOutcome()

    data class ShowPaywall(val config: RewardedPopupConfig) : AlbeVelAccessOutcome()

    data class ShowDiscountFullScreen(val config: RewardedPopupConfig) : AlbeVelAccessOutcome()
}
