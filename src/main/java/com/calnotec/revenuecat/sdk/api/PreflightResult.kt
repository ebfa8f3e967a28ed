/*
 * Sealed outcome of a preflight check: disabled, not configured, not yet resolved, or a health
 * report.
 */
package com.calnotec.revenuecat.sdk.api

public sealed class PreflightResult {
    public data object Disabled : PreflightResult()

    public data object NotConfigured : PreflightResult()

    public data object NotYetResolved : PreflightResult()

    public data class Report(public val report: ConfigHealthReport) : PreflightResult()
}
