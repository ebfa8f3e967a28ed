/*
 * Singleton InterstitialState case; as a data object its toString prints its name.
 */
package app.paywall6

data object ActivityUnavailable : InterstitialState()
