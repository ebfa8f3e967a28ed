/*
 * Holds the new snapshot a fetch returns after it succeeds.
 */
package app.remoteconfig

data class Success(val snapshot: RemoteConfigSnapshot) : FetchResult()
