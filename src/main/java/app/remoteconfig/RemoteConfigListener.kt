/*
 * Told when a new remote config snapshot is in force.
 */
package app.remoteconfig

fun interface RemoteConfigListener {
    fun onSnapshot(snapshot: RemoteConfigSnapshot)
}
