/*
 * Argument-free ConfigSource case, a singleton with value equality as a data object.
 */
package app.paywall6

public data object Pending : ConfigSource()
