/*
 * The outcome of a remote config fetch: a fresh snapshot (Success) or the last good one kept
 * (KeptLastGood).
 */
package app.remoteconfig

sealed class FetchResult
