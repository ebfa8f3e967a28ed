/*
 * Holds product findings, and hasErrors is true if any finding has ERROR severity.
 */
package app.paywall6

data class ConfigHealthReport(val findings: List<ProductIssue>, val offeringsResolved: Boolean) {
    val hasErrors: Boolean get() = findings.any { it.severity == Severity.ERROR }
}
