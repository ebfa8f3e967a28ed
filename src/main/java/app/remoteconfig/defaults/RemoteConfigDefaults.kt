/*
 * Collects a module's remote-config keys with their default values before registration.
 */
package app.remoteconfig.defaults

import app.remoteconfig.KeyDeclaration
import app.remoteconfig.PriorityLevel

class RemoteConfigDefaults(val namespace: String, val id: String) {
    val entries: MutableList<KeyDeclaration> = mutableListOf()

    fun register(default: () -> String, key: String) {
        entries += KeyDeclaration(key, PriorityLevel.NON_CRITICAL, default())
    }
}
