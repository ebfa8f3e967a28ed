/*
 * The outcome of resolving an exit offer's price: ResolvedPrice, or PaywallHookDefault when there
 * is nothing to show.
 */
package app.iap

interface PriceResolution
