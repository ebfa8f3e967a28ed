/*
 * A fetch that wasn't started (the app wasn't in the foreground).
 */
package app.remoteconfig

data object FetchRejected : FetchResult()
