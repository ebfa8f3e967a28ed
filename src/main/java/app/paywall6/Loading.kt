/*
 * Stateless AdState case that carries no view, unlike Ready.
 */
package app.paywall6

data object Loading : AdState()
