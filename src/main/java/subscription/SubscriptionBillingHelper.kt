package subscription

/** The purchase screens' Play Billing service under the name the subscription purchase callback gives it. */
typealias SubscriptionBillingHelper = app.billing6.ExtensionToggleListener
