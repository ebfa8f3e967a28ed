/*
 * Other names the paywall outcome events go by: the hub that finishes the RC exit-discount screen
 * counts a restore (PurchaseFailed, see its note) with a purchase, and the outcome mapper names the
 * already-owned event InvalidNotification.
 */
package app.billing7

typealias PaywallDismissedEvent = PurchaseFailed

typealias InvalidNotification = AlreadyOwnedOutcome
