/*
 * Sealed event with one variant that wraps a health report and prints as Report.
 */
package app.paywall6

sealed class ReportEvent {
    data class ReportWrapper     (val report: ConfigHealthReport): ReportEvent() {
        override fun toString() = "Report(report=$report)"
    }
}
