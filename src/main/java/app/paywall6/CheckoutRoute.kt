/*
 * The origin of a purchase started from the exit popup's checkout (no paywall screen involved).
 */
package app.paywall6

data object CheckoutRoute : PaywallOrigin()
