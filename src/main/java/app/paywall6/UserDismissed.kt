/*
 * An InterstitialState singleton for a user dismissal, with data-object equality and toString.
 */
package app.paywall6

data object UserDismissed : InterstitialState()
