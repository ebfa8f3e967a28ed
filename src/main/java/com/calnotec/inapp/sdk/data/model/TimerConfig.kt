/*
 * Countdown of a discount block: its length in seconds and what happens when it ends.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class TimerConfig(
    @field:JsonKey("duration_sec") val durationSec: Long = 0L,
    @field:JsonKey("on_finish") val onFinish: String? = null,
)
