/*
 * Formats a future due date as a localized long date string.
 */
package app.iap

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DueDateFormatter {

    /**
     * Formats the date [daysUntilDue] days after [nowMs] as "MMMM d, yyyy".
     *
     * @param daysUntilDue negative input is clamped to today (0).
     * @param nowMs        reference "now" in epoch ms.
     * @param locale       locale used for the formatted date.
     * @param timeZone     zone used for the date arithmetic and formatting.
     */
    fun formatDueDate(
        daysUntilDue: Int,
        nowMs: Long = System.currentTimeMillis(),
        locale: Locale = Locale.getDefault(),
        timeZone: TimeZone = TimeZone.getDefault(),
    ): String {
        val safeDays = if (daysUntilDue < 0) 0 else daysUntilDue
        // add() normalizes across year ends, so 3 days from December 30 gives January 2 of the
        // next year.
        val calendar = Calendar.getInstance(timeZone).apply {
            timeInMillis = nowMs
            add(Calendar.DAY_OF_YEAR, safeDays)
        }
        // A new formatter per call avoids sharing SimpleDateFormat state between threads, and its
        // zone matches the calendar's so the day does not shift.
        val formatter = SimpleDateFormat("MMMM d, yyyy", locale).apply {
            this.timeZone = timeZone
        }
        return formatter.format(Date(calendar.timeInMillis))
    }
}
