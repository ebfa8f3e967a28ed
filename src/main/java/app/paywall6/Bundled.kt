/*
 * Singleton ConfigSource case; being a data object, it prints as Bundled.
 */
package app.paywall6

data object Bundled : ConfigSource()
