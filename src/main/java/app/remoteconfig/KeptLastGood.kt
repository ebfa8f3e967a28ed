/*
 * Holds the snapshot returned when a fetch fails and the cached one is kept.
 */
package app.remoteconfig

data class KeptLastGood(val snapshot: RemoteConfigSnapshot) : FetchResult()
