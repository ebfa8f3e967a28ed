/*
 * Singleton InterstitialState case; being a data object, its equality and toString come from its
 * name.
 */
package app.paywall6

data object AnotherPopupShowing : InterstitialState()
