/*
 * Countdown of a discount block: its length in seconds (or as a time text), whether it shows and
 * what happens when it ends.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TimerConfig(
    @field:SerializedName("duration_sec") val durationSec: Long = 0L,
    @field:SerializedName("on_finish") val onFinish: String? = null,
    /** Whether the discount screens show the countdown at all. */
    @field:SerializedName("show") val show: Boolean = false,
    /** The countdown as "s", "m:s" or "h:m:s". */
    @field:SerializedName("time") val time: String? = null,
)
