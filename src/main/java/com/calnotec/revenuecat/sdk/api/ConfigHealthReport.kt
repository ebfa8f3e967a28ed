/*
 * The routing preflight's findings (one line per surface whose offering is missing) and whether
 * offerings had loaded when it ran.
 */
package com.calnotec.revenuecat.sdk.api

data class ConfigHealthReport(val findings: List<String>, val offeringsResolved: Boolean)
