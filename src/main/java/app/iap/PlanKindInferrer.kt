/*
 * Maps a plan to a PlanKind, either from free text in its name or from a structured BillingPeriod.
 */
package app.iap

import com.calnotec.inapp.sdk.data.model.BillingPeriod

internal object PlanKindInferrer {

    fun inferPlanKind(name: String): PlanKind {
        val lower = name.lowercase()
        return when {
            // Checks run in order, so "annual_monthly" is ANNUAL. Matching is by substring, so any
            // name containing "year", such as "yearly", counts.
            lower.contains("annual") || lower.contains("year") -> PlanKind.ANNUAL
            lower.contains("monthly") || lower.contains("month") -> PlanKind.MONTHLY
            lower.contains("weekly") || lower.contains("week") -> PlanKind.WEEKLY
            ProductTypeMatcher.isLifetimeLike(lower) -> PlanKind.LIFETIME
            else -> PlanKind.UNKNOWN
        }
    }

    fun inferPlanKindFromPeriod(period: BillingPeriod): PlanKind {
        return when {
            period.unit == "year" && period.unitCount == 1 -> PlanKind.ANNUAL
            period.unit == "month" && period.unitCount == 1 -> PlanKind.MONTHLY
            period.unit == "month" && period.unitCount == 3 -> PlanKind.QUARTERLY
            period.unit == "month" && period.unitCount == 6 -> PlanKind.SEMI_ANNUAL
            period.unit == "week" && period.unitCount == 1 -> PlanKind.WEEKLY
            period.unit == "week" && period.unitCount == 2 -> PlanKind.BI_WEEKLY
            // Any other count or unit, for example 2 months or 1 day, becomes OTHER; only a blank
            // unit is UNKNOWN.
            period.unit.isNotBlank() -> PlanKind.OTHER
            else -> PlanKind.UNKNOWN
        }
    }
}
