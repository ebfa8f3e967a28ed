package app.paywall6

/**
 * Engine data source, held by [ConfigStore].
 */
sealed class ConfigSource
