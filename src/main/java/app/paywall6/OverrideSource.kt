/*
 * Singleton ConfigSource case; as a data object it has value equality and a readable toString.
 */
package app.paywall6

public data object OverrideSource : ConfigSource()
