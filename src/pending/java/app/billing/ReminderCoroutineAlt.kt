/*
 * Behaves like runReminder: suspends on awaitReminder and returns when it does.
 */
package app.billing

internal suspend fun BillingManager.runReminderAlt() {
    awaitReminder()
}
