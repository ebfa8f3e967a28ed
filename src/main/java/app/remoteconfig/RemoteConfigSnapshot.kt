package app.remoteconfig

/**
 * Immutable bag of remote-config values returned by a fetch.
 */
data class RemoteConfigSnapshot(val values: Map<String, Any?>)
