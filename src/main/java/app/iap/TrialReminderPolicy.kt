/*
 * Converts subscription trial periods into day counts and day counts into reminder offsets.
 */
package app.iap

object TrialReminderPolicy {
    const val DEFAULT_REMINDER_DAYS_BEFORE_END = 1

    /**
     * Parses Play-style ISO-8601 trial duration periods like `P3D`, `P2W`, `P1M`, `P1Y`.
     * Returns null when value is missing/unparseable.
     */
    fun parseTrialDays(periodRaw: String?): Int? {
        if (periodRaw.isNullOrBlank()) return null
        val p = periodRaw.trim().uppercase()
        if (!p.startsWith("P")) return null
        // A count that is not an integer, for example because of a missing number, yields null.
        val value = p.drop(1).dropLast(1).toIntOrNull() ?: return null
        if (value < 0) return null
        // The final letter picks the unit: a count of 2 with W gives 14, M counts 30 days and Y
        // counts 365.
        return when {
            p.endsWith("D") -> value
            p.endsWith("W") -> value * 7
            p.endsWith("M") -> value * 30
            p.endsWith("Y") -> value * 365
            else -> null
        }
    }

    /**
     * Converts "days left" into the lead-day offset used for reminder scheduling.
     * - trial days -> reminder day = daysLeft - daysBeforeEnd
     * - overdue/day 0 => no pre-expiry reminder offset.
     */
    fun reminderLeadDays(
        daysLeft: Int,
        daysBeforeEnd: Int = DEFAULT_REMINDER_DAYS_BEFORE_END,
    ): Int {
        if (daysLeft <= 0) return 0
        // For example, 3 days left with the default of 1 gives 2, and 1 day left gives 0, since
        // results never go below zero.
        return (daysLeft - daysBeforeEnd).coerceAtLeast(0)
    }
}
