/*
 * One module's remote-config registration: the keys it declares with their defaults, the id its
 * fetcher is stored under, and the function that reads its value from a config snapshot.
 */
package app.remoteconfig.registry

import app.remoteconfig.ConfigSnapshotHolder
import app.remoteconfig.KeyDeclaration

data class RemoteConfigSpec(
    val namespace: String,
    val keys: List<KeyDeclaration>,
    val id: String,
    val fetcher: (ConfigSnapshotHolder) -> Any?,
)
