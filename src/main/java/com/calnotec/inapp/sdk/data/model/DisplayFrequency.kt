/*
 * How often a paywall block is shown: never, every time, or every n-th time. The wire form is a
 * boolean, a number or a numeric string (DisplayFrequencyAdapter).
 */
package com.calnotec.inapp.sdk.data.model

sealed class DisplayFrequency {
    data object Off : DisplayFrequency()
    data object EveryTime : DisplayFrequency()
    data class EveryNth(val n: Int) : DisplayFrequency()

    fun toFrequencyInt(): Int = when (this) {
        Off -> 0
        EveryTime -> -1
        is EveryNth -> n
    }

    companion object {
        @JvmStatic
        fun fromRaw(raw: Int): DisplayFrequency = when {
            raw == -1 || raw == 1 -> EveryTime
            raw <= 0 -> Off
            else -> EveryNth(raw)
        }

        @JvmStatic
        fun fromRaw(raw: String): DisplayFrequency = when (raw.trim().lowercase()) {
            "true" -> EveryTime
            "false" -> Off
            else -> raw.trim().toIntOrNull()?.let { fromRaw(it) } ?: Off
        }
    }
}
