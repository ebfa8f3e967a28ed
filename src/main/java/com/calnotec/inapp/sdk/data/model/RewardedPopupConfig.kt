/*
 * Holds rewarded-ad popup settings mapped from snake_case JSON keys, covering quota limits and
 * grants, an ad countdown in seconds and variant data; absent keys leave fields null.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RewardedPopupConfig(
    @field:SerializedName("display") val display: Boolean? = null,
    @field:SerializedName("free_user_limit_quota") val freeUserLimitQuota: Int? = null,
    @field:SerializedName("watch_ad_quota_grant") val watchAdQuotaGrant: Int? = null,
    @field:SerializedName("watch_ad_countdown_sec") val watchAdCountdownSec: Int? = null,
    @field:SerializedName("quota_exceeded_action") val quotaExceededAction: String? = null,
    @field:SerializedName("variant") val variant: VariantConfig? = null
)
