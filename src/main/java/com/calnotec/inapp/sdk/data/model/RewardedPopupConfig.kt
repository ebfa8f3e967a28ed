/*
 * Holds rewarded-ad popup settings mapped from snake_case JSON keys, covering quota limits and
 * grants, an ad countdown in seconds and variant data; absent keys leave fields null.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class RewardedPopupConfig(
    @field:JsonKey("display") val display: Boolean? = null,
    @field:JsonKey("free_user_limit_quota") val freeUserLimitQuota: Int? = null,
    @field:JsonKey("watch_ad_quota_grant") val watchAdQuotaGrant: Int? = null,
    @field:JsonKey("watch_ad_countdown_sec") val watchAdCountdownSec: Int? = null,
    @field:JsonKey("quota_exceeded_action") val quotaExceededAction: String? = null,
    @field:JsonKey("variant") val variant: VariantConfig? = null
)
