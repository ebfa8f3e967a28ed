package app.paywall6

/** Shows the default paywall. */
object DefaultPaywallTrigger : PaywallTrigger()
