/*
 * The remote config values of one fetch: every registered key with its value. values is the same
 * data keyed by name.
 */
package app.remoteconfig

data class RemoteConfigSnapshot(val entries: List<Entry>) {
    data class Entry(val key: String, val value: Any?)

    val values: Map<String, Any?> get() = entries.associate { it.key to it.value }
}
