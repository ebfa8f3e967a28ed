/*
 * A snapshot as the list of its registered keys with their values: the fetch builds one from the
 * entries, the manager counts and checks them.
 */
package app.remoteconfig

data class SnapshotEntry(val key: String, val value: Any?)

fun RemoteConfigSnapshot(entries: List<SnapshotEntry>): RemoteConfigSnapshot =
    RemoteConfigSnapshot(entries.associate { it.key to it.value })

val RemoteConfigSnapshot.entries: List<SnapshotEntry>
    get() = values.map { SnapshotEntry(it.key, it.value) }
