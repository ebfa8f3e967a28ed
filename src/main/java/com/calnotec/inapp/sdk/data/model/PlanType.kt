/*
 * Which plan a paywall block prefers. The wire form is a number (0 weekly, 1 monthly, 3 lifetime,
 * anything else annual) or a key string (PlanTypeAdapter).
 */
package com.calnotec.inapp.sdk.data.model

sealed class PlanType {
    data object Weekly : PlanType()
    data object Monthly : PlanType()
    data object Annual : PlanType()
    data object Lifetime : PlanType()

    fun toKey(): String = when (this) {
        Weekly -> "weekly"
        Monthly -> "monthly"
        Annual -> "annual"
        Lifetime -> "lifetime"
    }

    companion object {
        @JvmStatic
        fun fromRaw(raw: Int): PlanType = when (raw) {
            0 -> Weekly
            1 -> Monthly
            3 -> Lifetime
            else -> Annual
        }

        @JvmStatic
        fun fromRaw(raw: String): PlanType = when (raw.trim().lowercase()) {
            "weekly" -> Weekly
            "monthly" -> Monthly
            "lifetime" -> Lifetime
            else -> raw.trim().toIntOrNull()?.let { fromRaw(it) } ?: Annual
        }
    }
}
