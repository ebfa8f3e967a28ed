/*
 * Result of IapSdk.runConfigPreflightCheck: the health report of the current config.
 */
package api

import app.paywall6.ConfigHealthReport

sealed class ConfigPreflightResult {
    data class Checked(val report: ConfigHealthReport) : ConfigPreflightResult()
}
