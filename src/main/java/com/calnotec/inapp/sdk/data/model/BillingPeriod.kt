/*
 * An ISO-8601 store billing period ("P1M", "P3M", "P1Y", "P2W", "P7D") split into its unit word
 * ("day", "week", "month", "year") and count, repeated over `cycles` billing cycles. Text that
 * doesn't parse gives a blank unit.
 */
package com.calnotec.inapp.sdk.data.model

data class BillingPeriod(val iso: String, val cycles: Int = 1) {
    private val match = Regex("^P(\\d+)([DWMY])$").find(iso.trim().uppercase())

    /** Units in one billing cycle, e.g. 3 for "P3M". */
    val unitCount: Int = match?.groupValues?.get(1)?.toIntOrNull() ?: 0

    /** Units over all cycles, e.g. 6 for "P3M" over 2 cycles. */
    val count: Int get() = unitCount * cycles.coerceAtLeast(1)

    val unit: String = when (match?.groupValues?.get(2)) {
        "D" -> "day"
        "W" -> "week"
        "M" -> "month"
        "Y" -> "year"
        else -> ""
    }

    /** Plain English duration for logs, e.g. "3 months". */
    val durationLabel: String get() = if (unit.isBlank()) "" else "$count $unit" + if (count == 1) "" else "s"

    /** Plain English per-period label for logs, e.g. "/month" or "/3 months". */
    val perLabel: String get() = if (unit.isBlank()) "" else if (unitCount <= 1) "/$unit" else "/$unitCount ${unit}s"
}
