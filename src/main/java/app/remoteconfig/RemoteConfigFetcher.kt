/*
 * Bridges the shared registry's readiness wait to one module's stored transform, which receives
 * the resulting snapshot inside a holder.
 */
package app.remoteconfig

import app.remoteconfig.registry.RemoteConfigSpec
import remote.RemoteJsonSource

/**
 * Per-module fetcher. Waits for the shared remote config to become ready and hands
 * the resulting snapshot to the transform stored in [FileListingBinding.fetcher].
 */
class RemoteConfigFetcher(val request: RemoteConfigSpec) : RemoteJsonSource {

    @Suppress("UNCHECKED_CAST")
    override suspend fun fetch(timeoutMs: Long): Any? {
        val snapshot = RemoteConfigRegistry.instance.awaitReady(timeoutMs)
        // A stored value that is not a one-argument function fails this cast, after the wait.
        val fetcher = request.fetcher
        return fetcher(ConfigSnapshotHolder(snapshot))
    }
}
