package app.paywall6

/**
 * Entitlement status is not fully known yet.
 */
object Unloaded : SubscriptionStatus2()
