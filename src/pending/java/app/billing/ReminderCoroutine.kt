/*
 * Suspends until BillingManager.awaitReminder returns, adding nothing of its own.
 */
package app.billing

internal suspend fun BillingManager.runReminder() {
    awaitReminder()
}
