/*
 * Reward description: an AutoAdvancer type, an integer amount and a display label.
 */
package com.calnotec.inapp.sdk.domain.entity

import androidx.annotation.Keep
import app.premium.AutoAdvancer

@Keep
data class IncentiveReward(
    val type: AutoAdvancer,
    val amount: Int,
    val displayLabel: String,
)
