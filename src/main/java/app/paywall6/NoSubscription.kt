package app.paywall6

/**
 * Entitlement is known and **not active** (free path).
 */
object NoSubscription : SubscriptionStatus2()
