/*
 * Reads the IAP config JSON from a remote-config snapshot: the debug key when debugging, else the
 * release key; a missing or blank value gives the bundled JSON.
 */
package app.remoteconfig.keys

import app.remoteconfig.ConfigSnapshotHolder

class IapConfigKeyResolver(
    private val debugKey: String,
    private val releaseKey: String,
    private val bundledJson: String,
    private val debugEnabled: Boolean,
) : (ConfigSnapshotHolder) -> Any? {
    override fun invoke(holder: ConfigSnapshotHolder): Any? {
        val value = holder.snapshot.values[if (debugEnabled) debugKey else releaseKey]?.toString()
        return if (value.isNullOrBlank()) bundledJson else value
    }
}
