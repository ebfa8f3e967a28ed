/*
 * Stateless IapPopupResult case; as a data object it has a readable toString.
 */
package app.paywall6

data object WatchAdRewarded : IapPopupResult()
