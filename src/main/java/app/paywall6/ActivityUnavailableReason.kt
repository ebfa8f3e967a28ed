/*
 * Why a paywall was not shown; the name travels as an intent extra of the paywall screen's result.
 */
package app.paywall6

enum class ActivityUnavailableReason {
    ActivityUnavailable,
    Offline,
    NotConfigured,
    AlreadyPremium,
    FrequencyCapped,
    BillingUnavailable,
    PlansUnresolved,
}
